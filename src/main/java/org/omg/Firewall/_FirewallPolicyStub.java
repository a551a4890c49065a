/*
 * Client-side proxy for a firewall policy object that fetches its value attribute either by a
 * remote request or by calling a servant in the same process. On each pass, the loop in value()
 * picks the path through _is_local(). It starts over on a remarshal request or when no local
 * servant is granted.
 */
package org.omg.Firewall;

public class _FirewallPolicyStub extends org.omg.CORBA._PolicyStub implements org.omg.Firewall.FirewallPolicy 
{
    private static final long serialVersionUID = 1L;

    public _FirewallPolicyStub() {
    }
    public static final Class _opsClass = org.omg.Firewall.FirewallPolicyOperations.class;

    private static String[] __ids = { 
        "IDL:org.omg/Firewall/FirewallPolicy:1.0", 
        "IDL:omg.org/CORBA/Policy:1.0"
    }; 
    public String[] _ids() { return __ids; }

    /**
     * The attribute getter travels as the operation "_get_value", and its reply is an unsigned
     * short read into a Java short.
     */
    public short value() {
        final String _opName = "_get_value";
        for(;;) {
            if (!_is_local()) {
                org.omg.CORBA.portable.InputStream _is = null;
                try { 
                    _is = _invoke(_request(_opName, true));
                    return _is.read_ushort(); 
                } 
                catch(org.omg.CORBA.portable.ApplicationException e) {
                    // No user exceptions are declared for this attribute, so any application
                    // exception reaching here is reported as UNKNOWN carrying its repository id.
                    String _id = e.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } 
                catch(org.omg.CORBA.portable.RemarshalException e) {
                    continue;
                } 
                finally {
                    // Releasing the reply in finally runs on every exit, including the remarshal
                    // continue.
                    _releaseReply(_is);
                }
            }
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke(_opName, _opsClass);
            // no local servant available: retry, possibly remotely
            if (_so == null) {
                continue;
            }
            org.omg.Firewall.FirewallPolicyOperations _localServant = (org.omg.Firewall.FirewallPolicyOperations)_so.servant;
            try {
                short _result = _localServant.value();
                // Only extended servant objects are told how the local call ended. The postinvoke
                // in finally runs whether the call returned or threw.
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

}
