/*
 * Acts as the IIOP client engine. For a target's IOR it offers one bid per usable IIOP profile,
 * and a chosen bid opens a connection to that profile's host and port. The constructor builds the
 * client connection manager from vbroker.ce.iiop.ccm.* properties and reads the TCP no-delay
 * setting. It also registers this engine and manager with the ORB's listen-point table and
 * prepares the bid and connection factories that the inner classes use. Bids read the engine's
 * ORB, manager and no-delay flag directly.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidPortfolio;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.MultiConnBid;
import com.mivotro.vbroker.ProtocolEngine.NameValuePair;
import com.mivotro.vbroker.clientaddr.CachedClientAddrDependencies;
import com.mivotro.vbroker.clientaddr.SystemClientAddrDependencies;
import com.mivotro.vbroker.clientaddr.strategies.DefaultClientAddrStrategyFactory;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.IOP.TAG_INTERNET_IOP;

class Bidder implements ClientEngine
{
    private ORB                  _orb;
    private ClientConnectionManager   _manager;
    private boolean              _noDelay;
    /**
     * Static, so setBidValue changes the value that every Bid of every Bidder reports from bid().
     */
    private static int           _bid = 0;

	private static final String _transport="iiop";



	public void setBidValue(int updateBidValue) {
		_bid = updateBidValue;
	}

    public String transport()
    {
        return _transport;
    }

    public  ClientConnectionManager ccm()
    {
        return _manager;
    }
    public Bidder(ORB orb, EngineManager engineManager)
    {
		_orb = orb;
		PropertyManager pm  = orb.getPropertyManager();
		final String prefix = "vbroker.ce.iiop.ccm.";        
		// The manager type comes from the property vbroker.ce.iiop.ccm.type, and the prefix itself
		// is passed to create.
		_manager = engineManager.getCCM(pm.getString(prefix + "type")).create(prefix);
		// TCP no-delay defaults to true when the property is absent.
		_noDelay = pm.getBoolean("vbroker.ce.iiop.connection.tcpNoDelay",true);
		// Registering here gives the listen-point table the engine and manager it uses in
		// serverToCCM to attach connections a peer opened.
		_orb.listenpointTable().clientEngine(transport(),this,_manager);
		DefaultClientAddrStrategyFactory cfactory=new DefaultClientAddrStrategyFactory(new CachedClientAddrDependencies(new SystemClientAddrDependencies(pm,_orb._logger)),_orb._logger);
		bidFactory=new BidFactory();
		connectionFactory=new ConnectionFactory(cfactory);
    }
	BidFactory bidFactory;
	ConnectionFactory connectionFactory;

	public class BidFactory
	{
		BidFactory()
		{
		}

		Bid create(ProfileBodyValue profile,
				   int profileIndex,
				   IORValue iorValue,
				   org.omg.CORBA.Object target)
		{
				return new Bid(profile, profileIndex, iorValue, target)
			;}
	}

    public void getBid(org.omg.CORBA.Object target,
					   IORValue iorValue,
					   NameValuePair[] props,
					   ClientEngineBidPortfolio portFolio)
    {
		for (int i = 0; i < iorValue.profiles.length; i++)
		{
			// Profiles with any other tag, and IIOP profiles with port 0, get no bid. The loop
			// index becomes the bid's profile index, so an IIOP profile at position 1 gets index
			// 1.
			if (iorValue.profiles[i].tag() == TAG_INTERNET_IOP.value &&
					((ProfileBodyValue)iorValue.profiles[i]).port != 0)
			{
				portFolio.addBid(
								bidFactory.create(
									(ProfileBodyValue)iorValue.profiles[i],
									i,iorValue,target));
				//add one bid for each IIOP profile
			}
		}
    }

    public void shutdown()
    {
		_manager.shutdown();
    }


	/**
	 * Bids made here carry only the profile: the profile index is 0, and there is no IOR and no
	 * target.
	 */
	public Bid create(ProfileBodyValue profile)
    {
        return new Bid(profile);
    }
	
	public class Bid implements ManagedClientEngineBid, MultiConnBid
    {
        private ProfileBodyValue                _profile;
        private int                             _profileIndex;
        private IORValue                        _iorv;
        private org.omg.CORBA.Object            _target;
        private int                 _multiConnIndex=0;

        Bid(ProfileBodyValue profile)
        {
            _profile = profile;
        }

        Bid(ProfileBodyValue profile,
            int profileIndex,
            IORValue iorv,
			org.omg.CORBA.Object target)
        {
            this(profile);
            _profileIndex = profileIndex;
            _iorv         = iorv;
            _target       = target;
        }

        public int bid()
        {
            return _bid;
        }

        public String toString()
        {
            return this.getClass().getName() + "{_profile=" + _profile + "...}";
        }

		public ProtocolConnection connect(String connectionManager, long timeout)
        {
            // Opens the connection from this bid's profile, the engine's no-delay flag and the
            // given timeout, then wraps it with the engine's manager and this bid.
            Connection connection = connectionFactory.create(_orb, _profile, _noDelay,timeout);
            return new ProtocolConnection(_orb, connection, _manager, this);
        }

        public ProtocolConnector getConnector(long timeout)
        {
            return new ProtocolConnector(_orb, _manager, this , _iorv, _profile, _profileIndex,timeout);
        }

        public int hashCode()
        {
            // Matches equals: two bids to the same host and port are equal only with the same
            // multi-connection index. So indexes 0 and 1 give separate entries whose hashes differ
            // by 1.
            return _profile.port + _profile.host.hashCode() + this._multiConnIndex;
        }

        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            else if (obj instanceof Bidder.Bid)
            {
                Bidder.Bid bid = (Bidder.Bid) obj;
                if (_profile.port == bid._profile.port &&
						_profile.host.equals(bid._profile.host) &&
                    this._multiConnIndex==bid.getMultiConnIndex())
                {
                    return true;
                }
            }
            return false;
        }

        public org.omg.CORBA.Object target()
        {
            return _target;
        }

        public String transport()
        {
            return _transport;
        }

        //multiconnection changes
        public int getMultiConnIndex()
        {
            return this._multiConnIndex;
        }

        public void setMultiConnIndex(int i)
        {
            this._multiConnIndex=i;
        }
    }
}
