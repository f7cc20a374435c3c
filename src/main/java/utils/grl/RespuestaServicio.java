/*
 * Builds the XML reply text for a service from a numeric code and a response. genRespuesta stores
 * both, then writes a root element named after nombreServicio holding cod_resp, an optional tipoUI
 * and either the response itself (code 0) or an error in CDATA, and keeps the result in respXml
 * for getRespXml.
 */
package utils.grl;

/**
 * 
 * Clase para manejo unificado de respuestas para servicios de msg-batch
 * 
 */
public class RespuestaServicio {
	public static String ok = "0";
	public static String fail = "-1";
	int codigo = 0;
	String respuesta = "";
	String nombreServicio = "";	
	/**
	 * Null until genRespuesta first runs.
	 */
	String respXml;
	String tipoUI = "";				// primera letra para indicar al msg-batch el tipo de ui a utilizar, 'w'-> web, 'c->consola

	public RespuestaServicio() {}

	public RespuestaServicio(int codigo, String respuesta)
	{
		this.codigo = codigo;
		this.respuesta = respuesta;
	}

	public RespuestaServicio(String _nombreServicio)
	{
		nombreServicio = _nombreServicio;
	}

	public String genRespuesta(int codigo, String respuesta, String noBitacora)
	{
		set_codigo(codigo);
		set_respuesta(FuncionesStr.nvl(respuesta,Const.nullval));		
		respXml =  Xml.ENCODING_UT8 + "<" + nombreServicio + ">" +
				    "<cod_resp>" + this.codigo + "</cod_resp>" +
				    ((tipoUI.length() > 0 ) ?  "<tipoUI>" + tipoUI + "</tipoUI>" : "");  // e:rror, w:indica para web, c:para consola pult

		// Code 0 treats the response as an XML fragment; removing this exact declaration form
		// keeps one declaration at the top, while a declaration written any other way is left in
		// place.
		if (this.codigo == 0)
			respXml += FuncionesStr.snvl(respuesta,Const.nullval).replace("<?xml version=\"1.0\" ?>","");             // cuando es procesamiento normal
		else
		{
			// A "]]>" in the text would end the CDATA early, so it becomes "##>": "a]]>b" is
			// written as "a##>b".
			respXml += "<respuesta><![CDATA[" + FuncionesStr.snvl(respuesta,"codigo error: " + this.codigo).replace("]]>","##>") + "]]></respuesta>"; // cuando es error
			if (!FuncionesStr.nvl(noBitacora,Const.nullval).equals(Const.nullval))
				respXml += "<resp_usuario>" + " Error al procesar servicio no. Referencia: " + noBitacora + " Por favor apunte este n\u00c3\u00bamero y informeselo al Banco</resp_usuario>";
		}

		respXml += "</" + nombreServicio + ">";
		return respXml;
	}

	public String genRespuesta(int codigo, String respuesta)
	{
		// Passing Const.nullval as noBitacora means no reference message is added.
		return genRespuesta(codigo, respuesta, Const.nullval);
	}


	public void setCodyResp(int codigo, String respuesta)
	{
		this.codigo = codigo;
		this.respuesta = respuesta;
    }


    /**
     * Same as setCodyResp, but returns the code so a caller can set and return it in one step.
     */
    public int setCodResp(int codigo, String respuesta)
    {
       this.codigo = codigo;
       this.respuesta = respuesta;
       return this.codigo;
    }

	public void set_codigo(int codigo)
	{
		this.codigo = codigo;
	}
    
    public int setr_codigo(int codigo)
    {
       this.codigo = codigo;
       return this.codigo;
    }

    public void set_respuesta(String respuesta)
    {
       this.respuesta = respuesta;
    }

    public int get_codigo()
    {
       return codigo;
    }

    public String getStrCodigo() {
       return Integer.toString(codigo);
    }

    public String get_respuesta()
    {
       return respuesta;
    }

	public void set_nombreServicio(String _nombreServicio)
	{
		nombreServicio = _nombreServicio;
	}

	public String get_nombreServicio()
	{
		return nombreServicio;
	}

	public String getRespXml()
	{
		return respXml;
	}
}// cierre clase RespuestaServicio
