/*
 * Client stub for the PasswordBackEnd interface: each of its five operations either calls a
 * servant in the same process or sends a request through the ORB. Every method loops until it
 * returns or throws. The local branch gets the servant from _servant_preinvoke and calls it
 * directly when it implements PasswordBackEndOperations; otherwise it marshals the arguments and
 * drives the servant's own _invoke. In both cases it releases the servant with
 * _servant_postinvoke. The remote branch writes arguments in parameter order, reads the result and
 * releases the reply. String-array results are decoded by SeqOfStringsHelper and identities by
 * IdentityHelper.
 */
package com.mivotro.security.passwordbe;

import com.mivotro.security.CORBAsec.IdentityHelper;
import com.mivotro.security.CORBAsec.IdentityHolder;
import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObjectExt;

public class _PasswordBackEndStub extends ObjectImpl implements PasswordBackEnd {

    private static final long serialVersionUID = 1L;

    /**
     * Given to _servant_preinvoke as the type a local servant is expected to implement.
     */
    public static final java.lang.Class<?> _opsClass = PasswordBackEndOperations.class;

    /**
     * Reports the repository IDs this stub claims to support, from the static array below.
     */
    public String[] _ids() {
        return __ids;
    }

    private static String[] __ids = { "IDL:mivotro.com/passwordbe/PasswordBackEnd:1.0" };

    /**
     * Returns the users of group; the loop runs again only when no local servant is available yet
     * or the request must be remarshalled.
     */
    public java.lang.String[] getUsers(java.lang.String group) {
        for (;;) {
            if (_is_local()) {
                // A null ServantObject means the local call cannot proceed now, so the loop starts
                // over and checks _is_local again.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getUsers", _opsClass);
                if (_so == null) {
                    continue;
                }
                PasswordBackEndOperations _self;
                try {
                    // A servant that is not an operations object fails this cast and is reached
                    // through its skeleton in the catch below.
                    _self = (PasswordBackEndOperations) _so.servant;

                } catch (ClassCastException _exc) {

                    org.omg.CORBA.portable.OutputStream _out = null;
                    InputStream _in = null;
                    try {
                        _out = _orb().create_output_stream();
                        // The handler collects the servant's reply in its own output streams; that
                        // reply is turned into an input stream so the result can be read.
                        org.omg.CORBA.portable.ResponseHandler _rh = com.mivotro.vbroker.orb.VBResponseHandler.getResponseHandler(_orb().create_output_stream(),
                                _orb().create_output_stream());

                        // The argument is marshalled as it would be for a remote call, so the
                        // skeleton can unmarshal it the same way.
                        _out.write_string(group);

                        _in = ((InvokeHandler) (_so.servant)).
                                _invoke("getUsers", _out.create_input_stream(), _rh).create_input_stream();

                        java.lang.String[] _result = SeqOfStringsHelper.read(_in);
                        // ServantObjectExt is told the outcome, normal or exceptional, before
                        // postinvoke runs in finally.
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).normalCompletion();

                        return _result;

                    } catch (RuntimeException __ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                        throw __ex;
                    } catch (java.lang.Error __ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                        throw __ex;
                    } finally {
                        // Runs on every exit from the skeleton path, releasing the servant and
                        // then the reply stream.
                        _servant_postinvoke(_so);
                        _releaseReply(_in);
                    }

                }

                // Reached only after a successful cast, because each path in the catch above
                // returns or throws.
                try {
                    java.lang.String[] result = _self.getUsers(group);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();

                    return result;
                } catch (RuntimeException __ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                    throw __ex;
                } catch (java.lang.Error __ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                    throw __ex;
                } finally {
                    _servant_postinvoke(_so);
                }

            } else {
                InputStream _input = null;
                try {
                    // true requests a reply, since the operation returns a value.
                    org.omg.CORBA.portable.OutputStream _out = _request("getUsers", true);
                    _out.write_string(group);

                    _input = _invoke(_out);

                    // The result is decoded as a count followed by strings, the format
                    // SeqOfStringsHelper writes.
                    java.lang.String[] _result = SeqOfStringsHelper.read(_input);

                    return _result;

                } catch (ApplicationException _exc) {
                    // The interface declares no user exceptions, so any that arrives is reported
                    // as UNKNOWN carrying its repository ID.
                    String _id = _exc.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);

                } catch (org.omg.CORBA.NO_RESPONSE _exc) {
                    // this minor code yields the default result instead of an exception
                    if (_exc.minor == 1330446435)
                        return null;
                    throw _exc;

                } catch (RemarshalException _exc) {
                    // retry the request

                } finally {
                    // Releases the reply on success, failure and retry; _input is still null if
                    // the failure came before _invoke returned.
                    _releaseReply(_input);

                }
            }
        } // for loop

    }

    /**
     * Same structure as getUsers but without arguments, so both the skeleton call and the remote
     * request carry an empty body.
     */
    public java.lang.String[] getAllGroups() {
        for (;;) {
            if (_is_local()) {
                // The operation name given to preinvoke must match the name the servant dispatches
                // on.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getAllGroups", _opsClass);
                if (_so == null) {
                    continue;
                }
                PasswordBackEndOperations _self;
                try {
                    _self = (PasswordBackEndOperations) _so.servant;

                } catch (ClassCastException _exc) {

                    org.omg.CORBA.portable.OutputStream _out = null;
                    InputStream _in = null;
                    try {
                        // Nothing is written to _out, but it still supplies the empty input stream
                        // the skeleton reads.
                        _out = _orb().create_output_stream();
                        org.omg.CORBA.portable.ResponseHandler _rh = com.mivotro.vbroker.orb.VBResponseHandler.getResponseHandler(_orb().create_output_stream(),
                                _orb().create_output_stream());

                        _in = ((InvokeHandler) (_so.servant)).
                                _invoke("getAllGroups", _out.create_input_stream(), _rh).create_input_stream();

                        // Decoded with the same helper the skeleton uses to write its reply.
                        java.lang.String[] _result = SeqOfStringsHelper.read(_in);
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).normalCompletion();

                        return _result;

                    } catch (RuntimeException __ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                        throw __ex;
                    } catch (java.lang.Error __ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                        throw __ex;
                    } finally {
                        _servant_postinvoke(_so);
                        _releaseReply(_in);
                    }

                }

                try {
                    // Direct call on the same-process servant; no marshalling, so the array is
                    // returned as the servant produced it.
                    java.lang.String[] result = _self.getAllGroups();
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();

                    return result;
                } catch (RuntimeException __ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                    throw __ex;
                } catch (java.lang.Error __ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                    throw __ex;
                } finally {
                    _servant_postinvoke(_so);
                }

            } else {
                InputStream _input = null;
                try {
                    // Nothing follows the request header before sending.
                    org.omg.CORBA.portable.OutputStream _out = _request("getAllGroups", true);

                    _input = _invoke(_out);

                    java.lang.String[] _result = SeqOfStringsHelper.read(_input);

                    return _result;

                } catch (ApplicationException _exc) {
                    String _id = _exc.getId();
                    // Same conversion as in getUsers: an undeclared user exception becomes
                    // UNKNOWN.
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);

                } catch (org.omg.CORBA.NO_RESPONSE _exc) {
                    // this minor code yields the default result instead of an exception
                    if (_exc.minor == 1330446435)
                        return null;
                    // Any other minor code is rethrown unchanged.
                    throw _exc;

                } catch (RemarshalException _exc) {
                    // retry the request

                } finally {
                    // Released on every exit, including before a RemarshalException retry.
                    _releaseReply(_input);

                }
            }
        } // for loop

    }

    /**
     * Returns every user name, by the same local-or-remote dispatch as getAllGroups.
     */
    public java.lang.String[] getAllUsers() {
        for (;;) {
            if (_is_local()) {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getAllUsers", _opsClass);
                // Retrying on null keeps the call from using a servant it was not given.
                if (_so == null) {
                    continue;
                }
                PasswordBackEndOperations _self;
                try {
                    _self = (PasswordBackEndOperations) _so.servant;

                } catch (ClassCastException _exc) {

                    // Declared before the try so finally can release _in even if creating the
                    // streams fails.
                    org.omg.CORBA.portable.OutputStream _out = null;
                    InputStream _in = null;
                    try {
                        _out = _orb().create_output_stream();
                        org.omg.CORBA.portable.ResponseHandler _rh = com.mivotro.vbroker.orb.VBResponseHandler.getResponseHandler(_orb().create_output_stream(),
                                _orb().create_output_stream());

                        _in = ((InvokeHandler) (_so.servant)).
                                _invoke("getAllUsers", _out.create_input_stream(), _rh).create_input_stream();

                        // The skeleton's reply is read back with the same string-sequence format
                        // as a remote reply.
                        java.lang.String[] _result = SeqOfStringsHelper.read(_in);
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).normalCompletion();

                        return _result;

                    } catch (RuntimeException __ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                        throw __ex;
                    } catch (java.lang.Error __ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                        throw __ex;
                    } finally {
                        _servant_postinvoke(_so);
                        _releaseReply(_in);
                    }

                }

                try {
                    // Any RuntimeException or Error from the servant is reported to
                    // ServantObjectExt and rethrown unchanged.
                    java.lang.String[] result = _self.getAllUsers();
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();

                    return result;
                } catch (RuntimeException __ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                    throw __ex;
                } catch (java.lang.Error __ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                    throw __ex;
                } finally {
                    // Paired with the preinvoke above, so the servant is released after the direct
                    // call as well.
                    _servant_postinvoke(_so);
                }

            } else {
                InputStream _input = null;
                try {
                    // Only the operation name identifies the request; no parameters follow.
                    org.omg.CORBA.portable.OutputStream _out = _request("getAllUsers", true);

                    _input = _invoke(_out);

                    java.lang.String[] _result = SeqOfStringsHelper.read(_input);

                    // The array as decoded, which is the shared empty array when the count is
                    // zero.
                    return _result;

                } catch (ApplicationException _exc) {
                    String _id = _exc.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);

                } catch (org.omg.CORBA.NO_RESPONSE _exc) {
                    // this minor code yields the default result instead of an exception
                    if (_exc.minor == 1330446435)
                        return null;
                    // Only the one minor code handled above turns into a null result; other
                    // NO_RESPONSE cases propagate.
                    throw _exc;

                } catch (RemarshalException _exc) {
                    // retry the request

                } finally {
                    _releaseReply(_input);

                }
            }
        } // for loop

    }

    /**
     * Returns the servant's answer for username in group, or false on the NO_RESPONSE default
     * path.
     */
    public boolean isUserInGroup(java.lang.String username,
            java.lang.String group) {
        for (;;) {
            if (_is_local()) {
                // A fresh ServantObject is obtained on each pass of the loop, and each one is
                // released in that pass's finally.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("isUserInGroup", _opsClass);
                if (_so == null) {
                    continue;
                }
                PasswordBackEndOperations _self;
                try {
                    _self = (PasswordBackEndOperations) _so.servant;

                } catch (ClassCastException _exc) {

                    org.omg.CORBA.portable.OutputStream _out = null;
                    InputStream _in = null;
                    try {
                        _out = _orb().create_output_stream();
                        org.omg.CORBA.portable.ResponseHandler _rh = com.mivotro.vbroker.orb.VBResponseHandler.getResponseHandler(_orb().create_output_stream(),
                                _orb().create_output_stream());

                        // username is written before group, the parameter order the skeleton reads
                        // them in.
                        _out.write_string(username);
                        _out.write_string(group);

                        _in = ((InvokeHandler) (_so.servant)).
                                _invoke("isUserInGroup", _out.create_input_stream()
                                        , _rh).create_input_stream();

                        // The reply body holds only the boolean result.
                        boolean _result = _in.read_boolean();
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).normalCompletion();

                        return _result;

                    } catch (RuntimeException __ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                        throw __ex;
                    } catch (java.lang.Error __ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                        throw __ex;
                    } finally {
                        _servant_postinvoke(_so);
                        _releaseReply(_in);
                    }

                }

                try {
                    // Arguments go to the servant as given, without marshalling, so null strings
                    // are not rejected here as a stream writer might reject them.
                    boolean result = _self.isUserInGroup(username, group);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();

                    return result;
                } catch (RuntimeException __ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                    throw __ex;
                } catch (java.lang.Error __ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                    throw __ex;
                } finally {
                    _servant_postinvoke(_so);
                }

            } else {
                InputStream _input = null;
                try {
                    // Same layout as the skeleton path: the operation name, then username and
                    // group.
                    org.omg.CORBA.portable.OutputStream _out = _request("isUserInGroup", true);
                    _out.write_string(username);
                    _out.write_string(group);

                    _input = _invoke(_out);

                    // A single boolean is the whole reply, read after _invoke returns.
                    boolean _result = _input.read_boolean();

                    return _result;

                } catch (ApplicationException _exc) {
                    String _id = _exc.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);

                } catch (org.omg.CORBA.NO_RESPONSE _exc) {
                    // this minor code yields the default result instead of an exception
                    if (_exc.minor == 1330446435)
                        return false;
                    // Other minor codes propagate to the caller unchanged.
                    throw _exc;

                } catch (RemarshalException _exc) {
                    // retry the request

                } finally {
                    // Frees the reply buffer on every exit, including the retry path.
                    _releaseReply(_input);

                }
            }
        } // for loop

    }

    /**
     * idh is an in-out parameter: its value is sent, and on success it is replaced by the identity
     * the servant returns.
     */
    public boolean authenticate(IdentityHolder idh) {
        for (;;) {
            if (_is_local()) {
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("authenticate", _opsClass);
                if (_so == null) {
                    continue;
                }
                PasswordBackEndOperations _self;
                try {
                    _self = (PasswordBackEndOperations) _so.servant;

                } catch (ClassCastException _exc) {

                    org.omg.CORBA.portable.OutputStream _out = null;
                    InputStream _in = null;
                    try {
                        _out = _orb().create_output_stream();
                        org.omg.CORBA.portable.ResponseHandler _rh = com.mivotro.vbroker.orb.VBResponseHandler.getResponseHandler(_orb().create_output_stream(),
                                _orb().create_output_stream());

                        // A null identity cannot be marshalled, so it is rejected with BAD_PARAM
                        // before the servant is invoked.
                        if (idh.value == null)
                            throw new BAD_PARAM("Invalid array length");
                        IdentityHelper.write(_out, idh.value);

                        // The skeleton takes the identity from the input stream and writes its
                        // reply into the handler's streams.
                        _in = ((InvokeHandler) (_so.servant)).
                                _invoke("authenticate", _out.create_input_stream(), _rh).create_input_stream();

                        boolean _result = _in.read_boolean();
                        // The reply holds the boolean first and then the updated identity, so
                        // these reads must stay in this order.
                        idh.value = IdentityHelper.read(_in);
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).normalCompletion();

                        return _result;

                    } catch (RuntimeException __ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                        throw __ex;
                    } catch (java.lang.Error __ex) {
                        if (_so instanceof ServantObjectExt)
                            ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                        throw __ex;
                    } finally {
                        _servant_postinvoke(_so);
                        _releaseReply(_in);
                    }

                }

                try {
                    // The holder itself is passed, so the servant updates idh.value in place
                    // without any marshalling.
                    boolean result = _self.authenticate(idh);
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).normalCompletion();

                    return result;
                } catch (RuntimeException __ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                    throw __ex;
                } catch (java.lang.Error __ex) {
                    if (_so instanceof ServantObjectExt)
                        ((ServantObjectExt) _so).exceptionalCompletion(__ex);
                    throw __ex;
                } finally {
                    _servant_postinvoke(_so);
                }

            } else {
                InputStream _input = null;
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("authenticate", true);
                    // The null check comes after _request, so the BAD_PARAM is thrown inside the
                    // try and the finally still runs with _input still null.
                    if (idh.value == null)
                        throw new BAD_PARAM("Invalid array length");
                    IdentityHelper.write(_out, idh.value);

                    _input = _invoke(_out);

                    boolean _result = _input.read_boolean();
                    // Overwrites the caller's identity with the value the server sends back.
                    idh.value = IdentityHelper.read(_input);

                    return _result;

                } catch (ApplicationException _exc) {
                    String _id = _exc.getId();
                    throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);

                } catch (org.omg.CORBA.NO_RESPONSE _exc) {
                    // this minor code yields the default result instead of an exception
                    if (_exc.minor == 1330446435)
                        return false;
                    // With any other minor code, idh.value is left as it was and the exception
                    // propagates.
                    throw _exc;

                } catch (RemarshalException _exc) {
                    // retry the request

                } finally {
                    _releaseReply(_input);

                }
            }
        } // for loop

    }

}
