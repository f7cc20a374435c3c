/*
 * Checks string helpers: checksums, padding and hex conversion, password-rule checks, character
 * cleanup, charset handling and a file-to-file cleanup. The TemporaryFolder rule gives each test a
 * fresh directory that JUnit deletes afterwards.
 */
package utils.grl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FuncionesStrTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void checksums() throws Exception {
        CRC16 crc = new CRC16();
        crc.update("123456789".getBytes(), 0, 9);
        assertEquals(0x4B37, crc.getValue());           // valor de prueba de CRC-16/MODBUS
        // reset must return the CRC to its initial state, so the same input gives the same value
        // again.
        crc.reset();
        crc.update("123456789".getBytes(), 0, 9);
        assertEquals(0x4B37, crc.getValue());
        assertEquals(String.valueOf(0x4B37), FuncionesStr.genCheckSum16("123456789"));
        // 0xCBF43926 is the standard CRC-32 check value for "123456789"; results come back as
        // decimal strings.
        assertEquals(String.valueOf(0xCBF43926L), FuncionesStr.genCheckSum32("123456789"));
        // sobre el rango de int positivo se escala dentro de el; debajo queda igual
        assertEquals(String.valueOf((long) (0xCBF43926L * 0.4656612870589184 + 0.5)), FuncionesStr.genCheckSum32Pos("123456789"));
        // The checksum of "abc" is below the positive int limit, so the Pos variant leaves it as
        // is.
        String bajo = FuncionesStr.genCheckSum32("abc");
        assertTrue(Long.parseLong(bajo) < 2147483647L);
        assertEquals(bajo, FuncionesStr.genCheckSum32Pos("abc"));
    }

    @Test
    public void rellenosHexYRecortes() throws Exception {
        assertEquals("00042", FuncionesStr.leftPad("42", 5, "0"));
        assertEquals("42   ", FuncionesStr.rigthPad("42", 5, " "));
        // Input longer than the width is returned whole, not cut.
        assertEquals("12345", FuncionesStr.leftPad("12345", 3, "0"));
        assertEquals("486F6C61", FuncionesStr.StrToHex("Hola"));
        assertEquals("Hola", FuncionesStr.HexToStr("486F6C61"));
        // Each character becomes two uppercase hex digits, zero-padded, so newline and tab give 0A
        // and 09.
        assertEquals("0A09", FuncionesStr.StrToHex("\n\t"));
        assertEquals("a\tb", FuncionesStr.HexToStr(FuncionesStr.StrToHex("a\tb")));
        assertEquals("123400", FuncionesStr.ltrim("00123400", '0'));
        // ltrim and rtrim strip only the given character, and only from their own side.
        assertEquals("001234", FuncionesStr.rtrim("00123400", '0'));
        assertEquals("00012345", FuncionesStr.concatZeros(8, "12345"));
        // null is treated as empty and padded fully.
        assertEquals("00000000", FuncionesStr.concatZeros(8, null));
    }

    @Test
    public void reglasDeClave() throws Exception {
        assertTrue(FuncionesStr.ContienePattern("clave2024", "[0-9]"));
        assertFalse(FuncionesStr.ContienePattern("clave", "[0-9]"));
        // A run of at least 3 consecutive increasing characters is needed: 1234 has one, and 124
        // breaks it.
        assertTrue(FuncionesStr.ContieneSecuencia("xx1234yy", 3, "asc"));
        assertFalse(FuncionesStr.ContieneSecuencia("xx124yy", 3, "asc"));
        assertTrue(FuncionesStr.ContieneSecuencia("zyxw", 3, "desc"));
        // Direction matters: an ascending run does not count for "desc".
        assertFalse(FuncionesStr.ContieneSecuencia("1234", 3, "desc"));
    }

    @Test
    public void limpiezaDeCadenas() throws Exception {
        // Accented vowels lose their accents and ñ/Ñ become n/N, keeping their case.
        assertEquals("aeiounNAEU", FuncionesStr.removerCaracteresEspeciales("\u00e1\u00e9\u00ed\u00f3\u00fa\u00f1\u00d1\u00c1\u00c9\u00dc"));
        // Every character outside the allowed set, space included, becomes a space, so " & " turns
        // into three spaces.
        assertEquals("JOSE   PEREZ", FuncionesStr.cropCaracteres("JOSE & PEREZ", "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        assertEquals("12345", FuncionesStr.filterStr("1-23/45", "-/"));
        assertEquals("abcde", FuncionesStr.substringMaxLength("abcdef", 5));
        assertEquals("abcde", FuncionesStr.substringMaxLength("abcde", 5));
        assertEquals("abc", FuncionesStr.substringMaxLength("abc", 5));
        assertEquals("cde", FuncionesStr.copy("abcdef", 2, 5));
        // copy takes begin and end like substring, but clamps an end past the length.
        assertEquals("def", FuncionesStr.copy("abcdef", 3, 99));
        assertEquals("bc", FuncionesStr.mid("abcdef", 1, 3));
        // A start past the length returns the whole string rather than failing.
        assertEquals("abcdef", FuncionesStr.mid("abcdef", 9, 10));
        // Letters without marks, digits and spaces are kept; ñ and punctuation are dropped.
        assertEquals("nN 12", FuncionesStr.limpiaString("n\u00f1N. 1,2"));
    }

    @Test
    public void codificacion() throws Exception {
        assertEquals("hola mundo", FuncionesStr.encodeStr("hola mundo", "US-ASCII"));
        // A character the charset cannot encode comes back as '?'.
        assertEquals("a?o", FuncionesStr.encodeStr("a\u00f1o", "US-ASCII"));
        assertEquals("a\u00f1o", FuncionesStr.encodeStr("a\u00f1o", "ISO-8859-1"));
        assertEquals("\u00f1and\u00fa", FuncionesStr.encodeStr("\u00f1and\u00fa", "UTF-8"));
        assertTrue(FuncionesStr.validUTF8("a\u00f1o \u20ac".getBytes(StandardCharsets.UTF_8)));
        // In ISO-8859-1, ñ is a single byte that is not valid UTF-8; the last case is a multi-byte
        // sequence cut short.
        assertFalse(FuncionesStr.validUTF8("a\u00f1o".getBytes(StandardCharsets.ISO_8859_1)));
        assertFalse(FuncionesStr.validUTF8(new byte[] {(byte) 0xE2, (byte) 0x82}));

        byte[] conBom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'h', 'o'};
        assertEquals("UTF-8", FuncionesStr.getEncoding(new ByteArrayInputStream(conBom)));
        assertEquals("UTF-16LE", FuncionesStr.getEncoding(new ByteArrayInputStream(new byte[] {(byte) 0xFF, (byte) 0xFE, 'h'})));
        ByteArrayInputStream sinBom = new ByteArrayInputStream("hola".getBytes());
        assertNull(FuncionesStr.getEncoding(sinBom));
        // With no BOM found, getEncoding returns null and leaves the stream at its start, so the
        // content can still be read.
        assertEquals('h', sinBom.read());               // el stream vuelve al inicio
    }

    @Test
    public void cropCaracteresArchivo() throws Exception {
        File dir = carpeta.getRoot();
        Files.write(new File(dir, "beneficiarios.txt").toPath(),
                ("  Jos\u00e9 P\u00e9rez & C\u00eda \n"
                + "Mar\u00eda L\u00f3pez #2\n"
                + "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz\n").getBytes());
        // The result goes to salida.txt in the same directory. Each line is uppercased and its
        // accents are removed. Characters outside the set (spaces, &, #, digits) are dropped here
        // rather than turned into spaces. Lines end in CRLF, and the 78-letter line is cut to 60.
        FuncionesStr.cropCaracteresArchivo(dir.getPath(), "beneficiarios.txt", "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        String salida = new String(Files.readAllBytes(new File(dir, "salida.txt").toPath()));
        assertEquals("JOSEPEREZCIA\r\nMARIALOPEZ\r\n"
                + "ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGH\r\n", salida);
    }

    @Test
    public void listaDeValores() throws Exception {
        assertTrue(FuncionesStr.in("b", new String[] {"a", "b"}));
        assertFalse(FuncionesStr.in("c", new String[] {"a", "b"}));
        // valorNulo turns null into an empty string, and nvl treats a whitespace-only value as
        // missing and returns the default.
        assertArrayEquals(new String[] {"", "x"}, new String[] {FuncionesStr.valorNulo(null), FuncionesStr.nvl("  ", "x")});
    }
}
