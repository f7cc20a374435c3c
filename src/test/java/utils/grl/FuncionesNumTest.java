/*
 * Checks rounding, number formatting, numeric validation and string-to-number conversion. The
 * expected texts assume US separators, which the class setup makes the JVM default.
 */
package utils.grl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class FuncionesNumTest {

    @BeforeClass
    public static void localeConComaDeMiles() {
        // The default locale is JVM-wide, and the separators in the expected strings below assume
        // US.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void redondeoYFormato() {
        assertEquals(2.35, funcionesNum.round(2.345, 2), 1e-9);
        assertEquals(1234.6, funcionesNum.round(1234.56, 1), 1e-9);
        // The default pattern groups thousands and prints exactly two decimals, so 0.5 becomes
        // 0.50.
        assertEquals("1,234,567.89", funcionesNum.formatN(1234567.891));
        assertEquals("0.50", funcionesNum.formatN(0.5));
        assertEquals("1234.6", funcionesNum.formatN(1234.56, "0.0"));
        Locale.setDefault(new Locale("es", "ES"));   // coma decimal
        try {
            // The rounding must still give 1234.57 while a comma decimal separator is in effect;
            // the finally block restores US for the other tests.
            assertEquals(1234.57, funcionesNum.roundTwoDecimals(1234.567), 1e-9);
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void validacionDeNumeros() {
        assertTrue(funcionesNum.esNumero("-12.5"));
        assertFalse(funcionesNum.esNumero("12a"));
        assertFalse(funcionesNum.esNumero(""));
        assertTrue(funcionesNum.esNumeroEntero("2147483647"));
        // 2147483647 is Integer.MAX_VALUE; one more overflows int and is rejected, while the long
        // check accepts it.
        assertFalse(funcionesNum.esNumeroEntero("2147483648"));
        assertFalse(funcionesNum.esNumeroEntero("1.5"));
        assertTrue(funcionesNum.esNumeroLong("2147483648"));
        assertFalse(funcionesNum.esNumeroLong(null));
    }

    @Test
    public void conversionYListas() throws Exception {
        // Grouping commas are accepted on input.
        assertEquals(1234567.5, funcionesNum.convertToDouble("1,234,567.50"), 1e-9);
        try {
            funcionesNum.convertToDouble("");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            // The empty-input message sits on the root cause, reached through getInitError.
            assertEquals("Error de conversi\u00f3n a double para cadena nula o vac\u00eda", ex.getInitError().getStrDescripcion());
        }
        assertTrue(funcionesNum.in(3, new Integer[] {1, 3}));
        assertFalse(funcionesNum.in(2, new Integer[] {1, 3}));
        // cropNumber keeps leading digits up to the given count; shorter numbers come back
        // unchanged.
        assertEquals(Integer.valueOf(1234), funcionesNum.cropNumber(123456, 4));
        assertEquals(Integer.valueOf(12), funcionesNum.cropNumber(12, 4));
        assertEquals(Integer.valueOf(9), funcionesNum.maxIntValue(new Integer[] {3, 9, 2}));
    }
}
