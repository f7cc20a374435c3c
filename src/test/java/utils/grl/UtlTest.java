/*
 * Tests the static helpers of utl: formatting a value by column type, checking an IP address
 * against a network and mask, saving, loading and copying files, and converting a TIFF cheque
 * image to JPEG. The default locale is set to US for the class, so numbers format with comma
 * grouping and a dot decimal. File tests write into a per-test temporary folder and use abierto to
 * check that no helper leaves its file open; abierto reads /proc/self/fd, so those checks work
 * only on Linux.
 */
package utils.grl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtlTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @BeforeClass
    public static void localeConComaDeMiles() {
        // The default locale is JVM-wide and is not restored, so it also applies to later tests
        // run in the same JVM.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void valorCampo() throws Exception {
        // Type names match regardless of case, as both "date" and "DATE" appear.
        assertEquals("05/03/2024", utl.valorCampo(FechaHora.GenDate("dd/MM/yyyy", "05/03/2024"), "date"));
        // DOUBLE keeps only the needed decimals (1234.5 gives "1,234.5"); MONEY always shows two,
        // from a String or a double.
        assertEquals("1,234.5", utl.valorCampo("1234.5", "DOUBLE"));
        assertEquals("1,234.50", utl.valorCampo(1234.5, "MONEY"));
        // A blank or null value comes out as two spaces whatever the type.
        assertEquals("  ", utl.valorCampo(" ", "MONEY"));
        assertEquals("  ", utl.valorCampo(null, "DATE"));
        assertEquals("texto", utl.valorCampo("texto", "VARCHAR"));
        try {
            // A String given for DATE is rejected with a wrapped formatting error.
            utl.valorCampo("05/03/2024", "DATE");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertEquals("Error al formatear informacion", ex.getStrDescripcion());
        }
    }

    @Test
    public void ipAceptada() throws Exception {
        assertTrue(utl.IPAceptada("192.168.10.25", "192.168.10.0", "255.255.255.0"));
        assertFalse(utl.IPAceptada("192.168.11.25", "192.168.10.0", "255.255.255.0"));
        // A three-octet address returns false, while a non-numeric octet throws with the address
        // in the description.
        assertFalse(utl.IPAceptada("192.168.10", "192.168.10.0", "255.255.255.0"));
        try {
            utl.IPAceptada("192.168.x.25", "192.168.10.0", "255.255.255.0");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertTrue(ex.getStrDescripcion().contains("192.168.x.25"));
        }
    }

    /** Si el proceso aun tiene abierto el archivo (Linux: /proc/self/fd). */
    private static boolean abierto(String ruta) throws Exception {
        // toRealPath resolves symbolic links so the result compares with the fd link targets; it
        // throws if the file is missing.
        Path real = Paths.get(ruta).toRealPath();
        // Each entry is a symbolic link to something the process holds open; one of them is the
        // listing's own directory handle.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(real);
                } catch (Exception ex) {
                    return false;   // ese fd ya se cerro
                }
            });
        }
    }

    @Test
    public void archivosBinariosYTexto() throws Exception {
        // The trailing separator is needed because the returned path is dir followed directly by
        // the name.
        String dir = carpeta.getRoot().getPath() + File.separator;
        // Bytes 0 and 0xFF would show any text conversion that alters data.
        byte[] datos = {0, 1, 2, (byte) 0xFF, 'a', 'b'};
        String ruta = utl.saveBinaryFile(datos, dir, "datos.bin");
        assertEquals(dir + "datos.bin", ruta);
        assertFalse(abierto(ruta));
        assertArrayEquals(datos, utl.cargaArchivoBin(ruta));
        assertFalse(abierto(ruta));
        utl.copyFile(ruta, dir + "copia.bin");
        assertArrayEquals(datos, utl.cargaArchivoBin(dir + "copia.bin"));
        utl.saveBinaryFile("linea 1\nlinea 2".getBytes(), dir, "texto.txt");
        assertEquals("linea 1\nlinea 2", utl.cargaArchivo(dir + "texto.txt"));
        assertFalse(abierto(dir + "texto.txt"));
        try {
            utl.cargaArchivo(dir + "no-existe.txt");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertTrue(ex.getStrDescripcion().startsWith("Error al cargar archivo: "));
        }
    }

    @Test
    public void genFileChqDeTiffAJpeg() throws Exception {
        // A 1-bit image of 320 by 140, which the JPEG output must keep in size.
        BufferedImage cheque = new BufferedImage(320, 140, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = cheque.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 140);
        g.setColor(Color.BLACK);
        g.drawString("PAGUESE A LA ORDEN DE", 10, 40);
        g.drawRect(5, 5, 309, 129);
        g.dispose();
        ByteArrayOutputStream tiff = new ByteArrayOutputStream();
        // The assertion fails if no TIFF writer is available.
        assertTrue(ImageIO.write(cheque, "tiff", tiff));

        String dir = carpeta.getRoot().getPath() + File.separator;
        String ruta = utl.genFileChq(tiff.toByteArray(), dir, "cheque.jpg");
        assertEquals(dir + "cheque.jpg", ruta);
        assertFalse(abierto(ruta));
        BufferedImage jpeg = ImageIO.read(new File(ruta));
        assertNotNull(jpeg);
        assertEquals(320, jpeg.getWidth());
        assertEquals(140, jpeg.getHeight());
        // & 0xFF keeps the blue byte of the packed pixel, which in a gray image equals its
        // brightness; (5, 70) lies on the drawn border and (160, 100) in white space below the
        // text.
        assertTrue((jpeg.getRGB(5, 70) & 0xFF) < 128);    // el borde negro sigue negro
        assertTrue((jpeg.getRGB(160, 100) & 0xFF) > 128); // el fondo sigue blanco

        try {
            // Bytes that are not an image make decoding fail, reported with the cheque image
            // description.
            utl.genFileChq("no es tiff".getBytes(), dir, "malo.jpg");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertEquals("Error al generar archivo con imagen de cheque", ex.getStrDescripcion());
        }
    }
}
