/*
 * Implements the "oadutil list" subcommand. After argument parsing fills ImplDef(),
 * listImplementations picks one of three OAD queries based on which of repository_id and
 * object_name are set. It then prints each returned implementation and, with -full, every object
 * status under it. The only state of its own is the -full flag: ReadAdditionalArgs sets it and the
 * printing loop reads it, so arguments must be read before Execute runs.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.ImplementationStatus;
import com.mivotro.vbroker.Activation.NotRegistered;
import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.Activation.ObjectStatus;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.orb.ORB;

public class OADlist extends OADaccessor {
    /**
     * Set only by ReadAdditionalArgs on -full; while false, only the implementation definitions
     * are printed, never the per-object status records.
     */
    private boolean _printFullInfo;
    public OADlist(ORB orb, String[] argv) 
    {
	super(orb, argv);
    }

    protected String ProgramName()
    {
	return "oadutil list";
    }

    protected boolean CheckParams(CreationImplDef args)
    {
	// Accepts every argument combination, because an empty repository id simply lists everything.
	return true;
    }

    protected String OptionalUsage()
    {
	return super.OptionalUsage() +
	    "  -full               list all status information for each implementation" +
	    "\n";
    }

    protected void printUsageAndExit(int rc)
    {
	System.out.println("Usage: " + ProgramName() + " [<driver options>] [<options>]\n\n" +
			   "where options include:\n" +
			   RequiredUsage() + "\n" +
			   OptionalUsage());

	System.exit(rc);
    }

    protected boolean ReadAdditionalArgs(String param)
    {
	// Returns true only for the exact string -full; any other string leaves the flag untouched and
	// yields false.
	boolean retval = false;
	
	if(param.equals("-full")) {
	    _printFullInfo = true;
	    retval = true;
	}

	return retval;
    }

    private void listImplementations()
    {
	NotRegistered nr_ex = null;
	ImplementationStatus[] impls = null;
	OAD oad = oad();

	if(oad == null)
	    System.exit(1);
	
	try {

	    // Query choice: no repository id lists every implementation; a repository id alone lists
	    // all instances of that interface; both together fetch one record, wrapped in a
	    // one-element array so the printing loop handles all three cases alike.
	    if(ImplDef().repository_id == null || ImplDef().repository_id.equals("")) 
		impls = oad.get_status_all();
	    else if(ImplDef().object_name == null || ImplDef().object_name.equals("")) 
		impls = oad.get_status_interface(ImplDef().repository_id);
	    else {
		impls = new ImplementationStatus[1];
		impls[0] = oad.get_status(ImplDef().repository_id, ImplDef().object_name);
	    }

	}catch(NotRegistered nre) {
	    // Every NotRegistered ends the program with status 1, so impls is never null once the loop
	    // below is reached.
	    nr_ex = nre;
	    System.out.println("OAD has no entry for\n\tRepositoryId = " + ImplDef().repository_id + "\n" + "\tinstance = "+ImplDef().object_name);
	    if(Verbose())
		nr_ex.printStackTrace();
	    System.exit(1);
	}

	System.out.println(ProgramName()+":  located " +impls.length + " record(s)");
	for (int impl_count = 0; impl_count< impls.length; impl_count++) {
	    System.out.println();
	    System.out.println("Implementation #" + (impl_count + 1 ) + ":");
	    System.out.println("-------------------");
	    System.out.println(PrintImpl(impls[impl_count].impl));

	    if(_printFullInfo) {
		ObjectStatus statuses[] = impls[impl_count].status;

		// An implementation with no active objects skips its status section and, through continue,
		// also the two trailing blank lines.
		if (statuses.length == 0) {

		    System.out.println("\tNothing active for this implementation");
		    continue;
		}

		System.out.println("\tObtained " + statuses.length + " status records:");
		
		for ( int status = 0; status < statuses.length; status++) {
		    System.out.println("");
		    System.out.println("\tRecord #" + (status + 1) + ":");
	
		    // Negative ids are printed as hex, e.g. -1 shows as ffffffff instead of -1;
		    // non-negative ids print in decimal.
		    if (statuses[status].unique_id < 0) {
			System.out.println("\tunique id = " + 
					   Integer.toHexString(statuses[status].unique_id ));
		    } else
			System.out.println("\tunique id = " + statuses[status].unique_id );
		    
		    System.out.print("\tactivation_state = ");
		    // Maps the enum's integer value to its name; any other value is echoed as invalid
		    // instead of throwing.
		    switch (statuses[status].activation_state.value()) {
		    case 0:
			System.out.println("ACTIVE");
			break;		
		    case 1:
			System.out.println("INACTIVE");
			break;		
		    case 2:
			System.out.println("WAITING_FOR_ACTIVATION");
			break;		
		    default:
			System.out.println("Invalid state(" + statuses[status].activation_state + ")");
			break;
		    }
		    System.out.println("\tobject Reference = [" +orb().object_to_string(statuses[status].objRef) + "]");
		}
	    } 	  /* if printFullInfo */
	    System.out.print("\n");
	    System.out.print("\n");
	} /* for each implementation */
    } /* listImplementations() */
 
    public void Execute()
    {
	listImplementations();
    }
}
