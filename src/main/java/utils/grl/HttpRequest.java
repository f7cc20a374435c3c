/*
 * Downloads a URL through an HTTP proxy, sending Basic Proxy-Authorization built from the
 * configured user and password. Callers must set the proxy host, port, credentials and timeOutConn
 * first; the default timeOutConn of "" fails Integer.parseInt, so every request then ends in
 * BaseException. One method hands back a reader over the response; the other saves the body to a
 * file, copying raw bytes for PDF responses and rewriting text for everything else. Each call
 * overwrites the instance's proxy, URL and connection fields, so one instance holds only the
 * latest request.
 */
package utils.grl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.codec.binary.Base64;

public class HttpRequest {

	private URL url=null;
	private Proxy proxy=null;
	private int puerto=0;
	private String proxyDNS="";
	private HttpURLConnection urlConn=null;
	private BufferedReader  bfReader=null;
	private BufferedWriter bfWriter;
	private HttpsURLConnection  httpsCon=null;
	private String usuarioProxy="";
	private String paseUserProxy="";
	private String timeOutConn="";
	private static final int binaryBlockSize = 256;
	private static final int blockSize = 4096;
	/**
	 * Chosen from Const.os_version: ISO-8859-1 when it contains lower-case "windows", otherwise
	 * UTF-8. The same value decodes responses and is written into text bodies.
	 */
	private static final String encoding = (Const.os_version.indexOf("windows")==-1?"UTF-8":"ISO-8859-1"); 
		
	public int getPuerto() {
		return puerto;
	}
	public void setPuerto(int puerto) {
		this.puerto = puerto;
	}
	public String getProxyDNS() {
		return proxyDNS;
	}
	public void setProxyDNS(String proxyDNS) {
		this.proxyDNS = proxyDNS;
	}	
	public String getUsuarioProxy() {
		return usuarioProxy;
	}
	public void setUsuarioProxy(String usuarioProxy) {
		this.usuarioProxy = usuarioProxy;
	}
	public String getPaseUserProxy() {
		return paseUserProxy;
	}
	public void setPaseUserProxy(String paseUserProxy) {
		this.paseUserProxy = paseUserProxy;
	}
	public String getTimeOutConn() {
		return timeOutConn;
	}
	public void setTimeOutConn(String timeOutConn) {
		this.timeOutConn = timeOutConn;
	}
	/**
	 * The connection is left open and the caller owns the returned reader and must close it.
	 */
	public InputStreamReader GetWebPage(String urlPost) throws BaseException{
		try{
			proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.proxyDNS,this.puerto));			
	    	url = new URL(urlPost);
	    	if(url.getProtocol().equalsIgnoreCase("https")){
	    		httpsCon = (HttpsURLConnection)url.openConnection(proxy);
	    		urlConn = httpsCon;
	    	}else{
	    		urlConn = (HttpURLConnection) url.openConnection(proxy);
	    	}
	    	    	
	    	//atributos de autenticación
	        String encodeStr = this.usuarioProxy+":"+this.paseUserProxy;
	    	String encoded = new String(Base64.encodeBase64(encodeStr.getBytes()));
	        urlConn.setRequestProperty("Proxy-Authorization", "Basic " + encoded);	    	
	        
	        urlConn.setRequestMethod("GET");
	        // The one string sets both timeouts, in milliseconds; it must parse as an int.
	        urlConn.setConnectTimeout(Integer.parseInt(timeOutConn));
	        urlConn.setReadTimeout(Integer.parseInt(timeOutConn));
	        urlConn.setDoOutput(false);
	        
	        return new InputStreamReader(urlConn.getInputStream(),encoding);
		}catch(Exception ex){
			throw new BaseException("Error al intentar descargar url: "+ urlPost,ex);
		}
	}
	
	
	public boolean GetWebPage(String urlPost, String pathFile) throws BaseException{
		try{
			proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.proxyDNS,this.puerto));			
	    	url = new URL(urlPost);
	    	if(url.getProtocol().equalsIgnoreCase("https")){
	    		httpsCon = (HttpsURLConnection)url.openConnection(proxy);
	    		urlConn = httpsCon;
	    	}else{
	    		urlConn = (HttpURLConnection) url.openConnection(proxy);
	    	}
	    	    	
	    	//atributos de autenticación
	        String encodeStr = this.usuarioProxy+":"+this.paseUserProxy;
	    	String encoded = new String(Base64.encodeBase64(encodeStr.getBytes()));
	        urlConn.setRequestProperty("Proxy-Authorization", "Basic " + encoded);	    	
	        
	        urlConn.setRequestMethod("GET");
	        urlConn.setConnectTimeout(Integer.parseInt(timeOutConn));
	        urlConn.setReadTimeout(Integer.parseInt(timeOutConn));
	        urlConn.setDoOutput(false);
	        
			// sin Content-Type, o con parametros (application/pdf; name=...)
			if(String.valueOf(urlConn.getContentType()).toLowerCase().startsWith("application/pdf")){	
				
		        try (InputStream in = urlConn.getInputStream();
    			     OutputStream out = new FileOutputStream(pathFile)){
	    		int numLee = 0;
	    		byte[] buffer = new byte[HttpRequest.binaryBlockSize];
	    		// Stops when read returns 0 or -1; bytes are copied unchanged.
	    		while ( (numLee = in.read(buffer)) > 0 ){ 
	    		    out.write(buffer, 0, numLee);
	    		}
		        }
	    		return true;
		    }else{	        
		        try (InputStreamReader stream = new InputStreamReader(urlConn.getInputStream(),encoding);
		             FileWriter archivo = new FileWriter(new File(pathFile))){
		        bfReader = new BufferedReader(stream);
		        bfWriter = new BufferedWriter(archivo);
		        int bytesLeidos = 0; String msjResp="";
		        char buffer[] = new char[HttpRequest.blockSize];
		        while ((bytesLeidos = bfReader.read(buffer,0,HttpRequest.blockSize)) != -1) {
		        	// cada bloque, lleno o no, recibe los mismos cambios
		        	msjResp = new String(buffer, 0, bytesLeidos).replace("utf-8", encoding);
		        	msjResp = msjResp.replaceAll("\u0094", "\"");
		        	msjResp = msjResp.replaceAll("\u0091", "'");
		        	msjResp = msjResp.replaceAll("\u0092", "'");
		        	bfWriter.write(msjResp);
				}
		        // FileWriter writes with the platform default charset, so the file's bytes may
		        // differ from the response's.
		        bfWriter.flush();
		        }
		        return true;
		    }
		}catch(Exception ex){
			ex.printStackTrace();
			throw new BaseException("Error al intentar descargar url: "+ urlPost,ex);
		}
	}	

}
