/*
 * Lists the page sizes a paged listing can offer: static row counts from 5 to 5000, a text label
 * for all rows, and an instance array of offered sizes.
 */
package utils.pgn;

public class FilaPagina {

    public static int pag_5 = 5;
    public static int pag_10 = 10;
    public static int pag_20 = 20;
    public static int pag_30 = 30;
    public static int pag_40 = 40;
    public static int pag_50 = 50;
    public static int pag_100 = 100;
    public static int pag_200 = 200;
    public static int pag_500 = 500;
    public static int pag_1000 = 1000;
    public static int pag_2000 = 2000;
    public static int pag_3000 = 3000;
    public static int pag_4000 = 4000;
    public static int pag_5000 = 5000;
    public static String pag_todas = "Todas";

    /**
     * Starts with sizes 5 to 50; setOpciones swaps the whole array.
     */
    public int[] opciones= {pag_5, pag_10, pag_20, pag_30, pag_40, pag_50};


    public void setOpciones(int[] opciones) {
        this.opciones = opciones;
    }

}
