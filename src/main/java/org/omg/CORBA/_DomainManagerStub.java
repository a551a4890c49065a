/*
 * Client proxy for get_domain_policy. It either sends a remote request or, when the servant is in
 * the same ORB, calls it directly. One loop retries both paths when the ORB asks to remarshal or
 * hands out no servant.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Client-side proxy of a DomainManager.
 */
public class _DomainManagerStub extends org.omg.CORBA.portable.ObjectImpl implements DomainManager {
    private static final long serialVersionUID = 1L;

    public static final Class<?> _opsClass = DomainManagerOperations.class;

    private static String[] __ids = { "IDL:omg.org/CORBA/DomainManager:1.0" };

    public String[] _ids() {
        return __ids;
    }

    public Policy get_domain_policy(int policy_type) {
        while (true) {
            if (!_is_local()) {
                InputStream _in = null;
                try {
                    // true asks for a reply; the policy type goes out as an unsigned long.
                    org.omg.CORBA.portable.OutputStream _out = _request("get_domain_policy", true);
                    _out.write_ulong(policy_type);
                    _in = _invoke(_out);
                    return PolicyHelper.read(_in);
                } catch (ApplicationException _ax) {
                    // The operation declares no user exceptions, so any ApplicationException
                    // becomes UNKNOWN with its repository id.
                    throw new UNKNOWN("Unexpected User Exception: " + _ax.getId());
                } catch (RemarshalException _rx) {
                    // The finally block still releases the null reply before the request is sent
                    // again.
                    continue;
                } finally {
                    _releaseReply(_in);
                }
            }
            ServantObject _so = _servant_preinvoke("get_domain_policy", _opsClass);
            // No servant was handed out, so the loop starts over and checks _is_local again.
            if (_so == null) {
                continue;
            }
            DomainManagerOperations _self = (DomainManagerOperations) _so.servant;
            try {
                Policy __result = _self.get_domain_policy(policy_type);
                // A ServantObjectExt is told whether the call returned or threw; exceptions are
                // rethrown unchanged.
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
