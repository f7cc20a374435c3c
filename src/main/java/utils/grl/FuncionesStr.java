/*
 * String helpers for padding, null and blank defaults, hex conversion, pattern and run checks,
 * trimming, CRC checksums, substrings, byte-order-mark detection, accent folding and character
 * filtering, plus a file routine that chains several of these line by line. All methods are static
 * and share no state. Most wrap any runtime failure, including a NullPointerException from null
 * input, in a BaseException with a Spanish message, so callers see one checked type. Conversions
 * that call getBytes() or new String(byte[]) without a charset depend on the platform default
 * charset.
 */
package utils.grl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class FuncionesStr {

	/**
	 * Appends charsRelleno charsPad times, so a multi-character filler overshoots the target: with
	 * charsPad 2 and filler "ab" the pad is "abab". Zero or negative charsPad gives "".
	 */
	private static String rellenoChars(int charsPad,String charsRelleno){
		String Pads = "";
		
		for(int i=0;i<charsPad &&  charsPad >0; i++){
			Pads = Pads + charsRelleno;
		}
		
		return Pads;
	}
	
	
	/**
	 * Pads up to charsPad characters, e.g. leftPad("5",3,"0") asks for 2 pads and gives "005". A
	 * string already at or over charsPad is returned unchanged, never truncated.
	 */
	public static String leftPad(String pCadena, int charsPad, String charsRelleno){
		return rellenoChars(charsPad-pCadena.length(),charsRelleno)+pCadena;
	}
	
	public static String rigthPad(String pCadena,int charsPad, String charsRelleno){
		return pCadena + rellenoChars(charsPad-pCadena.length(),charsRelleno);
	}
	
	public static String valorNulo(String pValor){
		
		return (pValor==null? "":pValor);
	}
	
	public static String snvl(String pValor,String valReemplazo){
		return (pValor==null? valReemplazo:pValor);
	}
	
	
	/**
	 * Whitespace-only input also takes the replacement, but non-blank input is returned untrimmed.
	 * With two String arguments the compiler picks this overload over the Object ones.
	 */
	public static String nvl(String pValor,String valReemplazo){
		return (pValor==null || pValor.trim().length()==0? valReemplazo:pValor);
	}
	
	/**
	 * Same blank test as above, applied to toString(), so the value is always returned as a
	 * String.
	 */
	public static String nvl(Object pValor,String valReemplazo){
		return (pValor==null || pValor.toString().trim().length()==0? valReemplazo:pValor.toString());
	}
	
	/**
	 * Besides null, a value equal to Const.xmlnval is replaced; an empty or blank string is kept.
	 */
	public static String xnvl(String pValor,String valReemplazo){
		return (pValor==null || pValor.equals(Const.xmlnval)? valReemplazo:pValor);
	}
	
	
	/**
	 * Only null is replaced here; blank strings pass through.
	 */
	public static Object nvl(Object pValor,Object valReemplazo){
		return (pValor==null ? valReemplazo:pValor);
	}
	
	
	/**
	 * Each char becomes at least two upper-case hex digits, e.g. "A\n" gives "410A". Chars above
	 * 0xFF give three or four digits, so the output is not fixed width and HexToStr cannot reverse
	 * it.
	 */
	public static String StrToHex(String str) throws BaseException{
		char[] chars = str.toCharArray();				
		try{
			StringBuffer strBuffer = new StringBuffer();
			for(int i = 0; i < chars.length; i++){
    			strBuffer.append(leftPad(Integer.toHexString(chars[i]), 2, "0"));
			}
			return strBuffer.toString().toUpperCase();
    	}catch (Exception ex){
			throw new BaseException("Error al convertir String a Hexadecimal",ex);			
		}
	}
	
		
	/**
	 * Reads the input two hex digits at a time, one char per pair. An odd length makes the last
	 * substring run past the end, and that exception is rethrown as BaseException.
	 */
	public static String HexToStr(String str) throws BaseException{
    	String strClaro = "";
    	try{
    		for (int i = 0; i < str.length(); i+=2){
		    	//Split the string in pairs
		    	String par = str.substring(i, i + 2);					    
		    				    			
    			//Parse hex pair to decimal
		    	int j = Integer.parseInt(par, 16);
		    	strClaro += (char)j;
	    	}
    		return strClaro;
    	}catch (Exception ex){
			throw new BaseException("Error al convertir Hexadecimal a String",ex);			
		}
	}
	
	
	/**
	 * Uses find(), so a match anywhere in the input is enough; an invalid regex is rethrown as
	 * BaseException.
	 */
	public static boolean ContienePattern(String input,String patt) throws BaseException{
		try{
			Pattern p = Pattern.compile(patt);
			Matcher m = p.matcher(input);
			
			if(!m.find()){
				return false;				
			}
			return true;
		}catch(Exception ex){
			throw new BaseException("Error al buscar input en Pattern. FuncionesStr",ex);
		}
	}
	
	
	/**
	 * Counts consecutive steps, not characters, so cantSec 3 needs four chars: for "1234" the
	 * count reaches 1, 2 and 3 and returns true at '4'. Any orden other than "asc" checks
	 * descending runs.
	 */
	public static boolean ContieneSecuencia(String input,int cantSec,String orden) throws BaseException{
		try{
			// Starts at 0, so a first character with code 1 already counts as an ascending step.
			int carant=0;
			int secAsc=0;
			int secDes=0;
			for(int i=0;i<input.length();i++){
				int car = input.charAt(i);
				if(orden.equals("asc")){
					if(car ==(carant+1)){	
						secAsc++;
					}else{
						secAsc=0;
					}
				}else{
					if(car==(carant-1)){
						secDes++;
					}else{
						secDes=0;
					}					
				}
				carant = car;
				
				// With cantSec zero or less, any non-empty input returns true at the first
				// character; empty input always returns false.
				if(secAsc>=cantSec || secDes>=cantSec){
					return true;
				}
			}
			return false;
		}catch(Exception ex){
			throw new BaseException("Error al buscar cadena de caracteres en Password",ex);
		}
	}
	
        
        /**
         * Strips only leading trimChar; a string made entirely of trimChar becomes "".
         */
        public static String ltrim(String s, char trimChar) {
            int i=0;
            while( i<s.length() && s.charAt(i) == trimChar ){
                i++;
            }
            return s.substring(i);
        }

        /**
         * Walks back from the end; i ends at -1 when every char matches, so substring(0,0) gives
         * "".
         */
        public static String rtrim(String s, char trimChar) {
            int i=s.length()-1;
            while( i>=0  && s.charAt(i) == trimChar ){
                i--;
            }
            return s.substring(0,i+1);
        }
        /**
         * Null or blank cadena becomes "", giving longitudMaxima zeros; a value already at or over
         * the length gets no zeros.
         */
        public static String concatZeros(int longitudMaxima,String cadena) throws BaseException{
            //Concatena Zeros a la izquierda, ej longitudMaxima=8 cadena=12345 
            //como salida: 00012345
            String prefijo="0";
            StringBuffer res=new StringBuffer();
            cadena=FuncionesStr.nvl(cadena, "");
            // The zero count uses the trimmed length, while the untrimmed cadena is what gets
            // appended.
            for(int i=0;i<longitudMaxima-cadena.trim().length(); i++){
                res.append(prefijo);
            }
            res.append(cadena);
            return res.toString();
        }
        
       /**
        * CRC32 yields an unsigned 32-bit value from 0 to 4294967295, returned as decimal text; the
        * bytes come from the default charset, so non-ASCII input can checksum differently across
        * platforms.
        */
       public static String genCheckSum32(String value) throws BaseException{
            try{
                //calculando crc32
                byte bytes[] = value.getBytes();
                Checksum checksum = new CRC32();

                // compute the checksum for the data
                checksum.update(bytes, 0, bytes.length);
                long longChecksum = checksum.getValue();
                return String.valueOf(longChecksum);

            }catch(Exception ex){
                throw new BaseException("Error en generacion de checksum para valor "+value,ex);
            }
        }

        
       public static String genCheckSum32Pos(String value) throws BaseException{
            try{
                //calculando crc32
                            byte bytes[] = value.getBytes();
                            Checksum checksum = new CRC32();

                            // compute the checksum for the data
                            checksum.update(bytes, 0, bytes.length);
                            long longChecksum = checksum.getValue();
                            // scale values above the positive int range back into it
                            if(longChecksum>Integer.MAX_VALUE){
                                // Adding 0.5 before the cast truncates makes this round to the
                                // nearest whole number; values at or below Integer.MAX_VALUE are
                                // returned unscaled.
                                longChecksum = (long) ((longChecksum*0.4656612870589184)+0.5);
                            }
                            return String.valueOf(longChecksum);
            }catch(Exception ex){
                throw new BaseException("Error en generacion de checksum para valor "+value,ex);
            }
        }
       
       
       public static String genCheckSum16(String value) throws BaseException{
            try{
                //calculando crc16
                byte bytes[] = value.getBytes();
                // CRC16 is used through the same Checksum interface, so the update and getValue
                // steps match the CRC32 version.
                Checksum checksum = new CRC16();

                // compute the checksum for the data
                checksum.update(bytes, 0, bytes.length);
                long longChecksum = checksum.getValue();
                return String.valueOf(longChecksum);

            }catch(Exception ex){
                throw new BaseException("Error en generacion de checksum para valor "+value,ex);
            }
        }

       
       public final static String substringMaxLength(String str,Integer maxlength) throws BaseException{
       	try{
       		// Strings shorter than maxlength come back whole; otherwise the first maxlength
       		// characters are kept, and a null maxlength fails inside the try.
       		if (str.length() < maxlength.intValue())
       			return str;
       		else
       			return str.substring(0, maxlength.intValue());
       	}catch(Exception ex){
       		throw new BaseException("Error al intentar obtener cadena con maximo de longitud", ex);
       	}
       }   
       
       
       /**
        * Null str gives null. A negative ini is raised to 0 and fin is cut to the length, e.g.
        * copy("0000273160",2,10) gives "00273160". An ini past fin still throws and is rethrown as
        * BaseException.
        */
       public final static String copy(String str, Integer ini,Integer fin) throws BaseException{
       	try{
       		if(str==null) return null;
       		ini = (ini.intValue() <0 ? 0:ini.intValue());
       		if(fin.intValue()> str.length()) fin = str.length(); 
       		return str.substring(ini, fin);
       	}catch(Exception ex){
       		throw new BaseException("Error al intentar copiar subcadena", ex);
       	}       		
       }
       
       /**
        * Checks only the bit shapes of lead and continuation bytes after an optional three-byte
        * BOM. A lead byte sets end to the index of its last continuation byte: for the bytes C3 A9
        * the lead matches 110xxxxx, end is i+1, and one continuation byte must match 10xxxxxx.
        */
       public static boolean validUTF8(byte[] input) {
          int i = 0;
          // Check for BOM
          if (input.length >= 3 && (input[0] & 0xFF) == 0xEF
                && (input[1] & 0xFF) == 0xBB & (input[2] & 0xFF) == 0xBF) {
             i = 3;
          }

          int end;
          for (int j = input.length; i < j; ++i) {
             // The byte is sign-extended to int, but every test masks it, so negative values still
             // classify correctly.
             int octet = input[i];
             if ((octet & 0x80) == 0) {
                continue; // ASCII
             }

             // Check for UTF-8 leading byte
             if ((octet & 0xE0) == 0xC0) {
                end = i + 1;
             } else if ((octet & 0xF0) == 0xE0) {
                end = i + 2;
             } else if ((octet & 0xF8) == 0xF0) {
                end = i + 3;
             } else {
                // Not a valid leading byte
                return false;
             }

             while (i < end) {
                i++;
                // A multi-byte sequence cut off by the end of the array fails instead of reading
                // past it.
                if (i >= j) {
                   // Truncated sequence
                   return false;
                }
                octet = input[i];
                if ((octet & 0xC0) != 0x80) {
                   // Not a valid trailing byte
                   return false;
                }
             }
          }
          return true;
       }
       
       
       
       /**
        * The stream must support mark/reset. A UTF-16 BOM returns after two bytes and a UTF-8 BOM
        * after three, leaving the stream positioned after the BOM. With no BOM it resets to the
        * start and returns null. A stream too short to read two or three bytes also returns null,
        * without a reset.
        */
       public static String getEncoding(InputStream stream) throws BaseException{
       	try{
       		stream.mark(4);
       		byte[] b = new byte[3];
       		int count=0;
       		int b0 = 0;
       	    int b1 = 0;
       	    count = stream.read(b,0,2);
       	    if(count!=2)return null;
       	    b0 = b[0] & 0xFF;
       	    b1 = b[1] & 0xFF;
       	    if (b0 == 0xFE && b1 == 0xFF) // UTF-16BE
       	    {
       	        return "UTF-16BE";
       	    }
       	    if (b0 == 0xFF && b1 == 0xFE) //UTF-16LE
       	    {
       	        return "UTF-16LE";
       	    }

       	    //0xEF 0xBB 0xBF
       	    byte[] B1 = new byte[1]; 
       	    count = stream.read(B1,0,1);
       	    if(count!=1)return null;       	    
       	    int b2  = B1[0] & 0xFF;
       	    if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF)// UTF-8
       	    {
       	    	return "UTF-8";
       	    }
       	    stream.reset();
       	    return null;
       	}catch(Exception ex){
       		throw new BaseException("Error al intentar obtener encoding",ex);
       	}
       }
       
       
     public static String removerCaracteresEspeciales(String input) throws BaseException {
    	 try{
    		 // Each character here is replaced by the character at the same index in ascii, so the
    		 // two strings must be edited together.
    		 String original = "\u00e1\u00e0\u00e4\u00e9\u00e8\u00eb\u00ed\u00ec\u00ef\u00f3\u00f2\u00f6\u00fa\u00f9u\u00f1\u00c1\u00c0\u00c4\u00c9\u00c8\u00cb\u00cd\u00cc\u00cf\u00d3\u00d2\u00d6\u00da\u00d9\u00dc\u00d1\u00e7\u00c7\u00e2\u00c2\u00c3\u00ff\u00c5\u00e5\u00dd\u00fd";
    		 String ascii    = "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcCaAAyAaYy";
    		 String output = input;
    		 for (int i=0; i<original.length(); i++) {
    			 output = output.replace(original.charAt(i), ascii.charAt(i));
    		 }
    		 return output;
    	 }catch(Exception ex){
    		 throw new BaseException("Error al intentar eliminar caracteres especiales de cadena", ex);
    	 }
     }
       
     
     /**
      * Characters that are neither a space nor in validos become spaces. String.replace swaps
      * every occurrence and keeps the length, so index c stays aligned, e.g. "A-B" with validos
      * "AB" gives "A B".
      */
     public static String cropCaracteres(String cadena,String validos) throws BaseException {
    	 try{
    		int c=0;
    		while(c<cadena.length()){
    			try{
    				char car = cadena.charAt(c);
    				if(car== ' ' || (validos.indexOf(""+car)!=-1)){
    				
    				}else{
    					cadena = cadena.replace(""+car," ");
    				}
    			}catch(Exception ex){
    				
    			}
    			c++;
    		}
    		
    		return cadena;
    	 }catch(Exception ex){
    		 throw new BaseException("Error al intentar limpiar nombre de beneficiario", ex);
    	 }
     }
     
     
     /**
      * Every occurrence of each character in filter is removed, e.g. filterStr("A B C"," ") gives
      * "ABC".
      */
     public final static String filterStr(String cadena,String filter) throws BaseException{
       	try{
       		String str = cadena;
       		for(int i=0;i<filter.length();i++){
       			String caracter = String.valueOf(filter.charAt(i));
       			str = str.replace(caracter, "");       			
       		}
       		return str;       		
       	}catch(Exception ex){
       		throw new BaseException("Error al intentar filtrar cadena", ex);
       	}
     }
     
     
    public final static String mid(String cadena,int posini, int posfinal) throws BaseException{
    	try{
    		// A start at or past the end returns the whole string; a posfinal beyond the length
    		// throws and is rethrown as BaseException.
    		if(posini>=cadena.length()) return cadena;
    		else{
    			return cadena.substring(posini, posfinal);
    		}
    	}catch(Exception ex){
    		throw new BaseException("Error al intentar devolver mid de cadena", ex);
    	}
    }
    
    /**
     * Writes salida.txt in the same directory, replacing any earlier file, and reads the source
     * with the default charset.
     */
    public static void cropCaracteresArchivo(String patharchivo,String nombrearchivo,String validos) throws BaseException{
    	try{
	        FileWriter foutstream = new FileWriter(patharchivo+"/salida.txt");
	        BufferedWriter out = new BufferedWriter(foutstream);
	        FileInputStream fstream = new FileInputStream (patharchivo+"/"+nombrearchivo);
	        DataInputStream in = new DataInputStream (fstream);
	        BufferedReader br = new BufferedReader (new InputStreamReader(in));
	        String line = null;
	        while((line=br.readLine())!=null){
	        	line = FuncionesStr.removerCaracteresEspeciales(line);
	        	line = line.trim().toUpperCase();
	        	line = FuncionesStr.cropCaracteres(line, validos);
	        	// This removes the spaces that cropCaracteres put in place of invalid characters,
	        	// so those characters vanish and each output line has no spaces at all.
	        	line = FuncionesStr.filterStr(line, " ");
	        	// Each cleaned line is cut to 60 characters and ends with CRLF whatever the
	        	// platform.
	        	line = FuncionesStr.substringMaxLength(line, 60);
	        	out.write(line+ "\r\n");
	        }			
			br.close();
			in.close();
	        fstream.close();
			out.close();
			foutstream.close();	        
    	}catch(Exception ex){
    		throw new BaseException("Error al intentar seleccionar caracteres de archivo", ex);
    	}
    }
    
    /**
     * getBytes() uses the default charset but the bytes are decoded as UTF-8, so the result
     * depends on the platform default. Characters outside ISO-8859-1 are replaced, since
     * Charset.encode substitutes unmappable input.
     */
    public static String encodeStrToISO(String cadena) throws BaseException{
    	try{
    		Charset utf8charset = Charset.forName("UTF-8");
    		Charset iso88591charset = Charset.forName("ISO-8859-1");
    		ByteBuffer inputBuffer = ByteBuffer.wrap(cadena.getBytes());

    		CharBuffer data = utf8charset.decode(inputBuffer);

    		// Encode the result into a new ByteBuffer
    		ByteBuffer outputBuffer = iso88591charset.encode(data);
    		byte[] outputData = outputBuffer.array();

    		return  new String(outputData, "ISO-8859-1");
    	}catch(Exception ex){
    		throw new BaseException("Error al intentar codificar cadena a iso88591", ex);
    	}
    }
    
    
    /**
     * Encodes and decodes with the same charset, reading only up to limit(), so the text survives
     * except for unmappable characters, which come back as replacements. An unknown charset name
     * throws an unchecked exception that is not wrapped.
     */
    public final static String encodeStr(String input,String charset) throws BaseException{
        Charset csets = Charset.forName(charset);
        ByteBuffer outputBuffer=csets.encode(input);
        byte[] outputData = outputBuffer.array();
        return new String(outputData, 0, outputBuffer.limit(), csets);

    } 
    
    
    /**
     * Keeps only the low 8 bits of each char, then decodes those bytes with the default charset.
     */
    public final static String encodeStr(String input) throws BaseException{
       byte[] ascii = new byte[input.length()];
       for(int i=0; i<input.length(); i++)
          ascii[i] = (byte)input.charAt(i);
        
       return new String(ascii);

    }


    /**
     * Each value is preceded by a space, e.g. "A" gives " 65". With isbyte set the values are
     * signed bytes, so chars from 128 to 255 print as negatives.
     */
    public final static String convertAsciiFormat(String input,boolean isbyte) throws BaseException{
       byte[] ascii = new byte[input.length()];int[] ascii_i = new int[input.length()];
       for(int i=0; i<input.length(); i++)
          if(isbyte)ascii[i] = (byte)input.charAt(i);
          else ascii_i[i] = input.charAt(i);
        
       String format = "";
       for(int a=0; a<ascii.length; a++){
          if(isbyte)format+=" "+ascii[a];
          else format+=" "+ascii_i[a];
       }
       return format;
    }

    
    
    /**
     * Exact, case-sensitive match; null entries in lista just fail to match, while a null valor is
     * rethrown as BaseException.
     */
    public static boolean in(String valor,String lista[]) throws BaseException{
    	try{
    		for(int i=0; i<lista.length;i++){
    			if(valor.equals(lista[i])) return true;
    		}
    		return false;
    	}catch(Exception ex){
    		throw new BaseException("Error al intentar validar valor en lista", ex);
    	}
    }
    
    
    /**
     * Keeps only ASCII letters, digits and spaces, e.g. "a-b 9" gives "ab 9"; null gives "".
     */
    public static final String limpiaString(String cadena) throws BaseException{
    	try{
    		if(cadena==null) return "";
            return cadena.replaceAll("[^a-zA-Z0-9 ]", "");
        }catch(Exception ex){
    		throw new BaseException("Error al intentar filtrar cadena", ex);
    	}
    }
    
    
    /**
     * strReplace is a regular expression, and every match of it is removed.
     */
    public static final String limpiaStringGen(String cadena,String strReplace) throws BaseException{
    	try{
    		if(cadena==null) return "";
            return cadena.replaceAll(strReplace, "");
        }catch(Exception ex){
    		throw new BaseException("Error al intentar filtrar cadena", ex);
    	}
    }
    
    	
    /**
     * Prints sample results of the checksum, accent, substring, encoding and cleaning helpers to
     * standard output.
     */
    public static void main(String[] args) throws BaseException{
    	String cadena     = "0000000251370721000000025113773027102011usrdem ";
		String cadena1 = "BANCOEJEMPLOXYZ000000085001140500000115003753744095740.01";
		CRC16 crc = new CRC16();
		crc.update(cadena.getBytes(),0,cadena.length());
		System.out.println(crc.getValue());
		System.out.println(FuncionesStr.genCheckSum32(cadena));
		System.out.println(FuncionesStr.genCheckSum32Pos(cadena));
		System.out.println(FuncionesStr.genCheckSum32Pos(cadena1));
		System.out.println(FuncionesStr.removerCaracteresEspeciales("áàäéèëíìïóòöúùuñÁÀÄÉÈËÍÌÏÓÒÖÚÙÜÑçÇ"));
		System.out.println("Archivo: beneficiariostmp.csv");
		System.out.println(FuncionesStr.copy("40048",0,3));
		System.out.println(Long.MAX_VALUE);
		String documento = "0000273160";
		System.out.println(FuncionesStr.copy(documento,documento.length()-8,documento.length()));
		try{
			String str = "COMPAÑIA GUATEMALA";
			System.out.println(FuncionesStr.encodeStr(new String(str.getBytes(),"ISO-8859-1")));
			char car = 'Ñ';
			System.out.println((int)car+" "+(byte)car+" "+'¥');
			System.out.println("Default Charset="+Charset.defaultCharset());
			System.out.println("limpia str: ["+FuncionesStr.limpiaString("1rRnN ñÑ .., áaA")+"]");
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
    
    
		
}
