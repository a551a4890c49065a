/*
 * Builds one password backend from broker properties and forwards every PasswordBackEndOperations
 * call to it. The constructor resolves the security Current and Context and reads the backend
 * kind, CustomDB or RemoteDB. It then gathers that kind's prefixed properties and either loads a
 * class by name and calls its init, or narrows an object reference from a stringified IOR. If
 * enableCache is true, the chosen backend is wrapped in PasswordBECached. Each forwarding method
 * asserts the realm's principal before the call and clears it afterwards in a finally block, so
 * the assertion does not outlive the call.
 */
package com.mivotro.security.passwordbe;

import com.borland.security.Context;
import com.borland.security.Current;
import com.mivotro.security.CORBAsec.IdentityHolder;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.security.Principal;
import java.util.Enumeration;
import java.util.Properties;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;

public class PasswordBackEndWrapper implements PasswordBackEndOperations {

	private static final int UnknownType = -1; //error
	private static final int CustomDB = 0;
	private static final int RemoteDB = 1;

	/**
	 * Indexed by the type constants. Each string is both the property value to match and the
	 * property-name segment, e.g. keys[RemoteDB] gives "RemoteDB".
	 */
	private static final String[] keys = { "CustomDB", "RemoteDB" };

	protected LoggerObserverImpl _observer;

	/**
	 * Set only in the constructor: a locally loaded class, a narrowed remote reference, or either
	 * of them wrapped by the cache.
	 */
	private PasswordBackEndOperations _backend = null;
	private Current _current = null;
	private Context _context = null;
	/**
	 * Stays null when no realm property is set, and then doAssert and clear do nothing.
	 */
	private String _realm = null;

	public PasswordBackEndWrapper(ORB inorb, PropertyManager pm, LoggerObserverImpl observer) {
		// default - Unknown type
		int pbeType = -1;
		_observer = observer;
		try {
			// Both lookups happen before any property is read; an InvalidName from either becomes
			// INITIALIZE and construction stops.
			_current = (Current) inorb.resolve_initial_references("VBSecurityCurrent");
			_context = (Context) inorb.resolve_initial_references("VBSecurityContext");
		} catch (InvalidName e) {
			throw new INITIALIZE("Could not resolve current or context");
		}

		Properties props = new Properties();

		try {
			// get the type of password backend that is being used
			String temp = pm.getString("vbroker.security.passwordBackEnd").trim();

			// Only the first character picks a branch; the full name is then compared ignoring
			// case, so "remotedb" matches RemoteDB but "Remote" leaves pbeType at -1.
			switch (temp.charAt(0)) // Testing for 'C' or 'R'
			{
			case 'C':
				if (temp.equalsIgnoreCase(keys[CustomDB]))
					pbeType = CustomDB;
				break;

			case 'R':
				if (temp.equalsIgnoreCase(keys[RemoteDB]))
					pbeType = RemoteDB;
				break;
			}

			// Example: for RemoteDB the prefix "vbroker.security.RemoteDB" is 25 characters, so
			// len is 26 to include the dot, and the key "vbroker.security.RemoteDB.ior" is stored
			// as "ior".
			String backeEndProp = "vbroker.security." + keys[pbeType];
			int len = backeEndProp.length() + 1;

			Enumeration e = pm.propertyNames(backeEndProp);

			String key, value;
			while (e.hasMoreElements()) {

				key = (String) e.nextElement();
				value = pm.getString(key);

				if (value != null)
					// store the property without the backend prefix
					props.put(key.substring(len), value);
			}
		} catch (Exception e) {
		
		}

		// what type of password backend is the plugin 
		if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			_observer._logger.debug("Password backend type is:" + keys[pbeType]);

		// Exceptions while reading properties above are discarded, so a missing or unmatched type
		// reaches this switch as -1 and takes the default branch.
		switch (pbeType) {

		case CustomDB:
			try {
				// The "type" property names a class with a no-argument constructor; the cast
				// checks PasswordBackEndOperations here, and IPasswordBackEnd is checked
				// separately below.
				_backend = (PasswordBackEndOperations) Class.forName(props.getProperty("type")).newInstance();
			} catch (ClassCastException e) {
				throw new INITIALIZE(
						"Custom password backend " + props.getProperty("type") + " does not implement PasswordBackEndOperations");

			} catch (Exception e) {
				throw new INITIALIZE("Failed to initialize Password backend [" + e + "]");
			}

			if (!(_backend instanceof IPasswordBackEnd)) {
				throw new INITIALIZE(
						"Custom password backend " + props.getProperty("type") + " does not implement IPasswordBackEnd");
			}

			// init receives the properties with the prefix stripped, so it sees keys such as
			// "type" and "enableCache" directly.
			try {
				((IPasswordBackEnd) _backend).init(inorb, props);
			} catch (InitializationException e) {
				throw new INITIALIZE("Failed to initialize Password backend [" + e + "]");
			}
			break;

		case RemoteDB:
			try {
				// The "ior" property holds a stringified object reference; narrow throws BAD_PARAM
				// when the object is not a PasswordBackEnd, which is reported separately.
				_backend = PasswordBackEndHelper.narrow(inorb.string_to_object(props.getProperty("ior")));

			} catch (BAD_PARAM e) {
				throw new INITIALIZE("Remote Password Backend is not an instance of PasswordBackEnd");
			} catch (Exception e) {
				throw new INITIALIZE("Failed to initialize Password backend [" + e + "]");
			}

			break;

		default:
			throw new INITIALIZE("Unknown or unsupported PBE Type");
		}

		// The flag comes from the same prefixed properties, e.g.
		// vbroker.security.CustomDB.enableCache; " TRUE " also matches after trim, and any other
		// value leaves the backend unwrapped.
		if (props.getProperty("enableCache", "false").trim().equalsIgnoreCase("true")) {
			_backend = new PasswordBECached(_backend, _observer);
		}

		if (_backend == null) {
			throw new INITIALIZE("Failed to initialize Password backend");
		}

		// Realm whose principal is asserted around backend calls.
		_realm = pm.getString("vbroker.security.passwordBackEnd.realm", null);
	}

	/**
	 * Takes the caller's principal in _realm from the Context and asserts it on Current; a missing
	 * principal raises NO_PERMISSION before the backend is touched.
	 */
	private void doAssert() {
		if (_realm != null) {
			Principal pal = _context.getPrincipal(_realm);
			if (pal == null) {
				throw new NO_PERMISSION("No trusted principal in realm " + _realm);
			}

			if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				_observer._logger.debug("Asserting principal " + pal + " for PBE");
			_current.doAssert(pal);
		}
	}

	/**
	 * Undoes doAssert, guarded by the same _realm test so the two stay paired.
	 */
	private void clear() {
		if (_realm != null) {
			_current.clearAssertion();
			if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				_observer._logger.debug("clearing assertion for PBE");
		}
	}

	public boolean authenticate(IdentityHolder identh) {
		// doAssert runs outside the try, so if it throws NO_PERMISSION, clear is not called for an
		// assertion that was never made.
		doAssert();
		try {
			// The holder is passed through unchanged, so the backend may replace its value for the
			// caller.
			return _backend.authenticate(identh);
		} finally {
			clear();
		}
	}

	public boolean isUserInGroup(String username, String group) {
		doAssert();
		try {
			return _backend.isUserInGroup(username, group);
		} finally {
			clear();
		}
	}

	public String[] getAllUsers() {
		doAssert();
		try {
			return _backend.getAllUsers();
		} finally {
			clear();
		}
	}

	public String[] getAllGroups() {
		doAssert();
		try {
			return _backend.getAllGroups();
		} finally {
			clear();
		}
	}

	public String[] getUsers(String group) {
		doAssert();
		try {
			return _backend.getUsers(group);
		} finally {
			clear();
		}
	}

}
