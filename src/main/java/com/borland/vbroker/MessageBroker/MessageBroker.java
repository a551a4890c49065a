/*
 * The constructor builds three POAs under the root POA, all sharing its manager. Two are forwarder
 * POAs with a default servant, multiple ids and user-assigned ids. The third is a persistent agent
 * POA with user ids. The agent is activated there under its fixed name and registered as an
 * initial reference. main runs one ORB at a time and builds a new ORB and broker after each run,
 * until the shutdown flag is set.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.mivotro.vbroker.orb.ORB;

import java.util.Properties;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;

/**
 * The request agent server: serves a RequestAgentImpl, registered as the initial reference
 * "RequestAgent" and printed as an IOR, with its forwarders on two default-servant POAs.
 * Like the TimeServer, it starts with its bundled settings (requestagent.properties) and starts
 * again with a fresh ORB after a restart, until a shutdown.
 */
public class MessageBroker {
    private static final String NAME = "RequestAgent";

    private final ORB _orb;
    private final RequestAgentImpl _agent;
    /** Set by the server manager's shutdown operation: the broker is not started again. */
    boolean shutdown = false;

    public MessageBroker(ORB orb) {
        _orb = orb;
        try {
            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            Policy[] forwarder = new Policy[] {
                root.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT),
                root.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID),
                root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)
            };
            // Both forwarder POAs are created from the same policy array. The POA manager is
            // activated only after the agent and the server manager are set up, so requests are
            // held until then.
            POA fwdPoa = root.create_POA("RequestAgentForwarder", root.the_POAManager(), forwarder);
            POA fwdPoaExt = root.create_POA("RequestAgentForwarderExt", root.the_POAManager(), forwarder);
            POA agentPoa = root.create_POA("RequestAgentPOA", root.the_POAManager(), new Policy[] {
                root.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)
            });

            _agent = new RequestAgentImpl(orb, fwdPoa, fwdPoaExt);
            // The object id is the bytes of NAME in the platform's default charset.
            agentPoa.activate_object_with_id(NAME.getBytes(), _agent);
            org.omg.CORBA.Object agent = agentPoa.servant_to_reference(_agent);
            orb.register_initial_reference(NAME, agent);
            new ServerManager(orb, this);
            root.the_POAManager().activate();
            System.out.println(orb.object_to_string(agent));
        } catch (Exception e) {
            // Any exception during setup becomes INITIALIZE with the cause's text in its message;
            // the cause itself is not attached.
            throw new INITIALIZE("Failed to initialize the request agent: " + e);
        }
    }

    String getName() {
        return NAME;
    }

    RequestDesc[] pendingRequests() {
        return _agent.pendingRequests();
    }

    void shutdown(boolean wait) {
        // The agent is shut down first, then the ORB. With wait set to true, ORB.shutdown blocks
        // until requests in progress complete.
        _agent.shutdown();
        _orb.shutdown(wait);
    }

    public static void main(String[] args) throws java.io.IOException {
        Properties props = new Properties();
        // The resource is looked up next to this class in its package. If it is missing, the
        // stream is null and load throws NullPointerException.
        props.load(MessageBroker.class.getResourceAsStream("requestagent.properties"));
        MessageBroker broker;
        // Each round builds a new ORB from the same arguments and properties. orb.run returns when
        // that ORB shuts down, and the loop repeats unless the broker's shutdown flag was set.
        do {
            ORB orb = (ORB) org.omg.CORBA.ORB.init(args, props);
            broker = new MessageBroker(orb);
            System.out.println("MessageBroker started");
            orb.run();
        } while (!broker.shutdown);
    }
}
