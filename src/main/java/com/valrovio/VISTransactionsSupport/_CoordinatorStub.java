/*
 * Client-side proxy for the extended Coordinator interface. register_single_resource either
 * marshals a remote request or, when the target servant is collocated, calls it directly through
 * the ORB's local-invocation hooks, looping when the ORB asks for a retry. get_terminator and
 * get_coordinator forward to a second stub that shares this stub's delegate and is rebuilt
 * whenever _set_delegate runs. The remaining Coordinator operations are inherited from the
 * standard stub.
 */
package com.valrovio.VISTransactionsSupport;

@SuppressWarnings("deprecation")
public class _CoordinatorStub
    extends org.omg.CosTransactions._CoordinatorStub
    implements Coordinator
{
    private static final long serialVersionUID = 1L;
    /**
     * Handed to _servant_preinvoke as the type the local servant must implement before it is cast.
     */
    public static final java.lang.Class<?> _opsClass = com.valrovio.VISTransactionsSupport.CoordinatorOperations.class;

    //--------------------------------------------------------
    // Methods
    //--------------------------------------------------------

    private static String[] __ids = {
        "IDL:valrovio.com/VISTransactionsSupport/Coordinator:1.0",
        "IDL:omg.org/CosTransactions/Coordinator:1.0",
        "IDL:omg.org/CosTransactions/Control:1.0"};

    /**
     * The type ids this proxy reports: the extended Coordinator first, then the standard
     * Coordinator and Control.
     */
    public String[] _ids()
    {
        return __ids;
    }

    public org.omg.CosTransactions.RecoveryCoordinator register_single_resource(org.omg.CosTransactions.Resource r)
        throws org.omg.CosTransactions.Inactive
    {
        // The loop exists only for retries: each pass either returns or throws, except after a
        // RemarshalException or a null ServantObject, which start a new pass.
        while (true)
        {
            if (!_is_local())
            {
                org.omg.CORBA.portable.InputStream _input = null;
                try
                {
                    // true asks for a reply, which carries the RecoveryCoordinator.
                    org.omg.CORBA.portable.OutputStream _output = _request("register_single_resource", true);
                    org.omg.CosTransactions.ResourceHelper.write( _output, r );
                    _input = this._invoke(_output);
                    org.omg.CosTransactions.RecoveryCoordinator _result = org.omg.CosTransactions.RecoveryCoordinatorHelper.read( _input );
                    return _result;
                }
                catch (org.omg.CORBA.portable.ApplicationException ex)
                {
                    String _id = ex.getId();

                    // Only Inactive is declared, so any other user exception becomes UNKNOWN
                    // naming its repository id.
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
                    // Runs on every exit, retries included; _input is still null if the failure
                    // came before a reply.
                    this._releaseReply(_input);
                }
            }
            else
            {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("register_single_resource",
                                                           _opsClass );

                // No usable local servant on this pass, so the loop re-tests _is_local and tries
                // again.
                if (_so == null)
                    continue;

                com.valrovio.VISTransactionsSupport.CoordinatorOperations _localServant =
                    (com.valrovio.VISTransactionsSupport.CoordinatorOperations)_so.servant;


                try
                {
                    org.omg.CosTransactions.RecoveryCoordinator _result = _localServant.register_single_resource(r);

                    // normal completion

                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();

                    return _result;
                }

                catch (org.omg.CosTransactions.Inactive ex)
                {
                    // exceptional completion

                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);

                    // The ORB learns of the exceptional completion before the exception is
                    // rethrown unchanged; runtime exceptions and errors below follow the same
                    // pattern.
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
                    // Pairs with every non-null _servant_preinvoke, whatever the outcome.
                    _servant_postinvoke( _so );
                }
            }
        }
    }

    

    //--------------------------------------------------------
    // Code for inherited classes
    //--------------------------------------------------------


    // methods of org.omg.CosTransactions.Control (java.lang.Object) -- __org_omg_CosTransactions_Control

    public org.omg.CosTransactions.Control __org_omg_CosTransactions_Control;

    /**
     * Sets this stub's delegate first, then gives a fresh Control stub the same delegate so both
     * address one object. Until this runs, the Control field is null and get_terminator or
     * get_coordinator would throw NullPointerException.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate del)
    {
        super._set_delegate(del);
        __org_omg_CosTransactions_Control = new org.omg.CosTransactions._ControlStub();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosTransactions_Control)._set_delegate(del);
    }

    public org.omg.CosTransactions.Terminator get_terminator()
        throws org.omg.CosTransactions.Unavailable
    {
        return __org_omg_CosTransactions_Control.get_terminator();
    }

    public org.omg.CosTransactions.Coordinator get_coordinator()
        throws org.omg.CosTransactions.Unavailable
    {
        return __org_omg_CosTransactions_Control.get_coordinator();
    }

}
