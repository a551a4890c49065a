/*
 * Keeps the protocol-engine factories, keyed by type name: dispatchers, server and client
 * connection managers, listeners and server-engine factories. It also keeps the live client and
 * server engines. Client engines sit in a growable array in registration order, and each gets a
 * bid value built from the vbroker.orb.bidOrder and vbroker.orb.bids.critical properties.
 * startBidding asks every client engine in turn to bid on an IOR into one portfolio, which then
 * supplies a connector. Server engines are created on first request by name and cached, and an
 * optional client local-port range is validated and handed out per retry.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.net.BindException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.PortableServer.POA;

/**
 * <p> Description: the storehouse manager of all protocol engine specific factories</p>
 */

public class ManagerImpl implements EngineManager, LoggerObserver
{
    private ORB _orb;
    /**
     * Each registry maps a type name to a factory, and registering the same name again replaces
     * the earlier entry.
     */
    private Hashtable _dispatchers = new Hashtable();
    private Hashtable _scms = new Hashtable();
    private Hashtable _ccms = new Hashtable();
    private Hashtable _listeners = new Hashtable();
    private Hashtable _ses = new Hashtable();
    private Hashtable _seFactories = new Hashtable();
    private Hashtable _ces = new Hashtable();
    /**
     * _numCEs counts the used slots of _ceList, and _curMax is that array's capacity, which
     * doubles when full.
     */
    private int _numCEs = 0;
    private int _curMax = 16;
    private ClientEngine[] _ceList = new ClientEngine[_curMax];
    private Vector _bidOrderVector;
    private Vector _criticalBidsVector;
    private PropertyManager pm = null;
    private boolean _checkConns = false;

    /**
     * validateClientPort sets these; _range holds the configured range plus one.
     */
    private int _base;
    private int _range;
    /**
     * getLocalPortSeed multiplies this by 139 on every call.
     */
    private int _seed = 13;
    boolean _usingClientLocalPort = false;

    /**
     * fetch the VBLogger
     */
    protected VBLogger _logger = null;

    public ManagerImpl(ORB orb)
    {
        _orb = orb;
        _orb.getRegistry().registerSeLoggerObserver(this);
        pm = orb.getPropertyManager();
        // Both properties are colon-separated lists; for example "a:b:c" becomes [a, b, c].
        _bidOrderVector = tokensToVector(pm.getString("vbroker.orb.bidOrder"), ":");
        _criticalBidsVector = tokensToVector(pm.getString("vbroker.orb.bids.critical"), ":");
        _checkConns = orb.getCheckConnProperty();
    }//the constructor of ManagerImpl

    private Vector tokensToVector(String s, String delim)
    {
        StringTokenizer st = new StringTokenizer(s, delim);
        Vector v = new Vector();
        while (st.hasMoreElements())
        {
            Object o = st.nextElement();
            // A duplicate is only warned about and still added, and getBidValue matches only its
            // first occurrence.
            if (v.contains(o))
            {
                //This would be a configuration error
                if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.WARN))
                    _logger.warning("orb.bid_order", "ORB.bid: Bid order or Critical bids vector has duplicates :" + s);
            }

            v.addElement(o);
        }

        return v;
    }//tokensToVector()

    /**
     * The value is 10 times the 1-based position in the bid order. With order [a, b], "b" gets 20.
     * A critical transport has MIN_VALUE+1 added, so critical "a" gets MIN_VALUE+11, far below
     * every non-critical value.
     */
    private int getBidValue(String s)
    {
        int index;
        //checks if ORB has been bid as critical
        int bidValue = 0;
        if (_criticalBidsVector.contains(s))
        {
            //Give an arbitrary negative value;
            bidValue = Integer.MIN_VALUE + 1;
        }
        //find the index (0 based)

        for (index = 0; index < _bidOrderVector.size(); index++)
        {
            if (_bidOrderVector.elementAt(index).equals(s))
                return (bidValue + 10 * (index + 1));
        }

        //returns the new index
        _bidOrderVector.addElement(s);
        // After the loop, index equals the old size, so an unlisted transport "c" with order [a,
        // b] is appended and gets 30. Later unlisted transports rank in the order they are first
        // seen.
        return (bidValue + 10 * (index + 1));
    }//getBidValue()

    public void addCE(String type, ClientEngine ce)
    {
        // When full, the array doubles and the old entries are copied, so adding the 17th engine
        // grows capacity from 16 to 32.
        if (_numCEs >= _curMax)
        {
            ClientEngine grown[] = new ClientEngine[_curMax * 2];
            System.arraycopy(_ceList, 0, grown, 0, _curMax);
            _curMax *= 2;
            _ceList = grown;
        }
        _ceList[_numCEs++] = ce;
        // The map is keyed by type, so a repeated type replaces the map entry, while the array
        // keeps both engines and both still bid.
        _ces.put(type, ce);

        //Now set the bid here as it cannot be done earlier
        ce.setBidValue(getBidValue(ce.transport()));
    }//addCE()(ClientEngine)

    public void addCCM(String type, ClientConnectionManagerFactory ccmf)
    {
        _ccms.put(type, ccmf);
    }//addCCM()

    public ClientConnectionManagerFactory getCCM(String type)
    {
        return (ClientConnectionManagerFactory)_ccms.get(type);
    }//getCCM()

    public void addDispatcher(String type, DispatcherFactory df)
    {
        _dispatchers.put(type, df);
    }//addDispatcher()

    public DispatcherFactory getDispatcher(String type)
    {
        return (DispatcherFactory)_dispatchers.get(type);
    }//getDispatcher()

    public void addSCM(String type, ServerConnectionManagerFactory scmf)
    {
        _scms.put(type, scmf);
    }//addSCM()

    public ServerConnectionManagerFactory getSCM(String type)
    {
        return (ServerConnectionManagerFactory)_scms.get(type);
    }//getSCM()

    public void addListener(String type, ListenerFactory lf)
    {
        _listeners.put(type, lf);
    }//addListener()

    public ListenerFactory getListener(String type)
    {
        return (ListenerFactory)_listeners.get(type);
    }//getListener()

    public void addFactory(String type, short id, ProtocolEngineFactory pef)
    {
        // Only id 5, server-engine factories, is accepted; getServerEngine relies on that id.
        switch (id)
        {
            case 5:
                _seFactories.put(type, pef);
                return;
            default:
                throw new BAD_PARAM("Cannot add ProtocolEngineFactory of the id specified");
        }
    }//addFactory()

    public ProtocolEngineFactory getFactory(String type, short id)
    {
        switch (id)
        {
            case 5:
                return (ProtocolEngineFactory)_seFactories.get(type);
            default:
                throw new BAD_PARAM("Cannot get ProtocolEngineFactory of the id specified");
        }
    }//getFactory()

    public ProtocolConnector getConnector(org.omg.CORBA.Object obj, IORValue func, long timeOut)
    {
        // Bidding runs with a fresh three-slot NameValuePair array whose entries are null, and
        // with the ORB's check-connection setting. The resulting portfolio then yields a connector
        // within timeOut.
        return startBidding(obj, func, new NameValuePair[3],_checkConns).getConnector(timeOut);
    }//getConnector()

    public PortfolioImpl startBidding(org.omg.CORBA.Object obj, IORValue ior, NameValuePair[] nvp, boolean checkConns)
    {
        PortfolioImpl portfolio = new PortfolioImpl(_orb, checkConns);
        IORValue altIOR;
        int numProfiles = ior.profiles.length;
        // Rotation example: with 3 profiles and shuffle index 7, 7%3=1 gives the order p1, p2, p0.
        // The caller's IOR is left untouched, and a new IORValueImpl carries the same type id.
        if (_orb.getThreadLocalObject().shuffleProfiles() &&
                (numProfiles > 1))
        {
            // rotate the profiles so that bidding starts at the shuffle index
            int index = _orb.get_shuffle_index() % numProfiles;

            if (index == 0)
                altIOR = ior;
            else
            {
                ProfileValue[] profiles = new ProfileValue[numProfiles];
                System.arraycopy(ior.profiles, index, profiles,
                        0, numProfiles - index);
                System.arraycopy(ior.profiles, 0, profiles,
                        numProfiles - index, index);
                altIOR = new IORValueImpl(ior.type_id, profiles);
            }
        }
        else
            altIOR = ior;

        // Every registered client engine bids, in registration order, into the same portfolio.
        for (int i = 0; i < _numCEs; i++)
            _ceList[i].getBid(obj, altIOR, nvp, portfolio);
        return portfolio;
    }//start Bidding()

    /**
     * Synchronized, so two threads asking for the same new name create and cache only one engine.
     */
    public synchronized ServerEngine getServerEngine(String name)
    {
        ServerEngine se = null;
        if ((se = (ServerEngine)_ses.get(name)) == null)
        {
            PropertyManager pm = _orb.getPropertyManager();
            String type = null;
            try
            {
                /*
                 * full property name is something like
                 * vbroker.se.server.type
                 */
                type = pm.getString( "vbroker.se." + name + ".type" );
                // When the type property is unset or names no registered factory, the lookup or
                // the create call fails with a NullPointerException. That is reported below as
                // INITIALIZE naming the type.
                se = ((ServerEngineFactory)getFactory(type, (short)5)).create(name);
            }
            catch (BAD_PARAM ex)
            {
                // A BAD_PARAM raised while reading the type or creating the engine falls back to
                // the factory registered as "normal".
                se = ((ServerEngineFactory)getFactory("normal", (short)5)).create(name);
            }
            catch (NullPointerException ex)
            {
                String msg = "Server Engine type vbroker.se." + name
                        + ".type"
                        + "=" + type + " not installed";
                throw new INITIALIZE(msg);
            }
            // The engine is cached, so every later call with this name returns the same instance.
            _ses.put(name, se);
        }
        return se;
    }//getServerEngine()

    public ClientEngine[] clientEngines()
    {
        // The returned array is a new one sized to the engine count rather than the capacity, so
        // callers cannot change _ceList.
        ClientEngine[] copy = new ClientEngine[_numCEs];
        for (int i = 0; i < copy.length; i++)
            copy[i] = _ceList[i];
        return copy;
    }

    public ServerEngine[] serverEngines()
    {
        ServerEngine[] engines = new ServerEngine[_ses.size()];
        Enumeration el = _ses.elements();
        int index = 0;
        while (el.hasMoreElements())
            engines[index++] = (ServerEngine)el.nextElement();
        return engines;
    }

    /**
     * Returns true only if every profile matches the profile template of at least one server
     * engine; an IOR with no profiles returns true.
     */
    public boolean isServerEngineIOR(IORValue ior)
    {
        for (int i = 0; i < ior.profiles.length; i++)
        {
            boolean match = false;
            Enumeration el = _ses.elements();
            while (el.hasMoreElements())
            {
                if (ior.profiles[i].matchesTemplate
                        (((ServerEngine)el.nextElement()).profile()))
                {
                    match = true;
                    break;
                }
            }
            if (!match)
                return false;
        }
        return true;
    }

    public ServerEngine getMatchingServerEngine(ProfileValue profile)
    {
        // Only IIOP profiles are considered, and object keys whose type is 5 or -1 never map to an
        // engine.
        if (profile.tag() != org.omg.IOP.TAG_INTERNET_IOP.value)
            return null;
        ProfileBodyValue cprofile = (ProfileBodyValue)profile;
        ObjectId id = (ObjectId)cprofile.object_key;
        if ((id.type() == 5) ||
                (id.type() == -1))
            return null;
        String poaName = id.poa_name();
        if (poaName == null)
            return null;

        // An engine is returned when it has a POA of that name and that POA's template includes
        // the profile. Hashtable enumeration order is unspecified, so when several engines
        // qualify, which one is returned is not fixed.
        Enumeration el = _ses.elements();
        while (el.hasMoreElements())
        {
            ServerEngine engine = (ServerEngine)el.nextElement();
            POA poa = engine.getPOA(poaName);
            if (poa != null)
                if (((POAImpl)poa).inTemplate(cprofile))
                    return engine;
        }
        return null;
    }

    public void shutdown()
    {
        // Server engines are shut down before client engines.
        Enumeration el = _ses.elements();
        while (el.hasMoreElements())
            ((ServerEngine)el.nextElement()).shutdown();

        el = _ces.elements();
        while (el.hasMoreElements())
            ((ClientEngine)el.nextElement()).shutdown();
    }

    /**
     * These totals cover server engines only; client engines are not counted.
     */
    public int threadsAllocated()
    {
        int count = 0;
        Enumeration el = _ses.elements();
        while (el.hasMoreElements())
        {
            count += ((ServerEngine)el.nextElement()).
                    threadsAllocated();
        }
        return count;
    }

    public int connectionCount()
    {
        int count = 0;
        Enumeration el = _ses.elements();
        while (el.hasMoreElements())
        {
            count += ((ServerEngine)el.nextElement()).
                    connectionCount();
        }
        return count;
    }

    public int connectionTotal()
    {
        int total = 0;
        Enumeration el = _ses.elements();
        while (el.hasMoreElements())
        {
            total += ((ServerEngine)el.nextElement()).
                    connectionTotal();
        }
        return total;
    }

    public ClientEngine getCE(String name)
    {
        return (ClientEngine)_ces.get(name);
    }

    public int getLocalPort(int retry, int id) throws BindException
    {
        // Returns 0 when no client port range is configured.
        if (!_usingClientLocalPort)
            return 0;

        // Each of the _range ports is tried once, starting at an offset set by id. For example,
        // base 5000, stored range 3 and id 4 give 5001, 5002 and 5000 for retries 0 to 2. Retry 3
        // throws BindException.
        if (retry >= _range)
        {
            BindException ex = new BindException("Address already in use: JVM_Bind");
            if ((_logger != null) && _logger.isLoggingAllowed(VBLogLevel.INFO))
                _logger.info("Connection.open", "Client local port not available. ", new Object[]{}, ex);

            throw ex;
        }
        else
            return _base + ((retry + id) % _range);
    }

    public void validateClientPort(int base, int range)
    {
        // A base of 0 leaves client local ports disabled and ignores the range.
        if (base == 0)
            return;

        if (range < 0)
            throw new INITIALIZE("Invalid value for the vbroker.ce.iiop.clientPortRange property.");

        if ((base < 0) || (base > 65535))
            throw new INITIALIZE("Invalid value for the vbroker.ce.iiop.clientPort property.");

        // The configured range counts ports beyond base, so base 65534 with range 1 covers 65534
        // to 65535. Range 2 would push the sum to 65537 and is rejected.
        range++;
        if ((base + range) > 65536)
            throw new INITIALIZE("Client port settings cause port to exceed 65535");

        _base = base;
        _range = range;
        _usingClientLocalPort = true;
    }

    public int getLocalPortSeed()
    {
        if (_usingClientLocalPort)
            return Math.abs(_seed *= 139);
        else
            return -1;
    }

    /*
     * @param logger        The VBLogger to be used by engine
     */
    public void updateLogger(VBLogger logger)
    {
        // This logger replaces the one used by the bid-order warning and the local-port message.
        _logger = logger;
    }
}//class ManagerImpl
