/*
 * Adapts a standard Portable Interceptors client request interceptor to the ORB's adapter
 * interface, so the interception chain can drive it through the same hooks as its other adapters.
 * prepare_request delivers the send point by calling send_request on the wrapped interceptor, and
 * the reply-side hooks then choose among receive_reply, receive_exception and receive_other. A
 * state value kept on the shared request info gates these calls: it becomes 0 only after
 * send_request returns normally, and each reply-side hook acts only while it is 0 and then moves
 * it on. A ForwardRequest raised at any point becomes a LOCATION_FORWARD status, a built forward
 * reply and an unchecked RuntimeForwardRequest.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.ReplyStatusType;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorAdapter;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableInterceptor.ForwardRequest;

public class ClientPIAdapterImpl implements ClientRequestInterceptorAdapter {

    /**
     * A null interceptor is accepted here, but then every interception hook below throws INTERNAL.
     */
    public ClientPIAdapterImpl(ORB p_orb, org.omg.PortableInterceptor.ClientRequestInterceptor p_interceptor) {
        _orb = p_orb;
        _interceptor = p_interceptor;
    } // constructor

    public void prepare_request(VBIClientRequestInfo p_info) {
        if (_interceptor == null)
            throw new INTERNAL();

        // State -1 is set before the call, so if send_request throws anything, the state is never
        // 0 and the reply-side hooks on this info return without calling the interceptor.
        p_info.state(-1);
        p_info.opcode = 0;

        try {
            _interceptor.send_request(p_info);
        } catch (ForwardRequest e) {
            // The new target is recorded and the status set before the reply is built;
            // ForwardRequest is a checked exception the adapter methods do not declare, so
            // RuntimeForwardRequest carries the target out instead.
            p_info.forward_reference(e.forward);
            p_info.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
            create_forward_reply(p_info, e.forward);
            throw new RuntimeForwardRequest(e.forward);
        }
        // Reached only when send_request returned normally; this is the state the reply-side hooks
        // require.
        p_info.state(0);
    } // prepare_request

    /**
     * The PI send point was already delivered in prepare_request, so this hook and request_sent
     * only check that an interceptor is present.
     */
    public void send_request(VBIClientRequestInfo p_info) {
        if (_interceptor == null)
            throw new INTERNAL();
    } // send_request

    public void request_sent(VBIClientRequestInfo p_info) {
        if (_interceptor == null)
            throw new INTERNAL();
    } // request_sent

    public void receive_reply(VBIClientRequestInfo p_info) {
        if (_interceptor == null)
            throw new INTERNAL();

        // Skips when send_request did not complete or another reply-side hook already advanced the
        // state.
        if (p_info.state() != 0)
            return;

        // The info reports SUCCESSFUL before receive_reply runs, so the interceptor reads that
        // status; the standard receive_reply declares no ForwardRequest, so nothing is translated
        // here.
        p_info.state(2);
        p_info.opcode = 2;
        p_info.reply_status(org.omg.PortableInterceptor.SUCCESSFUL.value);

        _interceptor.receive_reply(p_info);
    } // receive_reply

    public void receive_exception_or_other(VBIClientRequestInfo p_info) {
        if (_interceptor == null)
            throw new INTERNAL();

        // Already handled by this adapter, nothing more to do.
        if (p_info.state() != 0)
            return;

        // Reply statuses 3, 4 and 5 and async requests are reported through receive_other.
        if (p_info.replyStatus() == org.omg.PortableInterceptor.LOCATION_FORWARD.value ||
            p_info.replyStatus() == org.omg.PortableInterceptor.TRANSPORT_RETRY.value ||
            p_info.replyStatus() == org.omg.PortableInterceptor.UNKNOWN.value ||
            p_info.async_request()) {

            // State and opcode 4 record that receive_other was chosen; a ForwardRequest from it is
            // translated exactly as in prepare_request.
            p_info.state(4);
            p_info.opcode = 4;

            try {
                _interceptor.receive_other(p_info);
            } catch (ForwardRequest e) {
                p_info.forward_reference(e.forward);
                p_info.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
                create_forward_reply(p_info, e.forward);
                throw new RuntimeForwardRequest(e.forward);
            }

        } else {

            // Any other status on a synchronous request, for example SYSTEM_EXCEPTION or
            // USER_EXCEPTION, is reported through receive_exception with state and opcode 3.
            p_info.state(3);
            p_info.opcode = 3;
            try {
                _interceptor.receive_exception(p_info);
            } catch (ForwardRequest e) {
                p_info.forward_reference(e.forward);
                p_info.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
                create_forward_reply(p_info, e.forward);
                throw new RuntimeForwardRequest(e.forward);
            }
        }

    } // receive_exception_or_other

    public void exception_in_chain(VBIClientRequestInfo p_info) {
        if (_interceptor == null)
            throw new INTERNAL();

        if (p_info.state() != 0)
            return;

        // Narrower than receive_exception_or_other: receive_other is chosen only for a location
        // forward or async request with no recorded exception, while TRANSPORT_RETRY, UNKNOWN, or
        // any case with lastException set goes to receive_exception. For example, an async request
        // whose lastException is non-null is reported through receive_exception.
        if ((p_info.replyStatus() == org.omg.PortableInterceptor.LOCATION_FORWARD.value ||
            p_info.async_request() == true) && p_info.lastException() == null) {

            p_info.state(4);
            p_info.opcode = 4;
            try {
                _interceptor.receive_other(p_info);
            } catch (ForwardRequest e) {
                p_info.forward_reference(e.forward);
                p_info.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
                create_forward_reply(p_info, e.forward);
                throw new RuntimeForwardRequest(e.forward);
            }
        } else {

            p_info.state(3);
            p_info.opcode = 3;
            try {
                _interceptor.receive_exception(p_info);
            } catch (ForwardRequest e) {
                p_info.forward_reference(e.forward);
                p_info.reply_status(org.omg.PortableInterceptor.LOCATION_FORWARD.value);
                create_forward_reply(p_info, e.forward);
                throw new RuntimeForwardRequest(e.forward);
            }
        }

    } // exception_in_chain

    public void destroy() {
        _interceptor.destroy();
    } // destroy

    /**
     * Builds a GIOP 1.2 LOCATION_FORWARD reply with no service contexts whose body is the forward
     * target's IOR, and installs it as the info's reply so later reply handling sees a forward.
     */
    public void create_forward_reply(VBIClientRequestInfo p_info, org.omg.CORBA.Object p_forward) {
        // Build a forward reply carrying the new reference and hand it to the request info.
        try {
            // The cast to the vendor ORB gives access to its output streams and delegates; with
            // any other ORB class the ClassCastException is caught, no reply is installed, and the
            // callers still throw RuntimeForwardRequest.
            com.mivotro.vbroker.orb.ORB l_orb = (com.mivotro.vbroker.orb.ORB)_orb;
            ReplyMessage l_message = new ReplyMessage(l_orb,
                                                      false,
                                                      com.mivotro.vbroker.orb.Constants.VERSION_1_2,
                                                      0,
                                                      Constants.EMPTY_SERVICE_CONTEXT_LIST,
                                                      ReplyStatusType._LOCATION_FORWARD);

            OutputStream l_out = l_orb.create_output_stream();
            IORHelper.write(l_out, l_orb.getDelegate(p_forward).ior(p_forward));
            // The IOR written to the output stream is reread as an input stream, which becomes the
            // reply body.
            l_message.set_input_stream((InputStream)l_out.create_input_stream());
            p_info.reply(l_message);
        } catch (ClassCastException e) {
            // Failed to fake a forward reply, not much else todo.
        }
    }

    // -----------------------------------------------------------------------
    // STATE
    // -----------------------------------------------------------------------
    private ORB _orb;
    private org.omg.PortableInterceptor.ClientRequestInterceptor _interceptor;

} // ClientPIAdapterImpl
