/*
 * Acts as the HIOP client engine. On creation it builds a client connection manager from ORB
 * properties and registers itself for the hiop transport. For each IIOP profile in a target IOR
 * that carries an HIOP component, getBid offers Bid objects to the portfolio: one direct bid, and
 * possibly a second one through a firewall TCP mechanism. Each Bid turns the component into an
 * http URL, which later connects through URLConnection or a HiopProtocolConnector. Connection
 * properties and the user-interaction flag set on the engine apply to every connection the bids
 * open.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidPortfolio;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ExclusiveFailBid;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.NameValuePair;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.QoSExt.TunnelPolicy;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import java.util.Enumeration;
import java.util.Properties;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_POLICY;
import org.omg.Firewall.TcpMechanismValue;
import org.omg.IOP.TAG_INTERNET_IOP;

public class Bidder implements ClientEngine
{

	/**
	 * _bid is static, so the value set here is shared by every Bidder and used by later getBid
	 * calls.
	 */
	public void setBidValue( int bidValue )
	{
		_bid = bidValue;
	}

	public String  transport ()    { return _transport; }
  public ClientConnectionManager  ccm () { return _manager; }

  public Bidder (ORB orb,
				EngineManager em)
	{
		_orb = orb;

		PropertyManager  pm   = orb.getPropertyManager();
		String           root = "vbroker.ce.iiop.ccm.";

		// The manager must exist before the engine is registered in the listen point table below,
		// which receives it.
		_manager = em.getCCM (pm.getString (root + "type")).create (root);
	  pm.registerOwner (this, "vbroker.hiop.connection.properties", PropertyManager.READWRITE_ALL);
		pm.registerOwner (this, "vbroker.hiop.connection.allowUserInteraction", PropertyManager.READWRITE_ALL);
		_orb.listenpointTable ().clientEngine (transport (), this, _manager);

	}

	/**
	 * Rebuilds _props from scratch. Each key is the property name with its first prop.length()
	 * characters cut off, so "vbroker.hiop.connection.property.timeout" becomes ".timeout".
	 */
	public void  setProperties (int flag)
	{
		_props = new Properties();

		String              prop = "vbroker.hiop.connection.property";
		String              name,value;
		PropertyManager     pm   = _orb.getPropertyManager ();
		Enumeration         pn   = pm.propertyNames (prop);

		while (pn.hasMoreElements())
		{
			name = (String) pn.nextElement();
			value = pm.getString(name);
			_props.put (name.substring(prop.length()), value);
		}
	}

	public int  getProperties ()
	{
		// Zero until setProperties has run.
		if (_props == null)
			return 0;
		else
			return _props.size ();
	}

	public void  setAllowUserInteraction (boolean allow)
	{
		_interaction = allow;
	}
	public boolean  getAllowUserInteraction ()
	{
		return _interaction;
	}

	public void  getBid (org.omg.CORBA.Object object,
                                     IORValue       ior,
                                     NameValuePair  opts [],
                                     ClientEngineBidPortfolio portfolio)
	{
		// An enforced TunnelPolicy changes the bid value and adds an exclusive fail bid.
		int hiopbid = _bid;
		try {
			// Without a TunnelPolicy the call throws INV_POLICY, which leaves the bid unchanged.
			// Any other failure, including a policy object that is not a TunnelPolicy, becomes
			// INTERNAL.
			TunnelPolicy _tpolicy = (TunnelPolicy)object._get_policy(1447645968);
			if (_tpolicy.tunnel_mode() == 1) {
				// With _bid at 0 this gives -2147482647. The exclusive fail bid is added once per
				// call, before any HIOP bids.
				hiopbid = -2147482647 + _bid;
				portfolio.addBid(ExclusiveFailBid.bidInstance());
			}
		}
		catch (INV_POLICY e) {
		} //do nothing in the case of not finding TunnelPolicy.
		catch (Exception e) {
			throw new INTERNAL("Policies incorrectly installed:"+e);
		}

		for (int i = 0; i < ior.profiles.length; i++)
			if (ior.profiles[i].tag() == TAG_INTERNET_IOP.value)
			{
				com.mivotro.vbroker.IIOP.ProfileBodyValue profile = (com.mivotro.vbroker.IIOP.ProfileBodyValue) ior.profiles[i];

				// Each HIOP component in an IIOP profile yields one direct bid. The inner loop
				// then examines only the first firewall component (tag 23) and adds a second bid
				// when that component holds exactly one mechanism of tag 1, treated as a TCP
				// mechanism.
				for (int j = 0; j < profile.components.length; j++)
				{
					if (profile.components[j].tag() == 1447645952)
					{
						com.mivotro.vbroker.HIOP.ComponentValue  component = (com.mivotro.vbroker.HIOP.ComponentValue) profile.components[j];

						portfolio.addBid (new Bid (component, null, profile, i, ior, object, hiopbid));

						for (int k = 0; k < profile.components.length; k++)
						{
							if (profile.components[k].tag() == 23)
							{
								org.omg.Firewall.ComponentValue  fwcomponent = (org.omg.Firewall.ComponentValue) profile.components[k];
								if (fwcomponent.mechanisms.length == 1)
								{
									if (fwcomponent.mechanisms[0].tag() == 1)
									{
										TcpMechanismValue tcpmech = (TcpMechanismValue) fwcomponent.mechanisms[0];
										portfolio.addBid(new Bid(component,tcpmech,profile,i,ior,object,hiopbid));
									}
								}
								break; //break out of for(k=0..) loop
							}
						}
					}
				}
			}

	}

	/**
	 * Builds a bid from a profile alone. It has no IOR, index, target or bid value, so bid()
	 * returns 0 and target() returns null.
	 */
	public Bid create( ProfileBodyValue    profile )
	{
		return new Bid( profile );
	}

  public void  shutdown ()
  {
    _manager.shutdown ();
  }

	/**
	 * Bid.connect reads _interaction and _props from here at connect time, so changes made after
	 * bidding apply to later connections.
	 */
	ORB               _orb;
  boolean           _interaction;
  Properties        _props;
  private static int  _bid = 0;
  private static final String _transport = "hiop";
  private ClientConnectionManager  _manager;

	class Bid
        implements ManagedClientEngineBid
	{


		public int bid() { return _bidValue; }

		ProfileBodyValue  _profile;
		int               _index;
		IORValue          _ior;
		String            _url;
		org.omg.CORBA.Object  _target;
		int								_bidValue;

		Bid( ProfileBodyValue    profile )
		{
			_profile  = profile;

			// Construct a URL for the profile, then check the profile's
			// components for an HIOP component and use the information from
			// the component (if found) to modify the profile's information.

			int      port = _profile.port;
			String   path = "";

			// Only the first HIOP component is used. A component port of 0 keeps the profile's
			// port, but the component's path always replaces the empty default.
			for ( int i = 0; i < _profile.components.length; i++ )
			{
				if (!(_profile.components[i].tag() == 1447645952))
					continue;

				com.mivotro.vbroker.HIOP.ComponentValue component = (com.mivotro.vbroker.HIOP.ComponentValue) _profile.components[i];

				if ( component.port != 0 )
					port = component.port;

				path = component.path;
				break;
			}

			_url = makeURL( _profile.host, port, path );
		}

		Bid (com.mivotro.vbroker.HIOP.ComponentValue    component,
				 org.omg.Firewall.TcpMechanismValue         mechanism,
		     ProfileBodyValue                       profile,
		     int                                    index,
		     IORValue                               ior,
		     org.omg.CORBA.Object                   target,
			 int									bid )
		{
			this._profile = profile;
			this._index   = index;
			this._ior     = ior;
			this._target  = target;
			this._bidValue = bid;

			// A non-zero port in an HIOP component of the firewall TCP
			// mechanism overrides the port of the HIOP component.
			int port;
			port = component.port;
			// A null mechanism, as in the direct bid, keeps the component's port; only the first
			// HIOP component inside the mechanism is considered.
			for (int i = 0; mechanism != null && i < mechanism.components.length ; i++)
			{
				if (!(mechanism.components[i].tag() == 1447645952))
										continue;

				int mechport = ((com.mivotro.vbroker.HIOP.ComponentValue) mechanism.components[i]).port;
				if (mechport != 0)
					port = mechport;
				break;
			}

		//set the proper url
		_url = makeURL(_profile.host, port, component.path);
		}

    private final String  makeURL (String host, int port, String path)
    {
      return "http://" + host + ":" + port + "/" + path;
    }

    public int hashCode()
    {
      return _url.hashCode();
    }

    public boolean equals (Object o)
    {
      if (this == o)
        return true;

      if (( o instanceof Bid) && (((Bid) o)._url.equals( this._url )))
        return true;

      return false;
    }

		public  ProtocolConnection  connect (String   url,
                                           long     timeout)
		{

			// Connects to the URL fixed at construction, using the engine's current interaction
			// flag and properties.
			URLConnection conn = new URLConnection (_orb, _url, _interaction, _props);

			return (new com.mivotro.vbroker.IIOP.ProtocolConnection (_orb, conn, _manager, this) );
		}

		public  ProtocolConnector  getConnector (long timeout)
		{
			return new HiopProtocolConnector(_orb, _manager, this, _ior, _profile, _index, timeout);
		}

		public org.omg.CORBA.Object  target ()
		{
			return _target;
		}

		public String  transport ()
		{
			return _transport;
		}
	}
}
