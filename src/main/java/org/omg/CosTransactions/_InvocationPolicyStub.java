/*
 * Client stub for an InvocationPolicy object that reads its ipv attribute. A remote target is
 * queried with a request; a colocated one is read from its servant. The loop retries until one
 * path yields a value.
 */
package org.omg.CosTransactions;

public class _InvocationPolicyStub extends org.omg.CORBA._PolicyStub implements
		InvocationPolicy {

  private static final long serialVersionUID = 1L;

  public final static java.lang.Class<?> _opsClass = InvocationPolicyOperations.class;

  /**
   * The policy's own id comes first and the base Policy id second, so the type list covers both
   * interfaces.
   */
  private static String[] __ids = {
  	  "IDL:omg.org/CosTransactions/InvocationPolicy:1.0",
	  "IDL:omg.org/CORBA/Policy:1.0"
  };

  public String[] _ids() {
    return __ids;
  }

  public short ipv() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream in = null;
        try {
          org.omg.CORBA.portable.OutputStream out = null;
          // An attribute read is sent as the operation _get_ipv, which is the IDL name for an
          // attribute getter.
          out = _request("_get_ipv", true);
          in = _invoke(out);
          // The value arrives as an unsigned short but is held in a Java short, so values above
          // 32767 come back negative.
          return in.read_ushort();
        } catch( org.omg.CORBA.portable.ApplicationException ex ) {
          String id = ex.getId();
          // The ipv getter declares no user exceptions, so any application exception is reported
          // as UNKNOWN with its id.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + id);
        } catch( org.omg.CORBA.portable.RemarshalException ex ) {
          continue;
        } finally {
          _releaseReply(in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_ipv", _opsClass);
        // With no servant available the call cannot run locally, so the loop starts again and
        // checks locality anew.
        if (so == null) {
          continue;
        }
        final InvocationPolicyOperations target = (InvocationPolicyOperations) so.servant;
        try {
          short result = target.ipv();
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
          // This releases the servant whether the getter returned or threw.
          _servant_postinvoke(so);
        }
      }
    }
  }

}
