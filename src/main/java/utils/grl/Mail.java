/*
 * Sends plain-text or HTML mail over SMTP with JavaMail, optionally with one binary attachment,
 * and reads a POP3 mailbox to save plain-text attachments to disk; a raw socket request helper is
 * also included. Each instance holds the message settings that addRecipient and the setters fill
 * in and that send or sendMultiPart then read. The static helpers build a fresh instance for each
 * call. The instance helpers reuse this object, so recipients accumulate between calls. The POP3
 * path shares store and folder across calls and needs this order: connectPOP3Server, openFolder,
 * fetchMessages, closeStorePOP3.
 */
package utils.grl;

import com.sun.mail.pop3.POP3Store;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Error reporting goes through RespuestaServicio: when retornaException is false, the send helpers
 * call setCodyResp(1, text) instead of throwing, and then return get_codigo().
 */
public class Mail  extends RespuestaServicio{
	/**
	 * Caps both the recipients array and addRecipient; any address after the tenth is dropped
	 * without error.
	 */
	static final int max_recipients = 10 ; 
	static final String priority_high = "High";
	static final String priority_normal = "Normal";
	static final String priority_low = "Low";	
	/**
	 * Only the first noRecipient slots are read by send and sendMultiPart; the remaining slots
	 * stay null.
	 */
	String recipients[] = new String[max_recipients]; 
	String subject;
	String message;
	String from;
	String contentType ="text/plain; charset=ISO-8859-1;";
	String smtpServer;
	/**
	 * The string is written as-is into the X-Priority header, for example "High".
	 */
	String prioridad= priority_high;
	/**
	 * Only increments; nothing here resets it, so every addRecipient call on the same instance
	 * adds to the earlier addresses.
	 */
	int noRecipient=0;
	boolean retornaException=true;

	/**
	 * store, pop3 and folder are set by connectPOP3Server and openFolder and are read by
	 * fetchMessages and closeStorePOP3; pop3 is the same object as store, cast to its POP3 type.
	 */
	Store store;
	POP3Store pop3;	
	Folder folder;
	String protocol;
	String popserver;
	String usuario;
	String contrasenia;
	/**
	 * Optional attachment content for sendMultiPart; null means the message carries the text part
	 * only.
	 */
	InputStream inputStream;
	String filename;
	
        

	/**
	 * Builds a new Session from smtpServer, addresses the message from from to the first
	 * noRecipient recipients, then sends message as a single body with contentType.
	 */
	public void send() throws Exception,BaseException {
		try{
			boolean debug = false;
			//Utilizo el Host correspondiente para enviar el mail
			Properties props = new Properties();
			props.put("mail.smtp.host", smtpServer);
			// Both values are in milliseconds, so a stalled connect or read fails after 5 seconds.
			props.put("mail.smtp.connectiontimeout", 5000);
			props.put("mail.smtp.timeout", 5000);
			Session session = Session.getInstance(props, null);
			session.setDebug(debug);
			Message msg = new MimeMessage(session);
			// Parsea el email para evitar errores en el servidor
			InternetAddress  addressFrom = new InternetAddress(from);
			msg.setFrom(addressFrom);
			// Sized by noRecipient, so if no recipient was added an empty TO list is set.
			InternetAddress[]  addressTo  = new InternetAddress[noRecipient];
			for (int i=0;i<noRecipient;i++){
				addressTo[i] = new InternetAddress(recipients[i]);
			}
			msg.setRecipients(Message.RecipientType.TO, addressTo);
			msg.setHeader("X-Priority", prioridad); // prioridad alta/baja
			msg.setSubject(subject);
			msg.setContent(message, contentType);
			Transport.send(msg);
		}
		catch(MessagingException mex)	{		
			// A bad address raises AddressException, a MessagingException subclass, so it lands
			// here. The plain Exception thrown here escapes directly, because the sibling catch
			// below does not catch it. " nc" is appended when there is no cause.
			throw new Exception("Error al intentar enviar mail: " + mex.getMessage() +
					(mex.getCause()!=null ? mex.getCause().getMessage(): " nc"));
		}
		catch(Exception ex) { 
			// Reached only for non-Messaging failures, such as a null field causing a
			// NullPointerException.
			throw new BaseException("Error al intentar enviar mail(MessagingException):", ex);
		}
	}


	/**
	 * Same addressing as send, but the content is a MimeMultipart: the text part always comes
	 * first, and an attachment part follows only when inputStream is set.
	 */
	public void sendMultiPart() throws Exception,BaseException {
		try{
			boolean debug = false;
			//Utilizo el Host correspondiente para enviar el mail
			Properties props = new Properties();
			props.put("mail.smtp.host", smtpServer);
			props.put("mail.smtp.connectiontimeout", 5000);
			props.put("mail.smtp.timeout", 5000);
			Session session = Session.getInstance(props, null);
			session.setDebug(debug);
			Message msg = new MimeMessage(session);
			// Parsea el email para evitar errores en el servidor
			InternetAddress  addressFrom = new InternetAddress(from);
			msg.setFrom(addressFrom);
			InternetAddress[]  addressTo  = new InternetAddress[noRecipient];
			for (int i=0;i<noRecipient;i++){
				addressTo[i] = new InternetAddress(recipients[i]);
			}
			msg.setRecipients(Message.RecipientType.TO, addressTo);
			msg.setHeader("X-Priority", prioridad); // prioridad alta/baja
			
			Multipart multipart = new MimeMultipart();
			BodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setContent(message, contentType);
			multipart.addBodyPart(messageBodyPart);

			if(this.inputStream!=null){
				BodyPart attachment = new MimeBodyPart();
				// ByteArrayDataSource reads the whole stream into memory here, so the stream is
				// consumed before Transport.send runs.
				DataSource ds = new ByteArrayDataSource(inputStream, "application/octet-stream");
				attachment.setDataHandler(new DataHandler(ds));
				// The filename is passed through FuncionesStr.nvl with an empty default and then
				// trimmed, so surrounding spaces never reach the header.
				attachment.setFileName(FuncionesStr.nvl(filename, "").trim());
				multipart.addBodyPart(attachment);
			}

			msg.setSubject(subject);
			msg.setContent(multipart);
			
			Transport.send(msg);
		}
		catch(MessagingException mex)	{		
			throw new Exception("Error al intentar enviar mail: " + mex.getMessage() +
					(mex.getCause()!=null ? mex.getCause().getMessage(): " nc"));
		}
		catch(Exception ex) { 
			throw new BaseException("Error al intentar enviar mail(MessagingException):", ex);
		}
	}	


	/**
	 * Configures and sends through a throwaway instance. On success it returns that instance's
	 * get_codigo().
	 */
	public static int sendMail(String smtpServer,String from,String recipient,String subject,String message )throws BaseException{

		Mail oMail = new Mail();
		try{
			oMail.addRecipient(recipient);
			oMail.setSubject(subject);
			oMail.setFrom(from);
			oMail.setMessage(message);
			oMail.setSmtpServer(smtpServer);
			oMail.setContenteType("text/plain; charset=ISO-8859-1;");
			oMail.send();
		}catch (Exception ex){
			// oMail is new, so retornaException is still true at this point and any failure is
			// rethrown as BaseException.
			if (oMail.retornaException){
				throw new BaseException("Error al intentar enviar e-mail", ex);
			}
			else{
				oMail.setCodyResp(1,"Imposible envio de mail :" + ex.getMessage() );
			}
		}
		return oMail.get_codigo();
	}       

	/**
	 * Works on this instance, so recipients added by earlier calls are sent to again along with
	 * recipient.
	 */
	public int sendMailHTML(String smtpServer,String from,String recipient,String subject,String message )throws BaseException{
		try{
			this.addRecipient(recipient);
			this.setSubject(subject);
			this.setFrom(from);
			this.setMessage(message);
			this.setSmtpServer(smtpServer);
			this.setContenteType("text/html; charset=ISO-8859-1;");
			this.send();
		}catch (Exception ex){
			if (retornaException){
				throw new BaseException("Error al intentar enviar e-mail", ex);
			}
			else{
				this.setCodyResp(1,"Imposible envio de mail :" + ex.getMessage() );
			}
		}
		return this.get_codigo();
	}

	/**
	 * HTML variant that goes through sendMultiPart; contenido becomes the attachment and filename
	 * becomes its name.
	 */
	public int sendMailHTMLattached(String smtpServer,String from,String recipient,String subject,String message, InputStream contenido, String filename)throws BaseException{
		try{
			this.addRecipient(recipient);
			this.setSubject(subject);
			this.setFrom(from);
			this.setMessage(message);
			this.setSmtpServer(smtpServer);
			this.setContenteType("text/html; charset=ISO-8859-1;");
			this.setInputStream(contenido);
			this.setFilename(filename);
			this.sendMultiPart();
		}catch (Exception ex){
			if (retornaException){
				throw new BaseException("Error al intentar enviar e-mail", ex);
			}
			else{
				this.setCodyResp(1,"Imposible envio de mail :" + ex.getMessage() );
			}
		}
		return this.get_codigo();
	}

	
	/**
	 * Same as sendMail, but with an HTML content type.
	 */
	public static int sendMailHtml(String smtpServer,String from,String recipient,String subject,String message )throws BaseException{
		Mail oMail = new Mail();
		try{
			oMail.addRecipient(recipient);
			oMail.setSubject(subject);
			oMail.setFrom(from);
			oMail.setMessage(message);
			oMail.setSmtpServer(smtpServer);
			oMail.setContenteType("text/html; charset=ISO-8859-1;");
			oMail.send();
		}catch (Exception ex){
			if (oMail.retornaException){
				throw new BaseException("Error al intentar enviar e-mail", ex);
			}
			else{
				oMail.setCodyResp(1,"Imposible envio de mail :" + ex.getMessage() );
			}
		}
		return oMail.get_codigo();
	}



	public void addRecipient(String recipient ){
		// separadores admitidos: ; , / y espacio
		String[] recipientes =  recipient.split("[;,/ ]");
		for ( String rec : recipientes ){
			if ( (noRecipient<max_recipients) && (rec.trim().length()>0) )
			recipients[noRecipient++] = rec.trim();
		}
	}
	
	
	/**
	 * Maps attachment file names to their content streams, taking only top-level parts whose
	 * disposition is attachment (case-insensitive).
	 */
	public HashMap<String, InputStream> getAttachments(Message message) throws BaseException {
		HashMap<String, InputStream> attachments = new HashMap<String, InputStream>();
		try {
		    // A message that is not multipart throws ClassCastException here, which is swallowed,
		    // so the method returns an empty map.
		    Multipart multipart = (Multipart) message.getContent();
		    for (int i = 0; i < multipart.getCount(); i++) {
		        BodyPart bodyPart = multipart.getBodyPart(i);
		        if (!Part.ATTACHMENT.equalsIgnoreCase(bodyPart.getDisposition())) {
		            continue; // dealing with attachments only
		        }
		        InputStream is = bodyPart.getInputStream();
		        // Two attachments with the same name keep only the later stream; a null name is
		        // stored under a null key.
		        attachments.put(bodyPart.getFileName(), is);
		    }
		}catch (Exception ex){
			// ante un error se devuelven los adjuntos leidos hasta ese momento
		}
		return attachments;
	}
	
	
	
	
	/**
	 * Opens the store named by protocol and logs in to popserver with usuario and contrasenia.
	 */
	public void connectPOP3Server()throws BaseException{
		try {
			Properties properties = System.getProperties();
			// This changes the JVM-wide system properties, so any later Session built from them
			// also has the POP3 TOP command disabled.
			properties.setProperty("mail.pop3.disabletop", "true");
			Session session = Session.getInstance(properties);
			store = session.getStore(protocol);
			// protocol must yield a POP3Store, for example "pop3"; any other store type fails the
			// cast, and the failure is wrapped in BaseException.
			pop3 = (POP3Store)store;	
			pop3.connect(popserver,usuario,contrasenia);
		} catch (Exception ex) {
			throw new BaseException("Error al intentar conectar a servidor pop3", ex);
		}
	}


	/**
	 * Needs connectPOP3Server first; otherwise store is null and the NullPointerException comes
	 * back wrapped. READ_ONLY means nothing is deleted or flagged.
	 */
	public void openFolder(String foldername) throws BaseException{
		try {
			folder = store.getFolder(foldername);
			folder.open(Folder.READ_ONLY);
		} catch (Exception ex) {
			throw new BaseException("Error al intentar abrir folder pop3", ex);
		}
	}
	
	
	public Message[] fetchMessages() throws BaseException{
		try {
			if (folder==null) throw new Exception("No ha seleccionado ningún folder para leer mensajes");
			return folder.getMessages();
		} catch (Exception ex) {
			throw new BaseException("Error al intentar obtener mensajes", ex);
		}
	}
	
	
	/**
	 * close(false) closes the folder without expunging. If no folder was opened, the
	 * NullPointerException is raised before store.close runs, so the store stays open.
	 */
	public void closeStorePOP3() throws BaseException{
		try {
			folder.close(false);
			store.close();
		} catch (Exception ex) {
			throw new BaseException("Error al intentar cerrar servidor pop3", ex);
		}
	}
	
	
	
	/**
	 * Runs the full POP3 sequence. For each message it prints the sent date and then saves every
	 * attachment that FileUtils identifies as text/plain into a fixed directory.
	 */
	public static void fetchingMessages(String popserver, String usuario, String contrasenia, String foldername) throws BaseException{
		try {
			Mail oMail = new Mail();
			oMail.setPopserver(popserver);
			oMail.setUsuario(usuario);
			oMail.setContrasenia(contrasenia);
			oMail.setProtocol("pop3");
			
			oMail.connectPOP3Server();
			oMail.openFolder(foldername);
			
			Message[] message = oMail.fetchMessages();
			
			try {
			   for (int i = 0; i < message.length; i++)  {
			    	System.out.println(message[i].getSentDate());
			    	HashMap<String, InputStream> attachments = oMail.getAttachments(message[i]);

			    	Iterator<String> it = attachments.keySet().iterator();
			    	  while (it.hasNext()) {
			    	    String filename = it.next();
			    	    InputStream is = attachments.get(filename);
			    	    String type = FileUtils.getFileType(filename, is);
			    	    if (type.equals("text/plain")){
			    	    	String carpeta = "c:\\tmp\\attachments\\";
			    	    	// String.valueOf turns a null attachment name into the file name
			    	    	// "null".
			    	    	File destino = new File(carpeta, String.valueOf(filename));
			    	    	// Skips any name whose canonical path falls outside carpeta, such as
			    	    	// "..\\x.txt". Appending the separator also stops a sibling folder
			    	    	// like "attachments2" from matching the prefix.
			    	    	if (!destino.getCanonicalPath().startsWith(new File(carpeta).getCanonicalPath() + File.separator)) {
			    	    		continue;
			    	    	}
			    		    FileUtils.saveFile(destino.getPath(), is);
			    	    	System.out.println(i + ": " + message[i].getFrom()[0] + "\t" + message[i].getSubject() );
			                System.out.print(type);
			    	    }
			    	 }
			    	  	
			    }
			} finally {
			   // Closes the folder and store even when the loop throws, but this is only reached
			   // after connect and openFolder have both succeeded.
			   oMail.closeStorePOP3();
			}
		}catch (Exception ex){
			throw new BaseException("Error al intentar obtener mensajes", ex);
		}	
	
	}
	
	
	
	/* Setters --- Getters*/

	public String[] getRecipients() {
		// Returns the internal array itself, so changes the caller makes show up in later sends.
		return recipients;
	}


	public void setRecipients(String[] recipients) {
		// noRecipient is left unchanged, so send reads only that many leading entries of the new
		// array.
		this.recipients = recipients;
	}


	public String getSubject() {
		return subject;
	}


	public void setSubject(String subject) {
		this.subject = subject;
	}


	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public String getFrom() {
		return from;
	}


	public void setFrom(String from) {
		this.from = from;
	}


	public String getContentType() {
		return contentType;
	}


	public void setContenteType(String contentType) {
		this.contentType = contentType;
	}


	public String getSmtpServer() {
		return smtpServer;
	}


	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}
 
	
	
	/**
	 * Writes testMsg in UTF-8 to ip:port and returns everything the peer sends back; the result is
	 * not tied to mail at all.
	 */
	public static String sendMSG(String ip,String port,String testMsg){
		String line ="nm";
		try (Socket requestSocket = new Socket(ip, Integer.parseInt(port))){

			System.out.println("Connected to localhost in port xyz");
			BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(requestSocket.getOutputStream(), "UTF8"));
			wr.write(testMsg);
			wr.flush();
			
			
			// Reads with the platform default charset, while the request was written in UTF-8.
			BufferedReader rd = new BufferedReader(new InputStreamReader(requestSocket.getInputStream()));
			
			
			String msjResp="";
			int i;
			int bytesLeidos=0,sizeBlock=4*1024;
			char[] buffer = new char[sizeBlock];
			
			// lee la respuesta completa por bloques hasta fin de stream
			while( (bytesLeidos = rd.read(buffer,0,sizeBlock)) != -1){
				// Both branches append exactly the count of chars read. For example, 5000 chars
				// arriving as reads of 4096 and 904 are appended first as a full block and then
				// char by char.
				if ( bytesLeidos== sizeBlock ){	
					msjResp+=new String(buffer);
				}
				else{
					for(i=0;i<bytesLeidos;i++){
						msjResp+=buffer[i];
					}
				}
			}	
			
			line = msjResp;
			
			wr.close();
			rd.close();
			System.out.println("fin:"+line);	
		}catch( Exception ex ){
			// On any failure, including a non-numeric port, the returned text becomes the
			// SATStackTraceHtml output instead of a response.
			System.out.println(line=(new BaseException("mail error:",ex)).SATStackTraceHtml());
		}
		return line;
	}


	
	
	
	
	
	public static void main(String[] s)throws BaseException{
	}


	public boolean isRetornaException() {
		return retornaException;
	}


	/**
	 * False makes the send helpers report failure through setCodyResp(1, …) instead of throwing.
	 */
	public void setRetornaException(boolean retornaException) {
		this.retornaException = retornaException;
	}


	public String getPrioridad() {
		return prioridad;
	}


	public void setPrioridad(String prioridad) {
		this.prioridad = prioridad;
	}
	
	
	/*Getters y setters para POP3*/


	public String getProtocol() {
		return protocol;
	}


	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}


	public String getPopserver() {
		return popserver;
	}


	public void setPopserver(String popserver) {
		this.popserver = popserver;
	}


	public String getUsuario() {
		return usuario;
	}


	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}


	public String getContrasenia() {
		return contrasenia;
	}


	public void setContrasenia(String contrasenia) {
		this.contrasenia = contrasenia;
	}


	/**
	 * Read by sendMultiPart; null means no attachment part is added.
	 */
	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
		
	}


	public void setFilename(String filename) {
		this.filename = filename;
		
	}
}
