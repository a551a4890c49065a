/*
 * Client-side proxy for a GIOP proxy object offering two operations, new_callback and new_target,
 * each returning an object reference. Both follow the same loop. When the reference is not local,
 * they marshal the arguments into a request, invoke it and unmarshal the returned reference; when
 * it is local, they ask for a servant and call it directly. A remarshal exception or a missing
 * local servant sends the loop round again, and each pass re-decides which path to take.
 */
package org.omg.Firewall;

public class _GIOPProxyStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements org.omg.Firewall.GIOPProxy 
{
    private static final long serialVersionUID = 1L;

    public _GIOPProxyStub() {
    }
    /**
     * Passed to _servant_preinvoke as the interface a local servant must implement to be cast and
     * called directly.
     */
    public static final Class _opsClass = org.omg.Firewall.GIOPProxyOperations.class;

    /**
     * The single repository id this stub claims to support.
     */
    private static String[] __ids = { 
        "IDL:org.omg/Firewall/GIOPProxy:1.0"
    }; 
    public String[] _ids() { return __ids; }

    public org.omg.CORBA.Object new_callback(org.omg.CORBA.Object callback_reference) {
        final String _opName = "new_callback";
        for(;;) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                try { 
                    // The second argument asks for a reply, since the operation returns a
                    // reference.
                    org.omg.CORBA.portable.OutputStream  out = _request(_opName, true);
                    out.write_Object(callback_reference);
                    _is = _invoke(out);
                    return _is.read_Object(); 
                } 
                catch(org.omg.CORBA.portable.ApplicationException e) {
                    String _id = e.getId();
                    // No user exceptions are declared, so an application exception becomes UNKNOWN
                    // naming its repository id.
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } 
                catch(org.omg.CORBA.portable.RemarshalException e) {
                    // The ORB asked for the request to be sent again, so the loop rebuilds and
                    // resends it from the top.
                    continue;
                } 
                finally {
                    // Runs before the continue or return completes, so each reply stream is
                    // released once per attempt.
                    _releaseReply(_is);
                }
            }
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(_opName, _opsClass);
            // no local servant available: retry, possibly remotely
            if (_so == null) {
                continue;
            }
            org.omg.Firewall.GIOPProxyOperations _localServant = (org.omg.Firewall.GIOPProxyOperations)_so.servant;
            try {
                // The local call passes the reference straight through without marshaling it.
                org.omg.CORBA.Object _result = _localServant.new_callback(callback_reference);
                // Completion is reported only to extended servant objects; plain ones rely on
                // postinvoke alone.
                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                    ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                return _result;
            } 
            catch (RuntimeException e) {
                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                    ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                throw e;
            } 
            catch (Error e) {
                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                    ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                throw e;
            } 
            finally {
                _servant_postinvoke(_so);            
            }
        } 
    } 

    /**
     * Works like new_callback but takes a proxy scheme reference and a proxy mode.
     */
    public org.omg.CORBA.Object new_target(org.omg.CORBA.Object proxyScheme, org.omg.Firewall.ProxyMode mode) {
        final String _opName = "new_target";
        for(;;) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                try { 
                    org.omg.CORBA.portable.OutputStream  out = _request(_opName, true);
                    // Arguments are written in declaration order, the reference first and then the
                    // mode through its helper, and the receiving side must read them in that
                    // order.
                    out.write_Object(proxyScheme);
                    org.omg.Firewall.ProxyModeHelper.write(out, mode);
                    _is = _invoke(out);
                    return _is.read_Object(); 
                } 
                catch(org.omg.CORBA.portable.ApplicationException e) {
                    String _id = e.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } 
                catch(org.omg.CORBA.portable.RemarshalException e) {
                    continue;
                } 
                finally {
                    _releaseReply(_is);
                }
            }
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(_opName, _opsClass);
            // no local servant available: retry, possibly remotely
            if (_so == null) {
                continue;
            }
            org.omg.Firewall.GIOPProxyOperations _localServant = (org.omg.Firewall.GIOPProxyOperations)_so.servant;
            try {
                org.omg.CORBA.Object _result = _localServant.new_target(proxyScheme, mode);
                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                    ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                return _result;
            } 
            catch (RuntimeException e) {
                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                    ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                throw e;
            } 
            catch (Error e) {
                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                    ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(e);
                throw e;
            } 
            finally {
                // Postinvoke runs after a normal return and after either rethrow, ending the local
                // invocation begun by preinvoke.
                _servant_postinvoke(_so);            
            }
        } 
    } 

}
