/*
 * Checks date arithmetic and formatting helpers, using dd/MM/yyyy strings through the two helpers
 * so expectations read as text. Most cases sit on month, year or leap-day boundaries in 2024, a
 * leap year.
 */
package utils.grl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class FechaHoraTest {

    private static Date fecha(String ddMMyyyy) throws BaseException {
        return FechaHora.GenDate("dd/MM/yyyy", ddMMyyyy);
    }

    private static String texto(Date fecha) {
        return FechaHora.GetDate("dd/MM/yyyy", fecha);
    }

    @Test
    public void primerYUltimoDiaDelMes() throws Exception {
        assertEquals("01/02/2024", texto(FechaHora.primerDiaMes(fecha("15/02/2024"))));
        assertEquals("29/02/2024", texto(FechaHora.ultimoDiaMes(fecha("15/02/2024"))));
        assertEquals(28, FechaHora.lastDayMonth(fecha("15/02/2023")));
        assertEquals(15, FechaHora.dayIs(fecha("15/02/2023")));
    }

    @Test
    public void diaYMesAnterior() throws Exception {
        // Going back from the first of a month crosses into the previous month and, on 1 January,
        // the previous year.
        assertEquals("29/02/2024", FechaHora.diaAnterior("01/03/2024"));
        assertEquals("31/12/2023", FechaHora.diaAnterior("01/01/2024"));
        // 31 March minus a month has no 31 February, so the result clamps to the last day, the
        // 29th.
        assertEquals("29/02/2024", FechaHora.mesAnterior("31/03/2024"));
    }

    @Test
    public void sumarYRestar() throws Exception {
        assertEquals("01/03/2024", texto(FechaHora.sumaDias(fecha("28/02/2024"), 2)));
        // Adding a month clamps the same way: 31/01 plus 1 gives 29/02.
        assertEquals("29/02/2024", texto(FechaHora.sumaMeses(fecha("31/01/2024"), 1)));
        assertEquals("28/02/2024", texto(FechaHora.restaDias("01/03/2024", 2)));
        assertEquals("28/02/2024", texto(FechaHora.restaDias(fecha("01/03/2024"), 2)));
        assertEquals("29/02/2024", texto(FechaHora.restaMeses("31/03/2024", 1)));
        Calendar mes = Calendar.getInstance();
        for (int m = 1; m <= 12; m++) {   // tambien un dia 31: el mes pedido no pasa al siguiente
            mes.setTime(FechaHora.obtenerFechaPorMes(String.valueOf(m), "2023"));
            // Calendar months are zero-based, so month string m must land on m - 1.
            assertEquals(m - 1, mes.get(Calendar.MONTH));
        }
        Date base = FechaHora.setTime(fecha("10/05/2024"), 23, 0, 0);
        // 23:00 plus 2 hours passes midnight to 01:00 on the 11th, and then 30 seconds are added.
        assertEquals("11/05/2024 01:00:30", FechaHora.GetDate("dd/MM/yyyy HH:mm:ss",
                FechaHora.sumaSegundos(FechaHora.sumaHoras(base, 2), 30)));
    }

    @Test
    public void formatoEstricto() {
        assertTrue(FechaHora.validaFormatoFecha("29/02/2024", "dd/MM/yyyy"));
        // Validation is strict: 29 February in a non-leap year is rejected instead of rolling
        // over, and a single-digit day or month fails the two-digit pattern.
        assertFalse(FechaHora.validaFormatoFecha("29/02/2023", "dd/MM/yyyy"));
        assertFalse(FechaHora.validaFormatoFecha("1/2/2024", "dd/MM/yyyy"));
        assertFalse(FechaHora.validaFormatoFecha("hoy", "dd/MM/yyyy"));
    }

    @Test
    public void diaJuliano() throws Exception {
        // The day of the year is padded to three digits: January's 31 days plus 29 gives 060.
        assertEquals("060", FechaHora.getJulianDayFromDate(fecha("29/02/2024")));
        assertEquals("001", FechaHora.getJulianDayFromDate(fecha("01/01/2023")));
        // Only the day number is given, so the year comes from the current date; day 32 is 1
        // February.
        Date d = FechaHora.getDateFromJulianDay("032");
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), cal.get(Calendar.YEAR));
        assertEquals("01/02", FechaHora.GetDate("dd/MM", d));
    }

    @Test
    public void diferenciaEnUnaUnidad() throws Exception {
        Date inicio = FechaHora.setTime(fecha("10/05/2024"), 8, 0, 0);
        Date fin = FechaHora.sumaSegundos(inicio, 5430);   // 1 h 30 min 30 s
        // 5430 s is 90.5 minutes and 1.508 hours. restaFechas drops the fraction (90 and 1), while
        // restaFechasD keeps it (5430 / 3600 = 1.5083).
        assertEquals(90.0, FechaHora.restaFechas(inicio, fin, Const.dminutos), 0);
        assertEquals(1.0, FechaHora.restaFechas(inicio, fin, Const.dhoras), 0);
        assertEquals(1.5083, FechaHora.restaFechasD(inicio, fin, Const.dhoras), 1e-4);
        // restaFechasLong takes millisecond timestamps, and here returns whole seconds.
        assertEquals(5430.0, FechaHora.restaFechasLong(inicio.getTime(), fin.getTime(), Const.segundos), 0);
    }
}
