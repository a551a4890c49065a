/*
 * Publishes a single short constant, 64, through the interface field value.
 */
package org.omg.CSIIOP;

public interface EstablishTrustInClient
{
  short value = (short) 64L;
}
