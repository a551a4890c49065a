/*
 * Client-side protocol adapter for firewall connections. It reads requests through the IIOP
 * protocol connection using the engine's request matcher, creates FirewallProtocolConnection
 * objects for new connections, and wraps profiles in keys that compare only host and port.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.IIOP.ClientProtocolAdapter;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;

public class FirewallProtocolAdapter
		extends
		ClientProtocolAdapter {
	public FirewallProtocolAdapter(
			ORB orb,
			ProtocolConnection connection,
			ServerConnectionManager manager) {
		super(orb, connection, manager);
	}

	public Message readMessage(
			com.mivotro.vbroker.orb.ThreadLocal info) {
		// The thread info must be a ServerThreadInfo and the held connection an IIOP protocol
		// connection, otherwise these casts throw ClassCastException.
		ServerEngine engine =
				((ServerThreadInfo) info).getSCManager().getEngine();
		com.mivotro.vbroker.IIOP.ProtocolConnection pc =
				(com.mivotro.vbroker.IIOP.ProtocolConnection) _connection;
		return pc.receive_request(0L, requestMatcher(engine));
	}

	protected GiopConnection createConnection(
			ORB orb,
			Connection c,
			ServerEngine engine) {
		return new FirewallProtocolConnection(orb, c);
	}

	/**
	 * Profiles whose host and port match give equal wrappers, even when object keys or other
	 * profile fields differ.
	 */
	protected Object profileWrapper(ProfileBodyValue profile) {
		return new ProfileWrapper(profile);
	}

	private final static class ProfileWrapper {
		final ProfileBodyValue _profile;
		final int _hashcode;

		public ProfileWrapper(ProfileBodyValue profile) {
			_profile = profile;
			// Hash and equals use only host and port, so they stay consistent. Example: a host
			// hash of 10 and port 683 give 10*51 + 683%49 = 510 + 46 = 556.
			_hashcode = _profile.host.hashCode() * 51 + _profile.port % 49;
		}

		public int hashCode() {
			return _hashcode;
		}

		public String toString() {
			return _profile.toString();
		}

		public boolean equals(Object object) {
			if (this == object)
				return true;
			if (!(object instanceof ProfileWrapper))
				return false;
			ProfileWrapper profile = (ProfileWrapper) object;
			return _profile.host.equals(profile._profile.host)
					&& _profile.port == profile._profile.port;
		}
	}
}
