/*
 * Publishes a single short constant, 2048, through the interface field value.
 */
package org.omg.CSIIOP;

public interface DelegationByClient
{
  short value = (short) 2048L;
}
