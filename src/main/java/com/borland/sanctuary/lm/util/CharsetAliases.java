package com.borland.sanctuary.lm.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

public class CharsetAliases {
  /**
   * Keys are lowercase so canonicalCharsetName can look them up after lowercasing.
   */
  private static HashMap ALIASES = new HashMap( 40);
  static {
    ALIASES.put( "ascii7", "us-ascii");
    ALIASES.put( "8859_1", "iso-8859-1");
    ALIASES.put( "8859_2", "iso-8859-2");
    ALIASES.put( "8859_3", "iso-8859-3");
    ALIASES.put( "8859_4", "iso-8859-4");
    ALIASES.put( "8859_5", "iso-8859-5");
    ALIASES.put( "8859_6", "iso-8859-6");
    ALIASES.put( "8859_7", "iso-8859-7");
    ALIASES.put( "8859_8", "iso-8859-8");
    ALIASES.put( "8859_9", "iso-8859-9");
    ALIASES.put( "iso8859_1", "iso-8859-1");
    ALIASES.put( "iso8859_2", "iso-8859-2");
    ALIASES.put( "iso8859_3", "iso-8859-3");
    ALIASES.put( "iso8859_4", "iso-8859-4");
    ALIASES.put( "iso8859_5", "iso-8859-5");
    ALIASES.put( "iso8859_6", "iso-8859-6");
    ALIASES.put( "iso8859_7", "iso-8859-7");
    ALIASES.put( "iso8859_8", "iso-8859-8");
    ALIASES.put( "iso8859_9", "iso-8859-9");
    ALIASES.put( "iso8859_15", "iso-8859-15");
    ALIASES.put( "iso8859_15_fdis", "iso-8859-15");
    ALIASES.put( "cp437", "IBM437");
    ALIASES.put( "cp737", "IBM737");
    ALIASES.put( "cp775", "IBM775");
    ALIASES.put( "cp850", "IBM850");
    ALIASES.put( "cp852", "IBM852");
    ALIASES.put( "cp855", "IBM855");
    ALIASES.put( "cp857", "IBM857");
    ALIASES.put( "cp860", "IBM860");
    ALIASES.put( "cp861", "IBM861");
    ALIASES.put( "cp863", "IBM863");
    ALIASES.put( "cp865", "IBM865");
    ALIASES.put( "cp866", "IBM866");
    ALIASES.put( "cp869", "IBM869");
    ALIASES.put( "cp874", "IBM874");
    ALIASES.put( "cp1250", "windows-1250");
    ALIASES.put( "cp1251", "windows-1251");
    ALIASES.put( "cp1252", "windows-1252");
    ALIASES.put( "cp1253", "windows-1253");
    ALIASES.put( "cp1254", "windows-1254");
    ALIASES.put( "cp1255", "windows-1255");
    ALIASES.put( "cp1256", "windows-1256");
    ALIASES.put( "cp1257", "windows-1257");
    ALIASES.put( "macroman", "macintosh");
    ALIASES.put( "jis", "iso-2022-jp");
    ALIASES.put( "iso2022jp", "iso-2022-jp");
    ALIASES.put( "sjis", "Shift_JIS");
    ALIASES.put( "ms932", "Shift_JIS");
    ALIASES.put( "eucjis", "EUC-JP");
    ALIASES.put( "euc-jp-linux", "EUC-JP");
    ALIASES.put( "euc_jp_linux", "EUC-JP");
    ALIASES.put( "eucjp", "EUC-JP");
    ALIASES.put( "euc_jp", "EUC-JP");
    // This key is already put above, so this put just repeats the same value.
    ALIASES.put( "euc-jp-linux", "EUC-JP");
    ALIASES.put( "euc_kr", "EUC-KR");
    ALIASES.put( "ksc5601", "KS_C_5601-1987");
    ALIASES.put( "gb2312", "GB2312");
    ALIASES.put( "euc_cn", "GB2312");
    ALIASES.put( "ms950", "Big5");
    ALIASES.put( "utf8", "UTF-8");
  }




  /** @return  the alias mapped to the charset name resolved by {@link #resolveCharsetName}, or the resolved name
   *  itself if no alias is mapped. */
  public static String canonicalCharsetName( String name) {
    name = resolveCharsetName( name);
    // Lookup is by lowercase name, while the resolved name is returned unchanged when no alias
    // matches.
    String alias = (String) ALIASES.get( name.toLowerCase());
    return (alias == null) ? name : alias;
  }




  /**
   * @return the canonical name for the specified character set name.  If the keyword <code>"default"</code> is
   *  passed in, then the default character set name is used. If the name is not a known charset but is
   *  supported for decoding, it is returned as given; otherwise the default file encoding is returned.
   */
  public static String resolveCharsetName( String name) {
    // "default" is matched case-insensitively and replaced by the file.encoding property before
    // resolving.
    if ( "default".equalsIgnoreCase( name)) {
      name = System.getProperty( "file.encoding");
    }
    // does it look like a charset name?
    String charsetName = null;
    try {
      // Any failure, including an unknown or illegal name, is swallowed and handled by the String
      // decoding check below.
      charsetName = Charset.forName( name).name();
    }
    catch ( Exception x) {
    }
    if ( charsetName != null) {
      return charsetName;
    }
    // if failed to recognize the charset name, check whether String decoding supports it
    try {
      // Two ASCII bytes are enough to make String construction look up the encoding.
      byte[] test = new byte[] { '=', '>'};
      new String( test, name);
    }
    catch ( UnsupportedEncodingException x) {
      // Unsupported names fall back to file.encoding, or ISO-8859-1 when that property is unset.
      name = System.getProperty( "file.encoding", "ISO-8859-1" );
    }
    return name;
  }

}
