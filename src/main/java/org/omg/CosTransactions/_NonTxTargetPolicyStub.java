/*
 * Client stub for a NonTxTargetPolicy object that reads its tpv attribute. It sends a _get_tpv
 * request when the target is remote and calls the servant directly when it is colocated. Remarshal
 * requests and unavailable servants both restart the loop.
 */
package org.omg.CosTransactions;

public class _NonTxTargetPolicyStub extends org.omg.CORBA._PolicyStub implements
		NonTxTargetPolicy {

  private static final long serialVersionUID = 1L;

  public final static java.lang.Class<?> _opsClass = NonTxTargetPolicyOperations.class;

  /**
   * The trailing comma adds no element; the array holds exactly the policy id followed by the base
   * Policy id.
   */
  private static String[] __ids = {
      "IDL:omg.org/CosTransactions/NonTxTargetPolicy:1.0",
      "IDL:omg.org/CORBA/Policy:1.0",
  };

  public String[] _ids() {
    return __ids;
  }

  public short tpv() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream in = null;
        try {
          org.omg.CORBA.portable.OutputStream out = null;
          out = _request("_get_tpv", true);
          in = _invoke(out);
          // The unsigned short from the wire is stored in a signed short, so 40000 would read as
          // -25536.
          return in.read_ushort();
        } catch( org.omg.CORBA.portable.ApplicationException ex ) {
          String id = ex.getId();
          // The getter declares no user exceptions, so any application exception becomes UNKNOWN
          // carrying its id.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + id);
        } catch( org.omg.CORBA.portable.RemarshalException ex ) {
          continue;
        } finally {
          _releaseReply(in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_tpv", _opsClass);
        if (so == null) {
          // A null servant object means local dispatch is unavailable, so the loop retries and may
          // fall back to the remote path.
          continue;
        }
        final NonTxTargetPolicyOperations target = (NonTxTargetPolicyOperations) so.servant;
        try {
          short result = target.tpv();
          // Completion is reported only to servant objects that support the extended interface.
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
          }
          return result;
        } catch (RuntimeException ex) {
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
          }
          throw ex;
        } catch (Error ex) {
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(ex);
          }
          throw ex;
        } finally {
          // Releasing here covers both the return and the rethrow paths above.
          _servant_postinvoke(so);
        }
      }
    }
  }

}
