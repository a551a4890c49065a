/*
 * Client-side proxy for the typed supplier admin interface, adding two operations to the inherited
 * supplier admin stub. Each operation takes a string key and returns a consumer proxy. Each call
 * loops until it returns or throws. A remote target gets the key marshalled into a request and the
 * proxy read from the reply. A colocated target is called directly between _servant_preinvoke and
 * _servant_postinvoke. The one declared user exception is rebuilt from the reply, and any other
 * user exception id becomes a CORBA UNKNOWN.
 */
package org.omg.CosTypedEventChannelAdmin;

public class _TypedSupplierAdminStub
        extends org.omg.CosEventChannelAdmin._SupplierAdminStub
        implements org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin {
  @java.io.Serial private static final long serialVersionUID = 1;
  /**
   * Passed to _servant_preinvoke so the ORB can check that a colocated servant supports the typed
   * admin operations before so.servant is cast to that type.
   */
  public static final Class<?> _opsClass = TypedSupplierAdminOperations.class;
  /**
   * Repository ids returned by _ids: the typed admin interface first, then the inherited supplier
   * admin interface.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosTypedEventChannelAdmin/TypedSupplierAdmin:1.0",
    "IDL:omg.org/CosEventChannelAdmin/SupplierAdmin:1.0"
  };

  @Override
  public String[] _ids() { return __ids; }

  public org.omg.CosEventChannelAdmin.ProxyPullConsumer obtain_typed_pull_consumer(
          java.lang.String key) throws
          org.omg.CosTypedEventChannelAdmin.NoSuchImplementation {
    // The loop is the retry mechanism. An empty RemarshalException catch, or a null ServantObject,
    // ends the pass without returning, so the next pass re-checks _is_local and starts the call
    // over.
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.OutputStream out = null;
        org.omg.CORBA.portable.InputStream in = null;
        try {
          // True requests a reply, which this operation needs to carry back either the proxy or a
          // user exception.
          out = _request("obtain_typed_pull_consumer", true);
          out.write_string(key);

          in = _invoke(out);
          return org.omg.CosEventChannelAdmin.ProxyPullConsumerHelper.read(in);
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          java.lang.String _id = ex.getId();
          // NoSuchImplementation is the only declared exception here, so only a matching id is
          // unmarshalled into a typed exception. Any other id is reported as UNKNOWN, with that id
          // in the message.
          if (_id.equals(org.omg.CosTypedEventChannelAdmin.NoSuchImplementationHelper.id())) {
            throw org.omg.CosTypedEventChannelAdmin.NoSuchImplementationHelper.read(ex.getInputStream());
          } else {
            throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
          }
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
        } finally {
          // Runs on every exit from the remote branch, including the retry path, so the reply is
          // released even when in is still null.
          _releaseReply(in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject so =
                _servant_preinvoke("obtain_typed_pull_consumer", _opsClass);
        // A null ServantObject means the direct call cannot go ahead, so the loop restarts instead
        // of dereferencing so.
        if (so == null) continue;
        TypedSupplierAdminOperations self = (TypedSupplierAdminOperations) so.servant;
        try {
          org.omg.CosEventChannelAdmin.ProxyPullConsumer _result = self.obtain_typed_pull_consumer(key);
          // An extended servant object is told the outcome: success here, or the caught exception
          // in each catch block below. This happens before _servant_postinvoke runs in finally.
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt) so).normalCompletion();
          }
          return _result;
        } catch (org.omg.CosTypedEventChannelAdmin.NoSuchImplementation ex) {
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
          _servant_postinvoke(so);
        }
      }
    }
  }

  public org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer obtain_typed_push_consumer(
          java.lang.String key) throws
          org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.OutputStream out = null;
        org.omg.CORBA.portable.InputStream in = null;
        try {
          // Same request shape as the pull variant, but the reply is read as a typed push consumer
          // proxy and the declared failure is InterfaceNotSupported.
          out = _request("obtain_typed_push_consumer", true);
          out.write_string(key);

          in = _invoke(out);
          return org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumerHelper.read(in);
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          java.lang.String _id = ex.getId();
          if (_id.equals(org.omg.CosTypedEventChannelAdmin.InterfaceNotSupportedHelper.id())) {
            throw org.omg.CosTypedEventChannelAdmin.InterfaceNotSupportedHelper.read(ex.getInputStream());
          } else {
            throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
          }
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
        } finally {
          _releaseReply(in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject so =
                _servant_preinvoke("obtain_typed_push_consumer", _opsClass);
        if (so == null) continue;
        TypedSupplierAdminOperations self = (TypedSupplierAdminOperations) so.servant;
        try {
          org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer _result = self.obtain_typed_push_consumer(key);
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt) so).normalCompletion();
          }
          return _result;
        } catch (org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported ex) {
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
          _servant_postinvoke(so);
        }
      }
    }
  }
}
