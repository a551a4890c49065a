/*
 * Starts a naming-service server from the command line. It parses the arguments into static
 * fields, then builds one Properties set from a bundled resource and a config file, and picks the
 * listener port for cluster or master/slave mode. Next it runs an ORB with a FactoryBuilder,
 * starting it again while the shared volatile restart flag is true when orb.run returns. Setup
 * failures are caught; bind conflicts are reported as an address in use, and other failures print
 * a stack trace.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.DriverUsage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;

public class ExtFactory {

    /**
     * Cleared before each ORB start, so the loop repeats only if another thread sets it during
     * orb.run; volatile makes that write visible here.
     */
    static volatile boolean restart;
    static final String DEFAULT_CONFIG_FILE_NAME = "naming.properties";
    /**
     * Null means no -config was given; main then uses the default file name and may create that
     * file.
     */
    private static String _config_fileName = null;
    private static String _factory_name = "NameService";

    private static void _printUsage() {
	System.out.println("Usage: nameserv [<driver options>] [<nameserv options>] <factory name>");
	DriverUsage.printUsage("nameserv");
	System.out.println("");
	System.out.println("where <nameserv options> are:");
	System.out.println("    -?, -h, -help, -usage    "+
			   "Prints usage information\n"+
			   "    -config                  "+
			   "Configuration file name\n");
    }

    /**
     * One pass over args: -config consumes the next element, help flags print usage and exit with
     * 1, and any other token is accepted only in last position as the factory name. Matching is by
     * prefix, so "-hx" counts as help. Example: "-config a.properties Foo" sets the file to
     * a.properties and the name to Foo, while "Foo Bar" exits at Foo.
     */
    private static void _parseArgs(String[] args){
	int i=0;
	if (args==null)
	    return;
	try {
	    for(i=0;i < args.length;i++){
		if(args[i].startsWith("-config")) {   
		    // Specifying config filename
		    _config_fileName = new String(args[++i]);
		}
		else if (args[i].startsWith("-help") ||
			 args[i].startsWith("-?") ||
			 args[i].startsWith("-h") ||
			 args[i].startsWith("-options") ||
			 args[i].startsWith("-usage")) {
		    _printUsage();
		    System.exit(1);
		}
		else {
		    if (i != args.length-1) {
			System.err.println("Invalid argument '" + args[i] + "'");
			_printUsage();
			System.exit(1);
		    }
		    // assume it is factory name
		    _factory_name = args[i];
		}
	    }
	}
	catch(ArrayIndexOutOfBoundsException e) {
	    // Reached when -config is the final argument: args[++i] fails with i past the end, so
	    // args[i-1] is the -config flag itself.
	    System.err.println("Missing value for argument: " + args[i - 1]);
	    _printUsage();
	    System.exit(1);
	}
    }

    public static void main (String[] args) {
	_parseArgs(args);
	try {
	    System.getProperties().put("vbroker.naming.outProcess","1");

	    Properties props = new Properties();
	    // The bundled defaults are loaded first, so any key in the config file loaded later
	    // overrides them.
	    props.load(ExtFactory.class.
	        getResourceAsStream(DEFAULT_CONFIG_FILE_NAME));

	    // get the config file 
	    // if there is no auguments, load default naming properties;
	    //if the default naming file missing, create one;
	    boolean load = true;
	    boolean usingDefaultConfig = false;
	    if (_config_fileName == null) {
		usingDefaultConfig = true;
		_config_fileName = DEFAULT_CONFIG_FILE_NAME;
	    }
	    File config_file = new File(_config_fileName);
	    
	    // A missing default file is created empty and nothing is loaded from it; a missing file
	    // named with -config ends the process with -1.
	    if (!config_file.exists()) {
		if (usingDefaultConfig) {
		    try {
			config_file.createNewFile();
		    }
		    catch (IOException ioe){
			System.err.println("Can't create file "+
					   DEFAULT_CONFIG_FILE_NAME);
		    }
		    load = false;	
		    // Default config file don't exist and we have
		    // just created a new one, so don't load anythinf
		}
		else {
		    System.err.println("Can't find config file: " + _config_fileName);
		    System.exit(-1);
		}
	    }
	    if (load) {
		props.load(new FileInputStream(new File(_config_fileName)));
		props.put("vbroker.naming.configFile", _config_fileName);
	    }
	    props.put("VjLicFlag", "LICVBLICSEC");  
	    props.put("vbroker.naming.outProcess","1");
	    // Derived again from the raw args: the last argument is used unless it follows -config.
	    // "-config n.properties" keeps NameService, and "X" gives X.
	    String factory_name = "NameService";
	    if ((args.length > 0) && 
		!((args.length - 2 >=0 ) && ("-config".equals(args[args.length-2]))))
		factory_name = args[args.length-1];
	    props.put("vbroker.naming.extFactoryName",factory_name);
	    
	    //check whether vbroker.serverManager.name is set
	    if(props.get("vbroker.serverManager.name") == null) {
		// Applied only when the loaded properties leave the server manager name unset.
		props.put("vbroker.serverManager.name",factory_name);
	    }
	    // Handle slave mode
	   
	    if (props.getProperty("vbroker.naming.enableSlave", "0").equals("1")) {
	        // This branch runs only when enableSlave is "1"; slaveMode defaults to "slave".
	        if (props.getProperty("vbroker.naming.slaveMode", "slave").
		equals("cluster")) {  
	            // Server Cluster mode
		    Hashtable mappings = NSUtil.parseServerNamesAndAddresses(props);
		    // In cluster mode the name must be a key of the parsed mappings, and its Address port
		    // becomes the listener port.
		    if (!mappings.containsKey(_factory_name)) {
			System.out.println("Invalid server name " + _factory_name + "!");
			throw new BAD_PARAM("Invalid server name!");
		    }

		    //set the listner port
		    props.put("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", Integer.toString(((NSUtil.Address)mappings.get(_factory_name)).port));
		} else {
					
		    // Master/slave mode
		    String masterServer = props.getProperty( "vbroker.naming.masterServer" );
		    String slaveServer = props.getProperty( "vbroker.naming.slaveServer" );
		    String masterHost = props.getProperty( "vbroker.naming.masterHost" );
		    String slaveHost = props.getProperty( "vbroker.naming.slaveHost" );
					
		    String masterPort = props.getProperty( "vbroker.naming.masterPort" );
		    String slavePort = props.getProperty( "vbroker.naming.slavePort" );
					
		    //  If there is a masterServer-slaveServer pair, concentrate
		    //  on their service port values
					
		    if (_factory_name.equals(masterServer))
		    {
			props.put("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", masterPort);
		    }
		    else  
		    if (_factory_name.equals(slaveServer))
		    {
			props.put("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", slavePort);
		    }
		    else  {
			System.out.println("Invalid server name " + _factory_name + "!");
			System.out.println("Use either the masterServer or slaveServer name as specified in your configuration file.");
			System.exit(1);
		    }
		}
	    }	    

	    ORB orb;
	    do {
		restart = false;

		orb = ORB.init(args,props);
		
		String[] factories = { factory_name };
		FactoryBuilder fb = new FactoryBuilder(factories,orb);
		orb.run();
		((com.mivotro.vbroker.orb.ORB)orb).destroy();
	    } while (restart);

	}
	catch(Exception e) {
	    System.err.println(" ExtFactory fails! ");

	    String s = e.getMessage();
	    // A null message becomes empty so the substring searches below cannot fail.
	    if (s == null)
		s = "";
	    
	    boolean isBindExcept = false;
	    if (s.lastIndexOf("java.net.BindException") != -1) {
		isBindExcept = true;
	    }

	    // Bind conflicts are recognized only from text in the exception message.
	    if (isBindExcept || 
		(s.lastIndexOf("java.net.SocketException") !=-1 && 
		 s.lastIndexOf("JVM_Bind") !=-1) )
	    {
		System.out.println("The Address has been used by another process."+
				   "Please choose another address");
	    }

	    else
		e.printStackTrace();
	}

    }

    public static void cleanup() {}
}
