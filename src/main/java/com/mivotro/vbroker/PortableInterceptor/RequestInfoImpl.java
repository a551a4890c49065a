/*
 * Holds the per-request data that portable interceptors read through RequestInfo: operation,
 * arguments, result, exceptions, contexts, reply status and the request and reply service
 * contexts. Callers fill the fields or use the set_* methods, and the accessors build PI views on
 * demand. An NVList becomes Parameter objects, and the operation Context becomes name/value
 * strings. The arguments, exceptions, contexts, operation_context and result accessors throw
 * NO_RESOURCES when their data was never supplied. Slots are read through the Current held in the
 * public current field.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.util.ServiceContextList;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ParameterMode;
import org.omg.CORBA.TypeCode;
import org.omg.Dynamic.Parameter;
import org.omg.PortableInterceptor.Current;
import org.omg.PortableInterceptor.InvalidSlot;
import org.omg.PortableInterceptor.RequestInfo;

/**
 * Base implementation of the RequestInfo interface.
 */

abstract public class RequestInfoImpl
        extends LocalObject implements RequestInfo {

    protected int request_id = -1;
    protected String operation = null;
    protected org.omg.Dynamic.Parameter[] arguments = null;
    protected TypeCode[] exceptions = null;
    protected String[] contexts = null;
    protected String[] operation_context = null;
    protected Any result = null;
    protected boolean response_expected = true;
    /**
     * Returned by sync_scope only when a response is expected.
     */
    protected short sync_scope;
    protected short reply_status = 0;
    protected org.omg.CORBA.Object forward_reference = null;
    public ServiceContextList request_SC = null;
    public ServiceContextList reply_SC = null;
    private org.omg.CORBA.NVList _params = null;
    private org.omg.CORBA.Context _ctx = null;
    /**
     * Must be assigned before get_slot is called, since get_slot delegates to it.
     */
    public Current current = null; // for PortableInterceptor
    public int opcode = -1;


    /**
     * Appends to the request list and creates the list on first use; null or empty input changes
     * nothing.
     */
    public void set_request_service_context(ServiceContext[] sc) {
        if (sc == null || sc.length == 0) {
            return;
        }
        if (request_SC == null) {
            request_SC = new ServiceContextList();
        }

        for (int i = 0; i < sc.length; i++) {
            request_SC.add(sc[i]);
        }

    }

    /**
     * Same append rules as the request list, applied to the reply list.
     */
    public void set_reply_service_context(ServiceContext[] sc) {
        if (sc == null || sc.length == 0) {
            return;
        }

        if (reply_SC == null) {
            reply_SC = new ServiceContextList();
        }

        for (int i = 0; i < sc.length; i++) {
            reply_SC.add(sc[i]);
        }

    }

    public void set_arguments(NVList params) {
        _params = params;
    }

    public void set_result(Any result) {
        this.result = result;
    }

    public void set_operation_context(Context ctx) {
        _ctx = ctx;
    }

    private String[] getOperationContext() {

        if (_ctx == null)
            throw new NO_RESOURCES("Attribute not available",
                    1330446337,
                    CompletionStatus.COMPLETED_NO);

        // Fetches every value matching "*" from the stored context.
        NVList list = _ctx.get_values(null, 0, "*");

        // build array of strings in order of nvpair
        String[] oc = new String[list.count() * 2];
        // idx walks the NVList and mod walks the output array, and each entry fills two cells,
        // name then value. Example: entries a=1 and b=2 give {"a","1","b","2"}.
        int idx = 0;
        int mod = 0;
        while (idx < list.count()) {
            try {
                NamedValue nvpair = list.item(idx);
                oc[mod] = nvpair.name();
                // Each value Any must hold a string, since extract_string throws BAD_OPERATION
                // otherwise.
                oc[mod + 1] = nvpair.value().extract_string();
                idx++;
                mod += 2;
            } catch (Bounds ex) {
                throw new INTERNAL(ex.toString());
            }

        }
        return oc;
    }

    // accessor API

    public int request_id() {
        return request_id;
    }

    public String operation() {
        return operation;
    }

    public Parameter[] arguments() {
        if (_params == null) {
            throw new NO_RESOURCES("Attribute not available",
                    1330446337,
                    CompletionStatus.COMPLETED_NO);
        }

        // The array is rebuilt from the NVList on each call.
        arguments = new Parameter[_params.count()];
        int idx = 0;
        while (idx < arguments.length) {
            try {
                NamedValue nvpair = _params.item(idx);
                ParameterMode pmode = null;
                // Maps NVList flags to parameter modes; flags matching none of ARG_IN, ARG_OUT or
                // ARG_INOUT leave the mode null.
                if (nvpair.flags() == org.omg.CORBA.ARG_IN.value) {
                    pmode = ParameterMode.PARAM_IN;
                } else if (nvpair.flags() == org.omg.CORBA.ARG_OUT.value) {
                    pmode = ParameterMode.PARAM_OUT;
                } else if (nvpair.flags() == org.omg.CORBA.ARG_INOUT.value) {
                    pmode = ParameterMode.PARAM_INOUT;
                }
                arguments[idx] = new Parameter(nvpair.value(), pmode);
                idx++;
            } catch (Bounds ex) {
                throw new INTERNAL(ex.toString());
            }

        }
        return arguments;
    }

    public TypeCode[] exceptions() {

        if (exceptions == null)
            throw new NO_RESOURCES("Attribute not available",
                    1330446337,
                    CompletionStatus.COMPLETED_NO);

        return exceptions;
    }

    public String[] contexts() {

        String[] ctx = getOperationContext();

        // Names sit at the even indices of the name/value array, so {"a","1","b","2"} yields
        // {"a","b"}.
        contexts = new String[ctx.length / 2];

        for (int i = 0, j = 0; i < ctx.length; i = i + 2) {
            contexts[j] = ctx[i];
            j++;
        }

        return contexts;
    }

    public String[] operation_context() {
        String[] oc = getOperationContext();
        operation_context = oc;
        return operation_context;
    }

    public Any result() {
        if (result == null)
            throw new NO_RESOURCES("Attribute not available",
                    1330446337,
                    CompletionStatus.COMPLETED_NO);

        return result;
    }

    public boolean response_expected() {
        return response_expected;
    }

    public short sync_scope() {
        if (!response_expected) {
            // oneway requests report sync scope 1
            return 1;
        } else {
            return sync_scope;
        }

    }

    public short reply_status() {
        return reply_status;
    }

    public org.omg.CORBA.Object forward_reference() {

        // The field is exposed only when the reply status is LOCATION_FORWARD; otherwise null is
        // returned whatever the field holds.
        if (reply_status == org.omg.PortableInterceptor.LOCATION_FORWARD.value) {
            return forward_reference;
        } else {
            return null;
        }

    }

    public org.omg.CORBA.Any get_slot(int id)
            throws InvalidSlot {
        return current.get_slot(id);
    }

    public org.omg.IOP.ServiceContext get_request_service_context(int id) {

        // A missing list counts as not found, so both cases report BAD_PARAM.
        int sc_index = (request_SC != null ? request_SC.indexOf(id) : -1);

        if (sc_index == (-1)) { // No SC with specified id
            throw new org.omg.CORBA.BAD_PARAM("No Service Context with id=" + id + " found",
                    1330446362,
                    CompletionStatus.COMPLETED_NO);
        } else {
            // Returns a new OMG ServiceContext built from the requested id and the stored entry's
            // context data.
            return new org.omg.IOP.ServiceContext(id,
                    request_SC.get(sc_index).context_data);
        }
    }

    public org.omg.IOP.ServiceContext get_reply_service_context(int id) {

        int sc_index = (reply_SC != null ? reply_SC.indexOf(id) : -1);

        if (sc_index == (-1)) { // No SC with specified id
            throw new BAD_PARAM("No Service Context with id=" + id + " found",
                    1330446362,
                    CompletionStatus.COMPLETED_NO);
        } else {
            // Builds a new OMG ServiceContext the same way as the request lookup, from the reply
            // list.
            return new org.omg.IOP.ServiceContext(id, reply_SC.get(sc_index).context_data);
        }
    }

}
