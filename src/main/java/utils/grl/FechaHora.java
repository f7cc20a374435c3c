package utils.grl;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static date helpers; every Calendar and SimpleDateFormat here uses the default time zone and
 * locale.
 */
public class FechaHora {
	/**
	 * obtiene fecha y hora en formato especificado
	 * @param pFormato : formato especificado de la fecha, ej:"yyyy-MM-dd hh:mm:ss"
	 * @return String
	 */
	public static String GetDate (String pFormato){
		// A new SimpleDateFormat per call, because instances are not thread-safe to share.
		SimpleDateFormat sdf = new	SimpleDateFormat(pFormato);
		Date d	= new Date();
		return sdf.format(d);
	}
	/**	 
	 * @param pFormato : formato de la fecha, ej:"yyyy-MM-dd hh:mm:ss"
	 * @param pFecha : fecha en Date
	 * @return String
	 */
	public static String GetDate (String pFormato, Date pFecha){
		if(pFecha!=null){
			SimpleDateFormat sdf = new	SimpleDateFormat(pFormato);
			return sdf.format(pFecha);
		}else{
			// A null date returns Const.nullval instead of a formatted string.
			return Const.nullval;
		}
	}
	/**
	 * genera fecha y hora en formato especificado
	 * @param pFormato, 
	 * @param pFecha, fecha como string en el formato descrito por el parametro pFormato
	 * @return
	 */
	public static Date GenDate (String pFormato, String pFecha) throws BaseException{
		try{
			SimpleDateFormat sdf = new	SimpleDateFormat(pFormato);
			return sdf.parse(pFecha);
		}catch (Exception e){
			throw new BaseException("Error al convertir fecha de String a Date", e);
		}
	}
	public static Long GenDateLong (String pFormato, String pFecha) throws BaseException{
		try{
			SimpleDateFormat sdf = new	SimpleDateFormat(pFormato);
			return sdf.parse(pFecha).getTime();
		}catch (Exception e){
			throw new BaseException("Error al convertir fecha de String a Date", e);
		}
	}
	
	public static Date GenDate(String pFormato) throws BaseException{
		try{
			SimpleDateFormat sdf = new	SimpleDateFormat(pFormato);
			// Formatting now and parsing it back drops every field the pattern lacks: "yyyy-MM-dd"
			// yields midnight today.
			return sdf.parse(GetDate(pFormato));
		}catch (Exception e){
			throw new BaseException("Error al convertir fecha de String a Date", e);
		}
	}
	
	public static Date GenDate() {
			return new Date();
	}
			
	public static java.sql.Date GenSqlDate() {
		return new java.sql.Date(GenDate().getTime());
	}
	
	public static Timestamp GenTimestamp(){
		return new Timestamp(GenDate().getTime());
	}

        /**
         * A null utilDate throws NullPointerException; nothing here wraps it.
         */
        public static Timestamp GenTimestamp(Date utilDate){
		return new Timestamp(utilDate.getTime());
	}
	
    /**
     * genera Timestamp a partir de fecha en formato String compatible con el SimpleDateFormat
     * @param pFormato
     * @param pFecha
     * @return
     * @throws BaseException
     */
	public static Timestamp GenTimestamp(String pFormato,String pFecha) throws BaseException{
		try	{
			SimpleDateFormat sdf = new	SimpleDateFormat(pFormato);
			java.util.Date parsedDate = sdf.parse(pFecha);
			return new Timestamp(parsedDate.getTime());
		}catch (Exception e){
			throw new BaseException("Error al convertir fecha de String a Timestamp", e);
		}
	}
	
	 /**
     * valida que formato de fecha sea correcto
     * @param pFecha
     * @param pFormato
     * @return
     */
    public static boolean validaFormatoFecha(String pFecha, String pFormato) {
        // FORMATO DE FECHA CORRECTO (ESTRICTO)
        SimpleDateFormat df = new SimpleDateFormat(pFormato);
        java.util.Date testDate = null;
        try {
            testDate = df.parse(pFecha);
        } catch (ParseException e) {
            return false;
        }
        // Strict check by round trip: "1/2/2020" with "dd/MM/yyyy" parses but formats back as
        // "01/02/2020", and "32/01/2020" rolls over to the next month, so both are rejected.
        if (!df.format(testDate).equals(pFecha))
            return false;
        return true;
    }

	public static Date sumaDias(Date fecha, int noDias) throws BaseException {
		try {
			Calendar cl = Calendar.getInstance();
			cl.setTime(fecha);
		    // add carries into month and year: the 31st plus one day becomes the 1st of the next
		    // month.
		    cl.add(Calendar.DAY_OF_MONTH , noDias);
		    return cl.getTime();
		}catch(Exception e){
			throw new BaseException("Error al sumar dias a una fecha",e);
		}
	}
	
	/** 
	 * Adiciona un numero de meses a una fecha
	 * @param fecha
	 * @param noMeses
	 * @return
	 * @throws BaseException
	 */
	public static Date sumaMeses(Date fecha, int noMeses) throws BaseException {
		try {
			Calendar cl = Calendar.getInstance();
			cl.setTime(fecha);
		    // Adding months keeps the day when it fits and otherwise clamps: the 31st plus one
		    // month into a 30-day month gives the 30th.
		    cl.add(Calendar.MONTH , noMeses);
		    return cl.getTime();
		}catch(Exception e){
			throw new BaseException("Error al sumar dias a una fecha",e);
		}
	}
	
	public static Date sumaHoras(Date fecha, int noHoras) throws BaseException {
		try {
			Calendar cl = Calendar.getInstance();
			cl.setTime(fecha);
		    // Adding to HOUR moves the time by whole hours and crosses day boundaries.
		    cl.add(Calendar.HOUR , noHoras);
		    return cl.getTime();
		}catch(Exception e){
			throw new BaseException("Error al sumar dias a una fecha",e);
		}
	}

    /**
     *
     * @param fecha
     * @param segundos
     * @return
     * @throws BaseException
     */
    public static Date sumaSegundos(Date fecha, int segundos) throws BaseException {
		try {
			Calendar cl = Calendar.getInstance();
			cl.setTime(fecha);
		    cl.add(Calendar.SECOND , segundos);
		    return cl.getTime();
		}catch(Exception e){
			throw new BaseException("Error al sumar segurndos a la fecha",e);
		}
	}

	public static Date sumaMilisegundos(Date fecha, int milisegundos) throws BaseException {
		try {
			Calendar cl = Calendar.getInstance();
			cl.setTime(fecha);
		    cl.add(Calendar.MILLISECOND , milisegundos);
		    return cl.getTime();
		}catch(Exception e){
			throw new BaseException("Error al sumar milisegundos a una fecha",e);
		}
	}
	/** 
     * Genera java.sql.date a partir de java.UTIL.date
     * @param utilDate
     * @return 
     * @throws BaseException
     */
    public static java.sql.Date sqlDate(java.util.Date utilDate) throws BaseException {
        try  {
            // A null utilDate fails here and is rethrown as BaseException.
            return new java.sql.Date(utilDate.getTime());
        } catch (Exception ex) {
            throw new BaseException("Error al convertir  util.Date a sql.Date", ex);
        }
    }

    /**
     * Calcula la diferencia de las fechas en la unidad indicada por tipo_dif
     *
     * @param fInicio
     * @param fFin
     * @param tipo_dif 1-porsegundos  60-porminutos 3600-horas
     * @return diferencia de tiempo en la unidad de tipo_dif
     */
    public static double restaFechas(Date fInicio,Date fFin, long tipo_dif) {
        long fi = fInicio.getTime();
        long ff = fFin.getTime();
        long resta = ff-fi;
        // Both operands are long, so the fraction is dropped before Math.floor sees it: 2500 ms
        // with tipo_dif 1 gives 2.0. A tipo_dif of 0 throws ArithmeticException.
        return Math.floor(resta/(1000*tipo_dif));
    }    
    
    /**
     * Calcula la diferencia de las fechas en la unidad indicada por tipo_dif
     *
     * @param fInicio
     * @param fFin
     * @param tipo_dif 1-porsegundos  60-porminutos 3600-horas
     * @return diferencia de tiempo en la unidad de tipo_dif
     */
    public static double restaFechasD(Date fInicio,Date fFin, double tipo_dif) {
        long fi = fInicio.getTime();
        long ff = fFin.getTime();
        long resta = ff-fi;
        // Dividing by a double keeps the fraction: 2500 ms with tipo_dif 60 gives about 0.0417. A
        // tipo_dif of 0 yields Infinity or NaN instead of an exception.
        return resta/(1000*tipo_dif);
    }
	/**
     * Calcula la diferencia de las fechas en la unidad indicada por tipo_dif
     * 
     * @param fi long
     * @param ff long
     * @param tipo_dif 1-por segundos  60-por minutos 3600-horas
     * @return diferencia de tiempo en la unidad de tipo_dif
	 */
	public static double restaFechasLong(long fi, long ff, long tipo_dif){
		long resta = ff-fi;
		// Same long division as restaFechas, so the fraction is dropped before the floor.
		return Math.floor(resta/(1000*tipo_dif));
	}
	
	/**
     * Obtiene el ultimo dia del mes de una fecha especifica
     * @param campoFecha
     * @return
     * @throws BaseException
     */
    public static java.util.Date ultimoDiaMes(java.util.Date campoFecha) throws BaseException {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(campoFecha);
            int lastDate = calendar.getActualMaximum(Calendar.DATE);
            calendar.set(Calendar.DATE, lastDate);
            // Only the day changes; the time of day of campoFecha is kept. The result is a
            // java.sql.Date typed as java.util.Date.
            return sqlDate(calendar.getTime());
        } catch (Exception ex) {
            throw new BaseException("Error al calcular el ultimo dia del mes para la fecha: "+ campoFecha, ex);
        }
    }

	/**
     * Obtiene el primer dia del mes de una fecha especifica
     * @param campoFecha
     * @return
     * @throws BaseException
     */    
    public static java.util.Date primerDiaMes(java.util.Date campoFecha) throws BaseException {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(campoFecha);
            int firstDate = calendar.getActualMinimum(Calendar.DATE);
            calendar.set(Calendar.DATE, firstDate);
            // Only the day changes; the time of day of campoFecha is kept.
            return sqlDate(calendar.getTime());
        } catch (Exception ex) {
            throw new BaseException("Error al calcular el primer dia del mes para la fecha: "+ campoFecha, ex);
        }
    }

    /**
     * Obtiene el dia del mes de una fecha
     * @param campoFecha
     * @return
     * @throws BaseException
     */

    public static int dayIs(java.util.Date campoFecha) throws BaseException {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(campoFecha);
            return calendar.get(Calendar.DAY_OF_MONTH);
        } catch (Exception ex) {
            throw new BaseException("Error al calcular el dia del mes para la fecha: "+ campoFecha, ex);
        }
    }

	public static String diaAnterior(String campoFecha) throws BaseException{
		try{
			Calendar calendar = Calendar.getInstance();
			// Input and output both use "dd/MM/yyyy".
			calendar.setTime(GenDate("dd/MM/yyyy", campoFecha));
			calendar.add(Calendar.DATE, -1);
			return GetDate("dd/MM/yyyy", sqlDate(calendar.getTime()));			
		}catch(Exception ex){
			throw new BaseException("Error al calcular dia anterior para la fecha: "+campoFecha,ex);
		}
	}
	
	public static String mesAnterior(String campoFecha) throws BaseException{
		try{
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(GenDate("dd/MM/yyyy", campoFecha));
			calendar.add(Calendar.MONTH, -1);
			return GetDate("dd/MM/yyyy", sqlDate(calendar.getTime()));			
		}catch(Exception ex){
			throw new BaseException("Error al calcular mes anterior para fecha: "+campoFecha,ex);
		}
	}
	
	/**
	 * cambia la hora de una fecha
	 * @param fecha
	 * @param hour
	 * @param minutes
	 * @param seconds
	 * @return
	 */
	public static Date setTime(Date fecha, int hour, int minutes, int seconds){
		Calendar calendar = Calendar.getInstance();
		Calendar calendarNuevo = Calendar.getInstance();
		calendar.setTime(fecha);
		
		calendarNuevo.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		calendarNuevo.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		calendarNuevo.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
		calendarNuevo.set(Calendar.HOUR_OF_DAY, hour);
		calendarNuevo.set(Calendar.MINUTE, minutes);
		calendarNuevo.set(Calendar.SECOND, seconds);
		// The result has the calendar date of fecha, the given time and zero milliseconds.
		// HOUR_OF_DAY takes 0-23; larger values roll forward, so 25 gives 01 the next day.
		calendarNuevo.set(Calendar.MILLISECOND,0);
		return calendarNuevo.getTime();
		
	}
	
	public static int lastDayMonth(Date fecha) throws BaseException{
		// Number of days in the month of fecha, 28 to 31.
		return dayIs(ultimoDiaMes(fecha));
	}
        
       public static int DiaDeLaSemana(String vFecha,String vFormato)throws Exception{
             Date   Fecha  = GenDate(vFormato,vFecha);
             Calendar FechaTemp = Calendar.getInstance();
             FechaTemp.setTime(Fecha);
             // Calendar numbering: 1 is Sunday through 7 is Saturday.
             return FechaTemp.get(Calendar.DAY_OF_WEEK);
       }
        
     /**
   * Metodo: obtenerFechaPorMes
   * Descripcion: retorna una fecha apartir de un mes y anio que se envia por parametro
   * @param noMes 01-12 para indicar el mes
   * @param noAnio anio a 4 cifras
   * @return Date 
   */
  public static final Date obtenerFechaPorMes(String noMes, String noAnio){
     Calendar cal = Calendar.getInstance();
     // The day is saved and reset to 1 first so that changing the month cannot carry a long day
     // into the following month.
     int dia = cal.get(Calendar.DAY_OF_MONTH);
     cal.set(Calendar.DAY_OF_MONTH, 1);// el dia de hoy, sin pasar del ultimo dia del mes pedido
     // A non-numeric noMes or noAnio throws NumberFormatException.
     cal.set(Calendar.MONTH, (Integer.valueOf(noMes)-1));// restar un mes para convertir de 1-12 a 0-11
     cal.set(Calendar.YEAR, Integer.valueOf(noAnio)); 
     // Clamps the saved day to the target month: on day 31, month "02" gives the 28th or 29th. The
     // time of day is kept from now.
     cal.set(Calendar.DAY_OF_MONTH, Math.min(dia, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
     return cal.getTime();
  }

  
  /**    
     Restar numero de dias a una Fecha
     * @param fecha String as 'dd/MM/yyyy'
     * @param noDias
     * @return Date
   * @throws BaseException 
     */
    public static final Date restaDias(String fecha, int noDias) throws BaseException{
        Date dDia = GenDate("dd/MM/yyyy",fecha);
         Calendar cl = Calendar.getInstance();
            cl.setTime(dDia);
            // A negative noDias moves the date forward.
            cl.add(Calendar.DATE , noDias * -1);
            return cl.getTime();
        
    }
           
    /**
     *
     * Restar dias a una fecha 
     * @param fecha
     * @param noDias
     * @return Date
     * @throws BaseException 
     */
    public static Date restaDias(Date fecha, int noDias) throws BaseException{
        try{
            Calendar cl = Calendar.getInstance();
            cl.setTime(fecha);
            cl.add(Calendar.DATE , noDias * -1);            
            return cl.getTime();
        }catch (Exception e){
            throw new BaseException("Error al restrar dias a una fecha",e);
        }
    }

   public static Date restaMeses(String fecha, int noMeses) throws BaseException{
       try{
            Date dDia = GenDate("dd/MM/yyyy",fecha);
            Calendar cl = Calendar.getInstance();
            cl.setTime(dDia);
            cl.add(Calendar.MONTH , noMeses * -1);
            return cl.getTime();
        }catch (Exception e){
            throw new BaseException("Error al restrar dias a una fecha",e);
        }
    }
   
   
   /**
    * Obtiene la parte de am o pm de una hora para una fecha especifica 
    * @param fecha
    * @return
    */
    public static final int getAMPMFecha(Date fecha){
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(fecha);
         // 0 for AM, 1 for PM.
         return calendar.get(Calendar.AM_PM); 
    }
	
    
    /*
   * Metodo: getDateFromJulianDay
   * Descripcion: obtiene la fecha de acuerdo al dia juliano
     *              enviado como parametro basado en el anio solar actual
   * @throws ParseException 
   */
  public static Date getDateFromJulianDay(String noJulianDay) throws ParseException{
     Calendar calendar = Calendar.getInstance();
     calendar.setTime(GenDate());
     // Always uses the current year. With "yyyyD" the year takes four digits and the rest is the
     // day of year; a day past the year's end rolls into the next year because parsing is lenient.
     String julianDate = String.valueOf(calendar.get(Calendar.YEAR)) + noJulianDay ;
     return new SimpleDateFormat("yyyyD").parse(julianDate);
     
  }
  
    /*
   * Metodo: getJulianDayFromDate
   * Descripcion: obtiene el dia juliano de la fecha enviada como parametro
   *  
   */
  public static String getJulianDayFromDate(Date date){
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    // Zero-padded to three digits, so day 5 gives "005", which getDateFromJulianDay accepts back.
    return String.format("%03d", cal.get(Calendar.DAY_OF_YEAR));
    
  }
  
  public static String getStringDateInFormat(Date date, String format){
    SimpleDateFormat simpleDateFormat = null;

    String strDate = null;
    
    // A null date returns null, unlike GetDate, which returns Const.nullval.
    if(date != null){
      simpleDateFormat = new SimpleDateFormat(format);
      strDate = simpleDateFormat.format(date);
    }

    return strDate;
  }
  
  
  public static void main(String [] args) throws Exception{
   
    String test = "328";
    Date d = getDateFromJulianDay(test);
    System.out.println(d);
    System.out.println(getJulianDayFromDate(d));
    System.out.println( restaMeses("03/03/2012",2));
    
    Timestamp currentdate = FechaHora.GenTimestamp();
   
    // The 3000 ms pause makes the difference computed below span at least that long.
    Thread.sleep(3000);
    
    
    String tiempo = "2";
    System.out.println("resta:"+  (restaFechas(currentdate,FechaHora.GenTimestamp(),Const.segundos) > Double.parseDouble(tiempo)));
  }
  
}
