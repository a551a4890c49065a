/*
 * Serves requests for one registered implementation, either by returning a live object reference
 * or by starting the server process and waiting for it to register. getObject and getObjectWithId
 * lead to getObjectHelper, which first drops status entries whose references no longer answer. If
 * none is live, it finds or creates a status wrapper in _status_list and works under that
 * wrapper's monitor. There it either waits for a spawn already under way, or builds the argv
 * (getCommand) and environment (getEnv), starts the process, hands it to the factory's printer
 * thread and waits for notification. destroyForStatus kills a process and wakes its waiters, and
 * insertObjectKey writes the caller's object id into the reference returned.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.FailedToExecute;
import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.Activation.State;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.Policy;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ServiceId;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;

class ExecForwarder extends SkelForwarder
{

    /**
     * Server kinds chosen in getCommand from an impl.env entry starting with "ServerType"; they
     * decide where the uid, IOR and server arguments go in the argv, and Server4x is the default.
     */
    private static final int Server3xJava     = 0;
    private static final int Server3xCpp      = 1;
    private static final int Server4x         = 2;
    
    /**
     * The flags are kept for building the command line (quoting, IOR, serialization) and for
     * choosing how _spawn passes the environment.
     */
    ExecForwarder(CreationImplDef impl,
            ExecForwarderFactory factory,
            boolean useDII,
            boolean quoteStringsWithSpaces,
            boolean is_serialized,
            boolean no_ior,
            boolean no_env) {

        super(impl,factory,factory.poa(),useDII);

        
        _quoteStringsWithSpaces = quoteStringsWithSpaces;
	_is_serialized = is_serialized;
        _no_ior = no_ior;
        _no_env = no_env;
    }

    /**
     * When serialized, calls run one at a time under this forwarder's monitor, so at most one
     * lookup or activation is in progress; getStatus then also returns the single waiting wrapper
     * regardless of uid.
     */
    public org.omg.CORBA.Object getObjectWithId(String repositoryId, String objectName, byte[] objectId) {
        if (isSerialized()) {
          synchronized(this) {
            return getObjectHelper(repositoryId, objectName, objectId);
          }
        } else {
          return getObjectHelper(repositoryId, objectName, objectId);
        }
    }
  
    /**
     * A null objectId makes insertObjectKey return each reference unchanged.
     */
    public org.omg.CORBA.Object  getObject(String repositoryId, String objectName) {
      return getObjectWithId(repositoryId, objectName, null);
    }
  

    /**
     * Result is a reference that answered _non_existent, one returned on a terminal exception, or
     * one from a newly activated server; failure to activate throws NO_RESPONSE.
     */
    public org.omg.CORBA.Object getObjectHelper(String repositoryId,
                                     String objectName, byte[] objectId) {
        
        org.omg.CORBA.Object objref = null;

        // Each pass takes the currently active reference; if it answers it is kept, otherwise its
        // status entry is destroyed and removed and the loop tries again until currentlyActive
        // returns null.
        while(true) {
            objref = currentlyActive();
        
            if (objref==null) {
                break;
            } else {
                objref = insertObjectKey(objref, objectId);
                
                if(_verbose) {
                    System.out.println("Forwarder: checking for " + 
                                       "active object\n" + 
                                       objref + "\n" + 
                                       orb().object_to_string(objref));
                }
                
                try {
                    // _non_existent contacts the server; a true result or a SystemException not
                    // caught earlier falls through to the removal below.
                    if (!objref._non_existent()) {
                        break;
                    }
		} catch (TRANSIENT t) {
	            if (_verbose) {
		        System.out.println("Forwarder: Caught exception " + t);
		    }
		    // for shared Secure Server, always return obj-ref even if the status is Transient
		    if (t.minor == 1447174915) {
		        if (_verbose) {
                            System.out.println("Forwarder: " +
                                               "ignore for shared secure server");
		        }
		        break;
		    }			
                } catch (org.omg.CORBA.BAD_PARAM t) {
                    String objName = "" ;
		    if (objectId != null) {
		        try {
			    // The id bytes are decoded only for the message; if the encoding is refused the
			    // suffix stays empty.
			    objName = " and Object ID: " + new String(objectId, "UTF-8" ) ;
		        } catch (java.io.UnsupportedEncodingException ue) {
		        }
		    }

		    System.err.println( "[OAD] RPI:1073175 Terminal exception caught when trying to verify the connection to "  +
			"Repoitory ID: " + repositoryId +
			", Object Name: " + objectName +
			objName ) ;

		    System.err.println(t.toString());
                    break;
		} catch (org.omg.CORBA.NO_PERMISSION t) {
                    String objName = "" ;
		    if (objectId != null) {
		        try {
			    objName = " and Object ID: " + new String(objectId, "UTF-8" ) ;
		        } catch (java.io.UnsupportedEncodingException ue) {
		        }
		    }

		    System.err.println( "[OAD] RPI:1073175 Terminal exception caught when trying to verify the connection to "  +
			"Repoitory ID: " + repositoryId +
			", Object Name: " + objectName +
			objName ) ;

		    System.err.println(t.toString());
                    break;
                } catch (SystemException t) {
                    if(_verbose)
                        System.out.println("Forwarder: Caught exception " + t);
                }
            
                if(_verbose)
                    System.out.println("Forwarder: currently active "+
                        "object is null or non_existent");

                // The wrapper is looked up by object reference.
                ObjectStatusWrapper tmpstatus = _getStatusForObjRef(objref);
                // A reference with no matching wrapper is left alone, and the loop asks
                // currentlyActive again.
                if (tmpstatus != null) {
                    destroyForStatus(tmpstatus);
                    _status_list.removeElement(tmpstatus);
                }
            } // else
        } // while(true)

        // Reached only when no live reference was found, so a server must be found in activation
        // or started.
        if(objref == null) {
            ExecObjectStatusWrapper status;

            // For a shared server, every caller reuses the one wrapper waiting for activation,
            // found or made under the _status_list lock, so concurrent requests share a single
            // spawn; other policies get a new wrapper with a fresh uid per call.
            if (_impl.activation_policy == Policy.SHARED_SERVER) {
                synchronized(_status_list) {
                    status = (ExecObjectStatusWrapper)_getStatusForWaiting();

                    if (status == null)
                    {
                        status = (ExecObjectStatusWrapper)
                            createObjectStatusWrapper(_nextUID(),
                                  State.WAITING_FOR_ACTIVATION,null);
                        
			_status_list.addElement(status);
                    }
                }
            } else {
                status = (ExecObjectStatusWrapper)
                    createObjectStatusWrapper(_nextUID(),
                                              State.WAITING_FOR_ACTIVATION,
                                              null);
		_status_list.addElement(status);
            }

            // The first caller sets _spawn_in_progress; a later caller entering while the first is
            // in wait(), which releases this monitor, sees the flag and waits on the same wrapper.
            synchronized(status) {
                // command = argv, cmdline = failure message
                
                String[] command = _command(_impl,status.status().unique_id);
                String cmdline = null;

                if (status.status().activation_state==
                    State.ACTIVE || status._spawn_in_progress)
                {
                    if (status.status().activation_state==State.ACTIVE) {
                        objref = insertObjectKey(status.status().objRef,
                                       objectId);
                    } else {
                        try {
                            // A timeout of 0 waits with no limit; otherwise seconds become
                            // milliseconds, so 30 waits 30000 ms. Interrupts are ignored, and only
                            // the state checked next decides the outcome.
                            if(_factory.timeout() == 0)
                                status.wait();
                            else
                                status.wait(_factory.timeout() * 1000);
                        }
                        catch(InterruptedException e) {}

                        if(status.status().activation_state!=State.ACTIVE) {
                            cmdline =
                                 "OAD::("+command[0]+") did not activate object";

                            if(_verbose)
                                System.out.println(cmdline);

                            throw new NO_RESPONSE(cmdline);
                        }

                        objref = insertObjectKey(status.status().objRef,
                                                 objectId);
                    }
                } else {
                    try
                    {
                        // Cleared in the finally block whether the spawn succeeds or throws, so a
                        // later caller starts a new spawn instead of waiting.
                        status._spawn_in_progress = true;

                        int exit_status;
                        
                        if(_verbose)
                            System.out.println("OAD::(Spawning server....)");

                        try {
                            // The process is stored on the wrapper so destroyForStatus can kill
                            // it; _env runs before AddCommand, so the static _close_fds it sets is
                            // current when passed to the printer thread.
                            status._process =
                                _spawn(command,_env(_impl,status.status().unique_id));

                            ((ExecForwarderFactory)_factory).
                                printerThread().AddCommand(
                                    this, // forwarder
                                    status, // status wrapper
                                    command,
                                    _close_fds);
                        }
                        catch(FailedToExecute e) {
                            cmdline = "Failed to execute server ["
                                + _impl.path_name + "]";

                            if(_verbose)
                                System.out.println(cmdline);

                            // The superclass failure flag is set before NO_RESPONSE is thrown,
                            // both here and on the timeout path.
                            _alreadyFailed=true;
                            throw new NO_RESPONSE(cmdline);
                        }

                        if(_verbose)
                            System.out.println("OAD::(Waiting for server to register....)");

                        try {
                            if(_factory.timeout() == 0)
                                status.wait();
                            else
                                status.wait(_factory.timeout() * 1000);
                        } catch (InterruptedException e) {
                        }

                        if(_verbose)
                            System.out.println("OAD::(Wait timed out....)");

                        // exitValue throws IllegalThreadStateException while the process still
                        // runs, which leaves cmdline null; if it has exited the message gives the
                        // code, e.g. "OAD::(/opt/srv) exit=1".
                        try
                        {
                            if (status._process!=null)
                            {
                                exit_status=status._process.exitValue();
                                
                                cmdline = "OAD::("+command[0]+") exit="+exit_status;
                            }
                        }
                        catch (IllegalThreadStateException e) {}

                        // A server still not registered after the wait is killed and marked
                        // INACTIVE, and other waiters on this wrapper are woken.
                        if (status.status().activation_state==State.WAITING_FOR_ACTIVATION) {
                            destroyForStatus(status);
                        }

                        if (status.status().activation_state!=State.ACTIVE) {
                            if(cmdline == null) {
                                cmdline = "OAD::("+command[0]+") did not activate object";
                            }
                            
                            if(_verbose)
                                System.out.println(cmdline);
                                   
                            // Removing the failed wrapper lets the next request start a fresh
                            // spawn instead of finding this one.
                            _status_list.removeElement(status);
                            
                            _alreadyFailed=true;
                                   
                            throw new NO_RESPONSE(cmdline);
                        } else {
			    objref = insertObjectKey(status.status().objRef, objectId);
                        }
                    } finally {
                        status._spawn_in_progress = false;
                    }
                }
            } // synchronized
        } // if objref == null
            
        if ( _verbose ) {
            System.out.println( "Forwarder: got object=[" + objref + "]" );
        }

        return objref;
    } // getObjectHelper



    /**
     * Returns the input unchanged when objectId is null or no profile was updated. Otherwise it
     * rewrites the key in the IIOP profiles and the profiles with the other listed tag, working on
     * ior.copy(), marks each rewritten profile dirty, and builds a new reference from the copy
     * through the ORB. A RuntimeException is printed and rethrown.
     */
    private final org.omg.CORBA.Object insertObjectKey(org.omg.CORBA.Object objref,byte[] objectId) {

            try {

                boolean updated = false;
                
                if (objectId == null) {
                    return objref;
                }

                IORValue ior = ((com.mivotro.vbroker.CORBA.Object)objref)._ior_value();
                ProfileBodyValue prof;
                ior = ior.copy();
                
                for(int i = 0;i < ior.profiles.length;i++) {
                    switch(ior.profiles[i].tag()) {
                        case org.omg.IOP.TAG_INTERNET_IOP.value :
                        case 1447645953 :
                            prof = (ProfileBodyValue)ior.profiles[i];
                            // updated keeps the result for the last matching profile only.
                            updated = updateProfile(prof, objectId);
                            prof.dirty();
                            break;
                        default :
                        }
                }
                if ( !updated) {
                    return objref;
                }

                if ( _verbose ) {
                    System.out.println("ObjectKey inserted, new IOR = " +
                                       ior.prettyPrint() );
                }
		
                return orb().iorToObject(ior);
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw e;
            }
    }

    /**
     * Writes the id only into keys whose ObjectId type() is 4, through the ServiceId view; any
     * other key is left as it is and false is returned.
     */
    private boolean updateProfile(ProfileBodyValue prof, byte[] objectId) {
        if (((ObjectId) prof.object_key).type() == 4) {
            ((ServiceId) prof.object_key).id(objectId);
            return true;
        }
        return false;
    }


    // build command line
    String[] _command(CreationImplDef impl,int uid) {
        // Uses this forwarder's flags; the static overload does the argv assembly.
        return(getCommand(orb(),((ExecForwarderFactory)_factory).oad(),impl,uid, _no_ior, _quoteStringsWithSpaces, _is_serialized));
    }
    
    // env in embedded java form
    String[] _env(CreationImplDef impl,int uid) {
        // The environment depends only on the ORB properties, the impl entries and the OAD
        // globals.
        return(getEnv(orb(),impl));
    }
    
    
    // exec server
    private Process _spawn(String[] command,String[] env) throws FailedToExecute {
        try	{
            if(_verbose) {
                String cmd = new String( command[ 0 ] );
                for ( int i = 1; i < command.length; i++ ) {
                    cmd = cmd + " " + command[ i ];
                }

                System.out.println("OAD::("+cmd+")");
                System.out.print("Environment for the server is:");
		for(int i = 0; i < env.length; i++)
		{
			System.out.println("env[" + i + "] = " + env[i]);
		}
            }
            boolean tried = false;
            while(true) {
                try {
                    // The built environment is passed unless _no_env is set and the impl has no
                    // entries; e.g. _no_env true with impl.env empty calls exec(command), so the
                    // child inherits the OAD's environment.
                    if (!_no_env || _impl.env.length > 0) {
                        Process proc = Runtime.getRuntime().exec(command,env);
			return proc;
                    }
                    Process proc = Runtime.getRuntime().exec(command);
		    return proc;
                }
                catch(IOException e) {
                    if(tried)
                        throw e;

                    // retry once after a garbage collection
                    System.gc();

                    tried = true;
                }
            }
        }
        catch(IOException e) {
            if(_verbose)
                e.printStackTrace();

            throw new FailedToExecute();
        }
        catch(ArrayIndexOutOfBoundsException e) {
                throw new org.omg.CORBA.INTERNAL(e.toString());
        }
                
    }

    /**
     * Wrappers of any other type are ignored. Under the wrapper's monitor it unregisters the
     * process from the printer thread before destroying it, then clears the reference so a
     * repeated call does nothing more; a WAITING wrapper becomes INACTIVE and notifyAll wakes the
     * threads in getObjectHelper, which then throw NO_RESPONSE.
     */
    public void destroyForStatus(ObjectStatusWrapper status) {
        if (!(status instanceof ExecObjectStatusWrapper)) {
            if ( _verbose ) {
                System.out.println("Status wrapper of wrong specific type ["
                                   + status + "]" );
            }
            return;
        }
        ExecObjectStatusWrapper es = (ExecObjectStatusWrapper)status;

        synchronized(es) {
            if (es._process!=null) {
                if (_verbose) {
                    System.out.println("...destruction of a Process for ["+
                                       _impl.repository_id+";"+
                                       _impl.object_name+"]");
                }

                ((ExecForwarderFactory)_factory).
                    printerThread().RemoveCommand(es._process);

                es._process.destroy();

                es._process = null;
            }

            if (es.status().activation_state==State.WAITING_FOR_ACTIVATION) {
                es.status().activation_state=State.INACTIVE;
                es.notifyAll();
            }
        }
    }

    public ObjectStatusWrapper createObjectStatusWrapper(int uid,
                     State state,
                     org.omg.CORBA.Object objref) {
        return(new ExecObjectStatusWrapper(uid,state,objref)); 
    }

    /**
     * uid 0 means lookup by reference, which works because nextUID never returns 0; serialized
     * forwarders always answer with the waiting wrapper.
     */
    public ObjectStatusWrapper getStatus(int uid, org.omg.CORBA.Object objref) {

        if (isSerialized()) {
          return _getStatusForWaiting();
        }
        if (uid == 0) {
          return _getStatusForObjRef(objref);
        } else {
          return _getStatusForUID(uid);
        }
    }

    boolean isSerialized() {
      return _is_serialized;
    }

    /**
     * Wraps in place, in double quotes, each element containing a space; e.g. "C:\Program
     * Files\srv.exe" becomes "\"C:\Program Files\srv.exe\"", and both forms are printed.
     */
    private static void quoteStringsWithSpaces(String[] stringArray) {
      
      for (int i = 0; i < stringArray.length; i++) {
	if (stringArray[i].indexOf(' ') >= 0) {
	  System.out.println("Converting [" + stringArray[i] + "] -->");
	  stringArray[i] = "\"" + stringArray[i] + "\"";
	  System.out.println("--> [" + stringArray[i] + "]");
	}
      }
    }

    /**
     * Returns the command string the printer thread holds for this forwarder.
     */
    String getCommand() {
        return ((ExecForwarderFactory)_factory).printerThread().getCommandString(this);
    }

    /**
     * Reads the IOR, quoting and serialize flags from ORB properties and passes uid -1, so non-vbj
     * servers get no uid option while vbj still receives oadUID=-1.
     */
    static String[] getCommand(com.mivotro.vbroker.orb.ORB orb,OAD oad, CreationImplDef impl) {
      com.mivotro.vbroker.properties.PropertyManager properties_ =
        orb.getPropertyManager();
      
      return(getCommand(orb, oad, impl, -1, 
                        properties_.getBoolean("vbroker.oad.noIOR",
					       false),
			properties_.getBoolean("vbroker.oad.quoteSpaces"),
			properties_.getBoolean("vbroker.oad.serialize",
					       false)));
    }

    /**
     * For vbj the argv is the launcher from vbroker.oad.vbj, the oadUID option, the activation IOR
     * unless no_ior, each impl.env entry as a -D option, and agent port and address when set;
     * otherwise it starts with path_name. Server arguments and OAD options are then placed by
     * server kind, and quoting, if asked, applies to the finished array.
     */
    static String[] getCommand(com.mivotro.vbroker.orb.ORB orb,
                               OAD oad,
                               CreationImplDef impl,int uid, boolean no_ior, 
			       boolean quoteStringsWithSpaces,
			       boolean is_serialized
			       ) {
        Vector command = new Vector();
        boolean vbj = impl.path_name.equals("vbj");
        com.mivotro.vbroker.properties.PropertyManager properties_ =
            orb.getPropertyManager();

        if(vbj) {
            // insertElementAt at command.size() appends, so elements keep the order they are added
            // in.
            command.insertElementAt(properties_.getString("vbroker.oad.vbj"),
                                    command.size());
            command.insertElementAt("-Dvbroker.orb.oadUID=" + uid,
                                    command.size());
	    if (no_ior == false){
		String oadIOR = orb.object_to_string(oad);
		command.insertElementAt("-Dvbroker.orb.activationIOR=" + oadIOR,
                                        command.size());
	    }
            
            for(int i = 0;i < impl.env.length;i++) {
                command.insertElementAt("-D"+impl.env[i],command.size());
            }

            String agentPort = null;
            try {
                // An unset property can raise BAD_PARAM, which leaves the value null so the option
                // is left out.
                agentPort = properties_.getString("vbroker.agent.port");
            } catch(BAD_PARAM e) {}

            if (agentPort != null) command.insertElementAt("-Dvbroker." +
                                                           "agent.port=" +
                                                           agentPort,
                                                           command.size());
            String agentAddr = null;
            try {
                agentAddr = properties_.getString("vbroker.agent.addr",
                                                  null);
            } catch(BAD_PARAM e) {}

            if(agentAddr != null) command.insertElementAt("-Dvbroker." +
                                                          "agent.addr=" +
                                                          agentAddr,
                                                          command.size());
            } else {
                command.insertElementAt(impl.path_name,command.size());
            }

        // find out if it is 3.x java Server, or cpp Server, or 4.x Java server
        int  serverType = Server4x;
        String classpath = null;  // may be null
	
        // Matching is case-insensitive on the value after the first '=', e.g. "ServerType=3XCPP"
        // gives Server3xCpp; unknown values keep Server4x and a later entry overrides an earlier
        // one. CLASSPATH is taken the same way.
        for(int i = 0;i < impl.env.length;i++){
            if (impl.env[i].startsWith("ServerType")) {
                String serverVersion = 
                    impl.env[i].substring(impl.env[i].indexOf("=") + 1);
                if(serverVersion.equalsIgnoreCase("3xcpp"))
                   serverType = Server3xCpp;
                if(serverVersion.equalsIgnoreCase("3xjava"))
                   serverType = Server3xJava;
            }
            else if (impl.env[i].startsWith("CLASSPATH")) {
               classpath = impl.env[i].substring(
                              impl.env[i].indexOf("=") + 1);
            }
        }

        // for cpp and 4.x java server, put server arguments right after
        // the server path
        if( serverType == Server3xCpp || serverType == Server4x ){
                for(int i = 0;i < impl.args.length;i++) {
                    command.insertElementAt(impl.args[i],command.size());
                }
        }

        // The server-kind options below are added only for non-vbj servers; no_ior is consulted
        // only in the vbj branch.
        if(!vbj) {
          if ( serverType == Server3xJava ) {
            // add classpath for 3.x java server
            command.insertElementAt("-VBJclasspath",command.size());
            command.insertElementAt(classpath, command.size());
          }
            
          // uid -1 adds nothing; for uid 7 a 4.x server gets "-Dvbroker.orb.oadUID=7", a 3.x C++
          // server gets "-OAoad_uid" then "7", and a 3.x Java server gets "-DOAoad_uid=7".
          if (uid != -1) {
                if ( serverType == Server4x ){
                    command.insertElementAt("-Dvbroker.orb.oadUID=" + uid,
                                            command.size());
                }else if ( serverType == Server3xCpp ){
                    command.insertElementAt("-OAoad_uid",
                                            command.size());
                    command.insertElementAt("" + uid,
                                            command.size());
                }else if ( serverType == Server3xJava ){
                    command.insertElementAt("-DOAoad_uid=" + uid,
                                            command.size());
                }
            }

	    String oadIOR = orb.object_to_string(oad);
	    if ( serverType == Server4x ){
	        command.insertElementAt("-Dvbroker.orb.activationIOR=" + oadIOR,
                                   command.size());
	    }
	    else if ( serverType == Server3xCpp ){
	        command.insertElementAt("-OAactivateIOR",
                                        command.size());
		command.insertElementAt(oadIOR, command.size());
	    }
	    else if ( serverType == Server3xJava ){
	        command.insertElementAt("-DOAactivateIOR=" + oadIOR,
                                        command.size());
	    }
	}

	// for 3.x java server, put server arguments at the end
	if ( serverType == Server3xJava ) {
	    for(int i = 0;i < impl.args.length;i++) {
		   command.insertElementAt(impl.args[i],command.size());
	    }
	}

        String args[] = new String[command.size()];
        command.copyInto(args);
        if (quoteStringsWithSpaces == true)
        {
	  quoteStringsWithSpaces(args);
	}

        return(args);
    }


    /**
     * Slots reserved past impl.env for defaults: eight standard variables plus SystemRoot and
     * windir make exactly 10, and unused slots hold "NULL".
     */
    private static final int STANDARD_ENVVARS = 10;

    // build env in embedded java form
    static String[] getEnv(com.mivotro.vbroker.orb.ORB orb,CreationImplDef impl) {
        String[] env;
        int i;
        String str;

        com.mivotro.vbroker.properties.PropertyManager props_ =
            orb.getPropertyManager();

        char pathSep = File.pathSeparatorChar;

        String SHLIB_PATH = "SHLIB_PATH=";

        boolean classpath_set = false;
        boolean path_set_ = false;
        boolean lic_dir_set = false;
        boolean lic_def_dir_set = false;
        boolean port_set = false;
        boolean addr_set = false;
        boolean shlib_set = false;
        boolean ld_lib_set = false;

        env = new String[impl.env.length + STANDARD_ENVVARS];

        for(i = 0;i < impl.env.length;++i){
            str = impl.env[i];
            String strUpper = str.toUpperCase();
            if(strUpper.startsWith("CLASSPATH=")) {
                // With ':' as separator, "CLASSPATH=/app/lib" becomes "CLASSPATH=/app/lib:" plus
                // the OAD classpath, so the server's own entries come first.
                env[i] = str + pathSep + 
                         OADImpl.Globals._classpath;
                classpath_set = true;
            }
            else if(strUpper.startsWith("PATH=")){
                env[i] = str + pathSep + 
                         OADImpl.Globals._oadPath;
                path_set_ = true;
            }
            else if(strUpper.startsWith("BES_LIC_DIR=")) {
                env[i] = str;
                lic_dir_set = true;
            }
            else if(strUpper.startsWith("BES_LIC_DEFAULT_DIR=")){
                env[i] = str;
                lic_def_dir_set = true;
            }
            else if(strUpper.startsWith("OSAGENT_PORT=")){
                env[i] = str;
                port_set = true;
            }
            else if(strUpper.startsWith("OSAGENT_ADDR=")){
                env[i] = str;
                addr_set = true;
            }
            else if(strUpper.startsWith("SHLIB_PATH=")){
                env[i] = str;
                shlib_set = true;
            }
            else if(strUpper.startsWith("LD_LIBRARY_PATH=")){
                env[i] = str;
                ld_lib_set = true;
            }
            else {
                env[i] = str;
            }
        }

        // Defaults are written after the copied entries; agent address, library paths and Windows
        // variables are added only when their global is non-null.
        int next = impl.env.length;

        if (!classpath_set) {
            env[next++] = "CLASSPATH=" + OADImpl.Globals._classpath;
        }
        if (!path_set_) {
            env[next++] = "PATH=" + OADImpl.Globals._oadPath;
        }
        if (!lic_dir_set) {
            env[next++]=("BES_LIC_DIR=" + OADImpl.Globals._entLicDir);
        }
        if (!lic_def_dir_set) {
            env[next++]=("BES_LIC_DEFAULT_DIR=" + OADImpl.Globals._entLicDefDir);
        }
        if (!port_set) {
            env[next++]=("OSAGENT_PORT=" + OADImpl.Globals._agentPort);
        }
        if (!addr_set && OADImpl.Globals._agentAddr != null) {
            env[next++]=("OSAGENT_ADDR=" + OADImpl.Globals._agentAddr);
        }
        if (!shlib_set && OADImpl.Globals._shlibPath != null) {
            env[next++]=(SHLIB_PATH + OADImpl.Globals._shlibPath);
        }
        if (!ld_lib_set && OADImpl.Globals._ldLibPathPath != null) {
            env[next++]=("LD_LIBRARY_PATH=" + OADImpl.Globals._ldLibPathPath);
        }

        // Windows system directories, when known
        str = OADImpl.Globals._systemRoot;
        if(str != null) {
            env[next++]=("SystemRoot=" + str);
        }
        
        str = OADImpl.Globals._winDir;
        if(str != null) {
            env[next++]=("windir=" + str);
        }

        // fill the rest with "NULL"
        for(;next < impl.env.length + STANDARD_ENVVARS;++next){
            env[next]="NULL";
        }

        // "disabled" stays when the property is unset and getString raises BAD_PARAM.
        String close_fds = "disabled";
        try
        {
            close_fds = props_.getString("vbroker.oad.close_fds");
        }
        catch (BAD_PARAM ex)
        {
            // Do nothing
        }
        // Static, so all forwarders share it and the last getEnv call decides the value passed to
        // the printer thread.
        _close_fds = close_fds;

        return env;
    }

    /**
     * Set once in the constructor; read when building the command line and in _spawn.
     */
    private boolean _quoteStringsWithSpaces;
    private boolean _is_serialized;
    private boolean _no_ior;
    private boolean _no_env;

    private static String _close_fds;
}
