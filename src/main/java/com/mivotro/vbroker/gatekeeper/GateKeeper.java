/*
 * Runs the gatekeeper process: main builds one instance and repeats start then run until the
 * static shutdown flag is set, so an ORB shutdown that leaves the flag false restarts the service.
 * start gathers properties from a bundled resource and a file, initializes the ORB, creates an
 * exterior POA and, when callbacks or bidirectional GIOP are on, an interior POA, and hands both
 * to an AliasManagerImpl. That manager is activated on a persistent POA, registered as an initial
 * reference and written to the reference-store file before the parent POA manager is activated.
 * run blocks in the ORB's loop until cleanup or shutdown stops it.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.File;
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.StringSequenceHelper;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.RequestProcessingPolicyValue;

public class GateKeeper
{
    protected static String _me = "Gatekeeper for VisiBroker";

	/** The running gatekeeper instance. **/
	static com.mivotro.vbroker.gatekeeper.GateKeeper gatekeeper;
	/**
	 * Checked by main each time run returns; cleanup sets it before stopping the ORB, so the loop
	 * exits instead of restarting.
	 */
	public static boolean shutdown = false;

    public static void main(String[] args)
    {
    	gatekeeper = new com.mivotro.vbroker.gatekeeper.GateKeeper();
        try
        {
            // run returns when the ORB shuts down; unless shutdown was set, start is called again
            // with the same arguments and builds a new ORB.
            while(!shutdown) 
            {
               gatekeeper.start(args);
               gatekeeper.run();

            }
        }
        catch(Throwable th)
        {
        	// Any error from start or run ends the loop, and main returns after printing the stack
        	// trace.
        	th.printStackTrace();
        }
    }
    
	/**
	 * Sets the flag before stopping the ORB so main's loop does not restart; passing false tells
	 * the ORB not to wait for pending requests to complete.
	 */
	public static void cleanup() 
	{
		if (gatekeeper != null)
		{
			gatekeeper.shutdown = true; 
			gatekeeper.shutdown(false);
		}
	}
    
    /**
     * Path that start writes the alias manager's reference to; only setReferenceStore assigns it.
     */
    protected String _store;
    /**
     * Together with the global bidirectional setting, decides whether start builds the interior
     * POA; on its own, it decides whether callback service is turned on in the alias manager.
     */
    protected boolean  _isCallbackAllowed;
    /**
     * Set to true by start when the security initialization class can be loaded.
     */
    protected boolean  _isSecurityEnabled;
    /**
     * Silences all println output; set by the -quiet argument.
     */
    protected boolean  _quiet;
    protected ORB _orb;
    protected boolean _isBiDirEnabled;

    /**
     * -props takes the next argument as a property file path, -quiet silences output, and the help
     * options print usage and exit; a trailing -props with no file also prints usage, and other
     * arguments are left for the ORB.
     */
    public void start(String[] args) throws Exception
    {
        String props = null;

        for (int i = 0; i < args.length; i++) 
        {
            if ((args[i].compareTo("-props") == 0) && (i + 1 < args.length)) 
            {
                props = args[++i];
            }
            else if (args[i].compareTo("-quiet") == 0) 
            {
                _quiet = true;
            }
            else if (args[i].equals("-props") || args[i].equals("-h") || args[i].equals("-help")
                     || args[i].equals("-usage") || args[i].equals("-?"))
            {
                usage();
            }
        }

        println(new java.util.Date() + ": Starting " + _me + " ... ");

        // Later loads overwrite earlier keys: entries put here are overridden by the bundled
        // gatekeeper.properties resource, and that resource is overridden by the external file.
        java.util.Properties ps = new java.util.Properties();

        ps.put("", "LICVBLICSEC");
        ps.put("org.omg.PortableInterceptor.ORBInitializerClass.com.mivotro.vbroker.gatekeeper.orb.ConnectionMultiplexService", "");

        try
        {
            // getResourceAsStream returns null when the resource is absent, and load then throws
            // the NullPointerException caught below.
            java.io.InputStream istr = getClass().getResourceAsStream("gatekeeper.properties");

            ps.load(istr);
            istr.close();
        }
        catch(java.io.IOException ex)
        {
            throw new INITIALIZE("Unable to load default properties.");
        }
        catch(NullPointerException npe)
        {
            throw new INITIALIZE("Unable to load default properties.");
        }

        // Without -props, a gatekeeper.properties in the working directory is read if it exists
        // and skipped otherwise; an explicit file that cannot be read passes its IOException to
        // the caller.
        if (props == null) 
        {
            try {
                loadProperties(ps, "gatekeeper.properties");
            }
            catch (java.io.IOException ex){
                // Silently ignore.
            }
        }
        else
        {
           loadProperties(ps, props);
        }

        start(args, ps);
    }

    /**
     * Steps run in order: ORB, property ownership and logging, POAs, the alias manager and its
     * stored reference, and last the POA manager activation, so the POAs start processing requests
     * only after the reference is written.
     */
    public void start(String[] args, Properties ps) throws Exception
    {
        com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB) org.omg.CORBA.ORB.init(args, ps);
        POA postRequestPoa =
        		(POA) orb.resolve_initial_references("");

        com.mivotro.vbroker.properties.PropertyManager pm = orb.getPropertyManager();
        pm.registerOwner(this, "vbroker.gatekeeper.callbackEnabled", PropertyManager.READONLY_IN_SESSION);
        pm.registerOwner(this, "vbroker.gatekeeper.securityEnabled", PropertyManager.READONLY_IN_SESSION);
        pm.registerOwner(this, "vbroker.gatekeeper.referenceStore", PropertyManager.READONLY_IN_SESSION);

        com.mivotro.vbroker.gatekeeper.LOG.initialize(orb, pm);

        // determine if a global BiDirectional flag is set.
        _isBiDirEnabled = isBiDirEnabled(pm.getString("vbroker.orb.enableBiDir", "none"));

        // load security library
        try
        {
            // Loading the class is only a presence test; a missing class is swallowed and the
            // security flag keeps its previous value.
            Class.forName("com.mivotro.security.Init");
            setSecurityEnabled(true);
        }
        catch (Exception e) {}

        POA postReplyPoa;

        // create POAs and OGK
        POA prePoa = defaultPoa(orb, postRequestPoa, "", "exterior");
        // The interior POA is needed for callbacks or for bidirectional GIOP; when it is null, the
        // alias manager gets no interior side.
        if (_isCallbackAllowed || _isBiDirEnabled) {
            postReplyPoa = defaultPoa(orb, postRequestPoa, "", "interior");
        }
        else {
            postReplyPoa = null;
        }

        com.mivotro.vbroker.gatekeeper.AliasManagerImpl impl = new com.mivotro.vbroker.gatekeeper.AliasManagerImpl(orb, prePoa, postReplyPoa);

        // print what is supported
        if (prePoa!= null)
        {
            println(new java.util.Date() + ":    Request Forwarding Service is started.");
        }

        if (_isCallbackAllowed)
        {
            impl.setCallback(true);
            println(new java.util.Date() + ":    Callback Service is started.");
        }

        // These lookups only decide which startup messages are printed; a failed lookup is
        // ignored.
        try
        {
            org.omg.CORBA.Object obj = orb.resolve_initial_references("AccessControlManager");
            if (obj != null)
            {
                println(new java.util.Date() + ":    Access Control Service is started.");
            }
        }
        catch (Exception e) {}


        try
        {
            org.omg.CORBA.Object obj = orb.resolve_initial_references("GateKeeperManager");
            if (obj != null)
            {
                println(new java.util.Date() + ":    Administrative Service is started.");
            }
        }
        catch (Exception e) {}

        AliasManagerPOATie servant = new AliasManagerPOATie(impl);
        POA poa = persistPoa(orb, postRequestPoa, "");

        // Activating under an explicit id on a POA with PERSISTENT lifespan keeps the stored
        // reference meaningful across restarts.
        poa.activate_object_with_id(("").getBytes(), servant);

        org.omg.CORBA.Object aliasObj = poa.servant_to_reference(servant);
        
        // register the alias manager as an initial reference
        try {
        	orb.register_initial_reference("", aliasObj);
        } catch (InvalidName ex){
        	//ignore, it is already registered
        }
        	

        // Store IOR to File
        Util.object_to_file(aliasObj, getReferenceStore());
        println(new java.util.Date() + ":    IOR is stored in " + getReferenceStore() + ".");

        postRequestPoa.the_POAManager().activate();
        println(new java.util.Date() + ": " + _me + " is started.");
        
        //store the orb
        _orb = orb;
    }


    /**
     * Blocks until the ORB shuts down, then reports the shutdown.
     */
    public void run() throws Exception
    {
    	_orb.run();
    	println(new java.util.Date() + ": " + _me + " is shutdown.");
    }

    private void usage() {
        println("Usage: gatekeeper [<driver options>] [<gatekeeper "
                + "options>]");
        com.mivotro.vbroker.util.DriverUsage.printUsage("gatekeeper");
        println("where <gatekeeper options> include:");
        println("  -h|-help|-usage|-?"
                + "\t\tPrint usage information");
        println("  -props <properties file>"
                + "\tRun Gatekeeper with specified settting");
        println("  -quiet"
                + "\t\t\tRun Gatekeeper in quiet mode");
        // Exits the JVM with status 1, so start never continues after a help option.
        System.exit(1);
    }

    protected void println(String msg)
    {
        if (!_quiet)
        {
            System.out.println(msg);
        }
    }

    /**
     * Merges the file over ps and records its absolute path under
     * vbroker.gatekeeper.propertyStore, replacing any value that earlier sources gave that key.
     */
    private void loadProperties(Properties ps, String filename)
        throws java.io.IOException {
        File f = new File(filename);
        java.io.InputStream istr = new java.io.FileInputStream(f);

        ps.load(istr);
        istr.close();

        // always store property in the corresponding datastore
        ps.put("vbroker.gatekeeper.propertyStore",
                   f.getAbsolutePath());
    }

    /**
     * Builds a child POA that sends all requests to one default servant and allows multiple ids
     * per servant, with the direction name as a policy plus a further policy when VBGatekeeperCSI
     * resolves; the new POA is then registered as the default for that direction's server engine.
     */
    private POA defaultPoa(com.mivotro.vbroker.orb.ORB orb,POA postRequestPoa, String name, String direction) throws Exception
    {
        Any any = orb.create_any();
        StringSequenceHelper.insert(any,
            new String[] { direction });

        java.util.ArrayList policies = new java.util.ArrayList();
        Policy policy;

        try
        {
            org.omg.CORBA.Object obj =
                orb.resolve_initial_references("VBGatekeeperCSI");
            if (obj != null) // it means CSIv2 is enabled
            {
                Any csi = orb.create_any();
                csi.insert_boolean(true);
                policy = orb.create_policy(1447646099,
                                           csi);
                policies.add(policy);
            }
        }
        catch(InvalidName ex) {}

        // direction policy
        policy = orb.create_policy(1447645954, any);
        policies.add(policy);

        policies.add(postRequestPoa.create_request_processing_policy(
            RequestProcessingPolicyValue.USE_DEFAULT_SERVANT));
        policies.add(postRequestPoa.create_id_uniqueness_policy(
            IdUniquenessPolicyValue.MULTIPLE_ID));

        Policy[] policyArray =
            (Policy[]) policies.toArray(new Policy[policies.size()]);

        POA poa =
            postRequestPoa.create_POA(name,
                postRequestPoa.the_POAManager(),
                policyArray);
        orb.protocolManager().getServerEngine(direction).
            defaultPOA(poa);

        return poa;
    }

    /**
     * Creates a persistent child POA with by-instance bind support on the exterior direction; it
     * shares the parent's manager, so it starts serving when that manager is activated.
     */
    private POA persistPoa(com.mivotro.vbroker.orb.ORB orb,POA post_poa, String name)
        throws Exception
    {
        POA poa;

        Any any = orb.create_any();
        BindSupportPolicyValueHelper.insert(any,
            BindSupportPolicyValue.BY_INSTANCE);

        Any any2 = orb.create_any();
        StringSequenceHelper.insert(any2,
            new String[] { "exterior" });

        // lifespan, bind support and direction policies
        org.omg.CORBA.Policy[] policy_list =
            new org.omg.CORBA.Policy[] {
                post_poa.create_lifespan_policy(
                    LifespanPolicyValue.PERSISTENT),
                orb.create_policy(1447645953, any),
                orb.create_policy(1447645954, any2)
        };

        poa = post_poa.create_POA(name, post_poa.the_POAManager(),
            policy_list);
        return poa;
    }

    /**
     * When start never completed there is no ORB to stop, so only the shutdown message is printed.
     */
    public void shutdown(boolean force) {
        if(_orb != null) {
            _orb.shutdown(force);
        }
        else {
            println(new java.util.Date() + ": " + _me + " is shutdown.");
        }
    }

    public String getReferenceStore()
    {
        return this._store;
    }

    public void setReferenceStore(String ref)
    {
        this._store = ref;
    }

    public boolean getCallbackEnabled()
    {
        return this._isCallbackAllowed;
    }

    public void setCallbackEnabled(boolean flag)
    {
        this._isCallbackAllowed = flag;
    }

    public boolean getSecurityEnabled()
    {
        return this._isSecurityEnabled;
    }

    public void setSecurityEnabled(boolean flag)
    {
        this._isSecurityEnabled = flag;
    }

    /**
     * returns true iff value is Client, Server, or Both ignoring case
     */
    public boolean isBiDirEnabled(String value) {
        return (value.equalsIgnoreCase("client") ||
                value.equalsIgnoreCase("server") ||
                value.equalsIgnoreCase("both"));
    }
}
