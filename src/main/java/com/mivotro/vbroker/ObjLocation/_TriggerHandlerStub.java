/*
 * Client-side stub that carries impl_is_down and impl_is_ready calls, each with one Desc, to a
 * TriggerHandler object. Each method loops. When the object is remote, it marshals the Desc into a
 * request and invokes it. When it is colocated, it gets the servant through _servant_preinvoke and
 * calls it directly. A RemarshalException on the remote path, or a null servant on the local path,
 * sends control back to the top of the loop, where _is_local is checked again.
 */
package com.mivotro.vbroker.ObjLocation;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.BAD_PARAM;

public class _TriggerHandlerStub extends ObjectImpl
    implements com.mivotro.vbroker.ObjLocation.TriggerHandler {

    private static final long serialVersionUID = 1;
    /**
     * Operations interface passed to _servant_preinvoke; the servant it returns is cast to this
     * type before the direct call.
     */
    static final public Class _opsClass = TriggerHandlerOperations.class;

    // Constructors

    public _TriggerHandlerStub() {
    }

    /**
     * Returns the static array itself, so every instance shares the same single repository id
     * entry and callers must not modify it.
     */
    public String[] _ids() {
        return __ids;
    }

    private static String [] __ids = {
        "IDL:valrovio.com/ObjLocation/TriggerHandler:1.0"
    };

    /**
     * Sends the descriptor and returns once the call has completed; it loops only to retry after a
     * remarshal or a missing local servant.
     */
    public void impl_is_down(com.mivotro.vbroker.ObjLocation.Desc desc) {
        while (true) {
            if (!this._is_local()) {
                Object $in = null;
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in2 = null;

                try {
                    // The true argument asks for a reply, so _invoke waits for the target to
                    // finish rather than sending the call one-way.
                    $out = _request("impl_is_down", true);

                    // A null descriptor is refused with BAD_PARAM after the request stream exists
                    // but before anything is written; the finally block still runs with a null
                    // reply.
                    if (desc == null)
                        throw new BAD_PARAM("Invalid array length");

                    // marshalling
                    DescHelper.write($out, desc);

                    // The reply carries no result and is kept only so the finally block can
                    // release it.
                    $in2 = _invoke($out);
                    return;
                }
                catch(org.omg.CORBA.portable.ApplicationException $exception) {
                    // The operation declares no user exceptions, so any application exception
                    // reply becomes the system exception UNKNOWN naming the reply's repository id.
                    String $id = $exception.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+$id);
                }
                catch(org.omg.CORBA.portable.RemarshalException $rm) {}
                finally  {
                    // Runs on every exit from the remote branch, including a remarshal retry, so
                    // each attempt releases its own reply, or null when _invoke never returned.
                    _releaseReply($in2);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("impl_is_down", _opsClass);
                // A null ServantObject means the local servant cannot take this call; the loop
                // goes round again and re-checks _is_local, which can now pick the remote path.
                if ( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ObjLocation.TriggerHandlerOperations $self = (com.mivotro.vbroker.ObjLocation.TriggerHandlerOperations) $so.servant;

                try {
                    $self.impl_is_down(desc);
                    // Only the extended servant object type is told how the call ended; a plain
                    // ServantObject gets no notice.
                    if(($so instanceof org.omg.CORBA.portable.ServantObjectExt))
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    return;
                }
                catch (RuntimeException ex) {
                    if(($so instanceof org.omg.CORBA.portable.ServantObjectExt))
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    throw ex;
                }
                catch (Error err) {
                    if(($so instanceof org.omg.CORBA.portable.ServantObjectExt))
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(err);
                    throw err;
                }
                finally {
                    // Pairs with _servant_preinvoke and runs after success, a runtime exception or
                    // an error alike.
                    _servant_postinvoke($so);
                }
            }
        }
    }

    /**
     * Same flow as impl_is_down, differing only in the operation name sent and the servant method
     * called.
     */
    public void impl_is_ready(com.mivotro.vbroker.ObjLocation.Desc desc) {
        while (true) {
            if (!this._is_local()) {
                Object $in = null;
                org.omg.CORBA.portable.OutputStream $out = null;
                org.omg.CORBA.portable.InputStream $in2 = null;

                try {
                    $out = _request("impl_is_ready", true);

                    if (desc == null)
                        throw new BAD_PARAM("Invalid array length");

                    // marshalling
                    DescHelper.write($out, desc);

                    $in2 = _invoke($out);
                    return;
                }
                catch(org.omg.CORBA.portable.ApplicationException $exception) {
                    String $id = $exception.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+$id);
                }
                catch(org.omg.CORBA.portable.RemarshalException $rm) {}
                finally  {
                    _releaseReply($in2);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("impl_is_ready", _opsClass);
                if ( $so == null ) {
                    continue;
                }
                com.mivotro.vbroker.ObjLocation.TriggerHandlerOperations $self = (com.mivotro.vbroker.ObjLocation.TriggerHandlerOperations) $so.servant;

                try {
                    $self.impl_is_ready(desc);
                    if(($so instanceof org.omg.CORBA.portable.ServantObjectExt))
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).normalCompletion();
                    return;
                }
                catch (RuntimeException ex) {
                    if(($so instanceof org.omg.CORBA.portable.ServantObjectExt))
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(ex);
                    throw ex;
                }
                catch (Error err) {
                    if(($so instanceof org.omg.CORBA.portable.ServantObjectExt))
                        ((org.omg.CORBA.portable.ServantObjectExt)$so).exceptionalCompletion(err);
                    throw err;
                }
                finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

}
