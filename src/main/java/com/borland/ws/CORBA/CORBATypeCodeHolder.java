/*
 * Wraps a CORBATypeCode in a public mutable field so it can be passed as a JAX-RPC out or in/out
 * parameter.
 */
package com.borland.ws.CORBA;

public class CORBATypeCodeHolder implements javax.xml.rpc.holders.Holder {
    /**
     * The Java <code>CORBATypeCode</code> that is being held.
     */
    public com.borland.ws.CORBA.CORBATypeCode value;

    public CORBATypeCodeHolder() {
    }

    public CORBATypeCodeHolder(com.borland.ws.CORBA.CORBATypeCode value) {
        this.value = value;
    }


}
