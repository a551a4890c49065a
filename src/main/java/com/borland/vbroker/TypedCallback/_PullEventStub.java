/*
 * Client-side proxy that performs pull_typed_event either through the ORB or directly on a
 * colocated servant. The remote path marshals the object reference and the boolean into a request,
 * invokes it, and releases the reply. The local path obtains the servant, calls it, and reports
 * the outcome before post-invoke. Both paths sit in a loop, so the call is retried when the ORB
 * asks for remarshalling or when no local servant is returned.
 */
package com.borland.vbroker.TypedCallback;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _PullEventStub extends ObjectImpl implements PullEvent {
    private static final long serialVersionUID = 1L;
    public static final Class _opsClass;
    private static String[] __ids;

    static {
        // Passed to _servant_preinvoke as the expected type, which the later cast of the servant
        // to PullEventOperations relies on.
        _opsClass = PullEventOperations.class;
        __ids = new String[]{"IDL:borland.com/TypedCallback/PullEvent:1.0"};
    }

    public _PullEventStub() {
    }

    public String[] _ids() {
        return __ids;
    }

    public void pull_typed_event(org.omg.CORBA.Object p1, boolean _p2) {
        label82:
        while (true) {
            if (!this._is_local()) {
                OutputStream _output = null;
                InputStream _input = null;

                label75:
                {
                    try {
                        // The true flag asks for a reply, so _invoke returns only once the call
                        // has finished.
                        _output = this._request("pull_typed_event", true);
                        _output.write_Object(p1);
                        _output.write_boolean(_p2);
                        _input = this._invoke(_output);
                        break label75;
                    } catch (ApplicationException appException) {
                        String _id = appException.getId();
                        // The operation declares no user exceptions, so any that arrives is
                        // rethrown as UNKNOWN carrying its id.
                        throw new UNKNOWN("Unexpected User Exception: " + _id);
                    } catch (RemarshalException remarshalException) {
                        // The finally block releases the reply first, then the loop restarts and
                        // builds a fresh request.
                        continue label82;
                    } finally {
                        this._releaseReply(_input);
                    }
                }
            } else {
                ServantObject _so = this._servant_preinvoke("pull_typed_event", _opsClass);
                if (_so == null) {
                    // A null ServantObject sends control back to the loop, where _is_local is
                    // tested again and the call may go remote.
                    continue;
                }

                PullEventOperations _self = (PullEventOperations) _so.servant;

                try {
                    _self.pull_typed_event(p1, _p2);
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).normalCompletion();
                    }

                    return;
                } catch (RuntimeException runtimeException) {
                    // When the ORB supplies a ServantObjectExt, the failure is reported to it
                    // before the exception propagates.
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(runtimeException);
                    }

                    throw runtimeException;
                } catch (Error error) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt) _so).exceptionalCompletion(error);
                    }

                    throw error;
                } finally {
                    // Runs on success and on failure alike, pairing every successful
                    // _servant_preinvoke with a post-invoke.
                    this._servant_postinvoke(_so);
                }
            }

            return;
        }
    }
}
