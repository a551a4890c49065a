/*
 * Runs a request agent's MessageBroker in a server ORB and calls it from a client ORB. The first
 * test makes a deferred pull on a PullSupplier that lives in the client ORB, polls the agent for
 * the request's tag, then pulls again for the reply. The second test enables the server manager
 * and stops the broker through the shutdown operation listed under the RequestAgent container.
 */
package com.borland.vbroker.MessageBroker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.NameValuePair;
import org.omg.CosEventComm.PullSupplier;
import org.omg.CosEventComm.PullSupplierHelper;
import org.omg.CosEventComm.PullSupplierPOA;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import com.borland.vbroker.NativeMessaging.RequestAgentEx;
import com.borland.vbroker.NativeMessaging.RequestAgentExHelper;
import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.mivotro.vbroker.ServerManager.Container;
import com.mivotro.vbroker.ServerManager.ContainerHelper;
import com.mivotro.vbroker.orb.ORB;

/**
 * The request agent job: a deferred call made through the agent comes back with its reply once
 * the agent has it.
 */
public class MessageBrokerTest {

    private static ORB orb(boolean client) throws Exception {
        Properties props = new Properties();
        props.load(MessageBroker.class.getResourceAsStream("requestagent.properties"));
        if (client)
            props.put("org.omg.PortableInterceptor.ORBInitializerClass.com.borland.vbroker.NativeMessaging.Init", "");
        return (ORB) org.omg.CORBA.ORB.init(new String[0], props);
    }

    @Test
    public void deferredCallReturnsItsReply() throws Exception {
        ORB server = orb(false);
        ORB client = orb(true);
        try {
            // The target runs in the client's ORB, so the agent reaches it over IIOP.
            POA root = POAHelper.narrow(client.resolve_initial_references("RootPOA"));
            root.the_POAManager().activate();
            PullSupplierPOA target = new PullSupplierPOA() {
                public Any pull() {
                    Any a = _orb().create_any();
                    a.insert_string("reply");
                    return a;
                }

                public Any try_pull(BooleanHolder has_event) {
                    // try_pull always reports an event and returns the same reply as pull.
                    has_event.value = true;
                    return pull();
                }

                public void disconnect_pull_supplier() {
                }
            };
            String targetIor = client.object_to_string(root.servant_to_reference(target));
            MessageBroker broker = new MessageBroker(server);
            // The agent's reference is turned into a string and back, so the client talks to it
            // through its own ORB.
            String agentIor = server.object_to_string(server.resolve_initial_references("RequestAgent"));

            RequestAgentEx agent = RequestAgentExHelper.narrow(client.string_to_object(agentIor));
            // group and the tag tag1 given here are what poll is asked for and returns below.
            RequestDesc desc = new RequestDesc(client.string_to_object(targetIor), PullSupplierHelper.id(), null,
                new byte[0], "group", "tag1".getBytes(), new NameValuePair[0]);
            // unchecked_narrow makes no remote type check on the object the agent returns.
            PullSupplier deferred = PullSupplierHelper.unchecked_narrow(agent.create_request(desc));
            try {
                deferred.pull();
            } catch (NO_RESPONSE sent) {
                // the agent took the call; the reply comes later
            }
            // The first tag poll returns for group is tag1, the tag set in the request, so the
            // reply for it is ready.
            byte[][] ready = agent.poll("group", 1, true);
            assertEquals("tag1", new String(ready[0]));
            // Once polled, the same deferred object's pull returns the target's reply.
            assertEquals("reply", deferred.pull().extract_string());
            broker.shutdown(false);
        } finally {
            client.shutdown(false);
        }
    }

    @Test
    public void shutdownOperationWithItsAdvertisedSignatureStopsTheBroker() throws Exception {
        Properties props = new Properties();
        props.load(MessageBroker.class.getResourceAsStream("requestagent.properties"));
        // The first property makes the server manager exist, and the second lets its operations be
        // invoked.
        props.put("vbroker.orb.enableServerManager", "true");
        props.put("vbroker.serverManager.enableOperations", "true");
        ORB server = (ORB) org.omg.CORBA.ORB.init(new String[0], props);
        MessageBroker broker = new MessageBroker(server);
        Container top = ContainerHelper.narrow(server.resolve_initial_references("ServerManager"));
        // The container path runs from the top container through ORB to RequestAgent.
        Container agent = top.get_container("ORB").value.get_container("RequestAgent").value;
        // The operation is invoked with the description the container itself returns, so the
        // signature it advertises is the one that is tried.
        agent.do_operation(agent.get_operation("shutdown"));
        // The broker's shutdown field shows that the operation reached it.
        assertTrue(broker.shutdown);
    }
}
