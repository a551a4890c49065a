/*
 * Serves as the gatekeeper's GIOP proxy: the constructor installs a Forwarder on the exterior POA
 * and, when an interior POA is given, a CallbackForwarder on it, each paired with a RefGenerator
 * that turns ForwardRecords into proxy references. new_target hands out exterior proxies in NORMAL
 * mode and prefers a load-balance wrapper when one resolves. In PASSTHRU mode it sends the target
 * to another proxy, either the configured gatekeeper string or a firewall member found in the
 * target's IOR, and wraps the answer in a passthru channel. new_callback makes interior proxies
 * for callbacks and chains them to the configured gatekeeper when one is set. setIor and
 * setEnablePassthru fill the _gatekeeper and isPassthruEnable fields that both paths consult.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IIOP.ProfileBodyHelper;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.gatekeeper.ext.LoadBalanceManager;
import com.mivotro.vbroker.gatekeeper.ext.LoadBalanceWrapper;
import com.mivotro.vbroker.gatekeeper.passthru.ChainPassThruChannelProvider;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactoryHelper;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactoryServer;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.Firewall.FirewallMechanism;
import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.GIOPProxyHelper;
import org.omg.Firewall.GIOPProxyOperations;
import org.omg.Firewall.ProxyMode;
import org.omg.Firewall.multipleFirewallMechanismsHelper;
import org.omg.IOP.TAG_INTERNET_IOP;
import org.omg.PortableServer.POA;

public class GIOPProxyImpl
    implements GIOPProxyOperations
{
    protected ORB _orb;
    protected POA _exPOA;
    protected POA _inPOA;
    protected Forwarder _exForwarder;
    protected CallbackForwarder _inForwarder;
    protected RefGenerator _exRefGen;
    protected RefGenerator _inRefGen;
    /**
     * Stringified reference of another gatekeeper; setIor stores only values that are not null,
     * not empty and not the text null, so setIor can never clear it once it is set.
     */
    protected String _gatekeeper;
    /**
     * Set by the constructor from vbroker.orb.enableBiDir, and only when an interior POA exists;
     * isBiDirEnabled checks it before the POA's own policy.
     */
    protected boolean _isGlobalBiDirEnabled = false;
    /**
     * Read by the constructor and by every new_target call; while it is false, PASSTHRU requests
     * fail with NO_PERMISSION.
     */
    protected boolean isPassthruEnable; // flag for passthru

    /**
     * Overwritten on every passthru_fw_hopping call with this gatekeeper's IOR, read from its
     * reference-store file.
     */
    private IORValue myIOR;
    /**
     * Null unless the LoadBalanceManager initial reference resolves in the constructor; new_target
     * uses the local forwarder when this is null or returns null.
     */
    protected LoadBalanceWrapper _balancer;
    /**
     * Created only when passthru is enabled at construction; setup_passthru_channel takes one
     * element per call.
     */
    Enumeration _factories;
    ChainPassThruChannelProvider _provider;


    /**
     * Wraps a target in a passthru channel: it takes the next factory, asks the chain provider for
     * a channel IOR built from the target's IOR and that factory, then turns that IOR back into an
     * object reference.
     */
    private org.omg.CORBA.Object setup_passthru_channel(org.omg.CORBA.Object orig_objref)
    {
        Object factory;
        // the round-robin enumeration is shared by concurrent requests
        synchronized (_factories) {
            factory = _factories.nextElement();
        }
        PassThruChannelFactory factoryRef = PassThruChannelFactoryHelper.narrow((org.omg.CORBA.Object) factory);

        // The cast expects the reference to be this ORB's own object implementation, which exposes
        // the raw IOR.
        IOR orig_ior = ((com.mivotro.vbroker.CORBA.Object) orig_objref)._ior();
        IOR channelIOR = _provider.provide(orig_ior, factoryRef);
        // Goes through the stringified form to get a usable object reference from the raw channel
        // IOR.
        org.omg.CORBA.Object channelOBJ = _orb.string_to_object(_orb.iorToString(channelIOR));

        return channelOBJ;
    }

    // Looks for this gatekeeper among the firewall members of the target's IOR
    // and passes the target on to the next member, or to the first one found.
    protected org.omg.CORBA.Object passthru_fw_hopping(org.omg.CORBA.Object orig_objref)
    {
        // Default result: when no firewall member is found, the original reference is returned
        // unchanged.
        org.omg.CORBA.Object btarget_ref = orig_objref;
        boolean bmulticast = false; // true once the next member after this gatekeeper is found

        IOR grp_ior = ((com.mivotro.vbroker.CORBA.Object) orig_objref)._ior();

        IORValueImpl member_ior = null;
        IORValueImpl passthru_ior = null;

        // read this gatekeeper's own IOR from its reference store
        String gk_ior = _orb.getPropertyManager().getString("vbroker.gatekeeper.referenceStore", "gatekeeper.ior");
        // Loaded through a file: prefix from the path in vbroker.gatekeeper.referenceStore, with
        // gatekeeper.ior as the default.
        myIOR = _orb.string_to_ior("file:" + gk_ior);

        // The three nested loops walk IIOP profiles, then their tagged components, then the
        // firewall mechanisms inside them; each loop also stops once bmulticast is set, so the
        // scan ends at the first match that has a successor.
        for (int i = 0; ((i < grp_ior.profiles.length) && (bmulticast == false)); ++i)
        {
            // IIOP profile
            if (grp_ior.profiles[i].tag == TAG_INTERNET_IOP.value)
            {
                InputStream profile = _orb.create_input_stream(grp_ior.profiles[i].profile_data);

                // The first boolean of each CDR encapsulation is its byte-order flag, and it must
                // be applied before the body is read.
                profile.byteOrder(profile.read_boolean());
                ProfileBody profile_body = ProfileBodyHelper.read(profile);
                profile.destroy();

                for (int j = 0; ((j < profile_body.components.length) && (bmulticast == false)); ++j)
                {
                    // firewall component
                    if (profile_body.components[j].tag == 23)
                    {
                        InputStream encaps = _orb.create_input_stream(profile_body.components[j].component_data);

                        encaps.byteOrder(encaps.read_boolean());
                        FirewallMechanism[] fwms = multipleFirewallMechanismsHelper.read(encaps);

                        encaps.destroy();

                        for (int k = 0; ((k < fwms.length) && (bmulticast == false)); ++k)
                        {

                            // Only mechanisms with this tag are decoded as member IORs; all others
                            // are skipped.
                            if (fwms[k].tag == 0)
                            {
                                InputStream pfile = _orb.create_input_stream(fwms[k].profile_data);

                                pfile.byteOrder(pfile.read_boolean());

                                member_ior = new IORValueImpl(_orb, IORHelper.read(pfile));
                                pfile.destroy();
                                // Keeps the first member seen anywhere in the scan as the fallback
                                // hop.
                                if (passthru_ior == null)
                                {
                                    passthru_ior = member_ior;
                                }
                                // matchesTemplate decides whether this member is this gatekeeper
                                // itself.
                                if ((myIOR).matchesTemplate(member_ior))
                                {
                                    //my IOR is last in list
                                    if ((k + 1) == fwms.length)
                                    {
                                        return btarget_ref;
                                    }

                                    // Example: with members [A, B, C] and this gatekeeper as B,
                                    // the match is at k=1 and fwms[2] has tag 0, so C becomes
                                    // member_ior and the scan ends; with this gatekeeper as C, ref
                                    // comes back unchanged.
                                    if (fwms[k + 1].tag == 0)
                                    {

                                        bmulticast = true;

                                        InputStream mfile = _orb.create_input_stream(fwms[k + 1].profile_data);

                                        mfile.byteOrder(mfile.read_boolean());

                                        member_ior = new IORValueImpl(_orb,
                                            IORHelper.read(mfile));
                                    }
                                    else // next mechanism is not a member IOR
                                    {
                                        return btarget_ref;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A found successor takes priority; the passthru_ior branch runs only when this gatekeeper
        // was not among the members. Either way the original reference goes to that member's
        // GIOPProxy in PASSTHRU mode.
        if (bmulticast == true)
        {
            btarget_ref = (GIOPProxyHelper.unchecked_narrow(_orb.iorToObject(member_ior))).new_target(orig_objref, ProxyMode.PASSTHRU);
        }
        else if(passthru_ior != null)
        {
            btarget_ref = (GIOPProxyHelper.unchecked_narrow(_orb.iorToObject(passthru_ior))).new_target(orig_objref, ProxyMode.PASSTHRU);
        }

        return btarget_ref;

    }

    /**
     * Registers as an observer of the gatekeeper IOR and passthru properties, then reads
     * isPassthruEnable, so passthru setup runs only if the flag is already true at that point.
     */
    public GIOPProxyImpl(ORB orb, POA exterior, POA interior)
    {
        _orb = orb;
        _exPOA = exterior;
        _inPOA = interior;

        PropertyManager props = _orb.getPropertyManager();


	props.registerObserver(this, "vbroker.orb.gatekeeper.ior");

	// check for passthru setting and setup if on
	props.registerObserver(this, "vbroker.gatekeeper.enablePassthru");
	props.getInt("vbroker.gatekeeper.passthru.logLevel", 0);
	if (isPassthruEnable)
	{
	    // The factories, their enumeration and the chain provider are built only here, so they
	    // stay null whenever passthru was off during construction.
	    PassThruChannelFactoryServer.initFactories(orb);
	    _factories = PassThruChannelFactoryServer.elements();
	    _provider = ChainPassThruChannelProvider.initialize(orb);

	    if ((LOG._logger!=null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO)))
		LOG._logger.info("", "PASSTHRU mode is Enabled");
	}
	else
	{
	    if ((LOG._logger!=null) && (LOG._logger.isLoggingAllowed(VBLogLevel.INFO)))
		LOG._logger.info("", "PASSTHRU mode is Disabled");
	}


        try
        {
            _exForwarder = new Forwarder(_orb);
            _exPOA.set_servant(_exForwarder);
            _exForwarder._set_delegate(new ForwarderDelegate(_orb, _exForwarder));
            _exRefGen = new RefGenerator(_orb, _exPOA);

            // The interior side exists only when an interior POA was passed in; otherwise
            // _inForwarder and _inRefGen stay null and isCallbackEnabled returns false.
            if (_inPOA != null)
            {
                // determine if a global BiDirectional flag is set.
                _isGlobalBiDirEnabled = isGlobalBiDirEnabled(props.getString("vbroker.orb.enableBiDir", "none"));
                _inForwarder = new CallbackForwarder(_orb, this);
                _inPOA.set_servant(_inForwarder);
                _inForwarder._set_delegate(new ForwarderDelegate(_orb, _inForwarder));
                _inRefGen = new RefGenerator(_orb, _inPOA);
            }
        }
        catch (Exception ex)
        {
            // Any setup failure becomes a CORBA INTERNAL exception that carries the original
            // exception's text.
            throw new INTERNAL("Failed to initialize GIOP Proxy: " + ex.toString());
        }

        _balancer = null;
        try
        {
            // Load balancing is optional: a missing initial reference or a failed cast is
            // swallowed, and _balancer stays null.
            org.omg.CORBA.Object obj = orb.resolve_initial_references("LoadBalanceManager");
            if (obj != null)
            {
                _balancer = ((LoadBalanceManager) obj).getWrapper();
            }
        }
        catch (Exception e)
        {}
    }

    /**
     * NORMAL mode returns an exterior proxy reference, PASSTHRU mode returns a passthru channel,
     * and any other mode raises BAD_PARAM.
     */
    public org.omg.CORBA.Object new_target(org.omg.CORBA.Object ref, ProxyMode mode)
    {
        if (mode == ProxyMode.NORMAL)
        {
            if (_balancer == null)
            {
                ForwardRecord forward = _exForwarder.getRecord(ref);
                return _exRefGen.generate(forward);
            }
            else
            {
                // A null from the balancer means it has no target for ref, so the plain
                // forward-record path is used.
                org.omg.CORBA.Object target = _balancer.new_target(ref, mode);
                if (target == null)
                {
                    ForwardRecord forward = _exForwarder.getRecord(ref);
                    target = _exRefGen.generate(forward);
                }
                return target;
            }
        }
        else if (mode == ProxyMode.PASSTHRU)
        {

	    if (isPassthruEnable == false) {
		throw new NO_PERMISSION("PASSTHRU mode is Disabled");
	    }

	    // With an upstream gatekeeper configured, that gatekeeper's proxy builds the next hop and
	    // this one wraps its answer; otherwise the hop is picked from the firewall members in
	    // ref's IOR.
	    if ((_gatekeeper != null)&&(!_gatekeeper.equals(""))&&(!_gatekeeper.equals("null")))
	    {
		return setup_passthru_channel(
		    GIOPProxyHelper.unchecked_narrow(
			_orb.string_to_object(_gatekeeper)
			).new_target(ref, mode)
		    );
	    }
	    else
	    {
		return setup_passthru_channel(passthru_fw_hopping(ref));
	    }
	}
        else
        {
            throw new BAD_PARAM("Unknown proxy mode");
        }
    }

    /**
     * Returns callback unchanged unless an interior POA exists and bidirectional GIOP is on,
     * either globally or through the interior POA's policy.
     */
    public org.omg.CORBA.Object new_callback(org.omg.CORBA.Object callback)
    {
        if (!isBiDirEnabled())
            return callback;

        ForwardRecord forward = _inForwarder.getRecord(callback);

        if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
            LOG._logger.debug("GIOPProxyImpl.new_callback ForwardRecord=" + forward);


	// When chained, the local interior proxy is itself passed to the other gatekeeper's
	// new_callback, so the caller gets a reference on the far gatekeeper that leads back here.
	if ( (_gatekeeper != null) && (!_gatekeeper.equals("")) && (!_gatekeeper.equals("null")))
        {
            org.omg.CORBA.Object ref = _inRefGen.generate(forward); // obj on mygk
            GIOPProxy gkproxy = GIOPProxyHelper.narrow(_orb.string_to_object(_gatekeeper));

            gkproxy._bind();

            // return "proxy" on h-o ogk of object on mygk via new_callback
            return gkproxy.new_callback(ref);
        }

        return _inRefGen.generate(forward);
    }

    public org.omg.CORBA.Object new_callback(org.omg.CORBA.Object obj,
        GiopConnection conn)
    {
        // not supported
        throw new NO_PERMISSION();
    }

    private boolean isCallbackEnabled()
    {
        return (_inPOA != null);
    }

    /**
     * The global setting takes precedence; the cast to POAImpl expects the interior POA to be this
     * ORB's own implementation.
     */
    protected boolean isBiDirEnabled()
    {
        if (isCallbackEnabled())
        {
            // Check client and server global BiDirectional settings.
            if (_isGlobalBiDirEnabled) {
                return true;
            }
            // Check client and server BiDirectional settings through the
            // POA Policy.
            return ((POAImpl)_inPOA).isBiDirectional();
        }
        else
        {
            return false;
        }

    }

    /**
     * returns true iff value is Client, Server, or Both ignoring case
     */
    private boolean isGlobalBiDirEnabled(String value) {
        return (value.equalsIgnoreCase("client") ||
            value.equalsIgnoreCase("server") ||
            value.equalsIgnoreCase("both"));
    }


    /**
     * Null, empty and the literal text null are ignored, and any earlier value is kept.
     */
    public void setIor(String ior)
    {
        if ((ior != null)&&(!ior.equals(""))&&(!ior.equals("null")))
        {
            _gatekeeper = ior;
        }
    }

    public String getIor()
    {
        return _gatekeeper;
    }

    public void setEnablePassthru(boolean flag)
    {
	// new_target reads this flag on each call, while the factories and provider are created only
	// in the constructor, and only when the flag was true at that point.
	isPassthruEnable = flag;
    }

    public boolean getEnablePassthru()
    {
	return isPassthruEnable;
    }
}
