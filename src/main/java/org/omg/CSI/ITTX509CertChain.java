/*
 * One int constant, 4, narrowed from a long literal by an explicit cast.
 */
package org.omg.CSI;

public interface ITTX509CertChain
{
  int value = (int) 4L;
}
