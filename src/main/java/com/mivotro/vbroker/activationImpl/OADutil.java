/*
 * Entry point for the oadutil command. main initializes an ORB without passing it the command
 * line, GetProgram turns the first argument into the matching OADaccessor subclass, and that
 * program's Execute runs. The exit status is 0 after Execute returns, and 1 after a
 * SystemException or an unknown command.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PrintVersion;

import java.util.Properties;

import org.omg.CORBA.SystemException;

public class OADutil {
    /**
     * Each subclass constructor receives the whole argv, command word included. An empty argv
     * raises ArrayIndexOutOfBoundsException on argv[0] and ends in the usage text, just like an
     * unknown word.
     */
    private static  OADaccessor GetProgram(ORB orb, String[] argv) throws InvalidProgram
    {
	try {
	    if(argv[0].equals("list"))
		return new OADlist(orb, argv);

	    if(argv[0].equals("reg"))
		return new OADreg(orb, argv);

	    if(argv[0].equals("unreg"))
		return new OADunreg(orb, argv);

	    if(argv[0].equals("-version")) {
		PrintVersion.main(argv);
		System.exit(0);
	    }

	} catch (ArrayIndexOutOfBoundsException ex) {
	    // no command given: fall through to print usage
        }

	System.out.println("Usage:  oadutil {list | reg | unreg} [-options]");
	System.out.println("");
	System.out.println("where valid commands are:");
	System.out.println("  list      List registered implementations in the OAD");
	System.out.println("  reg       Register an implementation with the OAD");
	System.out.println("  unreg     Unregister an implementation with the OAD");
	System.out.println("");
	System.out.println("Command usage information will be printed by passing -? as an option");
	System.out.println("");
	// main catches this InvalidProgram silently, since the usage text has already been printed.
	throw new InvalidProgram();
    }

    public static void main(String argv[])
    {
	try {
	    ORB orb = (ORB) org.omg.CORBA.ORB.init((String[])null, (Properties)null);
	    
	    OADaccessor program = GetProgram(orb, argv);

	    if(program.Verbose())
		System.out.println(program.ProgramName()+" parameters: " + OADaccessor.PrintImpl(program.ImplDef()));

	    program.Execute();

	    System.exit(0);

	} catch (SystemException sex) {
	    System.out.println("OADutil execution error: " + sex);
	} catch (InvalidProgram iex) {
	}

	System.exit(1);
    }
}
