/*
 * Starts a CORBA event service process. It loads a bundled events.properties, parses the command
 * line, layers an optional user config file over the defaults, and initializes the ORB with the
 * merged properties before handing it to EventLibrary. ORB properties then choose the mode. In
 * interactive mode a console loop creates and destroys one channel on command. Otherwise a single
 * factory or channel is created, its stringified reference is printed or written to a file, it is
 * registered as an initial reference, and the ORB serves requests. The static fields carry parsed
 * option values from _parseArgs into main, so parsing must happen before they are read.
 */
package com.mivotro.vbroker.CosEvent;

import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CosEventChannelAdmin.EventChannel;

//
// THE EVENT CHANNEL
//
class EventServer {
  /**
   * Channel name: the last argument when it is not an option or option value, else DEFAULT_NAME;
   * set only by _parseArgs.
   */
  static String		_factory_name 	= null;
  static String		_config_fileName	= null;
  static String		_ior_fileName 	= null;
  /**
   * Assigned in main right after ORB.init, from the vbroker ORB's own property manager.
   */
  static PropertyManager	pm;
  
  final static String	DEFAULT_NAME = "VisiEvent";
  

  public static void main(String[] argv) {
    Properties props = new Properties();
    
    try {
    	String configName = "events.properties";
		// Loaded from a resource next to this class; if it is absent, load fails, the catch below
		// prints an error and the process exits with status 1.
		props.load(EventServer.class.getResourceAsStream(configName));
    } catch (Exception e) {
      System.err.println(" Unable to load configuration file : [" + "events.properties" + "]");
      _exit();	    
    }
    
   	
    // Parsing comes after the bundled defaults so that a -config file, loaded next, can override
    // keys that both define.
    if (!_parseArgs(argv) ) { // Invalid arguments: print usage and exit
      _printUsage();
      _exit();
    }

    if (_config_fileName != null) {
      try {
        // A second load adds and overwrites keys; bundled keys the file does not mention keep
        // their values.
        props.load(new FileInputStream(new File(_config_fileName)));
      } catch (Exception e) {
        System.err.println(" Unable to load configuration file : [" + _config_fileName + "]");
        _exit();	    
      }
    }

    props.put("VjLicFlag", "LICVBLICSEC");
    
    // The whole argv goes to ORB.init as well, so ORB options and event options share one command
    // line.
    ORB orb = ORB.init(argv, props);
    
    EventLibrary.orb(orb);

    // The vbroker ORB type is needed for getPropertyManager and register_initial_reference used
    // below.
    com.mivotro.vbroker.orb.ORB  vb_orb = (com.mivotro.vbroker.orb.ORB) orb;
    
    pm = vb_orb.getPropertyManager();
    String name = _factory_name;
    boolean interactive = pm.getBoolean("vbroker.events.interactive", false);

    // LOG must be set up before the _logger checks below; log is true only if LOG already holds a
    // logger at this point.
    LOG.initialize(vb_orb, pm);
    boolean debug = true;
    boolean log = LOG._logger != null;
    int max_q_len = 0;
    try {      
      // If getInt throws NumberFormatException, the length falls back to 100; a value below 1,
      // such as 0, makes main return without starting any service.
      max_q_len = pm.getInt("vbroker.events.maxQueueLength");
      if (max_q_len < 1) {
        System.err.println("Max queue length must be positive: " +
                           max_q_len);
        return;
      }
    }
    catch (NumberFormatException e) {
      max_q_len = 100;
    }

    // Factory mode is used only outside interactive mode, and whenever vbroker.events.factory has
    // any value at all.
    boolean factory = false;
    if (!interactive)
      factory = pm.getString("vbroker.events.factory") != null;

    if (LOG._logger != null) {
      if(LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		LOG._logger.debug("Channel " + 
   	              "\n\t             name: " + name +
                 "\n\t      interactive: " + interactive +
                 "\n\t            debug: " + debug +
                 "\n\t max queue length: " + max_q_len);
      }
    }
    
    try {
      String srv_name = "EventService";
      if (interactive) {
        EventChannel channel = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Each input line is matched on its first letter: c creates, d destroys, q quits. Any
        // other line, p, and d without a channel all end by printing the command list.
        for(;;) {
          System.out.print("-> ");
          System.out.flush();
          String line = in.readLine();
          if (line.startsWith("c")) {
            if (channel != null) {
              System.out.println("Channel already started!");
              continue;
            }

            channel =
              EventLibrary.create_channel(name, log, max_q_len);

            // Registering under EventService lets clients of this ORB resolve the channel as an
            // initial reference.
            vb_orb.register_initial_reference(srv_name, channel);

            System.out.println("Created event channel: " + channel);
            continue;
          }

          if (line.startsWith("d")) {
            if (channel == null) {
              System.out.println("Need to [c]reate an event channel");
            }
            else {
              channel.destroy();
              System.out.println("Destroyed event channel: " + channel);
              // Clearing the field lets a later c create a fresh channel.
              channel = null;
              continue;
            }
          }

          if (line.startsWith("p")) {
            if (channel == null) {
              System.out.println("Need to [c]reate an event channel");
            }
          }
          
          if (line.startsWith("q")) {
            System.out.println("Quitting...");
            break;
          }
          
          // show the available commands
          System.out.println
            ("Commands: c  [c]reate\n" +
                       "          d  [d]estroy\n" +
                       "          p  [p]rint\n" +
                       "          q  [q]uit\n");
        }
      }
      else {

      org.omg.CORBA.Object obj = null;
      // A factory is registered under EventChannelFactory instead of EventService.
      if (factory) {
        obj = EventLibrary.create_factory(name, log, max_q_len);
        srv_name = "EventChannelFactory";
      }
      else {
        obj = EventLibrary.create_channel(name, log, max_q_len);
      }

      // Without -ior the stringified reference goes to standard output.
      if (_ior_fileName == null) {
       System.out.println(orb.object_to_string(obj));
      }
      else {
        try {
          PrintWriter file = new PrintWriter(new FileWriter(_ior_fileName));
          file.println(orb.object_to_string(obj));
          file.close();
        }
   	    catch (IOException e) {
	      System.out.println("Error writing event channel's IOR to file " + _ior_fileName);
	      // A failed write ends main before the object is registered or the ORB runs.
	      return;
	    }
	    
      }
      vb_orb.register_initial_reference(srv_name, obj);

      System.out.println("Event Service started.");
      // Blocks this thread while the ORB serves requests.
      orb.run();

      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Scans arguments left to right. -config and -ior, or any argument starting with those prefixes,
   * take the next argument as their value; any other argument beginning with "-", including the
   * help flags, returns false so main prints usage. A plain argument is kept as the name only if
   * it is last. Example: ["-ior","x.ior","chan"] sets _ior_fileName to x.ior and _factory_name to
   * chan.
   */
  private static boolean _parseArgs(String[] args) {

    // A null array skips parsing and the default-name fallback, so _factory_name stays null.
    if (args == null)
      return true;

    if (args.length == 0) {
      // An empty command line is handled as if DEFAULT_NAME were the only argument, so the loop
      // stores it as the name.
      args = new String[]{DEFAULT_NAME};
      System.out.println("Using default channel \"" + DEFAULT_NAME + "\"");
    }

    int i = 0;
    try {
      for (; i < 0 + args.length -  0; i++){
        if (args[i].startsWith("-")) {
          if (args[i].startsWith("-config")){
            _config_fileName = new String(args[++i]);
            continue;
          }
	  else if (args[i].startsWith("-ior")){
            _ior_fileName = new String(args[++i]);
            continue;
          }
          return false;
        } else {
          if ((i == args.length-1)) {
            _factory_name = args[i];
            continue;
          }

        }
      }
    } catch (ArrayIndexOutOfBoundsException e) {
      // i has already passed the end, so args[i-1] is the option missing its value. Example:
      // ["-config"] fails at i=1 and reports "-config".
      System.err.println("Missing value for argument: " + args[i-1]);
      return false;
    }
    // Reached when the last argument was an option value, e.g. ["-ior","x.ior"].
    if (_factory_name == null) {
      _factory_name = DEFAULT_NAME;
      System.out.println("Using default channel \"" + DEFAULT_NAME + "\"");
    }
    return true;
  }
 
  //
  // _exit
  //
  private static void _exit() {
    // Every early exit uses status 1.
    System.exit(1);
  }
 
  //
  // _printUsage
  //
  private static void _printUsage() {
    System.out.println("Usage: vbj com.mivotro.vbroker.CosEvent.EventServer [<driver options>] [<events options>] <channel name>");
    System.out.println("");
    System.out.println("where <events options> are:");
    System.out.println("    -?, -h, -help, -usage         Prints usage information\n" +
                       "    -config <config filename>     Configuration file name\n" +
                       "    -ior <ior filename>           Outputs event channel's ior to the file specified in <ior filename>");
  }
}
