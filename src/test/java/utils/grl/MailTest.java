/*
 * Exercises the Mail and Mail2 senders and readers against a GreenMail server started once for the
 * class, with every mailbox emptied before each test so that delivery counts start at zero.
 * Sending tests check the return code (0 on success, 1 on failure when exceptions are switched
 * off), wait for delivery through recibidos, and inspect headers, content type and body. The POP3
 * tests deliver a message with an attachment to the one registered account and read it back,
 * either in a single call or through the connect, open folder, fetch, read attachments and close
 * sequence. sendMSG is tested against a plain socket on a free loopback port.
 */
package utils.grl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/** Mail y Mail2 contra GreenMail en 127.0.0.1:25 (SMTP) y 127.0.0.1:110 (POP3), los puertos del codigo. */
public class MailTest {

    /**
     * Used both as the SMTP host and as the POP3 host, since GreenMail serves both protocols on
     * this address.
     */
    private static final String SMTP = "127.0.0.1";
    private static final String DE = "tesoreria@banco.example";
    /**
     * Shared by every test; created and started in iniciar and stopped in detener.
     */
    private static GreenMail greenMail;

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @BeforeClass
    public static void iniciar() {
        // Both ports must be free, and on Unix-like systems binding ports below 1024 usually needs
        // elevated rights.
        greenMail = new GreenMail(new ServerSetup[] {
                new ServerSetup(25, SMTP, ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(110, SMTP, ServerSetup.PROTOCOL_POP3)});
        greenMail.start();
        // The only account that can log in over POP3; the fetching tests deliver to its address,
        // log in with this login and password, and the wrong-password case changes the password to
        // fail.
        greenMail.setUser("usuario@banco.example", "usuario", "clave");
    }

    @AfterClass
    public static void detener() {
        greenMail.stop();
    }

    @Before
    public void vaciarBuzones() throws Exception {
        // Without the purge, messages left by earlier tests would add to the exact counts that
        // recibidos demands.
        greenMail.purgeEmailFromAllMailboxes();
    }

    /**
     * Waits up to 5 seconds for at least cantidad messages, then requires exactly that many.
     * GreenMail stores one copy per recipient, so one send to two addresses counts as 2.
     */
    private static MimeMessage[] recibidos(int cantidad) {
        assertTrue(greenMail.waitForIncomingEmail(5000, cantidad));
        MimeMessage[] mensajes = greenMail.getReceivedMessages();
        assertEquals(cantidad, mensajes.length);
        return mensajes;
    }

    /**
     * Takes the second body part of the multipart content, where the sent attachment is expected;
     * it throws if the message has fewer parts.
     */
    private static Part adjunto(MimeMessage mensaje) throws Exception {
        return ((Multipart) mensaje.getContent()).getBodyPart(1);
    }

    @Test
    public void sendMailYSendMailHtml() throws Exception {
        // Two addresses separated by "; " must become two recipients, hence recibidos(2) and two
        // TO entries.
        assertEquals(0, Mail.sendMail(SMTP, DE, "ana@banco.example; luis@banco.example", "Aviso", "Su saldo es 100.00"));
        MimeMessage m = recibidos(2)[0];
        assertEquals("Aviso", m.getSubject());
        assertEquals(DE, m.getFrom()[0].toString());
        assertEquals(2, m.getRecipients(Message.RecipientType.TO).length);
        assertTrue(m.getContentType().startsWith("text/plain"));
        assertEquals("High", m.getHeader("X-Priority")[0]);
        assertEquals("Su saldo es 100.00", GreenMailUtil.getBody(m));

        // Purged again so that the second send is counted from zero.
        greenMail.purgeEmailFromAllMailboxes();
        // Mixes "," and "/" as separators; the three addresses give three deliveries.
        assertEquals(0, Mail.sendMailHtml(SMTP, DE, "ana@banco.example,luis@banco.example/eva@banco.example", "Aviso", "<b>Saldo</b>"));
        m = recibidos(3)[0];
        assertTrue(m.getContentType().startsWith("text/html"));
        assertEquals("<b>Saldo</b>", GreenMailUtil.getBody(m));
    }

    @Test
    public void cadaEnvioUsaSuServidor() throws Exception {
        Mail otro = new Mail();
        otro.setRetornaException(false);
        // With exceptions switched off a failed connection returns 1; the static send that follows
        // must still reach SMTP, so the server of one call does not carry over to the next.
        assertEquals(1, otro.sendMailHTML("127.0.0.2", DE, "ana@banco.example", "Otro", "<p>Otro</p>"));   // nadie escucha alli
        assertEquals(0, Mail.sendMail(SMTP, DE, "ana@banco.example", "Aviso", "Su saldo es 100.00"));
        recibidos(1);
    }

    @Test
    public void sendMailHTMLYDireccionInvalida() throws Exception {
        // A single space also separates addresses, giving two deliveries.
        assertEquals(0, new Mail().sendMailHTML(SMTP, DE, "ana@banco.example luis@banco.example", "Estado", "<p>Estado</p>"));
        assertTrue(recibidos(2)[0].getContentType().startsWith("text/html"));

        Mail sinExcepcion = new Mail();
        sinExcepcion.setRetornaException(false);
        // The doubled "@" makes the address invalid; without exceptions the result is 1 and the
        // reason is kept in get_respuesta.
        assertEquals(1, sinExcepcion.sendMailHTML(SMTP, DE, "ana@@banco", "Estado", "<p>Estado</p>"));
        assertTrue(sinExcepcion.get_respuesta().startsWith("Imposible envio de mail :"));
        // A default Mail throws BaseException instead of returning 1.
        try {
            new Mail().sendMailHTML(SMTP, DE, "ana@@banco", "Estado", "<p>Estado</p>");
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertEquals("Error al intentar enviar e-mail", ex.getStrDescripcion());
        }
    }

    @Test
    public void sendMailHTMLattached() throws Exception {
        // The file name is padded with spaces, and the attachment is expected to carry it trimmed.
        assertEquals(0, new Mail().sendMailHTMLattached(SMTP, DE, "ana@banco.example", "Estado", "<p>Adjunto</p>",
                new ByteArrayInputStream("saldo: 100.00".getBytes()), " notas.txt "));
        Part parte = adjunto(recibidos(1)[0]);
        assertEquals("notas.txt", parte.getFileName());
        assertEquals(Part.ATTACHMENT, parte.getDisposition());
        assertEquals("saldo: 100.00", new String(parte.getInputStream().readAllBytes()));
    }

    @Test
    public void fetchingMessagesGuardaElAdjuntoDeTexto() throws Exception {
        // Delivered to the registered account so the POP3 read finds it; the CRLF content checks
        // that the saved file matches byte for byte.
        new Mail().sendMailHTMLattached(SMTP, DE, "usuario@banco.example", "Notas", "<p>Notas</p>",
                new ByteArrayInputStream("linea 1\r\nlinea 2".getBytes()), "notas.txt");
        recibidos(1);
        File carpetaCodigo = new File("c:\\tmp\\attachments\\");   // ruta relativa fuera de Windows
        File guardado = new File(carpetaCodigo, "notas.txt");
        // mkdirs returns false when the directory already exists, so isDirectory accepts that
        // case.
        assertTrue(carpetaCodigo.mkdirs() || carpetaCodigo.isDirectory());
        try {
            // Expected to log in over POP3 and save the attachment under its own name in that
            // directory.
            Mail.fetchingMessages(SMTP, "usuario", "clave", "INBOX");
            assertEquals("linea 1\r\nlinea 2", new String(Files.readAllBytes(guardado.toPath())));
        } finally {
            // Runs even when the assertion fails; deleting the directory only succeeds once it is
            // empty.
            guardado.delete();
            carpetaCodigo.delete();
        }
    }

    @Test
    public void lecturaPOP3PasoAPaso() throws Exception {
        new Mail().sendMailHTMLattached(SMTP, DE, "usuario@banco.example", "Notas", "<p>Notas</p>",
                new ByteArrayInputStream("saldo: 100.00".getBytes()), "notas.txt");
        recibidos(1);
        // The server, login, password and protocol must be set before connectPOP3Server, and
        // openFolder must come before fetchMessages.
        Mail pop = new Mail();
        pop.setPopserver(SMTP);
        pop.setUsuario("usuario");
        pop.setContrasenia("clave");
        pop.setProtocol("pop3");
        pop.connectPOP3Server();
        pop.openFolder("INBOX");
        Message[] mensajes = pop.fetchMessages();
        assertEquals(1, mensajes.length);
        assertEquals("Notas", mensajes[0].getSubject());
        // Keyed by attachment file name.
        HashMap<String, InputStream> adjuntos = pop.getAttachments(mensajes[0]);
        assertEquals(1, adjuntos.size());
        assertEquals("saldo: 100.00", new String(adjuntos.get("notas.txt").readAllBytes()));
        pop.closeStorePOP3();

        // A new Mail has no folder open; the description is found on the wrapped error from
        // getInitError.
        try {
            new Mail().fetchMessages();
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertEquals("No ha seleccionado ning\u00fan folder para leer mensajes", ex.getInitError().getStrDescripcion());
        }
        // Reusing the object with a wrong password makes the connection fail with BaseException.
        pop.setContrasenia("otra");
        try {
            pop.connectPOP3Server();
            fail("debio lanzar BaseException");
        } catch (BaseException ex) {
            assertEquals("Error al intentar conectar a servidor pop3", ex.getStrDescripcion());
        }
    }

    @Test
    public void sendMSG() throws Exception {
        // Port 0 picks a free port; the backlog of 1 and loopback binding suffice for one
        // connection.
        try (ServerSocket servidor = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread atiende = new Thread(() -> {
                try (Socket s = servidor.accept()) {
                    // The request "CONSULTA|0012345" is 16 bytes; the loop reads until all 16
                    // arrive, since one read may return fewer.
                    byte[] pedido = new byte[16];
                    int leidos = 0;
                    InputStream in = s.getInputStream();
                    while (leidos < pedido.length)
                        leidos += in.read(pedido, leidos, pedido.length - leidos);
                    OutputStream out = s.getOutputStream();
                    // substring(9) drops "CONSULTA|", leaving "0012345", so the reply is
                    // "RESP|0012345|OK", which sendMSG must return as is.
                    out.write(("RESP|" + new String(pedido, "UTF-8").substring(9) + "|OK").getBytes("UTF-8"));
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            });
            atiende.start();
            assertEquals("RESP|0012345|OK", Mail.sendMSG("127.0.0.1", String.valueOf(servidor.getLocalPort()), "CONSULTA|0012345"));
            // Bounded wait so a stuck server thread cannot hang the test.
            atiende.join(5000);
        }
        String cerrado;
        // Opening and closing a socket yields a port with most likely no listener; sendMSG must
        // then return text containing "mail error:" instead of throwing.
        try (ServerSocket libre = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            cerrado = String.valueOf(libre.getLocalPort());
        }
        assertTrue(Mail.sendMSG("127.0.0.1", cerrado, "CONSULTA").contains("mail error:"));
    }

    @Test
    public void mail2ConCopiaOcultaYReadFile() throws Exception {
        // readFile must return the file content unchanged, newlines included.
        File html = carpeta.newFile("despedida.html");
        Files.write(html.toPath(), "<html>\n<body>Hasta\npronto</body>\n</html>\n".getBytes());
        Mail2 mail2 = new Mail2();
        String cuerpo = mail2.readFile(carpeta.getRoot().getPath(), "despedida.html");
        assertEquals("<html>\n<body>Hasta\npronto</body>\n</html>\n", cuerpo);

        // The fourth argument is the comma-separated hidden copy list; with one TO address that
        // makes three deliveries.
        assertEquals(0, mail2.sendMailHTML(SMTP, DE, "ana@banco.example", "b1@banco.example, b2@banco.example", "Despedida", cuerpo));
        MimeMessage m = recibidos(3)[0];
        // Hidden copy recipients must not appear in the delivered headers.
        assertNull(m.getRecipients(Message.RecipientType.BCC));
        assertEquals("ana@banco.example", m.getRecipients(Message.RecipientType.TO)[0].toString());
        // Looks up each recipient's inbox through GreenMail's managers, so every TO and hidden
        // copy address must hold exactly one message.
        for (String destino : new String[] {"ana@banco.example", "b1@banco.example", "b2@banco.example"})
            assertEquals(destino, 1, greenMail.getManagers().getImapHostManager()
                    .getInbox(greenMail.getManagers().getUserManager().getUserByEmail(destino)).getMessageCount());
        assertTrue(m.getContentType().startsWith("text/html"));
        // trim drops the file's final newline, which the delivered body lacks.
        assertEquals(cuerpo.trim(), GreenMailUtil.getBody(m).replace("\r\n", "\n"));   // SMTP lleva CRLF
    }
}
