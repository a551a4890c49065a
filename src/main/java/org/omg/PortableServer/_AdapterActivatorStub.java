/*
 * Client-side proxy for AdapterActivator whose single operation, unknown_adapter, either calls a
 * servant in the same process or sends a request and reads back a boolean. _set_delegate marks the
 * delegate locality constrained. The local path brackets the servant call with preinvoke and
 * postinvoke and reports completion to ServantObjectExt holders. The remote path loops until it
 * gets a reply, resending when the ORB asks to remarshal.
 */
package org.omg.PortableServer;

import com.mivotro.vbroker.CORBA.portable.LocalDelegate;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 *  Stub for the AdapterActivator interface.
 */
public class _AdapterActivatorStub extends ObjectImpl
                                    implements AdapterActivator {
    public static final Class _opsClass = AdapterActivatorOperations.class;

    private static String[] __ids = {
        "IDL:omg.org/PortableServer/AdapterActivator:1.0"};

    /** Returns the Repository IDs for the PERMANENT interfaces supported by 
     *  this ObjectImpl.
     */
    public String[] _ids() {
        return __ids;
    }

    public void _set_delegate(Delegate delegate) {
        // The cast requires the delegate to be a LocalDelegate; any other delegate fails with
        // ClassCastException after super has already stored it.
        super._set_delegate(delegate);
        ((LocalDelegate) delegate)
                                                    .localityConstrained(true);
    }

    public boolean unknown_adapter (
         POA parent,
         String name
    ) {
        if (_is_local()) {                                        // local call
            ServantObject _so = null;
            AdapterActivatorOperations _servant = null;
            _so = _servant_preinvoke("unknown_adapter", _opsClass);
            // With no servant object available, the method calls itself again, starting over from
            // the _is_local check.
            if (_so == null)
                return unknown_adapter (
                    parent, name
                );
            _servant = (AdapterActivatorOperations) _so.servant;
            try {
                boolean _result = _servant.unknown_adapter (
                    parent, name);
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt) _so).normalCompletion();
                return _result;
            } catch (RuntimeException rex) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt) _so).exceptionalCompletion(rex);

                throw rex; // rethrow
            } catch (Error err) {
                if (_so instanceof ServantObjectExt)
                    ((ServantObjectExt) _so).exceptionalCompletion(err);

                throw err; // rethrow
            } finally {
                // Runs on every exit, including rethrown exceptions, so each preinvoke is matched
                // by one postinvoke.
                _servant_postinvoke(_so);
            }                                                           // finally
        } else {                                                  // standard call
            while (true) {                      // don't return until have response
                OutputStream _os = null;
                InputStream _is  = null;
                try {
                    // True asks for a response, which the boolean result needs; arguments are then
                    // written in IDL order, POA before name.
                    _os = _request (
                        "unknown_adapter", true
                    );
                    org.omg.PortableServer.POAHelper.write(_os, parent);
                    _os.write_string( name );

                    _is = _invoke (_os);

                    // The reply body is just the boolean result, and returning from inside try
                    // still runs the finally release.
                    return _is.read_boolean( );
                } catch (ApplicationException _ae) {
                    // no user exceptions are declared, so report it as UNKNOWN
                    _ae.getInputStream ();
                    String _id = _ae.getId     ();
                    throw new UNKNOWN ("Unexpected User Exception: "
                                                                        + _id);
                } catch (RemarshalException _rm) {
                } finally {
                    // Releases the reply stream after each attempt, whether it returned, threw, or
                    // hit a remarshal that loops back to send again.
                    _releaseReply (_is);
                }
            }                                               // while (true)
        }                                                         // standard call
    }                                                                 // unknown_adapter
}
