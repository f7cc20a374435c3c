/*
 * Supplies a fallback for a Boolean that may be null.
 */
package utils.grl;

public class FuncionesBool {

    public static Boolean nvl(Boolean pValor,Boolean valReemplazo){
        // nvl(null, true) gives true; nvl(false, true) keeps false.
        return pValor==null?valReemplazo:pValor;
    }
}
