/*
 * Registers and deregisters server objects with an activation daemon (OAD) reached through the
 * ORB. It keeps a local cache, keyed by repository id, of names already registered, so repeated
 * activations skip the remote call. The OAD reference is looked up lazily in _getOAD, from a
 * configured IOR string or by binding on the local host, and its IIOP profiles are kept. After a
 * successful registration, mergeProfiles rewrites the object's IOR to carry the OAD's profiles;
 * the object's own profiles are kept only for shared servers. For unshared servers, a connection
 * interceptor whose close callback shuts the ORB down is added. The logger arrives through the
 * observer callback, and logging is skipped while it is null.
 */
package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.Activation.NotRegistered;
import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.Activation.OADHelper;
import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.InterceptorExt.ConnectionInterceptor;
import com.mivotro.vbroker.InterceptorExt.ConnectionInterceptorManager;
import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.QoSExt.DeferBindPolicy;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.Policy;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.SystemException;
import org.omg.IOP.TAG_INTERNET_IOP;

public class OADUser implements LoggerObserver {
	private OAD _oad;
	/**
	 * Stops repeated lookups after a failed one, unless vbroker.oad.locateAlways is set.
	 */
	private boolean _hasLookedForOAD;
	/**
	 * Taken from vbroker.orb.oadUID, with 0 when the property is unset.
	 */
	private int _oad_uid;
	/**
	 * The OAD's IIOP profiles, used as templates by mergeProfiles.
	 */
	private ProfileValue[] _oadProfiles;
	private ORB _orb;
	private PropertyManager _pm;
	/**
	 * Repository id mapped to a Vector of registered names; both entry points share this table, so
	 * object names and POA names sit in the same lists.
	 */
	private Hashtable _registeredActivations;
	private ConnectionInterceptorManager _cim;

	protected VBLogger _logger = null;

	OADUser(ORB orb) {
		_orb = orb;

		// Registers as an observer so updateLogger can supply the logger.
		_orb.getRegistry().registerAgentLoggerObserver(this);

		_oad = null;
		_hasLookedForOAD = false;
		_registeredActivations = new Hashtable();
		_pm = _orb.getPropertyManager();
		_cim = (ConnectionInterceptorManager) _orb.interceptorManager().get_manager(
				"Connection");
		_oad_uid = _pm.getInt("vbroker.orb.oadUID", 0);
	}

	public boolean informOAD(ActivationRecord record, String repoid, boolean active_server) {
		// The OAD's own interface is never registered with the OAD.
		if (repoid.equals(OADHelper.id())) {
			return false;
		}

		// Null when no OAD could be found, in which case the result is false.
		OAD oad = _getOAD();
		boolean res = false;
		boolean registered = false;
		Vector reg = null;
		if (oad != null) {
			int uid = _getActivationUID();
			if (active_server) {
				// try to register
				if (_registeredActivations.containsKey(repoid)) {
					reg = (Vector) _registeredActivations.get(repoid);
					registered = reg.contains(record.oid.objectName());
				}

				if (registered) {
					// already registered
					// do nothing
					res = true;
				} else {
					// do the registration
					// officialy
					res = _activateSkel(oad, record, repoid, uid);
					if (res) {
						// if it worked - cache the local results
						if (reg == null) {
							reg = new Vector();
							_registeredActivations.put(repoid, reg);
						}
						reg.addElement(record.oid.objectName());
					}
				}
			} else {
				// try to deregister
				res = _deactivateSkel(oad, record, repoid, uid);
				if (res) {
					// if it worked - cache the local results
					if (_registeredActivations.containsKey(repoid)) {
						reg = (Vector) _registeredActivations.get(repoid);
						if (reg.contains(record.oid.objectName())) {
							reg.removeElement(record.oid.objectName());
						}
					}
				}
			}
		}

		return res;
	}

	private boolean _activateSkel(OAD oad, ActivationRecord record,
			String repoid, int uid) {
		CreationImplDef cid = null;
		try {
			// NotRegistered from either remote call is swallowed, and the result reflects only
			// whether cid ended up non-null.
			cid = oad.get_implementation(
					repoid,
					record.oid.objectName());

			if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				_logger.debug("Found registration in OAD:[" + repoid + ";"
						+ uid + "policy=" + cid.activation_policy + "]");
			}

			if (cid != null) {
				// The activation result replaces the looked-up definition, and its policy drives
				// the steps below.
				cid = oad.boa_activate_obj(record.stub, repoid,	uid);

				if (cid.activation_policy == Policy.UNSHARED_SERVER) {
					_cim.add(new ConnectionInterceptor() {
						public void close() {
							_orb.shutdown(false);
						}
					});
				}

				IORValue ior = record.ior;

				ObjectId oid = record.oid;
				if (oid != null) {
					mergeProfiles(cid, oid, ior);

					// The stub is rebuilt from the rewritten IOR so that holders of the record get
					// the merged profiles.
					record.stub = _orb.iorToObject(ior);
				}

				if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
					_logger.debug(ior.prettyPrint());
					_logger.debug(record.ior.prettyPrint());
					_logger
							.debug(((com.mivotro.vbroker.CORBA.Object) record.stub)
									._ior_value().prettyPrint());
					_logger.debug("Completed registration with OAD:["
							+ repoid + ";" + uid + "]");
				}
			}
		} catch (NotRegistered ex) {
			// just in case
		}

		return (cid != null);
	}

	private void mergeProfiles(CreationImplDef cid, ObjectId oid, IORValue ior) {
		if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.INFO)) {
			_logger.info("", "Adding OAD profiles");
		}

		// kk is the write position, carried from the first loop into the second.
		int kk = 0;
		if (cid.activation_policy == Policy.SHARED_SERVER) {
			ProfileValue[] oldProfiles = ior.profiles;
			// Shared: own profiles come first, then the OAD copies; 2 own and 1 OAD profile give
			// 3.
			ior.profiles = new ProfileValue[oldProfiles.length
					+ _oadProfiles.length];
			for (; kk < oldProfiles.length; kk++) {
				if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
					_logger.debug("Adding my profile" + oldProfiles[kk]);
				}
				ior.profiles[kk] = oldProfiles[kk];
			}
		} else {
			// Not shared: only the OAD copies remain, so 2 own and 1 OAD profile give 1.
			ior.profiles = new ProfileValue[_oadProfiles.length];
		}
		int k2 = 0;
		for (; k2 < _oadProfiles.length; k2++) {
			if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				_logger.debug("Adding OAD profile" + _oadProfiles[k2]);
			}
			// Copied so the cached templates stay unchanged for later merges.
			ior.profiles[kk] = _oadProfiles[k2].copy();

			((ProfileBodyValue) ior.profiles[kk]).object_key = oid;

			if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				_logger.debug("Adding OAD profile" + ior.profiles[kk]);
			}
			kk++;
		}
	}

	private boolean _deactivateSkel(OAD oad, ActivationRecord record, String repoid,
			int uid) {
		try {
			// Only NotRegistered maps to false; other exceptions propagate to the caller.
			oad.boa_deactivate_obj(record.stub, repoid, uid);
			return true;
		} catch (NotRegistered ex) {
			return false;
		}
	}

	private int _getActivationUID() {
		return _oad_uid;
	}

	private OAD _getOAD() {
		if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			_logger.debug("GettingOAD:[" + (_oad == null) + "]");
		}

		if (_oad == null) {
			boolean alwaysLocateOAD = false;
			try {
				// A missing property raises BAD_PARAM, which counts as false.
				alwaysLocateOAD = _pm.getBoolean("vbroker.oad.locateAlways");
			} catch (BAD_PARAM ex) {
			}

			OAD oad = null;
			// Without locateAlways a failed lookup is never retried; with it, every call retries
			// while _oad is null.
			if (alwaysLocateOAD || !_hasLookedForOAD) {
				try {
					String oadIOR = null;
					try {
						// A configured IOR takes precedence over binding.
						oadIOR = _pm.getString("vbroker.orb.activationIOR");
					} catch (BAD_PARAM ex) {
					}
					if (oadIOR == null) {
						if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.INFO)) {
							_logger.info("", "Binding to OAD");
						}
						oad = OADHelper.bind(_orb, _orb.getLocalHost(), _orb
								.getLocalHost(), null);

						// the DeferBindPolicy type
						if (((DeferBindPolicy) oad
								._get_client_policy(1447645957)).value()) {
							try {
								Any any = _orb.create_any();
								any.insert_boolean(false);
								org.omg.CORBA.Policy policy = _orb
										.create_policy(
												1447645957,
												any);

								oad = (OAD) oad
										._set_policy_override(
												new org.omg.CORBA.Policy[] { policy },
												SetOverrideType.SET_OVERRIDE);
							} catch (PolicyError pe) {
								System.out
										.println("Failed to set DeferBindPolicy to false on OAD!");
								pe.printStackTrace();
								oad = null;
							}
						}
					} else {
						if ((_logger != null)
								&& _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
							_logger.debug("Converting IOR to OAD ["
									+ oadIOR + "]");
						}
						oad = OADHelper.narrow(_orb.string_to_object(oadIOR));
					}
				} catch (SystemException ex) {
					oad = null;
				}
			}

			// The result is cached even when it is null.
			_oad = oad;
			_hasLookedForOAD = true;
			if (_oad != null) {
				IORValue fromOAD = ((ObjectImpl) _oad)._ior_value();

				Vector v = new Vector();
				for (int i = 0; i < fromOAD.profiles.length; i++) {
					// Only IIOP profiles are kept.
					if (fromOAD.profiles[i].tag() == TAG_INTERNET_IOP.value) {
						v.addElement(fromOAD.profiles[i]);
					}
				}

				_oadProfiles = new ProfileValue[v.size()];
				v.copyInto(_oadProfiles);
			}
		}

		if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			_logger.debug("" + (_oad != null) + "]");
		}

		return _oad;
	}

	/**
	 * Works like informOAD, but it is keyed by POA name, has no check for the OAD's own type, and
	 * takes the IOR directly.
	 */
	public boolean informOADOfPoa(org.omg.CORBA.Object servant, String poaname, String repoid, boolean active_server,
	ObjectId objId, IORValue ior) {

		OAD oad = _getOAD();

		boolean res = false;
		boolean registered = false;
		Vector reg = null;
		if (oad != null) {
			int uid = _getActivationUID();
			if (active_server) {
				// try to register
				if (_registeredActivations.containsKey(repoid)) {
					reg = (Vector) _registeredActivations.get(repoid);
					registered = reg.contains(poaname);
				}

				if (registered) {
					// already registered
					// do nothing
					res = true;
				} else {
					// do the registration
					// officialy
					if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
						_logger.debug("" + poaname + ""	+ uid );
					}

					res = _activateSkel(oad, servant, poaname, repoid, uid,
							objId, ior);
					if (res) {
						// if it worked - cache the local results
						if (reg == null) {
							reg = new Vector();
							_registeredActivations.put(repoid, reg);
						}
						reg.addElement(poaname);
					}
				}
			} else {
				// try to deregister
				res = _deactivateSkel(oad, servant, repoid, uid);
				if (res) {
					// if it worked - cache the local results
					if (_registeredActivations.containsKey(repoid)) {
						reg = (Vector) _registeredActivations.get(repoid);
						if (reg.contains(poaname)) {
							reg.removeElement(poaname);
						}
					}
				}
			}
		}

		return res;
	}

	private boolean _activateSkel(OAD oad, org.omg.CORBA.Object servant, String name,
	String repoid, int uid, ObjectId objId, IORValue ior) {
		CreationImplDef cid = null;
		try {
			cid = oad.get_implementation(repoid, name);

			if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				_logger.debug("Found registration in OAD:[" + repoid + ";"
						+ uid + "policy=" + cid.activation_policy + "]");
			}

			if (cid != null) {

				// The servant object is what gets activated with the OAD.
				cid = oad.boa_activate_obj(servant, repoid, uid);

				if (cid.activation_policy == Policy.UNSHARED_SERVER) {
					_cim.add(new ConnectionInterceptor() {
						public void close() {
							System.err.println("Shutting down");
							_orb.shutdown(false);
						}
					});
				}

				// The IOR is changed in place, so the caller sees the merged profiles; no stub is
				// rebuilt here.
				if (objId != null) {
					mergeProfiles(cid, objId, ior);
				}

				if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
					_logger.debug(ior.prettyPrint());
					_logger.debug("Completed registration with OAD:["
							+ repoid + ";" + uid + "]");
				}
			}
		} catch (NotRegistered ex) {
			// just in case
		}

		return (cid != null);
	}

	private boolean _deactivateSkel(OAD oad, org.omg.CORBA.Object servant, String repoid,
	int uid) {
		try {
			oad.boa_deactivate_obj(servant, repoid, uid);
			return true;
		} catch (NotRegistered ex) {
			return false;
		}
	}

	//----[Logger Observer impl]--------------------------------------------

	public void updateLogger(VBLogger logger) {
		// May replace the logger at any time; null turns logging off.
		_logger = logger;
	}
}
