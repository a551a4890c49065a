/*
 * Client-side proxy for a typed push consumer, adding get_typed_consumer to the inherited push
 * consumer stub. A non-local target is sent a remote request. A local one is called directly
 * between _servant_preinvoke and _servant_postinvoke. The loop runs again after a remarshal or a
 * null servant object.
 */
package org.omg.CosTypedEventComm;

public class _TypedPushConsumerStub
        extends org.omg.CosEventComm._PushConsumerStub
        implements org.omg.CosTypedEventComm.TypedPushConsumer {
  @java.io.Serial private static final long serialVersionUID = 1;
  /**
   * Lets the ORB check that a colocated servant supports the typed operations before so.servant is
   * cast.
   */
  public static final Class<?> _opsClass = TypedPushConsumerOperations.class;
  private static String[] __ids = {
    "IDL:omg.org/CosTypedEventComm/TypedPushConsumer:1.0",
    "IDL:omg.org/CosEventComm/PushConsumer:1.0"
  };

  @Override
  public String[] _ids() { return __ids; }

  public org.omg.CORBA.Object get_typed_consumer() {
    // An empty RemarshalException catch ends the pass without returning, so the loop sends the
    // request again.
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream in = null;
        try {
          in = _invoke(_request("get_typed_consumer", true));
          return in.read_Object();
        } catch (org.omg.CORBA.portable.ApplicationException ex) {
          java.lang.String _id = ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException ex) {
        } finally {
          _releaseReply(in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject so =
                _servant_preinvoke("get_typed_consumer", _opsClass);
        // Null means the direct call cannot go ahead, so the loop restarts and re-checks
        // _is_local.
        if (so == null) continue;
        TypedPushConsumerOperations self = (TypedPushConsumerOperations) so.servant;
        try {
          org.omg.CORBA.Object _result = self.get_typed_consumer();
          // The extended servant object hears of success here, or of the exception in each catch
          // block, before _servant_postinvoke runs.
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt) so).normalCompletion();
          }
          return _result;
        }

        catch (RuntimeException ex) {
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
