/*
 * Checks HTML builders for option lists, combos and table headers, plus the QIF record writer and
 * the XML service responses. Whole generated strings are compared, so spacing and attribute order
 * are part of each expectation.
 */
package utils.grl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** Listas y tablas HTML, registros QIF y respuestas de servicio. */
public class HtmlTest {

    /**
     * The second entry carries <, > and quotes so escaping is checked; the first has an empty
     * description.
     */
    private static LstValorARRAY monedas() {
        ArrayList<CampoValor> valores = new ArrayList<CampoValor>();
        valores.add(new CampoValor("320", "Quetzales", ""));
        valores.add(new CampoValor("840", "D\u00f3lares <US>", "Moneda \"USD\""));
        return new LstValorARRAY(valores);
    }

    @Test
    public void lstValorARRAYGeneraLista() throws Exception {
        LstValorARRAY lista = monedas();
        lista.setSelectvalue("840");
        // The selected value gets selected="true". A title appears only for a non-empty
        // description, and names and titles are HTML-escaped.
        assertEquals("<SELECT name=\"moneda\" class=\"TextoFormaIngreso\">"
                + "<OPTION value=\"320\"  >Quetzales"
                + "<OPTION value=\"840\" selected=\"true\" title = \"Moneda &quot;USD&quot;\">D\u00f3lares &lt;US&gt;</SELECT>",
                lista.generaLista("moneda"));
        // getListaConDatos counts the entries, here 2.
        assertEquals(2, lista.getListaConDatos());
    }

    @Test
    public void lstValorARRAYGeneraListaEspec() throws Exception {
        String conClave = monedas().generaListaEspec("moneda", "", "", "840", "", "combo");
        // The list ends with an extra empty-value option labelled "Sin valor".
        assertEquals("<SELECT onchange=\"\"class=\"combo\" id = \"moneda\" name=\"moneda\">"
                + "<OPTION value=\"320\" selected=\"true\">Quetzales </OPTION>\n"
                + "<OPTION value=\"840\" selected=\"true\">D\u00f3lares &lt;US&gt; </OPTION>\n"
                + "<OPTION  value=\"\" >Sin valor</OPTION>\n</SELECT>", conClave);
        // The int overload of the key selects the same option.
        String conEntero = monedas().generaListaEspec("moneda", "", "", 840, "");
        assertTrue(conEntero, conEntero.contains("<OPTION value=\"840\" selected=\"true\">"));
        assertTrue(conEntero, conEntero.endsWith("<OPTION  value=\"\" >Sin valor</OPTION>\n</SELECT>"));
        String sinClave = monedas().generaListaEspec("moneda", "", "", null, "");
        assertTrue(sinClave, sinClave.contains("<OPTION value=\"320\" >Quetzales </OPTION>\n"));
        // With a null key, the empty "Sin valor" option is the one selected.
        assertTrue(sinClave, sinClave.endsWith("<OPTION selected=\"true\" value=\"\" >Sin valor</OPTION>\n</SELECT>"));
        // An empty list yields the "#null#" marker instead of a SELECT.
        assertEquals("#null#", new LstValorARRAY(new ArrayList<CampoValor>()).generaListaEspec("moneda", "", "", "", ""));
    }

    @Test
    public void generaCombo() throws Exception {
        ArrayList<SelectOption> opciones = new ArrayList<SelectOption>();
        opciones.add(new SelectOption(1, "Uno", "primero"));
        opciones.add(new SelectOption(2, "Dos & m\u00e1s", "segundo"));
        assertEquals("<SELECT onchange=\"ir()\" style=\"width:9em\"id=\"id_numero\" class=\"combo\" name=\"numero\">"
                + "<OPTION value=\"1\" title = \"primero\"selected=\"true\">Uno </OPTION>\n"
                + "<OPTION value=\"2\" title = \"segundo\"selected=\"true\">Dos &amp; m\u00e1s </OPTION>\n"
                + "<OPTION  value=\"\" >Todos</OPTION>\n</SELECT>",
                LstValorARRAY.generaCombo("numero", opciones, 2, "", "combo", "ir()", true, "", "Todos", "width:9em"));

        // Plain strings serve as value, label and title. false omits the empty option, a null
        // style drops the style attribute, and " disabled" is appended inside the tag.
        String textos = LstValorARRAY.generaCombo("letra", new ArrayList<String>(Arrays.asList("A", "B")), null, " disabled", "", "", false, "", "", null);
        assertEquals("<SELECT onchange=\"\" id=\"id_letra\" class=\"\" name=\"letra\" disabled>"
                + "<OPTION value=\"A\" title = \"A\">A </OPTION>\n"
                + "<OPTION value=\"B\" title = \"B\">B </OPTION>\n</SELECT>", textos);
    }

    @Test
    public void encabezadoHtmlConColspan() throws Exception {
        UtilHTML html = new UtilHTML();
        html.setHeaders(new String[] {"Cuenta", "Movimientos"});
        html.setWidths(new String[] {"40%", "60%"});
        // colspan is written only above 1, so the first header has none.
        html.setColspans(new int[] {1, 2});
        assertEquals("<table width=\"100%\" align=\"center\"><tr>"
                + "<td width=\"40%\" class=\"EncabezadoGris\">Cuenta</td>"
                + "<td colspan=\"2\" width=\"60%\" class=\"EncabezadoGris\">Movimientos</td></tr>",
                html.generarEncabezadoTablaHTML());
    }

    @Test
    public void registrosQif() throws Exception {
        Qif qif = new Qif();
        qif.setTipoHead("!Type:Bank");
        qif.setFechaHead("01/03/2024");
        qif.setMontoHead("1500.00");
        qif.setGeneralHead("Cuenta 0012345");
        // The header record holds the type line, then D date and T amount, the fixed CX and
        // POpening Balance lines, and the account in L[...]; ^ ends the record.
        assertEquals("!Type:Bank\nD01/03/2024\nT1500.00\nCX\nPOpening Balance\nL[Cuenta 0012345]\n^\n", qif.writeQIFDefaultHeader());
        qif.setFechaTrx("02/03/2024");
        qif.setMontoTrx("-250.00");
        qif.setnDoctoTrx("998877");
        qif.setDescTrx("Pago de luz");
        // The detail record uses the same letter codes, with fixed C* and empty P lines, N for the
        // document number and M for the description.
        assertEquals("D02/03/2024\nC*\nP\nT-250.00\nN998877\nMPago de luz\n^\n", qif.writeQIFDefaultDetail());
    }

    @Test
    public void respuestaDeServicio() {
        RespuestaServicio exito = new RespuestaServicio("ConsultaSaldo");
        // For code 0, the payload's XML declaration is removed and its elements are placed after
        // cod_resp, inside a root named after the service, behind Xml.ENCODING_UT8.
        assertEquals(Xml.ENCODING_UT8 + "<ConsultaSaldo><cod_resp>0</cod_resp><saldo>100.00</saldo></ConsultaSaldo>",
                exito.genRespuesta(0, "<?xml version=\"1.0\" ?><saldo>100.00</saldo>"));
        assertEquals(0, exito.get_codigo());

        RespuestaServicio error = new RespuestaServicio("ConsultaSaldo");
        String xml = error.genRespuesta(5, "cuenta ]]> bloqueada", "REF-778");
        // An error message goes into CDATA with "]]>" rewritten as "##>", so it cannot end the
        // section early; get_respuesta still returns the original text.
        assertTrue(xml, xml.startsWith(Xml.ENCODING_UT8 + "<ConsultaSaldo><cod_resp>5</cod_resp>"
                + "<respuesta><![CDATA[cuenta ##> bloqueada]]></respuesta><resp_usuario>"));
        // The reference is shown inside resp_usuario.
        assertTrue(xml, xml.contains("Referencia: REF-778 "));
        assertTrue(xml, xml.endsWith("</resp_usuario></ConsultaSaldo>"));
        assertEquals("cuenta ]]> bloqueada", error.get_respuesta());
        String sinReferencia = error.genRespuesta(5, null);
        // A null message becomes "codigo error: " plus the code, and nothing follows respuesta.
        assertTrue(sinReferencia, sinReferencia.endsWith("<respuesta><![CDATA[codigo error: 5]]></respuesta></ConsultaSaldo>"));
    }
}
