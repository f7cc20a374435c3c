/*
 * Creates objects and calls methods by reflection from a class or method name and, optionally, an
 * array of argument values. Constructors and methods are picked by argument count and by each
 * argument's exact runtime class, checked through esDelTipo. Every failure is rethrown as a
 * BaseException carrying the original cause: a blank name, no matching member, or an exception
 * thrown by the target.
 */
package utils.grl;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * CLASE PARA INSTANCIAR CLASES Y METODOS
 */

public class creaInstancia {

    
    /**
     * Uses the public no-argument constructor through Class.newInstance. The plain Exception
     * thrown for a blank name is caught by the generic catch below and turned into a
     * BaseException.
     */
    public static Object crear(String strNombreClase) throws BaseException, Exception {
	    try{
	    	
	    	if (strNombreClase==null || strNombreClase.trim().equals(""))
	    		throw new Exception("nombre de clase nulo o en blanco");

			Class oClase = Class.forName( strNombreClase );
    		return oClase.newInstance();
    	}catch (ClassNotFoundException eClassNotFound){
    		throw new BaseException(
    			"clase "+ strNombreClase +" no existe",
    			eClassNotFound);
    	}catch (Exception e){
    		throw new BaseException("Error al instanciar regla: " + strNombreClase, e);
    	}
    }


    /**
     * Uses the first public constructor, in getConstructors order, whose parameter count equals
     * prmConstructor.length and whose every parameter accepts the argument at the same position.
     * Example: arguments {Integer 5, "x"} match (int, String) but not (long, String) or (Number,
     * String). A null array or element ends in a wrapped NullPointerException.
     */
    public static Object crear(String strNombreClase, Object[] prmConstructor ) throws BaseException, Exception {
	    boolean esConstructor=true;
    	try{

	    	if (strNombreClase==null || strNombreClase.trim().equals(""))
	    		throw new Exception("nombre de clase nulo o en blanco");

			Class oClase = Class.forName( strNombreClase );
			Class[] oParams;
			
			// obtenemos todos los constructores de la clase y verificamos cual es el que coincide
			Constructor[] oCons = oClase.getConstructors();
			int nc=0;
			esConstructor=false;
			// nc is only advanced on a mismatch, so when the loop ends with esConstructor true it
			// still points at the chosen constructor.
			while (nc<oCons.length && !esConstructor){
				oParams = oCons[nc].getParameterTypes();
				if (oParams.length==prmConstructor.length){
					esConstructor = true;
					int i=0;
					for (i=0; i<oParams.length; i++){
						// Each comparison overwrites the flag, so one mismatching argument leaves
						// it false and moves the search to the next constructor.
						esConstructor = esDelTipo(prmConstructor[i], oParams[i]);
						if (!esConstructor)
							break;
					} //end for
				}
				if (!esConstructor)
					nc++;
			}

			if (!esConstructor)
				throw new Exception("no existe ningun constcutor que coincida con el no. parametros enviados: "+prmConstructor.length);

			return oCons[nc].newInstance(prmConstructor);
    	}catch (ClassNotFoundException eClassNotFound){
    		throw new BaseException(
    			"clase "+ strNombreClase +" no existe",
    			eClassNotFound);
    	}catch (Exception e){
    		throw new BaseException("Error al instanciar clase: " + strNombreClase, e);
    	}
    }


    // un parametro primitivo (int) se compara con su envoltorio (Integer)
    private static boolean esDelTipo(Object valor, Class tipo) {
        // wrap() turns a primitive type into its wrapper and leaves reference types as they are.
        // equals then demands the exact class, so a subclass instance fails against a superclass
        // or interface parameter.
        return valor.getClass().equals(MethodType.methodType(tipo).wrap().returnType());
    }


    /**
     * Calls the first public method, inherited ones included, named metodo, with no arguments.
     * Parameter lists are not checked, so with overloads the choice follows getMethods order.
     */
    public static Object InvocarMetodo(Object oObject, String metodo) throws BaseException{
		try{
			Object[] paramsObj = {};

			// obtenemos el metodo de la clase
			Method[] oMetodos = oObject.getClass().getMethods();
			Method oMetodo = null;
			//de todos los metodos obtendos buscamos el que coincida con el nombre que buscamos
			for(int n = 0; n < oMetodos.length; n++){
				if (oMetodos[n].getName().equals(metodo)){
					oMetodo = oMetodos[n];
					break;
				}
			}

			if (oMetodo==null)
				throw new Exception("metodo: "+metodo+"de clase "+oObject.getClass().getName()+" no existe!!!");

			//ejecutamos el metodo
			return oMetodo.invoke(oObject, paramsObj);

		}catch(InvocationTargetException iex){
			// Unwraps the exception raised inside the invoked method so that its own message is
			// appended and it becomes the cause.
			if (iex.getTargetException() instanceof BaseException)
				throw new BaseException("Error al invocar metodo " + metodo + "," +
							iex.getTargetException().getMessage(), (BaseException) iex.getTargetException() );
			else if (iex.getTargetException() instanceof Exception)
				throw new BaseException("Error al invocar metodo " + metodo + "," +
							iex.getTargetException().getMessage(), (Exception) iex.getTargetException() );

			else if (iex.getTargetException() instanceof Error)
				throw new BaseException("Error al invocar metodo " + metodo + "," +
							iex.getTargetException().getMessage(), (Error) iex.getTargetException() );
			else
				throw new BaseException("Error al invocar metodo " + metodo + "," +
							iex.getTargetException().getMessage(), iex.getTargetException());
		}catch(Exception ex){
			throw new BaseException("Error desconocido al invocar metodo "+metodo, ex);
		}
	}
	
	
    /**
     * Chooses the first public method of this name whose parameters match paramsObj through
     * esDelTipo. An empty array picks the first same-named method that has no parameters.
     */
    public static Object InvocarMetodo(Object oObject, String metodo, Object[] paramsObj) throws BaseException{
		try{
			boolean esMetodo;

			// obtenemos el metodo de la clase
			Method[] oMetodos = oObject.getClass().getMethods();

			/* verificamos mediantes los parametros si es el metodo correcto*/
			Class[] oParams;
			Method oMetodo = null;
			int n=0;
			
			esMetodo=false;
			// A match sets oMetodo and leaves esMetodo true, which ends the loop.
			while (n < oMetodos.length && !esMetodo){
				if (oMetodos[n].getName().equals(metodo)){
					oParams = oMetodos[n].getParameterTypes();
					if (oParams.length==paramsObj.length){
						esMetodo = true;
	            		for(int i = 0; i< oParams.length; i++){
							esMetodo = esDelTipo(paramsObj[i], oParams[i]);
							if (!esMetodo)
								break;
	            		}
					}
				}// end if : nombre metodo			

            	if (!esMetodo)
            		n++;
				else
            		oMetodo = oMetodos[n];

			}// end while: para cada metodos			

			if (oMetodo==null)
				throw new Exception("metodo: "+metodo+" de clase "
					+oObject.getClass().getName()+" no existe!!!");

			//ejecutamos el metodo
			return oMetodo.invoke(oObject, paramsObj);

		}catch(InvocationTargetException iex){
			if (iex.getTargetException() instanceof BaseException)
				throw new BaseException("Error al invocar metodo " + metodo + "," +
							iex.getTargetException().getMessage(), (BaseException) iex.getTargetException() );
			else if (iex.getTargetException() instanceof Exception)
				throw new BaseException("Error al invocar metodo " + metodo + "," +
							iex.getTargetException().getMessage(), (Exception) iex.getTargetException() );

			else if (iex.getTargetException() instanceof Error)
				throw new BaseException("Error al invocar metodo " + metodo + "," +
							iex.getTargetException().getMessage(), (Error) iex.getTargetException() );
			else
				throw new BaseException("Error al invocar metodo " + metodo + "," +
							iex.getTargetException().getMessage(), iex.getTargetException());
		}catch(Exception ex){
			throw new BaseException("Error desconocido al invocar metodo "+metodo, ex);
		}catch(Throwable et){
			// Reached only by a Throwable that is not an Exception and was raised outside the
			// invoked method, since those raised inside arrive as InvocationTargetException.
			throw new BaseException("Error desconocido al invocar metodo "+et.getMessage(), et);
		}
	}
}
