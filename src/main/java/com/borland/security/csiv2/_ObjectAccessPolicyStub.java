/*
 * Client stub for the remote ObjectAccessPolicy interface. Each operation either marshals its
 * string argument into a GIOP request and reads the reply, or, when the target is collocated,
 * calls the servant in-process. Both paths sit in an endless loop that is left only by returning
 * or throwing. A RemarshalException or a null ServantObject therefore restarts the call from the
 * top and checks _is_local() again. The two operations share one structure and differ only in the
 * operation name and in reading a single string versus a string sequence.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.orb.VBResponseHandler;

import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.StringSequenceHelper;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObjectExt;

public class _ObjectAccessPolicyStub extends ObjectImpl implements ObjectAccessPolicy
{
    private static final long serialVersionUID = 1L;

    /**
     * Expected servant type passed to _servant_preinvoke, so the ORB can hand back a servant for
     * in-process dispatch of these operations.
     */
    public static final Class<?> _opsClass = ObjectAccessPolicy.class;

    /**
     * Repository IDs reported for this reference; ObjectImpl uses them for type checks such as
     * _is_a.
     */
    public String[] _ids() {
	return __ids;
    }

    private static String[] __ids = { "IDL:borland.com/csiv2/ObjectAccessPolicy:1.0" };

    /**
     * Returns the run-as role for the property id, or null in the NO_RESPONSE case handled below.
     */
    public String getRunAsRole(String $propertyId)
    {
	do {
            // Remote path: _request opens a request that expects a reply, the argument is written,
            // and _invoke sends it and returns the reply stream.
            if (!(_is_local())) {
                InputStream in = null;
                try {
                    org.omg.CORBA.portable.OutputStream out = _request("getRunAsRole", true);

                    out.write_string($propertyId);

                    in = _invoke(out);
                    return in.read_string();
                }
                catch (ApplicationException e) {
                    // The operation declares no user exceptions, so any ApplicationException is
                    // reported as a CORBA UNKNOWN carrying the exception's repository id.
                    throw new UNKNOWN("Unexpected User Exception: " + e.getId());
                }
                catch (NO_RESPONSE e) {
                     // Only this one minor code turns NO_RESPONSE into a null result; any other
                     // minor code is rethrown to the caller.
                     if (e.minor == 1330446435) {
                           return null;
                     }
                     throw e;
                }
                catch (RemarshalException e) {
                }
                finally {
                     // Runs on every exit from the remote branch, including the swallowed
                     // RemarshalException that makes the loop re-issue the request; in is still
                     // null if _invoke never returned.
                     _releaseReply(in);
                }
            } else {
                // Collocated path: once a ServantObject is obtained, the finally blocks below pair
                // this preinvoke with _servant_postinvoke for every outcome.
                org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("getRunAsRole", _opsClass);

                // A null ServantObject means no local servant is available now, so the loop starts
                // again and may take the remote branch instead.
                if ($so == null) {
                    continue;  
                }

                com.borland.security.csiv2.ObjectAccessPolicy $self;
                try {
                    // The servant may not implement ObjectAccessPolicy directly; a failed cast
                    // selects the stream-based dispatch below.
                    $self = (com.borland.security.csiv2.ObjectAccessPolicy) $so.servant;
                }
                 catch (ClassCastException $ex) {
                    OutputStream out = null;
                    InputStream in = null;

                    try {
                        // Fallback dispatch: the argument is marshalled into an ORB stream and
                        // handed to the servant's InvokeHandler as if it had arrived over the
                        // wire, and the result is unmarshalled from the reply stream the handler
                        // returns.
                        out = _orb().create_output_stream();

                        org.omg.CORBA.portable.ResponseHandler $rh = 
                                VBResponseHandler.getResponseHandler(_orb().create_output_stream(), _orb().create_output_stream());

                        out.write_string($propertyId);

                        in = 
                                ((org.omg.CORBA.portable.InvokeHandler) $so.servant)._invoke("getRunAsRole", out.create_input_stream(), $rh).create_input_stream();

                        String $result = in.read_string();

                        // ServantObjectExt servants are told whether the call completed normally
                        // or with an exception, before postinvoke runs.
                        if ($so instanceof ServantObjectExt)
                        {
                            ((ServantObjectExt) $so).normalCompletion();
                        }

                        return $result;

                    } catch (RuntimeException $exception) 
                    {
                        // The completion callback sees the same throwable that is rethrown, so
                        // callers get the servant's own exception unchanged.
                        if ($so instanceof ServantObjectExt)
                        {
                            ((ServantObjectExt) $so).exceptionalCompletion($exception);
                        }
                        throw $exception;
                    } catch (Error $error) 
                    {
                        if ($so instanceof ServantObjectExt)
                        {
                            ((ServantObjectExt) $so).exceptionalCompletion($error);
                        }
                        throw $error;
                    } finally 
                    {
                        // Pairs with the preinvoke above and releases the reply stream of the
                        // fallback dispatch.
                        _servant_postinvoke($so);
		                                         _releaseReply(in);
                    }
                }

                try 
                {
                    // Direct Java call on the servant, with the same completion and postinvoke
                    // handling as the stream fallback.
                    String $result = $self.getRunAsRole($propertyId);
                    if ($so instanceof ServantObjectExt)
                    {
                        ((ServantObjectExt) $so).normalCompletion();
                    }

                    return $result;
                } catch (RuntimeException $exception) 
                {
                    if ($so instanceof ServantObjectExt)
                    {
                        ((ServantObjectExt) $so).exceptionalCompletion($exception);
                    }

                    throw $exception;
                } catch (Error $error) 
                {
                    if ($so instanceof ServantObjectExt)
                    {
                        ((ServantObjectExt) $so).exceptionalCompletion($error);
                    }

                    throw $error;
                } finally 
                {
                    _servant_postinvoke($so);
                }
            } 
        } while (true);
    }

    /**
     * Returns the roles required for the property id, read as a CORBA string sequence; it follows
     * the same retry, null-on-minor-code and local/remote logic as getRunAsRole.
     */
    public String[] getRequiredRoles(String $propertyId)
    {
	do {
            if (!(_is_local())) {
                InputStream in = null;
                try {
                    org.omg.CORBA.portable.OutputStream out = _request("getRequiredRoles", true);

                    out.write_string($propertyId);

                    in = _invoke(out);

                    // StringSequenceHelper reads the sequence length followed by each string.
                    return StringSequenceHelper.read(in);
                }
                catch (ApplicationException e) {
                    throw new UNKNOWN("Unexpected User Exception: " + e.getId());
                } catch (NO_RESPONSE e) {
                     if (e.minor == 1330446435) {
                           return null;
                     }
                     throw e;
                } catch (RemarshalException e) {
                }
                finally {
                     _releaseReply(in);
                }
            } else {
                org.omg.CORBA.portable.ServantObject $so = _servant_preinvoke("getRequiredRoles", _opsClass);

                if ($so == null) {
                    continue;  
                }

                com.borland.security.csiv2.ObjectAccessPolicy $self;
                try {
                    $self = (com.borland.security.csiv2.ObjectAccessPolicy) $so.servant;
                }
                 catch (ClassCastException $ex) { 
                    OutputStream out = null;
                    InputStream in = null;
                    try {
                        out = _orb().create_output_stream();

                        org.omg.CORBA.portable.ResponseHandler $rh = 
                                VBResponseHandler.getResponseHandler(_orb().create_output_stream(), _orb().create_output_stream());

                        out.write_string($propertyId);

                        in = 
                                ((org.omg.CORBA.portable.InvokeHandler) $so.servant)._invoke("getRequiredRoles", out.create_input_stream(), $rh).create_input_stream();


                        // Same sequence decoding, applied to the reply produced by the servant's
                        // InvokeHandler.
                        String[] $result = StringSequenceHelper.read(in);

                        if ($so instanceof ServantObjectExt)
                        {
                            ((ServantObjectExt) $so).normalCompletion();
                        }

                        return $result;

                    } catch (RuntimeException $exception) 
                    {
                        if ($so instanceof ServantObjectExt)
                        {
                            ((ServantObjectExt) $so).exceptionalCompletion($exception);
                        }
                        throw $exception;
                    } catch (Error $error) 
                    {
                        if ($so instanceof ServantObjectExt)
                        {
                            ((ServantObjectExt) $so).exceptionalCompletion($error);
                        }
                        throw $error;
                    } finally 
                    {
                        _servant_postinvoke($so);
			                                           _releaseReply(in);
                    }
                }

                try 
                {
                    // Direct call; its result or throwable goes through the same ServantObjectExt
                    // notification as above.
                    String[] $result = $self.getRequiredRoles($propertyId);
                    if ($so instanceof ServantObjectExt)
                    {
                        ((ServantObjectExt) $so).normalCompletion();
                    }

                    return $result;
                } catch (RuntimeException $exception) 
                {
                    if ($so instanceof ServantObjectExt)
                    {
                        ((ServantObjectExt) $so).exceptionalCompletion($exception);
                    }

                    throw $exception;
                } catch (Error $error) 
                {
                    if ($so instanceof ServantObjectExt)
                    {
                        ((ServantObjectExt) $so).exceptionalCompletion($error);
                    }

                    throw $error;
                } finally 
                {
                    _servant_postinvoke($so);
                }
            } 
        } while(true);
    }

}
