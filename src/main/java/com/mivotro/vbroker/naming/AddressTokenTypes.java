package com.mivotro.vbroker.naming;

/**
 * Token types of AddressLexer, for corbaloc addresses such as "iiop:1.2@host:2809".
 */
interface AddressTokenTypes
{
  int ILLEGAL     = 1;
  int EOF         = 2;
  int DOT         = 3;
  int AT          = 4;
  int COLON       = 5;
  int COMMA       = 6;
  int NUMBER      = 7;
  int LABEL       = 8;
  int SPACE       = 9;
  /**
   * checkAddress takes an ALPHA_LABEL both as the protocol before ':' and as a host label.
   */
  int ALPHA_LABEL = 10;
}
