/*
 * Shared constants: integer codes where FIRST is one above NONE, and single-letter string codes.
 */
package com.borland.sanctuary.srs.v6.codes;

public interface Codes {
  int NONE = 0;
  int FIRST = NONE + 1;
  String
    CODE_P = "P",
    CODE_W = "W",
    CODE_E = "E",
    CODE_I = "I",
    CODE_C = "C"
  ;
}
