/*
 * Abstract base for command-line tools that describe an implementation and reach an OAD. The
 * constructor runs ReadArgs, which fills one lazily created CreationImplDef plus the OAD host and
 * verbose flag from argv, then validates it with CheckParams. Subclasses supply ProgramName and
 * Execute and may override CheckParams, ReadAdditionalArgs and the usage texts. The OAD reference
 * is bound on first call to oad(), from the vbroker.orb.activationIOR property if set, else by
 * host. Most parse and bind errors end the process through printUsageAndExit or Error rather than
 * throwing.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.Activation.OADHelper;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.Policy;
import com.mivotro.vbroker.orb.ORB;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.SystemException;

abstract
public class OADaccessor {

    private ORB _orb;
    private CreationImplDef _implDef;
    private String _oad_host;
    private boolean _verbose;
    private OAD _oad;

    /**
     * Created once with empty names, an empty id, SHARED_SERVER and empty args and env; ReadArgs
     * then assigns fields on this same object, so every later caller sees the parsed values.
     */
    protected CreationImplDef ImplDef() {
	if (_implDef == null) {
	    _implDef =
		new CreationImplDef(	"",
					"",
					new byte[0],
					"",
			                Policy.SHARED_SERVER,
					new String[0],
					new String[0]
		    );
	}
	return _implDef;
    }

    protected String OADhost() {
	return _oad_host;
    }

    protected boolean Verbose() {
	return _verbose;
    }

    // The OAD is bound lazily, on first use
    protected OAD oad() {
	// The result is cached, so the property lookup and bind happen only on the first successful
	// call.
	if (_oad == null) {
	    // first try to get the OAD via the vbroker.orb.activationIOR
	    // property; failover to OAD at _oad_host (or local OAD)
	    String oadIOR = _orb.getPropertyManager().getString(
			"vbroker.orb.activationIOR",
			null);
	    if (oadIOR != null) {
		try {
		    // A SystemException from the string or narrow is ignored and _oad stays null, so the
		    // host bind below is tried next.
		    _oad = OADHelper.narrow(_orb.string_to_object(oadIOR));
		}
		catch (SystemException e) { /* fail quietly */ }
	    }
	    if (_oad == null) {
		try {
		    // OADhost is the local host unless a -host style argument replaced it in ReadArgs.
		    _oad = OADHelper.bind(_orb, null, OADhost(), null);
		}
		catch (SystemException e) {
		    if (Verbose()) e.printStackTrace();
		    // Error exits with status 1, so a failed bind does not return here.
		    Error("Failed to bind to OAD");
		}
	    }
	}
	return _oad;
    }
    
    abstract protected String ProgramName();
    abstract protected void Execute();

    public String toString() {
	try {
	    String s1 = "CreationImplDef=" +
		"[" + "RepositoryId=" + ImplDef().repository_id +
		";" + "Instance=" + ImplDef().object_name +
		";" + "Path=" + ImplDef().path_name +
		";" + "Policy=" + ImplDef().activation_policy;
	    // Concatenating the arrays yields their default object form, not their elements; PrintImpl
	    // uses ArrayToString for readable contents.
	    String s2 = ";Arguments=" + ImplDef().args;
	    String s3 = ";Environment=" + ImplDef().env;

	    return s1 + s2 + s3 + "]" + ";OADhost=" + _oad_host + "; ";
	}
	catch (SystemException e) {
	    if (Verbose()) e.printStackTrace();
	    Error("Unexpected SystemException caught: " + e);
	}
	// Reached only when a SystemException was caught and Error returned.
	return null;
    }

    /** Checks that the needed parameters are specified; can override */
    protected boolean CheckParams(CreationImplDef impl) {
	// For -s and -poa ReadArgs stores "*" here, so those forms pass this check.
	if (impl.repository_id == null || impl.repository_id.equals("")) {
	    System.out.println("Repository ID (or IDL name) must be specified");
	    return false;
	}
	return true;
    }

    protected String RequiredUsage() {
	return "  -i interface_name [-o object name] or\n  -r repository_id " +
             " [-o object_name] or\n" +
             "  -s service_name (for service Activators)\n     " +
	    "Specifies the IDL interface name (or Repository ID) and instance " +
             "name\n"+
            "  -poa poa_name (for POA)\n";
    }

    protected String OptionalUsage() {
	return
	"  -h|-help|-usage|-?                  Prints usage information\n" +
	"  -host oad_hostname  Specifies hostname on which the remote OAD is " +
	"running\n" +
	"  -verbose            Verbose mode prints debugging information to " +
	"console\n" +
	"  -version            Prints version information for oadutil\n";
     }

    /** Hook for additional arguments; accepts every argument by default, can override */
    protected boolean ReadAdditionalArgs(String arg) {
	return true;
    }

    /**
     * Prints the program-prefixed message, in verbose mode also this object's toString, then exits
     * with status 1.
     */
    protected void Error(String message) {
	System.out.println(ProgramName() + ": " + message);
	if (Verbose()) System.out.println(this);
	System.exit(1);
    }

    public static String ArrayToString(String[] args) {
	int len;
	String s;
	// Example: {"a","b"} gives "(length=2)[a; b; ]"; null or an empty array gives "NONE".
	if (args == null || (len = args.length) == 0) {
	    s = "NONE";
	}
	else {
	    s = "(length=" + len + ")" + "[";
	    for (int i = 0; i < len; i++) {
		s += (args[i] + "; ");
	    }
	    s += "]";
	}
	return s;
    }

    public static String PolicyString(Policy p) {
	String s;
	// Value 0 maps to SHARED_SERVER and 1 to UNSHARED_SERVER; any other value gives the invalid
	// text.
	switch(p.value()) {
	default:		
	    s = "Invalid policy (" + p + ")";
	    break;
	    case 0: s = "SHARED_SERVER"; break;
	    case 1: s = "UNSHARED_SERVER"; break;
	}
	return s;
    } // public static String PolicyString(Policy p)

    public static String
    PrintImpl(CreationImplDef implDef) {
	try {
	    // The reference data uses the String(byte[], int) constructor with high byte 0, so each
	    // byte becomes one char.
	    String s1 = "repository_id     =   " + implDef.repository_id +
	           "\n" + "object_name       =   " + implDef.object_name +
	           "\n" + "reference data    =   " +
		    new String(implDef.id, 0) +
	           "\n"	+ "path_name         =   " + implDef.path_name +
	           "\n" + "activation_policy =   " + 
		    PolicyString(implDef.activation_policy) +
	           "\n" + "args              =   " +
		    ArrayToString(implDef.args) +
	           "\n" + "env               =   " +
		    ArrayToString(implDef.env) + "\n";
	    return s1;
	}
	catch (SystemException e) {
	    System.out.println("Unexpected SystemException:" + e);
	}
	return null;
    } // public static String PrintImpl(CreationImplDef implDef)

    /**
     * Example: args {"-o","my","obj","-p","x"} with index 1 returns "my obj" and leaves index at
     * 2, the last word taken, because the caller's loop increments next; index must be in range or
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static String getMultiWordArgument(String[] args, IntHolder index) {
	String s = new String(args[index.value++]);
	while (index.value < args.length) {
	    if (args[index.value].startsWith("-") == false) 
		s += " " + args[index.value++];
	    else break;
	}
	index.value--;
	return s;
    } // public static String getMultiWordArgument(String[] args, IntHolder)

    protected String NameString(CreationImplDef impl) {
	String s = "RepositoryId: " + impl.repository_id;
	if (impl.object_name != null && !impl.object_name.equals(""))
	    s += ", Object: " + impl.object_name;
	return s;
    }

    /**
     * Example: "Foo::Bar" splits on colons into Foo and Bar and becomes "IDL:Foo/Bar:1.0"; input
     * already starting with "IDL:" is returned unchanged.
     */
    public String StringToRepId(String arg) {
	if (arg.startsWith("IDL:")) {
	    return arg;
	}
	String trunc = new String();
	StringTokenizer st = new StringTokenizer(arg, ":");
	while (st.hasMoreTokens()) {
	    String tok = st.nextToken();
	    if (tok.length() > 0) {
		if (trunc.length() > 0)
		    trunc = trunc.concat("/");
		trunc = trunc.concat(tok);
	    }
	}
	String joined = "IDL:" + trunc + ":1.0";
	if (Verbose())
	    System.out.println("Converted {" + arg + "} ===> {" +
		joined + "}");
	return joined;
    }

    /**
     * ReadArgs and the overridable hooks it calls run inside this constructor, before any subclass
     * field initializers or constructor body.
     */
    OADaccessor(ORB orb, String[] argv) {
	_orb = orb;
	_implDef = null;
	_oad_host = null;
	_verbose = false;
	_oad = null;
	ReadArgs(argv);
    }

    private String [] ArgToStringSeq(String arg) {
	// StringTokenizer skips empty tokens, so "a,,b" gives {"a","b"}.
	StringTokenizer st = new StringTokenizer(arg, ",");
	String[] toStringSeq = new String[st.countTokens()];
	int j = 0;
	while (st.hasMoreElements()) {
	    try {
		toStringSeq[j] = st.nextToken();
	    }
	    catch (NoSuchElementException e) {
		// this should never be encountered
		System.out.println("Internal error: " + e);
		if (Verbose()) e.printStackTrace();
	    }
	    j++;
	}
	return toStringSeq;
    }

    private String[] _addToStrings(
			String[] existing,
			String[] tobeadded,
			boolean append) {
	// append flag indicates whether argument should be appended
	// (true), or prepended (false) to existing strings
	String[] retval;
	if (existing == null) {
	    retval = new String[tobeadded.length];
	} else {
	    retval = new String[existing.length + tobeadded.length];
	}
	int i = 0;
	// With append false the new strings follow the existing ones; with append true they are placed
	// before them.
	if (append == false) {
	    for (int j = 0; j < existing.length; i++, j++) {
		retval[i] = existing[j];
	    }
	}
	for (int j = 0; j < tobeadded.length; i++, j++) {
	    retval[i] = tobeadded[j];
	}
	if (append == true) {
	    for (int j = 0; j < existing.length; i++, j++) {
		retval[i] = existing[j];
	    }
	}
	return retval;
    }

    protected void ReadArgs(String[] argv) {
	// The host defaults to the local one, and argv[0] is skipped because the loop starts at 1.
	_oad_host = _orb.getLocalHost();
	try {
	    for (int i = 1; i < argv.length; i++) {
		if (Verbose())
		    System.out.println("Processing argument (" + i + "/" +
			argv.length + ")" + " [" + argv[i] + "]");
		// check if it's a repositoryid/type or object name
		if (  (argv[i].startsWith("-i")) ||
			(argv[i].startsWith("-r")) ||
			(argv[i].startsWith("-s")) ||
			(argv[i].startsWith("-poa")) ) {
		    // A second -i, -r, -s or -poa is rejected because the first already set a non-empty
		    // repository id.
		    if (ImplDef().repository_id != null &&
			!ImplDef().repository_id.equals("")) {
			    System.out.println(	"Only one of -s, -r, -i, or " +
						"-poa arguments allowed");
			    printUsageAndExit(1);
		    }
		    try {
			boolean after = false;
			boolean isServiceOrPOA = false;
			// -i takes an IDL interface name converted by StringToRepId; -r takes a repository id
			// as written.
			if (argv[i].startsWith("-i"))
			    after = true;
			if ((argv[i].startsWith("-s")) ||
			    (argv[i].startsWith("-poa")))
			    isServiceOrPOA = true;
			// Taking the value advances i; a flag with no value raises
			// ArrayIndexOutOfBoundsException, which ends in usage and exit 1.
			String name = argv[++i];
			if (after) {
			    name = StringToRepId(name);
			}
			if (isServiceOrPOA) {
			    if (ImplDef().object_name != null &&
				!ImplDef().object_name.equals("")) {
				    System.out.println(	"Argument -s or -poa " +
							"not allowed in " +
							"conjunction with -o");
				    printUsageAndExit(1);
			    }
			    // Services and POAs are stored as repository "*" with the name in object_name,
			    // which is why -o clashes with them.
			    ImplDef().repository_id = "*";
			    ImplDef().object_name = name;
			}
			else {
			    ImplDef().repository_id = name;
			} // interface check & service check
		    }
		    catch (SystemException e) {
				System.out.println("Unexpected error " + e);
				if (Verbose()) e.printStackTrace();
				System.exit(1);
		    }
		} // first if (i/r/s argument check);

		else if (argv[i].startsWith("-o")) {
		    if (ImplDef().object_name == null ||
			ImplDef().object_name.equals("")) {
			    // -o arg can be a multi-word string
			    IntHolder ival = new IntHolder();
			    // Start at the word after -o; afterwards i points at its last word.
			    ival.value = ++i;
			    ImplDef().object_name =
					getMultiWordArgument(argv, ival);
			    i = ival.value;
		    }
		    else {
			// A non-empty object_name with repository "*" means -s or -poa came first.
			if (ImplDef().repository_id.equals("*")) {
			    // service
			    System.out.println(	"Argument -s or -poa not " +
						"allowed in conjunction " +
						"with -o");
			}
			else {
			    System.out.println(	"Only one '-o object_name' " +
						"argument may be specified");
			}
			printUsageAndExit(1);
		    }
		} // second parameter -o instance
		else if (argv[i].equals("-cpp"))
		    ImplDef().path_name = argv[++i];
		else if (argv[i].equals("-java")) {
		    // -java fixes the path to "vbj" and puts its class argument ahead of any args already
		    // given.
		    ImplDef().path_name = "vbj";
		    String[] toAdd = new String[1];
		    toAdd[0] = argv[++i];
		    ImplDef().args = _addToStrings(
			ImplDef().args, toAdd, true);
		}
		else if (argv[i].startsWith("-d")) {
		    String str = argv[++i];
		    byte[] id = new byte[str.length()];
		    // The deprecated getBytes keeps only the low eight bits of each char.
		    str.getBytes(0, str.length(), id, 0);
		    ImplDef().id = id;
		}
		else if (argv[i].startsWith("-p")) {
		    // The value is compared case-insensitively; anything but shared or unshared ends with
		    // usage and exit 1.
		    if (argv[++i].equalsIgnoreCase("shared"))
		        ImplDef().activation_policy =
				Policy.SHARED_SERVER;
		    else if (argv[i].equalsIgnoreCase("unshared"))
			ImplDef().activation_policy =
				    Policy.UNSHARED_SERVER;
		    else {
			System.out.println(
			    "Activation policy must be one of: " +
				"shared, unshared");
			printUsageAndExit(1);
		    }
		}
		else if (argv[i].startsWith("-a")) {
		    ImplDef().args =
			_addToStrings(
			ImplDef().args, ArgToStringSeq(argv[++i]), false);
		}
		else if (argv[i].startsWith("-e")) {
		    String[] toAdd = new String[1];
		    toAdd[0] = argv[++i];
		    ImplDef().env = _addToStrings(
			ImplDef().env, toAdd, false);
		}
	        else if (argv[i].startsWith("-cos_name")) {
		    // The prefix is added before splitting, so "a,b" becomes "CosName=a" and "b".
		    ImplDef().env = _addToStrings(
			ImplDef().env,
			ArgToStringSeq("CosName="+argv[++i]),
			false);
		}
		else if (argv[i].equals("-h") || argv[i].equals("-help"))
		    printUsageAndExit(0);
		else if (argv[i].startsWith("-h"))
		    _oad_host = argv[++i];
		else if (argv[i].startsWith("-version")) {
		    // -version is checked before -v, so it is not taken as verbose.
		    com.mivotro.vbroker.orb.PrintVersion.main(argv);
		    System.exit(0);
		}
		else if (argv[i].startsWith("-v")) {
		    // Verbose mode affects only arguments processed after this one.
		    _verbose = true;
		}
		else if (argv[i].startsWith("-u") ||
			 argv[i].startsWith("-?")) {
		    printUsageAndExit(0);
		}
		else {
		    // The default hook accepts everything, so unknown flags are ignored unless a subclass
		    // rejects them.
		    if (ReadAdditionalArgs(argv[i]) == false)
			printUsageAndExit(1);
		}
	    }
	}
	catch (ArrayIndexOutOfBoundsException aie) {
	    if (Verbose()) aie.printStackTrace();
	    printUsageAndExit(1);
	} 
	catch (SystemException e) {
	    System.out.println(ProgramName() +
		": Unexpected system exception: " + e);
            if (Verbose()) e.printStackTrace();
	    System.exit(1);
	}
	if (Verbose())
	    System.out.println("After parsing arguments, accessor=" + this);
	boolean error = false;
	try {
	    // Validation runs once after all arguments, so flag order does not matter for this check.
	    if (CheckParams(ImplDef()) == false)
		error = true;
	} catch (SystemException e) {
	    error = true;
            System.out.println(ProgramName() + 
		" caught system exception: " + e);
            if (Verbose()) e.printStackTrace();
	}
	if (error == true)
	    printUsageAndExit(1);

    } // ReadArgs

    /**
     * Prints this tool's usage, then the shared driver usage, then exits with the given status.
     */
    protected void printUsageAndExit(int exitStatus) {
	System.out.println(	"Usage: " + ProgramName() +
				" [<driver options>] [<required flags>]" +
				" [<options>]\n\n" +
				"where <required flags> include:\n" +
				RequiredUsage() +
				"\n" +
				"where <options> include:\n" +
				OptionalUsage());
	com.mivotro.vbroker.util.DriverUsage.printUsage("oad");
	System.exit(exitStatus);
    }

    protected ORB orb() {
	return _orb;
    }
	    
} // class OADaccessor
