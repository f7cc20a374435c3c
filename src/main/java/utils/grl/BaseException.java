/*
 * Exception that carries its own chain of error records, linked through innerException from
 * outermost to innermost. Each record holds a class, method, line, type name, description and, for
 * SQL errors, the SQLException. Constructors that take a cause read its location from the cause's
 * first stack frame via primerElemento. A cause that is not a BaseException is wrapped in a leaf
 * record built by the three-argument Exception constructor. SATStackTrace, SATStackTraceHtml and
 * getLstErrores walk the chain from this object inward and then append the messages of any
 * SQLExceptions chained after the innermost record's one.
 */
package utils.grl;

import java.sql.SQLException;
import java.util.ArrayList;

public class BaseException extends Exception {

    private String typeException="not type";
    /**
     * Next record in the chain; null marks the innermost record, where getInitError stops and the
     * formatters end their loops.
     */
    private BaseException  innerException;
    private String strDescripcion;
    private String strClase = "not class";
    private String strMetodo = "not method";
    /**
     * Stays 0 when no stack frame is available or when a constructor records no location.
     */
    private int lineaError=0;
    /**
     * Constructors that wrap a cause set this to 1; the others leave it at 0.
     */
    private int CodigoError;
    private int TipoError;
    /**
     * Scratch buffer that each formatter overwrites, so it only holds the output of the latest
     * call.
     */
    private String strStackTrace;
    /**
     * Set only by the leaf constructor, and overwritten on this object by each chain walk with the
     * innermost record's value.
     */
    private SQLException sqlExcep;
    private ArrayList lstExcepciones=null;

    /**
     * Records a caller-supplied location with no cause, so lineaError stays 0; classEx must not be
     * null.
     */
    public BaseException(String strDescripcionError, Class classEx, String metodo,String tipoEx) {
        super();
        innerException = null;
        strClase = classEx.getName();
        this.strMetodo = metodo;
        strDescripcion = strDescripcionError;
        typeException=tipoEx;
    }

    /**
     * The type string also fills strClase and the method becomes "nm"; the wrapping constructors
     * overwrite both through the setters right after creating a record with this.
     */
    public BaseException(String strDescripcionError, String strTypeException, int codigo) {
        super();
        innerException = null;
        strClase = strTypeException;
        this.strMetodo = "nm";
        strDescripcion = strDescripcionError;
        this.typeException=strTypeException;
    }

    /**
     * Chosen for Errors and other Throwables that are not Exceptions, since Exception arguments
     * bind to the more specific overloads. A cause with no message is described by toString, so a
     * bare NullPointerException becomes "java.lang.NullPointerException". super() sets no Java
     * cause, so getCause stays null and the link lives only in innerException.
     */
    public BaseException(String strDescripcionError,Throwable error){
        super();
        StackTraceElement origen = primerElemento(error);
        this.innerException = new BaseException(error.getMessage() == null ? error.toString() : error.getMessage(),error.toString(),0);
        this.innerException.setStackTrace(error.getStackTrace());
        this.innerException.setStrClase(origen.getClassName());
        this.innerException.setStrMetodo(origen.getMethodName());
        this.innerException.setLineaError(origen.getLineNumber());

        this.typeException=getTipoClase();
        strDescripcion = strDescripcionError;
        this.strClase = origen.getClassName();
        this.strMetodo = origen.getMethodName();
        this.lineaError=origen.getLineNumber();
        this.CodigoError=1;
        this.TipoError=0;
    }

    /**
     * Builds the same two records as the Throwable constructor.
     */
    public BaseException(String strDescripcionError,String strTipo,Error error){
        super();
        StackTraceElement origen = primerElemento(error);
        this.innerException = new BaseException(error.getMessage() == null ? error.toString() : error.getMessage(),error.toString(),0);
        this.innerException.setStackTrace(error.getStackTrace());
        this.innerException.setStrClase(origen.getClassName());
        this.innerException.setStrMetodo(origen.getMethodName());
        this.innerException.setLineaError(origen.getLineNumber());

        this.typeException=getTipoClase();
        strDescripcion = strDescripcionError;
        this.strClase = origen.getClassName();
        this.strMetodo = origen.getMethodName();
        this.lineaError=origen.getLineNumber();
        this.CodigoError=1;
        this.TipoError=0;
    }

    /**
     * When the cause is already a BaseException, it is reused as the inner record and its class,
     * method and line are overwritten on that object with the first frame of its own trace, which
     * is where it was constructed. Otherwise it is wrapped in a leaf record that keeps its
     * SQLException. Unlike the Throwable constructors, this passes the cause to super, so getCause
     * returns it.
     */
    public BaseException(String strDescripcionError, Exception oError) {
        super(strDescripcionError,oError);
        StackTraceElement origen = primerElemento(oError);
        if (oError instanceof BaseException) {
            innerException = (BaseException) oError;
            this.innerException.setStrClase(origen.getClassName());
            this.innerException.setStrMetodo(origen.getMethodName());
            this.innerException.setLineaError(origen.getLineNumber());
        } else {
            innerException = new BaseException(oError.getMessage() == null ? oError.toString() : oError.getMessage(),oError.toString(), oError);
        }
        this.typeException=getTipoClase();
        strDescripcion = strDescripcionError;
        this.strClase = origen.getClassName();
        this.strMetodo = origen.getMethodName();
        this.lineaError=origen.getLineNumber();
        this.CodigoError=1;
        this.TipoError=0;
    }

    /**
     * Like the constructor above, but class and method come from the caller; only the line number
     * is taken from the cause.
     */
    public BaseException(String strDescripcionError, String strClase,String strMetodo,Exception oError) {
        super(strDescripcionError,oError);
        StackTraceElement origen = primerElemento(oError);
        if (oError instanceof BaseException) {
            innerException = (BaseException) oError;
            this.innerException.setStrClase(origen.getClassName());
            this.innerException.setStrMetodo(origen.getMethodName());
            this.innerException.setLineaError(origen.getLineNumber());
        } else {
            innerException = new BaseException(oError.getMessage() == null ? oError.toString() : oError.getMessage(),oError.toString(), oError);
        }
        this.typeException=getTipoClase();
        strDescripcion = strDescripcionError;
        this.strClase = strClase;
        this.strMetodo = strMetodo;
        this.lineaError=origen.getLineNumber();
        this.CodigoError=1;
        this.TipoError=0;
    }

    /**
     * Selected when the cause is statically typed BaseException. No location lookup happens, so
     * lineaError stays 0 and the inner record is left unmodified.
     */
    public BaseException(String strDescripcionError, String strClase,String strMetodo, BaseException oError) {
        super(strDescripcionError,oError);
        innerException = oError;
        this.typeException=getTipoClase();
        strDescripcion = strDescripcionError;
        this.strClase = strClase;
        this.strMetodo = strMetodo;
        this.CodigoError=1;
        this.TipoError=0;
    }

    /**
     * Takes this record's location from the cause's first frame but, unlike the Exception
     * overload, leaves the cause's own fields untouched.
     */
    public BaseException(String strDescripcionError, BaseException oError) {
        super(strDescripcionError,oError);
        StackTraceElement origen = primerElemento(oError);
        this.innerException = oError;
        this.typeException=getTipoClase();
        strDescripcion = strDescripcionError;
        this.strClase = origen.getClassName();
        this.strMetodo = origen.getMethodName();
        this.lineaError = origen.getLineNumber();
        this.CodigoError = 1;
        this.TipoError=0;
    }

    /**
     * Builds a leaf record: innerException is null, and oError may be null, in which case class
     * and method keep "not class" and "not method". The SQLException is stored only when oError is
     * one, which lets the formatters list the exceptions chained after it.
     */
    public BaseException(String strDescripcionError, String strTypeException,Exception oError) {
        super(strDescripcionError);
        sqlExcep = oError instanceof SQLException ? (SQLException) oError : null;
        Throwable exp= oError != null ? oError.getCause() : null;
        innerException=null;
        strDescripcion = strDescripcionError;
        typeException = strTypeException;
        if (oError!= null && oError.getStackTrace().length >0){
            strClase =  oError.getStackTrace()[0].getClassName();
            strMetodo = oError.getStackTrace()[0].getMethodName();
            lineaError = oError.getStackTrace()[0].getLineNumber();
        }
        else{
            if (oError != null) {
                strClase = oError.getClass().getName();
                strMetodo = "not found method";
                lineaError = 0;
            }
        }
    }

    // primer elemento de la traza; si la traza viene vacia, la clase de la excepcion
    private static StackTraceElement primerElemento(Throwable error) {
        StackTraceElement[] traza = error.getStackTrace();
        return traza.length > 0 ? traza[0] : new StackTraceElement(error.getClass().getName(), "not found method", null, 0);
    }

    /**
     * Uses the runtime class, so a subclass reports its own name.
     */
    private String getTipoClase() {
        return this.getClass().getName();
    }

    /**
     * Covers only this object's own stack frames, not the chain; the frames are joined with no
     * separator, giving for example "A - m - 3B - n - 7".
     */
    public String StackTrace() {
        strStackTrace = "";
        StackTraceElement[] oStackTrace = getStackTrace();
        int iCantErrores = oStackTrace.length;
        for (int e = 0; e < iCantErrores; e++) {
            strStackTrace = strStackTrace + oStackTrace[e].getClassName() + " - "+
                                            oStackTrace[e].getMethodName() + " - "+
                                            Integer.toString(oStackTrace[e].getLineNumber());
        }
        return strStackTrace;
    }

    private String StackTraceSQLException(){
      String strStackErrorSql="";
      // Starts from the next exception because the first one's message is already the innermost
      // record's description; reads the field that the chain walk has just set.
      SQLException sqlExcepIterate = sqlExcep != null ?  sqlExcep.getNextException():null;
      while (sqlExcepIterate != null){
          strStackErrorSql=strStackErrorSql+" ["+sqlExcepIterate.getMessage()+"]";
          sqlExcepIterate = sqlExcepIterate.getNextException();
      }
      return strStackErrorSql;
    }

    public String StackTraceSQLExceptionHtml(){
      String strStackErrorSql="";
      SQLException sqlExcepIterate = sqlExcep != null ?  sqlExcep.getNextException():null;
      while (sqlExcepIterate != null){
          // Class, method and type cells hold fixed labels; the line comes from primerElemento, so
          // it is 0 when the SQLException has no trace.
          strStackErrorSql=strStackErrorSql+" <tr><td>SQL</td><td>MetodoSQL</td><td> SQLException</td>"+"<td>"+Integer.toString(primerElemento(sqlExcepIterate).getLineNumber())+"</td>"+"<td>"+sqlExcepIterate.getMessage()+"</td></tr>";
          sqlExcepIterate = sqlExcepIterate.getNextException();
      }
      return strStackErrorSql;
    }



    /**
     * Walks outermost to innermost, one bracketed segment per record, e.g. "[A - m - T - d1 ][B -
     * n - T2 - d2 ]", without line numbers. After the walk, sqlExcep holds the innermost record's
     * value, which the SQL helper reads.
     */
    public String SATStackTrace() {
        BaseException oError = this;
        strStackTrace = "";
        do {
            strStackTrace = strStackTrace + "[" +
                            oError.strClase + " - " +
                            oError.strMetodo + " - " +
                            oError.typeException + " - " +
                            oError.strDescripcion +
                            " ]";
            sqlExcep = oError.sqlExcep;
            oError = oError.innerException;
        }
        while (oError != null);
        return  strStackTrace+StackTraceSQLException();
      }


    /**
     * Same walk as SATStackTrace, but each record becomes a table row that includes the line
     * number; the SQL rows go before the closing table tag.
     */
    public String SATStackTraceHtml() {
        BaseException oError = this;
        strStackTrace = "<table cellspacing=\"2\" cellpadding=\"3\" border=\"0\" width=\"100%\">"+"<tr class=\"Encabezado\"><td> Clase </td> <td> Metodo </td> <td> Tipo </td>"+
                        "<td> No. linea</td> <td> Descripcion  </td> </tr>";
        do {
            strStackTrace = strStackTrace +"<tr class=\"DetallePrincipal\"> <td>"+oError.strClase +" </td> "+
                            "<td>"+oError.strMetodo + " </td> "+
                            "<td>"+oError.typeException + "</td>"+
                            "<td>"+Integer.toString(oError.lineaError)+ "</td>"+
                            "<td>"+oError.strDescripcion +"</td> </tr>";
            sqlExcep = oError.sqlExcep;
            oError = oError.innerException;
        }
        while (oError != null);
        return strStackTrace+StackTraceSQLExceptionHtml()+" </table> ";
      }


    /**
     * Builds a new list on each call, with one string per record (line number included) followed
     * by one per chained SQLException; the list is raw and holds Strings.
     */
    public ArrayList getLstErrores(){
         BaseException oError = this;
         lstExcepciones=new ArrayList();
         do {
             strStackTrace ="["+oError.strClase + " - " +oError.strMetodo + " - " +oError.typeException + " - " +Integer.toString(oError.lineaError)+ " - "+oError.strDescripcion +" ]";
             lstExcepciones.add(strStackTrace);
             sqlExcep = oError.sqlExcep;
             oError = oError.innerException;
         }
         while (oError != null);
         getStackTraceSQLException();
         return lstExcepciones;
    }


    /**
     * Must run after lstExcepciones is created, as getLstErrores does, because it appends to that
     * list. Each message becomes its own entry instead of being concatenated.
     */
    private void getStackTraceSQLException(){
      String strStackErrorSql="";
      SQLException sqlExcepIterate = sqlExcep != null ?  sqlExcep.getNextException():null;
      while (sqlExcepIterate != null){
          strStackErrorSql=" ["+sqlExcepIterate.getMessage()+"]";
          lstExcepciones.add(strStackErrorSql);
          sqlExcepIterate = sqlExcepIterate.getNextException();
      }
    }



    /**
     * Returns this when there is no inner record; otherwise returns the innermost record, which
     * for a wrapped non-BaseException cause is the leaf holding the original location.
     */
    public BaseException getInitError() {
        BaseException oError = this;
        while (oError.innerException != null) {
            oError = oError.innerException;
        }
        return oError;
    }

    public String getStrDescripcion() {
        return strDescripcion;
    }

    /**
     * The setters are used by the constructors to overwrite the location of inner records after
     * they are created.
     */
    public void setStrClase(String strClase) {
        this.strClase = strClase;
    }

    public void setStrMetodo(String strMetodo) {
        this.strMetodo = strMetodo;
    }

    public void setLineaError(int lineaError) {
        this.lineaError = lineaError;
    }

    public int getCodigoError() {
        return CodigoError;
    }

    public void setCodigoError(int codigoError) {
        CodigoError = codigoError;
    }

    public int getTipoError() {
        return TipoError;
    }

    public void setTipoError(int tipoError) {
        TipoError = tipoError;
    }


}
