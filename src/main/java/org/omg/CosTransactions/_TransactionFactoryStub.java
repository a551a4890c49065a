/*
 * Client-side proxy for a transaction factory. Each operation either marshals its argument into a
 * request, sends it and unmarshals the returned Control, or, when _is_local() reports a colocated
 * target, calls the servant through TransactionFactoryOperations. Both operations run in an
 * endless loop that is left by a return or a throw. A RemarshalException on the remote path and a
 * null ServantObject on the local path both go round again, and the next pass checks _is_local()
 * anew. Every ServantObject obtained from _servant_preinvoke is handed back to _servant_postinvoke
 * in a finally block.
 */
package org.omg.CosTransactions;

public class _TransactionFactoryStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements org.omg.CosTransactions.TransactionFactory
{
  private static final long serialVersionUID = 1L;

  /**
   * Expected operations type passed to _servant_preinvoke; the servant it returns is cast to this
   * interface.
   */
  public static final Class _opsClass = org.omg.CosTransactions.TransactionFactoryOperations.class;

  /**
   * Repository ids this stub reports; _ids() returns this array itself, so a caller that alters it
   * alters it for every instance.
   */
  private static String[] __ids = {"IDL:omg.org/CosTransactions/TransactionFactory:1.0"};
  public String[] _ids()
  {
    return __ids;
  }

public org.omg.CosTransactions.Control recreate(org.omg.CosTransactions.PropagationContext arg0)
  {
    // repeat until the call completes: a remarshal request or a missing servant starts over
    while (true) {
    if (!_is_local()) {
      org.omg.CORBA.portable.InputStream in = null;
      org.omg.CORBA.portable.ApplicationException ax = null;
      try {
        org.omg.CORBA.portable.OutputStream out = _request("recreate", true);
        // A null propagation context is rejected before any argument is marshalled.
        if (arg0 == null) throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        PropagationContextHelper.write(out, arg0);
        in = _invoke(out);
        org.omg.CosTransactions.Control result = ControlHelper.read(in);
        return result;

      }
      catch(org.omg.CORBA.portable.ApplicationException x) {
        ax = x;
        String id = ax.getId();
        // recreate declares no user exceptions here, so any ApplicationException surfaces as an
        // UNKNOWN system exception carrying that exception's repository id.
        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + id);
      }
      catch(org.omg.CORBA.portable.RemarshalException x) {
        // send the request again
      }
      finally {
        // in is still null when the failure happened before _invoke returned, so the reply release
        // also runs with null.
        _releaseReply(in);
      }
    } else {
      org.omg.CORBA.portable.ServantObject so = null;
        so = _servant_preinvoke("recreate", _opsClass);
        // No servant was available; the loop starts again and may take the remote path if
        // _is_local() now says so.
        if (so == null) continue;
        org.omg.CosTransactions.TransactionFactoryOperations servantOp = (org.omg.CosTransactions.TransactionFactoryOperations)so.servant;
        try {
          org.omg.CosTransactions.Control result = servantOp.recreate(arg0);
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

public org.omg.CosTransactions.Control create(int arg0)
  {
    // repeat until the call completes: a remarshal request or a missing servant starts over
    while (true) {
    if (!_is_local()) {
      org.omg.CORBA.portable.InputStream in = null;
      org.omg.CORBA.portable.ApplicationException ax = null;
      try {
        org.omg.CORBA.portable.OutputStream out = _request("create", true);
        // The Java int goes out as an unsigned long, so a negative value is sent by its bit
        // pattern: -1 arrives as 4294967295.
        out.write_ulong(arg0);
        in = _invoke(out);
        org.omg.CosTransactions.Control result = ControlHelper.read(in);
        return result;

      }
      catch(org.omg.CORBA.portable.ApplicationException x) {
        ax = x;
        String id = ax.getId();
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
        so = _servant_preinvoke("create", _opsClass);
        if (so == null) continue;
        org.omg.CosTransactions.TransactionFactoryOperations servantOp = (org.omg.CosTransactions.TransactionFactoryOperations)so.servant;
        try {
          org.omg.CosTransactions.Control result = servantOp.create(arg0);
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
