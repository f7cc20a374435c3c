package utils.grl;

/**
 * Builds HTML SELECT markup from a list of nodes in an Xml document. It also remembers how many
 * nodes the last list had.
 */
public class LstValorXML {

    private Xml oXML;
    private int listaConDatos = 0; //0 - no hay datos , 1+ hay n datos 
  
    public LstValorXML(Xml oXML) {
        this.oXML=oXML;
    }
    
/**
 * funcion generaLista()
 * @param pNombreLst variable de salida , que define el nombre de la lista de datos
 * @param TagValor variable que define el nombre del nodo que tiene el valor
 * al insertar
 * @param TagEtiqueta nombre del tag donde sera rescatado la etiqueta
 * por las cual se reconocera en la vista la informacion que ingreso
 * @return String lista de datos con etiqueta
 */
    public String generaLista(String pNombreLst, String TagValor, String TagEtiqueta) throws BaseException {
        // pNombreLst is used both as the node list to read and as the SELECT name.
        String lstValores = "<SELECT name=\"" + pNombreLst + "\">";
        // The first option always starts selected; selectVal is cleared after it, so later options
        // never are.
        String selectVal="selected=\"true\"";
	try {
          // The counter is reset per call, so getListaConDatos reflects only the latest list.
          listaConDatos = 0;
            oXML.setLstNodos(pNombreLst);
          
            while(oXML.hasNext() ) {
                listaConDatos++;
                // Value and label are both read before NextNodo, so they come from the same node.
                lstValores += "<OPTION value=\""+ escaparHtml(oXML.obtenerValorTagMismoNodo(TagValor))+"\" " + selectVal + ">"+ escaparHtml(oXML.obtenerValorTagMismoNodo(TagEtiqueta)) + " </OPTION>";
                selectVal="";
                oXML.NextNodo();
            }
            lstValores+="</SELECT>";
            return lstValores;
        } catch (Exception e) {
            throw new BaseException("error al generar lista de valores", e);
        }
    }
  public String generaListaEspec(String pNombreLst,String TagValor,String TagEtiqueta,Object keySelect,String desactivar) throws BaseException {
        return generaListaEspec(pNombreLst,TagValor, TagEtiqueta,keySelect,desactivar,"","",true,"");
  }
  public String generaListaEspec(String pNombreLst,String TagValor,String TagEtiqueta, Object keySelect,String desactivar,String pClase ) throws BaseException {
        return generaListaEspec(pNombreLst,TagValor, TagEtiqueta,keySelect,desactivar,pClase,"",true,"");
  }
  public String generaListaEspec(String pNombreLst,String TagValor,String TagEtiqueta,Object keySelect,String desactivar,String pClase,String pOnChange,String pNombreCombo) throws BaseException {
        return generaListaEspec(pNombreLst,TagValor, TagEtiqueta,keySelect,desactivar,pClase,pOnChange,true,pNombreCombo);
  }
   /**
 * funcion generaListaEspec()
 * @param pNombreLst variable de salida , que define el nombre de la lista de datos
 * @param TagValor variable que define el nombre del nodo que tiene el valor
 * al insertar
 * @param TagEtiqueta nombre del tag donde sera rescatado la etiqueta
 * por las cual se reconocera en la vista la informacion que ingreso
 * @param keySelect es un string o int que representa el valor del registro que debe salir
 * seleccionado
 * @return String lista de datos con etiqueta
 */
    public String generaListaEspec(String pNombreLst,String TagValor,String TagEtiqueta,Object keySelect,String desactivar,String pClase,String pOnChange,boolean pValorNulo,String NombreCombo) throws BaseException {
        if (NombreCombo.equals("")) {
            NombreCombo=pNombreLst;
        }
        String lstValores = "<SELECT onchange=\""+pOnChange+"\"" + "class=\""+pClase +"\" name=\"" + NombreCombo + "\"" + desactivar +">";
        String selectVal=(keySelect!=null  && !keySelect.equals("") )?"selected=\"true\"":"";
        boolean selval=false;
        try {
          listaConDatos = 0;
            // pNombreLst only picks the node list here; the SELECT is named by NombreCombo, which
            // falls back to pNombreLst when empty.
            oXML.setLstNodos(pNombreLst);
            String Valor="";
            String Etiqueta="";
            while(oXML.hasNext() ) {
                listaConDatos++;
                Valor=oXML.obtenerValorTagMismoNodo(TagValor);
                Etiqueta=oXML.obtenerValorTagMismoNodo(TagEtiqueta);
                // Compared as text, so keySelect Integer 5 matches a node valued "5". A null value
                // from the Xml throws and is rethrown as BaseException.
                if (keySelect!=null && Valor.equals(keySelect.toString()) ) {
                    selectVal = "selected=\"true\"";
                    selval=true;
                }
                lstValores+="<OPTION value=\""+ escaparHtml(Valor)+"\" " + selectVal + ">"+ escaparHtml(Etiqueta)+ " </OPTION>\n";
                selectVal="";
                oXML.NextNodo();
            }
            // "Sin valor" is preselected only when no node matched keySelect.
            lstValores+=pValorNulo?("<OPTION "+(selval?"":"selected=\"true\"") +" value=\"\" >Sin valor</OPTION>\n"):"";
            lstValores+="</SELECT>";
            // No nodes with pValorNulo set yields Const.nullval rather than markup. With
            // pValorNulo false, an empty SELECT is returned.
            if (listaConDatos<=0 && pValorNulo) {
                return Const.nullval;
            }else{
                return lstValores;
            }
        } catch (Exception e) {
            throw new BaseException("error al generar lista de valores", e);
        }
    }

    /**
     * String para el listado de combo box con ToolTipText
     * @param pNombreLst
     * @param TagValor
     * @param TagEtiqueta
     * @param keySelect
     * @param desactivar
     * @param pClase
     * @param pOnChange
     * @param pValorNulo
     * @param NombreCombo
     * @param tagToolTextTip
     * @return
     */
    public String generaListaEspec(String pNombreLst,String TagValor,String TagEtiqueta,Object keySelect,String desactivar,String pClase,String pOnChange,boolean pValorNulo,String NombreCombo,String tagToolTextTip, String textoTodos) throws BaseException {

        // Like the nine-argument version, but adds a title per option, read from tagToolTextTip,
        // and labels the empty option with textoTodos.
        if (NombreCombo.equals("")) {
            NombreCombo=pNombreLst;
        }
        String lstValores = "<SELECT onchange=\""+pOnChange+"\"" + "class=\""+pClase +"\" name=\"" + NombreCombo + "\"" + desactivar +">";
        String selectVal=(keySelect!=null  && !keySelect.equals("") )?"selected=\"true\"":"";
        boolean selval=false;
        try {
          listaConDatos = 0;
            oXML.setLstNodos(pNombreLst);
            String Valor="";
            String Etiqueta="";
            String textToolTip = "";
            while(oXML.hasNext() ) {
                listaConDatos++;
                Valor=oXML.obtenerValorTagMismoNodo(TagValor);
                Etiqueta=oXML.obtenerValorTagMismoNodo(TagEtiqueta);
                // All three tags are read before NextNodo, so the tooltip belongs to the same node
                // as its value.
                textToolTip = oXML.obtenerValorTagMismoNodo(tagToolTextTip);
                if (keySelect!=null && Valor.equals(keySelect.toString()) ) {
                    selectVal = "selected=\"true\"";
                    selval=true;
                }
                lstValores+="<OPTION value=\""+ escaparHtml(Valor)+ "\" title = \"" + escaparHtml(textToolTip) + "\"" + selectVal + ">"+ escaparHtml(Etiqueta)+ " </OPTION>\n";
                selectVal="";
                oXML.NextNodo();
            }
            // The empty option's label is textoTodos, and it is preselected only when nothing
            // matched.
            lstValores+=pValorNulo?("<OPTION "+(selval?"":"selected=\"true\"") +" value=\"\" >"+textoTodos+"</OPTION>\n"):"";
            lstValores+="</SELECT>";
            if (listaConDatos<=0 && pValorNulo) {
                return Const.nullval;
            }else{
                return lstValores;
            }
        } catch (Exception e) {
            throw new BaseException("error al generar lista de valores", e);
        }
    }
    /**
     * Same as the previous overload except the empty option is always labelled "Sin valor".
     */
    public String generaListaEspec(String pNombreLst,String TagValor,String TagEtiqueta,Object keySelect,String desactivar,String pClase,String pOnChange,boolean pValorNulo,String NombreCombo,String tagToolTextTip) throws BaseException {
        if (NombreCombo.equals("")) {
            NombreCombo=pNombreLst;
        }
        String lstValores = "<SELECT onchange=\""+pOnChange+"\"" + "class=\""+pClase +"\" name=\"" + NombreCombo + "\"" + desactivar +">";
        String selectVal=(keySelect!=null  && !keySelect.equals("") )?"selected=\"true\"":"";
        boolean selval=false;
        try {
          listaConDatos = 0;
            oXML.setLstNodos(pNombreLst);
            String Valor="";
            String Etiqueta="";
            String textToolTip = "";
            while(oXML.hasNext() ) {
                listaConDatos++;
                Valor=oXML.obtenerValorTagMismoNodo(TagValor);
                Etiqueta=oXML.obtenerValorTagMismoNodo(TagEtiqueta);
                textToolTip = oXML.obtenerValorTagMismoNodo(tagToolTextTip);
                if (keySelect!=null && Valor.equals(keySelect.toString()) ) {
                    selectVal = "selected=\"true\"";
                    selval=true;
                }
                lstValores+="<OPTION value=\""+ escaparHtml(Valor)+ "\" title = \"" + escaparHtml(textToolTip) + "\"" + selectVal + ">"+ escaparHtml(Etiqueta)+ " </OPTION>\n";
                selectVal="";
                oXML.NextNodo();
            }
            lstValores+=pValorNulo?("<OPTION "+(selval?"":"selected=\"true\"") +" value=\"\" >Sin valor</OPTION>\n"):"";
            lstValores+="</SELECT>";
            if (listaConDatos<=0 && pValorNulo) {
                return Const.nullval;
            }else{
                return lstValores;
            }
        } catch (Exception e) {
            throw new BaseException("error al generar lista de valores", e);
        }
    }
  
    /**
     * Rows counted by the most recent generating call; 0 before any call. A failed call may leave
     * a partial count.
     */
    public int getListaConDatos() {
        return listaConDatos;
    }

    /**
     * Same escaping as in LstValorARRAY: &, <, >, " and ' become entities, and null becomes
     * "null".
     */
    private static String escaparHtml(Object valor) {
        String s = String.valueOf(valor);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
