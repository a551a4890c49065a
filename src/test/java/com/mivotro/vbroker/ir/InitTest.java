package com.mivotro.vbroker.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivotro.vbroker.ir.standin.RepositoryServer;

import java.util.Properties;

import org.junit.Test;
import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OperationMode;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.ParameterMode;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.Repository;
import org.omg.CORBA.RepositoryHelper;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * A client ORB (ir.Init is one of its system libs) started with vbroker.ir.ior resolves
 * "InterfaceRepository" to the stand-in repository server, fills it with an interface and reads
 * that interface back by its id.
 */
public class InitTest {
    static Properties settings() {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        return props;
    }

    @Test
    public void clientResolvesRepositoryByIorAndReadsAnInterface() throws Exception {
        ORB serverOrb = ORB.init(new String[0], settings());
        ORB clientOrb = null;
        try {
            POA root = POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA"));
            String ior = serverOrb.object_to_string(new RepositoryServer(serverOrb, root).repository());
            root.the_POAManager().activate();

            Properties props = settings();
            props.put("vbroker.ir.ior", ior);
            clientOrb = ORB.init(new String[0], props);
            Repository rep = RepositoryHelper.narrow(clientOrb.resolve_initial_references("InterfaceRepository"));

            String id = "IDL:Hello:1.0";
            InterfaceDef hello = rep.create_interface(id, "Hello", "1.0", false, new InterfaceDef[0]);
            ParameterDescription name = new ParameterDescription("name",
                clientOrb.get_primitive_tc(TCKind.tk_string), null, ParameterMode.PARAM_IN);
            hello.create_operation("IDL:Hello/sayHello:1.0", "sayHello", "1.0",
                rep.get_primitive(PrimitiveKind.pk_string), OperationMode.OP_NORMAL,
                new ParameterDescription[] { name }, new ExceptionDef[0], new String[0]);

            FullInterfaceDescription desc = ((com.mivotro.vbroker.orb.ORB) clientOrb).get_interface(id).describe_interface();
            assertEquals("Hello", desc.name);
            assertEquals(1, desc.operations.length);
            assertEquals("sayHello", desc.operations[0].name);
            assertEquals(TCKind.tk_string, desc.operations[0].result.kind());
            assertEquals("name", desc.operations[0].parameters[0].name);
            assertNull(rep.lookup_id("IDL:Unknown:1.0"));
        } finally {
            if (clientOrb != null)
                clientOrb.shutdown(false);
            serverOrb.shutdown(false);
        }
    }
}
