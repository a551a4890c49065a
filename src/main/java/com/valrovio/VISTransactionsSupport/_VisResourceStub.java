/*
 * Client proxy for a transactional resource that adds getResourceName to the standard transaction
 * Resource stub. A call either marshals a request to a remote servant or, when the object is in
 * the same process, calls the servant directly between the ORB's preinvoke and postinvoke hooks.
 */
package com.valrovio.VISTransactionsSupport;

public class _VisResourceStub extends org.omg.CosTransactions._ResourceStub
	implements VisResource
{

// Constructors
    // default constructor
    public _VisResourceStub ()
    {
    } // ctor

// Public methods and operations
    public String[] _ids ()
    {
        // Two repository ids, most derived first, used for is_a checks and narrowing.
        return __ids;
    } // _ids


    // The class which contains the operations allowed on this
    // object
    public static final Class _opsClass =
           com.valrovio.VISTransactionsSupport.VisResourceOperations.class;

    // The implementation of the VisResourceOperations operations
    public String getResourceName ()
    {
            if (!this._is_local ())
            {
                org.omg.CORBA.portable.InputStream _input = null;
                try
                {
                    org.omg.CORBA.portable.OutputStream _output = _request (
                                    "getResourceName", true);
                    _input = _invoke (_output);
                    String _result = _input.read_string ();
                    return _result;
                }
                catch (org.omg.CORBA.portable.ApplicationException _exception)
                {
                    String _exception_id = _exception.getId ();
                    // The operation declares no user exceptions, so any application exception
                    // becomes a system UNKNOWN carrying its repository id.
                    throw new org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " +
                                                            _exception_id);
                }
                catch (org.omg.CORBA.portable.RemarshalException _exception)
                {
                    // The ORB asks for the request to be sent again, so the method calls itself to
                    // rebuild and resend it.
                    return getResourceName ();
                }
                finally
                {
                    // Runs on every exit, including the retry, and hands the reply stream back to
                    // the ORB; _input is still null if no reply was read.
                    _releaseReply (_input);
                }
            }
            else
            {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "getResourceName",_opsClass);
                // A null ServantObject means the local servant cannot take this call, so the call
                // starts again and may take the remote path.
                if (_so == null)
                     return getResourceName ();
                com.valrovio.VISTransactionsSupport.VisResourceOperations _self = (com.valrovio.VISTransactionsSupport.VisResourceOperations) _so.servant;
                String _result;
                try
                {
                    _result = _self.getResourceName();
                    // Only the extended servant object has completion hooks to notify.
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion ();
                    return _result;
                }
                catch (RuntimeException _exception)
                {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion (_exception);
                    throw _exception;
                }
                catch (Error _error)
                {
                    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion (_error);
                    throw _error;
                }
                finally
                {
                    // Pairs with the successful preinvoke whether the servant returned or threw.
                    _servant_postinvoke (_so);
                }
            }
        }



// Static Members
    private static String[] __ids =
    {
        "IDL:valrovio.com/VISTransactionsSupport/VisResource:1.0",
        "IDL:omg.org/CosTransactions/Resource:1.0"
    };

    private static final long serialVersionUID = 1;

} // class _VisResourceStub
