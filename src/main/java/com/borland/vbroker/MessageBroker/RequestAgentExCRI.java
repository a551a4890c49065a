/*
 * Client interceptor that puts the native-messaging contexts on outgoing calls and takes one back
 * from replies. send_request reads the target's kind from its effective NM_COMPONENT tagged
 * component. It fills an NMContextData from the thread's CurrentImpl and adds it, encoded with the
 * codec, as the NM_CONTEXT service context. Normal replies, exceptions and other outcomes all go
 * through readReply, which writes what the reply context carries back into the CurrentImpl that
 * the CurrentFactory supplies.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.NMContextData;
import com.borland.vbroker.NativeMessaging.NMContextDataHelper;
import com.borland.vbroker.NativeMessaging.RequestInfo;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.IOP.Codec;
import org.omg.IOP.ServiceContext;
import org.omg.IOP.TaggedComponent;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;

/**
 * Client side of native messaging. A call on a request proxy (the agent's component type 1)
 * carries the thread's Current as a request info; a call on a poller (type 2) carries its wait
 * timeout, and a destroy_request on it asks the agent to drop the request. A reply's context
 * gives the Current the poller of a deferred request and the replier's name.
 */
public class RequestAgentExCRI extends LocalObject implements ClientRequestInterceptor {
    static final int NM_CONTEXT = 1447645967;
    static final int NM_DESTROY = 1447645961;
    static final int NM_COMPONENT = 1447645956;

    private final ORB _orb;
    private final CurrentFactory _factory;
    private final Codec _codec;

    public RequestAgentExCRI(ORB orb, CurrentFactory factory, Codec codec) {
        _orb = orb;
        _factory = factory;
        _codec = codec;
    }

    public String name() {
        return "RequestAgentExCRI";
    }

    public void destroy() {
    }

    private CurrentImpl current() {
        return (CurrentImpl) _factory.getCurrent();
    }

    /**
     * The kind is byte 1 of a two-byte component, so data {0, 2} gives 2. Any other length, or a
     * target without the component (BAD_PARAM), gives 0, and send_request then adds nothing.
     */
    private int targetKind(ClientRequestInfo ri) {
        try {
            TaggedComponent c = ri.get_effective_component(NM_COMPONENT);
            return c.component_data.length == 2 ? c.component_data[1] : 0;
        } catch (BAD_PARAM e) {
            return 0;
        }
    }

    /**
     * With null data the context body is empty. Encoding errors surface as INTERNAL, and
     * replace=true lets this context take the place of an earlier one with the same id.
     */
    private void add(ClientRequestInfo ri, int id, NMContextData data) {
        byte[] bytes = new byte[0];
        try {
            if (data != null) {
                Any any = _orb.create_any();
                NMContextDataHelper.insert(any, data);
                bytes = _codec.encode_value(any);
            }
        } catch (Exception e) {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
        ri.add_request_service_context(new ServiceContext(id, bytes), true);
    }

    public void send_request(ClientRequestInfo ri) {
        int kind = targetKind(ri);
        if (kind == 0)
            return;
        CurrentImpl current = current();
        NMContextData data = new NMContextData();
        if (kind == 1) {
            data.req_info(new RequestInfo(current.request_tag(), current.the_cookie(), current.wait_timeout()));
        } else {
            // Every kind other than 1 is handled as a poller, so 3 is treated like 2. A
            // destroy_request also gets an empty NM_DESTROY context besides the NM_CONTEXT
            // carrying the timeout.
            if (ri.operation().equals("destroy_request"))
                add(ri, NM_DESTROY, null);
            data.wait_timeout(current.wait_timeout());
        }
        add(ri, NM_CONTEXT, data);
    }

    public void send_poll(ClientRequestInfo ri) {
    }

    /**
     * A reply without NM_CONTEXT leaves the Current as it was. Discriminator 2 sets the poller, 3
     * sets the replier name, and any other decoded value changes nothing; decode failures become
     * INTERNAL.
     */
    private void readReply(ClientRequestInfo ri) {
        ServiceContext sc;
        try {
            sc = ri.get_reply_service_context(NM_CONTEXT);
        } catch (BAD_PARAM e) {
            return;
        }
        try {
            NMContextData data = NMContextDataHelper.extract(
                _codec.decode_value(sc.context_data, NMContextDataHelper.type()));
            if (data.discriminator() == 2)
                current().the_poller(data.the_poller());
            else if (data.discriminator() == 3)
                current().replier_name(data.replier_name());
        } catch (Exception e) {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
    }

    public void receive_reply(ClientRequestInfo ri) {
        readReply(ri);
    }

    public void receive_exception(ClientRequestInfo ri) {
        readReply(ri);
    }

    public void receive_other(ClientRequestInfo ri) {
        readReply(ri);
    }
}
