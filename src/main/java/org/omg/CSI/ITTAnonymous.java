/*
 * One int constant, 1, narrowed from a long literal by an explicit cast.
 */
package org.omg.CSI;

public interface ITTAnonymous
{
  int value = (int) 1L;
}
