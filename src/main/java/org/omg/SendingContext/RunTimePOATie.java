/*
 * Wraps a RunTimeOperations delegate as a RunTime servant. The delegate can be swapped with
 * _delegate(RunTimeOperations), and a POA given to the constructor replaces the inherited default
 * returned by _default_POA.
 */
package org.omg.SendingContext;

import org.omg.PortableServer.POA;

public class RunTimePOATie extends RunTimePOA {

    private RunTimeOperations _delegate;
    private POA _poa;

    public RunTimePOATie(RunTimeOperations delegate) {
        this._delegate = delegate;
    }

    public RunTimePOATie(RunTimeOperations delegate, POA poa) {
        this._delegate = delegate;
        this._poa = poa;
    }

    public RunTimeOperations _delegate() {
        return this._delegate;
    }

    public void _delegate(RunTimeOperations delegate) {
        this._delegate = delegate;
    }

    public POA _default_POA() {
        if (_poa != null)
            return _poa;
        else
            return super._default_POA();
    }
}
