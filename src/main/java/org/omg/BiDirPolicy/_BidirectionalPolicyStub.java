/*
 * Client-side stub for BidirectionalPolicy whose one call, value(), returns the policy's short
 * value. If the target is remote, it sends a _get_value request. If the servant is in the same
 * process, it calls that servant directly. _ids lists the repository ids the stub answers to: the
 * policy id first, then the base Policy id. Both paths sit in an endless loop that ends only by
 * returning or throwing.
 */
package org.omg.BiDirPolicy;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA._PolicyStub;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _BidirectionalPolicyStub extends _PolicyStub implements org.omg.BiDirPolicy.BidirectionalPolicy {
    private static final long serialVersionUID = 1L;

    /**
     * Passed to _servant_preinvoke so the ORB can check that a colocated servant implements the
     * operations interface before it is cast below.
     */
    public static final Class<?> _opsClass = BidirectionalPolicyOperations.class;

    public String[] _ids() {
        return __ids;
    }
    /**
     * Filled once by the static initializer below; _ids hands out this same array, so callers must
     * not change it.
     */
    private static String[] __ids = new String[2];
            static {
                __ids[ 0 ] = "IDL:omg.org/BiDirPolicy/BidirectionalPolicy:1.0";
                __ids[ 1 ] = "IDL:omg.org/CORBA/Policy:1.0";
            }

    public short value() {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                try {
                    // The true argument asks for a reply. The value travels as an unsigned short
                    // read into a Java short, so 65535 on the wire comes back as -1.
                    org.omg.CORBA.portable.OutputStream _out = _request("_get_value", true);
                    _in = _invoke(_out);
                    short __result = (_in.read_ushort());
                    return __result;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch (RemarshalException _rx) {
                    continue;
                } finally {
                    _releaseReply(_in);
                }
            }
            // Local call: retry until a servant is available
            ServantObject _so = _servant_preinvoke("_get_value", _opsClass);
            // Going back to the top also re-tests _is_local, so a retried call may take the remote
            // path instead.
            if (_so == null) {
                continue;
            }
            BidirectionalPolicyOperations _self = (BidirectionalPolicyOperations) _so.servant;
            try {
                short __result = _self.value();
                // An extended servant object is told how the call ended before postinvoke runs in
                // the finally block.
                if (_so instanceof ServantObjectExt) {
                    ((ServantObjectExt) _so).normalCompletion();
                }
                return __result;
            } catch (RuntimeException ex) {
                if (_so instanceof ServantObjectExt) {
                    ((ServantObjectExt) _so).exceptionalCompletion(ex);
                }
                throw ex;
            } catch (Error er) {
                if (_so instanceof ServantObjectExt) {
                    ((ServantObjectExt) _so).exceptionalCompletion(er);
                }
                throw er;
            } finally {
                // Runs on every exit after a non-null preinvoke, whether the call returned or
                // threw.
                _servant_postinvoke(_so);
            }
        }
    }
}
