package com.borland.security.provider.authz;

import com.borland.security.spi.AuthorizationServiceProvider;
import com.borland.security.spi.InitializationException;
import com.borland.security.spi.Privileges;
import com.borland.security.spi.Resource;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;

/**
 * Authorization provider backed by a RoleMap loaded from a file.
 * The permission collection returned by getPermissions verifies,
 * using the caller's attributes, whether the caller is allowed to
 * "assume" a given role.
 */

public class RoleMapAuthorizationProvider implements AuthorizationServiceProvider{

	public RoleMapAuthorizationProvider() {
		//_roleMap cannot be null
		_roleMap = new RoleMap();
	}

	/**
	 * Returns the instance name.
	 *
	 * @return the name of the provider instance
	 */
	public String getName() {
		return _name;
	}


	/**
	 * Initializes the provider instance.<p>
	 *
	 * @param name the name of the provider identifying the instance
	 * @param map the setup data stored in a name-value map
	 * @exception InitializationException on error during initialization
	 */
	public void initialize(String name, Map map) throws InitializationException {
		_name = name;
		// The "Logger" entry is cast to LoggerObserverImpl, so any other type in the map fails
		// initialization with a ClassCastException.
		Object o = map.get("Logger");

		if (o != null) {
			_observer = ((LoggerObserverImpl) o);
		}

		// These keys are removed so that the later scan for "runas." keys sees only the remaining
		// entries.
		_roleDBpath = (String) map.remove("rolemap_path");
		String enableReload = (String) map.remove("rolemap_enableRefresh");

		if ((enableReload != null) && enableReload.equalsIgnoreCase("true")) {
			_enableRoleDBRefresh = true;
			String period = (String) map.remove("rolemap_refreshTimeInSeconds");
			if (period != null) {
				// The setting is in seconds and the timer wants milliseconds, so "60" becomes
				// 60000. A value that is not a number throws NumberFormatException out of
				// initialize.
				_reloadInterval = Long.parseLong(period);
				_reloadInterval *= 1000;
			}
		}
		if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			_observer._logger.debug("Role DB loading from " + _roleDBpath);
		}

		BufferedReader r = null;
		if (_roleDBpath != null) {
			File f = new File(_roleDBpath);
			// The timestamp is taken before the read, so reload only re-reads after a later change
			// to the file.
			if (f.isFile()) {
				_lastModifiedTime = f.lastModified();
			}

			try {
				r = new BufferedReader(new FileReader(_roleDBpath));
				_roleMap = RoleMap.read(r);
				if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
					_observer._logger.info("RoleMapAuthorizationProvider", "Initialized role table with " + _roleDBpath);
				}
			} catch (Throwable t) {
				if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
					_observer._logger.err(null, "Could not parse role DB (" + _roleDBpath + ") :" + t);
					_observer._logger.err(null, "Initializing empty role table.");
				}
				_roleMap = new RoleMap();
			}
		} else {
			_roleMap = new RoleMap();
		}


		if (_enableRoleDBRefresh) {
			// The timer is static and a daemon. Every instance that enables refresh adds its own
			// task to this one shared thread, and the thread does not keep the JVM alive.
			if (_timer == null) _timer = new Timer(true);
			// With a period of zero or less, scheduleAtFixedRate throws IllegalArgumentException.
			_timer.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					reload();
				}
			}, _reloadInterval, _reloadInterval);
		}

		Iterator itr = map.entrySet().iterator();
		_runAsMap = new HashMap();
		_callerRunAsRoles = new HashSet();
		while (itr.hasNext()) {
			Map.Entry entry = (Map.Entry) itr.next();
			String key = (String) entry.getKey();
			if (!key.startsWith("runas.")) continue;
			// Only the text after the last dot is used, lower-cased, so "runas.a.Admin" maps role
			// "admin".
			String role = key.substring(key.lastIndexOf('.') + 1).toLowerCase();
			String alias = (String) entry.getValue();
			// Both spellings put the role in the caller-identity set instead of giving it an
			// alias.
			if (alias.equalsIgnoreCase("use-caller-identity") || alias.equalsIgnoreCase("use_caller_identity")) {
				_callerRunAsRoles.add(role);
			} else
				_runAsMap.put(role, alias);
		}
	}


	/**
	 * Returns a new RoleDBPermissionCollection for the caller. From the
	 * collection, a check can be made using the "implies" method if the
	 * caller can be assigned a particular role.
	 *
	 * @param res com.borland.security.spi.Resource representing the component which
	 * Permissions are being sought for; it is not used.
	 * @param callerPrivs Caller's privileges
	 * @return RoleDBPermissionCollection for the caller.
	 * @exception IllegalArgumentException if callerPrivs is null
	 */
	public PermissionCollection getPermissions(Resource res, Privileges callerPrivs) {

		if (callerPrivs == null)
			throw new IllegalArgumentException("Null values for caller or caller Privilege Attributes");

		return new RoleDBPermissionCollection(callerPrivs);

	}

	/**
	 * Returns the run-as alias configured for the role, falling back to the
	 * alias stored in the RoleMap.
	 */
	public String getRunAsAlias(String runAsRole) {
		// The configured runas entries take priority over the alias stored in the role map.
		String runAsAlias = (String) _runAsMap.get(runAsRole.toLowerCase());
		if (runAsAlias == null) {
			Role role = (Role) _roleMap.get(runAsRole);
			// A role that is neither configured nor in the role map is rejected as a CORBA
			// NO_PERMISSION, not by returning null.
			if (role == null) throw new NO_PERMISSION("The RunAs Role specified does not exist",
			  1447175425, CompletionStatus.COMPLETED_NO);
			runAsAlias = role.getAlias();
			// The caller-identity setting applies only when the role map gives the role no alias
			// of its own.
			if (runAsAlias == null && (_callerRunAsRoles.contains(runAsRole.toLowerCase()))) runAsAlias = "use-caller-identity";
		}
		return runAsAlias;
	}

	/**
	 * Permission collection for the caller, used to check if the caller
	 * can "assume" a specified roleName.
	 *
	 */
	private class RoleDBPermissionCollection extends PermissionCollection implements Enumeration {

		private Privileges _privileges;

		/**
		 * constructor taking caller's privileges
		 * @param cp PrivilegeAttributes of the caller
		 */
		public RoleDBPermissionCollection(Privileges cp) {
			_privileges = cp;
		}

		/**
		 *  This method is overridden so that Permission(s)
		 *  cannot be added to the collection.
		 */
		public void add(Permission perm) {}

		/**
		 * The collection never exposes any permissions; elements() yields an empty enumeration.
		 */
		public boolean hasMoreElements() {
			return false;
		}

		public Object nextElement() {
			return null;
		}

		public Enumeration elements() {
			return this;
		}

		/**
		 * Checks if the caller is allowed to assume the "role"
		 * named by the passed Permission Object.
		 * @param p Permission naming the role.
		 * @return boolean indicating if the caller can be
		 * assigned the role.
		 */
		public boolean implies(Permission p) {
			String roleName = p.getName();

			Privileges cp = _privileges;

			if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
				alert("implies called for Role :" + roleName);
			}

			if (_roleDBpath == null) {
				alert("No rolemap available,using only user role attribute for authorization decisions");
			}

			if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
				_observer._logger.info(null, "Verifying caller's role attributes");
			}
			// The check reads the shared _roleMap field, so it uses whichever table the last
			// reload installed.
			if (_roleMap == null) return false;
			Role role = (Role) _roleMap.get(roleName);

			if (role == null) {
				if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
					_observer._logger.info(null, "Role " + roleName + " not found");
				}
				return false;
			}

			if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				_observer._logger.debug("Found Role " + roleName);
				_observer._logger.debug("Is caller " + ((cp != null) ? cp.getSubjectName() : "null") + " in role " + roleName);
			}

			Map attribs = cp.getAttributes();
			Map dnAttribs = cp.getDNAttributes();
			Map merge = new HashMap();

			if (attribs != null && attribs.size() > 0) merge.putAll(attribs);
			// DN attributes are merged after the plain attributes, so a key present in both takes
			// its value from the DN map.
			if (dnAttribs != null && dnAttribs.size() > 0) merge.putAll(dnAttribs);

			if (role.matches(merge)) {
				if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
					_observer._logger.debug("Caller " + ((cp != null) ? cp.getSubjectName() : "null") + " in role " + roleName);
				}
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * Reloads the role table if the file has changed; on a parse error the
	 * previous table is kept.
	 */
	public void reload() {
		BufferedReader r = null;
		RoleMap tmp = null;
		if (_roleDBpath == null) return;
		File f = new File(_roleDBpath);
		// A missing file leaves the current table as it is.
		if (!f.isFile()) return;
		long lastModifiedTime = f.lastModified();
		if (_lastModifiedTime == lastModifiedTime) return;
		// The timestamp is recorded before parsing, so a file that fails to parse is not retried
		// until it is modified again.
		_lastModifiedTime = lastModifiedTime;

		try {

			r = new BufferedReader(new FileReader(_roleDBpath));
			tmp = RoleMap.read(r);
			if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
				_observer._logger.info(null, "Loaded role table " + _roleDBpath);
			}
		} catch (Throwable t) {
			if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
				_observer._logger.info(null, "Could not parse role DB (" + _roleDBpath + ") :" + t);
				_observer._logger.info(null, "Using previous table.");
			}
			return;
		}
		// The new table is assigned only after a complete read, so checks in progress never see a
		// half-built map.
		_roleMap = tmp;
	}

	private void alert(String msg) {
		if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT))
			_observer._logger.log(VBLogLevel.ALERT, null, msg, null, null);
	}


	private String _roleDBpath = null;
	private RoleMap _roleMap;

	protected LoggerObserverImpl _observer;
	private Map _runAsMap;
	private Set _callerRunAsRoles;
	private long _lastModifiedTime;
	private boolean _enableRoleDBRefresh = false;
	private static Timer _timer;
	/**
	 * Default refresh period in milliseconds, 300000 being five minutes.
	 */
	private long _reloadInterval = 300000;

	private String _name;
}
