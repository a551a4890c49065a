/*
 * Tracks one named logger's enable flag, log level and outputs, and builds the underlying Logger
 * through the registry's factory once the handler is enabled. A handler built with calculation on
 * asks the LogRegistry to derive its effective flag and level from the root and default handlers
 * and its filter registration. A handler built without it keeps the raw values, and its setters
 * ask the registry to refresh every handler instead, because the calculated handlers read from it.
 * Property setters feed in new values, and weakly held observers are handed the logger when it
 * appears.
 */
package com.mivotro.vbroker.Logging;

import com.mivotro.vbroker.Logging.spi.Factory;
import com.mivotro.vbroker.Logging.spi.LogOutput;
import com.mivotro.vbroker.Logging.spi.Logger;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.VBLogLevel;

import java.lang.ref.WeakReference;
import java.util.Vector;


public class BasicLoggingHandler { 
    
    protected String          _name;
    /**
     * Part of the name after its last dot, used as the key for the registry's filter and level
     * lookups, e.g. "a.orb_1.x.filter.cdr" gives "cdr".
     */
    protected String          _lastName;
    /**
     * Effective flag after calculation; _enabledValue keeps the value that was requested.
     */
    protected boolean         _isLogEnabled;
    protected boolean         _enabledValue;
                     
    /**
     * Stays null until a level is set; in calculated handlers updateLogLevel overwrites it with
     * the registry's result.
     */
    protected VBLogLevel      _logLevel;
    protected Logger          _logger;

    protected LogRegistry     _registry;


    /**
     * Created on first registration and holds WeakReferences, so registering does not keep a
     * listener alive.
     */
    protected Vector          _observerList;
    
    /**
     * Selects whether flag and level come from the registry and whether createLogger builds a
     * logger at all.
     */
    boolean          _isCalculateEnable;

    /**
     * True after a non-empty direct level was set; while true, setLog4JStyleLogLevel leaves the
     * level alone.
     */
    boolean            _isVBCLogLevelExist; 
    protected LogOutput       _logOutput;

    /**
     * The default level is set only after the other constructor has run, so a logger created there
     * is given the level afterwards.
     */
    public BasicLoggingHandler(String         name, 
                               boolean        isEnabled,
                               VBLogLevel     defaultLevel,
                               boolean        isCalculateEnable,
                               LogRegistry    registry ){

        this(name, isEnabled, isCalculateEnable, registry);
        _logLevel = defaultLevel;
        if (_logger != null) {
            _logger.setLevel(_logLevel);
        }
    }

    public BasicLoggingHandler(String         name, 
                               boolean        isEnabled,
                               boolean        isCalculateEnable,
                               LogRegistry    registry ){

        
        _name = name;
        // lastIndexOf gives -1 when there is no dot, so substring(0) keeps the whole name.
        int lastIndex = _name.lastIndexOf('.');
        _lastName = _name.substring(lastIndex+1);
        
        _enabledValue = isEnabled;
        

        
        _isCalculateEnable = isCalculateEnable;
        
        _registry = registry;
        
        if (_isCalculateEnable) {
            _isLogEnabled = _registry.calculateLogEnableFlag(_lastName, 
                                                             _enabledValue);
        } else {
            _isLogEnabled = _enabledValue;
        }
        
        // A disabled handler starts without a logger; updateEnableFlag creates it later if the
        // handler becomes enabled.
        if (_isLogEnabled) {
            createLogger();
        }
    }

    /**
     * Builds nothing for non-calculated handlers. On the first call the outputs start as the root
     * logger's outputs; on later calls the current output is detached from the old logger and
     * attached to the new one.
     */
    protected void createLogger(){
        if (_isCalculateEnable) {
            Factory loggerFactory = _registry.getLoggerFactory();
            if (_logOutput == null) {
                _logOutput = loggerFactory.getLogOutput(_registry.getRootLoggerOutputs(), _registry);
            } else {
                _logOutput.dettachFrom(_logger);
            }
            _logger =  loggerFactory.createLogger(_name,
                                                  _enabledValue,
                                                  _logLevel,
                                                  _registry._catalog,
                                                  _registry._staticInfo);


            // The factory may return no output, so attaching is guarded.
            if (_logOutput != null) {
                _logOutput.attachTo(_logger);
            }
        }
    }

    public synchronized boolean isEnabled() {
        return _isLogEnabled;
    }
    
    /**
     * A logger is created at most while none exists and is never discarded; disabling only clears
     * the flag on the existing logger. Observers are told only when a calculated handler has just
     * created its logger.
     */
    public synchronized void updateEnableFlag(){
        if (_isCalculateEnable) {
            _isLogEnabled = _registry.calculateLogEnableFlag(_lastName, 
                                                             _enabledValue);
        } else {
            _isLogEnabled = _enabledValue;
        }
        
        if (_isLogEnabled && _logger == null) {
            createLogger();
            if (_isCalculateEnable) {
                InformObservers();
            } 
        }
        
        if (_logger != null){
            _logger.setEnableFlag(_isLogEnabled);
        }
    }
    
    /**
     * A calculated handler only needs to refresh itself, but a non-calculated one feeds other
     * handlers' calculations, so the registry refreshes them all.
     */
    public void setEnable(boolean value){
        _enabledValue = value;

        if (_isCalculateEnable) {
            updateEnableFlag();
        } else {
            _registry.updateEnableFlags();
        }
        

    }
    

    public synchronized VBLogLevel getVBLogLevel(){
        //If no log level has been set, it will return null.
        return _logLevel;
    }

    public synchronized String getLogLevel(){
        //If no log level has been set, it will return null.
        return _logLevel != null ? _logLevel.toString() : null;
    }

    /**
     * For example, a calculated handler whose short name is registered keeps its own level, one
     * that is not takes the default handler's level, and if that is null the root's level is used.
     */
    public synchronized void updateLogLevel(){

        //for Logger that exists, it will reset log level
        if (_isCalculateEnable) {
            _logLevel = _registry.calculateVBLogLevel(_lastName, _logLevel);
        }

        if (_logger != null) {
            _logger.setLevel(_logLevel);
        }

    }

    public synchronized void setLogLevel(String value){
        // A null or empty value only clears the direct-level flag and keeps the current level.
        if (value == null || value.length() == 0) {
            _isVBCLogLevelExist = false;
        } else {
            _isVBCLogLevelExist = true;
            _logLevel = VBLogLevel.toLevel(value);
            if (_isCalculateEnable) {
                updateLogLevel();
            } else {
                _registry.updateLogLevels();
            }
        }
    }

    //value is a log4j style list: the log level followed by the output names
    public synchronized void setLog4JStyleLogLevel(String value){
        LogRegistry registry = _registry;
        // For example "info, out1, out2" gives the level "info" and the outputs out1 and out2.
        String [] values = StringFunctions.splitTrimed(value, LogRegistry.SEPARATOR);
        if (values == null) {
            return;
        }
        // Outputs are replaced only when at least one name follows the level; a lone level keeps
        // the current outputs.
        if (values.length > 1) {
            String [] outputs = new String[values.length -1];
            System.arraycopy(values, 1, outputs, 0 ,values.length -1);
            if (_logOutput != null) {
                _logOutput.dettachFrom(_logger);
            }
            _logOutput = _registry.getLoggerFactory().getLogOutput(outputs, _registry);
            if (_logOutput != null) {
                _logOutput.attachTo(_logger);
            }
        }

        // A level set directly through setLogLevel takes precedence over the level in this list.
        if (_isVBCLogLevelExist) {
            return;
        }

        if (values[0] == null || values[0].length() == 0) {
            return;
        } else {
            _logLevel = VBLogLevel.toLevel(values[0]);
            updateLogLevel();	
            // As in setLogLevel, a non-calculated handler's level feeds the others, so all are
            // refreshed.
            if (!_isCalculateEnable) {
                _registry.updateLogLevels();
            } 
        }
    }


    public synchronized Logger getLogger(){
        return _logger;
    }

    public synchronized String[] getLogOutputs() {
        // Returns an empty array rather than null when no output is set.
        return _logOutput == null ? new String[0] : _logOutput.toStringArray();
    }

    public synchronized void registerObserver(LoggerObserver listener){
        if (_observerList == null) {
            _observerList = new Vector();
        }
            _observerList.addElement(new WeakReference(listener));
        // The listener is handed an existing logger right away, because InformObservers runs only
        // when a logger is first created.
        if (_logger!= null) {
            listener.updateLogger(_logger);
        }
    }

    public synchronized void InformObservers(){
        if (_observerList == null) {
            return;
        }
        for (int i = 0; i < _observerList.size(); i++){
            WeakReference weakRef = (WeakReference)_observerList.elementAt(i);
            LoggerObserver listener = (LoggerObserver) weakRef.get();
            if (listener == null) {
                //the observer has been garbage collected, drop its reference
                _observerList.removeElement(weakRef); 
                // Removing shifts later elements down by one, so the index steps back to avoid
                // skipping the next one.
                i--;
            } else {
                listener.updateLogger(_logger);
            }
        }
    }
    
    public boolean hasLogOutputComponent(String name){
	if (_logOutput != null) {
	    return _logOutput.hasNamedComponent(name);
	} 
	return false;
    }
}
