package com.mivotro.vbroker.naming;

/**
 * Token types of NameLexer, for stringified names such as "a.kind/b".
 */
interface NameTokenTypes
{
  /**
   * to_name treats ILLEGAL like any other unexpected type and raises InvalidName.
   */
  int ILLEGAL = 1;
  int EOF     = 2;
  int DOT     = 3;
  int SLASH   = 4;
  int NAME    = 5;
}
