/*
 * Publishes a single short constant, 1024, through the interface field value.
 */
package org.omg.CSIIOP;

public interface IdentityAssertion
{
  short value = (short) 1024L;
}
