/*
 * Client-side proxy for a structured push supplier whose one operation,
 * disconnect_structured_push_supplier, either goes out as a remote request or calls a servant in
 * the same process. The remote path builds a request, invokes it and always releases the reply.
 * The local path borrows the servant through _servant_preinvoke and always returns it through
 * _servant_postinvoke. A remarshal request or a missing servant restarts the loop.
 */
package org.omg.CosNotifyComm;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _StructuredPushSupplierStub extends org.omg.CosNotifyComm._NotifySubscribeStub implements org.omg.CosNotifyComm.StructuredPushSupplier {
    public _StructuredPushSupplierStub() {
        super();
    }

    /**
     * Repository IDs this proxy claims, its own interface first and then the inherited
     * NotifySubscribe interface.
     */
    public String[] _ids() {
        return __ids;
    }

    public void disconnect_structured_push_supplier() {
        ServantObject _so;
        // Locality is re-checked on every retry (remarshal or missing servant)
        for (;;) {
            if (!(_is_local())) {
                InputStream _input = null;
                try {
                    // The true flag asks for a reply, so _invoke waits for the result of the
                    // remote call.
                    OutputStream _output = _request("disconnect_structured_push_supplier", true);
                    _input = _invoke(_output);
                } catch (final ApplicationException _exs) {
                    final String _ids = _exs.getId();
                    throw new UNKNOWN(("Unexpected User Exception: " + _ids));
                } catch (final RemarshalException _exr) {
                    // A remarshal request sends the call again from the top of the loop.
                    continue;
                } finally {
                    // Runs whether the call returned or threw, so the reply stream is handed back
                    // on both paths.
                    _releaseReply(_input);
                }
            } else {
                _so = _servant_preinvoke("disconnect_structured_push_supplier", _opsClass);
                // With no servant from preinvoke the local call cannot go ahead, so the loop tries
                // again.
                if (_so == null) {
                    continue;
                }
                final StructuredPushSupplierOperations _self = ((StructuredPushSupplierOperations)_so.servant);
                try {
                    _self.disconnect_structured_push_supplier();
                    // Extended servant objects are told how the call ended, normally here or with
                    // the thrown exception below.
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                } catch (final RuntimeException _ex) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                } catch (final java.lang.Error _err) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(_err);
                    }
                    throw _err;
                } finally {
                    // Pairs with the preinvoke above, so every servant that was obtained is
                    // released even when the call throws.
                    _servant_postinvoke(_so);
                }
            }
            // Reached only after one path has finished without a retry.
            return;
        }
    }

    private static final long serialVersionUID = 1L;

    private static String[] __ids = { "IDL:omg.org/CosNotifyComm/StructuredPushSupplier:1.0", "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0" };

    /**
     * Passed to _servant_preinvoke so that the servant returned can be cast to the operations
     * interface.
     */
    static final public Class<?> _opsClass = StructuredPushSupplierOperations.class;
}
