/*
 * Client-side proxy for Control. stopCompletion and forceRollback are either marshalled as remote
 * requests or, when the object is collocated, called directly on the servant's ControlOperations.
 * The monitoring calls listTransactions, getTransactionInfo and listHeuristics are not marshalled
 * here. They are forwarded to a _MonitorStub that _set_delegate creates on the same delegate, so
 * _set_delegate must run before any of them. Each Control operation loops until it returns or
 * throws, and tries again when the ORB asks for remarshalling or offers no local servant.
 */
package com.valrovio.VISTransactionsSupport.completion;

import com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound;

import org.omg.CosTransactions.NoTransaction;
import org.omg.CosTransactions.otid_t;

public class _ControlStub extends com.valrovio.VISAdmin._OTSControlStub implements Control
{
    private static final long serialVersionUID = 1L;
    
	/**
	 * Operations interface given to _servant_preinvoke, naming the methods a collocated servant
	 * must provide.
	 */
	public static final java.lang.Class<?> _opsClass = com.valrovio.VISTransactionsSupport.completion.ControlOperations.class;

  /**
   * Repository ids this stub answers to, most derived first; _ids() returns this shared array
   * itself.
   */
  private static String[] __ids = {
    "IDL:valrovio.com/VISTransactionsSupport/completion/Control:1.0",
    "IDL:valrovio.com/VISAdmin/OTSControl:1.0",
    "IDL:valrovio.com/VISAdmin/Control:1.0",
    "IDL:valrovio.com/VISTransactionsSupport/completion/Monitor:1.0",
    "IDL:valrovio.com/VISAdmin/Monitor:1.0"};

  public String[] _ids()
  {
    return __ids;
  }

  public void stopCompletion(final org.omg.CosTransactions.otid_t otid) throws org.omg.CosTransactions.NoTransaction
  { 
    // The loop exists because a RemarshalException (caught and ignored below) or a null
    // ServantObject leads to another pass, which chooses the remote or local path afresh.
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          // Passing true asks for a reply, so _invoke waits for the server's answer before
          // returning.
          org.omg.CORBA.portable.OutputStream $out = _request("stopCompletion", true);
          // A null otid is refused with BAD_PARAM before any argument is written to the request.
          if (otid == null)
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
          org.omg.CosTransactions.otid_tHelper.write($out, otid);
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          final String __id = $ex.getId();
          // User exceptions are matched by repository id; NoTransaction is rebuilt from the reply
          // stream and thrown, and any other id becomes CORBA UNKNOWN carrying that id.
          if (__id.equals(org.omg.CosTransactions.NoTransactionHelper.id())) {
            throw org.omg.CosTransactions.NoTransactionHelper.read($ex.getInputStream());
          } else {
            throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+__id);
          }
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        } finally {
          // Runs on every exit, including the retry path; $in is still null when _invoke itself
          // threw.
          _releaseReply($in);
        } // end try-catch
      } else {
        // local case (collocation) going direct to object.
        org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("stopCompletion", _opsClass);
        if ($so == null)
          continue; // bypass and force a remote invocation

        final com.valrovio.VISTransactionsSupport.completion.ControlOperations _servant = (com.valrovio.VISTransactionsSupport.completion.ControlOperations) $so.servant;
        try {
          _servant.stopCompletion(otid);
          // Only an extended ServantObject is told how the call ended; a plain one gets just the
          // postinvoke below.
          if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            org.omg.CORBA.portable.ServantObjectExt $soe = (org.omg.CORBA.portable.ServantObjectExt)$so;
            $soe.normalCompletion();
          }
        } catch (org.omg.CosTransactions.NoTransaction e) {
          if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            org.omg.CORBA.portable.ServantObjectExt $soe = (org.omg.CORBA.portable.ServantObjectExt)$so;
            $soe.exceptionalCompletion(e);
          }
          throw e;
        } catch (RuntimeException e) {
          if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            org.omg.CORBA.portable.ServantObjectExt $soe = (org.omg.CORBA.portable.ServantObjectExt)$so;
            $soe.exceptionalCompletion(e);
          }
          throw e;
        } catch (Error e) {
          if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            org.omg.CORBA.portable.ServantObjectExt $soe = (org.omg.CORBA.portable.ServantObjectExt)$so;
            $soe.exceptionalCompletion(e);
          }
          throw e;
        } finally {
          // Pairs with _servant_preinvoke and runs on both success and failure.
          _servant_postinvoke($so);
        }
        return;
      } // end local-case
    } // end while
  }

  /**
   * Same flow as stopCompletion, with two declared user exceptions: the TransactionPrepared id is
   * checked first, then NoTransaction; each is rebuilt from the reply and thrown, and any other id
   * becomes UNKNOWN.
   */
  public void forceRollback(final org.omg.CosTransactions.otid_t otid) throws com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPrepared, org.omg.CosTransactions.NoTransaction
  { 
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("forceRollback", true);
          if (otid == null)
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
          org.omg.CosTransactions.otid_tHelper.write($out, otid);
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          final String __id = $ex.getId();
          if (__id.equals(com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPreparedHelper.id())) {
            throw com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPreparedHelper.read($ex.getInputStream());
          } else if (__id.equals(org.omg.CosTransactions.NoTransactionHelper.id())) {
            throw org.omg.CosTransactions.NoTransactionHelper.read($ex.getInputStream());
          } else {
            throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+__id);
          }
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        } finally {
          _releaseReply($in);
        } // end try-catch
      } else {
        // local case (collocation) going direct to object.
        org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("forceRollback", _opsClass);
        if ($so == null)
          continue; // bypass and force a remote invocation

        final com.valrovio.VISTransactionsSupport.completion.ControlOperations _servant = (com.valrovio.VISTransactionsSupport.completion.ControlOperations) $so.servant;
        try {
          _servant.forceRollback(otid);
          if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            org.omg.CORBA.portable.ServantObjectExt $soe = (org.omg.CORBA.portable.ServantObjectExt)$so;
            $soe.normalCompletion();
          }
        } catch (com.valrovio.VISTransactionsSupport.completion.ControlPackage.TransactionPrepared e) {
          if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            org.omg.CORBA.portable.ServantObjectExt $soe = (org.omg.CORBA.portable.ServantObjectExt)$so;
            $soe.exceptionalCompletion(e);
          }
          throw e;
        } catch (org.omg.CosTransactions.NoTransaction e) {
          if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            org.omg.CORBA.portable.ServantObjectExt $soe = (org.omg.CORBA.portable.ServantObjectExt)$so;
            $soe.exceptionalCompletion(e);
          }
          throw e;
        } catch (RuntimeException e) {
          if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            org.omg.CORBA.portable.ServantObjectExt $soe = (org.omg.CORBA.portable.ServantObjectExt)$so;
            $soe.exceptionalCompletion(e);
          }
          throw e;
        } catch (Error e) {
          if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            org.omg.CORBA.portable.ServantObjectExt $soe = (org.omg.CORBA.portable.ServantObjectExt)$so;
            $soe.exceptionalCompletion(e);
          }
          throw e;
        } finally {
          _servant_postinvoke($so);
        }
        return;
      } // end local-case
    } // end while
  }

    /**
     * Besides setting this stub's own delegate, this builds fresh monitor stubs that share the
     * same delegate, so forwarded monitor calls reach the same object; each call replaces both
     * fields.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate d) {
	super._set_delegate(d);
	__com_valrovio_VISTransactionsSupport_completion_Monitor = (com.valrovio.VISTransactionsSupport.completion.Monitor)
	    new _MonitorStub();
	((org.omg.CORBA.portable.ObjectImpl)__com_valrovio_VISTransactionsSupport_completion_Monitor)._set_delegate(d);
	__com_valrovio_VISAdmin_Monitor = (com.valrovio.VISAdmin.Monitor)
	    new com.valrovio.VISAdmin._MonitorStub();
	((org.omg.CORBA.portable.ObjectImpl)__com_valrovio_VISAdmin_Monitor)._set_delegate(d);
    }
  
  /**
   * Null until _set_delegate runs; the three monitor methods below call through it.
   */
  public Monitor __com_valrovio_VISTransactionsSupport_completion_Monitor;
  public com.valrovio.VISAdmin.Monitor __com_valrovio_VISAdmin_Monitor;

/**
 * Forwards to the monitor stub, which does its own remote or local dispatch; its exceptions pass
 * through unchanged.
 */
public Transaction[] listTransactions(boolean excludeCtxData, int howMany)
{
  return __com_valrovio_VISTransactionsSupport_completion_Monitor.listTransactions(excludeCtxData, howMany);
}

public DetailedTransaction getTransactionInfo(otid_t otid) throws NoTransaction
{
  return __com_valrovio_VISTransactionsSupport_completion_Monitor.getTransactionInfo(otid);
}

public HeuristicInfo[] listHeuristics() throws FileNotFound
{
  return __com_valrovio_VISTransactionsSupport_completion_Monitor.listHeuristics();
} 

}
