package com.borland.security.provider.authn;

import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.login.AppConfigurationEntry;

/**
 * Maintains the realm configurations and the realm to configuration mappings,
 * falling back to the system login configuration for unknown realms.
 */
public class Configurations extends javax.security.auth.login.Configuration {
    /**
     * Registered configurations, keyed by themselves
     */
    private HashMap _configs;

    /**
     * System configuration
     */
    private javax.security.auth.login.Configuration _sysConfig;

    /**
     * Mapping "realm" --> Configuration is maintained here
     */
    private HashMap _loginModules;

    LoggerObserverImpl _observer = null;


    /**
     * Constructor
     */
    public Configurations() {
        _configs = new HashMap();
        _loginModules = new HashMap();
    }

    /**
     * Picks up the logger from the given properties, if present.
     */
    public void initialize(Map properties) {
        Object obj;
        if ((obj = properties.get("Logger")) != null) {
            // The value is cast directly, so a "Logger" entry of any other type throws
            // ClassCastException here.
            _observer = (LoggerObserverImpl)obj;
        }
    }


    /**
     * Refreshes all registered configurations and the system configuration.
     */
    public void refresh() {
        // Registered configurations are refreshed first; the system configuration is refreshed
        // afterwards inside a privileged block, so the caller's own permissions do not decide
        // whether it can reload.
        Iterator itor = _configs.values().iterator();
        while (itor.hasNext()) {
            javax.security.auth.login.Configuration c = (javax.security.auth.login.Configuration)itor.next();
            c.refresh();
        }

        if (_sysConfig != null) {
            AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
                        _sysConfig.refresh();
                        return null;
                    }
                });
        }
    }


    /**
     * Retrieve an array of AppConfigurationEntries based on a realm
     * name.
     *
     * @param name realm name
     */
    public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
        // A realm mapped to a registered configuration wins over the system configuration; only
        // unmapped realms fall through to it, and with no system configuration set the result is
        // null.
        Configuration c = (Configuration)_loginModules.get(name);
        if (c != null) {
            return c.getAppConfigurationEntry(name);
        }

        if (_sysConfig != null) {
            return _sysConfig.getAppConfigurationEntry(name);
        } else {
            return null;
        }
    }

    /**
     * Drop the given realms and register the configuration again
     *
     * @param changedRealms
     * @param config
     */
    public void reload(Set changedRealms, Configuration config) {
        // Realms are removed before addConfig runs because addConfig skips any realm that is still
        // mapped; without the removal a changed realm would keep pointing at the old
        // configuration.
        Iterator itor = changedRealms.iterator();
        while (itor.hasNext()) {
            String realm = (String)itor.next();
            _loginModules.remove(realm);
        }
        addConfig(config);
    }


    /**
     * register a new configuration and its realms
     *
     * @param config configuration to add
     */
    public void addConfig(Configuration config) {
        Map values = new HashMap();
        Configuration old = null;

        // iterate through the configuration's realms
        // making sure each realm is unique and then
        // adding it to the list.
        Set realms = config.getAllAppNames();
        Iterator rI = realms.iterator();
        while (rI.hasNext()) {
            String key = (String)rI.next();
            // The first configuration to claim a realm keeps it; a later duplicate is logged at
            // debug level and skipped, not overwritten.
            if ((old = (Configuration)_loginModules.get(key)) != null) {
                if (_observer != null &&  _observer._logger != null
                        && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _observer._logger.debug("[" + key + "] realm has already been defined in [" + old + "]!");
                }
                continue;
            }
            values.put(key, config);
        }

        // New mappings are collected in a separate map and applied together after the loop, so
        // realms that appear more than once within this configuration's own set are checked only
        // against earlier registrations.
        _loginModules.putAll(values);

        // add the configuration to the list of known configurations.
        _configs.put(config, config);

        // set my parent
        config.setParent(this);
    }

    /**
     * Set the system login configuration.
     */
    void addSystemConfiguration(javax.security.auth.login.Configuration config) {
        // Only one system configuration is held; a second call replaces the first.
        this._sysConfig = config;
    }

    /**
     * Add the realm to the list of known realms for this configuration.
     *
     * @param realm name of the application to add.
     * @param config configuration that application is in.
     */
    void addApplication(String realm, Configuration config) {
        // only known configurations are mapped
        Configuration c = (Configuration)_configs.get(config);
        // The lookup returns the registered instance, so a configuration that was never passed to
        // addConfig gets no realm mapping and the call does nothing.
        if (c != null) {
            _loginModules.put(realm, c);
        }
    }
}
