package utils.grl;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class funcionesNum {

	/** Creates a new instance of funcionesNum */
    public funcionesNum() {
    }

    /** funcion que redondea un numero al no de decimales que se le indiquen 
     *@param numeroARedondear numero que será redondeado
     *@param numDecimales numero de decimales a los cuales se redondeara el numero
     *@return numero redondeado
     **/
    public static double round(double numeroARedondear, double numDecimales){
        // The step numero*10^(n+1)/10 equals numero*10^n. round(3.14159, 2) gives 314.159, then
        // 314, then 3.14. A negative count rounds to tens: round(1234, -2) gives 12.34, then 12,
        // then 1200. Math.round rounds halves toward positive infinity, so -2.5 becomes -2.
        double d,factor,dec;
        dec = Math.pow(10, numDecimales+1);
        factor = Math.pow(10, numDecimales);
        d = numeroARedondear * dec /10;
        d = Math.round(d) / factor;
        return d;
    }

    /**
     * Accepts anything Double.parseDouble accepts, such as " 1e3 ", "NaN", "Infinity" and "1d". A
     * blank string is rejected.
     */
    public static boolean esNumero(String pStrNumero){
    	try{
    		if (pStrNumero==null || pStrNumero.equals(""))
    			return false;    		
    		Double.parseDouble(pStrNumero);
    		return true;    		
    	}catch(NumberFormatException e){
    		return false;
    	}
    	
    }
    
    
    public static boolean esNumeroEntero(String pStrNumero){
    	try{
    		if (pStrNumero==null || pStrNumero.equals(""))
    			return false;
    		// No surrounding spaces are allowed here. A value outside the int range returns false.
    		Integer.parseInt(pStrNumero);
    		return true;    		
    	}catch(NumberFormatException e){
    		return false;
    	}
    	
    }


    public static boolean esNumeroLong(String pStrNumero){
    	try{
    		if (pStrNumero==null || pStrNumero.equals(""))
    			return false;
    		Long.parseLong(pStrNumero);
    		return true;    		
    	}catch(NumberFormatException e){
    		return false;
    	}
    	
    }
    
    
    /**
     * A non-blank value comes back untrimmed.
     */
    public static String nvlNumero(String strNumero){
    	if (strNumero==null || strNumero.trim().equals(""))
    		return "0";
    	else 
    		return strNumero;
    }


	public static Double nvl(Double pValor, Double valReemplazo){
		if (pValor==null)
			return valReemplazo;
		else
			return pValor;		
	}

	public static Integer nvl(Integer pValor, Integer valReemplazo){
		if (pValor==null)
			return valReemplazo;
		else
			return pValor;		
	}

	
    public static Long nvl(Long pValor, Long valReemplazo){
		if (pValor==null)
			return valReemplazo;
		else
			return pValor;		
	}


    public static BigDecimal nvl(BigDecimal pValor, BigDecimal valReemplazo){
		if (pValor==null)
			return valReemplazo;
		else
			return pValor;		
	}


    /** funcion que retorna el monto con comas y con 2 decimales */
    public static String formatN(Object valN){
		// Uses the default locale's separators and HALF_EVEN rounding. A value that is not a
		// Number throws IllegalArgumentException.
		NumberFormat nf1 = new DecimalFormat("###,###,##0.00");
    	return nf1.format(valN);
    }
    
    
    /** funcion que retorna el monto con comas y con el numero de decimales
     * @param valN objeto a ser formateado
     * @param mask mascara con la que se formatea valN (Ejemplo: DecimalFormat("###,###,##0.00");
     * @return string formateado 
     */
    public static String formatN(Object valN, String mask){
		NumberFormat nf1 = new DecimalFormat(mask);
    	return nf1.format(valN);
    }
    
    
    /**
     * funcion que retorna un numero aleatorio, recibe 2 parametros : max y min
     * Retona un numero contenido dentro del rango max  min
     * @param max int con el rango maximo de busqueda
     * @param min int con el rango minimo de busqueda
     * @return int con el numero aleatorio generado  
     */
    public static int aleatorio(int max, int min) throws BaseException {
    	try{
    		// Both bounds are inclusive. aleatorio(10, 1) gives [0,10) as a double, truncates that
    		// to 0..9, and adds 1 to give 1..10.
    		return (int)(Math.random()*(max+1-min))+min;
    	}catch(Exception ex){
    		throw new BaseException("Error en generacion de numero aleatorio de pregunta",ex);	    		
    	}  
    }


	/**
	 * funcion para redondear a 2 decimales
	 * @param d double a ser redondeado a 2 decimales
	 * @return double redondeado a 2 decimales
	 */
    public static double roundTwoDecimals(double d) {
    	// punto decimal fijo: Double.valueOf no lee la coma de los locales en espanol
    	DecimalFormat twoDForm = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    	// "##" does not limit the integer digits, so 1234.567 becomes 1234.57. Rounding is
    	// HALF_EVEN, so 0.125 becomes 0.12.
    	return Double.valueOf(twoDForm.format(d));
    }  

	public static double convertToDouble(String numstr) throws BaseException{
			try{
				if (numstr == null || numstr.equalsIgnoreCase(""))
					throw new Exception("Error de conversión a double para cadena nula o vacía");
				
				// Every comma is removed as a thousands separator. "1,234.5" becomes 1234.5, and
				// "1,5" becomes 15.
				return Double.valueOf(numstr.replaceAll(",", ""));
			}
			catch(Exception ex){
				throw new BaseException("Error en convertir numero string a double", ex);
			}
		}


	public static boolean in(Integer valor, Integer[] lista) throws BaseException{
		try{
			for(int i = 0; i < lista.length; i++){
				// A null valor fails and is wrapped. Null entries in lista simply don't match.
				if (valor.equals(lista[i]))
					return true;	
			}			
			return false;
		}catch(Exception ex){
			throw new BaseException("Error al intentar validar valor en lista", ex);
		}
		
	}


	public static Integer cropNumber(Integer numero, Integer length) throws BaseException{
		try{
			String numerostr = String.valueOf(numero);
			// The length is compared against the decimal text, where a minus sign counts as one
			// character.
			if(numerostr.length() <= length)
				return numero;
			
			numerostr = FuncionesStr.copy(numerostr, 0, length);
			return Integer.valueOf(numerostr);
		}catch(Exception ex){
			throw new BaseException("Error al intentar cortar numero", ex);
		}
	}

	public static Integer maxIntValue(Integer[] data) throws BaseException{
		// An empty array returns 0. Element 0 is always taken first, so an all-negative array
		// still yields its true maximum.
		Integer numero = 0;
		try{
			for(int i=0; i<data.length; i++){
				Integer num = Integer.valueOf(String.valueOf(data[i]));
				if(i == 0 || numero < num)
					numero = num;
			}
			return numero;
		}catch(Exception ex){
			throw new BaseException("Error al intentar obtener max int value", ex);
		}
	}	
    
}
