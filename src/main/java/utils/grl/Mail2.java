/*
 * Sends a single-part mail over SMTP with JavaMail to a TO list and a separate BCC list, each
 * filled from delimited strings and capped at ten addresses. addRecipient and addRecipientBcc fill
 * those lists, the setters set the other fields, and send reads them all. readFile loads a text
 * file into a string that can serve as the body, and main chains the two to send an HTML file.
 */
package utils.grl;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Mail2   extends RespuestaServicio{
	static final int max_recipients = 10 ; 
	static final String priority_high = "High";
	static final String priority_normal = "Normal";
	static final String priority_low = "Low";	
	private String smtpServer;	
	private String[] recipients = new String[max_recipients]; 
	/**
	 * Only the first noRecipientbcc slots are read by send; the rest stay null.
	 */
	private String[] recipientsbcc = new String[max_recipients]; 
	private String subject;
	private String message;
	private String from;
	private String contentType ="text/plain; charset=ISO-8859-1;";
	int noRecipient=0;
	/**
	 * Like noRecipient, it only increments, so repeated calls on one instance accumulate BCC
	 * addresses.
	 */
	int noRecipientbcc=0;
	boolean retornaException=true;
	private String prioridad= priority_high;
	
	
	
	public String getSmtpServer() {
		return smtpServer;
	}
	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}
	public String[] getRecipients() {
		return recipients;
	}
	public void setRecipients(String[] recipients) {
		this.recipients = recipients;
	}
	public String[] getRecipientsbcc() {
		return recipientsbcc;
	}
	public void setRecipientsbcc(String[] recipientsbcc) {
		this.recipientsbcc = recipientsbcc;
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
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public String getPrioridad() {
		return prioridad;
	}
	public void setPrioridad(String prioridad) {
		this.prioridad = prioridad;
	}
	
	/**
	 * Follows the same steps and error mapping as Mail.send, but also sets a BCC list, which goes
	 * to the server without appearing in the message's headers.
	 */
	public void send() throws Exception,BaseException {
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
			
			// Sized by noRecipientbcc, so with no BCC addresses an empty BCC list is set.
			InternetAddress[]  addressTobcc  = new InternetAddress[noRecipientbcc];
			for (int i=0;i<noRecipientbcc;i++){
				addressTobcc[i] = new InternetAddress(recipientsbcc[i]);
			}
			msg.setRecipients(Message.RecipientType.BCC, addressTobcc);
			
			msg.setHeader("X-Priority", prioridad); // prioridad alta/baja
			msg.setSubject(subject);
			msg.setContent(message, contentType);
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

	
	
	public void addRecipient(String recipient ){
		// separadores admitidos: ; , / y espacio
		String[] recipientes =  recipient.split("[;,/ ]");
		for ( String rec : recipientes ){
			if ( (noRecipient<max_recipients) && (rec.trim().length()>0) )
			recipients[noRecipient++] = rec.trim();
		}
	}
	
	/**
	 * Same splitting, trimming and ten-address cap as addRecipient, but applied to the BCC list.
	 */
	public void addRecipientBcc(String recipient ){
		// separadores admitidos: ; , / y espacio
		String[] recipientes =  recipient.split("[;,/ ]");
		for ( String rec : recipientes ){
			if ( (noRecipientbcc<max_recipients) && (rec.trim().length()>0) )
			recipientsbcc[noRecipientbcc++] = rec.trim();
		}
	}
	
	
	
	
	/**
	 * An empty recipient splits to a single blank piece that is skipped, giving zero TO addresses,
	 * so the mail goes to BCC addresses only; a null argument throws inside the try.
	 */
	public int sendMailHTML(String smtpServer,String from,String recipient, String recipientbcc,String subject,String message )throws BaseException{
		try{
			addRecipient(recipient);
			addRecipientBcc(recipientbcc);
			setSubject(subject);
			setFrom(from);
			setMessage(message);
			setSmtpServer(smtpServer);
			setContentType("text/html; charset=ISO-8859-1;");
			send();
		}catch (Exception ex){
			if (retornaException){
				throw new BaseException("Error al intentar enviar e-mail", ex);
			}
			else{
				setCodyResp(1,"Imposible envio de mail :" + ex.getMessage() );
			}
		}
		return get_codigo();
	}
	
	/**
	 * Reads dirpath + "/" + filename line by line with the platform charset and joins the lines
	 * back into one string.
	 */
	public String readFile(String dirpath, String filename)throws BaseException{
		String strfile="";
		try (FileInputStream fstream = new FileInputStream(dirpath+"/"+filename))
		{  
			//obtenemos un objeto de entrada de datos  
			DataInputStream in = new DataInputStream(fstream);  
			BufferedReader br = new BufferedReader(new InputStreamReader(in));  
			String lineaLeida;  
			while ((lineaLeida = br.readLine()) != null)  
			{//Mientras exista información la cargue en la variable
				// Every line, including the last, gets "\n", so CRLF files come back with LF
				// endings and a trailing newline.
				strfile += lineaLeida + "\n";  
			}  
			//cerramos los objetos  
			fstream.close();  
			in.close();  
			br.close();  
		}catch (Exception ex)
		{
			throw new BaseException("Error al intentar leer archivo", ex);
		}
		return strfile;
	}
	
	/**
	 * Loads an HTML file and sends it with an empty TO list to three BCC recipients; errors are
	 * only printed.
	 */
	public static void main(String[] s) {
		try {
			//leer archivo HTML	
			Mail2 oMail = new Mail2();
			String readfile = oMail.readFile("c:\\tmp\\", "despedida.html");
			//setear los parámetros para el envio
			String recipientbcc="usuario1@empresa.example, usuario2@empresa.example, usuario3@empresa.example";
			oMail.sendMailHTML("smtp.empresa.example", "usuario3@empresa.example", "", recipientbcc, "Despedida", readfile);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	
}
