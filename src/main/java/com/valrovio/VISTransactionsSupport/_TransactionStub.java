/*
 * Client-side proxy for the Transaction interface, which joins Control, Terminator and
 * Coordinator. It extends the standard Control stub, which supplies get_terminator and
 * get_coordinator. It handles register_single_resource itself over a remote or collocated path,
 * and forwards every Terminator and Coordinator operation to one of two helper stubs.
 * _set_delegate builds those helpers around this stub's own delegate, so all three reach the same
 * target, and it must run before any forwarded method is called.
 */
package com.valrovio.VISTransactionsSupport;

import org.omg.CosTransactions._TerminatorStub;

@SuppressWarnings("deprecation")
public class _TransactionStub
    extends org.omg.CosTransactions._ControlStub
    implements Transaction
{

    private static final long serialVersionUID = 1L;
    /**
     * The operations type the collocated servant must implement; the ORB checks it in
     * _servant_preinvoke, and the servant is then cast to it.
     */
    public static final java.lang.Class<?> _opsClass = com.valrovio.VISTransactionsSupport.TransactionOperations.class;


    /**
     * Type ids reported by _ids(): this interface first, then the three standard interfaces it
     * joins.
     */
    private static String[] __ids = {
        "IDL:valrovio.com/VISTransactionsSupport/Transaction:1.0",
        "IDL:omg.org/CosTransactions/Control:1.0",
        "IDL:omg.org/CosTransactions/Terminator:1.0",
        "IDL:omg.org/CosTransactions/Coordinator:1.0"};

    public String[] _ids()
    {
        return __ids;
    }

    public org.omg.CosTransactions.RecoveryCoordinator register_single_resource(org.omg.CosTransactions.Resource r)
        throws org.omg.CosTransactions.Inactive
    {
        // Each pass decides afresh between a remote and a local call; only a RemarshalException or
        // a null ServantObject lets a pass end without returning or throwing, so the loop repeats.
        while (true)
        { 
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream _input = null;
                try
                {
                    // The request expects a reply; its only argument is the resource reference,
                    // marshalled by the standard Resource helper.
                    org.omg.CORBA.portable.OutputStream _output = _request("register_single_resource", true);
                    org.omg.CosTransactions.ResourceHelper.write( _output, r );
                    _input = this._invoke(_output);
                    org.omg.CosTransactions.RecoveryCoordinator _result = org.omg.CosTransactions.RecoveryCoordinatorHelper.read( _input );
                    return _result;
                }
                catch (org.omg.CORBA.portable.ApplicationException ex)
                {
                    String _id = ex.getId();

                    // The reply exception is matched by repository id: Inactive is unmarshalled
                    // and thrown as the declared type, and any other id becomes UNKNOWN carrying
                    // that id.
                    if (_id.equals( org.omg.CosTransactions.InactiveHelper.id()))
                        throw org.omg.CosTransactions.InactiveHelper.read( ex.getInputStream() );
                    else
                        throw new org.omg.CORBA.UNKNOWN( "Unexpected User Exception: " + _id );
                }
                catch (org.omg.CORBA.portable.RemarshalException ignoredEx)
                {
                    // nop
                    

                }
                finally
                {
                    // Releases the reply on every exit; _input stays null when no reply was
                    // received.
                    this._releaseReply(_input);
                }
            }
            else
            {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("register_single_resource",
                                                           _opsClass );

                // No collocated servant is usable on this pass, so the loop starts over and
                // re-tests _is_local.
                if (_so == null)
                    continue;

                com.valrovio.VISTransactionsSupport.TransactionOperations _localServant =
                    (com.valrovio.VISTransactionsSupport.TransactionOperations)_so.servant;


                try
                {
                    // This is a direct Java call, so r reaches the servant as the same object with
                    // nothing marshalled.
                    org.omg.CosTransactions.RecoveryCoordinator _result = _localServant.register_single_resource(r);

                    // normal completion

                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                    
                    // The ORB hears of the completion only when its ServantObject is the extended
                    // type.
                    return _result;
                }

                catch (org.omg.CosTransactions.Inactive ex)
                {
                    // exceptional completion

                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);

                    // After the exceptional completion is reported, the declared exception is
                    // rethrown unchanged; RuntimeException and Error are handled the same way, so
                    // the ORB learns every outcome.
                    throw ex;
                }
                catch (java.lang.RuntimeException ex)
                {
                    // exceptional completion

                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
                    
                    throw ex;
                }
                

                catch (java.lang.Error ex)
                {
                    // exceptional completion

                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
                    
                    throw ex;
                }

                finally
                {
                    // Runs on every exit, so each successful preinvoke is paired with a
                    // postinvoke.
                    _servant_postinvoke( _so );
                }
            }
        }
    }

    

    //--------------------------------------------------------
    // Methods
    //--------------------------------------------------------

    // methods of org.omg.CosTransactions.Terminator (java.lang.Object) -- __org_omg_CosTransactions_Terminator

    public org.omg.CosTransactions.Terminator __org_omg_CosTransactions_Terminator;

    /**
     * super runs first so this stub's own delegate is set; each call then replaces both helper
     * stubs with fresh ones on the same delegate. Until it has run, the helper fields are null and
     * every forwarded Terminator or Coordinator call throws NullPointerException.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate del)
    {
        super._set_delegate(del);

        __org_omg_CosTransactions_Terminator = new _TerminatorStub();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosTransactions_Terminator)._set_delegate(del);

        __org_omg_CosTransactions_Coordinator = new org.omg.CosTransactions._CoordinatorStub();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosTransactions_Coordinator)._set_delegate(del);
    }

    public void commit(boolean report_heuristics)
        throws org.omg.CosTransactions.HeuristicMixed,
               org.omg.CosTransactions.HeuristicHazard
    {
        // report_heuristics is passed as is, and HeuristicMixed or HeuristicHazard from the
        // Terminator stub reach the caller unchanged.
        __org_omg_CosTransactions_Terminator.commit(report_heuristics);
    }

    public void rollback()
    {
        // rollback declares no checked exceptions, so only unchecked ones from the helper can
        // reach the caller.
        __org_omg_CosTransactions_Terminator.rollback();
    }

    // methods of org.omg.CosTransactions.Coordinator (java.lang.Object) -- __org_omg_CosTransactions_Coordinator

    public org.omg.CosTransactions.Coordinator __org_omg_CosTransactions_Coordinator;

    /**
     * This and each Coordinator method below make no call of their own; they delegate to the
     * Coordinator helper stub and pass arguments and results through unchanged.
     */
    public org.omg.CosTransactions.Status get_status()
    {
        return __org_omg_CosTransactions_Coordinator.get_status();
    }

    public org.omg.CosTransactions.Status get_parent_status()
    {
        return __org_omg_CosTransactions_Coordinator.get_parent_status();
    }

    public org.omg.CosTransactions.Status get_top_level_status()
    {
        return __org_omg_CosTransactions_Coordinator.get_top_level_status();
    }

    public boolean is_same_transaction(org.omg.CosTransactions.Coordinator tc)
    {
        return __org_omg_CosTransactions_Coordinator.is_same_transaction(tc);
    }

    public boolean is_related_transaction(org.omg.CosTransactions.Coordinator tc)
    {
        return __org_omg_CosTransactions_Coordinator.is_related_transaction(tc);
    }

    public boolean is_ancestor_transaction(org.omg.CosTransactions.Coordinator tc)
    {
        return __org_omg_CosTransactions_Coordinator.is_ancestor_transaction(tc);
    }

    public boolean is_descendant_transaction(org.omg.CosTransactions.Coordinator tc)
    {
        return __org_omg_CosTransactions_Coordinator.is_descendant_transaction(tc);
    }

    public boolean is_top_level_transaction()
    {
        return __org_omg_CosTransactions_Coordinator.is_top_level_transaction();
    }

    public int hash_transaction()
    {
        return __org_omg_CosTransactions_Coordinator.hash_transaction();
    }

    public int hash_top_level_tran()
    {
        return __org_omg_CosTransactions_Coordinator.hash_top_level_tran();
    }

    /**
     * Unlike register_single_resource above, this goes through the Coordinator helper rather than
     * through this stub's own request code.
     */
    public org.omg.CosTransactions.RecoveryCoordinator register_resource(org.omg.CosTransactions.Resource r)
        throws org.omg.CosTransactions.Inactive
    {
        return __org_omg_CosTransactions_Coordinator.register_resource(r);
    }

    public void register_synchronization(org.omg.CosTransactions.Synchronization sync)
        throws org.omg.CosTransactions.Inactive,
               org.omg.CosTransactions.SynchronizationUnavailable
    {
        __org_omg_CosTransactions_Coordinator.register_synchronization(sync);
    }

    public void register_subtran_aware(org.omg.CosTransactions.SubtransactionAwareResource r)
        throws org.omg.CosTransactions.Inactive,
               org.omg.CosTransactions.NotSubtransaction
    {
        __org_omg_CosTransactions_Coordinator.register_subtran_aware(r);
    }

    /**
     * Goes to the Coordinator helper, not to the Terminator helper that handles rollback.
     */
    public void rollback_only()
        throws org.omg.CosTransactions.Inactive
    {
        __org_omg_CosTransactions_Coordinator.rollback_only();
    }

    public String get_transaction_name()
    {
        return __org_omg_CosTransactions_Coordinator.get_transaction_name();
    }

    public org.omg.CosTransactions.Control create_subtransaction()
        throws org.omg.CosTransactions.SubtransactionsUnavailable,
               org.omg.CosTransactions.Inactive
    {
        // The returned Control comes from the helper as is, with no narrowing here.
        return __org_omg_CosTransactions_Coordinator.create_subtransaction();
    }

    public org.omg.CosTransactions.PropagationContext get_txcontext()
        throws org.omg.CosTransactions.Unavailable
    {
        // Unavailable raised by the helper passes through unchanged.
        return __org_omg_CosTransactions_Coordinator.get_txcontext();
    }

}
