/*
 * Round-trip tests for four ciphers: each one encrypts fixed text and checks that the same key
 * gives the original back. Format checks cover URL-friendly, Base64 and letter-only output.
 * Blowfish cases also compare the throwing and non-throwing decryption calls on input that is not
 * ciphertext.
 */
package utils.encripcion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import utils.grl.BaseException;

public class CifradoTest {

    /**
     * Digits, commas, a dot and spaces make every format variant carry punctuation through intact.
     */
    private static final String TEXTO = "Pago de planilla Q1,500.00 - cuenta 0012345";

    @Test
    public void blowfishIdaYVuelta() throws Exception {
        String cifrado = Blowfish.encriptar(TEXTO, "clave123");
        assertNotEquals(TEXTO, cifrado);
        assertEquals(TEXTO, Blowfish.desEncriptar(cifrado, "clave123"));
        assertEquals(TEXTO, Blowfish.desencriptarBase64(Blowfish.encriptarBase64(TEXTO, "clave123"), "clave123"));
        String codificado = Blowfish.encriptarCodificado(TEXTO, "clave123");
        // Only letters, digits and the listed punctuation may appear, so Base64's '+', '/' and '='
        // must not survive in this variant.
        assertTrue(codificado.matches("[A-Za-z0-9%._*-]+"));
        assertEquals(TEXTO, Blowfish.desencriptarCodificado(codificado, "clave123"));
    }

    @Test
    public void blowfishTextoNoCifrado() throws Exception {
        // The NE variant returns the marker text instead of raising.
        assertEquals("#NOENC#", Blowfish.desEncriptarNE("esto no es un cifrado", "clave123"));
        try {
            Blowfish.desEncriptar("esto no es un cifrado", "clave123");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertEquals("Error al Encriptar (Blowfish)", ex.getStrDescripcion());
        }
        // con otra clave no se recupera el texto
        assertNotEquals(TEXTO, Blowfish.desEncriptarNE(Blowfish.encriptar(TEXTO, "clave123"), "otraclave"));
    }

    @Test
    public void keycryptIdaYVuelta() throws Exception {
        String cifrado = Keycrypt.encriptar(TEXTO, "llave");
        assertNotEquals(TEXTO, cifrado);
        assertEquals(TEXTO, Keycrypt.desEncriptar(cifrado, "llave"));
        String b64 = Keycrypt.encriptarB64(TEXTO, "llave");
        // The Base64 alphabet plus CR and LF is allowed, so line-wrapped output passes.
        assertTrue(b64.matches("[A-Za-z0-9+/=\\r\\n]+"));
        assertEquals(TEXTO, Keycrypt.desEncriptarB64(b64, "llave"));
        // los caracteres acentuados vuelven tal cual; el cifrado de lo ASCII no cambia
        String acentos = "Jos\u00e9 Pe\u00f1a, \u00c1rea \u20ac";
        assertEquals(acentos, Keycrypt.desEncriptar(Keycrypt.encriptar(acentos, "llave"), "llave"));
        // A fixed expected value pins the output; five input characters give five output
        // characters.
        assertEquals("5QcG\r", Keycrypt.encriptar("Hola ", "llave"));
    }

    @Test
    public void pc1IdaYVuelta() {
        byte[] clave = "0123456789abcdef".getBytes();
        String cifrado = new PC1().ascii_encrypt128(TEXTO, clave);
        // Each input character becomes two letters from the 16-letter range a–p, so the length
        // doubles.
        assertEquals(TEXTO.length() * 2, cifrado.length());
        assertTrue(cifrado.matches("[a-p]+"));
        assertEquals(TEXTO, new PC1().ascii_decrypt128(cifrado, clave));
    }

    @Test
    public void xorIdaYVuelta() {
        int cifrado = Xor.EncriptarNumero(4321, 0x5A3C);
        assertNotEquals(4321, cifrado);
        assertEquals(4321, Xor.DesencriptarNumero(cifrado, 0x5A3C));
        // 65535 checks that the top of the 16-bit unsigned range survives the round trip.
        assertEquals(65535, Xor.DesencriptarNumero(Xor.EncriptarNumero(65535, 7), 7));
    }
}
