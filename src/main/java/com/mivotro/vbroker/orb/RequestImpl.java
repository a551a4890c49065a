package com.mivotro.vbroker.orb;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_INOUT;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.UserException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * A DII request is single-shot: exactly one of invoke, send_oneway or send_deferred may be called;
 * a second call raises BAD_INV_ORDER.
 */
public class RequestImpl
    extends Request
{
    private org.omg.CORBA.ORB _orb;
    private org.omg.CORBA.portable.ObjectImpl _target;
    private Context _ctx;
    private String _operation;
    private NVList _arguments;
    private NamedValue _result;
    private ExceptionList _exceptions;
    private ContextList _contexts;
    private Environment _env;
    private Thread _thread;
    private boolean outArgs;

    /**
     * Set by unmarshal_arguments so that _invoke does not read the out values and result a second
     * time.
     */
    private boolean already_unmarshalled = false;

    /**
     * Only moves from INITIAL to INVOKED and is never reset.
     */
    private short _state = INITIAL;

    private static short INITIAL = 0;
    private static short INVOKED = 1;

    public org.omg.CORBA.Object target()      { return _target; }
    public String operation()                 { return _operation; }
    public NVList arguments()                 { return _arguments; }
    public NamedValue result()                { return _result; }
    public Environment env()                  { return _env; }
    public ExceptionList exceptions()
    {
        // Created on first use so the getter never returns null when none was passed in.
        if (_exceptions == null)
            _exceptions = _orb.create_exception_list();
        return _exceptions;
    }
    public ContextList contexts()
    {
        if(_contexts == null)
            _contexts = _orb.create_context_list();
        return _contexts;
    }

    // for org.omg.CORBA.Request
    public void ctx(Context ctx)              { _ctx = ctx; }
    public Context ctx()                      { return _ctx; }

    public Any add_named_in_arg(String name)
    {
        return _arguments.add_item (name, ARG_IN.value).value();
    }

    public Any add_in_arg() { return add_named_in_arg(null); }

    public Any add_named_inout_arg(String name)
    {
        return _arguments.add_item (name, ARG_INOUT.value).value();
    }

    public Any add_inout_arg() { return add_named_inout_arg(null); }

    public Any add_named_out_arg(String name)
    {
        return _arguments.add_item (name, ARG_OUT.value).value();
    }

    public Any add_out_arg() { return add_named_out_arg(null); }

    public void set_return_type(TypeCode returnType)
    {
        _result.value().type(returnType);
    }

    public Any return_value()
    {
        return _result.value();
    }

    public void invoke()
    {
            changeState();
        // invoke_internal must not call changeState: send_deferred already set INVOKED, and a
        // second call would throw.
        _invoke(true);
    }

    // Used by RequestThread; the state was already changed by send_deferred
    void invoke_internal() { _invoke(true); }

    public void send_oneway()
    {
        changeState ();
        _invoke(false);
    }

    public void send_deferred()
    {
        changeState ();
        // The thread runs _invoke; results land in _result and _arguments, and system exceptions
        // land in _env.
        _thread = new RequestThread(this);
        _thread.setName ("RequestThread orb=" + Integer.toHexString (_orb.hashCode()));
        _thread.start();
    }

    private final void checkThread(String operation) {
        if (_thread == null) {
            throw new BAD_OPERATION ("Must call send_deferred before calling " + operation);
        }
    }

    private final void changeState () {
        if (_state != INITIAL) {
        throw new BAD_INV_ORDER (1330446346, CompletionStatus.COMPLETED_MAYBE);
        }

        _state = INVOKED;
    }


    /**
     * Blocks until the deferred call finishes, then clears _thread, so a second get_response
     * raises BAD_OPERATION. If interrupted, it returns without waiting and keeps _thread.
     */
    public void get_response() {
        checkThread ("get_response");
        try {
            _thread.join();
            _thread = null;
        }
        catch (InterruptedException ex) {
        }
    }

    public boolean poll_response() {

        // Before any send this raises BAD_INV_ORDER; after invoke or send_oneway there is no
        // thread, so checkThread raises BAD_OPERATION.
        if (_state == INITIAL) {
            throw new BAD_INV_ORDER (1330446347, CompletionStatus.COMPLETED_MAYBE);
        }

        checkThread ("poll_response");
        return !_thread.isAlive();
    }


    RequestImpl(org.omg.CORBA.portable.ObjectImpl target,
                  Context ctx,
                  String operation,
                  NVList arguments,
                  NamedValue result,
                  ExceptionList exceptions,
                  ContextList contexts)
    {
        // check the parameters

        // target and operation may not be null:
        if (target == null || operation == null)
            throw new BAD_PARAM();

        // init the ref to the ORB
        _orb = target._orb();

        _target = target;
        _ctx = ctx;

        _operation = operation;
        _arguments = arguments;
        // A null result below means a void return; _invoke skips reading a result whose type is
        // tk_null.
        if (_arguments == null)
            // no input parameters in request
            _arguments = _orb.create_list (0);

        _result = result;
        if (_result == null)
            // the return type of the request is void
            _result = _orb.create_named_value (null, _orb.create_any(), 0);

        // Exceptions and contexts may stay null here; their getters create them on demand.
        _exceptions = exceptions;

        _contexts = contexts;

        _env = _orb.create_environment();
    }


    private final void _invoke(boolean responseExpected)
    {
        // Make this request visible in the calling thread's client context
        ClientThreadInfo thread_info =
            ClientThreadInfo.instance((ORB)_orb);
        thread_info.setAttribute("DII", this);

        // -------------------------------------------------------------------
        OutputStream out = null;
        InputStream in = null;
        // On RemarshalException the whole request is marshalled again with a fresh stream, and
        // outArgs is reset on each pass.
        for (;;) {
            try { // (to catch RemarshalException)...

                out = _target._request (_operation, responseExpected);

                // First, marshal the in and inout arguments

                outArgs = false;

                int listCount = _arguments.count();
                for (int i = 0; i < listCount; i++) {
                    NamedValue value = _arguments.item (i);

                    int flags = value.flags();

                    // if at least one arg is inout or out then expect a reply
                    if ((flags & ARG_OUT.value) != 0) {
                        if (responseExpected) {
                            outArgs = true;
                        }
                        else {
                            // can't have inout or out arg with oneway
                            throw new BAD_PARAM();
                        }
                    }

                    if ((flags & ARG_IN.value) != 0)
                        value.value().write_value(out);
                }
                    
                // Context values follow the arguments in the request body.
                if (_ctx != null)
                    ((ContextImpl)_ctx).write(out, contexts());

                // Now make the call
                try {
                    in = _target._invoke (out);
                } catch (RemarshalException ex1) {
                    continue;
                }

                break;
            }
            catch(ApplicationException appEx) {

                // The user exception is matched by repository id against the declared list. A
                // match is read into an Any and stored as UnknownUserException, otherwise UNKNOWN
                // is stored. Either way nothing is thrown and no reply values are read.
                try {
                // First look for the exception TypeCode in the list
                    int listCount = exceptions().count();
                    for (int i = 0; i < listCount; i++) {
                        TypeCode tc = exceptions().item(i);
                        if (tc.id().equals(appEx.getId())) {
                            Any any = _orb.create_any();
                            any.read_value(appEx.getInputStream(), tc);
                            _env.exception(new UnknownUserException (any));
                            break;
                        }
                    }
                } catch (UserException ex) {
                    throw new INTERNAL(ex.toString());
                }

                if (_env.exception() == null) {
                    _env.exception(new UNKNOWN (
                        "User exception not in exception list: " + appEx.getId()));
                }
                return;

            } catch (Bounds bounds) {
                throw new INTERNAL (bounds.toString());
            }
        }

        // -----------------------------------------------------------------------

        // Now demarshal the body with the out and inout arguments, and the return value in.
        if (!responseExpected || already_unmarshalled)
            return;

        // The return value precedes the out and inout values in the reply, so it must be read
        // first.
        TypeCode tc = _result.value().type();
        if (tc.kind() != TCKind.tk_null)
            _result.value().read_value(in, tc);

        // Now read the out and inout values if present
        try {
            if (outArgs) {
                int listCount = _arguments.count();
                for (int i = 0; i < listCount; i++) {
                NamedValue value = _arguments.item (i);

                int flags = value.flags();

                    if ((flags & ARG_OUT.value) != 0)
                        value.value().read_value(in, value.value().type());
                }
            }
        } catch (Bounds bounds) {
            throw new INTERNAL (bounds.toString());
        }

    }


    public String toString()
    {
        return "org.omg.CORBA.Request[" + "target=" + _target + ",operation=" + _operation + "]";
    }


    public NVList unmarshal_arguments(com.mivotro.vbroker.CORBA.portable.InputStream in, boolean responseExpected)
    {
        // If there's no response expected, or the current thread never makes it to invoke, or an exception
        // occurred while trying to remarshal the arguments, return the argument list unchanged..
        if (!responseExpected || in == null)
            return _arguments;

        // Since we are going to be reading in the arguments and the return value, we should make a copy of that
        // part of the stream.
        com.mivotro.vbroker.CORBA.portable.InputStream oldIn = copy_stream(in);

        // Retrieve the return value from the Any
        TypeCode tc = _result.value().type();
        if (tc.kind() != TCKind.tk_null)
        _result.value().read_value(oldIn, tc);

        // Now read the out and inout values if present
        try {
            if (outArgs) {
                int listCount = _arguments.count();
                for (int i = 0; i < listCount; i++) {
                NamedValue value = _arguments.item (i);

                int flags = value.flags();

                    if ((flags & ARG_OUT.value) != 0)
                        value.value().read_value(oldIn, value.value().type());
                }
            }
        } catch (Bounds bounds) {
            throw new INTERNAL (bounds.toString());
        }

        // Stops _invoke from demarshalling the same reply again.
        already_unmarshalled = true;

        return _arguments;
    }

    /**
     * Does not set already_unmarshalled, so _invoke still reads the result and out values
     * afterwards.
     */
    public Any unmarshal_result(com.mivotro.vbroker.CORBA.portable.InputStream in, boolean responseExpected)
    {
        // If there's no response expected, or the current thread never makes it to invoke, or an exception
        // occurred while trying to remarshal the arguments, return the result unchanged..
        if (!responseExpected || in == null)
            return _result.value();

        // Since we are going to be reading in the result, we should make a copy of that
        // part of the stream.
        com.mivotro.vbroker.CORBA.portable.InputStream oldIn = copy_stream(in);

        // Retrieve the return value from the Any
        TypeCode tc = _result.value().type();
        if (tc.kind() != TCKind.tk_null)
        _result.value().read_value(oldIn, tc);

        return _result.value();
    }

    /**
     * Copies only the bytes before the input's current offset, e.g. offset 120 gives 120 bytes.
     * The original ends back at that offset after the read.
     */
    private com.mivotro.vbroker.CORBA.portable.InputStream copy_stream(com.mivotro.vbroker.CORBA.portable.InputStream inputCopy) {
        int off = inputCopy.dataOffset();

        int inCount = inputCopy.offset();
        byte[] results = new byte[inCount];

        com.mivotro.vbroker.CORBA.portable.OutputStream oldOut = (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_output_stream();

        inputCopy.offset(0);
        inputCopy.read_octet_array(results, 0, results.length);
        oldOut.write_octet_array(results, 0, results.length);
        oldOut.offset();
        com.mivotro.vbroker.CORBA.portable.InputStream in = (com.mivotro.vbroker.CORBA.portable.InputStream)oldOut.create_input_stream();
        // The copy's data offset and read position both become the original's dataOffset, so
        // reading starts at the body rather than where the original stopped.
        in.dataOffset(off);

        // Dup'ed stream should retain the same offset as the original

        in.offset(off);

        return in;
    }

}
