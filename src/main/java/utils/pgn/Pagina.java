/*
 * Holds the paging state of one listing in independent fields: current page, page count, rows per
 * page, record count and two flags. Setters do no checking or derivation, so callers keep these
 * values consistent.
 */
package utils.pgn;

public class Pagina {

    /**
     * These Integer fields start null, so unboxing a getter result before its setter runs throws
     * NullPointerException.
     */
    private Integer pagactual; //Número de página actual.
    private Integer totalpag; // Total de páginas.
    private Integer filasxpagina; //Filas por página.

    /**
     * Both booleans default to false until set.
     */
    private boolean todas;
    private boolean cmbbloque; // Para bloquear el combo.
    private Integer numreg; //Número de registros localizados.

    public Integer getPagactual() {
        return pagactual;
    }

    public void setPagactual(Integer pagactual) {
        this.pagactual = pagactual;
    }

    public Integer getTotalpag() {
        return totalpag;
    }

    public void setTotalpag(Integer totalpag) {
        this.totalpag = totalpag;
    }

    public Integer getFilasxpagina() {
        return filasxpagina;
    }

    public void setFilasxpagina(Integer filasxpagina) {
        this.filasxpagina = filasxpagina;
    }

    public boolean isTodas() {
        return todas;
    }

    public void setTodas(boolean todas) {
        this.todas = todas;
    }

    public boolean isCmbbloque() {
        return cmbbloque;
    }

    public void setCmbbloque(boolean cmbbloque) {
        this.cmbbloque = cmbbloque;
    }

    public Integer getNumreg() {
        return numreg;
    }

    public void setNumreg(Integer numreg) {
        this.numreg = numreg;
    }

}
