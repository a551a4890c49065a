/*
 * Starts the pass-through channel factory as a standalone server, or registers it from inside a
 * running ORB. initialize configures PassThruChannel from properties. It then creates a "PT" POA
 * whose single default servant, PassThruChannelFactoryImpl, serves every object id, and returns a
 * factory reference with the user id "ptfact". main writes that reference's IOR to a file and runs
 * the ORB. initFactories stores the created factories for elements, which cycles through them
 * without end.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.gatekeeper.LOG;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAPackage.AdapterAlreadyExists;
import org.omg.PortableServer.POAPackage.InvalidPolicy;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.ServantRetentionPolicyValue;

public class PassThruChannelFactoryServer {

    private static String prefix = "vbroker.gatekeeper.passthru.";
    /**
     * Filled by initFactories; elements throws INTERNAL until then.
     */
    private static Object[] factories;

    public static void
    main(String[] args) {

	org.omg.CORBA.ORB orb =
	    org.omg.CORBA.ORB.init(args, null);
	PropertyManager pm = ((ORB)orb).getPropertyManager();

        PassThruChannelFactory factory = initialize((com.mivotro.vbroker.orb.ORB)orb);
        if(factory == null)
            throw new INTERNAL("null factory registered");

        // The IOR goes to the file named by the iorFile property, "channel.ior" in the working
        // directory by default.
        String iorFileName = pm.getString(prefix + "iorFile", "channel.ior");
        try {
            FileWriter iorFile = new FileWriter(iorFileName);
            iorFile.write(orb.object_to_string(factory));
            iorFile.close();
        }
        catch(IOException x) {
            // If the file cannot be written, the IOR is printed to standard output instead so
            // clients can still obtain it.
            System.out.println("Error writing IOR to file" + iorFileName);
            System.out.println(orb.object_to_string(factory));
        }

        System.out.println("PassThruChannelFactoryServer is ready.");
	orb.run();
    }

    private static PassThruChannelFactory initialize(com.mivotro.vbroker.orb.ORB orb) {

        POA poa;
	POA pt_poa;
        POAManager pt_manager;

        PropertyManager pm = orb.getPropertyManager();
        // Defaults are a block size of 16384, a stream timeout of 2000 and a connection timeout of
        // 300000, in whatever units PassThruChannel applies.
        PassThruChannel.configure(pm.getInt(prefix + "blockSize", 16384),
                pm.getInt(prefix + "streamTimeout", 2000),
                pm.getInt(prefix + "connectionTimeout", 300000));

	try {
            // Find RootPOA
	    poa = POAHelper.narrow
		(orb.resolve_initial_references("RootPOA"));

	    // Create POA policies
	    Policy[] policies = new Policy[5];
	    // PERSISTENT lifespan with USER_ID keeps the reference built from "ptfact" stable across
	    // restarts. USE_DEFAULT_SERVANT with NON_RETAIN and MULTIPLE_ID lets one servant handle
	    // every id without an active object map.
	    policies[0] = poa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
	    policies[1] = poa.create_request_processing_policy
		(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT);
	    policies[2] = poa.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID);
	    policies[3] = poa.create_servant_retention_policy(ServantRetentionPolicyValue.NON_RETAIN);
	    policies[4] = poa.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID);

	    // Create factory POA
	    pt_poa = poa.create_POA("PT", null, policies);

	    // Create servant and set as default servant
	    pt_poa.set_servant(new PassThruChannelFactoryImpl());

	    // Create the factory object reference
	    org.omg.CORBA.Object factory = pt_poa.create_reference_with_id("ptfact".getBytes(),
									       PassThruChannelFactoryHelper.id());

	    // Activate the POA manager
	    pt_manager = pt_poa.the_POAManager();
	    // Requests to the POA are processed only after its manager is activated.
	    pt_manager.activate();

	    // The reference is created with the factory repository id, so this narrow succeeds without
	    // the _is_a check failing.
	    return PassThruChannelFactoryHelper.narrow(factory);
	}
	catch(InvalidName | AdapterAlreadyExists | InvalidPolicy | WrongPolicy | AdapterInactive e) {
	}

	// Any of the caught POA or initial-reference exceptions ends up here, and callers turn the
	// null into INTERNAL.
	return null;
    }

    public static void initFactories(com.mivotro.vbroker.orb.ORB orb) {

	orb.getPropertyManager();

	if(LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
	    LOG._logger.info("", "Initializing passthru factories");

	// there is only one factory
	int nthreads = 1;
	// The array and the round-robin in elements are sized by this count, currently one.
	factories = new Object[nthreads];

	for(int i = 0; i < factories.length; i++) {
            factories[i] = initialize(orb);
	    if(factories[i] == null)
		throw new INTERNAL("null factory registered");
	}
    }

    public static Enumeration elements() {

	if(factories == null)
	    throw new INTERNAL("PassThruChannelFactory list not initialized");

	// hasMoreElements is always true and nextElement wraps to index 0 after the last entry, so
	// callers must decide for themselves when to stop.
	return new Enumeration() {
		 int next = 0;

		 public boolean hasMoreElements() {
		     return true;
		 }

		 public Object nextElement() {

		     if(next == factories.length)
			 next = 0;

		     return factories[next++];
		 }
	     };
    }
}
