/*
 * One int constant, 0, narrowed from a long literal by an explicit cast.
 */
package org.omg.CSI;

public interface ITTAbsent
{
  int value = (int) 0L;
}
