/*
 * Implements "oadutil unreg". It takes the parsed ImplDef() and removes either every registration
 * under the repository id, when no object name is given, or just the named instance. NotRegistered
 * and permission refusals only print a message, while any other SystemException inside the call
 * exits with status 1. Execute catches whatever still escapes.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.NotRegistered;
import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.SystemException;

public class OADunreg extends OADaccessor {

    public OADunreg(ORB orb, String[] argv)
    {
	super(orb, argv);
    }

    protected String ProgramName()
    {
	return "oadutil unreg";
    }

    protected void UnregImplementations(CreationImplDef impl)
    { 
	try {
	    OAD oad = oad();
	    
	    // An empty object name widens the removal to the whole interface, e.g. -r given without -o
	    // drops every instance of that repository id.
	    if(impl.object_name == null || impl.object_name.equals(""))
		oad.unreg_interface(impl.repository_id);
	    else
		oad.unreg_implementation(impl.repository_id, impl.object_name);

	    System.out.println("Successfully unregistered " + NameString(impl) + " from OAD on host " + OADhost());

	} catch (NotRegistered not_reg) {
	    System.out.println(NameString(impl) + " not registered with OAD on host " + OADhost());
	    if(Verbose()) 
		not_reg.printStackTrace();
	} catch (NO_PERMISSION no_permission) {
	    System.out.println("\nCannot unregister implementations on an OAD running in user mode");
	    System.out.println("Restart the OAD in admin mode, before registering implementations");
        } catch (SystemException ex) {
	    System.out.println(ProgramName() + "Unable to unregister " + NameString(impl) + " to OAD due to exception " + ex);
	    if(Verbose()) 
		ex.printStackTrace();
	    System.exit(1);
        }
    }


    public void Execute()
    {
	// Any SystemException escaping UnregImplementations, such as one raised while evaluating
	// ImplDef() or inside that method's catch blocks, is printed here. Execute then returns
	// normally, so main still exits with status 0.
	try { 
	    UnregImplementations(ImplDef());
	} catch (SystemException ex) {
	    System.out.println(ProgramName() +": unexpected exception " + ex);
	    if(Verbose())
		ex.printStackTrace();
	}
    }
}
