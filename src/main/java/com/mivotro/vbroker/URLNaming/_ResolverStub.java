/*
 * Client-side proxy for the Resolver interface under repository id
 * IDL:mivotro.com/URLNaming/Resolver:1.0. Each operation loops until it returns or throws. When
 * the target is remote, it marshals the arguments into a request, invokes it, and reads the
 * result, turning a user-exception reply into the matching URL naming exception by repository id.
 * When the target is in the same process, it borrows the servant with _servant_preinvoke, calls it
 * directly and hands it back with _servant_postinvoke. A RemarshalException or a null servant
 * starts another pass, where _is_local is asked again.
 */
package com.mivotro.vbroker.URLNaming;

public class _ResolverStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements com.mivotro.vbroker.URLNaming.Resolver {
	
    private static final long serialVersionUID = 1L;
    /**
     * Passed to _servant_preinvoke as the type the local servant must implement; the servant it
     * returns is then cast to Resolver.
     */
    public static final Class<?> _opsClass = com.mivotro.vbroker.URLNaming.Resolver.class;
    
    /**
     * The one repository id this proxy claims; _ids returns this same array, not a copy.
     */
    private static String[] __ids = {"IDL:mivotro.com/URLNaming/Resolver:1.0"};
    public String[] _ids() { return __ids; }

    /**
     * Declares all four URL naming exceptions, so an AlreadyExists reply reaches the caller as
     * that type rather than as UNKNOWN.
     */
    public void register_url(String proposed_url, org.omg.CORBA.Object obj)
                throws com.mivotro.vbroker.URLNaming.InvalidURL,com.mivotro.vbroker.URLNaming.CommFailure,com.mivotro.vbroker.URLNaming.ReqFailure,com.mivotro.vbroker.URLNaming.AlreadyExists
    {
        // Left only through return or throw; each pass re-evaluates _is_local, so a retry can
        // switch between remote and local dispatch.
        while(true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.ServantObject _so = null;
                org.omg.CORBA.portable.InputStream _is = null;
                try {
                    // true asks for a reply, which is how user exceptions come back even though
                    // the operation returns nothing.
                    org.omg.CORBA.portable.OutputStream _os = _request("register_url", true);
                    // Arguments go out in declaration order, url then object, and the receiving
                    // side has to read them in that order.
                    _os.write_string(proposed_url);
                    _os.write_Object(obj);
                    // _invoke throws ApplicationException for a user-exception reply; on success
                    // the void reply has nothing to read.
                    _is = _invoke(_os);
                    return;
                } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    // The repository id picks the helper that reads the exception's members from
                    // the reply stream; any id not listed here becomes UNKNOWN.
                    String _id = _ex.getId();
                    if (_id.equals(com.mivotro.vbroker.URLNaming.InvalidURLHelper.id())) {
                        throw com.mivotro.vbroker.URLNaming.InvalidURLHelper.read(_ex.getInputStream());
                    } else 
                    if (_id.equals(com.mivotro.vbroker.URLNaming.CommFailureHelper.id())) {
                        throw com.mivotro.vbroker.URLNaming.CommFailureHelper.read(_ex.getInputStream());
                    } else 
                    if (_id.equals(com.mivotro.vbroker.URLNaming.ReqFailureHelper.id())) {
                        throw com.mivotro.vbroker.URLNaming.ReqFailureHelper.read(_ex.getInputStream());
                    } else 
                    if (_id.equals(com.mivotro.vbroker.URLNaming.AlreadyExistsHelper.id())) {
                        throw com.mivotro.vbroker.URLNaming.AlreadyExistsHelper.read(_ex.getInputStream());
                    } else 
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                } finally {
                    // Runs on every exit from the try, including the retry after
                    // RemarshalException; _is is still null if _invoke did not return.
                    _releaseReply(_is);
                }
        } else {
	            // A null result means no local servant could be used on this pass, so the loop
	            // goes round again and may take the remote path.
	            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("register_url", _opsClass);
	            if (_so == null) {
	                continue;
	            }
	            com.mivotro.vbroker.URLNaming.Resolver _localServant = 
	                    (com.mivotro.vbroker.URLNaming.Resolver)_so.servant;
	            try {
	                _localServant.register_url( proposed_url, obj);
	                // A ServantObjectExt is told how the call ended: normalCompletion here,
	                // exceptionalCompletion with the thrown object in each catch below.
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
	                }
	            }
	            catch (com.mivotro.vbroker.URLNaming.InvalidURL _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            catch (com.mivotro.vbroker.URLNaming.CommFailure _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            catch (com.mivotro.vbroker.URLNaming.ReqFailure _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            catch (com.mivotro.vbroker.URLNaming.AlreadyExists _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            catch (java.lang.RuntimeException _ex) {
	                // Runtime exceptions and errors are reported the same way as the declared
	                // ones, then rethrown unchanged.
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            catch (java.lang.Error _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            finally {
	                // Releases the borrowed servant on every exit, after the completion notice and
	                // whether or not the call threw.
	                _servant_postinvoke(_so);
	            }
	            // The local call finished, so the loop ends without another pass.
	            return;
        }
        }
    }

    /**
     * Same dispatch pattern as register_url, but only three user exceptions are declared, so a
     * reply carrying AlreadyExists's id would surface as UNKNOWN.
     */
    public void force_register_url(String proposed_url, org.omg.CORBA.Object obj)
                throws com.mivotro.vbroker.URLNaming.InvalidURL,com.mivotro.vbroker.URLNaming.CommFailure,com.mivotro.vbroker.URLNaming.ReqFailure
    {
        while(true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.ServantObject _so = null;
                org.omg.CORBA.portable.InputStream _is = null;
                try {
                    // The operation name must match the one the receiving side dispatches on, here
                    // and in _servant_preinvoke below.
                    org.omg.CORBA.portable.OutputStream _os = _request("force_register_url", true);
                    _os.write_string(proposed_url);
                    _os.write_Object(obj);
                    // Only the url and the object are sent; the receiving side decides what
                    // registration means.
                    _is = _invoke(_os);
                    return;
                } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    String _id = _ex.getId();
                    if (_id.equals(com.mivotro.vbroker.URLNaming.InvalidURLHelper.id())) {
                        throw com.mivotro.vbroker.URLNaming.InvalidURLHelper.read(_ex.getInputStream());
                    } else 
                    if (_id.equals(com.mivotro.vbroker.URLNaming.CommFailureHelper.id())) {
                        throw com.mivotro.vbroker.URLNaming.CommFailureHelper.read(_ex.getInputStream());
                    } else 
                    if (_id.equals(com.mivotro.vbroker.URLNaming.ReqFailureHelper.id())) {
                        throw com.mivotro.vbroker.URLNaming.ReqFailureHelper.read(_ex.getInputStream());
                    } else 
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                } finally {
                    _releaseReply(_is);
                }
        } else {
	            // Same borrowing as in register_url, keyed by this operation's name.
	            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("force_register_url", _opsClass);
	            if (_so == null) {
	                   continue;
	            }
	            com.mivotro.vbroker.URLNaming.Resolver _localServant = 
	                    (com.mivotro.vbroker.URLNaming.Resolver)_so.servant;
	            try {
	                // The servant's own force_register_url does the work in-process, with no
	                // marshalling of the url or object.
	                _localServant.force_register_url( proposed_url, obj);
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
	                }
	            }
	            catch (com.mivotro.vbroker.URLNaming.InvalidURL _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            catch (com.mivotro.vbroker.URLNaming.CommFailure _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            catch (com.mivotro.vbroker.URLNaming.ReqFailure _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            catch (java.lang.RuntimeException _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            catch (java.lang.Error _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            finally {
	                _servant_postinvoke(_so);
	            }
	            return;
        }
        }
    }

    /**
     * Unlike the two registration calls this one returns a value: remotely it is read from the
     * reply, locally it is the servant's own result.
     */
    public org.omg.CORBA.Object locate(String proposed_url)
                throws com.mivotro.vbroker.URLNaming.InvalidURL,com.mivotro.vbroker.URLNaming.CommFailure,com.mivotro.vbroker.URLNaming.ReqFailure
    {
        while(true) {
        if (!_is_local()) {
                org.omg.CORBA.portable.ServantObject _so = null;
                org.omg.CORBA.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request("locate", true);
                    _os.write_string(proposed_url);
                    _is = _invoke(_os);
                    // read_Object rebuilds the returned reference from the reply before finally
                    // releases the stream.
                    return _is.read_Object();
                } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                    String _id = _ex.getId();
                    if (_id.equals(com.mivotro.vbroker.URLNaming.InvalidURLHelper.id())) {
                        throw com.mivotro.vbroker.URLNaming.InvalidURLHelper.read(_ex.getInputStream());
                    } else 
                    if (_id.equals(com.mivotro.vbroker.URLNaming.CommFailureHelper.id())) {
                        throw com.mivotro.vbroker.URLNaming.CommFailureHelper.read(_ex.getInputStream());
                    } else 
                    if (_id.equals(com.mivotro.vbroker.URLNaming.ReqFailureHelper.id())) {
                        throw com.mivotro.vbroker.URLNaming.ReqFailureHelper.read(_ex.getInputStream());
                    } else 
                        throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
                } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                } finally {
                    _releaseReply(_is);
                }
        } else {
	            // Borrowed under the operation name locate; a null servant sends the loop round
	            // again.
	            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("locate", _opsClass);
	            if (_so == null) {
	                continue;
	            }
	            com.mivotro.vbroker.URLNaming.Resolver _localServant = 
	                    (com.mivotro.vbroker.URLNaming.Resolver)_so.servant;
	            try {
	                org.omg.CORBA.Object $result = null;
	                // The finally block still releases the servant before $result reaches the
	                // caller.
	                $result = _localServant.locate( proposed_url);
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
	                }
	                return $result;
	            }
	            catch (com.mivotro.vbroker.URLNaming.InvalidURL _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            catch (com.mivotro.vbroker.URLNaming.CommFailure _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            catch (com.mivotro.vbroker.URLNaming.ReqFailure _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            catch (java.lang.RuntimeException _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            }
	            catch (java.lang.Error _ex) {
	                if (_so instanceof org.omg.CORBA.portable.ServantObjectExt) {
	                ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_ex);
	                }
	                throw _ex;
	            } finally {
	                _servant_postinvoke(_so);
	            }
        }
        }
    }


}
