/*
 * Client-side proxy for a SupplierAdmin object whose two operations each hand back a proxy
 * consumer, one for pull and one for push. Both run the same loop. If the target is remote, a
 * request with no arguments is sent and the returned object reference is unmarshalled by the
 * matching helper. If it is colocated, the servant is fetched through _servant_preinvoke and
 * called directly. A RemarshalException or a null ServantObject restarts the loop, so each method
 * ends only by returning a proxy or throwing. Neither operation declares user exceptions, so any
 * ApplicationException is turned into CORBA UNKNOWN.
 */
package org.omg.CosEventChannelAdmin;

/**
 * Defines the client-side proxy class of interface
 * <code>org.omg.CosEventChannelAdmin.SupplierAdmin</code>
 * this class is responsible for initiating a client call on a remote
 * instance of the interface, servant is located on the 
 * CORBA server, on the other end of the wire. 
 *
 */
public class _SupplierAdminStub extends org.omg.CORBA.portable.ObjectImpl implements org.omg.CosEventChannelAdmin.SupplierAdmin {
    private static final long serialVersionUID = 1L;
    /**
     * Passed to _servant_preinvoke so the ORB can confirm the colocated servant implements
     * SupplierAdminOperations before the cast.
     */
    public static final Class<?> _opsClass = org.omg.CosEventChannelAdmin.SupplierAdminOperations.class;

    /**
     * This method should
     * behave the same as its counterpart in 
     * <code>org.omg.CosEventChannelAdmin.SupplierAdminOperations</code>. 
     * 
     * The servant is being invoked with method 
     * <code>obtain_pull_consumer</code> 
     * on the interface <code>org.omg.CosEventChannelAdmin.SupplierAdmin</code>.
     */
    public org.omg.CosEventChannelAdmin.ProxyPullConsumer obtain_pull_consumer() {
        // The loop exists only for retries; every path out of its body either returns or throws.
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream out = null;
                org.omg.CORBA.portable.InputStream in = null;
                try {
                    // The operation takes no arguments, so the newly created request goes straight
                    // to _invoke.
                    out = _request("obtain_pull_consumer", true);
                    in = _invoke(out);
                    org.omg.CosEventChannelAdmin.ProxyPullConsumer ret;
                    // The reply body holds only the object reference, which the helper reads into
                    // a ProxyPullConsumer.
                    ret = org.omg.CosEventChannelAdmin.ProxyPullConsumerHelper.read(in);
                    return ret;
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    final String id = ex.getId();
                    // No user exceptions are declared for this operation, so any application
                    // exception id is reported as CORBA UNKNOWN with that id appended.
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + id);
                } catch (org.omg.CORBA.portable.RemarshalException rm) {
                    // retry the request
                } finally {
                    // Releases the reply whether the call returned, threw or is about to retry; in
                    // stays null if _invoke never returned.
                    _releaseReply(in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("obtain_pull_consumer", _opsClass);
                if (so == null) {
                    // Null means the colocated servant is unavailable for this call; the loop
                    // re-checks _is_local and may fall back to a remote request.
                    continue;
                }
                final SupplierAdminOperations servant = (SupplierAdminOperations) so.servant;
                try {
                    org.omg.CosEventChannelAdmin.ProxyPullConsumer ob = null;
                    ob = servant.obtain_pull_consumer();
                    // Completion callbacks exist only on ServantObjectExt; for a plain
                    // ServantObject the notification is skipped.
                    if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) so).normalCompletion();
                    }
                    return ob;
                } catch (RuntimeException ex) {
                    if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    // Must follow each non-null _servant_preinvoke, including when the servant
                    // throws.
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * This method should
     * behave the same as its counterpart in 
     * <code>org.omg.CosEventChannelAdmin.SupplierAdminOperations</code>. 
     * 
     * The servant is being invoked with method 
     * <code>obtain_push_consumer</code> 
     * on the interface <code>org.omg.CosEventChannelAdmin.SupplierAdmin</code>.
     */
    public org.omg.CosEventChannelAdmin.ProxyPushConsumer obtain_push_consumer() {
        // Same retry loop as obtain_pull_consumer, differing only in the operation name and the
        // helper that reads the result.
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream out = null;
                org.omg.CORBA.portable.InputStream in = null;
                try {
                    out = _request("obtain_push_consumer", true);
                    in = _invoke(out);
                    org.omg.CosEventChannelAdmin.ProxyPushConsumer ret;
                    // Reads the returned reference through the push-consumer helper rather than
                    // the pull one.
                    ret = org.omg.CosEventChannelAdmin.ProxyPushConsumerHelper.read(in);
                    return ret;
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    final String id = ex.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + id);
                } catch (org.omg.CORBA.portable.RemarshalException rm) {
                    // retry the request
                } finally {
                    _releaseReply(in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("obtain_push_consumer", _opsClass);
                if (so == null) {
                    // As in the pull variant, a null ServantObject restarts the loop instead of
                    // calling a servant.
                    continue;
                }
                final SupplierAdminOperations servant = (SupplierAdminOperations) so.servant;
                try {
                    org.omg.CosEventChannelAdmin.ProxyPushConsumer ob = null;
                    ob = servant.obtain_push_consumer();
                    if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) so).normalCompletion();
                    }
                    return ob;
                } catch (RuntimeException ex) {
                    if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch (Error ex) {
                    if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } finally {
                    // Balances the successful _servant_preinvoke on every exit path.
                    _servant_postinvoke(so);
                }
            }
        }
    }
   
    /**
     * Returned by _ids; it lists only the SupplierAdmin repository id.
     */
    private static String[] __ids = {
        "IDL:omg.org/CosEventChannelAdmin/SupplierAdmin:1.0"};

    @Override
    public String[] _ids() {
        return __ids;
    }
}
