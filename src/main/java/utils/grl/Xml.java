/*
 * Parses XML text into a DOM Document and reads values from it through a shared cursor.
 * setTipoValidacionSemantica, and for DTD mode setDocTypeName and setContenidoDTDSchema, must run
 * before vCargarDocumento or bCargarDocumento, because loading rewrites the declaration, injects
 * the DTD and parses a byte copy with a builder made from the current factory. Lookups share
 * listaNodosActual, idxNodoActual, cantNodosLst and vNodo: obtenerValorTag or setLstNodos choose a
 * list, hasNext and next walk it, and getValorAtributo and obtenerValorTagLstNodos read from the
 * node last visited.
 */
package utils.grl;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * La clase <code>Xml</code> proporciona los servicios funcionales que permiten cargar, validar, manejar y almacenar 
 * un documento XML como objeto.
 */
public class Xml implements Cloneable{
	public static final String VS_DTD 			= "DTD";
	public static final String VS_SCHEMA 		= "SCHEMA";
	public static final String VS_NOVALIDATE	= "NVS";

	public static final String os_version = System.getProperty("os.name").toLowerCase();
	/**
	 * Names the encoding from the file.encoding property, with ISO-8859-1 handed to
	 * FuncionesStr.nvl as the fallback; ENCODING is the same name and is what setDocumentoXml uses
	 * to turn text into bytes, so this declaration matches those bytes.
	 */
	public static final String ENCODING_UT8 = "<?xml version=\"1.0\" encoding=\"" + FuncionesStr.nvl(System.getProperty("file.encoding"), "ISO-8859-1") + "\"?>";
	public static final String ENCODING_ISO = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
	public static final String ENCODING = FuncionesStr.nvl(System.getProperty("file.encoding"), "ISO-8859-1");

	/**
	 * Bytes of the last loaded text; each parse rewinds it, so validaSemanticaDocXML can parse the
	 * same bytes again.
	 */
	private ByteArrayInputStream oStreamConvert;
	private DocumentBuilder 	 oDocBuilder;
	private Document			 oXmlDoc;
	private String			 strLastError;
	private String			 strXmlDoc;
	/**
	 * Cursor shared by the lookup methods: the current list, the last node read, the list length
	 * as last counted and the index of the next item to read.
	 */
	private NodeList		 listaNodosActual = null;
	private DocumentBuilderFactory factoryXml = null;
	/**
	 * Full declaration put in front when the loaded text has no declaration or one without an
	 * encoding.
	 */
	private String encodingXML = ENCODING_UT8;
	private String tipoValidacionSemantica = VS_NOVALIDATE;
	private String contenidoDTDSchema = "";
	private String docTypeName = "";
	private Node vNodo = null;
	private int cantNodosLst = 0;
	private int idxNodoActual;

	public Xml() throws BaseException
	{
		try
		{
			factoryXml = DocumentBuilderFactory.newInstance();
			// no resolver entidades externas del documento
			factoryXml.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factoryXml.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e)
		{
			throw new BaseException(" Error inicializar validador sintactico de mensajes con formato xml", e);
		}
	}

	public Document getXmlDocument()
	{
		return oXmlDoc;
	}

	public void setXmlDocument(Document _oXmlDoc)
	{
		oXmlDoc = _oXmlDoc;
	}

	public Object cloneXml()
	throws BaseException
  	{
        try
        {
            // Object.clone makes a shallow copy: the copy shares the Document, factory, stream and
            // current node list, and only the int fields change independently.
            return(clone());
        }
        catch(Exception e)
        {
            throw new BaseException("", e);
        }
  	}

	public String getLastError()
	{
		return strLastError;
	}

	private void CargaYParseaDocumentoXML()
		throws BaseException
	{
		try
		{
			// A new builder per parse picks up validation flags set on the factory after
			// construction.
			oDocBuilder = factoryXml.newDocumentBuilder();
			// un error de validacion (DTD) es error de carga
			oDocBuilder.setErrorHandler(new DefaultHandler() {
				public void error(SAXParseException e) throws SAXParseException { throw e; }
			});
			// Rewinds to the start so a second parse reads the whole document; oStreamConvert is
			// null until setDocumentoXml runs, which ends up as BaseException here.
			oStreamConvert.reset();
			oXmlDoc = oDocBuilder.parse(oStreamConvert);
		}
		catch (Exception e)
		{
			throw new BaseException(" Error al cargar y parsear documento XML: " + e.getMessage(), e);
		}
	}

	/**
	 * Parses the stored bytes again with the current factory settings and reports failure as false
	 * plus getLastError instead of an exception. The DTD is only injected while loading, so DTD
	 * mode and its content must already be set when the text is loaded.
	 */
	public boolean validaSemanticaDocXML()
		throws BaseException
	{
		boolean boolResult = true;
		try
		{
			CargaYParseaDocumentoXML();
		}
		catch (Exception e)
		{
			strLastError = e.getMessage();
			boolResult = false;
		}
		return boolResult;
	}

	private String contenidoDTDoSchema()
	{
		String contenido = "";
		// Example: docTypeName "msg" and content "<!ELEMENT msg (#PCDATA)>" give "<!DOCTYPE msg
		// [<!ELEMENT msg (#PCDATA)>]>"; outside DTD mode nothing is added.
		if (tipoValidacionSemantica.equals(VS_DTD))
		{
			contenido = "<!DOCTYPE " + docTypeName + " [" + contenidoDTDSchema + "]>";
		}
		else if (tipoValidacionSemantica.equals(VS_SCHEMA))
		{
			contenido = "";	// el documento indica su schema (xsi:noNamespaceSchemaLocation)
		}
		return contenido;
	}

	private void setDocumentoXml(String strXmlDoc)
	throws BaseException
	{
		try
		{
			// la declaracion xml va primero, antes del DOCTYPE; sin encoding se cambia por encodingXML
			String declaracion = encodingXML;
			// Example: for '<?xml version="1.0"?><a/>' fin is 21 and the declaration has no
			// encoding, so the text becomes encodingXML plus "<a/>"; a declaration with an
			// encoding is kept, and text without a declaration gets encodingXML in front.
			if (strXmlDoc.startsWith("<?xml"))
			{
				int fin = strXmlDoc.indexOf("?>") + 2;
				if (strXmlDoc.substring(0, fin).indexOf("encoding") != -1)
					declaracion = strXmlDoc.substring(0, fin);
				strXmlDoc = strXmlDoc.substring(fin);
			}
			this.strXmlDoc = declaracion + contenidoDTDoSchema() + strXmlDoc;
			oStreamConvert = new ByteArrayInputStream(this.strXmlDoc.getBytes(ENCODING));

		}
		catch (Exception e)
		{
			throw new BaseException("Error al asignar contenido del documento XML", e);
		}
	}

	/**
	 * Loads and parses, throwing BaseException on any failure; getLastError is not updated.
	 */
	public void vCargarDocumento(String _strXmlDoc)
		throws BaseException
	{
		try
		{
			setDocumentoXml(_strXmlDoc);
			CargaYParseaDocumentoXML();
		}
		catch (Exception e)
		{
			throw new BaseException("Error al cargar Documento XML", e);
		}
	}

	/**
	 * Same as vCargarDocumento but returns false and keeps the message in getLastError instead of
	 * throwing.
	 */
	public boolean bCargarDocumento(String _strXmlDoc)
		throws BaseException
	{
		try
		{
			// la declaracion nombra el encoding con que setDocumentoXml pasa el texto a bytes
			_strXmlDoc = _strXmlDoc.replaceFirst("^(<\\?xml[^>]*)UTF-8", "$1" + ENCODING);
			setDocumentoXml(_strXmlDoc);
			CargaYParseaDocumentoXML();
			return true;
		}
		catch (Exception e)
		{
			strLastError = e.getMessage();
			return false;
		}
	}

	public boolean validarDocXmlConSchema() throws BaseException
	{
		boolean boolResult = false;
		try
		{
		    SchemaFactory 	factory 	= 
		        SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		    
		    // newSchema() with no sources gives a schema that takes its definitions from the
		    // schema location hints in the document. It checks the already parsed oXmlDoc, so a
		    // document must be loaded first; the result is true or an exception, never false.
		    Schema 			schema 		= factory.newSchema();
		    Validator 		validator 	= schema.newValidator();		    
		    validator.validate(new DOMSource(oXmlDoc));		    
		    boolResult = true;
		}
		catch (Exception e)
		{
			throw new BaseException("", e);
		}
		return boolResult;
	}

	public String getStrXmlDoc()
	{
		return strXmlDoc;
	}

	/**
	 * Reads the item at idxNodoActual, makes it vNodo and recounts cantNodosLst. Returns null for
	 * an empty list, Const.xmlnval for an element with no children, else the trimmed value of its
	 * first child: '<cod_resp> 0 </cod_resp>' gives "0", and a first child that is an element
	 * gives "".
	 */
	public String obtenerPrimerTagDeLstNodos()
		throws BaseException
	{
		try
		{
			String valorNodo = "";
			if ((cantNodosLst	= listaNodosActual.getLength()) <= 0)
			{
				return null;
			}
			vNodo = listaNodosActual.item(idxNodoActual);

			Node nodoInfo 		= vNodo.getFirstChild();

			if (nodoInfo == null)
				return Const.xmlnval;

				valorNodo 		= nodoInfo.getNodeValue();

			return (valorNodo != null) ? valorNodo.trim() : "";
		}
		catch (Exception e)
		{
			throw new BaseException("Fallo al obtener un primer elemento de una lista de tags",
					getClass().getName(),
					"ObtenerValorTag", e);
		}
	}

	public boolean hasNext()
	{
		if (idxNodoActual < cantNodosLst)
		{
			return true;
		}
		return false;
	}

	public String next()
	throws BaseException
	{
		try
		{
			// Reads at the current index and then advances, so vNodo is the node just returned.
			// Loop as setLstNodos(tag), then next() while hasNext(); reading past the end throws
			// BaseException.
			String valorNodo = obtenerPrimerTagDeLstNodos();
			idxNodoActual++;
			return valorNodo;
		}
		catch (Exception e)
		{
			throw new BaseException("error al avanzar en lista de nodos de  xml", e);
		}
	}

	public int noNodos()
	{
		return cantNodosLst;
	}

	/**
	 * Reads from vNodo, the node last visited; null when there is no node, it has no attributes or
	 * lacks this one.
	 */
	public String getValorAtributo(String nombreAtributo)
	{
		String valorAtributo = null;
		Node nodoAtributo = null;
		NamedNodeMap atributosNodo = null;
		if (vNodo != null)
		{
			atributosNodo = vNodo.getAttributes();
			if (atributosNodo != null)
			{
				nodoAtributo = atributosNodo.getNamedItem(nombreAtributo);
				if (nodoAtributo != null)
					valorAtributo = nodoAtributo.getNodeValue().trim();
			}
		}
		return valorAtributo;
	}

	/**
	 * Takes the first pNombreTag descendant of vNodo; "" when there is none or it has no child.
	 * The cursor is left unchanged.
	 */
	public String obtenerValorTagLstNodos(String pNombreTag)
	throws BaseException
	{
		String valorTag = "";
		try
		{
			if (vNodo != null)
			{
				NodeList nodeLst = ((Element)vNodo).getElementsByTagName(pNombreTag);
				if (nodeLst.getLength() > 0)
				{
					Node nodoBuscado = nodeLst.item(0).getFirstChild();
					if (nodoBuscado != null)
						valorTag = nodoBuscado.getNodeValue().trim();
				}
			}
			return valorTag;
		}
		catch (Exception e)
		{
			throw new BaseException("Fallo al obtener un elemento del documento XML", e);
		}
	}

	public String obtenerListaNodos(String pNombreTag)
	throws BaseException
	{
		String valorTag = "";
		try
		{
			if (vNodo != null)
			{
				// Descends one level: the new list holds the pNombreTag descendants of the item at
				// idxNodoActual, not of vNodo, which only has to be non-null. The index then
				// restarts at 0.
				listaNodosActual = ((Element)listaNodosActual.item(idxNodoActual)).getElementsByTagName(pNombreTag);
				if ((cantNodosLst = listaNodosActual.getLength()) > 0)
				{
					Node nodoBuscado = listaNodosActual.item(0).getFirstChild();
					if (nodoBuscado != null)
					{
						valorTag = nodoBuscado.getNodeValue();
						valorTag = (valorTag != null) ? valorTag.trim() : "";
					}
				}
			}
			idxNodoActual = 0;
			return valorTag;
		}
		catch (Exception e)
		{
			throw new BaseException("Fallo al obtener un elemento del documento XML",getClass().getName(),
					"ObtenerValorTag", e);
		}
	}

	public String obtenerValorTag(String pNombreTag)
		throws BaseException
	{
		try
		{
			// Resets the cursor and searches the whole document for the first occurrence; a
			// following next() returns that same first item again.
			idxNodoActual = 0;
			cantNodosLst = 0;
			listaNodosActual = oXmlDoc.getElementsByTagName(pNombreTag);
			return obtenerPrimerTagDeLstNodos();
		}
		catch (Exception e)
		{
			throw new BaseException("Fallo al obtener un elemento del documento XML",getClass().getName(),
					"ObtenerValorTag", e);
		}
	}

	// buscar el elemento numero nNodo del tag
	public String obtenerValorTagNum(String pNombreTag, int nNodo)
		throws BaseException
	{
		try
		{
			listaNodosActual = oXmlDoc.getElementsByTagName(pNombreTag);
			return obtenerTagNumDeLstNodos(nNodo);
		}
		catch (Exception e)
		{
			throw new BaseException("Fallo al obtener un elemento del documento XML",getClass().getName(),
					"ObtenerValorTag", e);
		}
	}

	public String obtenerTagNumDeLstNodos(int nNodo)
	throws BaseException
	{
		try
		{
			String valorNodo = "";
			if ((cantNodosLst	= listaNodosActual.getLength()) <= 0)
			{
				return null;
			}
			// The index comes from the caller and is zero-based; one past the end makes vNodo null
			// and ends in BaseException, and idxNodoActual stays as it was.
			vNodo = listaNodosActual.item(nNodo);

			Node nodoInfo 		= vNodo.getFirstChild();

			if (nodoInfo == null)
				return Const.xmlnval;

			valorNodo 		= nodoInfo.getNodeValue();

			return (valorNodo != null) ? valorNodo.trim() : "";
		}
		catch (Exception e)
		{
			throw new BaseException("Fallo al obtener un primer elemento de una lista de tags",
					getClass().getName(),
					"ObtenerValorTag", e);
		}
	}

	public String obtenerValorTag(Node pNodo, String pNombreTag)
		throws BaseException
	{
		try
		{
	    	idxNodoActual = 0;
	    	cantNodosLst = 0;
			listaNodosActual = ((Element)pNodo).getElementsByTagName(pNombreTag);
			return obtenerPrimerTagDeLstNodos();
		}
		catch (Exception e)
		{
			throw new BaseException("Fallo al obtener un elemento de una lista de tags",
					getClass().getName(),
					"ObtenerValorTag", e);
		}
	}

	public String obtenerValorTag(NodeList pNodo, String pNombreTag)
		throws BaseException
	{
		try
		{
			idxNodoActual = 0;
			cantNodosLst = 0;
			// The list argument must also be an Element, or the cast fails and BaseException is
			// thrown.
			listaNodosActual = ((Element)pNodo).getElementsByTagName(pNombreTag);
			return obtenerPrimerTagDeLstNodos();
		}
		catch (Exception e)
		{
			throw new BaseException("Fallo al obtener un elemento de una lista de tags",
					getClass().getName(),
					"ObtenerValorTag", e);
		}
	}

	public NodeList setLstNodos(NodeList pNodo, String pNombreTagLista)
		throws BaseException
	{
		try
		{
			// Same cast rule as obtenerValorTag(NodeList, String); vNodo stays on the old node
			// until the first read.
			listaNodosActual = ((Element)pNodo).getElementsByTagName(pNombreTagLista);
			cantNodosLst = listaNodosActual.getLength();
			idxNodoActual = 0;
		}
		catch (Exception e)
		{
			throw new BaseException("Error al setear lista de nodos para el tag: " + pNombreTagLista,
					getClass().getName(),
					"SetLstNodos", e);
		}
		return listaNodosActual;
	}

	public NodeList setLstNodos(String pNombreTagLista)
		throws BaseException
	{
		try
		{
			listaNodosActual = oXmlDoc.getElementsByTagName(pNombreTagLista);
			cantNodosLst = listaNodosActual.getLength();
			idxNodoActual = 0;
		}
		catch (Exception e)
		{
			throw new BaseException("Error al setear lista de nodos para el tag: " + pNombreTagLista,
					getClass().getName(),
					"SetLstNodos", e);
		}
		return listaNodosActual;
	}

	public String getTipoValidacionSemantica() {
		return tipoValidacionSemantica;
	}

	public void setTipoValidacionSemantica(String tipoValidacionSemantica)
	throws BaseException
	{
		try
		{
			this.tipoValidacionSemantica = tipoValidacionSemantica;
			// The factory is read on each parse, so call this before loading. DTD mode turns
			// validation on and SCHEMA turns namespace awareness on without clearing the other
			// flag; only another value clears both.
			if (tipoValidacionSemantica.equals(VS_DTD))
			{
				factoryXml.setValidating(true);
			}
			else if (tipoValidacionSemantica.equals(VS_SCHEMA))
			{
				factoryXml.setNamespaceAware(true);
			}
			else	// no validate
			{
				factoryXml.setNamespaceAware(false);
				factoryXml.setValidating(false);
			}
		}
		catch (Exception e)
		{
			throw new BaseException("Error activar validacion semantica por medio de DTDs o SHEMAs", e);
		}
	}

	public String getContenidoDTDSchema() {
		return contenidoDTDSchema;
	}

	public void setContenidoDTDSchema(String contenidoDTDSchema) {
		this.contenidoDTDSchema = contenidoDTDSchema;
	}

	public String getDocTypeName() {
		return docTypeName;
	}

	public void setDocTypeName(String docTypeName) {
		this.docTypeName = docTypeName;
	}

    public String obtenerValorTagMismoNodo(String pNombreTag)
    throws BaseException
    {
      try
      {
          // Unlike obtenerValorTag, idxNodoActual is not reset, so the occurrence at the current
          // index is read: with index 2, the third pNombreTag in the document.
          listaNodosActual = oXmlDoc.getElementsByTagName(pNombreTag);
          return obtenerPrimerTagDeLstNodos();
      }
      catch (Exception e)
      {
        throw new BaseException("Fallo al obtener un elemento del documento XML",
                                getClass().getName(),
                                "ObtenerValorTag", e);
      }
    }

	public static void main(String[] args)
	{
		try
		{
			String xmls = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ManteUsr.ManteUsr><cod_resp>0</cod_resp><datosusr><![CDATA[|1|usuarioprueba|USUARIO DE PRUEBA|0|usuario@correo.example||.|.|.|0|desactivar|0++clientes++Clientes Banco Ejemplo++empresauno++empresa uno++EmpresaDos++EmpresaDos S.A.++empresatres++Empresa Tres++EMPCUATRO++EMPRESA CUATRO, S. A.++singrupo++Sin grupo++funcionarios++Funcionarios Banco Ejemplo++empresacinco++COOPERATIVA CINCO++|]]></datosusr></ManteUsr.ManteUsr>";
		    Xml oXml = new Xml();
		    // Load failures come back as false from bCargarDocumento, not as exceptions.
		    oXml.bCargarDocumento(xmls);
		}
		catch(Exception ex)
		{
			System.out.printf("error" + ex.getMessage());
		}
	}

	public void NextNodo() {
		// Advances first and then sets vNodo, the reverse of next(); past the end NodeList.item
		// returns null, so vNodo becomes null.
		idxNodoActual++;
		vNodo = (listaNodosActual != null) ? listaNodosActual.item(idxNodoActual) : null;

	}

	/**
	 * @return the idxNodoActual
	 */
	public int getIdxNodoActual() {
		return idxNodoActual;
	}

	/**
	 * @param idxNodoActual the idxNodoActual to set
	 */
	public void setIdxNodoActual(int idxNodoActual) {
		this.idxNodoActual = idxNodoActual;
	}

	/**
	 * Declaracion xml que se antepone cuando el documento no indica encoding
	 * @return la declaracion xml
	 */
	public String getEncodingXML()
	{
		return encodingXML;
	}

	/**
	 * Setear el encoding del xml
	 */
	public void setEncodingXML(String _encodingXML)
	{
		// Put in front verbatim, so it must be a whole declaration such as '<?xml version="1.0"
		// encoding="UTF-8"?>', not just an encoding name.
		encodingXML = _encodingXML;
	}
}
