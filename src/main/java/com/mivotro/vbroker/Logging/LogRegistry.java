/*
 * Builds and wires one ORB's logging handlers: a root handler, a default filter handler and one
 * handler per area (orb, agent, cdr, client, connection, se, server), each registered with the
 * PropertyManager so property changes call into it. The handlers call back into it:
 * calculateLogEnableFlag and calculateVBLogLevel combine the root handler's flag, the default
 * handler's values and filter registration into each calculated handler's effective flag and
 * level. updateEnableFlags and updateLogLevels push the recalculation across all handlers. More
 * handlers can be added by name at run time, and observers are created lazily and cached. It also
 * loads the logger Factory by class name and builds the host-and-process string given to each
 * logger.
 */
package com.mivotro.vbroker.Logging;

import com.mivotro.vbroker.Logging.core.RegisterPropertyHandler;
import com.mivotro.vbroker.Logging.core.RootLoggingHandler;
import com.mivotro.vbroker.Logging.spi.Factory;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.net.InetAddress;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;

public class LogRegistry extends PseudoObject{
    
    /**
     * Part of every handler name, so handlers of different ORBs get distinct names.
     */
    private String                   _orbId;
    /**
     * Root handler; while its flag is off, every calculated handler is disabled.
     */
    private BasicLoggingHandler _logHandler;
    private BasicLoggingHandler _orbHandler;
    private BasicLoggingHandler _agentHandler;
    private BasicLoggingHandler _cdrHandler;
    private BasicLoggingHandler _clientHandler;
    private BasicLoggingHandler _connectionHandler;
    private BasicLoggingHandler _seHandler;
    private BasicLoggingHandler _serverHandler;

    /**
     * Supplies the enable flag and level for short names that are not registered with the filter
     * handler.
     */
    private BasicLoggingHandler _defaultHandler;
    private BasicLoggingHandler _namingHandler;
    private BasicLoggingHandler _gatekeeperHandler;
    private BasicLoggingHandler _timeHandler;
    
    
    /**
     * Decides, by short name, whether a handler keeps its own flag and level or takes the
     * default's.
     */
    private RegisterPropertyHandler _filterRegisterHandler;

    /**
     * Strong references to the lazily made observers; handlers hold observers only weakly, so
     * these fields keep them alive.
     */
    private LoggerObserverImpl  _orbObserver;
    private LoggerObserverImpl  _agentObserver;
    private LoggerObserverImpl  _cdrObserver;
    private LoggerObserverImpl  _clientObserver;
    private LoggerObserverImpl  _connectionObserver;
    private LoggerObserverImpl  _seObserver;
    private LoggerObserverImpl  _serverObserver;

    /**
     * Handlers added by name at run time, refreshed after the fixed ones; as a Hashtable it
     * rejects null keys and values.
     */
    private Hashtable _loggerHandlerTable = new Hashtable();
    private Hashtable _observerTable = new Hashtable();
    
    protected PropertyManager    _pm;

    private final String STDOUT = "stdout";
    /**
     * Separates a level from its output names in property values, and the address from the process
     * id in the static info.
     */
    public  static final String  SEPARATOR = ",";
    private String               _orbAppName;
    public  String               _staticInfo;
    protected String             _catalog;
    /**
     * Loaded on first use by getLoggerFactory and reused afterwards.
     */
    private Factory              _loggerFactory;
    

    public LogRegistry(String orbId, PropertyManager pm){
 
        _orbId = orbId;
        _pm  = pm;
        // Builds every handler and registration, so the registry is ready for use once the
        // constructor returns.
        initProperties();
    }
    
    /**
     * The order is required: each calculated handler's constructor calls calculateLogEnableFlag,
     * which reads the root handler, the filter handler and the default handler, so those three
     * must exist first.
     */
    private void initProperties(){
        int      procId ;

        procId         = _pm.getInt("vbroker.orb.procId");
        _orbAppName    = _pm.getString("vbroker.orb.logger.appName");
        _staticInfo    = getStaticInfo(procId);
        _catalog       = _pm.getString("vbroker.orb.logger.catalog");


        //if debug is set, set vbroker.log.enable property to true,
        //but only when vbroker.log.enable is not set by customer
        
        String    defalutOutput = "vbroker.orb.logger.output";
        String    defalutLogLevel = "vbroker.log.default";
        // The root handler's short name is "log"; it is created non-calculated, so its own flag is
        // what gates the others.
        _logHandler = new RootLoggingHandler(_orbAppName +  ".orb_" + _orbId + ".vbroker.log",
                                             false,  //isEnabled
                                             _pm,
                                             false, //calculateLogEnable, it is checked by logHandler
                                             this,
                                             defalutOutput,
                                             defalutLogLevel);

        try {
            _pm.registerObserver(_logHandler,
                                 "vbroker.log.enable",
                                 (short) 0);
            // Chain entries that start with "Current" or "Default" or end with "No value" are
            // skipped; only when every entry is skipped (the index reaches the end) is the enable
            // property set to true, so any other entry leaves it alone.
            if (_pm.getBoolean("vbroker.orb.debug")) {
                String [] orbPropertyList = _pm.getValueChain("vbroker.log.enable");
                int i;
                for (i = 0; i <  orbPropertyList.length; i++){
                    if ((orbPropertyList[i].startsWith("Current")||
                         orbPropertyList[i].startsWith("Default") ||
                        (orbPropertyList[i].endsWith("No value")))){
                    } else{             
                        break;
                    }
                }
                
                if (i >= orbPropertyList.length) {
                    _pm.setProperty("vbroker.log.enable", true);
                }
            }
        } catch(BAD_PARAM e){
            // do nothing when property does not exist
        }
	    
        
        try {
            _pm.registerObserver(_logHandler,
                                 "vbroker.log.logLevel",
                                 (short) 0);
        
            // Same scan as above for the level property; when every entry is skipped, the ORB-wide
            // level property's value is copied into it.
            String defaultLogLevel = _pm.getString("vbroker.orb.logLevel");
            String [] orbPropertyList = _pm.getValueChain("vbroker.log.logLevel");
            int i;    
            for (i = 0; i <  orbPropertyList.length; i++){
                if ((orbPropertyList[i].startsWith("Current")||
                     orbPropertyList[i].startsWith("Default") ||
                     (orbPropertyList[i].endsWith("No value")))){
                } else{             
                    break;
                }
            }

            if (i >= orbPropertyList.length) {
                _pm.setProperty("vbroker.log.logLevel", defaultLogLevel);
            }
        } catch(BAD_PARAM e){
            // do nothing when property does not exist
        }

        // This form names the getter and setter to call, so the combined level-and-outputs value
        // goes through setLog4JStyleLogLevel instead of the setters used by the other
        // registrations.
        _pm.registerObserver(_logHandler,
                             "log4j.logger.vbroker.log",
                             (short) 0,
                             "getLogLevel", //for getting
                             "setLog4JStyleLogLevel"); //for setting
        

        
        // Must exist before the default and area handlers, since calculateLogEnableFlag asks it
        // about each short name.
        _filterRegisterHandler = new RegisterPropertyHandler("default", this);
                             
        _pm.registerObserver(_filterRegisterHandler,
                             "vbroker.log.default.filter.register",
                             (short) 0);

        
        //register this for the _all handler
        _defaultHandler = new BasicLoggingHandler(_orbAppName + ".orb_" + _orbId + ".vbroker.log.default.filter.all",
                                                  true, //isEnabled: calculte as true 
                                                  false,
                                                  this);

        _pm.registerObserver(_defaultHandler,
                             "vbroker.log.default.filter.all.enable",
                             (short) 0);
        
       _pm.registerObserver(_defaultHandler,
                            "log4j.logger.vbroker.log.default.filter.all",
                            (short) 0,
                            "getLogLevel", //for getting
                            "setLog4JStyleLogLevel"); //for setting
        
        
        //register this for the other handler
        _orbHandler = new BasicLoggingHandler(_orbAppName + ".orb_" + _orbId + ".vbroker.log.default.filter.orb",
                                              true, //isEnabled: calculte as true 
                                              true, // it has to be calculated
                                              this);

        _pm.registerObserver(_orbHandler,
                             "vbroker.log.default.filter.orb.enable",
                             (short) 0);

        _pm.registerObserver(_orbHandler,
                             "vbroker.log.default.filter.orb.logLevel",
                             (short) 0);
        
        _pm.registerObserver(_orbHandler,
                            "log4j.logger.vbroker.log.default.filter.orb",
                            (short) 0,
                            "getLogLevel", //for getting
                            "setLog4JStyleLogLevel"); //for setting

        
        _agentHandler = new BasicLoggingHandler(_orbAppName + ".orb_" + _orbId + ".vbroker.log.default.filter.agent",
                                                true, //isEnabled: calculte as true 
                                                true, // it has to be calculated
                                                this);

                                                

        _pm.registerObserver(_agentHandler,
                             "vbroker.log.default.filter.agent.logLevel",
                             (short) 0);

        // Both debug properties call setEnable, so either one switches the agent handler on or
        // off.
        _pm.registerObserver(_agentHandler,
                             "vbroker.agent.debug",
                             (short) 0,
                             "isEnable", //for getting
                             "setEnable"); //for setting

        _pm.registerObserver(_agentHandler,
                             "vbroker.locationservice.debug",
                             (short) 0,
                             "isEnable", //for getting
                             "setEnable"); //for setting
                             
        _pm.registerObserver(_agentHandler,
                             "vbroker.log.default.filter.agent.enable",
                             (short) 0);

        _pm.registerObserver(_agentHandler,
                            "log4j.logger.vbroker.log.default.filter.agent",
                            (short) 0,
                            "getLogLevel", //for getting
                            "setLog4JStyleLogLevel"); //for setting


        _cdrHandler = new BasicLoggingHandler(_orbAppName + ".orb_" + _orbId + ".vbroker.log.default.filter.cdr",
                                                  true, //isEnabled: calculte as true 
                                                  true, // it has to be calculated
                                                  this);

        _pm.registerObserver(_cdrHandler,
                             "vbroker.log.default.filter.cdr.enable",
                             (short) 0);

        _pm.registerObserver(_cdrHandler,
                             "vbroker.log.default.filter.cdr.logLevel",
                             (short) 0);
        
        _pm.registerObserver(_cdrHandler,
                            "log4j.logger.vbroker.log.default.filter.cdr",
                            (short) 0,
                            "getLogLevel", //for getting
                            "setLog4JStyleLogLevel"); //for setting

        
        _clientHandler = new BasicLoggingHandler(_orbAppName + ".orb_" + _orbId + ".vbroker.log.default.filter.client",
                                                  true, //isEnabled: calculte as true 
                                                  true, // it has to be calculated
                                                  this);

        
        _pm.registerObserver(_clientHandler,
                             "vbroker.log.default.filter.client.enable",
                             (short) 0);
        
        _pm.registerObserver(_clientHandler,
                             "vbroker.log.default.filter.client.logLevel",
                             (short) 0);

        _pm.registerObserver(_clientHandler,
                            "log4j.logger.vbroker.log.default.filter.client",
                            (short) 0,
                            "getLogLevel", //for getting
                            "setLog4JStyleLogLevel"); //for setting


        _connectionHandler = new BasicLoggingHandler(_orbAppName + ".orb_" + _orbId + ".vbroker.log.default.filter.connection",
                                                  true, //isEnabled: calculte as true 
                                                  true, // it has to be calculated
                                                  this);


        _pm.registerObserver(_connectionHandler,
                             "vbroker.log.default.filter.connection.enable",
                             (short) 0);

        _pm.registerObserver(_connectionHandler,
                             "vbroker.log.default.filter.connection.logLevel",
                             (short) 0);
        
        _pm.registerObserver(_connectionHandler,
                            "log4j.logger.vbroker.log.default.filter.connection",
                            (short) 0,
                            "getLogLevel", //for getting
                            "setLog4JStyleLogLevel"); //for setting


        _seHandler = new BasicLoggingHandler(_orbAppName + ".orb_" + _orbId + ".vbroker.log.default.filter.se",
                                                  true, //isEnabled: calculte as true 
                                                  true, // it has to be calculated
                                                  this);


        _pm.registerObserver(_seHandler,
                             "vbroker.log.default.filter.se.enable",
                             (short) 0);

        _pm.registerObserver(_seHandler,
                             "vbroker.log.default.filter.se.logLevel",
                             (short) 0);
        
        _pm.registerObserver(_seHandler,
                            "log4j.logger.vbroker.log.default.filter.se",
                            (short) 0,
                            "getLogLevel", //for getting
                            "setLog4JStyleLogLevel"); //for setting


        _serverHandler = new BasicLoggingHandler(_orbAppName + ".orb_" + _orbId + ".vbroker.log.default.filter.server",
                                                 true, //isEnabled: calculte as true 
                                                 true, // it has to be calculated
                                                 this);

        
        _pm.registerObserver(_serverHandler,
                             "vbroker.log.default.filter.server.enable",
                             (short) 0);

        
        // The server handler also takes the POA level property as a direct level.
        _pm.registerObserver(_serverHandler,
                             "vbroker.poa.logLevel",
                             (short) 0);
        
        _pm.registerObserver(_serverHandler,
                             "vbroker.log.default.filter.server.logLevel",
                             (short) 0);

        _pm.registerObserver(_serverHandler,
                            "log4j.logger.vbroker.log.default.filter.server",
                            (short) 0,
                            "getLogLevel", //for getting
                            "setLog4JStyleLogLevel"); //for setting


        //update all the related flags when register is ready
        updateEnableFlags();
        updateLogLevels();

    }

    //adds the handler to the table and brings its flags up to date
    public void registerLoggingHandler(String name, BasicLoggingHandler loggerHandler){
        // Putting an existing name replaces the earlier handler in the table, so only the newest
        // one is refreshed later.
        _loggerHandlerTable.put(name, loggerHandler);
        loggerHandler.updateEnableFlag();
        loggerHandler.updateLogLevel();
    }

    public boolean isLoggingHandlerExist(String name) {
        if ( _loggerHandlerTable.get(name) != null ) {
            return true;
        }
        return false;
    }

    // this method defines how each of the logger's enable flag is calculated 
    public boolean calculateLogEnableFlag(String loggerName, boolean isEnabled){
        
        if (_logHandler.isEnabled()) { //first check root logger
            
            if (_filterRegisterHandler.isRegistered(loggerName)){
                return isEnabled;
            } else {
                //Default
                return _defaultHandler.isEnabled();
            }
        } 
        return false;
        
    }
    
    // this function define how each logger's log level is calculated
    public VBLogLevel  calculateVBLogLevel(String loggerName, VBLogLevel logLevel){
        VBLogLevel newVal = null;
        if (_filterRegisterHandler.isRegistered(loggerName)) {
            newVal = logLevel;
        } else {
            newVal = _defaultHandler.getVBLogLevel();
        }

        if (newVal == null) {
            newVal = _logHandler.getVBLogLevel();
        }
        
        return newVal;
    }

    public boolean isRootLoggerOutputComponent(String name){
	if (_logHandler != null) {
	    return _logHandler.hasLogOutputComponent(name);
	} 
	return false;
    }

    /**
     * Returns null before the root handler exists; createLogger passes this result to the factory
     * for a new logger's first outputs.
     */
    public String[]  getRootLoggerOutputs () {
        if (_logHandler != null) {
            return _logHandler.getLogOutputs();
        }
        return null;
    }
    
    /**
     * The root and default handlers are refreshed first because the calculated handlers read their
     * flags; handlers from the run-time table come last.
     */
    public void updateEnableFlags() {


        if (_logHandler != null) {
            _logHandler.updateEnableFlag();
        }
        if (_defaultHandler != null) {
            _defaultHandler.updateEnableFlag();
        }
        
        
        if (_orbHandler != null) {
            _orbHandler.updateEnableFlag();
        }
        if (_agentHandler!= null) {
            _agentHandler.updateEnableFlag();
        }
        if (_cdrHandler != null) {
            _cdrHandler.updateEnableFlag();
        }
        if (_clientHandler!= null) {
            _clientHandler.updateEnableFlag();
        }
        if (_connectionHandler!= null) {
            _connectionHandler.updateEnableFlag();
        }
       
        
        if (_seHandler != null) {
            _seHandler.updateEnableFlag();
        }
        if (_serverHandler != null) {
            _serverHandler.updateEnableFlag();
        }
        if (_namingHandler != null) {
            _namingHandler.updateEnableFlag();
        }

        if (_gatekeeperHandler != null) {
            _gatekeeperHandler.updateEnableFlag();
        }
        
        if (_timeHandler != null) {
            _timeHandler.updateEnableFlag();
        }

        
        Enumeration etr = _loggerHandlerTable.elements();
        
        while (etr.hasMoreElements()) {
            BasicLoggingHandler current = (BasicLoggingHandler)(etr.nextElement());
            current.updateEnableFlag();
        }
    }

    /**
     * Same order as updateEnableFlags, since the calculated levels read the default and root
     * levels.
     */
    public void updateLogLevels() {
        if (_logHandler != null) {
            _logHandler.updateLogLevel();
        }
        if (_defaultHandler != null) {
            _defaultHandler.updateLogLevel();
        }
        
        if (_orbHandler != null) {
            _orbHandler.updateLogLevel();
        }
        if (_agentHandler!= null) {
            _agentHandler.updateLogLevel();
        }
        if (_cdrHandler != null) {
            _cdrHandler.updateLogLevel();
        }
        if (_clientHandler!= null) {
            _clientHandler.updateLogLevel();
        }
        if (_connectionHandler!= null) {
            _connectionHandler.updateLogLevel();
        }
       
        
        if (_seHandler != null) {
            _seHandler.updateLogLevel();
        }
        if (_serverHandler != null) {
            _serverHandler.updateLogLevel();
        }
        if (_namingHandler != null) {
            _namingHandler.updateLogLevel();
        }

        if (_gatekeeperHandler != null) {
            _gatekeeperHandler.updateLogLevel();
        }
        
        if (_timeHandler != null) {
            _timeHandler.updateLogLevel();
        }
        Enumeration etr = _loggerHandlerTable.elements();
        
        while (etr.hasMoreElements()) {
            ((BasicLoggingHandler)(etr.nextElement())).updateLogLevel();
        }
    }

    //Since Observer may use weakReference call back,  this will trigger when created, 
    //if it is available
    
    public void registerVbrokerLoggerObserver(LoggerObserver listener) {
        _logHandler.registerObserver(listener);
    }

    public void registerOrbLoggerObserver(LoggerObserver listener){
        _orbHandler.registerObserver(listener);
    }

    public void registerAgentLoggerObserver(LoggerObserver listener){
        _agentHandler.registerObserver(listener);
    }

    public void registerCdrLoggerObserver(LoggerObserver listener){
        _cdrHandler.registerObserver(listener);
    }

    public void registerClientLoggerObserver(LoggerObserver listener){
        _clientHandler.registerObserver(listener);
    }

    public void registerConnectionLoggerObserver(LoggerObserver listener){
        _connectionHandler.registerObserver(listener);
    }

    public void registerSeLoggerObserver(LoggerObserver listener){
        _seHandler.registerObserver(listener);
    }

    public void registerServerLoggerObserver(LoggerObserver listener){
        _serverHandler.registerObserver(listener);
    }

    // The naming, gatekeeper and time services register their handlers under these names as they
    // start.
    public void registerNamingLoggerObserver(LoggerObserver listener){
        registerLoggerObserver("namingLogger", listener);
    }
    public void registerGatekeeperLoggerObserver(LoggerObserver listener){
        registerLoggerObserver("gatekeeperLogger", listener);
    }

    public void registerTimeLoggerObserver(LoggerObserver listener){
        registerLoggerObserver("timeLogger", listener);
    }

    /**
     * An unknown name is silently ignored, and the listener is never handed a logger.
     */
    public void registerLoggerObserver(String name, LoggerObserver listener) {
        BasicLoggingHandler current = (BasicLoggingHandler)(_loggerHandlerTable.get(name));
        if (current == null) {
            return;
        }
        current.registerObserver(listener);
    }

    public String getOrbAppName() {
        return _orbAppName;
    }

    public String getOrbId(){
        return _orbId;
    }

    public PropertyManager getPropertyManager(){
        return _pm;
    }

    public String getOrbCataLog(){
        return _catalog;
    }

    public String getStaticInfo(){
        return _staticInfo;
    }
    
    /**
     * One observer is cached per name; an unknown name still caches a new observer that is linked
     * to no handler.
     */
    public LoggerObserverImpl getLogObserverInstance(String name){
        LoggerObserverImpl observer = (LoggerObserverImpl) _observerTable.get(name);

        if (observer == null) {
            observer = new LoggerObserverImpl();
            registerLoggerObserver(name, observer);
            _observerTable.put(name, observer);

        }
        return observer;
    }

    /**
     * Synchronized so concurrent callers share one observer for the area, which is registered only
     * once.
     */
    public synchronized LoggerObserverImpl getOrbLoggerObserverInstance(){
        if (_orbObserver != null){
            return _orbObserver;
        }
        _orbObserver = new LoggerObserverImpl();
        registerOrbLoggerObserver(_orbObserver);
        return _orbObserver;
    }

        

    public synchronized LoggerObserverImpl getAgentLoggerObserverInstance(){
        if (_agentObserver != null){
            return _agentObserver;
        }
        _agentObserver = new LoggerObserverImpl();
        registerAgentLoggerObserver(_agentObserver);
        return _agentObserver;
    }

    public synchronized LoggerObserverImpl getCdrLoggerObserverInstance(){
        if (_cdrObserver != null){
            return _cdrObserver;
        }
        _cdrObserver = new LoggerObserverImpl();
        registerCdrLoggerObserver(_cdrObserver);
        return _cdrObserver;
    }
    
    public synchronized LoggerObserverImpl getClientLoggerObserverInstance(){
        if (_clientObserver != null){
            return _clientObserver;
        }
        _clientObserver = new LoggerObserverImpl();
        registerClientLoggerObserver(_clientObserver);
        return _clientObserver;
    }

    public synchronized LoggerObserverImpl getConnectionLoggerObserverInstance(){
        if (_connectionObserver != null){
            return _connectionObserver;
        }
        _connectionObserver = new LoggerObserverImpl();
        registerConnectionLoggerObserver(_connectionObserver);
        return _connectionObserver;
    }

    public synchronized LoggerObserverImpl getSeLoggerObserverInstance(){
        if (_seObserver != null){
            return _seObserver;
        }
        _seObserver = new LoggerObserverImpl();
        registerSeLoggerObserver(_seObserver);
        return _seObserver;
    }

    public synchronized LoggerObserverImpl getServerLoggerObserverInstance(){
        if (_serverObserver != null){
            return _serverObserver;
        }
        _serverObserver = new LoggerObserverImpl();
        registerServerLoggerObserver(_serverObserver);
        return _serverObserver;
    }
    
    public static  String getStaticInfo(int procId){
        
        byte [] bts = null;
        try {
            bts = InetAddress.getLocalHost().getAddress();
            //bts is a java byte array, its values may be negative
        } catch (Exception e){
            //just let bts be null
        }
            
        
        StringBuffer sb = new StringBuffer();
               
        NumberFormat nf = NumberFormat.getInstance();
        if (bts != null) {
            nf.setGroupingUsed(false);
            nf.setMinimumIntegerDigits(3);

            if (bts.length == 16) {
                LogUtil.formatIPV6address(bts, sb);
                
            } else {
                for (int i =0 ; i < 4; i++){
                    // Java bytes are signed, so adding 256 maps -1 to 255 and keeps each octet in
                    // 0 to 255.
                    int val = bts[i] >= 0 ? (int)bts[i] : bts[i] + 256;
                    sb.append(nf.format(val));
                    if (i != 3) {
                        sb.append(".");
                    }
                }
            }
        } else {
            sb.append("127.0.0.1");
        }
        sb.append(SEPARATOR);
        // Raising the minimum to eight digits for the process id pads 1234 to "00001234".
        nf.setMinimumIntegerDigits(8);
        sb.append(nf.format(procId));

        return sb.toString();
    }


    /**
     * Creates the factory once, from the class named in a property, with its no-argument
     * constructor. A missing or empty class name, or any failure to load or instantiate the class,
     * is reported as a CORBA INITIALIZE exception.
     */
    public Factory getLoggerFactory() {
        if (_loggerFactory == null) {
            String className = _pm.getString("vbroker.log.factory.classname",
                                             null);
            if (className != null && className.length() > 0) {
                try {
                    _loggerFactory = (Factory) Class.forName(className).newInstance();
                } catch (Exception e) { 
                    throw new INITIALIZE(e.getMessage()); 
                }
            } else {
                throw new INITIALIZE("*** The property vbroker.log.factory.classname is not set");
            }
        }
        return _loggerFactory;
    }
    
}
