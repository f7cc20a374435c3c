/*
 * Builds HTML drop-down (SELECT) markup as strings from a list of CampoValor entries, or, in the
 * static generaCombo, from SelectOption objects or plain strings. Each builder walks the list
 * once, appends one OPTION per entry with value, label and tooltip text passed through
 * escaparHtml, and marks an entry selected when its value equals a requested key. The instance
 * builders record how many entries they emitted in listaConDatos, so getListaConDatos reflects
 * only the most recent generaLista or generaListaEspec call. Any exception inside a loop is
 * wrapped in a BaseException.
 */
package utils.grl;

import java.util.ArrayList;
import java.util.Iterator;

public class LstValorARRAY {

    /**
     * Reset to 0 at the start of generaLista and generaListaEspec and raised once per emitted
     * option; the static generaCombo never touches it.
     */
    private int listaConDatos = 0; //0 - no hay datos , 1+ hay n datos 
    ArrayList<CampoValor> arregloValores;
    private String selectvalue="";
    
    public LstValorARRAY(ArrayList<?> arregloValores) {
        // The cast does not check elements; a non-CampoValor entry only fails later at the
        // per-element cast in a builder, where the ClassCastException is wrapped in a
        // BaseException.
        this.arregloValores=(ArrayList<CampoValor>) arregloValores;
    }

    public String getSelectvalue() {
        return selectvalue;
    }

    public void setSelectvalue(String selectvalue) {
        this.selectvalue = selectvalue;
    }
/**
 * funcion generaLista()
 * @param pNombreLst variable de salida , que define el nombre de la lista de datos
 * @return String lista de datos con etiqueta
 */
    public String generaLista(String pNombreLst) throws BaseException {
        String lstValores = "<SELECT name=\"" + pNombreLst + "\" class=\"TextoFormaIngreso\">";
        String selectVal="";
        String title= "";
        try {
          listaConDatos = 0;
            Iterator iter = arregloValores.iterator();
            while(iter.hasNext() ) {
                CampoValor campoValor= (CampoValor)iter.next();
                listaConDatos++;
                // Matching is an exact String.equals against selectvalue, so with the default
                // empty selectvalue only an entry whose value is "" gets marked.
                if (campoValor.getValor().equals(selectvalue) ) {
                    selectVal = "selected=\"true\"";
                }
                if (!FuncionesStr.nvl(campoValor.getDescripcion(), "").equals("")  ) {
                    title = "title = \"" + escaparHtml(campoValor.getDescripcion()) + "\"";
                }
                lstValores += "<OPTION value=\""+ escaparHtml(campoValor.getValor())+"\" " + selectVal + " " + title + ">"+ escaparHtml(campoValor.getNombre());
                // Clearing both attribute strings after each option keeps a title or selection
                // from leaking into the next option.
                title = "";
                selectVal = "";
            }
            lstValores += "</SELECT>";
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
 * @param keySelect es un string o int que representa el valor del registro que debe salir
 * seleccionado
 * @return String lista de datos con etiqueta
 */
    public String generaListaEspec(String pNombreLst,String TagValor,String TagEtiqueta,Object keySelect,String desactivar,String pClase,String pOnChange,boolean pValorNulo,String NombreCombo) throws BaseException {
        // Only an empty NombreCombo falls back to pNombreLst; a null one throws
        // NullPointerException here, before the try, so it is not wrapped.
        if (NombreCombo.equals("")) {
            NombreCombo=pNombreLst;
        }
        String lstValores = "<SELECT onchange=\""+pOnChange+"\"" + "class=\""+pClase +"\" id = \"" +NombreCombo + "\" name=\"" + NombreCombo + "\"" + desactivar +">";
        String selectVal=(keySelect!=null  && !keySelect.equals("") )?"selected=\"true\"":"";
        // Records whether any entry matched keySelect, so the trailing empty option is marked
        // selected only when none did.
        boolean selval=false;
        try {
          listaConDatos = 0;
            String Valor="";
            String Etiqueta="";
            Iterator iter = arregloValores.iterator();
            while(iter.hasNext() ) {
                CampoValor campoValor= (CampoValor)iter.next();
                listaConDatos++;
                Valor=campoValor.getValor();
                Etiqueta=campoValor.getNombre();
                // Comparing through toString lets an Integer key 5 match the stored value "5".
                if (keySelect!=null && Valor.equals(keySelect.toString()) ) {
                    selectVal = "selected=\"true\"";
                    selval=true;
                }
                lstValores+="<OPTION value=\""+ escaparHtml(Valor)+"\" " + selectVal + ">"+ escaparHtml(Etiqueta) + " </OPTION>\n";
                selectVal="";
            }
            // With pValorNulo true an extra empty-valued "Sin valor" option is appended after the
            // real entries.
            lstValores+=pValorNulo?("<OPTION "+(selval?"":"selected=\"true\"") +" value=\"\" >Sin valor</OPTION>\n"):"";
            lstValores+="</SELECT>";
            // An empty list with pValorNulo true returns Const.nullval instead of markup; with
            // pValorNulo false the same list yields just the opening SELECT tag followed by
            // "</SELECT>".
            if (listaConDatos<=0 && pValorNulo) {
                return Const.nullval;
            }else{
                return lstValores;
            }
        } catch (Exception e) {
            throw new BaseException("error al generar lista de valores", e);
        }
    }


    public int getListaConDatos() {
        return listaConDatos;
    }

    /**
     * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b"; a null
     * argument becomes the text "null" through String.valueOf.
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

        /**
     * Generico para generar combos 
     * @param nombreCombo
     * @param list
     * @param keySelect
     * @param desactivar
     * @param pClase
     * @param pOnChange
     * @param pValorNulo
     * @return
     */
    public static final String generaCombo(String nombreCombo, ArrayList<?> list, Object keySelect,String desactivar,String pClase,String pOnChange,boolean pValorNulo, String tagToolTextTip, String textoTodos, String style) throws BaseException {
        // The style attribute is emitted only for a non-null, non-empty style, and its value is
        // inserted without escaping.
        String st=(style!=null && !style.equalsIgnoreCase(""))?("style=\""+style+"\""):"";
        String lstValores = "<SELECT onchange=\""+pOnChange+"\" "+st+"id=\"id_"+nombreCombo+"\" class=\""+pClase +"\" name=\"" + nombreCombo + "\"" + desactivar +">";
        String selectVal=((keySelect!=null) && !keySelect.equals("") )?"selected=\"true\"":"";
        boolean selval=false;
        try {
            Iterator iter = list.iterator();
            Object valor = "";
            String etiqueta = "";
            String textToolTip = "";
            while(iter.hasNext() ) {
                Object o = iter.next();
                if(o instanceof SelectOption){
                    SelectOption option = (SelectOption) o;
                    valor = option.getKey();
                    etiqueta = option.getValue();
                    textToolTip = option.getToolTipText();
                }
                if(o instanceof String){
                    valor = o;
                    etiqueta = (String) o;
                    textToolTip = (String) o;
                }
                // Unlike generaListaEspec this uses equals without toString, so an Integer key 5
                // does not match a String entry "5".
                if(valor.equals(keySelect))
                {
                    selectVal = "selected=\"true\"";
                    selval=true;
                }
                lstValores+="<OPTION value=\""+ escaparHtml(valor)+ "\" title = \"" + escaparHtml(textToolTip) + "\"" + selectVal + ">"+ escaparHtml(etiqueta) + " </OPTION>\n";
                selectVal="";
            }
            // The trailing empty option uses textoTodos as its label instead of the fixed "Sin
            // valor", and unlike generaListaEspec an empty list still returns markup rather than
            // Const.nullval.
            lstValores+=pValorNulo?("<OPTION "+(selval?"":"selected=\"true\"") +" value=\"\" >"+textoTodos+"</OPTION>\n"):"";
            lstValores+="</SELECT>";

            return lstValores;
        } catch (Exception e) {
            throw new BaseException("error al generar lista de valores", e);
        }
    }

}
