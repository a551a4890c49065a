/*
 * Publishes a single int constant, 34, through the interface field value.
 */
package org.omg.CSIIOP;

public interface TAG_NULL_TAG
{
  int value = (int) 34L;
}
