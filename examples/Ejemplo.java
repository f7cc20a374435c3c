/*
 * Runs the utils library on sample data and prints each result: a Blowfish round trip with one
 * key, a CRC16 over a nine-byte string, the month end for a parsed date, and a select list built
 * from two currency entries.
 */
import java.util.ArrayList;

import utils.encripcion.Blowfish;
import utils.grl.CRC16;
import utils.grl.CampoValor;
import utils.grl.FechaHora;
import utils.grl.LstValorARRAY;

/** Ejemplo de uso de la libreria utils: llamadas publicas sobre datos propios. */
public class Ejemplo {
    public static void main(String[] args) throws Exception {
        String cifrado = Blowfish.encriptar("transferencia 1500.00", "clave123");
        System.out.println("Blowfish: " + cifrado + " -> " + Blowfish.desEncriptar(cifrado, "clave123"));

        CRC16 crc = new CRC16();
        // Offset 0 and length 9 cover all nine bytes of the ASCII string.
        crc.update("123456789".getBytes(), 0, 9);
        System.out.println("CRC16: " + Long.toHexString(crc.getValue()));

        System.out.println("Ultimo dia de febrero 2024: "
                + FechaHora.GetDate("dd/MM/yyyy", FechaHora.ultimoDiaMes(FechaHora.GenDate("dd/MM/yyyy", "10/02/2024"))));

        ArrayList<CampoValor> monedas = new ArrayList<CampoValor>();
        monedas.add(new CampoValor("320", "Quetzales", "GTQ"));
        monedas.add(new CampoValor("840", "Dolares", "USD"));
        LstValorARRAY lista = new LstValorARRAY(monedas);
        // "840" equals the first constructor argument of the second entry.
        lista.setSelectvalue("840");
        System.out.println(lista.generaLista("moneda"));
    }
}
