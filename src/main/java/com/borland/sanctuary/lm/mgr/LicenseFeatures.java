package com.borland.sanctuary.lm.mgr;

/**
 * Unpacks single bits scattered over an int buffer into compact flag words. The constructor reads
 * indices up to 18, so the buffer needs at least 19 elements.
 */
public class LicenseFeatures {

    private int mainFlags = 0;
    private int extraFlag0 = 0;
    private int extraFlag1 = 0;
    private int extraFlag2 = 0;
    private int extraFlag3 = 0;

    private int altFlags = 0;

    private int specialFlag = 0;

    private int extraBits = 0;

    public LicenseFeatures(int[] buffer) {

        // Each line masks one bit of a buffer entry and moves it to a fixed position. For example,
        // if buffer[1] is 3, bit8 is 0x100 and bit6 is 0x40. All other bits of the buffer are
        // ignored.
        int bit8 = ((buffer[1] & 1) >> 0) << 8;
        int bit6 = ((buffer[1] & 2) >> 1) << 6;
        int bit5 = ((buffer[2] & 2) >> 1) << 5;
        int bit7 = ((buffer[4] & 8) >> 3) << 7;
        int bit0 = ((buffer[7] & 4) >> 2) << 0;
        int bit1 = ((buffer[8] & 1) >> 0) << 1;
        int bit2 = ((buffer[9] & 0x10) >> 4) << 2;
        int bit4 = ((buffer[15] & 4) >> 2) << 4;
        int bit3 = ((buffer[18] & 4) >> 2) << 3;
        int bit9 = ((buffer[18] & 8) >> 3) << 9;

        // Each source lands on a distinct bit, so the order of the ORs does not matter. mainFlags
        // uses bits 0 to 9.
        this.mainFlags |= bit8;
        this.mainFlags |= bit6;
        this.mainFlags |= bit5;
        this.mainFlags |= bit7;
        this.mainFlags |= bit0;
        this.mainFlags |= bit1;
        this.mainFlags |= bit2;
        this.mainFlags |= bit4;
        this.mainFlags |= bit3;
        this.mainFlags |= bit9;


        // extraBits is only an intermediate; its four bits are split into the extraFlag fields
        // below.
        int extra2 = ((buffer[2] & 1) >> 0) << 2;
        int extra3 = ((buffer[5] & 8) >> 3) << 3;
        int extra0 = ((buffer[6] & 2) >> 1) << 0;
        int extra1 = ((buffer[16] & 0x10) >> 4) << 1;

        extraBits |= extra2;
        extraBits |= extra3;
        extraBits |= extra0;
        extraBits |= extra1;


        // altFlags ends up using bits 0 to 4.
        int alt0 = ((buffer[0] & 2) >> 1) << 0;
        int alt3 = ((buffer[2] & 4) >> 2) << 3;
        int alt2 = ((buffer[3] & 0x10) >> 4) << 2;
        int alt4 = ((buffer[7] & 2) >> 1) << 4;
        int alt1 = ((buffer[16] & 1) >> 0) << 1;

        // alt flag
        altFlags |= alt0;
        altFlags |= alt3;
        altFlags |= alt2;
        altFlags |= alt4;
        altFlags |= alt1;

        // special flag
        int special0 = ((buffer[15] & 8) >> 3) << 0;

        specialFlag |= special0;

        // extra conf flags
        extraFlag0 = ((extraBits & 1));
        extraFlag1 = ((extraBits & 2) >> 1);
        extraFlag2 = ((extraBits & 4) >> 2);
        extraFlag3 = ((extraBits & 8) >> 3);


    }

    public int getMainFlags() {
      return this.mainFlags;
    }

    public int getAltFlags() {
      return this.altFlags;
    }
    
    public boolean isSpecialFlag() {
      return specialFlag != 0;
    }

    public boolean isExtraFlag0() {
      return extraFlag0 != 0;
    }

    public boolean isExtraFlag1() {
      return extraFlag1 != 0;
    }

    public boolean isExtraFlag2() {
      return extraFlag2 != 0;
    }

    public boolean isExtraFlag3() {
      return extraFlag3 != 0;
    }
    
}
