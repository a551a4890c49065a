/*
 * Shared int, char and String constants used by name in place of literals. Most values equal the
 * number or character in their name.
 */
package com.borland.sanctuary.constants;

public final class Tokens {
  public static final int ID_ZERO = 0;
  public static final int ID_ONE = 1;
  public static final int ID_TWO = 2;
  public static final int CODE_0 = 0;

  public static final int CODE_100 = 100;

  public static final int CODE_110 = 110;

  public static final int CODE_112 = 112;

  public static final int CODE_113 = 113;

  public static final int CODE_200 = 200;

  public static final char COMMA_CHAR = ',';

  /**
   * The String forms are built from the char constants, so each pair always agrees.
   */
  public static final String COMMA_STRING = String.valueOf(COMMA_CHAR);

  public static final char SEMICOLON_CHAR = ';';

  public static final String SEMICOLON_STRING = String.valueOf(SEMICOLON_CHAR);

  public static final int FLAG_ONE = 1;

  public static final char UNDERSCORE_CHAR = '_';

  public static final int OPTION_ONE = 1;
  public static final int OPTION_TWO = 2;

  /**
   * NONE_VALUE is -1, the only negative constant here.
   */
  public static final int NONE_VALUE = -1;

  /**
   * The index constants cover 0, 2 to 6, 8 to 16 and 100; there is no INDEX_1 or INDEX_7.
   */
  public static final int INDEX_0 = 0;

  public static final int INDEX_2 = 2;

  public static final int INDEX_3 = 3;

  public static final int INDEX_4 = 4;

  public static final int INDEX_5 = 5;

  public static final int INDEX_6 = 6;

  public static final int INDEX_8 = 8;

  public static final int INDEX_9 = 9;

  public static final int INDEX_10 = 10;

  public static final int INDEX_11 = 11;

  public static final int INDEX_12 = 12;

  public static final int INDEX_13 = 13;

  public static final int INDEX_14 = 14;

  public static final int INDEX_15 = 15;

  public static final int INDEX_16 = 16;


  public static final int INDEX_100 = 100;
}
