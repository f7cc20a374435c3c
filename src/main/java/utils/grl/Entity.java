/*
 * Gives subclasses access to their own accessors by field name: a field name becomes a get or set
 * method name, which is passed with this object, plus any arguments, to
 * creaInstancia.InvocarMetodo. Any exception, including one raised while building the name, is
 * rethrown wrapped in a BaseException.
 */
package utils.grl;

public class Entity {

    public Object get(String nombreCampo) throws BaseException{
        // Starts empty, so the error message shows just "get" when the name itself could not be
        // built.
        String nombreMetodo="";
        try {
            // Capitalises only the first character, so "nombre" gives "getNombre". A null name
            // fails with a NullPointerException and an empty name fails in substring; both are
            // wrapped below.
            nombreMetodo="get"+nombreCampo.substring(0,1).toUpperCase()+nombreCampo.substring(1);
            return creaInstancia.InvocarMetodo(this,nombreMetodo);
        } catch (Exception ex) {
            throw new BaseException("error al accesar metodo get"+nombreMetodo,ex);
        } 
    }
 
   public String getString(String nombreCampo) throws BaseException{
        String nombreMetodo="";
        try {
            nombreMetodo="get"+nombreCampo.substring(0,1).toUpperCase()+nombreCampo.substring(1);
            // The cast fails for a non-String result, and that failure is wrapped like any other.
            return (String)creaInstancia.InvocarMetodo(this,nombreMetodo);
        } catch (Exception ex) {
            throw new BaseException("error al accesar metodo get"+nombreMetodo,ex);
        } 
    }

    public Integer getInteger(String nombreCampo) throws BaseException{
        String nombreMetodo="";
        	try {
            		nombreMetodo="get"+nombreCampo.substring(0,1).toUpperCase()+nombreCampo.substring(1);
            		return (Integer)creaInstancia.InvocarMetodo(this,nombreMetodo);
        	} catch (Exception ex) {
            		// The message holds the raw field name, not the derived method name.
            		throw new BaseException("error al accesar metodo get"+nombreCampo,ex);
        	} 
    	}

    public Object set(String nombreCampo, Object[] paramsObj) throws BaseException{
        String nombreMetodo="";
        try {
            nombreMetodo="set"+nombreCampo.substring(0,1).toUpperCase()+nombreCampo.substring(1);
            // The paramsObj array is passed along unchanged as the call's arguments.
            return creaInstancia.InvocarMetodo(this,nombreMetodo,paramsObj);
        } catch (Exception ex) {
            throw new BaseException("error al accesar metodo set "+nombreMetodo,ex);
        } 
    }
 
   public Object setCampo(String nombreCampo, Object[] paramsObj) throws BaseException{
        try {
            // Adds no prefix, so nombreCampo must already be the full method name, such as
            // "setNombre".
            return creaInstancia.InvocarMetodo(this,nombreCampo,paramsObj);
        } catch (Exception ex) {
            throw new BaseException("error al accesar metodo set "+nombreCampo,ex);
        } 
    }

   public Object getCampo(String nombreCampo) throws BaseException{
        try {
            return creaInstancia.InvocarMetodo(this,nombreCampo);
        } catch (Exception ex) {
            throw new BaseException("error al accesar metodo get"+nombreCampo,ex);
        }
    }
  
   
   public static void main(String[] s){
   }
}
