/*
 * Serves a request for a DynamicImplementation servant through the ServerRequest callbacks.
 * _invoke stores the operation and the input stream and hands this object to the servant's invoke.
 * The servant then calls arguments, ctx, set_result or set_exception. Afterwards _invoke writes
 * either an exception reply or a normal reply holding the result followed by the out and inout
 * values. Interceptor adapters come from the response handler's server request info, and
 * receive_request runs once the arguments are read, or in set_exception when no arguments were
 * supplied. The servant must call arguments once, before ctx or set_result.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.InterceptorExt.ServerRequestInterceptorAdapter;
import com.mivotro.vbroker.interceptor.RuntimeForwardRequest;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.EnvironmentImpl;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.ForwardRequest;

/**
 * ServerRequest for DynamicImplementation servants.
 *
 */
public class ServerRequestImpl
        extends ServerRequest
        implements InvokeHandler {

    private DynamicImplementation _di;
    private String _operation;
    private InputStream _input;
    private NVList _params;
    private Any _result;
    /**
     * Once set, the reply is an exception reply and any result or out values are not written.
     */
    private Any _exception;
    private Context _ctx;

    /**
     * Stays null when the response handler is not the broker's own type, so interceptor
     * notification is skipped.
     */
    private VBIServerRequestInfo _vbiInfo = null;
    private ServerRequestInterceptorAdapter _adapters;
    /**
     * Holds the forward exception that is recorded on the request info when receive_request
     * forwards.
     */
    private Environment _env;

    /**
     * Constructor ServerRequestImpl
     *
     * @param di the servant that handles the request
     */
    public ServerRequestImpl(DynamicImplementation di) {
        _di = di;
    }

    /**
     * Dispatches the request to the dynamic servant and writes the reply.
     *
     * @param operation the operation name
     * @param in the request arguments
     * @param out the response handler
     * @return the reply stream
     */
    public OutputStream _invoke(String operation, InputStream in, ResponseHandler out) throws SystemException {
        _operation = operation;
        _input = in;

        try {
            //  check if this is server, in case response handler
            //  is created by the invocation Service
            _vbiInfo = ((com.mivotro.vbroker.CORBA.portable.ResponseHandler) out).getVBIServerInfo();
            if (_vbiInfo != null)
                _adapters = _vbiInfo.getAdapters();
        } catch (ClassCastException ex1) {
            _adapters = null;
        }

        // The servant calls back into arguments, ctx and set_result or set_exception before this
        // returns.
        _di.invoke(this);

        // set_exception does not check _result, so both can be set, and then the exception wins.
        if (_exception != null) {
            if (_vbiInfo != null)
                _vbiInfo.sending_exception(_exception);

            OutputStream out2 = out.createExceptionReply();
            _exception.write_value(out2);
            return out2;
        } else {
            OutputStream out2 = out.createReply();
            // A null result, as for a void operation, writes no return value.
            if (_result != null) {
                _result.write_value(out2);
            }

            if (_params != null) {
                try {
                    // Values are written in list order, and since ARG_INOUT has the out bit set,
                    // inout values are written as well as out values.
                    for (int i = 0, irange = _params.count(); i < irange; i++) {
                        NamedValue nv = _params.item(i);
                        if ((nv.flags() & ARG_OUT.value) != 0) {
                            nv.value().write_value(out2);
                        }
                    }
                } catch (Bounds ex) {
                    throw new INTERNAL(ex.toString());
                }
            }
            return out2;
        }
    }

    /**
     * retrieve the operation name
     *
     * @return operation
     * @see ServerRequest
     */
    public String operation() {
        return _operation;
    }

    /**
     * Set the parameters for the Request
     *
     * @param args
     * @see ServerRequest
     */
    public void arguments(NVList args) {
        // A null list is rejected before any state changes.
        if (args == null) {
            throw new BAD_PARAM();
        }

        // Arguments can be supplied only once per request.
        if (_params != null) {
            throw new BAD_INV_ORDER(1330446343, CompletionStatus.COMPLETED_NO);
        }

        _params = args;
        try {
            for (int i = 0, irange = _params.count(); i < irange; i++) {
                NamedValue nv = _params.item(i);

                // Values are read from the stream in list order, so the list must follow the
                // operation's parameter order; inout entries have the in bit set and are read as
                // well.
                if ((nv.flags() & ARG_IN.value) != 0) {
                    nv.value().read_value(_input, nv.value().type());
                }
            }
        } catch (Bounds ex) {
            throw new INTERNAL(ex.toString());
        }

        if (_vbiInfo != null) {
            _vbiInfo.set_arguments(_params);
        }

        // receive_request runs only after the arguments are read, so interceptors can see them.
        if (_adapters != null) {
            _env = new EnvironmentImpl();
            try {
                _adapters.receive_request(_vbiInfo);
            } catch (ForwardRequest fre) {
                _env.exception(fre);
                _vbiInfo.environment(_env);

                // A local call gets a RuntimeForwardRequest with the new reference, while a remote
                // call gets a plain RuntimeException and the forward is left in the environment on
                // the request info.
                if (_vbiInfo.is_local())
                    throw new RuntimeForwardRequest(fre.forward_reference);
                else
                    throw new RuntimeException();
            }
        }
    }

    /**
     * Retrieve the Context if it is available
     *
     * @return ctx
     * @see ServerRequest
     */
    public Context ctx() {
        // The context can be read once, only after arguments and before a result or exception is
        // set.
        if (_ctx != null || _result != null || _exception != null || _params == null) {
            throw new BAD_INV_ORDER(1330446344, CompletionStatus.COMPLETED_NO);
        }

        try {
            //  attribute accessors carry no context
            if (!_operation.startsWith("_get_") && !_operation.startsWith("_set_")) {
                _ctx = _input.read_Context();
            }
        } catch (MARSHAL ex) {
            // A marshalling failure returns null and leaves _ctx unset, so a later call may try
            // the read again.
            return null;
        }

        if (_vbiInfo != null) {
            _vbiInfo.set_operation_context(_ctx);
        }

        return _ctx;
    }

    /**
     * Set the result for the request
     *
     * @param result
     * @see ServerRequest
     */
    public void set_result(Any result) {
        if (result == null) {
            throw new BAD_PARAM();
        }

        // A result needs arguments first, and it cannot follow another result or an exception.
        if (_result != null || _exception != null || _params == null) {
            throw new BAD_INV_ORDER(1330446344, CompletionStatus.COMPLETED_NO);
        }

        if (_vbiInfo != null) {
            _vbiInfo.set_result(result);
        }

        _result = result;
    }

    /**
     * Set the exception for the request
     *
     * @param ex
     * @see ServerRequest
     */
    public void set_exception(Any ex) {
        if (ex == null) {
            throw new BAD_PARAM(1330446357, CompletionStatus.COMPLETED_NO);
        } else if (ex.type().kind().value() != TCKind._tk_except) {
            throw new BAD_PARAM("set_exception: arg is not of type excpetion",
                    1330446358, CompletionStatus.COMPLETED_NO);
        }
        // A repeated call replaces the stored exception, and when arguments were already supplied
        // receive_request has run there and is not repeated.
        _exception = ex;
        // receive_request also runs when the servant reports an exception without having supplied
        // arguments; a forward is handled as in arguments().
        if (_adapters != null && _params == null) {
            _env = new EnvironmentImpl();
            try {
                _adapters.receive_request(_vbiInfo);
            } catch (ForwardRequest fre) {
                _env.exception(fre);
                _vbiInfo.environment(_env);

                if (_vbiInfo.is_local())
                    throw new RuntimeForwardRequest(fre.forward_reference);
                else
                    throw new RuntimeException();

            }
        }
    }
}
