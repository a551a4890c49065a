/*
 * Boots the time service: the constructor runs init, which checks the license, prepares
 * properties, creates four child POAs of the root POA and activates the time and timer event
 * servants under fixed IDs. When standalone, init also publishes both references as initial
 * references and reference files. All child POAs share the root POA manager, so no request is
 * dispatched until init activates it as its last step. The static main builds ORB properties from
 * a bundled resource plus an optional file, then loops: it creates an ORB and a server and blocks
 * in orb.run until the static _shutdown flag is set. shutdown undoes the setup by destroying the
 * POAs and, for a standalone server, shutting down the ORB.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DriverUsage;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.Policy;
import org.omg.CORBA.StringSequenceHelper;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;

/**
 * VisiTime main class.
 *
 * @see TimeServiceImpl
 */

public class TimeServer {

        // Instance variables
        private ORB _orb;
        /**
         * Listener port for a standalone server, limited to 0..65535 by setPort; init copies it
         * into the listener port property only when that property is 0 or unset.
         */
        private int _port;
        /**
         * True when the server runs inside a host process. init then merges bundled properties and
         * publishes no references, license failures throw instead of exiting, and shutdown leaves
         * the ORB running.
         */
        private boolean _inproc = false;
        private String _name = "";
        private String _timeRefFile = "";
        private String _timerEventRefFile = "";
        /**
         * Server engine named in the time service POA policy; init switches it to "tsSE"
         * in-process when VjLicFlag equals "LICVBLICSEC".
         */
        private String _serverEngineName = "iiop_tp";
        /**
         * References produced by init and returned by the package accessors; they stay null until
         * init reaches the activation steps.
         */
        private org.omg.CORBA.Object _timeObj = null;
        private org.omg.CORBA.Object _timerEventObj = null;
        private POA _timeServicePOA;
        private POA _tioPOA;             // TimeInterval Child POA
        private POA _utoPOA;             // Universal Time Child POA
        private POA _eventHandlerPOA;    // TimerEvent Child POA

    // POA Names & Ids
    private static String rootPOAName = "VBRootPOA";
    private static String timeServicePOAName = "VBTimeServicePOA";
    private static String tioPOAName = "VBTIOPOA";
    private static String utoPOAName = "VBUTOPOA";
    private static String eventHandlerPOAName = "VBEventHandlerPOA";

    /**
     * Fixed object IDs used with the persistent, user-ID time service POA, so both service objects
     * get the same IDs on every start.
     */
    private static byte[] timeServiceId = "VBTimeService".getBytes();
    private static byte[] timerEventServiceId = "VBTimerEventService".getBytes();

    /**
     * Names under which a standalone server registers the two references as ORB initial
     * references.
     */
    private static String timeServiceName = "CosTimeService";
    private static String timerEventServiceName = "CosTimerEventService";

    /**
     * Prefix of every time service property key; TimeServiceImpl and TimeSourceFactory also use
     * it.
     */
    final static String TS_PREFIX = "vbroker.time.";
    final static String TS_PROP_FILENAME = "timeserv.properties";

    /**
     * Checked by main before each restart; while it is false, a returned orb.run starts a fresh
     * ORB and server.
     */
    static boolean _shutdown = false;


    /**
     * Create a TimeServer with an ORB instance.
     */
    public TimeServer(ORB orb, boolean inproc) {
        _orb = orb;
        _inproc = inproc;

        // The flag is set only while init runs and is cleared in finally, so it is null again
        // whether init succeeds or throws.
        _orb._licenseFlag = "LICVB";
        try {
            init();
        } finally {
            _orb._licenseFlag = null;
        }

    }

    /**
     * Create a TimeServer with an ORB instance. Not running InProc.
     */
    public TimeServer(ORB orb) {
        this(orb, false);
    }

    /**
     * A disabled feature or a LicenseException is reported on stderr. In-process it is also logged
     * and raised as NO_PERMISSION so the host keeps running; a standalone server exits with status
     * 1.
     */
    private void doLicenseCheck() {

        try {
            if (!com.borland.enterprise.license.LicenseManager.isFeatureEnabled(5009, 0x30, null)) {
                System.err.println("There is no valid license to run VisiTime.");
                System.err.println("Please make sure that a license to enable this product is installed correctly and it has not yet expired");
                if (_inproc) {
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                        LOG._logger.err(null, "There is no valid license to run VisiTime.");
                    throw new NO_PERMISSION("There is no valid license to run VisiTime.");
                } else {
                    System.exit(1);
                }
            }
        }
        catch (com.borland.enterprise.license.LicenseException le) {
            System.err.println(le.getMessage());
            if (_inproc) {
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                    LOG._logger.err(null, le.getMessage(), null, le);
                throw new NO_PERMISSION(le.getMessage());
            } else {
                System.exit(1);
            }

        }
    }

    private void registerLicenseListener() {
        com.borland.enterprise.license.LicenseManager.registerListener(5009, new CosTimeLicenseListener(this), null);

    }

    /**
     * With destroyPOAs false, only the factory state is released. With true, the four child POAs
     * are destroyed without etherealizing servants or waiting for active requests, and a
     * standalone server also shuts down its ORB without waiting, which lets orb.run in main
     * return.
     */
    void shutdown(boolean destroyPOAs) {
        if (destroyPOAs) {
            _timeServicePOA.destroy(false, false);
            _utoPOA.destroy(false, false);
            _tioPOA.destroy(false, false);
            _eventHandlerPOA.destroy(false, false);
        }

        CosTimeFactory.destroy(_orb);
        if (!_inproc && destroyPOAs) _orb.shutdown(false);
    }

    /**
     * Initialize and start the TimeServer. Register the CosTime and CosTimerEvent
     * objects.
     */
    public void init() {
        // Check to make sure that we are using a valid VisiBroker license.
        registerLicenseListener();
        // A standalone failure exits the JVM here and an in-process failure throws, in both cases
        // before any POA exists.
        doLicenseCheck();

        try {
            PropertyManager pm = _orb.getPropertyManager();
            if (_inproc) {
                // In-process, the bundled timeserv.properties defaults are merged into the ORB's
                // property manager here and the server manager is turned off; a standalone server
                // gets these defaults through main's loadProperties instead.
                pm.addProperties(getClass(), TS_PROP_FILENAME, "ORB init");
                pm.addProperty("vbroker.orb.enableServerManager", "false", "ORB init");
            }

            // Logging and the factory must be ready before the servants are built, because the
            // TimeServiceImpl constructor calls CosTimeFactory.getTimeSource.
            LOG.initialize(_orb, pm);
            CosTimeFactory.initialize(_orb);

            // These keys are read-only for the session once registered; only leapSeconds stays
            // writable at run time.
            pm.registerOwner(this,TS_PREFIX+"name", PropertyManager.READONLY_IN_SESSION);
            pm.registerOwner(this,TS_PREFIX+"timeRefFile", PropertyManager.READONLY_IN_SESSION);
            pm.registerOwner(this,TS_PREFIX+"timerEventRefFile", PropertyManager.READONLY_IN_SESSION);
            pm.registerOwner(this,TS_PREFIX+"listener.port", PropertyManager.READONLY_IN_SESSION);
            pm.registerOwner(this,TS_PREFIX+"leapSeconds", PropertyManager.READWRITE_ALL);

            if (_inproc) {
                String licFlag = pm.getString("VjLicFlag","");

                if (licFlag.equals("LICVBLICSEC"))
                    _serverEngineName = "tsSE";
            }

            // set the port for standalone Time Service
            //
            if (!_inproc && pm.getInt("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", 0) == 0) {
                pm.setProperty("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", _port);
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO) && _port > 0)
                    LOG._logger.info(null, "TimeService listener port set to " + _port);
            }

            // Get the RootPOA
            POA rootPOA = POAHelper.narrow(_orb.resolve_initial_references(rootPOAName));

            // Create the Time Service POA and set its POA Manager
            Any anyStringSequence = _orb.create_any();
            // Two Anys carry the values for the two numbered ORB policies: BY_INSTANCE bind
            // support, and a one-element list holding the server engine name.
            Any anyBindSupportPolicyValue = _orb.create_any();
            BindSupportPolicyValueHelper.insert(anyBindSupportPolicyValue,
                                                BindSupportPolicyValue.BY_INSTANCE);

            StringSequenceHelper.insert(anyStringSequence, new String[] { _serverEngineName });

            // Persistent lifespan with user-assigned IDs lets the fixed timeServiceId and
            // timerEventServiceId be activated explicitly below.
            Policy[] policies =
                new Policy[] {
                    rootPOA.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                    rootPOA.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),
                    _orb.create_policy(1447645953, anyBindSupportPolicyValue),
                    _orb.create_policy(1447645954,
                                       anyStringSequence)
                };

            _timeServicePOA = rootPOA.create_POA(timeServicePOAName,
                                                 rootPOA.the_POAManager(),
                                                 policies);

            // Create the UTO POA and set its POA Manager
            policies = new Policy[] {
                rootPOA.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                rootPOA.create_request_processing_policy(
                    RequestProcessingPolicyValue.USE_DEFAULT_SERVANT),
                rootPOA.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID)
            };
            // The UTO and TIO POAs each use one default servant for many object IDs. Every UTO or
            // TIO reference is therefore served by the single servant installed below, with no
            // per-object activation.
            _utoPOA = rootPOA.create_POA(utoPOAName,
                                         rootPOA.the_POAManager(),
                                         policies);

            // Create the TIO POA and set its POA Manager
            policies = new Policy[] {
                rootPOA.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                rootPOA.create_request_processing_policy(
                    RequestProcessingPolicyValue.USE_DEFAULT_SERVANT),
                rootPOA.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID)
            };
            _tioPOA = rootPOA.create_POA(tioPOAName,
                                         rootPOA.the_POAManager(),
                                         policies);

            // Install corresponding servants for UTO and TIO POAs
            _utoPOA.set_servant(new UTOImpl(_utoPOA, _tioPOA, _orb));
            // The servants are installed only after both POAs exist, because each servant receives
            // both POA handles.
            _tioPOA.set_servant(new TIOImpl(_utoPOA, _tioPOA, _orb));

            // Create a new TimeService servant, and assign an object id
            // to the servant.  Once started, the time service can be
            // accessed at this object reference.
            TimeServiceImpl ts = new TimeServiceImpl(_utoPOA, _tioPOA, _orb);
            // The servant must be active under its ID before servant_to_reference can return the
            // reference for it.
            _timeServicePOA.activate_object_with_id(timeServiceId, ts);
            _timeObj = _timeServicePOA.servant_to_reference(ts);

            // Create a modified Event Handler (EH) POA. Makes its BindSupportPolicy
            // as NONE and sets its POAManager the same as the TimeService POAManager.
            anyBindSupportPolicyValue = _orb.create_any();
            // The event handler POA gets NONE bind support and system-assigned IDs, unlike the
            // BY_INSTANCE, user-ID service POA.
            BindSupportPolicyValueHelper.insert(anyBindSupportPolicyValue,
                                                BindSupportPolicyValue.NONE);

            policies = new Policy[] {
                rootPOA.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                rootPOA.create_id_assignment_policy(IdAssignmentPolicyValue.SYSTEM_ID),
                _orb.create_policy(1447645953, anyBindSupportPolicyValue)
            };
            _eventHandlerPOA = rootPOA.create_POA(eventHandlerPOAName,
                                                  rootPOA.the_POAManager(),
                                                  policies);

            // The timer event servant is given the event handler POA and the UTO POA, but it is
            // activated in the time service POA, like the time service itself.
            TimerEventServiceImpl ts2 = new TimerEventServiceImpl(_eventHandlerPOA, _utoPOA, _orb);
            _timeServicePOA.activate_object_with_id(timerEventServiceId, ts2);
            _timerEventObj = _timeServicePOA.servant_to_reference(ts2);

            // If not running in proc register "CosTimeService" and
            // "CosTimerEventService" as initial references and write reference files.
            if (!_inproc) {
                // Only a standalone server publishes the references; in-process callers use
                // getTimeService and getTimerEventService. The file paths stay "" unless a setter
                // changed them.
                _orb.register_initial_reference(timeServiceName, _timeObj);
                _orb.register_initial_reference(timerEventServiceName, _timerEventObj);
                CosTimeUtil.object_to_file(_timeObj, _timeRefFile);
                CosTimeUtil.object_to_file(_timerEventObj, _timerEventRefFile);
            }

            // Initialize the server manager
            new ServerManager(_orb, this);

            // The POA manager shared by all four child POAs leaves the holding state only here, so
            // no request runs before setup is complete.
            rootPOA.the_POAManager().activate();
        } catch (Exception e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                LOG._logger.err(null, "Failed to initialize TimeService", null, e);

            // Any failure during setup is logged and rethrown as INITIALIZE carrying the original
            // exception text.
            throw new INITIALIZE("Failed to initialize TimeService: " + e.toString());
        }

    }


    // Package protected
    org.omg.CORBA.Object getTimeService() {
        return _timeObj;
    }

    // Returns timer event service
    org.omg.CORBA.Object getTimerEventService() {
        return _timerEventObj;
    }

    // returns in proc status of the timer service
    boolean isInProc() {
        return _inproc;
    }

    // Methods for setting/getting properties.
    //

    public String getTimeRefFile() {
        return _timeRefFile;
    }

    public void setTimeRefFile(String timeRefFile) {
        // Null, empty and the literal "null" are ignored and the previous value is kept;
        // setTimerEventRefFile and setName follow the same rule.
        if ( (timeRefFile != null) &&
             !timeRefFile.equals("") &&
             !timeRefFile.equals("null"))
            _timeRefFile = timeRefFile;
    }

    public String getTimerEventRefFile() {
        return _timerEventRefFile;
    }

    public void setTimerEventRefFile(String timerEventRefFile) {
        if ( (timerEventRefFile != null) &&
             !timerEventRefFile.equals("") &&
             !timerEventRefFile.equals("null"))
            _timerEventRefFile = timerEventRefFile;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        if ( (name != null) &&
             !name.equals("") &&
             !name.equals("null"))
            _name = name;
    }

    public int getPort() {
        return _port;
    }

    public void setPort(int port) {
        // Values outside 0..65535 throw INITIALIZE and leave _port unchanged.
        if ( (port<0) || (port>65535))
            throw new INITIALIZE ("Invalid Port value specified");
        _port = port;
    }

    // Access the leap seconds used in calculations
    public int getLeapSeconds() {
        // The cast applies to LEAP_MILLISECONDS before the division, so the division is done on
        // ints; 37000 ms gives 37.
        return (int)TimeConstants.LEAP_MILLISECONDS/1000;
    }

    // Set the leap seconds used in calculations
    public void setLeapSeconds(int adjusted) {
        if (adjusted < 0)
            throw new INITIALIZE ("Invalid leap second value specified");
        // The value is a static shared by every calculation; 37 stores 37000L, and the long
        // multiplication keeps large inputs from overflowing int.
        TimeConstants.LEAP_MILLISECONDS = (long)adjusted*1000L;
    }

    // end of properties get/set

    private static void loadProperties(Properties p, String userPropFile)
        throws java.io.IOException
    {
        // Keys from the file overwrite those already in p, and the file's absolute path is stored
        // under vbroker.time.propertyStore. A missing file throws IOException to the caller.
        File defVBConfigFile = new File(userPropFile);

        InputStream ins;
        ins = new java.io.FileInputStream(defVBConfigFile);

        p.load(ins);
        ins.close();
        // record the absolute path of the loaded property file
        p.put(TS_PREFIX+"propertyStore",defVBConfigFile.getAbsolutePath());
    }


    static private Properties loadProperties(String userPropFile) {

        Properties p = new Properties();

        try {
            // Bundled defaults come from the timeserv.properties resource beside this class. If
            // that resource is missing, load receives null and throws NullPointerException, which
            // is caught below and rethrown as INITIALIZE.
            InputStream ins = TimeServer.class.getResourceAsStream(TS_PROP_FILENAME);

            p.load(ins);
            ins.close();
            // An explicit -props file must load or startup fails. Without one, timeserv.properties
            // in the working directory is an optional override, and its absence is ignored.
            if (userPropFile != null) {
                loadProperties(p, userPropFile);
            } else {
                try {
                    loadProperties(p, TS_PROP_FILENAME);
                } catch(java.io.IOException ex) {}
            }

        } catch(java.io.IOException e) {
            throw new INITIALIZE("Unable to load default properties for TimeService.");
        } catch(java.lang.NullPointerException n) {
            throw new INITIALIZE("Unable to load default properties for TimeService.");
        }

        return p;
    }

    /**
     * Prints help and exits with status 1, so it never returns to getPropFileName.
     */
    static private void usage() {
        System.out.println ("Usage: timeserv [<driver options>] [<timeserv options>]");
        DriverUsage.printUsage("timeserv");
        System.out.println ("where <timeserv options> include:");
        System.out.println ("   -h|-help|-usage|-?\t\tPrint usage information");
        System.out.println ("   -props <properties file>\tRun TimeService with specified settings");
        System.exit(1);
    }

    static private String getPropFileName(String[] args) {
        String propsFileName = null;

        // "-props" followed by an argument consumes that argument, and a later pair overrides an
        // earlier one. "-props" as the last argument, or any help flag, ends in usage. For
        // example, {"-props","a.prop","-x"} returns "a.prop".
        for (int i=0; i<args.length; ++i) {
            if ((args[i].compareTo("-props") == 0) && (i + 1 < args.length)) {
                propsFileName = args[++i];
            }
            else if (args[i].equals("-props") || args[i].equals("-h") || args[i].equals("-help")
                     || args[i].equals("-usage") || args[i].equals("-?")) usage();
        }

        return propsFileName;
    }

    static public void main(String[] args) {
        // Each pass builds a fresh ORB and server from freshly loaded properties. orb.run blocks
        // until the ORB shuts down, and the loop then starts over unless _shutdown is set.
        while (!_shutdown) {
            ORB orb = (ORB)org.omg.CORBA.ORB.init(args,loadProperties(getPropFileName(args)));
            TimeServer timeServer = new TimeServer(orb);
            System.out.println("TimeServer started");
            orb.run();
            timeServer = null;
            orb = null;
        }
    }
}
