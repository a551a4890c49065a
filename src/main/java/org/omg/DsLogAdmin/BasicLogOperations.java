package org.omg.DsLogAdmin;

/**
 * A log of plain any records, destroyed on request.
 */
public interface BasicLogOperations extends LogOperations
{
  /**
   * No user exception is declared, so any failure arrives as an unchecked system exception.
   */
  void destroy();
}
