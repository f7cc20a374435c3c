/*
 * Builds QIF text records from field values that callers store through the setters, with unset
 * fields staying empty strings. writeQIFDefaultHeader renders one opening-balance block from the
 * header fields, and writeQIFDefaultDetail renders one transaction from the current transaction
 * fields, so those fields must be reset before each detail call.
 */
package utils.grl;

public class Qif {
    private String tipoHead="";
    private String GeneralHead="";
    private String fechaHead="";
    private String montoHead="";
    private String fechaTrx="";
    private String montoTrx="";
    private String nDoctoTrx="";
    private String tipoTrx="";
    private String descTrx="";

    /**
     * The first line is tipoHead with no prefix; each later line starts with a one-letter tag, and
     * "^" closes the record.
     */
    public String writeQIFDefaultHeader () throws BaseException {
        String strHead="";
        try{
            strHead+=tipoHead+"\n";
            strHead+= "D"+fechaHead+ "\n";
            strHead+= "T"+montoHead + "\n";
            strHead+= "CX"+ "\n";
            strHead+= "POpening Balance"+ "\n";
            // A montoHead of "100.00" yields "T100.00", and a GeneralHead of "Bank" yields
            // "L[Bank]".
            strHead+= "L[" +GeneralHead + "]" + "\n";
            strHead += "^" +"\n";
        }catch(Exception ex){
            throw new BaseException("Error al generar Header para QIF",ex);
        }
        
     return strHead;
    }

    public String writeQIFDefaultDetail () throws BaseException {
        String strDet="";
        try{
            // A null field is concatenated as the text "null", not thrown.
            strDet+= "D"+fechaTrx+"\n";
            // The payee line is always left empty.
            strDet+= "C*\n";
            strDet+= "P\n";
            strDet+= "T"+montoTrx+"\n";
            strDet+= "N"+nDoctoTrx+"\n";
            strDet+= "M"+descTrx+"\n";
            strDet += "^\n";
        }catch(Exception ex){
            throw new BaseException("Error al generar registro de Detalle para QIF",ex);
        }

     return strDet;
    }

    public void setGeneralHead(String generalHead) {
        GeneralHead = generalHead;
    }

    public void setnDoctoTrx(String nDoctoTrx) {
        this.nDoctoTrx = nDoctoTrx;
    }

    public void setMontoTrx(String montoTrx) {
        this.montoTrx = montoTrx;
    }

    

    public void setFechaTrx(String fechaTrx) {
        this.fechaTrx = fechaTrx;
    }

    public void setTipoTrx(String tipoTrx) {
        this.tipoTrx = tipoTrx;
    }

    public void setDescTrx(String descTrx) {
        this.descTrx = descTrx;
    }

    public void setFechaHead(String fechaHead) {
        this.fechaHead = fechaHead;
    }

    public void setMontoHead(String montoHead) {
        this.montoHead = montoHead;
    }

    public void setTipoHead(String tipoHead) {
        this.tipoHead = tipoHead;
    }


}
