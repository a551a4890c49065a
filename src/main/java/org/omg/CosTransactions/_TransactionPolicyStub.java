/*
 * Client-side proxy for the TransactionPolicy tpv attribute, fetched through the _get_tpv
 * operation either from a remote object or from a colocated servant. The retry loop works as in
 * the other stubs: a RemarshalException or a null ServantObject sends control round again.
 */
package org.omg.CosTransactions;

public class _TransactionPolicyStub extends org.omg.CORBA._PolicyStub implements org.omg.CosTransactions.TransactionPolicy
{
  private static final long serialVersionUID = 1L;

  public static final Class _opsClass = org.omg.CosTransactions.TransactionPolicyOperations.class;

  /**
   * Lists the Policy id as well, since this stub extends the Policy stub and also answers as a
   * CORBA Policy.
   */
  private static String[] __ids = {"IDL:omg.org/CosTransactions/TransactionPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0"};
  public String[] _ids()
  {
    return __ids;
  }

public short tpv()
  {
    // repeat until the call completes: a remarshal request or a missing servant starts over
    while (true) {
    if (!_is_local()) {
      org.omg.CORBA.portable.InputStream in = null;
      org.omg.CORBA.portable.ApplicationException ax = null;
      try {
        // Attribute reads travel as an operation named _get_ plus the attribute name, with a reply
        // expected.
        org.omg.CORBA.portable.OutputStream out = _request("_get_tpv", true);
        in = _invoke(out);
        // The unsigned short is held in a Java short, so values above 32767 come back negative:
        // 40000 reads as -25536.
        short result = in.read_ushort();
        return result;

      }
      catch(org.omg.CORBA.portable.ApplicationException x) {
        ax = x;
        String id = ax.getId();
        // No user exceptions are declared for the attribute, so an ApplicationException becomes
        // UNKNOWN carrying its repository id.
        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + id);
      }
      catch(org.omg.CORBA.portable.RemarshalException x) {
        // send the request again
      }
      finally {
        _releaseReply(in);
      }
    } else {
      org.omg.CORBA.portable.ServantObject so = null;
        so = _servant_preinvoke("_get_tpv", _opsClass);
        if (so == null) continue;
        org.omg.CosTransactions.TransactionPolicyOperations servantOp = (org.omg.CosTransactions.TransactionPolicyOperations)so.servant;
        try {
          short result = servantOp.tpv();
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt)so).normalCompletion();
          }
          return result;
        }
        catch(RuntimeException __r) {
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(__r);
          }
          throw __r;
        }
        catch(Error __e) {
          if (so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            ((org.omg.CORBA.portable.ServantObjectExt)so).exceptionalCompletion(__e);
          }
          throw __e;
        }
        finally {
          _servant_postinvoke(so);
        }
    }
    }
  }      

}
