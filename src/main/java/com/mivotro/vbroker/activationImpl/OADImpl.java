package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.Busy;
import com.mivotro.vbroker.Activation.DuplicateEntry;
import com.mivotro.vbroker.Activation.FailedToExecute;
import com.mivotro.vbroker.Activation.ImplementationStatus;
import com.mivotro.vbroker.Activation.InvalidPath;
import com.mivotro.vbroker.Activation.IsActive;
import com.mivotro.vbroker.Activation.NotRegistered;
import com.mivotro.vbroker.Activation.NotResponding;
import com.mivotro.vbroker.Activation.OADPOA;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ds.DSUser;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.Policy;
import com.mivotro.vbroker.naming.NamingUtil;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.PrintVersion;
import com.mivotro.vbroker.orb.ServiceId;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DriverUsage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.ObjectHolder;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Activation daemon servant. _impldefs maps a normalized repository id to a Hashtable that maps
 * each object name to its Forwarder. Every change is written back to the repository file when one
 * is configured.
 */
class OADImpl extends OADPOA implements RefreshImplementation
{
    // Defaults
    static int    DEFAULT_TIMEOUT = 20; // default timeout to
    					     // use for spawning
    static String DEFAULT_IMPL_NAME = "impl_rep"; // default
    							 // implementation
    							 // repository file name
    static String DEFAULT_IMPL_DIR = "impl_dir";
    public boolean _verbose = false;

    /**
     * These static fields are shared by the whole process and are set from the properties when an
     * OADImpl is constructed.
     */
    static class Globals
    {
        public static String _classpath;
        public static String _oadPath;
        public static String _entLicDir;
        public static String _entLicDefDir;
        public static String _agentPort;
        public static String _agentAddr;
        public static String _systemRoot;
        public static String _winDir;
        public static String _shlibPath;
        public static String _ldLibPathPath;

        static void init(PropertyManager pm)
        {
            _classpath    = System.getProperty("java.class.path");
            _oadPath      = pm.getString("vbroker.oad.path");
            _entLicDir    = pm.getString("borland.enterprise.licenseDir",
				       "");
            _entLicDefDir = pm.getString("borland.enterprise.licenseDefaultDir",
				       "");
            _agentPort = pm.getString("vbroker.agent.port");
            _agentAddr = pm.getString("vbroker.agent.addr");
            _systemRoot = pm.getString("vbroker.oad.systemRoot");
            _winDir = pm.getString("vbroker.oad.windir");
            _shlibPath = pm.getString("vbroker.oad.shlibPath",
                                      null);
            _ldLibPathPath = pm.getString("vbroker.oad.ldLibPath",
                                          null);
        }
    }

    // Member variables 
    private ORB	   _orb;  	 // ORB
    private String _rep_filename; // current implementation
    				 // repository file name
    private String _rep_path;    // path for the impl
                                 // repository
    private  int    _timeout      = DEFAULT_TIMEOUT; // timeout
    						 // value to use for
    						 // spawning
				     
    private Repository _repository; // saves the state of the OAD
    
    private boolean _readonly             = false; // start the oad
    						 // in user mode?
    private boolean _kill_on_unregister   = false; // destroy
    						 // spawned processes
    						 // on removal?
    private boolean _verify_registration  = true;  // verify for
                                                         // registration
                                                         // process read
                                                         // impl_rep at
                                                         // boot
    private boolean _quote_spaces         = false; // don't quote environment
    						 // variables that have
    						 // spaces in their settings
    private String  _ior_file; // file for OAD's IOR
    boolean _no_ior = false;
    boolean _serialize = false;
    boolean _no_env = false;

    private ForwarderFactory _forwarderFact; // for constructing
    					     // Forwarders for removals,
    					     // etc.
    private PropertyManager _pm;

    private POA _poa; // our POA
    private POA _rootPoa; // root POA
    private DSUser _ds;

    
    // _impldefs - a Hashtable of Hashtables of the Forwarders.  Used for
    //		   referencing impldef structs based on the name
    //		   of the implementation which is a string
    private Hashtable _impldefs = new Hashtable();


    OADImpl(ORB orb, String [] strs, POA poa) throws Exception{
            String adminDir = null;
	    _orb  = orb;

            _pm = _orb.getPropertyManager();
	    _timeout = _pm.getInt("vbroker.oad.spawnTimeOut", 20);
	    _verbose = _pm.getBoolean("vbroker.oad.verbose", false);
	    _readonly = _pm.getBoolean("vbroker.oad.readOnly", false);
	    _ior_file = _pm.getString("vbroker.oad.iorFile", "oadj.ior");
	    _quote_spaces = _pm.getBoolean("vbroker.oad.quoteSpaces", false);
	    _kill_on_unregister = _pm.getBoolean("vbroker.oad.killOnUnregister", false);
	    // This property read always replaces the field initializer, so the effective default is
	    // false. The "-no_verify" flag can only turn it off.
	    _verify_registration = _pm.getBoolean("vbroker.oad.verifyRegistration",
						  false);
	    _no_ior = _pm.getBoolean("vbroker.oad.noIOR", false);
	    _serialize = _pm.getBoolean("vbroker.oad.serialize", false);
	    _no_env = _pm.getBoolean("vbroker.oad.noEnv", false);
	
	// Initialize implrep variables
	    _rep_filename = _pm.getString("vbroker.oad.implName", DEFAULT_IMPL_NAME);

            if (_rep_filename.equals("")) {
                _rep_filename = DEFAULT_IMPL_NAME;
            }

	    _rep_path = _pm.getString("vbroker.oad.implPath", null);

            // The repository path falls back from vbroker.oad.implPath to "<admDir>/impl_dir", and
            // then to the current directory.
            if (_rep_path == null || _rep_path.length() == 0) {
                adminDir = _pm.getString("vbroker.orb.admDir", null);
                if (adminDir != null && !adminDir.equals("")) {
                    _rep_path = adminDir + java.io.File.separator + DEFAULT_IMPL_DIR;
                } else {
                    _rep_path = "."; 
                }
            }

	    // Arguments are parsed after the properties are read, so command-line flags override
	    // property values. A help flag or a bad argument prints usage and exits with status 1.
	    if (!_parseArgs(strs)) {
		OADImpl._printUsage();
		System.exit(1);
	    }

            Globals.init(_pm);
            _rootPoa = poa;
            // Passing false means the "oad" POA is not created on demand. It must already exist
            // under the root POA.
            _poa  = _rootPoa.find_POA("oad", false);

	    // The factory is built after argument parsing so that it gets the final "-kill" setting.
	    _forwarderFact = new ExecForwarderFactory(_rootPoa, _orb, this,
						      _verbose,
						      _kill_on_unregister);
	    if (_verbose) {
		System.out.println("OAD initializing:\n" +
				   "   path=" +
				   _pm.getString("vbroker.oad.path", null) +
				   "\n" +
				   "   classpath=" +
				   System.getProperty("java.class.path") +
				   "\n" +
				   "   vbj path=" +
				   _pm.getString("vbroker.oad.vbj") +
				   "\n" +
				   "   Admin directory=" +
				   adminDir +
				   "\n" +
				   "   Implementation Repository Name=" +
				   _rep_filename + "\n" +
				   "   Implementation Repository Path=" +
				   _rep_path);
		System.out.println();
	    }
	    // Loading the repository must come last, because registering entries needs _forwarderFact
	    // and _rootPoa.
	    SetRepository();
	    ServiceId.isOad(true);
    }

    
    /**
     * Only forwarders created after this call come from the new factory. The kill-on-unregister
     * setting is reapplied because it lives in the factory.
     */
    public void SetFactory(ForwarderFactory factory) {
	_forwarderFact = factory;
	_forwarderFact.destroy_on_removal(_kill_on_unregister);
    }


    public void SetRepository() {
	SetRepository(false);
    }


    /**
     * Set and obtain info from the repository
     */
    public void SetRepository(boolean re_register) {
	if (_rep_filename == null) {
	    if (Verbose())
		System.out.println("No repository will be created for"
				   + " this Activation Daemon");
	} else {
	    // The Repository is created once and reused on later calls, including re-registration.
	    if (_repository == null) {
		_repository = new Repository(_orb, _verbose,
                    _rep_path, _rep_filename);
	    }

	    if (getDS() != null) {
	        getDS().setOADImpl(this);
	    }
	    // Read implementations and create requested structures
	    try {
		// Entries that fail with InvalidPath or DuplicateEntry are reported and skipped, and the
		// rest still load. updateRep is false so the file being read is not rewritten.
		Enumeration e = _repository.ReadImpls().elements();
		while (e.hasMoreElements()) {
		    CreationImplDef id = (CreationImplDef)e.nextElement();
		    try {
                        if (!re_register) {
			    _registerImpl(id, false, null);
                        } else {
                            _reRegisterImpl(id, false, null);
                        }
		    } catch (InvalidPath ip) {
			System.out.println("**Ignoring registration due to "+
					   "invalid executable path: \n" +
					   OADaccessor.PrintImpl(id));
		    } catch (DuplicateEntry de) {
			System.out.println("**Ignoring registration " +
					   "(already registered) "+
					   "executable path: \n" +
					   OADaccessor.PrintImpl(id));
		    }
		}
	    } catch (java.lang.ArrayIndexOutOfBoundsException e) {
		throw new INTERNAL(e.toString());
	    }
	}
    }

    
    // Implementation of the create_CreationImplDef function 
    public CreationImplDef create_CreationImplDef() {
	// Blank template with a shared-server policy and empty argument and env arrays.
	return new CreationImplDef("", "",
				   new byte[0],
				   "",
				   Policy.SHARED_SERVER,
				   new String[0],
				   new String[0]);
    }


    //
    // Implementation of the reg_implementation function.  CreationImplDefs are registered
    // with the OAD using this function.  This function also checks for duplicate
    // registrations by implementation and by repository ids.
    //
    public org.omg.CORBA.Object reg_implementation(CreationImplDef impl_def)
					throws DuplicateEntry, InvalidPath
    {
	// Read-only mode rejects the call before any table or file is touched.
	if (_readonly)
	    throw new NO_PERMISSION("Registrations are disallowed when OAD is in user mode");

	org.omg.CORBA.ObjectHolder holder = new org.omg.CORBA.ObjectHolder();
	_registerImpl(impl_def, true, holder);
	return holder.value;
    }

    //
    // Implementation of the unreg_implementation function.  This directly removes the
    // CreationImplDef structure that is found.
    //
    public void unreg_implementation(String repository_id, String object_name) throws NotRegistered {
	if (_readonly)
	    throw new
		NO_PERMISSION("Unregistrations are disallowed when OAD is in user mode");

	_removeImplementation(repository_id, object_name, false);
    }

    //
    // Implementation of the unreg_interface function.  This directly removes all
    // CreationImplDef objects that are found with the repository id.
    //
    public void unreg_interface(String repository_id) throws NotRegistered {
	if (_readonly)
	    throw new NO_PERMISSION("Unregistrations are disallowed when OAD is in user mode");

	// The enumeration is of the inner table, which is not modified here, so it stays usable after
	// the outer entry is removed.
	Hashtable repository = _implsForRepid(repository_id);
	// delete all the forwarders matching this repository ID
	Enumeration objectNames = repository.elements();
	// remove the repository ID entry
	_impldefs.remove(StringToRepId(repository_id));
	// destructive call on the repository implementations
	_deactivateForwarders(objectNames);

	// update the Repository
	if (_repository != null)
	    _repository.UpdateRepository(allImpls());

	if (Verbose()) {
	    System.out.println("Unregistered all implementations from OAD for "+
			       "repository ID: " +
			       repository_id);
	}
    }

    //
    // Implementation of the get_implementation function.  This finds the CreationImplDef
    // associated with the given repository id and the object name.
    //
    public CreationImplDef get_implementation(String repository_id,
					      String object_name)
	throws NotRegistered {
	return _getForwarder(repository_id, 
				object_name).registration_info();
    }

    //
    // Implementation of the change_implementation_function.  This changes the
    // CreationImplDef structure of a pre-registered function
    //
    public void change_implementation(CreationImplDef implDefToChange,
				      CreationImplDef implDefNew)
	throws NotRegistered, InvalidPath, IsActive {
	if (_readonly)
	    throw new
		NO_PERMISSION("Modifications are disallowed when OAD is in user mode");
	// remove the old implementation def first
	if (!_removeImplementation(implDefToChange.repository_id,
				   implDefToChange.object_name, true)) {
	    // a removal failure will be a "IsActive"
	    // exception 
	    throw new IsActive();
	}
	try {
	    reg_implementation(implDefNew); // now add the Impl 
	} catch (DuplicateEntry de) {
	    // should have been removed from the above operation...
	    throw new INTERNAL(de.toString());
	}
    }

    //
    //  destroy_on_unregister()
    //  destroy_on_unregister(boolean d)
    //	
    //	Extension functions to the OAD specification.  These set the value of whether
    //	the registered implementations are to be destroyed on unregistration, or
    //  restoration thereof
    //
    public void destroy_on_unregister(boolean destroy)
    {
	// The flag is kept in the factory, so a later SetFactory resets it to the startup value.
	_forwarderFact.destroy_on_removal(destroy);
    }
    public boolean destroy_on_unregister() 
    {
	return _forwarderFact.destroy_on_removal();
    }

    /**
     * Unregister all implementations with the OAD
     */
    public void unregister_all() {
	if (_readonly)
	    throw new NO_PERMISSION("Unregistrations are disallowed when OAD is in user mode");
	/** purge all implementations **/

        synchronized (_impldefs) {
            try {
                Enumeration imps = _impldefs.elements();
                // elements are the per-repository-ID tables of forwarders
                while (imps.hasMoreElements()) {
                    Enumeration accessors = ((Hashtable) imps.nextElement()).
                        elements();
                    _deactivateForwarders(accessors);
                }
            } catch (java.util.NoSuchElementException e) {
                throw new INTERNAL(e.toString());
            }
            
            // clean the table
            _impldefs.clear();
            
            // update the Repository
            if (_repository != null)
                _repository.UpdateRepository(allImpls());
        }
        if (Verbose()) {
	    System.out.println("Unregistered all implementations");
	}
    }

    
    //
    // Implementation of the get_status function.  Retrieves the implementation status for a
    // single Forwarder
    //
    public ImplementationStatus get_status(String repository_id, 
					  String object_name)
	throws NotRegistered
    {
	return _getForwarder(repository_id,
			     object_name).status();
    }

    //
    // Implementation of the get_status function.  Retrieves the implementation status for a
    // a certain repository id.
    //
    public ImplementationStatus [] get_status_interface(String repository_id) 
        throws NotRegistered 
    {
	ImplementationStatus [] result = null;
	// For the wildcard "*" no lookup is done and null is returned, not an empty array.
	if (!repository_id.equals("*")) {
	    Hashtable objectNames = 
                                _implsForRepid(repository_id);
	    Enumeration imps;
	    int i;
	    // The array size and the enumeration are taken under the table lock, but the status calls
	    // run outside it. If the table grows in between, the array overflows and INTERNAL is
	    // thrown.
	    synchronized (objectNames) {
		result = new ImplementationStatus [objectNames.size()];
                
		imps = objectNames.elements();
		i = 0;
	    }
	    while (imps.hasMoreElements()) {
		try {
		    result[i++] = ((Forwarder)imps.nextElement()).status();
		} catch (java.lang.ArrayIndexOutOfBoundsException e) {
		    throw new INTERNAL(e.toString());
		} catch (java.util.NoSuchElementException e) {
		    throw new INTERNAL(e.toString());
		}
	    }
	}
	return result;
    }

    //
    // Implementation of the get_status_all function.
    //
    public ImplementationStatus [] get_status_all() {
	// Forwarders are collected first and their status is queried afterwards.
	Enumeration a, b;
	// compile a Vector out of the forwarder set
	Vector allVec = new Vector();
	try {
	    a = _impldefs.elements();
	    while (a.hasMoreElements()) {
		b = ((Hashtable)a.nextElement()).elements();
		while (b.hasMoreElements())
		    allVec.addElement(b.nextElement());
	    }
	} catch (java.util.NoSuchElementException e) {
	    throw new INTERNAL(e.toString());
	}

	// copy the forwarders
	ImplementationStatus [] isa =
            new ImplementationStatus[allVec.size()];
	try {
	    for (int i = 0; i < allVec.size(); i++) {
		isa[i] = ((Forwarder)allVec.elementAt(i)).status();
	    }
	} catch (java.lang.ArrayIndexOutOfBoundsException e) {
	    throw new INTERNAL(e.toString());
	}

	return isa;
    }

    //
    // Implementation of the verify_registration function.  Retrieves the value of the
    // _verify_registration flag.
    //
    public boolean verify_registration()
    {
	return _verify_registration;
    }

    //
    // Implementation of the lookup_interface function.  Prefers an active
    // shared server registered for the repository id.
    //
    public org.omg.CORBA.Object lookup_interface(String repository_id,
                                                 int timeout) 
        throws NotRegistered, FailedToExecute, 
               NotResponding, Busy
    {
	// Stops at the first active SHARED_SERVER forwarder. If none is active, acc is left as the
	// last forwarder enumerated, whatever its policy. An empty table leaves acc null and yields
	// NotRegistered.
	Hashtable ht = _implsForRepid(repository_id);

	Enumeration e = ht.elements();
	Forwarder acc = null;
	while (e.hasMoreElements()) {
	    try {
                acc = (Forwarder)e.nextElement();
                if (acc.registration_info().activation_policy ==
                    Policy.SHARED_SERVER &&
                    acc.isActive())
                    break;
            } catch (java.util.NoSuchElementException ee) {
                throw new INTERNAL(ee.toString());
            }
	}
	if (acc == null)
	    throw new NotRegistered();

	return acc.getObject(repository_id, null);
    }

    //
    // Implementation of the lookup_service_implementation function.  Retrieves the
    // requested service for the repository id and the object name and object ID.
    //
    public org.omg.CORBA.Object lookup_service_implementation(
                                                          String repository_id,
                                                          String object_name,
                                                          int timeout,
                                                          byte [] id) 
        throws NotRegistered, FailedToExecute,
        NotResponding, Busy
    {
	return _getForwarder(repository_id, object_name).
            getObjectWithId(repository_id, 
                            object_name, id);
    }

    //
    // Implementation of the lookup_implementation function.  Retrieves the object
    // associated with the given repository id and object name through its forwarder
    //
    public org.omg.CORBA.Object lookup_implementation(String repository_id, 
						      String object_name, 
						      int timeout) 
	throws NotRegistered, FailedToExecute, NotResponding, Busy {
	return _getForwarder(repository_id, 
			     object_name).getObject(repository_id, object_name);
    }

    //
    // Implementation of the BOA_activate_obj function.  Activates the given Java object
    // for the associated forwarder.  Returns back to the process which has registered
    // itself with the OAD the CreationImplDef for the associated ORB object
    //
    public CreationImplDef boa_activate_obj(org.omg.CORBA.Object obj, 
					    String repository_id,
					    int timeout) 
	throws NotRegistered {
	try {
	    // a Forwarder itself must not be registered
	    if (obj instanceof Forwarder) {
		if (Verbose()) {
		    System.out.println("Registration of forwarder ["+obj+
				       ";"+repository_id+"]");
		}
		throw new NotRegistered();
	    }
	    
	    // This cast requires the broker's own object type, and other Object implementations fail
	    // with ClassCastException.
	    String oname = ((com.mivotro.vbroker.CORBA.Object)obj)._object_name();
	    Forwarder f = _getForwarder(repository_id, oname);
	    f.setObject(timeout, obj);
	    return f.registration_info();
	} catch (RuntimeException e) {
	    throw e;
	}
    }

    //
    // Implementation of the BOA_deactivate_obj function.  Deactivates the given Java
    // object
    //
    public void boa_deactivate_obj(org.omg.CORBA.Object obj, String repository_id,
				   int timeout)
	throws NotRegistered {
	String object_name = ((com.mivotro.vbroker.CORBA.Object)obj)._object_name();
	Forwarder activator = _getForwarder(repository_id, object_name);
	// it should've been registered previously
	activator.removeChild(timeout, obj); // remove the child object
    }


    /**
     * Various helper functions to the Implementation
     */
    boolean quoteSpaces() {return _quote_spaces;}
    int Timeout() { return _timeout; }
    boolean Verbose() { return _verbose; }
    
    //
    // Parse the arguments
    //
    private boolean _parseArgs(String [] args)
    {
	int i = 0;
	try {
	    // Options are matched by prefix, so order matters: "-version" must be tested before "-v",
	    // and "-help" before "-h". Any argument starting with "-t", "-f" or "-p" takes the next
	    // argument as its value, so "-timeout 30", "-filename x" and "-path d" all work. A
	    // non-numeric timeout throws NumberFormatException, which is not caught here.
	    while (i < args.length) {
		if (args[i].startsWith("-version")) {
		    PrintVersion.main(args);
		    System.exit(0);
		} else if (args[i].startsWith("-readonly")) {
		    _readonly = true;
		} else if (args[i].startsWith("-v")) {
		    _verbose = true;
		} else if (args[i].startsWith("-t")) {
		    i++;
		    _timeout = Integer.parseInt(args[i]);
		} else if (args[i].startsWith("-f")) {
		    i++;
		    _rep_filename = args[i];
		} else if (args[i].startsWith("-p")) {
		    i++;
		    _rep_path = args[i];
		} else if (args[i].startsWith("-k")) {
		    _kill_on_unregister = true;
		} else if (args[i].startsWith("-no_verify")) {
		    _verify_registration = false;
		} else if (args[i].startsWith("-IOR")) {
		    _ior_file = new String(args[++i]);
		} else if (args[i].startsWith("-help") ||
			   args[i].startsWith("-?") ||
			   args[i].startsWith("-usage") ||
			   args[i].startsWith("-h")) {
		    return false;
		} else {
		    System.out.println("Invalid argument '" + args[i] + "'");
		    return false;
		}
		i++;
	    }
	} catch (ArrayIndexOutOfBoundsException e) {
	    // The failed read happened at the already-incremented index, so stepping back names the
	    // flag that lacked a value. For example, with args {"-t"}, i becomes 1, args[1] throws,
	    // and --i prints "-t".
	    System.out.println("Missing value for argument: " + args[--i]);
	    return false;
	}

	return true;
    }
    
    //
    // Print out the usage message
    //
    static void _printUsage()
    {
	System.out.println("Usage: oad [<driver options>] [<oad options>]");
	System.out.println("");
	System.out.println("where <oad options> include:");
	System.out.println("  -h|-help|-usage|-?       Prints usage information");
	System.out.println("  -verbose                 Verbose mode prints debug information to console");
	System.out.println("  -version                 Prints version information");
	System.out.println("  -path <directory name>   Directory for storing implementation repository");
	System.out.println("  -filename <rep filename> Filename for implementation repository");
	System.out.println("  -readonly                Put the OAD into readonly mode. In readonly");
	System.out.println("                           mode, the OAD will not accept any addition,");
	System.out.println("                           modification or removal of registrations");
	System.out.println("  -timeout <integer>       Wait for 'integer' number of seconds for a");
	System.out.println("                           spawned server to activate the required");
	System.out.println("                           object before killing the server and throwing");
	System.out.println("                           CORBA::NO_RESPONSE.  Default timeout is 20 seconds.");
	System.out.println("                           A value of 0 forces OAD to wait without a timeout.");
	System.out.println("  -kill                    Kill spawned servers on unregistration");
	System.out.println("  -IOR <IOR filename>      Filename for OAD's stringified IOR");
	System.out.println("  -no_verify               Turns off check for validity of registrations\n");
	
        DriverUsage.printUsage("oad");
    }
    

    //
    // Code to get the Hashtable used for manipulating Forwarders
    //
    Hashtable _implsForRepid(String repid) throws NotRegistered {
	// Every key in _impldefs is in "IDL:...:1.0" form, so scoped names and plain repository ids
	// both resolve to the same table.
	if (!repid.startsWith("IDL:")) {
	    repid = StringToRepId(repid);
	}
	
	if (Verbose()) {
	    System.out.println( "Looking up repository ID=" + repid );
	}
	
	Object tab = _impldefs.get(repid);
	if (tab == null) 
	    throw new NotRegistered();
	else if (!(tab instanceof Hashtable))
	    throw new INTERNAL("Found object: " + tab+ 
			       " instead of hashtable for "+
			       "repository ID: "+repid);

	return (Hashtable)tab;
    }

    //
    // Code to convert a string to a repository id
    //
    private String StringToRepId (String str) {
	if (str.startsWith("IDL:"))
	    return str;

	// Turns a scoped name into a repository id. For example, "Bank::Account" yields the tokens
	// "Bank" and "Account", which become "IDL:Bank/Account:1.0". The wildcard "*" becomes
	// "IDL:*:1.0".
	StringBuffer result = new StringBuffer();
	StringTokenizer tokens = new StringTokenizer(str, ":");
	while (tokens.hasMoreTokens() ) {
	    String tok = tokens.nextToken();
	    if (tok.length() > 0) {
		if (result.length() > 0)
		    result.append("/");
		result.append(tok);
	    }
	}
	result.insert(0, "IDL:");
	result.append(":1.0");
	if (Verbose())
	    System.out.println("Converted {" + str + "} ===> {"
			     + result.toString()+"}");
	return result.toString();
    }


    //
    // Code to get the Forwarder given the object name and the hashtable
    // 
    Forwarder _fwdForObjectName(Hashtable objectNames, String object_name)
	throws NotRegistered
    {
	if (Verbose()) {
	    System.out.println("Looking up object name "+object_name);
	}

	// The exact name is tried first. Only if that misses and the name contains "//" is the lookup
	// retried with the collapsed name.
	Object fwd = objectNames.get(object_name);
	if (fwd == null) {
	    // check for "//"s
	    if (object_name.indexOf("//") != -1) {
		fwd = objectNames.get(stripEscapeChars(object_name));
	    }
	    if (fwd == null) {
		throw new NotRegistered();
	    }
	}
	if (!(fwd instanceof Forwarder))
	    throw new INTERNAL("Found object: "+fwd+
			       " instead of Forwarder for"+
			       " object_name: "+object_name);
	    
	return (Forwarder)fwd;
    }

    //
    // Code to strip the escape characters from an object name: every "//"
    // is collapsed to a single "/".
    //
    private String stripEscapeChars (String str) {
	String substr1, substr2;
	int a = 0, b = 0;

	// Each "//" is collapsed to one "/", and the search resumes just after the inserted slash, so
	// pairs are consumed without overlap. For example, "x//y" becomes "x/y" and "a////b" becomes
	// "a//b".
	while( (a = str.indexOf("//", b)) != -1 ) {
	    substr1 = str.substring(0, a);
	    substr2 = str.substring(a+2, str.length());
	    str = substr1 + "/" + substr2;
	    b = a + 1;
	}
	if (Verbose()) {
	    System.out.println("Trying modified object name "+str);
	}

	return str;
    }


    //
    // Code to search the impldefs Hashtable of Hashtables for a Forwarder.
    //
    private Forwarder _getForwarder(String repository_id, 
				    String object_name) 
	throws NotRegistered {
	return _fwdForObjectName(_implsForRepid(repository_id), object_name);
    }
    
    //
    // Code to add this forwarder to the impldefs Hashtable.  _registerImpl adds
    // a new Forwarder to a repository id Hashtable and/or an item in the
    // _impldefs.
    //
    private Forwarder _registerImpl(CreationImplDef id, boolean updateRep, ObjectHolder holder)
	throws InvalidPath, DuplicateEntry
    {
	Hashtable implReps = null;
	Forwarder fwd = null;

	// "*" and ordinary ids are both stored under their normalized key, and a new per-id table is
	// created on first use.
	synchronized (id) {
	    if (id.repository_id.equals("*")) {
		String strippedId = StringToRepId(id.repository_id);
		// unique Forwarder preserved for each object name
		try {
		    implReps = _implsForRepid(strippedId);
		} catch (NotRegistered nr) {
		    implReps = new Hashtable();
		    _impldefs.put(strippedId, implReps);
		}
	    } else {
		try {
		    implReps = _implsForRepid(id.repository_id);
		} catch (NotRegistered nr) {
		    implReps = new Hashtable();
		    _impldefs.put(StringToRepId(id.repository_id), implReps);
		}
	    }
	}

	synchronized (implReps) {
	    try {
		// A successful lookup means the name is already registered. NotRegistered is the normal
		// path into creating a new Forwarder. Because the lookup also tries the collapsed "//"
		// form, a name that matches after collapsing also counts as a duplicate.
		_fwdForObjectName(implReps, id.object_name);
		throw new DuplicateEntry();
	    } catch (NotRegistered nr) {
		// create the Forwarder
		fwd = _forwarderFact.createForwarder(id);
		try {
		    // An already active servant is not an error here.
		    _rootPoa.activate_object((Servant)fwd);
		} catch (org.omg.PortableServer.POAPackage.WrongPolicy wp) {
		    throw new INTERNAL(wp.toString());
		} catch (org.omg.PortableServer.POAPackage.ServantAlreadyActive sa) {
		    // already active: nothing to do
		} 
		
		// The raw object name is the key, not its collapsed form.
		implReps.put(id.object_name, fwd);
	    }
	}

        byte [] id_bytes = null;

        org.omg.CORBA.Object obj = null;
        ObjectId oid = null;
        IORValue ior = null;
        // Wildcard registrations are published as a ServiceId with an empty id, and others as a
        // PersistentId. In both cases the key bytes are the object name.
        if (id.repository_id.equals("*")) {
            byte[] no_id = new String("").getBytes();
            oid = new com.mivotro.vbroker.orb.ServiceId(_orb, id.object_name,
                                                        no_id);
            id_bytes = id.object_name.getBytes();
        } else {
            id_bytes = id.object_name.getBytes();
            oid = new com.mivotro.vbroker.orb.PersistentId(_orb, 
                                                           id.repository_id, 
                                                           id.object_name,
                                                           id.repository_id);
        }

        ior = ((POAImpl)_rootPoa).buildIOR(id.repository_id, oid, false);
        obj = _orb.iorToObject(ior);
        												
        if (_verbose) {
            System.err.println("Created and registering IOR");
            System.err.println(ior.prettyPrint());	
        }

        if (getDS() != null) {
            getDS().
                registerReference(id_bytes, 
                                                id.repository_id, 
                                                obj, 
                                                ior,
                                                true);
        }
    		
        // Runs after the forwarder is in the table and the reference is published. Name service
        // failures are only printed and do not undo the registration.
        regWithNameService(obj, id);

	if (holder != null) 
	    holder.value = obj;

	// update the Implementation Repository with new data
	if (updateRep && _repository != null) {
	    _repository.UpdateRepository(allImpls());
	}

	if (Verbose()) {
	    System.out.println("New registration with OAD:\n"+
			       OADaccessor.PrintImpl(id));
	}
	
	return fwd;
    }

    //
    // Code to remove all the children from Forwarders.  Activators should
    // be told to clean up all their children.
    //
    private void _deactivateForwarders(Enumeration forwarders) {
	// transfer the data, one at a time
	while (forwarders.hasMoreElements())
	    _deactivateForwarder((Forwarder)forwarders.nextElement());
    }

    //
    // Code to remove all the children from a single forwarder.
    //
    private void _deactivateForwarder(Forwarder fop) {
	// removal of all children from activators
	fop.removeChildren();
    }

    
    //
    // Code to remove implementation from the impldefs Hashtable.  _removeImplementation
    // removes the Forwarder from the repository id Hashtable and/or the entry in
    // impldefs list.
    //
    private boolean _removeImplementation(String repository_id, 
					  String object_name, 
					  boolean checkActive) 
	throws NotRegistered
    {
	boolean serviceIdRep = false;
	// if it was a service implementation, we need to handle it differently
	// in the ImplRep so we mark it accordingly
	if (repository_id.equals("*"))
	    serviceIdRep = true;
	    
	// modify tables to accomodate removal
	final Hashtable implReps = _implsForRepid(repository_id);
	Forwarder fop = _fwdForObjectName(implReps, object_name);

	// With checkActive set, an active implementation is left in place and false is returned.
	if (checkActive && fop.isActive()) {
	    // currently active...don't want to remove.
	    return false;
	}

	implReps.remove(object_name);
	// now we can destroy all the activator objects
	// of the forwarder
	_deactivateForwarder(fop);

	// Dropping the emptied per-id table makes later lookups for this id report NotRegistered and
	// keeps allImpls from visiting it.
	if (implReps.isEmpty())
	    _impldefs.remove(StringToRepId(repository_id));
	// implementation modifications are done

	// update the Implementation Repository
	// with the changes...
	if (_repository != null)
	    _repository.UpdateRepository(allImpls());

	// Destroy the ORB objects
        try {
            org.omg.CORBA.Object obj = null;
            IORValue ior = null;	
            ObjectId oid = null;
            // Builds the same reference shape as at registration, a ServiceId for "*" and a
            // PersistentId otherwise, so the agent can match the entry being unregistered.
            // Failures here are only printed in verbose mode. The table and the repository file
            // have already been updated.
            if (serviceIdRep) {
                // tell the ImplRep that this is a service_id
                if (getDS() != null) {
                    oid = 
                        new com.mivotro.vbroker.orb.ServiceId(_orb,
                                                              object_name,
                                                              new byte[0]);
                    ior = ((POAImpl)_rootPoa).buildIOR("*", oid, false);    
                    obj = _orb.iorToObject(ior);
                
                    getDS().unRegisterReference(object_name.getBytes(),
                                                "*", obj, ior);
                }
            } else {
                byte [] id_bytes = object_name.getBytes();
                oid = new
                    com.mivotro.vbroker.orb.PersistentId(_orb, 
                                                         repository_id,
                                                         object_name,
                                                         repository_id);
                ior = ((POAImpl)_rootPoa).buildIOR(repository_id, 
                                                   oid, false);
                
                obj = _orb.iorToObject(ior);
                
                if (_verbose) {
                    System.err.println("Unregistering IOR from osagent");
                    System.err.println(ior.prettyPrint());	
                }
                
                if (getDS() != null) {
                    getDS().unRegisterReference(id_bytes, 
                                                repository_id, obj, 
                                                ior);
                }
            }
        } catch (java.lang.Exception re) {
            if (_verbose)
                re.printStackTrace();
        }

	if (Verbose()) {
	    System.out.println("Unregistered implementation from OAD for "+
			       "repository ID: " + repository_id +
			       "; object name: " + object_name);
	}
	// we've successfully removed this implementation
	return true;
    }

    //
    // Code to build up all the implementation definitions for output to the Repository
    //
    private Vector allImpls() {
	// build up an array of all the implementations
	Enumeration a, b;
	// The order follows Hashtable enumeration and is not stable between runs.
	Vector allVec = new Vector();
	try {
	    a = _impldefs.elements();
	    while (a.hasMoreElements()) {
		b = ((Hashtable)a.nextElement()).elements();
		while (b.hasMoreElements())
		    allVec.addElement(((Forwarder)b.nextElement()).registration_info());
	    }
	} catch (java.util.NoSuchElementException e) {
	    throw new INTERNAL(e.toString());
	}

	return allVec;
    }

    public String ior_file() {
	return _ior_file;
    }

    /**
     * Generate a command used to start an implementation def
     */
    public String generated_command(CreationImplDef id) {
	Forwarder f = null;
	try {
	    // An existing ExecForwarder's own command takes precedence. Otherwise the command is built
	    // from the definition and joined with single spaces.
	    if ((f = _getForwarder(id.repository_id, id.object_name)) != null)
		if (f instanceof ExecForwarder) {
		    String command = ((ExecForwarder)f).getCommand();
		    if (command != null)
			return command;
		}
	} catch (NotRegistered nr) {
	}
	
	// create a new Command string
	String[] command = ExecForwarder.getCommand(_orb, _this(_orb), id);

	String result = new String(command[0]);
	for (int i=1; i < command.length; i++) {
	    result += " "+command[i];
	}
	return result;
    }
	
    /**
     * Generate a environment for an implementation definition
     */
    public String generated_environment(CreationImplDef id) {
	String [] envp = ExecForwarder.getEnv(_orb, id);
	String env = new String();
	for (int i=0; i < envp.length; i++) {
	    env += "\tenv["+i+"]="+envp[i]+"\n";
	}
	return env;
    }

    /**
     * access the internal Impl Rep names
     */
    String default_repository_name() { return _rep_filename; }
    String default_repository_path() { return _rep_path; }

    
    private void regWithNameService(org.omg.CORBA.Object obj, CreationImplDef impl_def)
	throws InvalidPath {
	
	String serv_ref = null;

        //
	// if a CosName env. entry is set, bind the object under
	// that name in the Name Service
	//
	for(int i = 0; i < impl_def.env.length; i++) {
	    // The last env entry starting with "CosName" wins, and its value is the text after the
	    // first "=". For example, "CosName=Bank/Acct" binds "Bank/Acct". An entry with no "="
	    // gives the whole string, since indexOf returns -1.
	    if (impl_def.env[i].startsWith("CosName"))
		serv_ref = impl_def.env[i].substring(impl_def.env[i].indexOf("=")+1); 
	}

	if(serv_ref == null)
	    return;
	
	org.omg.CORBA.Object tmp = null;
	try {
	    // Without a resolvable name service the registration still succeeds. Only the binding is
	    // skipped.
	    tmp = _orb.resolve_initial_references("NameService");	
	} catch(InvalidName ie) {
	    System.err.println("**Failed to contact name service. " +
			       "OAD will not register object with " +
			       "the Name Service");
	    return;
	}
	org.omg.CosNaming.NamingContextExt cxt =  
	    org.omg.CosNaming.NamingContextExtHelper.narrow(tmp);

	try {
	    cxt.rebind(NamingUtil.to_name(serv_ref), obj);
	} catch(NotFound nf) {
	    System.err.println("**Could not bind to name "
			       + serv_ref + "[" + nf + "]" );	
	} catch(org.omg.CosNaming.NamingContextPackage.InvalidName 
		inv) {
	    System.err.println("**Could not bind to name "
			       + serv_ref + "[" + inv + "]" );		
	} catch(CannotProceed cp) {
	    System.err.println("**Could not bind to name "
			       + serv_ref + "[" + cp + "]" );			
	}
    }
    
    /**
     * parse a name seperated by "/" into a vector of strings
     */
    private Vector parseName (String name) {
	// For example, "a/b/c" gives [a, b, c], "a/" gives [a, ""], and a name with no slash gives a
	// one-element vector.
	int i;
	Vector result = new Vector();
	while ( (i = name.indexOf("/", 0)) != -1) {
	    result.addElement(name.substring(0, i));
	    name = name.substring(i+1, name.length());
	}
	result.addElement(name);
	
	return result;
    }

    /**
     * The lookup result is cached once found. If the service is absent or of another type, null is
     * returned and the lookup is retried on every call.
     */
    private DSUser getDS() {
        if (_ds == null) {
            try {
	        _ds = (DSUser)_orb.resolve_initial_references
		    ("DistributedService");
            } catch (java.lang.ClassCastException cce) {
                // ignored
            } catch (org.omg.CORBA.ORBPackage.InvalidName err) {
                // it's ok not to have DS here
            }   
        } 
        return _ds;
    }

    /**
     * Rereads the repository file and republishes every entry through _reRegisterImpl.
     */
    public void refreshAgentImplInfo()
    {
        if (_verbose) {
            System.err.println("Re-registering impl rep with OSAgent");
        }

        // refresh the osagent with current
        // implementation repository info
        SetRepository(true);
    }

    /**
     * Republishes the reference exactly as _registerImpl does, but leaves _impldefs, the POA and
     * the repository file untouched. It is used when the agent must be refreshed.
     */
    private void _reRegisterImpl(CreationImplDef id,
                                 boolean updateRep,
                                 ObjectHolder holder)
	throws InvalidPath, DuplicateEntry {
        byte [] id_bytes = null;

        org.omg.CORBA.Object wstrObj = null;
        ObjectId oid = null;
        IORValue ior = null;
        if (id.repository_id.equals("*")) {
            byte[] no_id = new String("").getBytes();
            oid = new com.mivotro.vbroker.orb.ServiceId(_orb, id.object_name,
                                                        no_id);
            id_bytes = id.object_name.getBytes();
        } else {
            id_bytes = id.object_name.getBytes();
            oid = new com.mivotro.vbroker.orb.PersistentId(_orb, 
                                                           id.repository_id, 
                                                           id.object_name,
                                                           id.repository_id);
        }

        ior = ((POAImpl)_rootPoa).buildIOR(id.repository_id, oid, false);
        wstrObj = _orb.iorToObject(ior);
												
        if (_verbose) {
            System.err.println("Created and registering IOR");
            System.err.println(ior.prettyPrint());	
        }
        
        if (getDS() != null) {
            getDS().registerReference(id_bytes, id.repository_id, wstrObj, ior,
                                      true);
        }
    }    


}
