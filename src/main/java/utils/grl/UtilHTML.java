/*
 * Builds the opening of an HTML table with one header row from three parallel arrays set
 * beforehand: header texts, widths and colspans. The table tag is left open, so rows and the
 * closing tag must follow it.
 */
package utils.grl;

public class UtilHTML
{
  private String[] headers;
  private String[] widths;
  private int[] colspans;

  public String[] getHeaders()
  {
    return this.headers;
  }

  public void setHeaders(String[] _headers) {
    this.headers = _headers;
  }

  public String[] getWidths() {
    return this.widths;
  }

  public void setWidths(String[] _widths) {
    this.widths = _widths;
  }

  public int[] getColspans() {
    return this.colspans;
  }

  public void setColspans(int[] _colspans) {
    this.colspans = _colspans;
  }

  public String generarEncabezadoTablaHTML()
    throws BaseException
  {
    StringBuffer stringBuffer = null;
    try
    {
      stringBuffer = new StringBuffer();

      stringBuffer.append("<table width=\"100%\" align=\"center\">");
      stringBuffer.append("<tr>");
      for (int iHeader = 0; iHeader < this.headers.length; iHeader++) {
        // A colspan of 1 omits the attribute; any other value, 0 included, is written out.
        // colspans and widths need at least as many entries as headers.
        if (this.colspans[iHeader] == 1)
          stringBuffer.append("<td width=\"" + this.widths[iHeader] + "\" class=\"EncabezadoGris\">" + this.headers[iHeader] + "</td>");
        else {
          stringBuffer.append("<td colspan=\"" + this.colspans[iHeader] + "\" width=\"" + this.widths[iHeader] + "\" class=\"EncabezadoGris\">" + this.headers[iHeader] + "</td>");
        }
      }
      stringBuffer.append("</tr>");
    }
    catch (Exception ex) {
      // Unset arrays or a short array surface here as BaseException instead of a raw runtime
      // exception.
      throw new BaseException("Error al generar el encabezado HTML de la tabla.", ex);
    }

    return stringBuffer.toString();
  }
}
