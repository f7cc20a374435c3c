/*
 * Shifts each character of a text by a character of a key, cycling through the key, and shifts it
 * back to recover it. The B64 variants also wrap the shifted text in MIME Base64 using the
 * platform default charset. Every public wrapper calls crypto with the key first and the text
 * second.
 */
package utils.encripcion;

import java.io.IOException;
import java.util.Base64;

public class Keycrypt {
    
    public static String encriptarB64(String origen, String key){        
        return Base64.getMimeEncoder().encodeToString(crypto(key,origen ,true ).getBytes());
    }

    public static String desEncriptarB64(String origen, String key) throws IOException {        
        return crypto(key, new String(Base64.getMimeDecoder().decode(origen)),false);
    }

    public static String encriptar(String origen, String key) {
      return crypto( key, origen, true);
      }

    public static String desEncriptar(String origen, String key){
        return crypto(key, origen,false);
      }

    // Desplaza cada caracter del texto t con los caracteres de la clave c, de forma ciclica
      public static String crypto(String c,String t,boolean encriptar) {
         
         
     
          String retorno="";
          int i=0;
          int j=0;
          int temp=0;
      
          // An empty text returns an empty string, while an empty key with non-empty text throws
          // ArrayIndexOutOfBoundsException.
          int ic=c.length();
          int it=t.length();
          
          
          
           int[] claveascii= new int[ic];
           int[] textoascii= new int[it];
           
           for(i=0;i<ic;i++) {claveascii[i]=c.charAt(i);}
           for(i=0;i<it;i++) {textoascii[i]=t.charAt(i);}
           
           

           if(encriptar)
           {     for(i=0;i<it;i++)
                 {
                
                  // j is advanced before use, so the first character takes key index 1 (or 0 for a
                  // one-character key) and then wraps to 0. Both branches must step alike.
                  if((j+1)>=ic){j=0;}else{j++;}
                   temp=  textoascii[i] + claveascii[j] ;
                   
                   // solo los caracteres ASCII dan la vuelta, asi desEncriptar los recupera todos
                   if(temp>127 && textoascii[i]<127){temp=temp-127;}
                   retorno=retorno+(char)temp;
                  
                 }

           }

           else
           {  for(i=0;i<it;i++)
                 {
                 if((j+1)>=ic){j=0;}else{j++;}
                 temp=  textoascii[i] - claveascii[j] ;
                 // With key "ab", 'A' (65) + 98 = 163 wraps to 36, and decrypting gives 36 - 98 =
                 // -62, plus 127, back to 65.
                 if(temp<0){temp=temp+127;}
                 retorno=retorno+(char)temp;
              
               }                  

           }
           
          
         return retorno;
    }

     
    
   
}
