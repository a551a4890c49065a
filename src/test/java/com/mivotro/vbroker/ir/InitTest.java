/*
 * A server ORB serves a node-model repository through serve, which returns the IOR it reads back
 * from its -ior_file. A client ORB gets that IOR in vbroker.ir.ior and resolves
 * "InterfaceRepository" to it. Through that reference the test creates interface Hello with one
 * operation and checks that a second operation with the same id gets BAD_PARAM. It then describes
 * the interface through the project ORB's get_interface. settings and serve are package-level so
 * the other repository tests reuse them.
 */
package com.mivotro.vbroker.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.compiler.util.NullER;
import com.mivotro.vbroker.ir.ast.IRNodeFactory;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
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

/**
 * A client ORB (ir.Init is one of its system libs) started with vbroker.ir.ior resolves
 * "InterfaceRepository" to a repository served on the project's node model, creates an interface
 * with an operation in it (a second one of the same name is refused) and reads that interface
 * back by its id.
 */
public class InitTest {
    static Properties settings() {
        // A fresh Properties on each call, so callers can add entries such as vbroker.ir.ior
        // without affecting others.
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        return props;
    }

    /**
     * Serves a repository named name in orb, as the stand-in server does, and returns the IOR
     * that it writes to its -ior_file.
     */
    static String serve(ORB orb, String name) throws Exception {
        // initializeIR writes the IOR into this file, named through -ior_file. deleteOnExit
        // removes it when the JVM exits.
        File iorFile = File.createTempFile("irep", ".ior");
        iorFile.deleteOnExit();
        IRRepositoryNode repository = (IRRepositoryNode)
            new IRNodeFactory(new IRER(new NullER("com.mivotro.vbroker.compiler.Messages")))._repository;
        // The repository's own option parser takes -ior_file; the flag array is discarded.
        repository._options.parse(new String[] { "-ior_file", iorFile.getPath() }, new boolean[2]);
        repository.initializeIR(orb, name);
        repository.activatePOAs();
        // The file is read only after initializeIR and activatePOAs, so the IOR is in it. trim
        // drops any surrounding whitespace such as a line break.
        return new String(Files.readAllBytes(iorFile.toPath())).trim();
    }

    /**
     * Defines sayHello returning long, with the one given parameter, no exceptions and no
     * contexts. The test calls it twice with the same id.
     */
    private static void createSayHello(Repository rep, InterfaceDef hello, ParameterDescription name) {
        hello.create_operation("IDL:Hello/sayHello:1.0", "sayHello", "1.0",
            rep.get_primitive(PrimitiveKind.pk_long), OperationMode.OP_NORMAL,
            new ParameterDescription[] { name }, new ExceptionDef[0], new String[0]);
    }

    @Test
    public void clientResolvesRepositoryByIorAndReadsAnInterface() throws Exception {
        ORB serverOrb = ORB.init(new String[0], settings());
        ORB clientOrb = null;
        try {
            Properties props = settings();
            props.put("vbroker.ir.ior", serve(serverOrb, "InitTest"));
            clientOrb = ORB.init(new String[0], props);
            // narrow throws BAD_PARAM if the resolved reference is not a Repository.
            Repository rep = RepositoryHelper.narrow(clientOrb.resolve_initial_references("InterfaceRepository"));

            String id = "IDL:Hello:1.0";
            InterfaceDef hello = rep.create_interface(id, "Hello", "1.0", false, new InterfaceDef[0]);
            // The TypeCode slot is tk_void and the real type comes from type_def, the pk_string
            // primitive. The described parameter later reports tk_string.
            ParameterDescription name = new ParameterDescription("name",
                clientOrb.get_primitive_tc(TCKind.tk_void), rep.get_primitive(PrimitiveKind.pk_string),
                ParameterMode.PARAM_IN);
            createSayHello(rep, hello, name);
            try {
                createSayHello(rep, hello, name);
                fail("an operation was defined twice");
            } catch (BAD_PARAM e) {
                assertEquals(0x4f4d0003, e.minor);
            }

            // get_interface belongs to the project's ORB class, hence the cast. It looks the
            // interface up by repository id.
            FullInterfaceDescription desc = ((com.mivotro.vbroker.orb.ORB) clientOrb).get_interface(id).describe_interface();
            assertEquals("Hello", desc.name);
            // One operation, so the refused second create added nothing.
            assertEquals(1, desc.operations.length);
            assertEquals("sayHello", desc.operations[0].name);
            assertEquals(TCKind.tk_long, desc.operations[0].result.kind());
            assertEquals("name", desc.operations[0].parameters[0].name);
            assertEquals(TCKind.tk_string, desc.operations[0].parameters[0].type.kind());
            // An unknown id gives null, not an exception.
            assertNull(rep.lookup_id("IDL:Unknown:1.0"));
        } finally {
            // clientOrb stays null if serving or client start-up failed, and then only the server
            // ORB is shut down.
            if (clientOrb != null)
                clientOrb.shutdown(false);
            serverOrb.shutdown(false);
        }
    }
}
