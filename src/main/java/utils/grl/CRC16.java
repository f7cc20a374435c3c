/*
 * Computes a 16-bit table-driven checksum through the standard java.util.zip.Checksum interface. A
 * static 256-entry lookup table is filled once when the class loads and is only read afterwards,
 * while each instance keeps its own running value that starts at 0xffff. Bytes go in through
 * either update method: the array form hands one byte at a time to the single-byte form. getValue
 * reads the running value at any point, and reset returns it to the starting value so an instance
 * can be reused. A main method prints the checksum of one fixed sample string.
 */
package utils.grl;

import java.util.zip.Checksum;

/**
 * ChecksumCRC16
 *
 */

public class CRC16 implements Checksum {

    /**
     * Lookup table indexed by one byte value (0 to 255). Every entry fits in 16 bits, which keeps
     * the running value within 16 bits after each step. Entry 0 is never assigned and so keeps
     * Java's default of 0.
     */
    private static final int[] TABLE = new int[256];
    /**
     * Running checksum for this instance, starting at 0xffff. Only update and reset change it, so
     * it reflects every byte fed since creation or the last reset.
     */
    private int sum = 0xffff;

    static {
            // Entries 1 through 255 are set here once per class load, before any instance can read
            // the table, and they are never modified afterwards.
            TABLE[1] = 0xc0c1;
            TABLE[2] = 0xc181;
            TABLE[3] = 0x140;
            TABLE[4] = 0xc301;
            TABLE[5] = 0x3c0;
            TABLE[6] = 0x280;
            TABLE[7] = 0xc241;
            TABLE[8] = 0xc601;
            TABLE[9] = 0x6c0;
            TABLE[10] = 0x780;
            TABLE[11] = 0xc741;
            TABLE[12] = 0x500;
            TABLE[13] = 0xc5c1;
            TABLE[14] = 0xc481;
            TABLE[15] = 0x440;
            TABLE[16] = 0xcc01;
            TABLE[17] = 0xcc0;
            TABLE[18] = 0xd80;
            TABLE[19] = 0xcd41;
            TABLE[20] = 0xf00;
            TABLE[21] = 0xcfc1;
            TABLE[22] = 0xce81;
            TABLE[23] = 0xe40;
            TABLE[24] = 0xa00;
            TABLE[25] = 0xcac1;
            TABLE[26] = 0xcb81;
            TABLE[27] = 0xb40;
            TABLE[28] = 0xc901;
            TABLE[29] = 0x9c0;
            TABLE[30] = 0x880;
            TABLE[31] = 0xc841;
            TABLE[32] = 0xd801;
            TABLE[33] = 0x18c0;
            TABLE[34] = 0x1980;
            TABLE[35] = 0xd941;
            TABLE[36] = 0x1b00;
            TABLE[37] = 0xdbc1;
            TABLE[38] = 0xda81;
            TABLE[39] = 0x1a40;
            TABLE[40] = 0x1e00;
            TABLE[41] = 0xdec1;
            TABLE[42] = 0xdf81;
            TABLE[43] = 0x1f40;
            TABLE[44] = 0xdd01;
            TABLE[45] = 0x1dc0;
            TABLE[46] = 0x1c80;
            TABLE[47] = 0xdc41;
            TABLE[48] = 0x1400;
            TABLE[49] = 0xd4c1;
            TABLE[50] = 0xd581;
            TABLE[51] = 0x1540;
            TABLE[52] = 0xd701;
            TABLE[53] = 0x17c0;
            TABLE[54] = 0x1680;
            TABLE[55] = 0xd641;
            TABLE[56] = 0xd201;
            TABLE[57] = 0x12c0;
            TABLE[58] = 0x1380;
            TABLE[59] = 0xd341;
            TABLE[60] = 0x1100;
            TABLE[61] = 0xd1c1;
            TABLE[62] = 0xd081;
            TABLE[63] = 0x1040;
            TABLE[64] = 0xf001;
            TABLE[65] = 0x30c0;
            TABLE[66] = 0x3180;
            TABLE[67] = 0xf141;
            TABLE[68] = 0x3300;
            TABLE[69] = 0xf3c1;
            TABLE[70] = 0xf281;
            TABLE[71] = 0x3240;
            TABLE[72] = 0x3600;
            TABLE[73] = 0xf6c1;
            TABLE[74] = 0xf781;
            TABLE[75] = 0x3740;
            TABLE[76] = 0xf501;
            TABLE[77] = 0x35c0;
            TABLE[78] = 0x3480;
            TABLE[79] = 0xf441;
            TABLE[80] = 0x3c00;
            TABLE[81] = 0xfcc1;
            TABLE[82] = 0xfd81;
            TABLE[83] = 0x3d40;
            TABLE[84] = 0xff01;
            TABLE[85] = 0x3fc0;
            TABLE[86] = 0x3e80;
            TABLE[87] = 0xfe41;
            TABLE[88] = 0xfa01;
            TABLE[89] = 0x3ac0;
            TABLE[90] = 0x3b80;
            TABLE[91] = 0xfb41;
            TABLE[92] = 0x3900;
            TABLE[93] = 0xf9c1;
            TABLE[94] = 0xf881;
            TABLE[95] = 0x3840;
            TABLE[96] = 0x2800;
            TABLE[97] = 0xe8c1;
            TABLE[98] = 0xe981;
            TABLE[99] = 0x2940;
            TABLE[100] = 0xeb01;
            TABLE[101] = 0x2bc0;
            TABLE[102] = 0x2a80;
            TABLE[103] = 0xea41;
            TABLE[104] = 0xee01;
            TABLE[105] = 0x2ec0;
            TABLE[106] = 0x2f80;
            TABLE[107] = 0xef41;
            TABLE[108] = 0x2d00;
            TABLE[109] = 0xedc1;
            TABLE[110] = 0xec81;
            TABLE[111] = 0x2c40;
            TABLE[112] = 0xe401;
            TABLE[113] = 0x24c0;
            TABLE[114] = 0x2580;
            TABLE[115] = 0xe541;
            TABLE[116] = 0x2700;
            TABLE[117] = 0xe7c1;
            TABLE[118] = 0xe681;
            TABLE[119] = 0x2640;
            TABLE[120] = 0x2200;
            TABLE[121] = 0xe2c1;
            TABLE[122] = 0xe381;
            TABLE[123] = 0x2340;
            TABLE[124] = 0xe101;
            TABLE[125] = 0x21c0;
            TABLE[126] = 0x2080;
            TABLE[127] = 0xe041;
            TABLE[128] = 0xa001;
            TABLE[129] = 0x60c0;
            TABLE[130] = 0x6180;
            TABLE[131] = 0xa141;
            TABLE[132] = 0x6300;
            TABLE[133] = 0xa3c1;
            TABLE[134] = 0xa281;
            TABLE[135] = 0x6240;
            TABLE[136] = 0x6600;
            TABLE[137] = 0xa6c1;
            TABLE[138] = 0xa781;
            TABLE[139] = 0x6740;
            TABLE[140] = 0xa501;
            TABLE[141] = 0x65c0;
            TABLE[142] = 0x6480;
            TABLE[143] = 0xa441;
            TABLE[144] = 0x6c00;
            TABLE[145] = 0xacc1;
            TABLE[146] = 0xad81;
            TABLE[147] = 0x6d40;
            TABLE[148] = 0xaf01;
            TABLE[149] = 0x6fc0;
            TABLE[150] = 0x6e80;
            TABLE[151] = 0xae41;
            TABLE[152] = 0xaa01;
            TABLE[153] = 0x6ac0;
            TABLE[154] = 0x6b80;
            TABLE[155] = 0xab41;
            TABLE[156] = 0x6900;
            TABLE[157] = 0xa9c1;
            TABLE[158] = 0xa881;
            TABLE[159] = 0x6840;
            TABLE[160] = 0x7800;
            TABLE[161] = 0xb8c1;
            TABLE[162] = 0xb981;
            TABLE[163] = 0x7940;
            TABLE[164] = 0xbb01;
            TABLE[165] = 0x7bc0;
            TABLE[166] = 0x7a80;
            TABLE[167] = 0xba41;
            TABLE[168] = 0xbe01;
            TABLE[169] = 0x7ec0;
            TABLE[170] = 0x7f80;
            TABLE[171] = 0xbf41;
            TABLE[172] = 0x7d00;
            TABLE[173] = 0xbdc1;
            TABLE[174] = 0xbc81;
            TABLE[175] = 0x7c40;
            TABLE[176] = 0xb401;
            TABLE[177] = 0x74c0;
            TABLE[178] = 0x7580;
            TABLE[179] = 0xb541;
            TABLE[180] = 0x7700;
            TABLE[181] = 0xb7c1;
            TABLE[182] = 0xb681;
            TABLE[183] = 0x7640;
            TABLE[184] = 0x7200;
            TABLE[185] = 0xb2c1;
            TABLE[186] = 0xb381;
            TABLE[187] = 0x7340;
            TABLE[188] = 0xb101;
            TABLE[189] = 0x71c0;
            TABLE[190] = 0x7080;
            TABLE[191] = 0xb041;
            TABLE[192] = 0x5000;
            TABLE[193] = 0x90c1;
            TABLE[194] = 0x9181;
            TABLE[195] = 0x5140;
            TABLE[196] = 0x9301;
            TABLE[197] = 0x53c0;
            TABLE[198] = 0x5280;
            TABLE[199] = 0x9241;
            TABLE[200] = 0x9601;
            TABLE[201] = 0x56c0;
            TABLE[202] = 0x5780;
            TABLE[203] = 0x9741;
            TABLE[204] = 0x5500;
            TABLE[205] = 0x95c1;
            TABLE[206] = 0x9481;
            TABLE[207] = 0x5440;
            TABLE[208] = 0x9c01;
            TABLE[209] = 0x5cc0;
            TABLE[210] = 0x5d80;
            TABLE[211] = 0x9d41;
            TABLE[212] = 0x5f00;
            TABLE[213] = 0x9fc1;
            TABLE[214] = 0x9e81;
            TABLE[215] = 0x5e40;
            TABLE[216] = 0x5a00;
            TABLE[217] = 0x9ac1;
            TABLE[218] = 0x9b81;
            TABLE[219] = 0x5b40;
            TABLE[220] = 0x9901;
            TABLE[221] = 0x59c0;
            TABLE[222] = 0x5880;
            TABLE[223] = 0x9841;
            TABLE[224] = 0x8801;
            TABLE[225] = 0x48c0;
            TABLE[226] = 0x4980;
            TABLE[227] = 0x8941;
            TABLE[228] = 0x4b00;
            TABLE[229] = 0x8bc1;
            TABLE[230] = 0x8a81;
            TABLE[231] = 0x4a40;
            TABLE[232] = 0x4e00;
            TABLE[233] = 0x8ec1;
            TABLE[234] = 0x8f81;
            TABLE[235] = 0x4f40;
            TABLE[236] = 0x8d01;
            TABLE[237] = 0x4dc0;
            TABLE[238] = 0x4c80;
            TABLE[239] = 0x8c41;
            TABLE[240] = 0x4400;
            TABLE[241] = 0x84c1;
            TABLE[242] = 0x8581;
            TABLE[243] = 0x4540;
            TABLE[244] = 0x8701;
            TABLE[245] = 0x47c0;
            TABLE[246] = 0x4680;
            TABLE[247] = 0x8641;
            TABLE[248] = 0x8201;
            TABLE[249] = 0x42c0;
            TABLE[250] = 0x4380;
            TABLE[251] = 0x8341;
            TABLE[252] = 0x4100;
            TABLE[253] = 0x81c1;
            TABLE[254] = 0x8081;
            TABLE[255] = 0x4040;
        
    }

    /**
     * Returns the running value widened to long, always between 0 and 0xffff. An empty input
     * leaves the starting value 0xffff.
     */
    public long getValue() {
        return sum;
    }

    /**
     * Restores the same starting value as the field initializer. Without this call, later updates
     * continue from the previous data's result.
     */
    public void reset() {
        sum = 0xffff;
    }

    /**
     * Feeds len bytes starting at index off, in order, since each step depends on the value left
     * by the previous one. A len of 0 or less changes nothing. A range past the array end throws
     * ArrayIndexOutOfBoundsException after the bytes before it have already been folded in.
     */
    public void update(byte[] b, int off, int len) {
        for (int i = off; i < off + len; i++) {
            update(b[i]);
        }
    }

    /**
     * Only the low 8 bits of b take part, matching the Checksum contract of updating with a single
     * byte.
     */
    public void update(int b) {
        // Java binds & tighter than ^, so the index is the low byte of sum XOR the low byte of b.
        // The mask also turns a negative byte such as -1 (0xffffffff after widening) into 255,
        // keeping the index in range. The old high byte, shifted down, is then XORed with the
        // table entry. Example from the starting value with byte 0: the index is 0xff, so sum
        // becomes 0xff ^ 0x4040 = 0x40bf.
        sum = (sum >> 8) ^ TABLE[(sum ^ b & 0xff) & 0xff];
    }
    
    /**
     * Prints the checksum of a fixed sample string as a quick manual check.
     */
    public static void main (String[] args)
    {
    	String cadena="BANCOREFORMADOR09600074841112286424090923000.00";
    	
    	// A fresh instance already starts from 0xffff, so no reset is needed before the first
    	// update.
    	CRC16 crc16 = new CRC16();
    	// The length passed is the string's char count. It equals the byte array's length only
    	// when each character encodes as one byte in the default charset, as these capital
    	// letters, digits and the dot do in ASCII-compatible charsets.
    	crc16.update(cadena.getBytes(), 0, cadena.length());
    	
    	// Prints the long value in decimal, in the range 0 to 65535.
    	System.out.println(crc16.getValue());
    	
    }
}
