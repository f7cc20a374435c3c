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

    private static final byte[] PDF = {'%', 'P', 'D', 'F', '-', '1', '.', '4', '\n', 0, (byte) 0xE2, (byte) 0x9F, '%', '%', 'E', 'O', 'F'};
    private static final String PAGINA = "<html><body>Tasa de cambio: 7.80</body></html>\nlinea 2";

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private HttpServer servidor;
    private String base;
    private String proxyAuthorization;
    private boolean uriAbsoluta;

    @Before
    public void iniciar() throws Exception {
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
        proxyAuthorization = ex.getRequestHeaders().getFirst("Proxy-Authorization");
        uriAbsoluta = ex.getRequestURI().isAbsolute();
        boolean pdf = ex.getRequestURI().getPath().endsWith(".pdf");
        byte[] cuerpo = pdf ? PDF : PAGINA.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", pdf ? "application/pdf" : "text/html");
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
            Archivos.writeTextFile(dir + "no-existe" + File.separator, "x.txt", "x");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertTrue(ex.getStrDescripcion().startsWith("Error de escritura de archivo:"));
        }
    }

    @Test
    public void getURLFileDe127001() throws Exception {
        Archivos archivos = new Archivos();
        archivos.setProperties();
        // 127.0.0.1 no pasa por el proxy de la configuracion
        assertEquals(Collections.singletonList(Proxy.NO_PROXY), ProxySelector.getDefault().select(new URI(base + "estado.pdf")));
        File destino = new File(carpeta.getRoot(), "estado.pdf");
        archivos.getURLFile(base + "estado.pdf", destino.getPath());
        assertArrayEquals(PDF, Files.readAllBytes(destino.toPath()));
    }

    @Test
    public void autenticadorDelProxy() throws Exception {
        new Archivos().setProperties();
        PasswordAuthentication pa = Authenticator.requestPasswordAuthentication("proxy", InetAddress.getLoopbackAddress(), 3128,
                "http", "proxy", "basic", null, Authenticator.RequestorType.PROXY);
        assertEquals("webuser", pa.getUserName());
    }

    private HttpRequest porProxy() {
        HttpRequest req = new HttpRequest();
        req.setProxyDNS("127.0.0.1");
        req.setPuerto(servidor.getAddress().getPort());
        req.setUsuarioProxy("usrproxy");
        req.setPaseUserProxy("pase");
        req.setTimeOutConn("5000");
        return req;
    }

    private void pasoPorElProxy() {
        assertTrue(uriAbsoluta);
        assertEquals("Basic " + Base64.getEncoder().encodeToString("usrproxy:pase".getBytes()), proxyAuthorization);
    }

    @Test
    public void getWebPageComoStream() throws Exception {
        BufferedReader br = new BufferedReader(porProxy().GetWebPage(base + "tasas.html"));
        assertEquals("<html><body>Tasa de cambio: 7.80</body></html>", br.readLine());
        assertEquals("linea 2", br.readLine());
        pasoPorElProxy();
    }

    @Test
    public void getWebPageAArchivo() throws Exception {
        File html = new File(carpeta.getRoot(), "tasas.html");
        assertTrue(porProxy().GetWebPage(base + "tasas.html", html.getPath()));
        assertEquals(PAGINA, new String(Files.readAllBytes(html.toPath()), "UTF-8"));
        pasoPorElProxy();

        File pdf = new File(carpeta.getRoot(), "estado.pdf");
        assertTrue(porProxy().GetWebPage(base + "estado.pdf", pdf.getPath()));
        assertArrayEquals(PDF, Files.readAllBytes(pdf.toPath()));
        pasoPorElProxy();
    }

    @Test
    public void getWebPageSinProxy() {
        HttpRequest req = porProxy();
        servidor.stop(0);
        try {
            req.GetWebPage(base + "tasas.html");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertEquals("Error al intentar descargar url: " + base + "tasas.html", ex.getStrDescripcion());
        }
    }
}
