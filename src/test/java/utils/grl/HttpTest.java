/*
 * Before each test, a JDK HttpServer starts on a free loopback port. It serves as the origin for
 * direct downloads and as the proxy for HttpRequest: a proxied request arrives with an absolute
 * URI and a Proxy-Authorization header, which responder records. Body and Content-Type depend on
 * the path suffix. After each test, the server stops and the JVM-wide Authenticator and proxy
 * properties are cleared so they do not leak into later tests.
 */
package utils.grl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** Archivos y HttpRequest contra el HttpServer del JDK en 127.0.0.1 (origen y proxy). */
public class HttpTest {

    /**
     * Binary content is compared byte for byte, so any text conversion on download would show.
     */
    private static final byte[] PDF = {'%', 'P', 'D', 'F', '-', '1', '.', '4', '\n', 0, (byte) 0xE2, (byte) 0x9F, '%', '%', 'E', 'O', 'F'};
    private static final String PAGINA = "<html><body>Tasa de cambio: 7.80</body></html>\nlinea 2";
    /**
     * 5000 'a' characters, made by replacing the NUL characters of a new char array.
     */
    private static final String RELLENO = new String(new char[5000]).replace('\0', 'a');
    /** Mas de un bloque de 4096: comillas tipograficas y "utf-8" al inicio y al final. */
    private static final String LARGA = "<meta charset=\"utf-8\">It\u0092s \u0094ok\u0094" + RELLENO + "It\u0092s charset=utf-8";

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private HttpServer servidor;
    private String base;
    private String proxyAuthorization;
    private boolean uriAbsoluta;

    @Before
    public void iniciar() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the actual one.
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/", this::responder);
        servidor.start();
        base = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/";
    }

    @After
    public void detener() {
        servidor.stop(0);
        Authenticator.setDefault(null);
        for (String p : new String[] {"http.proxySet", "http.proxyHost", "http.proxyPort", "http.nonProxyHosts"})
            System.clearProperty(p);
    }

    private void responder(HttpExchange ex) throws java.io.IOException {
        // Recorded per request and checked by pasoPorElProxy after the call returns.
        proxyAuthorization = ex.getRequestHeaders().getFirst("Proxy-Authorization");
        uriAbsoluta = ex.getRequestURI().isAbsolute();
        String ruta = ex.getRequestURI().getPath();
        boolean pdf = ruta.endsWith(".pdf");
        byte[] cuerpo = pdf ? PDF : (ruta.endsWith("larga.html") ? LARGA : PAGINA).getBytes("UTF-8");
        // firmado.pdf gets a type with a parameter, and sin-tipo.html gets no Content-Type at all;
        // the others get plain text/html or application/pdf.
        if (ruta.endsWith("firmado.pdf"))
            ex.getResponseHeaders().set("Content-Type", "application/pdf; name=firmado.pdf");
        else if (!ruta.endsWith("sin-tipo.html"))
            ex.getResponseHeaders().set("Content-Type", pdf ? "application/pdf" : "text/html");
        // Declaring the exact length sends a fixed-length body rather than a chunked one.
        ex.sendResponseHeaders(200, cuerpo.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(cuerpo);
        }
    }

    @Test
    public void writeTextFileConYSinAppend() throws Exception {
        String dir = carpeta.getRoot().getPath() + File.separator;
        try {
            Archivos.writeTextFile(dir, "bitacora.txt", "uno;");
            // append is a static flag, so it stays set across calls and tests; the finally block
            // resets it.
            Archivos.append = true;
            Archivos.writeTextFile(dir, "bitacora.txt", "dos;");
            assertEquals("uno;dos;", new String(Files.readAllBytes(new File(dir, "bitacora.txt").toPath())));
            Archivos.append = false;
            Archivos.writeTextFile(dir, "bitacora.txt", "tres;");
            assertEquals("tres;", new String(Files.readAllBytes(new File(dir, "bitacora.txt").toPath())));
        } finally {
            Archivos.append = false;
        }
        try {
            // A missing directory makes the write fail with BaseException.
            Archivos.writeTextFile(dir + "no-existe" + File.separator, "x.txt", "x");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertTrue(ex.getStrDescripcion().startsWith("Error de escritura de archivo:"));
        }
    }

    @Test
    public void getURLFileDe127001() throws Exception {
        Archivos archivos = new Archivos();
        // setProperties applies proxy settings JVM-wide; the @After cleanup undoes them.
        archivos.setProperties();
        // 127.0.0.1 no pasa por el proxy de la configuracion
        assertEquals(Collections.singletonList(Proxy.NO_PROXY), ProxySelector.getDefault().select(new URI(base + "estado.pdf")));
        File destino = new File(carpeta.getRoot(), "estado.pdf");
        // The download connects straight to the test server and must save the bytes unchanged.
        archivos.getURLFile(base + "estado.pdf", destino.getPath());
        assertArrayEquals(PDF, Files.readAllBytes(destino.toPath()));
    }

    @Test
    public void autenticadorDelProxy() throws Exception {
        new Archivos().setProperties();
        // After setProperties, the default Authenticator answers proxy requests with a default
        // user unless http.proxyUser is set, as the next step shows.
        PasswordAuthentication pa = Authenticator.requestPasswordAuthentication("proxy", InetAddress.getLoopbackAddress(), 3128,
                "http", "proxy", "basic", null, Authenticator.RequestorType.PROXY);
        assertEquals("webuser", pa.getUserName());
        System.setProperty("http.proxyUser", "cajero");
        try {
            pa = Authenticator.requestPasswordAuthentication("proxy", InetAddress.getLoopbackAddress(), 3128,
                    "http", "proxy", "basic", null, Authenticator.RequestorType.PROXY);
            assertEquals("cajero", pa.getUserName());
        } finally {
            System.clearProperty("http.proxyUser");
        }
    }

    private HttpRequest porProxy() {
        HttpRequest req = new HttpRequest();
        // The proxy host and port point at the test server itself, and the connect timeout is
        // passed as a string.
        req.setProxyDNS("127.0.0.1");
        req.setPuerto(servidor.getAddress().getPort());
        req.setUsuarioProxy("usrproxy");
        req.setPaseUserProxy("pase");
        req.setTimeOutConn("5000");
        return req;
    }

    private void pasoPorElProxy() {
        assertTrue(uriAbsoluta);
        // The header must be Basic plus the Base64 of user:password.
        assertEquals("Basic " + Base64.getEncoder().encodeToString("usrproxy:pase".getBytes()), proxyAuthorization);
    }

    @Test
    public void getWebPageComoStream() throws Exception {
        // This overload returns a Reader over the page, read here line by line.
        BufferedReader br = new BufferedReader(porProxy().GetWebPage(base + "tasas.html"));
        assertEquals("<html><body>Tasa de cambio: 7.80</body></html>", br.readLine());
        assertEquals("linea 2", br.readLine());
        pasoPorElProxy();
    }

    @Test
    public void getWebPageAArchivo() throws Exception {
        File html = new File(carpeta.getRoot(), "tasas.html");
        // The file overload returns true on success, and the page is saved identical in UTF-8.
        assertTrue(porProxy().GetWebPage(base + "tasas.html", html.getPath()));
        assertEquals(PAGINA, new String(Files.readAllBytes(html.toPath()), "UTF-8"));
        pasoPorElProxy();

        File pdf = new File(carpeta.getRoot(), "estado.pdf");
        assertTrue(porProxy().GetWebPage(base + "estado.pdf", pdf.getPath()));
        // The PDF must arrive byte for byte through the proxy as well.
        assertArrayEquals(PDF, Files.readAllBytes(pdf.toPath()));
        pasoPorElProxy();

        // "https" en la consulta, PDF con parametros en el tipo, respuesta sin Content-Type
        assertTrue(porProxy().GetWebPage(base + "firmado.pdf?via=https", pdf.getPath()));
        assertArrayEquals(PDF, Files.readAllBytes(pdf.toPath()));
        assertTrue(porProxy().GetWebPage(base + "sin-tipo.html", html.getPath()));
        assertEquals(PAGINA, new String(Files.readAllBytes(html.toPath()), "UTF-8"));

        // cada bloque recibe los mismos cambios
        assertTrue(porProxy().GetWebPage(base + "larga.html", html.getPath()));
        String guardada = new String(Files.readAllBytes(html.toPath()), "UTF-8");
        // In every 4096-character block, the typographic quote characters become ' and ", and
        // "utf-8" becomes "UTF-8", at both ends of the page.
        assertTrue(guardada.equals("<meta charset=\"UTF-8\">It's \"ok\"" + RELLENO + "It's charset=UTF-8"));
    }

    @Test
    public void getWebPageSinProxy() {
        HttpRequest req = porProxy();
        // With the server stopped, the proxy connection fails and the error names the URL.
        servidor.stop(0);
        try {
            req.GetWebPage(base + "tasas.html");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertEquals("Error al intentar descargar url: " + base + "tasas.html", ex.getStrDescripcion());
        }
    }
}
