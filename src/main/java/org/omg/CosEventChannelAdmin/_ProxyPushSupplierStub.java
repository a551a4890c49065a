/*
 * Client-side proxy that carries connect_push_consumer to a ProxyPushSupplier object, either by
 * marshalling a remote request or by calling a colocated servant directly. The call loops until it
 * returns or throws. A RemarshalException, or a null ServantObject from _servant_preinvoke, sends
 * control round the loop again, so the local-or-remote choice is made anew on each pass. Remote
 * user exceptions are matched by repository id and rebuilt through their helpers, while local ones
 * are rethrown unchanged after the servant object is told how the call ended.
 */
package org.omg.CosEventChannelAdmin;

public class _ProxyPushSupplierStub extends org.omg.CosEventComm._PushSupplierStub implements org.omg.CosEventChannelAdmin.ProxyPushSupplier {
    private static final long serialVersionUID = 1L;
    /**
     * Handed to _servant_preinvoke so the ORB can check that the colocated servant implements this
     * interface before the cast below.
     */
    public static final Class<?> _opsClass = org.omg.CosEventChannelAdmin.ProxyPushSupplierOperations.class;

    public void connect_push_consumer(org.omg.CosEventComm.PushConsumer push_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected, org.omg.CosEventChannelAdmin.TypeError {
        while (true) {
            if (!_is_local()) {
                org.omg.CORBA.portable.OutputStream out = null;
                org.omg.CORBA.portable.InputStream in = null;
                try {
                    // Passing true asks for a reply, so _invoke waits for the server to answer or
                    // fail.
                    out = _request("connect_push_consumer", true);
                    org.omg.CosEventComm.PushConsumerHelper.write(out, push_consumer);
                    in = _invoke(out);
                    // The operation returns nothing, so the reply stream is never read; the
                    // finally block still releases it.
                    return;
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    final String id = ex.getId();
                    // The repository id picks the helper that unmarshals the exception body; an id
                    // matching neither declared exception becomes CORBA UNKNOWN carrying that id.
                    if (id.equals(org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.id())) {
                        throw org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.read(ex.getInputStream());
                    } else if (id.equals(org.omg.CosEventChannelAdmin.TypeErrorHelper.id())) {
                        throw org.omg.CosEventChannelAdmin.TypeErrorHelper.read(ex.getInputStream());
                    }
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + id);
                } catch (org.omg.CORBA.portable.RemarshalException rm) {
                    // retry the request
                } finally {
                    // Runs on return, on throw and before a retry alike; in is still null when the
                    // failure came before _invoke returned.
                    _releaseReply(in);
                }
            } else {
                final org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("connect_push_consumer", _opsClass);
                // A null ServantObject means the local servant cannot be used for this call, so
                // looping re-tests _is_local and may take the remote path.
                if (so == null) {
                    continue;
                }
                final ProxyPushSupplierOperations servant = (ProxyPushSupplierOperations) so.servant;
                try {
                    servant.connect_push_consumer(push_consumer);
                    // Only ServantObjectExt has completion callbacks, so a plain ServantObject
                    // skips this notification.
                    if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) so).normalCompletion();
                    }
                    return;
                } catch (org.omg.CosEventChannelAdmin.AlreadyConnected ex) {
                    if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) so).exceptionalCompletion(ex);
                    }
                    throw ex;
                } catch (org.omg.CosEventChannelAdmin.TypeError ex) {
                    if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
                        ((org.omg.CORBA.portable.ServantObjectExt) so).exceptionalCompletion(ex);
                    }
                    throw ex;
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
                    // Pairs each non-null _servant_preinvoke with a postinvoke, on normal and
                    // exceptional exits.
                    _servant_postinvoke(so);
                }
            }
        }
    }
    /**
     * Repository ids returned by _ids, most derived first; the second entry is the inherited
     * PushSupplier interface.
     */
    private static String[] __ids = {
        "IDL:omg.org/CosEventChannelAdmin/ProxyPushSupplier:1.0",
        "IDL:omg.org/CosEventComm/PushSupplier:1.0"};
    @Override
    public String[] _ids() {
        return __ids;
    }
}
