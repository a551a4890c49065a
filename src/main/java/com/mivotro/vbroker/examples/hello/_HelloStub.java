/*
 * Each call loops until it returns or throws. A reference that is not local marshals name into a
 * request, sends it and reads back the string. A local one gets the servant through
 * _servant_preinvoke and calls it directly, reporting the outcome and always ending with
 * _servant_postinvoke.
 */
package com.mivotro.vbroker.examples.hello;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Client-side proxy of hello::Hello: a remote call over the delegate, or a direct call when the
 * servant is in this process.
 */
public class _HelloStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements Hello {
    private static final long serialVersionUID = 1L;

    public static final Class<?> _opsClass = HelloOperations.class;

    private static String[] __ids = { "IDL:hello/Hello:1.0" };

    public String[] _ids() {
        return __ids;
    }

    public String sayHello(String name) {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                try {
                    OutputStream _out = _request("sayHello", true);
                    _out.write_string(name);
                    _in = _invoke(_out);
                    return _in.read_string();
                } catch (ApplicationException _ax) {
                    // sayHello declares no user exceptions, so any user exception is turned into
                    // UNKNOWN carrying its repository id.
                    throw new UNKNOWN("Unexpected User Exception: " + _ax.getId());
                } catch (RemarshalException _rx) {
                    // A RemarshalException means the request must be sent again. The loop restarts
                    // and rechecks _is_local, after the finally block has released this attempt's
                    // reply stream, which is still null if _invoke threw.
                    continue;
                } finally {
                    _releaseReply(_in);
                }
            }
            ServantObject _so = _servant_preinvoke("sayHello", _opsClass);
            // A null ServantObject means the direct call cannot be made now. Looping again
            // rechecks _is_local, so the call may go remote instead.
            if (_so == null) {
                continue;
            }
            HelloOperations _self = (HelloOperations) _so.servant;
            try {
                String __result = _self.sayHello(name);
                // Only a ServantObjectExt receives the completion callbacks. In every case,
                // including a thrown RuntimeException or Error, postinvoke runs once preinvoke has
                // returned a servant.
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
                _servant_postinvoke(_so);
            }
        }
    }
}
