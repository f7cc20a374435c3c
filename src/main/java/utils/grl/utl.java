/*
 * Static, independent helpers: format a value by a type name, read whole files into memory, test
 * an IPv4 address against a subnet and mask, convert TIFF bytes to a JPEG file, write bytes to a
 * file, substitute nulls and copy files. Most wrap any failure in a BaseException with the
 * original cause, while copyFile lets IOException through.
 */
package utils.grl;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.JPEGEncodeParam;

import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

public class utl {
	
    /**
     * A null or blank value becomes two spaces before the type is looked at. The type name is
     * compared case-insensitively, and an unknown type returns the value unchanged.
     */
    public static Object valorCampo( Object valorCampo, String tCampo) throws BaseException {
            try {
            	if( valorCampo == null || valorCampo.toString().trim().equals("") )
                    return  "  ";
            	else if(tCampo.toUpperCase().equals("DATE")) {
                    // All three date types produce dd/MM/yyyy and need a java.util.Date; any other
                    // class fails the cast and the failure is wrapped.
                    return FechaHora.GetDate("dd/MM/yyyy",(Date)valorCampo);
            	} else if(tCampo.toUpperCase().equals("DATETIME")) {
                    return FechaHora.GetDate("dd/MM/yyyy",(Date)valorCampo);
            	} else if(tCampo.toUpperCase().equals("TIMESTAMP")) {
                    return FechaHora.GetDate("dd/MM/yyyy",(Date)valorCampo);
            	} else if(tCampo.toUpperCase().equals("DOUBLE")) {
            		// DOUBLE and FLOAT reparse the value's text and format it with the default
            		// locale's grouping and decimal symbols.
            		NumberFormat nf1 = NumberFormat.getInstance();
            		return nf1.format(Double.parseDouble(valorCampo.toString()));
            	} else if(tCampo.toUpperCase().equals("FLOAT")) {
            		NumberFormat nf1 = NumberFormat.getInstance();
            		return nf1.format(Float.parseFloat(valorCampo.toString()));
            	} else if(tCampo.toUpperCase().equals("DECIMAL") || tCampo.toUpperCase().equals("MONEY")) {
            		// Two fixed decimals with grouping; for example, 1234.5 becomes 1,234.50 when
            		// the default locale groups with commas.
            		NumberFormat nf1 = new DecimalFormat("###,###,##0.00");
            		return nf1.format(valorCampo);
            	} else
            		return valorCampo;
            } catch (Exception e) {
            	throw new BaseException("Error al formatear informacion", e);
            }
    }


public static String cargaArchivo(String fileName) throws BaseException{


        try (FileInputStream fis = new FileInputStream(fileName)){

        File f = new File(fileName);

        // The buffer is sized from the file length, and read is repeated because one call may
        // return fewer bytes than requested.
        int len = (int)f.length();

        byte[] buf = new byte[len];

        int offset = 0;

        int rc = 0;

        while (offset<len){

                rc = fis.read(buf,offset,len-offset);

                offset += rc;

        }

        // Decodes the bytes with the platform default charset.
        return  new String(buf);

        }catch (Exception ex){
                throw new BaseException("Error al cargar archivo: "+fileName, ex);
        }

}


public static byte[] cargaArchivoBin(String fileName) throws BaseException{

        try (FileInputStream fis = new FileInputStream(fileName)){

        File f = new File(fileName);

        int len = (int)f.length();

        byte[] buf = new byte[len];

        int offset = 0;

        int rc = 0;

        while (offset<len){

                rc = fis.read(buf,offset,len-offset);

                offset += rc;

        }

        return  buf;

        }catch (Exception ex){
                throw new BaseException("Error al cargar archivo: "+fileName, ex);
        }

}


public static boolean IPAceptada(String ipOrigen, String subRed, String mascaraIP) throws BaseException{
        try{

        String[] vipOrigen = ipOrigen.split("\\.");
        String[] vsubRed = subRed.split("\\.");
        String[] vmascaraIP = mascaraIP.split("\\.");

        boolean subRedIgual=true;

        // Any input that does not split into exactly four parts is rejected without parsing.
        // Non-numeric octets end in the catch.
        if ( vipOrigen.length!=4 || vsubRed.length!=4 || vmascaraIP.length!=4)
                return false;

        // The loop stops at the first octet that does not match.
        for (int i=0; i<vipOrigen.length && subRedIgual; i++){
                subRedIgual =
                        (Integer.parseInt(vipOrigen[i].trim()) & Integer.parseInt(vmascaraIP[i].trim()))
                        == Integer.parseInt(vsubRed[i].trim());
        }

        return subRedIgual;

        }catch (Exception ex){
                throw new BaseException("Error al verificar si el IP: "+ipOrigen+" esta dentro del rango permito", ex);
        }
}



public static String genFileChq(byte[] image, String filePath, String fileName) throws BaseException{
        String fname="";
        try{
        InputStream is = new ByteArrayInputStream(image);


        JPEGEncodeParam td = new JPEGEncodeParam();
        // Quality 0.1 on the 0 to 1 scale gives strong JPEG compression.
        td.setQuality(.1f);

        // The bytes must hold a TIFF image. It is re-encoded as JPEG into memory, and
        // getOutputStream returns that same ByteArrayOutputStream.
        ImageDecoder decoder =  ImageCodec.createImageDecoder("tiff", is, null);
        RenderedImage ri = decoder.decodeAsRenderedImage();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ImageEncoder oenc =  ImageCodec.createImageEncoder("JPEG",outputStream, td);
        oenc.encode(ri);
        byte[] newanv = ((ByteArrayOutputStream)oenc.getOutputStream()).toByteArray();


         // The path is plain concatenation, so filePath needs its trailing separator. The full
         // path is returned.
         File fn = new File(fname= filePath + fileName);
         try (FileOutputStream	fs=new FileOutputStream(fn)){
         fs.write(newanv,0,newanv.length);
         }

         return fname;
        }catch (Exception ex){
                throw new BaseException("Error al generar archivo con imagen de cheque", ex);
        }

}




public static String saveBinaryFile(byte[] data, String filePath, String fileName) throws BaseException{
        String fname="";
        try{

        // Same concatenation rule as genFileChq; the returned value is the full path written.
        File fn = new File(fname= filePath + fileName);
        try (FileOutputStream        fs=new FileOutputStream(fn)){
        fs.write(data,0,data.length);
        }

        return fname;
        }catch (Exception ex){
                throw new BaseException("Error al grabar archivo binario", ex);
        }


}
	
	
	public static Object nvl(Object pValor, Object valReemplazo) {
		if (pValor == null)
			return valReemplazo;
		else
			return pValor;
	}

	
   /**
    * An existing destination is truncated by FileOutputStream and then receives source.size()
    * bytes starting at position 0. The finally block closes both channels even when the transfer
    * throws.
    */
   public static void copyFile(String sourceName, String destName) throws IOException {  
      File sourceFile = new File(sourceName);  
      File destFile = new File(destName);  
      if (!destFile.exists())  
         destFile.createNewFile();  
      FileChannel source = null;  
      FileChannel destination = null;  
      try {  
         source = new FileInputStream(sourceFile).getChannel();  
         destination = new FileOutputStream(destFile).getChannel();  
         destination.transferFrom(source, 0, source.size());  
  
      } finally {  
         if (source != null)  
            source.close();  
         if (destination != null)  
            destination.close();  
      }  
   }  
}
