/*
 * One int constant, 2, narrowed from a long literal by an explicit cast.
 */
package org.omg.CSI;

public interface ITTPrincipalName
{
  int value = (int) 2L;
}
