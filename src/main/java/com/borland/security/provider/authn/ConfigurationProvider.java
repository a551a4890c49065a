package com.borland.security.provider.authn;

import com.borland.security.core.JAASConfigurationProvider;
import com.borland.security.spi.InitializationException;
import com.borland.security.util.JavaVM;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.INITIALIZE;

/**
 * Loads the main JAAS config file and any additional ones and adds them to
 * the system wide Configurations.
 */
public class ConfigurationProvider implements JAASConfigurationProvider {
	private Configuration _config = null;
	private String _path = null;
	protected LoggerObserverImpl _observer;

	public void initialize(Map props) throws InitializationException {
		//First we check the INITIAL props and see if there is a JAASConfigPath
		//getting passed to the ConfigurationProvider
		_path = (String)props.get("JAASConfigPath");
		Object obj = props.get("Logger");
		if (null != obj && obj instanceof LoggerObserverImpl)
				_observer =  (LoggerObserverImpl)obj;
		
		if(_path != null) {
			if (null != _observer && null != _observer._logger && _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
				_observer._logger.info(null, "Loading JAAS Config file from " + _path);
		  try {
				_config = new Configuration("", _path);
			}
			catch(IOException e) {
				if (null != _observer && null != _observer._logger && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
					_observer._logger.err(null, "Error parsing config file " + e.getMessage());
				// A main config file that is present but fails to load stops initialization, while
				// a bad extra file from JAASConfigs is only logged.
				throw new INITIALIZE("Could not load Config file " + e.getMessage());
			}
	  }

		//fall back to an empty configuration
		if(_config == null)
			_config = new Configuration();

		//Now see if a system configuration already exists so we can set
		//up a chain of commands
		javax.security.auth.login.Configuration cfg = null;
		try {
			cfg =
				(javax.security.auth.login.Configuration) AccessController.doPrivileged(
					new PrivilegedAction() {
						public Object run() {
							return javax.security.auth.login.Configuration.getConfiguration();
						}
					});

			//If the current system configuration is not a Configurations Configuration,
			//then its a user defined config which needs to be refreshed.
			if (!JavaVM.isJava1_4()
				&& cfg != null
				&& !(cfg instanceof Configurations)) {
				cfg.refresh();
			}
		} catch (SecurityException se) {
			// Not allowed to read the system configuration
			cfg = null;
		}

		//Install a Configurations as the system configuration if there is none yet
		if (cfg == null || !(cfg instanceof Configurations)) {
			final Configurations sysConfig = new Configurations();
			sysConfig.initialize(props);

			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					javax.security.auth.login.Configuration.setConfiguration(sysConfig);
					return null;
				}
			});
			//Chain the previous system configuration, if any
			if (cfg != null) {
				// Chaining the prior configuration keeps its realms available next to the ones
				// loaded here.
				sysConfig.addSystemConfiguration(cfg);
			}
			cfg = sysConfig;
		}

		if (null != _observer && null != _observer._logger && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			_observer._logger.debug("Adding main config to sysconfig!");
		//Now add the main config to the system config
		((Configurations) cfg).addConfig(_config);

			//Look for the optional list of files
			Object jaasConfigs = null;
			// JAASConfigs is removed from props, so a second initialize with the same map loads no
			// extra files.
			if((jaasConfigs = props.remove("JAASConfigs")) != null) {
				HashMap maps = (HashMap)jaasConfigs;
				Configuration cfg2 = null;

				for(Iterator i = maps.entrySet().iterator(); i.hasNext();) {
					Map.Entry ent = (Map.Entry)i.next();
					try {
						if (null != _observer && null != _observer._logger && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
							_observer._logger.debug("Constructing config for [" + (String)ent.getKey() + "]!");
						// The key is the index shown in this config's messages and the value is
						// the file path.
						cfg2 = new Configuration((String)ent.getKey(), (String)ent.getValue());
						((Configurations) cfg).addConfig(cfg2);
					}
					catch(IOException e) {
						if (null != _observer && null != _observer._logger && _observer._logger.isLoggingAllowed(VBLogLevel.ERR))
							_observer._logger.err(null, "Error parsing config file for ["+ (String)ent.getKey() + "]:" +e.getMessage());
					}
				}
			} else {
				if (null != _observer && null != _observer._logger && _observer._logger.isLoggingAllowed(VBLogLevel.WARN))
					_observer._logger.warning(null, "Empty setting for configs!");
			}
			
			if (null != _observer && null != _observer._logger && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
				_observer._logger.info(null, "Available realms are ");
				_observer._logger.info(null,listRealms().toString());
			}
	}

	public javax.security.auth.login.Configuration getConfiguration() {
		return _config;
	}

	/**
	 * Returns the realms of the main config.
	 *
	 * @return Set
	 */
	public Set listRealms() {
		// Only realms of the main file are listed, not those of the extra JAASConfigs files.
		return _config.getAllAppNames();
	}

	public Map getTargetInfo() {
	    return _config.getTargetInfo();
    }
}
