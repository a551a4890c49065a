/*
 * Client-side stub for TypedConsumerAdmin that adds the two typed obtain operations to the
 * ConsumerAdmin stub it extends. Each call loops until it returns or throws. For a remote
 * reference, it marshals the interface name into a request and unmarshals either the proxy
 * reference or the declared user exception. For a collocated reference, it calls the servant
 * directly between _servant_preinvoke and _servant_postinvoke.
 */
package org.omg.CosTypedEventChannelAdmin;

import org.omg.CosEventChannelAdmin._ConsumerAdminStub;

public class _TypedConsumerAdminStub extends _ConsumerAdminStub implements TypedConsumerAdmin {
  private static final long serialVersionUID = 1L;
  /**
   * Passed to _servant_preinvoke so that a local servant is used through
   * TypedConsumerAdminOperations.
   */
  public static final Class<?> _opsClass = TypedConsumerAdminOperations.class;

  /**
   * Returned by _ids; lists the typed interface first, then the ConsumerAdmin interface it
   * extends.
   */
  private static final String[] __ids = {
    "IDL:omg.org/CosTypedEventChannelAdmin/TypedConsumerAdmin:1.0", 
    "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"};
  public String[] _ids() { return __ids; }

  /**
   * Returns an untyped ProxyPushSupplier and declares NoSuchImplementation. The pull variant below
   * returns a typed proxy and declares InterfaceNotSupported.
   */
  public org.omg.CosEventChannelAdmin.ProxyPushSupplier obtain_typed_push_supplier(String uinterface) 
    throws org.omg.CosTypedEventChannelAdmin.NoSuchImplementation
  {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.OutputStream _out = null;
        org.omg.CORBA.portable.InputStream _in = null;
        try {
          // The true argument requests a reply, which carries the result read below.
          _out = _request("obtain_typed_push_supplier", true);
          _out.write_string(uinterface);
          _in = _invoke(_out);
          org.omg.CosEventChannelAdmin.ProxyPushSupplier ____result = org.omg.CosEventChannelAdmin.ProxyPushSupplierHelper.read(_in);
          return ____result;
        } catch(org.omg.CORBA.portable.ApplicationException ex) {
          String _id = ex.getId();
          // Only the declared user exception is rebuilt from the reply stream. Any other id
          // becomes UNKNOWN carrying that id.
          if (_id.equals(org.omg.CosTypedEventChannelAdmin.NoSuchImplementationHelper.id())) throw org.omg.CosTypedEventChannelAdmin.NoSuchImplementationHelper.read(ex.getInputStream());
          else throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch(org.omg.CORBA.portable.RemarshalException _ex) {
          // The next pass builds a new request from scratch, after re-evaluating _is_local.
          continue;
        } finally {
          // Runs on return and on every exception; _in is still null if _invoke threw before
          // returning.
          _releaseReply(_in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = 
          _servant_preinvoke("obtain_typed_push_supplier", _opsClass);
        // Control goes back to the top of the loop, so the next pass may take the remote path
        // instead.
        if (_so == null) continue; // local server not available
        TypedConsumerAdminOperations _self = (TypedConsumerAdminOperations) _so.servant;
        try {
          org.omg.CosEventChannelAdmin.ProxyPushSupplier ____result = _self.obtain_typed_push_supplier(uinterface);
          // Completion is reported only to servant objects that support ServantObjectExt. The
          // declared exception, runtime exceptions and errors are each reported the same way, then
          // rethrown unchanged.
          if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
          return ____result;
        } 
        catch (org.omg.CosTypedEventChannelAdmin.NoSuchImplementation ex) {
          if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
          throw ex;
        }
        catch (RuntimeException ex) {
          if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
          throw ex;
        }
        catch (Error ex) {
          if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
          throw ex;
        }
        finally {
          // Always runs after a non-null _servant_preinvoke result, whether the servant returned
          // or threw.
          _servant_postinvoke(_so);
        }
      }
    } // end while loop
  } // obtain_typed_push_supplier

  public org.omg.CosTypedEventChannelAdmin.TypedProxyPullSupplier obtain_typed_pull_supplier(String uinterface) 
    throws org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported
  {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.OutputStream _out = null;
        org.omg.CORBA.portable.InputStream _in = null;
        try {
          _out = _request("obtain_typed_pull_supplier", true);
          _out.write_string(uinterface);
          _in = _invoke(_out);
          org.omg.CosTypedEventChannelAdmin.TypedProxyPullSupplier ____result = org.omg.CosTypedEventChannelAdmin.TypedProxyPullSupplierHelper.read(_in);
          return ____result;
        } catch(org.omg.CORBA.portable.ApplicationException ex) {
          String _id = ex.getId();
          // Mirrors the push variant, but the only user exception mapped back here is
          // InterfaceNotSupported.
          if (_id.equals(org.omg.CosTypedEventChannelAdmin.InterfaceNotSupportedHelper.id())) throw org.omg.CosTypedEventChannelAdmin.InterfaceNotSupportedHelper.read(ex.getInputStream());
          else throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch(org.omg.CORBA.portable.RemarshalException _ex) {
          continue;
        } finally {
          _releaseReply(_in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = 
          _servant_preinvoke("obtain_typed_pull_supplier", _opsClass);
        if (_so == null) continue; // local server not available
        TypedConsumerAdminOperations _self = (TypedConsumerAdminOperations) _so.servant;
        try {
          org.omg.CosTypedEventChannelAdmin.TypedProxyPullSupplier ____result = _self.obtain_typed_pull_supplier(uinterface);
          if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
          return ____result;
        } 
        catch (org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported ex) {
          if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
          throw ex;
        }
        catch (RuntimeException ex) {
          if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
          throw ex;
        }
        catch (Error ex) {
          if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
          throw ex;
        }
        finally {
          _servant_postinvoke(_so);
        }
      }
    } // end while loop
  } // obtain_typed_pull_supplier
} // class _TypedConsumerAdminStub
