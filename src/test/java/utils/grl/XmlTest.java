/*
 * Tests Xml parsing and querying and the HTML SELECT lists that LstValorXML builds from it.
 * bCargarDocumento reports failure by returning false with the reason in getLastError, while
 * vCargarDocumento throws. Values are read by first or numbered tag, or through a node list chosen
 * with setLstNodos and walked with hasNext and next or with NextNodo; the current node answers
 * getValorAtributo and obtenerValorTagLstNodos. Validation uses either a DTD given as text or an
 * XML schema named in the document.
 */
package utils.grl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlTest {

    /**
     * The second name holds an escaped ampersand and quotes, to check that they are unescaped on
     * reading and escaped again in HTML.
     */
    private static final String CATALOGO = "<catalogo>"
            + "<moneda id=\"q\"><cod>320</cod><nom>Quetzales</nom></moneda>"
            + "<moneda id=\"d\"><cod>840</cod><nom>D&amp;lares \"US\"</nom></moneda>"
            + "</catalogo>";

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    /**
     * On failure the assertion message is the parser's last error.
     */
    private static Xml cargado(String documento) throws Exception {
        Xml xml = new Xml();
        assertTrue(xml.getLastError(), xml.bCargarDocumento(documento));
        return xml;
    }

    @Test
    public void lecturaDeTagsYNodos() throws Exception {
        Xml xml = cargado(CATALOGO);
        assertEquals("Quetzales", xml.obtenerValorTag("nom"));
        // The index counts from zero, so 1 selects the second cod, 840.
        assertEquals("840", xml.obtenerValorTagNum("cod", 1));
        // A missing tag yields null rather than throwing.
        assertNull(xml.obtenerValorTag("no-existe"));

        // Choosing a list restarts the cursor; next returns each node's text with entities
        // decoded.
        xml.setLstNodos("nom");
        ArrayList<String> nombres = new ArrayList<String>();
        while (xml.hasNext())
            nombres.add(xml.next());
        assertEquals(Arrays.asList("Quetzales", "D&lares \"US\""), nombres);

        xml.setLstNodos("moneda");
        // Positions on node 0; NextNodo then moves to node 1, the second currency.
        xml.obtenerTagNumDeLstNodos(0);
        assertEquals(2, xml.noNodos());
        assertEquals("q", xml.getValorAtributo("id"));
        assertEquals("Quetzales", xml.obtenerValorTagLstNodos("nom"));
        xml.NextNodo();
        assertEquals("d", xml.getValorAtributo("id"));
        assertEquals("840", xml.obtenerValorTagLstNodos("cod"));
        // A missing attribute yields null.
        assertNull(xml.getValorAtributo("otro"));

        // el atributo es del nodo que next() acaba de leer
        xml.setLstNodos("moneda");
        ArrayList<String> ids = new ArrayList<String>();
        while (xml.hasNext()) {
            xml.next();
            ids.add(xml.getValorAtributo("id"));
        }
        assertEquals(Arrays.asList("q", "d"), ids);
    }

    @Test
    public void documentoConDeclaracion() throws Exception {
        // A declaration without a DTD loads normally.
        assertEquals("1", cargado("<?xml version=\"1.0\"?><r><v>1</v></r>").obtenerValorTag("v"));
        for (String declaracion : new String[] {"<?xml version=\"1.0\"?>", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"}) {
            // With DTD validation the declaration, with or without an encoding, must not stop
            // loading.
            Xml xml = conDtd();
            assertTrue(xml.getLastError(), xml.bCargarDocumento(declaracion + "<r><v>1</v></r>"));
        }
        assumeTrue(Xml.ENCODING.equals("UTF-8"));   // plataforma con encoding UTF-8
        // The accented character survives only when the document encoding matches the declared
        // UTF-8.
        Xml xml = cargado("<?xml version=\"1.0\" encoding=\"UTF-8\"?><r><v>Jos\u00e9, en UTF-8</v></r>");
        assertEquals("Jos\u00e9, en UTF-8", xml.obtenerValorTag("v"));
    }

    @Test
    public void documentoMalFormado() throws Exception {
        Xml xml = new Xml();
        // The moneda element is never closed.
        assertFalse(xml.bCargarDocumento("<catalogo><moneda></catalogo>"));
        assertTrue(xml.getLastError(), xml.getLastError().contains("Error al cargar y parsear documento XML"));
        try {
            // The same kind of failure throws here instead of returning false.
            xml.vCargarDocumento("<catalogo>");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertEquals("Error al cargar Documento XML", ex.getStrDescripcion());
        }
    }

    /**
     * Sets the DTD text and the root name before loading; the DTD requires r to hold exactly one
     * v.
     */
    private static Xml conDtd() throws Exception {
        Xml xml = new Xml();
        xml.setTipoValidacionSemantica(Xml.VS_DTD);
        xml.setContenidoDTDSchema("<!ELEMENT r (v)><!ELEMENT v (#PCDATA)>");
        xml.setDocTypeName("r");
        return xml;
    }

    @Test
    public void validacionPorDtd() throws Exception {
        Xml valido = conDtd();
        assertTrue(valido.getLastError(), valido.bCargarDocumento("<r><v>1</v></r>"));
        assertTrue(valido.getLastError(), valido.validaSemanticaDocXML());
        assertEquals("1", valido.obtenerValorTag("v"));

        Xml invalido = conDtd();
        // Under DTD validation an undeclared element makes loading itself fail, the error naming
        // "w"; validaSemanticaDocXML then also returns false with the same reason.
        assertFalse(invalido.bCargarDocumento("<r><w>1</w></r>"));
        assertTrue(invalido.getLastError(), invalido.getLastError().contains("\"w\""));
        assertFalse(invalido.validaSemanticaDocXML());
        assertTrue(invalido.getLastError(), invalido.getLastError().contains("\"w\""));
    }

    @Test
    public void validacionPorSchema() throws Exception {
        File xsd = carpeta.newFile("pago.xsd");
        // The schema requires a pago element holding one integer monto.
        Files.write(xsd.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
                + "<xs:element name=\"pago\"><xs:complexType><xs:sequence>"
                + "<xs:element name=\"monto\" type=\"xs:integer\"/>"
                + "</xs:sequence></xs:complexType></xs:element></xs:schema>").getBytes());
        // The schema is located through its file URI in noNamespaceSchemaLocation.
        String inicio = "<pago xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\""
                + xsd.toURI() + "\"><monto>";

        Xml valido = new Xml();
        valido.setTipoValidacionSemantica(Xml.VS_SCHEMA);
        assertTrue(valido.getLastError(), valido.bCargarDocumento(inicio + "150</monto></pago>"));
        assertTrue(valido.validarDocXmlConSchema());
        assertEquals("150", valido.obtenerValorTag("monto"));

        Xml invalido = new Xml();
        invalido.setTipoValidacionSemantica(Xml.VS_SCHEMA);
        // Under schema validation loading succeeds even with invalid content; only
        // validarDocXmlConSchema rejects it, by throwing, with the parser message in
        // SATStackTrace.
        assertTrue(invalido.getLastError(), invalido.bCargarDocumento(inicio + "uno</monto></pago>"));
        try {
            invalido.validarDocXmlConSchema();
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertTrue(ex.SATStackTrace(), ex.SATStackTrace().contains("'uno' is not a valid value for 'integer'"));
        }
    }

    @Test
    public void lstValorXMLGeneraLista() throws Exception {
        LstValorXML lista = new LstValorXML(cargado(CATALOGO));
        // With no key the first option is selected; each label ends with a space, and the
        // ampersand and quotes are escaped again.
        assertEquals("<SELECT name=\"moneda\">"
                + "<OPTION value=\"320\" selected=\"true\">Quetzales </OPTION>"
                + "<OPTION value=\"840\" >D&amp;lares &quot;US&quot; </OPTION></SELECT>",
                lista.generaLista("moneda", "cod", "nom"));
        // Counts the options written, here 2.
        assertEquals(2, lista.getListaConDatos());
    }

    @Test
    public void lstValorXMLGeneraListaEspec() throws Exception {
        LstValorXML lista = new LstValorXML(cargado(CATALOGO));
        // Key "840" selects that option, " disabled" is appended inside the SELECT tag, onchange
        // and class are empty, and the closing "Sin valor" option stays unselected.
        String conClave = lista.generaListaEspec("moneda", "cod", "nom", "840", " disabled");
        assertTrue(conClave, conClave.startsWith("<SELECT onchange=\"\"class=\"\" name=\"moneda\" disabled>"));
        assertTrue(conClave, conClave.contains("<OPTION value=\"840\" selected=\"true\">D&amp;lares &quot;US&quot; </OPTION>\n"));
        assertTrue(conClave, conClave.endsWith("<OPTION  value=\"\" >Sin valor</OPTION>\n</SELECT>"));

        // An empty key selects the "Sin valor" option instead; the extra arguments set class,
        // onchange and a name replacing the tag name.
        String sinClave = lista.generaListaEspec("moneda", "cod", "nom", "", "", "combo", "cambio()", "cmbMoneda");
        assertTrue(sinClave, sinClave.startsWith("<SELECT onchange=\"cambio()\"class=\"combo\" name=\"cmbMoneda\">"
                + "<OPTION value=\"320\" >Quetzales </OPTION>\n"));
        assertTrue(sinClave, sinClave.endsWith("<OPTION selected=\"true\" value=\"\" >Sin valor</OPTION>\n</SELECT>"));

        // An int key selects the same way as the String one.
        String conEntero = lista.generaListaEspec("moneda", "cod", "nom", 840, "");
        assertTrue(conEntero, conEntero.contains("<OPTION value=\"840\" selected=\"true\">"));
        assertTrue(conEntero, conEntero.endsWith("<OPTION  value=\"\" >Sin valor</OPTION>\n</SELECT>"));

        // With no matching nodes the result is the "#null#" marker, not an empty SELECT.
        LstValorXML vacia = new LstValorXML(cargado("<catalogo></catalogo>"));
        assertEquals("#null#", vacia.generaListaEspec("moneda", "cod", "nom", "", ""));
    }
}
