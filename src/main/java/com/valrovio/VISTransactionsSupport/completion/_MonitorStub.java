/*
 * Client-side proxy for Monitor. Each of listHeuristics, getTransactionInfo and listTransactions
 * either marshals a request to the remote object or, when the object is collocated, calls the
 * servant's MonitorOperations directly. Each method loops: a remarshal request from the ORB or a
 * null servant from _servant_preinvoke starts another pass, which checks _is_local again. Replies
 * are decoded with the matching helper, declared user exceptions are rebuilt by repository id, and
 * unknown ids become CORBA UNKNOWN. _ControlStub forwards its monitoring calls to an instance of
 * this class.
 */
package com.valrovio.VISTransactionsSupport.completion;

public class _MonitorStub extends com.valrovio.VISAdmin._MonitorStub implements Monitor
{
    private static final long serialVersionUID = 1L;
	/**
	 * Passed to _servant_preinvoke to name the operations interface that a collocated servant must
	 * implement.
	 */
	public static final java.lang.Class<?> _opsClass = com.valrovio.VISTransactionsSupport.completion.MonitorOperations.class;

  /**
   * Repository ids, this interface first and then its base; _ids() returns the array as it is.
   */
  private static String[] __ids = {
    "IDL:valrovio.com/VISTransactionsSupport/completion/Monitor:1.0",
    "IDL:valrovio.com/VISAdmin/Monitor:1.0"};

  public String[] _ids()
  {
    return __ids;
  }

  public HeuristicInfo[] listHeuristics() throws com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound
  { 
    // Another pass happens only after a RemarshalException (swallowed below) or a null
    // ServantObject; every other path returns or throws.
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          // There are no arguments, so the fresh request stream goes straight to _invoke;
          // HeuristicLogInfoHelper decodes the reply as a HeuristicInfo array.
          $in = _invoke(_request("listHeuristics", true));
          return com.valrovio.VISTransactionsSupport.completion.HeuristicLogInfoHelper.read($in);
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          final String __id = $ex.getId();
          // FileNotFound is the only user exception recognised; its body is read from the
          // exception's own stream.
          if (__id.equals(com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFoundHelper.id())) {
            throw com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFoundHelper.read($ex.getInputStream());
          } else {
            throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+__id);
          }
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        } finally {
          // Releases the reply on each exit, including the retry path; $in is still null when
          // _invoke threw.
          _releaseReply($in);
        } // end try-catch
      } else {
        // local case (collocation) going direct to object.
        org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("listHeuristics", _opsClass);
        // A null ServantObject means the ORB declined the direct call, and the next pass decides
        // between the paths again.
        if ($so == null)
          continue; // bypass and force a remote invocation

        final com.valrovio.VISTransactionsSupport.completion.MonitorOperations _servant = (com.valrovio.VISTransactionsSupport.completion.MonitorOperations) $so.servant;
        try {
          // The result is held in a local so that normalCompletion is reported before returning
          // it; the postinvoke in finally still runs after the return.
          HeuristicInfo info[] = _servant.listHeuristics();
          if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            org.omg.CORBA.portable.ServantObjectExt $soe = (org.omg.CORBA.portable.ServantObjectExt)$so;
            $soe.normalCompletion();
          }
          return info;
        } catch (com.valrovio.VISTransactionsSupport.completion.MonitorPackage.FileNotFound e) {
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
      } // end local-case
    } // end while
  }

  public DetailedTransaction getTransactionInfo(final org.omg.CosTransactions.otid_t otid) throws org.omg.CosTransactions.NoTransaction
  { 
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("getTransactionInfo", true);
          // As in the other stubs, a null otid is refused with BAD_PARAM before the argument is
          // marshalled.
          if (otid == null)
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
          org.omg.CosTransactions.otid_tHelper.write($out, otid);
          $in = _invoke($out);
          // The reply body is one DetailedTransaction, decoded by DetailedTransactionHelper.
          return com.valrovio.VISTransactionsSupport.completion.DetailedTransactionHelper.read($in);
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          final String __id = $ex.getId();
          if (__id.equals(org.omg.CosTransactions.NoTransactionHelper.id())) {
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
        org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("getTransactionInfo", _opsClass);
        if ($so == null)
          continue; // bypass and force a remote invocation

        final com.valrovio.VISTransactionsSupport.completion.MonitorOperations _servant = (com.valrovio.VISTransactionsSupport.completion.MonitorOperations) $so.servant;
        try {
          DetailedTransaction dat = _servant.getTransactionInfo(otid);
          if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            org.omg.CORBA.portable.ServantObjectExt $soe = (org.omg.CORBA.portable.ServantObjectExt)$so;
            $soe.normalCompletion();
          }
          return dat;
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
      } // end local-case
    } // end while
  }

  public Transaction[] listTransactions(final boolean excludeCtxData, final int howMany)
  { 
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("listTransactions", true);
          // Arguments are written in declaration order: the flag as a CORBA boolean, then howMany
          // as a 32-bit CORBA long; TransactionsHelper reads the reply and gives EMPTY_LIST for a
          // count of 0.
          $out.write_boolean(excludeCtxData);
          $out.write_long(howMany);
          $in = _invoke($out);
          return com.valrovio.VISTransactionsSupport.completion.TransactionsHelper.read($in);
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          // listTransactions declares no user exceptions, so every ApplicationException id is
          // turned into UNKNOWN.
          final String __id = $ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: "+__id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        } finally {
          _releaseReply($in);
        } // end try-catch
      } else {
        // local case (collocation) going direct to object.
        org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("listTransactions", _opsClass);
        if ($so == null)
          continue; // bypass and force a remote invocation

        final com.valrovio.VISTransactionsSupport.completion.MonitorOperations _servant = (com.valrovio.VISTransactionsSupport.completion.MonitorOperations) $so.servant;
        try {
          // On this path the array returned is the one the servant produced, while the remote path
          // returns a new array decoded from the reply.
          Transaction result[] = _servant.listTransactions(excludeCtxData, howMany);
          if ($so instanceof org.omg.CORBA.portable.ServantObjectExt) {
            org.omg.CORBA.portable.ServantObjectExt $soe = (org.omg.CORBA.portable.ServantObjectExt)$so;
            $soe.normalCompletion();
          }
          return result;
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
          // Pairs with _servant_preinvoke and runs whether the servant call returned or threw.
          _servant_postinvoke($so);
        }
      } // end local-case
    } // end while
  }

}
