package com.mivotro.vbroker.naming;

/**
 * Raised when the name server cannot start: a setting it refuses, or a failed POA or store setup.
 */
public class CannotStartException extends Exception
{
  /**
   * Kept fixed so serialized instances stay compatible while the class has no fields.
   */
  private static final long serialVersionUID = 1L;
}
