/*
 * Holds one comma-separated property value listing logger names and answers membership queries
 * against its entries. setRegister stores the value, then has the registry recompute enable flags
 * and then log levels, outside this object's lock.
 */
package com.mivotro.vbroker.Logging.core;

import com.mivotro.vbroker.Logging.LogRegistry;
import com.mivotro.vbroker.util.StringFunctions;

public class RegisterPropertyHandler {
    private String _name;
    private LogRegistry _registry;
    private String _value;
    private String [] _registered;

    public RegisterPropertyHandler(String name, LogRegistry registry) {
        _name = name;
        _registry = registry;
    }

    public synchronized String getRegister() {
        return _value;
    }

    //register/unregister logger
    public void setRegister(String value) {
        setRegisteredValue(value);
         _registry.updateEnableFlags();
         _registry.updateLogLevels();
    }

    // keep the original property value and its comma separated entries
    public synchronized void setRegisteredValue(String value) {
        _value = value;
        _registered = StringFunctions.splitTrimed(_value, ",");
    }

    public synchronized boolean isRegistered(String name) {
        // Matching is exact and case-sensitive. Before any value is set the list is null and every
        // name is reported unregistered.
        for (int i = 0; _registered != null && i < _registered.length; i++) {
            if (name.equals(_registered[i])) {
                return true;
            }
        }
        return false;
    }
}
