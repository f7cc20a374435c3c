package utils.encripcion;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import utils.grl.BaseException;

/**
*  Esta Clase sirve para encriptar y desencriptar datos con el protocolo Blowfish 
*/
public class Blowfish {
	
	
	/**
     * @param cleartext 
     * @param key 
     * @return String Encriptado codificado con URLEncoder.encode
     * @throws BaseException
     * */  
	public static String encriptarCodificado(String cleartext,String key)throws BaseException{
		try{
	       String ciphertext = encriptar(cleartext, key);
	       return URLEncoder.encode(ciphertext,"UTF-8");
		}
		catch(Exception e){throw  new BaseException("Error al Encriptar (Blowfish)", e);}
	}

	/**
     * @param ciphertext 
     * @param key 
     * @return String Desencriptado
     * @throws BaseException
     * */  
	
	public static String desencriptarCodificado(String ciphertext, String key)throws BaseException{
		try{
		String text=URLDecoder.decode(ciphertext,"UTF-8");
		return desEncriptar(text, key);
		}
		catch(Exception e){throw  new BaseException("Error al Encriptar (Blowfish)", e);}
	}

	
	/**
     * @param cleartext 
     * @param key 
     * @return String Encriptado codificado con base64
     * @throws BaseException
     * */  
	public static String encriptarBase64(String cleartext,String key)throws BaseException{
		try{
		String ciphertext = encriptar(cleartext, key);
		byte[] textByte =ciphertext.getBytes("UTF-8");

		return Base64.getMimeEncoder().encodeToString(textByte);
		
		}
		catch(Exception e){throw  new BaseException("Error al Encriptar (Blowfish)", e);}
	}
	
	/**
	 * @param ciphertext 
	 * @param key 
	 * @return String Desencriptado
	 * @throws BaseException
	 * */  
	public static String desencriptarBase64(String ciphertext,String key)throws BaseException{
		try{			
		 byte[] textByte =Base64.getMimeDecoder().decode(ciphertext);
		 String cipherText1 = new String(textByte,"UTF-8");
		 return desEncriptar(cipherText1, key);
		 }catch(Exception e){throw  new BaseException("Error al Encriptar (Blowfish)", e);}
	}	
		
	
	/**
     * @param cleartext 
     * @param key 
     * @return String Encriptado no codificado
     * @throws BaseException
     * */  
	public static String encriptar(String cleartext,String key)throws BaseException{
		try{
		return crypt(cleartext, key, Cipher.ENCRYPT_MODE);}
		catch(Exception e){throw  new BaseException("Error al Encriptar (Blowfish)", e);}
	}
	
	
	/**
     * @param ciphertext 
     * @param key 
     * @return String Desencriptado
     * @throws BaseException
     * */  	
	public static String desEncriptar(String ciphertext, String key)throws Exception{
	try{
		return crypt(ciphertext, key, Cipher.DECRYPT_MODE);
	}
	catch(Exception e){throw  new BaseException("Error al Encriptar (Blowfish)", e);}
	}
	
	
	/**
     * @param ciphertext 
     * @param key 
     * @return String Desencriptado, o "#NOENC#" si no se puede desencriptar
     * */  	
	public static String desEncriptarNE(String ciphertext, String key)throws Exception{
		try{
			return crypt(ciphertext, key, Cipher.DECRYPT_MODE);
		}
		catch(Exception e){
			return "#NOENC#";
			}
		}
	
	
	/**
     * Metodo que recibe el data a encriptar o decriptar utilizando la llave key
     * con la cual se pretende realizar la operación según el modo de selección ecrypt o decrypt
     * <p>
     *
     * @param inputText 
     * @param key  llave para encriptacion
     * @param mode  Cipher.ENCRYPT_MODE o Cipher.DECRYPT_MODE
     * @return String Encriptado en base64, o el texto desencriptado
     * @throws BaseException
     *  @see Cipher
     * */  	
	public static String crypt(String inputText, String key, int mode)throws Exception{
		try{
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "Blowfish");
                Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
                cipher.init(mode, skeySpec);
         String generated = "";
         if (mode == Cipher.ENCRYPT_MODE) {
                            byte[] encrypted = cipher.doFinal(inputText.getBytes()); 
                        
                            generated = Base64.getMimeEncoder().encodeToString(encrypted);

                        } else if(mode == Cipher.DECRYPT_MODE) {
                            byte[] decrypted = cipher.doFinal(Base64.getMimeDecoder().decode(inputText));                 
                            generated = new String(decrypted);

                        }
       
         return generated;

         
              }
              catch(Exception ex){
                   throw  new BaseException("Error al Encriptar (Blowfish)", ex);
                  }
           
        }
 
}
