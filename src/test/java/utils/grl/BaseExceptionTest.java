/*
 * Checks how BaseException flattens a chain of causes into text, an HTML table and a list,
 * outermost first, and how it reaches the root cause. Then the reflection helpers are tested:
 * Entity reads and writes properties through getters and setters, and creaInstancia builds objects
 * and calls methods by name. The tests also cover how their failures surface as BaseException.
 */
package utils.grl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;

/** BaseException y los ayudantes de reflexion (Entity, creaInstancia). */
public class BaseExceptionTest {

    public static class Cliente extends Entity {
        /**
         * Starts with a value, so get can be checked before any set.
         */
        private String nombre = "Ana";

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }
    }

    /**
     * Built in its own method because the trace names the method where the outer exception was
     * created; the startsWith expectation depends on this method's name.
     */
    private static BaseException cadenaDeTres() {
        return new BaseException("nivel 3", new BaseException("nivel 2", new IllegalStateException("nivel 1")));
    }

    @Test
    public void cadenaDeTresNiveles() {
        BaseException ex = cadenaDeTres();
        String traza = ex.SATStackTrace();
        // Each level renders as "[class - method - type - message ]", outermost first and the
        // plain Java cause last.
        assertTrue(traza, traza.matches("\\[.* - nivel 3 \\]\\[.* - nivel 2 \\]\\[.* - nivel 1 \\]"));
        assertTrue(traza, traza.startsWith("[utils.grl.BaseExceptionTest - cadenaDeTres - utils.grl.BaseException - nivel 3 ]"));

        String html = ex.SATStackTraceHtml();
        // Splitting with limit -1 keeps a trailing empty piece, so pieces minus one counts every
        // row marker: one row per level.
        assertEquals(3, html.split("<tr class=\"DetallePrincipal\">", -1).length - 1);
        assertTrue(html, html.endsWith("<td>nivel 1</td> </tr> </table> "));

        ArrayList<?> errores = ex.getLstErrores();
        assertEquals(3, errores.size());
        assertTrue(errores.get(0).toString().endsWith(" - nivel 3 ]"));
        assertTrue(errores.get(2).toString().endsWith(" - nivel 1 ]"));

        // getInitError follows the causes to the innermost one, while getStrDescripcion stays on
        // the outer message.
        assertEquals("nivel 1", ex.getInitError().getStrDescripcion());
        assertEquals("nivel 3", ex.getStrDescripcion());
    }

    @Test
    public void errorSinTrazaNuloOConCausaError() {
        Exception sinTraza = new IllegalStateException("sin traza");
        sinTraza.setStackTrace(new StackTraceElement[0]);
        BaseException ex = new BaseException("envuelto", sinTraza);
        assertEquals("sin traza", ex.getInitError().getStrDescripcion());
        // With no stack frames, the class falls back to the exception's own type and the method to
        // "not found method".
        assertTrue(ex.SATStackTrace(), ex.SATStackTrace().startsWith("[java.lang.IllegalStateException - not found method - "));
        // A null cause is accepted, and a chain ending in an Error rather than an Exception still
        // keeps the description.
        assertEquals("nulo", new BaseException("nulo", "tipo", (Exception) null).getStrDescripcion());
        assertEquals("con Error", new BaseException("con Error", "tipo", new Exception(new AssertionError())).getStrDescripcion());
    }

    @Test
    public void entityGetYSetPorNombre() throws Exception {
        Cliente cliente = new Cliente();
        assertEquals("Ana", cliente.get("nombre"));
        cliente.set("nombre", new Object[] {"Luis"});
        assertEquals("Luis", cliente.getString("nombre"));
        // getCampo takes the full getter name, not the property name.
        assertEquals("Luis", cliente.getCampo("getNombre"));
        try {
            cliente.get("apellido");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            // The property name is capitalized and prefixed, so "apellido" is looked up as
            // getApellido.
            assertTrue(ex.getInitError().getStrDescripcion(), ex.getInitError().getStrDescripcion().contains("getApellido"));
            assertTrue(ex.SATStackTrace().contains("no existe!!!"));
        }
        try {
            // An Integer passed to a String setter fails the call, and the trace names the setter.
            cliente.set("nombre", new Object[] {42});
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertTrue(ex.SATStackTrace().contains("setNombre de clase"));
        }
    }

    @Test
    public void crearPorNombreDeClase() throws Exception {
        assertTrue(creaInstancia.crear("utils.grl.Qif") instanceof Qif);
        RespuestaServicio resp = (RespuestaServicio) creaInstancia.crear("utils.grl.RespuestaServicio", new Object[] {"ConsultaSaldo"});
        assertEquals("ConsultaSaldo", resp.get_nombreServicio());
        // parametros primitivos (int) con argumentos Integer
        RespuestaServicio conCodigo = (RespuestaServicio) creaInstancia.crear("utils.grl.RespuestaServicio", new Object[] {5, "bloqueada"});
        assertEquals(5, conCodigo.get_codigo());
        // InvocarMetodo matches Integer arguments to int parameters the same way, replacing code 5
        // with 7.
        creaInstancia.InvocarMetodo(conCodigo, "setCodyResp", new Object[] {7, "otra"});
        assertEquals(7, conCodigo.get_codigo());
        try {
            creaInstancia.crear("utils.grl.NoExiste");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            // An unknown class gets its own message. A known class with no constructor for three
            // strings gets the generic one below.
            assertEquals("clase utils.grl.NoExiste no existe", ex.getStrDescripcion());
        }
        try {
            creaInstancia.crear("utils.grl.RespuestaServicio", new Object[] {"a", "b", "c"});
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertEquals("Error al instanciar clase: utils.grl.RespuestaServicio", ex.getStrDescripcion());
        }
    }
}
