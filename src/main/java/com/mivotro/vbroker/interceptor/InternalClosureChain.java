/*
 * Builds a closure chain of new InternalExtendedClosure entries that all point at the same
 * RequestInfo, and in the second form at the same thread-local object too, with each entry
 * starting at state 0.
 */
package com.mivotro.vbroker.interceptor;

class InternalClosureChain extends ClosureChain
{
  InternalClosureChain(int nClosures, RequestInfo reqInfo)
  {
    // A negative count throws NegativeArraySizeException, and zero gives an empty chain.
    InternalExtendedClosure[] chain = new InternalExtendedClosure[nClosures];
    closures = chain;
    for(int i = 0; i < nClosures; i++)
    {
      chain[i] = new InternalExtendedClosure();
      chain[i].reqInfo = reqInfo;
      chain[i].state = 0;
    }

  }

  InternalClosureChain(int nClosures, RequestInfo reqInfo, com.mivotro.vbroker.orb.ThreadLocal object)
  {
    InternalExtendedClosure[] chain = new InternalExtendedClosure[nClosures];
    closures = chain;
    for(int i = 0; i < nClosures; i++)
    {
      chain[i] = new InternalExtendedClosure();
      chain[i].reqInfo = reqInfo;
      chain[i].object = object;
      chain[i].state = 0;
    }

  }
}
