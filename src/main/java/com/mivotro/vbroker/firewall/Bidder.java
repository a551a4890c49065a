package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidPortfolio;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ExclusiveFailBid;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.NameValuePair;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.ProxyMechanismValue;
import org.omg.Firewall.TcpMechanismValue;
import org.omg.IOP.TAG_INTERNET_IOP;

/**
 * Client engine for the "proxy" transport: bids on the firewall components (tag 23) of the target's
 * IIOP profiles, through a GIOP proxy (ProxyBid, mechanism tag 0) or a TCP firewall (TcpBid,
 * mechanism tag 1). With vbroker.orb.alwaysProxy its bids go before every direct one, and the
 * call fails rather than bypass the proxy; a profile with no firewall component then goes through
 * the gatekeeper that vbroker.orb.gatekeeper.ior names.
 */
public class Bidder implements ClientEngine {

	protected ORB _orb;
	protected ClientConnectionManager _manager;
	private int _bid;
	private IORValue _gatekeeper;
	private static final String _transport = "proxy";

	public Bidder(ORB orb, EngineManager em) {
		_orb = orb;
		PropertyManager pm = orb.getPropertyManager();
		String root = "vbroker.ce.iiop.ccm.";
		// The manager's type comes from vbroker.ce.iiop.ccm.type. Every bid this engine makes
		// shares the same manager.
		_manager = em.getCCM(pm.getString(root + "type")).create(root);
		_orb.listenpointTable().clientEngine(transport(), this, _manager);
	}

	public void setBidValue(int bidValue) {
		_bid = bidValue;
	}

	public String transport() {
		return _transport;
	}

	public void shutdown() {
		_manager.shutdown();
	}

	public void getBid(org.omg.CORBA.Object target, IORValue ior, NameValuePair[] props,
			ClientEngineBidPortfolio portfolio) {
		IORValue gk = gatekeeper();
		// There is no bid on the gatekeeper's own IOR, so calls to the gatekeeper are not routed
		// through the gatekeeper itself.
		if (gk != null && gk.equals(ior))
			return;
		for (int i = 0; i < ior.profiles.length; i++)
			if (ior.profiles[i].tag() == TAG_INTERNET_IOP.value) {
				ComponentValue[] components = ((ProfileBodyValue) ior.profiles[i]).components;
				boolean hasFirewall = false;
				for (int j = 0; components != null && j < components.length; j++)
					hasFirewall |= components[j].tag() == 23;
				if (hasFirewall)
					addBids(ior, i, components, portfolio, target, i);
				else if (gk != null) {
					ProxyMechanismValueImpl proxy = new ProxyMechanismValueImpl(_orb);
					proxy.ior = gk;
					addBid(ior, i, new MechanismValue[] { proxy }, 0, portfolio, target, i);
				}
			}
	}

	/** the gatekeeper that a client with vbroker.orb.alwaysProxy calls through */
	IORValue gatekeeper() {
		PropertyManager pm = _orb.getPropertyManager();
		// Once found, the gatekeeper is kept. While it is unset, the properties are read again on
		// every call.
		if (_gatekeeper == null && pm.getBoolean("vbroker.orb.alwaysProxy", false)) {
			String ref = pm.getString("vbroker.orb.gatekeeper.ior", null);
			// An empty value or the text "null" leaves no gatekeeper.
			if (ref != null && !ref.equals("") && !ref.equals("null"))
				_gatekeeper = new IORValueImpl(_orb,
						((com.mivotro.vbroker.CORBA.Object) _orb.string_to_object(ref))._ior());
		}
		return _gatekeeper;
	}

	protected void addBids(IORValue ior, int profIdx, ComponentValue[] components,
			ClientEngineBidPortfolio portfolio, org.omg.CORBA.Object cfgObj, int tagIndex) {
		for (int i = 0; components != null && i < components.length; i++)
			if (components[i].tag() == 23)
				addBid(ior, profIdx, ((org.omg.Firewall.ComponentValue) components[i]).mechanisms, 0,
						portfolio, cfgObj, tagIndex);
	}

	/**
	 * Bids on the first mechanism at or after start: the hop this client takes first.
	 */
	protected void addBid(IORValue ior, int profIdx, MechanismValue[] mechanisms, int start,
			ClientEngineBidPortfolio portfolio, org.omg.CORBA.Object cfgObj, int tagIndex) {
		if (mechanisms == null || start >= mechanisms.length)
			return;
		int bid = _bid;
		if (_orb.getPropertyManager().getBoolean("vbroker.orb.alwaysProxy", false)) {
			// This is Integer.MIN_VALUE + 1001 + _bid. For example, _bid 5 gives -2147482642.
			bid = -2147482647 + _bid;
			portfolio.addBid(ExclusiveFailBid.bidInstance());
		}
		MechanismValue mechanism = mechanisms[start];
		// A mechanism whose tag is neither 0 nor 1 gets no bid.
		if (mechanism.tag() == 0)
			portfolio.addBid(new ProxyBid(_orb, _manager, this, ((ProxyMechanismValue) mechanism).ior,
					profIdx, ior, cfgObj, bid));
		else if (mechanism.tag() == 1)
			portfolio.addBid(new TcpBid(_orb, _manager, this, (TcpMechanismValue) mechanism, profIdx,
					ior, cfgObj, bid));
	}

	/** a bid on a listen point that a peer announced for bidirectional calls */
	public ManagedClientEngineBid create(ProfileBodyValue profile) {
		TcpMechanismValueImpl tcp = new TcpMechanismValueImpl(_orb);
		tcp.host = profile.host;
		// The cast to short stores a port above 32767 as a negative number; for example, 40000
		// becomes -25536.
		tcp.port = (short) profile.port;
		tcp.components = new ComponentValue[0];
		// Profile index 0, with no IOR or target object, and the plain bid value even under
		// alwaysProxy.
		return new TcpBid(_orb, _manager, this, tcp, 0, null, null, _bid);
	}
}
