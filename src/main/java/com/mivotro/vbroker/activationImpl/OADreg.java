/*
 * Implements "oadutil reg". CheckParams adds two requirements to the inherited validation: an
 * object name and an executable path. Execute then passes the parsed ImplDef() to the OAD's
 * reg_implementation. Each failure the OAD can raise becomes a specific message, reported through
 * Error, through a usage printout with exit status 1, or as a plain printed message. Stack traces
 * appear only when verbose.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.DuplicateEntry;
import com.mivotro.vbroker.Activation.InvalidPath;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.SystemException;

public class OADreg extends OADaccessor {

    public OADreg(ORB orb, String[] argv)
    {
        super(orb, argv);
    }

    protected String ProgramName()
    {
	return "oadutil reg";
    }

    protected boolean CheckParams(CreationImplDef args)
    {
	// Inherited checks run first, and a failure there rejects the arguments before the
	// registration-specific checks below.
	if(!super.CheckParams(args))
	    return false; 
	
	if(args.object_name == null || args.object_name.equals("")) {
	    System.out.println("Registration requires an Object Name to be specified");
	    return false;
	}

	// An empty path_name is read as neither -java nor -cpp having been given.
	if(args.path_name == null || args.path_name.equals("")) {
	    System.out.println("Registration requires either -java or -cpp");
	    return false;
	}
	return true;
    }

    protected String RequiredUsage()
    {
	return "  -i interface_name -o object name or\n" +
	    "  -r repository_id  -o object_name\n" +
	    "       Specifies the IDL interface name (or Repository ID) and instance name\n" +
	    "  or\n" +
	    "  -s service_name (for registering Service Activators) or\n" +
	    "  -poa poa_name (for POA)\n" +
	    "  -cpp filename_to_execute | -java full_classname\n" +
	    "     Specifies full path for executable, which must create and register an\n" +
	    "     object that matches the -o/-r/-s args.  Applications registered with\n" +
	    "     '-cpp' should be stand-alone executables.  Classes registered with\n" +
	    "     '-java' will be executed with the command 'vbj full_classname'\n";
    }

    protected String OptionalUsage()
    {
	return super.OptionalUsage() +
	    "  -cos_name CosName   Specifies the CosName to bind this registration to\n" + 
	    "                      NOTE: This does not work with service or poa registrations\n" +
	    "  -d referenceData    Specifies reference data passed to spawned executable\n" +
	    "  -a arg1 -a arg2...  Specifies command-line arguments for spawned executable\n" +
	    "  -e env1 -e env2...  Specifies environment variables for spawned executable\n" +
	    "                      NOTE: System settings will not be passed when using this\n" +
	    "                      option, and must be explicitly defined\n" +
	    "  -p {shared | unshared} (default: shared)\n" +
	    "                        Specifies the activation policy of spawned objects\n";
    }

    private void RegisterImpl(CreationImplDef impl)
    {

	try {
	    oad().reg_implementation(impl);
	    // Printed only after reg_implementation returns without an exception.
	    System.out.println("Completed registration of " + PrintImpl(impl) + "for OAD on host " + OADhost());

	} catch (DuplicateEntry  de) {
	    if(Verbose())
		de.printStackTrace();
	    Error("Entry already exists in oad at (" + OADhost() + ") for: \n"
	       +  "repository_id     =   " + impl.repository_id + "\n"
	       +  "object_name       =   " + impl.object_name + "\n" 
	       );

	} catch (InvalidPath ip) {
	    // The inner try catches a SystemException raised while building the InvalidPath message,
	    // so the failure is still reported through Error.
	    try {
		if(Verbose())
		    ip.printStackTrace();
		String whatInvalid = null;
		
		// With an empty path_name the failing target is taken to be the Java class in args[0];
		// otherwise the executable path itself is reported.
		if(impl.path_name.equals(""))
		    whatInvalid = "Class \'" + impl.args[0] + "\'";
		else
		    whatInvalid = "Executable path \'" + impl.path_name + "\'";
		
		Error(whatInvalid + " invalid for OAD on host \'" + OADhost() + "\'");
	    } catch (SystemException se) {	    
		if(Verbose())
		    ip.printStackTrace();
		Error("Failed to obtain path_name of implementation: " + se);
	    }
	} catch (BAD_PARAM badparam) {
	    System.out.println("\nInvalid parameter specified to registration\n");
	    if(Verbose())
		badparam.printStackTrace();
	    // Bad parameters show the full usage text and end the program with status 1.
	    printUsageAndExit(1);
	} catch (NO_PERMISSION no_perm) {
	    // A read-only OAD rejects the call with NO_PERMISSION; this path only prints advice,
	    // without calling Error or exiting.
	    System.out.println("\nCannot register or modify implementations on an OAD running in readonly mode");
	    System.out.println("Restart the OAD in read-write mode, before registering implementations");
	} catch (SystemException ex) {
	    // This general catch must come last: BAD_PARAM and NO_PERMISSION are subclasses of
	    // SystemException, and Java rejects a subclass catch placed after its superclass.
	    if(Verbose()) 
		ex.printStackTrace();
	    Error("Unexpected SystemException " + ex);
	}
    }

    protected void Execute()
    {
	RegisterImpl(ImplDef());
    }
}
