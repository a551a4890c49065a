/*
 * One int constant, 8, narrowed from a long literal by an explicit cast.
 */
package org.omg.CSI;

public interface ITTDistinguishedName
{
  int value = (int) 8L;
}
