/*
 * Client-side stub for TypedEventChannel that extends ObjectImpl directly and provides destroy,
 * for_suppliers and for_consumers. Each method loops until it returns or throws. A remote
 * reference gets an argument-less request whose reply holds the result. A collocated reference
 * calls the servant between _servant_preinvoke and _servant_postinvoke. None of the three declares
 * a user exception, so any ApplicationException becomes UNKNOWN. A RemarshalException or an
 * unavailable local servant restarts the loop.
 */
package org.omg.CosTypedEventChannelAdmin;

import org.omg.CORBA.portable.ObjectImpl;

public class _TypedEventChannelStub extends ObjectImpl implements TypedEventChannel {
  private static final long serialVersionUID = 1L;
  /**
   * Given to _servant_preinvoke so a collocated servant is called through
   * TypedEventChannelOperations.
   */
  public static final Class<?> _opsClass = TypedEventChannelOperations.class;

  /**
   * A single repository id, reported by _ids.
   */
  private static final String[] __ids = {
    "IDL:omg.org/CosTypedEventChannelAdmin/TypedEventChannel:1.0"};
  public String[] _ids() { return __ids; }

  public void destroy() 
  {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.OutputStream _out = null;
        org.omg.CORBA.portable.InputStream _in = null;
        try {
          // destroy returns nothing, but a reply is still requested and awaited, so a remote
          // failure surfaces here before the method returns.
          _out = _request("destroy", true);
          _in = _invoke(_out);
          return;
        } catch(org.omg.CORBA.portable.ApplicationException ex) {
          String _id = ex.getId();
          // With no declared user exceptions, every reported user exception id is wrapped in
          // UNKNOWN.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch(org.omg.CORBA.portable.RemarshalException _ex) {
          continue;
        } finally {
          // The reply stream is released even though nothing is read from it.
          _releaseReply(_in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = 
          _servant_preinvoke("destroy", _opsClass);
        // Retrying re-evaluates _is_local, so a collocated call can turn into a remote one.
        if (_so == null) continue; // local server not available
        TypedEventChannelOperations _self = (TypedEventChannelOperations) _so.servant;
        try {
          _self.destroy();
          // Only normal completion reaches the return below. Runtime exceptions and errors are
          // reported to a ServantObjectExt and rethrown.
          if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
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
        // Sits after the finally block, so _servant_postinvoke has already run when destroy
        // returns.
        return;
      }
    } // end while loop
  } // destroy

  public org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin for_suppliers() 
  {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.OutputStream _out = null;
        org.omg.CORBA.portable.InputStream _in = null;
        try {
          _out = _request("for_suppliers", true);
          _in = _invoke(_out);
          // TypedSupplierAdminHelper.read narrows without checking, so no remote _is_a query is
          // made for the returned admin.
          org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin ____result = org.omg.CosTypedEventChannelAdmin.TypedSupplierAdminHelper.read(_in);
          return ____result;
        } catch(org.omg.CORBA.portable.ApplicationException ex) {
          String _id = ex.getId();
          // Same mapping as destroy: a user exception id on a call without declared exceptions
          // becomes UNKNOWN.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch(org.omg.CORBA.portable.RemarshalException _ex) {
          // RemarshalException restarts the whole call, and the finally below still releases the
          // current reply first.
          continue;
        } finally {
          _releaseReply(_in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = 
          _servant_preinvoke("for_suppliers", _opsClass);
        // Like destroy, this loops rather than failing when no local servant object is returned.
        if (_so == null) continue; // local server not available
        TypedEventChannelOperations _self = (TypedEventChannelOperations) _so.servant;
        try {
          org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin ____result = _self.for_suppliers();
          // The result is returned only after the servant object has been told of normal
          // completion.
          if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
          return ____result;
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
          // Every path out of the local call, including rethrows, ends the servant invocation
          // here.
          _servant_postinvoke(_so);
        }
      }
    } // end while loop
  } // for_suppliers

  public org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin for_consumers() 
  {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.OutputStream _out = null;
        org.omg.CORBA.portable.InputStream _in = null;
        try {
          _out = _request("for_consumers", true);
          _in = _invoke(_out);
          // The consumer admin reference is unmarshalled by TypedConsumerAdminHelper, the
          // counterpart of the supplier path above.
          org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin ____result = org.omg.CosTypedEventChannelAdmin.TypedConsumerAdminHelper.read(_in);
          return ____result;
        } catch(org.omg.CORBA.portable.ApplicationException ex) {
          String _id = ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch(org.omg.CORBA.portable.RemarshalException _ex) {
          continue;
        } finally {
          _releaseReply(_in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = 
          _servant_preinvoke("for_consumers", _opsClass);
        if (_so == null) continue; // local server not available
        TypedEventChannelOperations _self = (TypedEventChannelOperations) _so.servant;
        try {
          // The collocated path returns the servant's own result object directly, without
          // marshalling.
          org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin ____result = _self.for_consumers();
          if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
          return ____result;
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
  } // for_consumers
} // class _TypedEventChannelStub
