/*
 * Masks the low 16 bits of a number with the low 16 bits of a key. EncriptarNumero swaps the two
 * bytes and then XORs them with the key, while DesencriptarNumero XORs first and swaps after, so
 * it undoes EncriptarNumero for values 0 to 65535.
 */
package utils.encripcion;

public class Xor {

    public static int EncriptarNumero(int vNumero, int vLlave)
    {
        byte ArrayTempo[] = new byte[2];
        byte ArrayNumero[] = new byte[2];
        byte ArrayLlave[] = new byte[2];
        int NumeroNuevo =  0;
        byte ArrayNuevo[] = new byte[2];

        for(int i = 0; i < 2; i++)
            ArrayTempo[i] = (byte)(vNumero >> 8 * i);

        for(int i = 0; i < 2; i++)
            ArrayLlave[i] = (byte)(vLlave >> 8 * i);

        // Swaps the two bytes. Example: 0x1234 gives [0x12,0x34], and with key 0x00FF the result
        // is 0x34ED.
        for(int i = 1; i >= 0; i--)
            ArrayNumero[2 - i - 1] = ArrayTempo[i];

        for(int i = 0; i < 2; i++)
            ArrayNuevo[i] = (byte)(ArrayNumero[i] ^ ArrayLlave[i]);

        for(int i = 0; i < 2; i++)
        {
            int n = ArrayNuevo[i];
            // Java bytes are signed, so adding 0x100 restores 0..255 and keeps the result within
            // 0..65535.
            if(n < 0)
                n = 0x100 + n;
            n <<= 8 * i;
            NumeroNuevo += n;
        }

        return NumeroNuevo;
    }

    public static int DesencriptarNumero(int vNumero, int vLlave)
    {
        byte ArrayTempo[] = new byte[4];
        byte ArrayNumero[] = new byte[4];
        byte ArrayLlave[] = new byte[2];
        int NumeroNuevo =  0;
        byte ArrayNuevo[] = new byte[2];

        for(int i = 0; i < 4; i++)
            ArrayNumero[i] = (byte)(vNumero >> 8 * i);

        for(int i = 0; i < 2; i++)
            ArrayLlave[i] = (byte)(vLlave >> 8 * i);

        for(int i = 0; i < 2; i++)
            ArrayTempo[i] = (byte)(ArrayNumero[i] ^ ArrayLlave[i]);

        // Swaps after the XOR, the reverse of EncriptarNumero's order. Example: 0x34ED with key
        // 0x00FF returns 0x1234.
        for(int i = 1; i >= 0; i--)
            ArrayNuevo[2 - i - 1] = ArrayTempo[i];

        for(int i = 0; i < 2; i++)
        {
            int n = ArrayNuevo[i];
            if(n < 0)
                n = 0x100 + n;
            n <<= 8 * i;
            NumeroNuevo += n;
        }

        return NumeroNuevo;
    }
   
}
