package com.mivotro.vbroker.Logging;

public class LogUtil {
   public static String EMERG = "EMERG";
   public static String ALERT = "ALERT";
   public static String CRIT = "CRIT";
   public static String ERR = "ERR";
   public static String WARNING = "WARNING";
   public static String NOTICE = "NOTICE";
   public static String INFO = "INFO";
   public static String DEBUG = "DEBUG";


    /**
     * Formats the IPV6 byte[] into string. Format for such address is
     * xxxx:xxxx:xxxx:xxxx:xxxx:xxxx:xxxx:xxxx
     */
    public static void formatIPV6address(byte[] ipAddress,
                                         StringBuffer buff)
    {
        int nibbleCount = 0;
        for (int k=0; k < 16; ++k) {
           // Bytes are signed in Java, so negative values get 256 added to yield 0..255; for
           // example, -1 becomes 255, which prints as "ff".
           int i = ipAddress[k] >= 0 ? ipAddress[k] : ipAddress[k] + 256;
           String sHex = Integer.toHexString(i);
           // A single digit is padded to two, so every group is four digits wide.
           if (sHex.length() == 1)
              buff.append("0" + sHex);
           else
              buff.append(sHex);

           nibbleCount += 2;

           // A colon goes after every two bytes except the last, which gives eight groups; the
           // array must hold at least 16 bytes.
           if (k != 15 && nibbleCount == 4) {
              buff.append(":");
              nibbleCount = 0;
           }
       }
    }
}
