/*
 * Keeps one ListenPointUtil per transport name and forwards each operation to it, creating the
 * entry on first use. Each entry records server connection managers with their profiles and
 * converts them into the listen-point service context. In the other direction, it turns a peer's
 * context into client bids that use an incoming connection. The converter, adapter factory, bid
 * factory and client engine are set by the register and clientEngine calls. They must be set
 * before the operations that use them, or those operations dereference null.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.GIOPProtocolConnection;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidFactory;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapterFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;

import org.omg.IOP.TAG_INTERNET_IOP;

public class BiDirListenpointTable
{

	private UnGuardedHashtable _transports;
	private ORB _orb;

	public BiDirListenpointTable(ORB orb)
	{
		_orb = orb;
		_transports = new UnGuardedHashtable();
	}

    public ListenPointUtil util(String transport)
	{
		ListenPointUtil l;
		// Double-checked lookup: the unlocked get serves the common case, and the second get under
		// the lock stops two threads from each creating an entry for the same transport.
		if ((l = (ListenPointUtil)_transports.get(transport)) == null)
		{
			synchronized (_transports)
			{
				if ((l = (ListenPointUtil)_transports.get(transport)) == null)
				{
					l = new ListenPointUtil();
					_transports.put(transport, l);
				}
			}
		}
		return l;
	}

	public void updateEndPoints(String transport, ServerConnectionManager scm)
	{
		// Only IIOP profiles (TAG_INTERNET_IOP) are recorded; an engine with any other profile tag
		// is ignored.
		switch (scm.getEngine().profile().tag())
		{
			case TAG_INTERNET_IOP.value :

				updateEndPoints(transport, scm, (ProfileBodyValue)scm.getEngine().profile());
				break;
				
			default :
				break;
		}
	}
	
	public void updateEndPoints(String transport, ServerConnectionManager scm,
								ProfileBodyValue profile)
	{
		util(transport).updateEndPoints(scm, profile);
	}

	public ServiceContext endPoints(String transport) { return
		util(transport).endPoints();
	}

	public void clientToSCM(String transport, com.mivotro.vbroker.ProtocolEngine.ProtocolConnection pConn)
	{
		util(transport).clientToSCM(pConn);
	}

	public void registerFactory(String transport, ProtocolAdapterFactory adapterFactory)
	{
		util(transport).registerFactory(adapterFactory);
	}

	public void registerFactory(String transport, ClientEngineBidFactory bidFactory)
	{
		util(transport).registerFactory(bidFactory);
	}

	public void clientEngine(String transport,
							 ClientEngine clientEngine,
							 ClientConnectionManager ccm)
	{
		util(transport).clientEngine(clientEngine, ccm);
	}

	public void serverToCCM(String transport, ServiceContext context, com.mivotro.vbroker.ProtocolEngine.ProtocolConnection conn)
	{
		util(transport).serverToCCM(context, conn);
	}

	public void serverFromCCM(String transport, com.mivotro.vbroker.ProtocolEngine.ProtocolConnection conn)
	{
		util(transport).serverFromCCM(conn);
	}

	public void registerConverter(String transport, ListenPointConverter converter)
	{
		util(transport).registerConverter(converter);
	}

	public final class ListenPointUtil
	{
		private ProtocolAdapterFactory _paFactory;
		private ClientEngine _ce;
		private ClientConnectionManager _ccm;
		private ClientEngineBidFactory _bFactory;
		private ListenPointConverter _converter;
		private ServiceContext _lpContext;
		private final UnGuardedHashtable _scms = new UnGuardedHashtable(); // ServerConnectionManager -> ProfileBodyValue

		ListenPointUtil()
		{
		}

		synchronized public ServiceContext endPoints() { return _lpContext; }

		synchronized void updateEndPoints(ServerConnectionManager scm,
										  ProfileBodyValue profile)
		{
			// When the check passes, the array holds every recorded profile plus the new one in
			// the last slot. For example, with two managers recorded it has three entries, and the
			// whole set is reconverted into _lpContext.
			if (! _scms.contains(scm))
			{
				ProfileBodyValue[] l = new ProfileBodyValue[_scms.size() + 1];
				Enumeration enumer = _scms.elements();
				for (int i = 0; enumer.hasMoreElements(); i++)
				{
					l[i] = (ProfileBodyValue)enumer.nextElement();
				}
				_scms.put(scm, profile);
				l[l.length - 1] = profile;
				_lpContext = _converter.convert(l);
			}
		}

		synchronized public void clientToSCM(com.mivotro.vbroker.ProtocolEngine.ProtocolConnection pconn)
		{
				if (_orb._logger != null) {
				if (_orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				{
					_orb._logger.debug("Adding outgoing connection[" + "connection=" + pconn + "] to all existing SCMs...");
				}
			}
			Enumeration upModifibles = _scms.keys();
			while (upModifibles.hasMoreElements())
			{
				ServerConnectionManager scm = (ServerConnectionManager)upModifibles.nextElement();
				// Only a GIOP connection that this side originated is wrapped by _paFactory and
				// added to each recorded server manager; other connections are skipped.
				if ((pconn instanceof GIOPProtocolConnection) && ((GIOPProtocolConnection)pconn).isConnectionOriginator())
				{
					scm.addConnection(_paFactory.create(pconn, scm));
				}
			}
		}

		synchronized void registerFactory(ProtocolAdapterFactory adapterFactory)
		{
			_paFactory = adapterFactory;
		}

		synchronized void registerFactory(ClientEngineBidFactory bidFactory)
		{
			_bFactory = bidFactory;
		}

		synchronized void clientEngine(ClientEngine clientEngine, ClientConnectionManager ccoutgoing)
		{
			_ce = clientEngine;
			_ccm = ccoutgoing;
		}

		synchronized void serverToCCM(ServiceContext context, com.mivotro.vbroker.ProtocolEngine.ProtocolConnection conn)
		{
			// convert from listen point.
			ProfileBodyValue[] profiles = _converter.convert(context);
			for (int i = 0; i < profiles.length; i++)
			{
						if (_orb._logger != null) {
				if (_orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				{
					_orb._logger.debug("Adding incoming connection[" + "profile=" +
									   profiles[i] + ",connection=" + conn + "] to the CCM...");
				}
			}
			// Each profile decoded from the peer's listen points becomes a bid from _bFactory
			// bound to _ce, and the CCM is told to use the incoming connection for it. This needs
			// _converter, _bFactory, _ce and _ccm set first.
			_ccm.use(_bFactory.create(_ce, profiles[i]), conn);
		}
	}

	void serverFromCCM(com.mivotro.vbroker.ProtocolEngine.ProtocolConnection conn)
	{
				if (_orb._logger != null) {
			if (_orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			{
				_orb._logger.debug("Removing incoming connection[" + "connection=" + conn + "] from the CCM...");
			}
		}
		// Counterpart of serverToCCM: drops the incoming connection from the CCM.
		_ccm.destroy(conn);
		}

		synchronized void registerConverter(ListenPointConverter converter)
		{
			_converter = converter;
		}
	}

	/**
	 * Translates in both directions between a set of IIOP profiles and the service-context form
	 * exchanged with peers.
	 */
	public static interface ListenPointConverter
	{
		public ServiceContext convert(ProfileBodyValue[] profiles);
		public ProfileBodyValue[] convert(ServiceContext context);
	}
}
