/*
 * Writes text to local files and downloads a URL's content to a local file through an HTTP proxy.
 * writeTextFile joins the directory and file name, creates the file if it is missing, and then
 * overwrites or appends according to the shared static append flag. getURLFile first calls
 * setProperties, which sets JVM-wide proxy system properties and installs httpAuthProxy as the
 * default Authenticator, and then copies the URL's content to the destination with commons-io.
 * Exceptions raised in these methods are rethrown wrapped in BaseException.
 */
package utils.grl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class Archivos {

    public Archivos() {
    }

    //metodos de escritura de archivos
    public static boolean append = false;

    /**
     * strDir is joined to strFile with no separator added, so it must end with one: "out/" and
     * "a.txt" give "out/a.txt", but "out" gives "outa.txt".
     */
    public static void writeTextFile(String strDir,String strFile, String aContents) throws BaseException {
        File aFile = new File(strDir+strFile);
        try {
            if (!aFile.exists()) {
                aFile.createNewFile();
            }
            try (Writer output = new BufferedWriter(new FileWriter(aFile, append))) {
                output.write(aContents);
            }
        } catch (Exception ex) {
            throw  new BaseException("Error de escritura de archivo:" + strDir+strFile, ex);
        }
    }

    //Obtener archivo en una URL
    //usuario y clave del proxy: propiedades http.proxyUser y http.proxyPassword del sistema
    public class httpAuthProxy extends Authenticator {
         protected PasswordAuthentication getPasswordAuthentication() {
             return new PasswordAuthentication(System.getProperty("http.proxyUser", "webuser"),
                     System.getProperty("http.proxyPassword", "<proxy-password>").toCharArray());
         }
     }

     /**
      * Changes process-wide state: later HTTP connections in the JVM use this proxy, and any
      * default Authenticator installed earlier is replaced.
      */
     public void setProperties() throws BaseException {
         try{
             System.clearProperty("http.proxySet");
             System.setProperty("http.nonProxyHosts", "127.0.0.1");
             System.setProperty("http.proxySet", "true");
             System.setProperty("http.proxyHost", "172.21.1.161");
             System.setProperty("http.proxyPort", "3128");
             Authenticator.setDefault(new httpAuthProxy());
       }
       catch(Exception ex) {
             throw new BaseException("Asignacion de propiedades, proxy,ssl... ",ex);
       }
     }

     /**
      * Reapplies the proxy settings on every call. copyURLToFile creates missing parent
      * directories and overwrites an existing destination, and a malformed URL fails at new URL
      * and is wrapped like any other error.
      */
     public void getURLFile(String strurl,String strdestination) throws BaseException {
             try {
                 setProperties();
                 URL url=new  URL(strurl);
                 File destination=new File(strdestination);
                 FileUtils.copyURLToFile(url, destination);
             }
             catch (Exception ex) {
                 throw  new BaseException("Error al intentar obtener url file", ex);
             }

     }



     /**
      * Sample run that downloads one document into the working directory and prints any failure
      * instead of propagating it.
      */
     public static void main(String[] args) {
         try {
           Archivos urlFile=new Archivos();
           urlFile.getURLFile("http://www.technology.pitt.edu/Documents/network/unix-timesharing/Secure_UNIX_Linux_FINAL.pdf", "Secure_UNIX_Linux_FINAL.pdf");
         }
         catch (Exception ex) {
             ex.printStackTrace();
         }
     }


}
