package com.mivotro.vbroker.naming;

/**
 * Raised inside a scanner on a character it cannot take; nextToken turns it into an ILLEGAL token.
 */
class ScannerException extends Exception
{
  /**
   * Kept fixed so serialized instances stay compatible while the class has no fields.
   */
  private static final long serialVersionUID = 1L;
}
