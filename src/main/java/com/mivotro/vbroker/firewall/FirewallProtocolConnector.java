/*
 * Client-side connector that reaches a target through a firewall proxy. reconnect reads the
 * proxy-mode policy, connects either through the bid directly (passthru) or through the
 * superclass, and takes the proxy's GIOP version. For GIOP 1.1 or lower, or for passthru, doImport
 * asks the proxy for a new target reference and redirects requests to that reference's object key
 * and connection. Otherwise doAddressing fills the GIOP target address. The createRequestMessage
 * overloads build requests with the version chosen here.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.GIOP.GIOPProtocolConnection;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.GIOP.IORAddressingInfo;
import com.mivotro.vbroker.GIOP.TargetAddress;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProtocolConnector;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.QoSExt.ProxyModePolicy;
import com.mivotro.vbroker.gatekeeper.AliasManager;
import com.mivotro.vbroker.gatekeeper.AliasManagerHelper;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.ProxyMode;

public class FirewallProtocolConnector
		extends
		ProtocolConnector {
	/**
	 * Created on the first passthru import and reused afterwards, so the id filled by new_target2
	 * carries over to later reconnects of this connector.
	 */
	private IntHolder _passthruId;

	public FirewallProtocolConnector(
			ORB orb,
			ClientConnectionManager manager,
			ManagedClientEngineBid engineBid,
			IORValue iorValue,
			int profileIndex,
			long timeout) {
		super(
				orb,
				manager,
				engineBid,
				iorValue,
				(ProfileBodyValue) iorValue.profiles[profileIndex],
				profileIndex,
				timeout);
	}

	public void reconnect(long timeout) {
		// Stays NORMAL unless the policy reports proxy_mode 1. An INV_POLICY from the lookup is
		// only logged and keeps NORMAL, while any other exception becomes INTERNAL.
		ProxyMode proxyMode =
				ProxyMode.NORMAL;
		FirewallConnection firewallConnection = null;

		try {
			ProxyModePolicy proxyModePolicy =
					(ProxyModePolicy) _bid.target()._get_policy(
							1447645971);
			if (proxyModePolicy.proxy_mode() == 1)
				proxyMode = ProxyMode.PASSTHRU;
		} catch (INV_POLICY pe) {
			if (_orb._logger != null
					&& _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
				_orb
						._logger
						.err(
								null,
								"FirewallProtocolConnector.reconnect: Policies invalid",
								null,
								pe);
		} catch (Exception ex) {
			if (_orb._logger != null
					&& _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
				_orb
						._logger
						.err(
								null,
								"FirewallProtocolConnector.reconnect: Policies incorrectly installed",
								null,
								ex);

			throw new INTERNAL(
					"Policies incorrectly installed:" + ex);
		}

		if (proxyMode == ProxyMode.PASSTHRU) {
			_connection =
					(GIOPProtocolConnection) _bid
							.connect("", timeout);
		} else
			super.reconnect(timeout);

		try {
			// The connection must be a FirewallConnection whose connector is a
			// GIOPProtocolConnector; anything else ends in the ClassCastException branch and
			// INTERNAL.
			firewallConnection = (FirewallConnection) _connection;
			// set iiop version to version of Firewall Proxy
			version(
					((GIOPProtocolConnector) (firewallConnection.connector()))
							.version());

			// if iiop version 1.1 or less or passthru do an import
			if ((_version.major == 1 && _version.minor <= 1)
					|| proxyMode == ProxyMode.PASSTHRU)
				doImport(firewallConnection.target(), proxyMode);
			else
				doAddressing();
		} catch (NO_PERMISSION no_permission) {
			// A NO_PERMISSION from a passthru import falls back to a NORMAL import. Exceptions
			// from that retry are not caught here.
			if (_orb._logger != null
					&& _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
				_orb
						._logger
						.err(
								null,
								"PASSTHRU mode not allowed, trying NORMAL mode...",
								null,
								no_permission);
			doImport(firewallConnection.target(), ProxyMode.NORMAL);
		} catch (ClassCastException ex) {
			if (_orb._logger != null
					&& _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
				_orb
						._logger
						.err(
								null,
								"FirewallProtocolConnector.reconnect: Unexpected connector/connection type",
								null,
								ex);

			throw new INTERNAL(
					"Unexpected connector/connection type: " + ex.toString());
		}
	}

	/**
	 * The version can only move down: with 1.2 held, 1.1 or 1.0 replaces it, while 1.3 or 2.0 is
	 * ignored.
	 */
	public void version(Version newversion) {
		// the first version is taken as is; later only an equal or lower
		// version replaces it

		if (_version == null) {
			super.version(newversion);
			return;
		}

		if (newversion.major == _version.major) {
			if (newversion.minor <= _version.minor) {
				super.version(newversion);
			}
		} else if (newversion.major < _version.major) {
			super.version(newversion);
		}

	}

	/**
	 * NORMAL mode calls new_target on the proxy. Passthru narrows the proxy to an AliasManager
	 * without a type check and calls new_target2, passing the shared id holder.
	 */
	private void doImport(GIOPProxy target, ProxyMode proxyMode) {

		try {
			org.omg.CORBA.Object target_obj;

			target_obj = _orb.iorToObject(_iorValue);
			com.mivotro.vbroker.CORBA.Object _connection_obj = null;

			if (proxyMode == ProxyMode.NORMAL) {
				_connection_obj =
						(com.mivotro.vbroker.CORBA.Object) target.new_target(
								target_obj,
								proxyMode);
			} else {
				AliasManager aliasManager =
						AliasManagerHelper.unchecked_narrow(target);

				if (_passthruId == null)
					_passthruId = new IntHolder();

				_connection_obj =
						(com.mivotro.vbroker.CORBA.Object) aliasManager.new_target2(
								target_obj,
								proxyMode,
								_passthruId);
			}

			_connection_obj.toString();

			// Overrides a policy, built from a short value of 0, on the new reference before
			// binding it.
			Any policyValue = _orb.create_any();
			policyValue.insert_short((short) 0);
			Policy[] policyArray =
					{
							_orb
									.create_policy(
											1447645969,
											policyValue)};
			_connection_obj =
					(com.mivotro.vbroker.CORBA.Object) _connection_obj._set_policy_override(
							policyArray,
							SetOverrideType.SET_OVERRIDE);

			// The connector and its connection are read only after _bind, and the connector's
			// profile supplies the object key that later requests are addressed with.
			_connection_obj._bind();

			GIOPProtocolConnector gpc =
					(GIOPProtocolConnector) ((DelegateImpl) _orb.getDelegate(_connection_obj))
							.realConnector(_connection_obj);

			com.mivotro.vbroker.GIOP.ProfileBodyValue pb = gpc.profile();

			_forward_target = new TargetAddress();
			_forward_target.object_key(pb.object_key.toOctetSequence());

			((FirewallConnection) _connection).connection(
					(GIOPProtocolConnection) gpc.getConnection());
		} catch (PolicyError pe) {
			if (_orb._logger != null
					&& _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
				_orb
						._logger
						.err(
								null,
								"FirewallProtocolConnector.doImport: Policy error exception",
								null,
								pe);
		} catch (ClassCastException ex) {
			if (_orb._logger != null
					&& _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
				_orb
						._logger
						.err(
								null,
								"FirewallProtocolConnector.doImport: ClassCast exception",
								null,
								ex);

			throw new INTERNAL(ex.toString());
		} catch (RuntimeException re) {
			if (_orb._logger != null
					&& _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
				_orb
						._logger
						.err(
								null,
								"FirewallProtocolConnector.doImport: Runtime exception",
								null,
								re);

			throw re;
		}

	}

	private void doAddressing() {
		// Discriminators 0 and 1 both become profile addressing, and 2 becomes IOR addressing with
		// the profile index; any other value leaves _target unchanged.
		switch (_target._discriminator()) {
		case 0:
		case 1:
			_target.profile(getTaggedProfile());
			break;
		case 2:
			_target.ior(
					new IORAddressingInfo(
							_profileIndex,
							_iorValue.toIOR()));
			break;
		}
	}

	protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage(
			int id,
			String operation,
			byte responseFlags,
			ServiceContext[] context,
			TargetAddress target) {
		RequestMessage rm = null;
		// The version is packed as major*256 + minor, so GIOP 1.2 becomes 258. The writer's stream
		// configuration is copied from this connector before the message is returned.
		rm =
				new RequestMessage(
						_orb,
						false,
						(short) (_version.major * 256 + _version.minor),
						id,
						operation,
						responseFlags,
						context,
						target);
		((CDROutputStream) rm.messageWriter()).setStreamConfig(_config);
		return rm;
	}

	protected com.mivotro.vbroker.ProtocolEngine.RequestMessage createRequestMessage(
			int id,
			String operation,
			boolean responseExpected,
			ServiceContext[] context,
			byte[] objectKey,
			byte[] body) {
		RequestMessage rm = null;
		// Packs the version the same way as the overload above and copies the same stream
		// configuration.
		rm =
				new RequestMessage(
						_orb,
						false,
						(short) (_version.major * 256 + _version.minor),
						id,
						operation,
						responseExpected,
						context,
						objectKey,
						body);
		((CDROutputStream) rm.messageWriter()).setStreamConfig(_config);
		return rm;

	}
}
