/*
 * Lets any object that implements CodeBaseOperations serve as a CodeBase servant without extending
 * CodeBasePOA. The inherited dispatch calls these overrides, and each one forwards to the current
 * delegate. The delegate can be replaced at any time with _delegate(CodeBaseOperations); calls
 * made while it is null throw NullPointerException. A POA given to the constructor overrides the
 * inherited default.
 */
package org.omg.SendingContext;

import org.omg.CORBA.Repository;
import org.omg.CORBA.ValueDefPackage.FullValueDescription;
import org.omg.PortableServer.POA;

public class CodeBasePOATie extends CodeBasePOA {

    private CodeBaseOperations _delegate;
    private POA _poa;

    public CodeBasePOATie(CodeBaseOperations delegate) {
        this._delegate = delegate;
    }

    public CodeBasePOATie(CodeBaseOperations delegate, POA poa) {
        this._delegate = delegate;
        this._poa = poa;
    }

    public CodeBaseOperations _delegate() {
        return this._delegate;
    }

    public void _delegate(CodeBaseOperations delegate) {
        this._delegate = delegate;
    }

    /**
     * Falls back to the inherited default POA when none was supplied at construction.
     */
    public POA _default_POA() {
        if (_poa != null)
            return _poa;
        else
            return super._default_POA();
    }

    public String[] bases(java.lang.String repository_id) {
        return _delegate.bases(repository_id);
    }

    public FullValueDescription[] metas(java.lang.String[] repository_ids) {
        return _delegate.metas(repository_ids);
    }

    public FullValueDescription meta(java.lang.String repository_id) {
        return _delegate.meta(repository_id);
    }

    public String[] implementations(java.lang.String[] repository_ids) {
        return _delegate.implementations(repository_ids);
    }

    public java.lang.String implementation(java.lang.String repository_id) {
        return _delegate.implementation(repository_id);
    }

    public java.lang.String implementationx(java.lang.String repository_id) {
        return _delegate.implementationx(repository_id);
    }

    public Repository get_ir() {
        return _delegate.get_ir();
    }
}
