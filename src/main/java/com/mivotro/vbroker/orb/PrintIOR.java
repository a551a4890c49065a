/*
 * Command-line tool that prints the decoded contents of object references given as arguments or
 * read from stdin. main first probes for optional init classes and passes the loadable ones to the
 * ORB. It then walks the arguments in order, handling help and version flags by exiting, reading
 * tokens from stdin for "-", and passing anything else to printIOR. printIOR tries the text as a
 * reference string, and if that throws a SystemException it treats the text as a file name and
 * uses the file's first line instead.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.ObjectHelper;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.IOP.IORValue;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StreamTokenizer;
import java.util.Properties;

import org.omg.CORBA.SystemException;

//
//	Tool to PrintIOR
//  The user passes in an IOR(s) and it displays the contents of it
//
public class PrintIOR 
{
    private static final String _toolName		= "printIOR";
    private static final String[] _services	= { "HIOP", "firewall" };
    private static final String[] _securePkgs = { "hiops" };

    public static void main(String args[])
    {
		// Both usage() and version() call System.exit(1), so an empty argument list ends the
		// program here.
		if(args.length<1) {
			usage();
		}

		Properties props = new Properties();
		int i = -1;
		StringBuffer dynamicLibs = new StringBuffer();
		// Each class that loads is appended with a trailing comma, e.g. both services found gives
		// "com.mivotro.vbroker.HIOP.Init,com.mivotro.vbroker.firewall.Init,". Catching Throwable
		// means a missing class or one whose static initializer fails is simply left out.
		for (i = 0; i < _services.length; i++)
		{
			try
			{
				Class.forName("com.mivotro.vbroker." + _services[i] + ".Init");
				dynamicLibs.append("com.mivotro.vbroker.").append(_services[i]).append(".Init,");
			}
			catch (Throwable t) {}
		}
		for (i = 0; i < _securePkgs.length; i++)
		{
			try
			{
				Class.forName("com.borland.security." + _securePkgs[i] + ".Init");
				dynamicLibs.append("com.borland.security.").append(_securePkgs[i]).append(".Init,");
			}
			catch (Throwable t) {}
		}
		props.put("vbroker.orb.dynamicLibs", dynamicLibs.toString());
		props.put("vbroker.security.disable", "false");
		// The ORB must exist before the argument loop because printIOR needs it for
		// string_to_object.
		org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args, props);

		// Starting at -1 with the increment at the top of the body visits each index from 0 to
		// args.length - 1 exactly once.
		for (i = -1; i < args.length - 1;)
		{
		    ++i;
		    if (args[i].equals("-help") || args[i].equals("-h") ||
			args[i].equals("-usage") || args[i].equals("-?")) 
		    {
				usage();	// will exit
		    }
		    if (args[i].equals("-version")) 
		    {
				version();	// will exit
		    }
		    if (args[i].equals("-")) 
		    {
				try {
					InputStreamReader r = new InputStreamReader(System.in);
					StreamTokenizer st = new StreamTokenizer(r);
					st.eolIsSignificant(false);
					st.lowerCaseMode(false);
					// Every char from 32 to 65000 becomes a word char, then space, newline and tab
					// are made separators, so each whitespace-separated run on stdin arrives as
					// one token in sval.
					st.ordinaryChars(32,65000);
					st.wordChars(32,65000);
					st.whitespaceChars(32,32);
					st.whitespaceChars(10,10);
					st.whitespaceChars(9,9);
					while (st.nextToken() != StreamTokenizer.TT_EOF) {
						printIOR(orb, st.sval );
					}
				} catch (Exception e) {
					System.err.println(_toolName + ": unable to open IOR file" + ": " + e);
				}
				// Skips the flag check below, which would otherwise reject "-" as an unknown flag.
				continue;
		    }
		    if (args[i].charAt(0) == '-')
			{
				System.err.println("Unknown flag \"" + args[i] + "\"!");
				usage();
		    }
		    printIOR(orb, args[i]);
		}
    }

	private static final void printIOR(org.omg.CORBA.ORB orb, String s)
    {
		IORValue iorValue = null;
		try
		{
		    // First, try to convert the URL to an IOR
		    org.omg.CORBA.Object obj = orb.string_to_object(s);
		    iorValue= ((com.mivotro.vbroker.CORBA.Object)obj)._ior_value();
		    System.out.println( iorValue.prettyPrint() );
		}
		catch (SystemException e)
		{
		    try
			{
				// Only the first line of the file is used as the reference string.
				LineNumberReader lnr = new LineNumberReader(new FileReader(s));
				org.omg.CORBA.Object obj = orb.string_to_object(lnr.readLine());
				iorValue= ((com.mivotro.vbroker.CORBA.Object)obj)._ior_value();
				System.out.println( iorValue.prettyPrint() );
		    }
			catch (Exception ex)
			{
				System.err.println(_toolName + ": unable to convert object URL to reference" + ": " + e);
		    }
		}
    }


    private static final void usage()
    {
		System.err.println("usage: " + _toolName + " [flags] [Object URL]*");
		System.err.println("-h, -help, -usage, -?            Print this usage information and exit");
		System.err.println("-version                         Display software version numbers and exit");
		System.err.println("-                                Read from stdin");
		System.err.println("Object URL                       Any of the file:, http, ftp, corbaloc, corbaname URL schemes");
		System.exit(1);
    }


    private static final void version()
    {
		PrintVersion.main(new String[0]);
		System.exit(1);
    }


	private static final IORValue string_to_ior(org.omg.CORBA.ORB orb, String url)
    {
		com.mivotro.vbroker.CORBA.Object obj = ObjectHelper.narrow(orb.string_to_object(url));
		return ((Delegate)((ObjectImpl)obj)._get_delegate()).ior_value(obj);
    }

}
