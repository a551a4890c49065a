/*
 * Acts as the client engine for the "ssl" transport. It registers itself with the ORB's listen
 * point table and, for each target, turns the IOR's security components and the client's policy
 * configuration into Bid objects added to a portfolio. getBid first tries a bid fixed by the
 * gatekeeper's current peer info. Otherwise it compares client requirement and support bit masks
 * with each compound mechanism, groups mechanisms that wait on a realm login, may run a reactive
 * login through the Current's callback handler, and stores the chosen TargetMechInfo on the target
 * as an authentication-info policy. The three base bid values stay 0 until setBidValue is called.
 */
package com.borland.security.csiv2;

import com.borland.security.LOG;
import com.borland.security.shared.Current;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.shared.SecurityServiceProvider;
import com.borland.security.spi.NoCredentialsException;
import com.borland.security.spi.Target;
import com.borland.security.support.gatekeeper.Manager;
import com.borland.security.support.gatekeeper.PeerInfo;
import com.mivotro.security.CORBAsec.PeerAuthenticationPolicy;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidFactory;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidPortfolio;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ExclusiveFailBid;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.NameValuePair;
import com.mivotro.vbroker.QoSExt.SecurityPolicy;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.qos.PolicyHelper;
import com.mivotro.vbroker.util.VBLogLevel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import javax.security.auth.callback.CallbackHandler;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CSIIOP.TAG_NULL_TAG;
import org.omg.CSIIOP.TransportAddress;

/**
 * One instance serves as the ClientEngine, the bid factory and the SSL transport, and its single
 * connection manager is passed into every Bid that getBid builds.
 */
public class Bidder
       implements ClientEngine, ClientEngineBidFactory, SSLTransport
{
    /**
     * _observer is assigned after the Current lookup, so an unknown initial reference name leaves
     * both null, and with a null observer every debug block below is skipped. The connection
     * manager type comes from the vbroker.ce.iiop.ccm.type property and is created under that same
     * prefix. Registering for "ssl" comes last, once _manager exists.
     */
    public Bidder(ORB orb, EngineManager manager, SecurityServiceProvider provider) {
	_orb = orb;
	PropertyManager pm = _orb.getPropertyManager();
	try {
	    _current = (Current)orb.resolve_initial_references("VBSharedSecurityCurrent");
	    _observer = LOG.getLoggerObserver(_orb, pm);
	} catch (InvalidName e) {
	    // Ignored.
	}
	_provider = provider.getIdentityServicesProvider();
	String prefix = "vbroker.ce.iiop.ccm.";
	_manager = manager
	    .getCCM(pm.getString(prefix+"type"))
	    .create(prefix);
	_orb.listenpointTable().clientEngine("ssl", this, _manager);
    }

    public String transport() { return "ssl"; }

    /**
     * Orders the three base bids relative to one another. For example, v = 100 gives a TLS
     * mechanism 100, a TAG_NULL_TAG mechanism 101, and a predetermined bid without a transport
     * 102.
     */
    public void setBidValue(int v) {
	defaultBid = v;
	defaultNullTagBid = defaultBid + 1;
	defaultSSLBid = defaultBid + 2;
    }

    /**
     * Builds a bid from the profile alone, with none of the mechanism matching that getBid
     * performs; the engine is cast to Bidder only to print its manager in the debug message.
     */
    public ManagedClientEngineBid create(ClientEngine engine,
	                                 ProfileValue profile)
    {
	Bid bid = new Bid(_orb, (ProfileBodyValue) profile, _observer);
	if (_observer != null && _observer._logger != null &&
		            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    _observer._logger.debug("Creating pseudo CSIV2 bid for profile "+profile+" bid = "+bid+" manager = "+((Bidder)engine)._manager);
	}
	return bid;
    }

    /**
     * Add the bids for the target to the portfolio, based upon the
     * client's configuration and the IOR.
     * @param target the target we are trying to bid for.
     * @param ior The IOR of the target.
     * @param resolved the resolved name/value pairs.
     * @param portfolio the portfolio the bids are added to.
     */
    public void getBid(org.omg.CORBA.Object target,
	               IORValue ior,
	               NameValuePair[] resolved,
		       ClientEngineBidPortfolio portfolio)
    {
	if (_observer != null && _observer._logger != null &&
		            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    _observer._logger.debug("CSIV2 Bidder attempting to bid, default value "+defaultBid+"/"+defaultNullTagBid+"/"+defaultSSLBid);
	    _observer._logger.debug("target = "+target);
	}

	// Use the bid from the current peer information if there is one.
	if (predeterminedBid(target, ior, resolved, portfolio)) {
	    return;
	}

	// Fetch the client's security configuration.
	ClientQoPConfig config = getClientQoPConfig(target);
	if (_observer != null && _observer._logger != null &&
		            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	    _observer._logger.debug("Client QoP = "+config);
	}

	// Convert the client's configuration into relevant options to
	// compare with the CSI requirements.
	short clientRequires = 0;
	// Transport 1 sets bits 0x2 and 0x4 as client requirements, and any such requirement also adds
	// the ExclusiveFailBid. The trust bit 0x20 is ORed in only after that check, so trustInTarget
	// alone never adds the ExclusiveFailBid.
	if (config.transport == 1) {
	    clientRequires |= 6;
	}
	if (clientRequires > 0) {
	    if (_observer != null && _observer._logger != null &&
		            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		_observer._logger.debug("Adding ExclusiveFailBid");
	    }
	    portfolio.addBid(ExclusiveFailBid.bidInstance());
	}
	if (config.trustInTarget) {
	    clientRequires |= 0x20;
	}
	short clientTransportSupports = 0;
	short clientASSupports = 0;
	// With any transport other than 0, the client's transport mask is 62 (0x3E), or 190 (0xBE,
	// which adds 0x80) when the supportNoDelegation property is true. The authentication-layer
	// mask starts as a copy, so transport 0 leaves both masks at 0.
	if (config.transport != 0) {
	    if (_orb.getPropertyManager().getBoolean("vbroker.security.client.supportNoDelegation", false)) {
		clientTransportSupports = 190;
	    } else {
		clientTransportSupports = 62;
	    }
	    clientASSupports = clientTransportSupports;
	}
	// An identity adds 0x40 to the authentication-layer mask. The transport mask gains 0x40 only
	// when a transport is configured and a Certificate#CLIENT subject exists, and a
	// NoCredentialsException just leaves that bit unset.
	if (_provider.hasIdentity()) {
	    clientASSupports |= 0x40;
	    try {
		if (config.transport != 0) {
		    Object o = _provider.getSubject("Certificate#CLIENT");
		    if (o != null) {
			clientTransportSupports |= 0x40;
		    }
		}
	    } catch (NoCredentialsException e) {
		// Ignored.
	    }
	}

	// mechList ends up as the first matched mechanism that needs no realm choice. authMechChoices
	// maps each realm to its mechanisms that await a login, and pending holds realm mechanisms
	// that may still bid without one. foundCSM notes any tag 33 component, and sslBids collects
	// tag 20 components.
	TargetMechInfo mechList = null;
	HashMap authMechChoices = new HashMap();
	ArrayList pending = new ArrayList();
	int foundCSM = 0;
	List sslBids = null;

	// Cycle through the profiles in the object reference..
	for (int i = 0; i < ior.profiles.length; i++) {
	    // Only tag 0 profiles are examined, and the ProfileBodyValue cast below relies on that.
	    if (ior.profiles[i].tag() != 0) {
		continue;
	    }
	    ProfileBodyValue profile = (ProfileBodyValue)ior.profiles[i];

	    // Cycle through each of the security components in the profile.
	    for (int j = 0; j < profile.components.length; j++) {
		if (profile.components[j].tag() == 33) {
		    if (_observer != null && _observer._logger != null &&
			            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			_observer._logger.debug("Bidder found CSML");
		    }
		    foundCSM = 1;
		    CSISecMechListValue componentList = (CSISecMechListValue)profile.components[j];
 		    // Cycle through each of the possible compound security mechanisms
		    ListIterator mechIt = Arrays.asList(componentList.getMechs())
			.listIterator();

		    while(mechIt.hasNext()) {
			CompoundSecMechValue csm = (CompoundSecMechValue)mechIt.next();
			int bidValue = defaultBid;
			// A TAG_NULL_TAG transport mechanism bids at defaultNullTagBid (defaultBid + 1) instead
			// of defaultBid.
			if (csm.transport_mech().tag() == TAG_NULL_TAG.value) {
			    bidValue = defaultNullTagBid;
			}

			if (_observer != null && _observer._logger != null &&
				       _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			    _observer._logger.debug("Bidder trying "+csm.prettyPrint());
			}

			// A positive combined mask subtracts Integer.MAX_VALUE - 1000 from the bid. For
			// example, 100 becomes 100 - 2147482647 = -2147482547, which the log reports as going
			// exclusive.
			short bidQoP = (short)(csm.target_requires() | clientRequires);
			if (bidQoP > 0) {
			    bidValue -= (Integer.MAX_VALUE - 1000);
			    if (_observer != null && _observer._logger != null &&
				        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				_observer._logger.debug("Bidder going exclusive to "+bidValue);
			    }
			}

			// The mechanism is discarded unless every bit the target requires is in the client's
			// authentication-layer mask. For example, requires 0x46 against supports 0x3E gives
			// 0x06 and fails, because 0x40 is missing.
			if ((csm.target_requires() & clientASSupports) !=
			                                csm.target_requires()) {
			    if (_observer != null && _observer._logger != null &&
				        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				_observer._logger.debug("Bidder discarding as the client does not support all that the target requires. Requires: "+csm.target_requires()+" Supports: "+clientASSupports);
			    }
			    continue;
			}
			if (_observer != null && _observer._logger != null &&
				       _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			    _observer._logger.debug("Bidder: client supports server requirements");
			}
			if ((csm.target_supports() & clientRequires) !=
			                                clientRequires) {
			    if (_observer != null && _observer._logger != null &&
				        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				_observer._logger.debug("Bidder discarding as the target does not support all that the client requires. Requires: "+clientRequires+" Supports: "+csm.target_supports());
			    }
			    continue;
			}
			if (_observer != null && _observer._logger != null &&
				       _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			    _observer._logger.debug("Bidder: server supports client requirements");
			}

			ComponentValue transport = csm.transport_mech();
			if (!(transport instanceof Mechanism)) {
			    if (_observer != null && _observer._logger != null &&
				        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				_observer._logger.debug("Bidder discarding 3");
			    }
			    continue;
			}
			Mechanism tm = (Mechanism)transport;
			// This transport-layer check uses clientTransportSupports, which has bit 0x40 only
			// when a client certificate subject was found.
			if ((tm.target_requires() & clientTransportSupports) !=
				       tm.target_requires()) {
			    if (_observer != null && _observer._logger != null &&
				       _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				_observer._logger.debug("target_requires & client_supports ="+ (tm.target_requires() & clientTransportSupports));
				_observer._logger.debug("target_requires ="+ tm.target_requires());
				_observer._logger.debug("client_supports ="+ clientTransportSupports);
				_observer._logger.debug("Bidder discarding 4");
			    }
			    continue;
			}
			if (_observer != null && _observer._logger != null &&
				       _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			    _observer._logger.debug("Bidder: transport is good");
			}

			// Look for an authenticator for the target's realm;
			// skip the mechanism if the realm cannot be imported.
			Object authContext = null;
			Target realm = null;
			boolean foundChoice = false;
			// When the target's AS mechanism supports 0x40, the realm is imported and an
			// authenticator is looked up. With an authenticator, realm is cleared so the mechanism
			// bids at once. Without one, the realm is kept so the mechanism waits for a login, and
			// foundChoice allows a later fallback when the target does not also require 0x40. A
			// target without that bit gets Boolean.FALSE as its auth context.
			if ((csm.as_mech().target_supports() &
			                     0x40) == 0x40) {
			    ASMechValue as = csm.as_mech();
			    realm = _provider.gss_import_target(as);
			    if (realm == null) {
				continue;
			    }
 			    authContext = _provider.get_usable_authenticator(realm);
			    if (authContext == null) {
				if ((csm.as_mech().target_requires() &
						 0x40) !=
						 0x40) {
				    foundChoice = true;
				} else {
				    foundChoice = false;
				}
				if (_observer != null && _observer._logger != null &&
					       _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				    _observer._logger.debug("Bidder discarding 5");
				}
			    } else {
				if (_observer != null && _observer._logger != null &&
					       _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				    _observer._logger.debug("Got authenticator "+authContext+" for realm "+realm);
				}
				realm = null;
			    }
			} else {
			    if (_observer != null && _observer._logger != null &&
				    _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				_observer._logger.debug("Target does not support client authentication at CSIV2");
			    }
			    authContext = Boolean.FALSE;
			}

			// Each mechanism's bids are stored on its TargetMechInfo so that later stages can add
			// them together once the mechanism's auth context is settled.
			TargetMechInfo thisMech = new TargetMechInfo(realm,
								     csm,
								     authContext);

			if (realm == null && mechList == null) {
			    mechList = thisMech;
			}
			ArrayList bids = new ArrayList();
			thisMech.setBids(bids);
			    
			// A TAG_NULL_TAG transport yields one bid with no host and port 0. A TLS transport
			// yields one bid for each listed address, with the port made unsigned by fix.
			if (csm.transport_mech().tag() == TAG_NULL_TAG.value) {
			    Bid nextBid =
				new Bid(_orb,
					ior,
					i,
					j,
					csm,
					thisMech,
					target,
					bidQoP,
					bidValue,
					null,
					0,
					_manager,
					_observer);
			    bids.add(nextBid);
			} else {
			    TLSComponentValue tC = (TLSComponentValue)(csm.transport_mech());
			    TransportAddress[] addresses = tC.addresses();
			    for (int k = 0; k < addresses.length; k++) {
				Bid nextBid =
				    new Bid(_orb,
					    ior,
					    i,
					    j,
					    csm,
					    thisMech,
					    target,
					    bidQoP,
					    bidValue,
					    addresses[k].host_name,
					    fix(addresses[k].port), _manager,
					    _observer);
				bids.add(nextBid);
			    }
			}

			// The first mechanism that needs no realm sets authMechChoices to null, so later realm
			// mechanisms are not recorded and no reactive login follows. Realm mechanisms recorded
			// earlier then survive only through pending, and only if they had foundChoice.
			if (realm != null) {
			    if (authMechChoices != null) {
				if (_observer != null && _observer._logger != null &&
					            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				    _observer._logger.debug("Bidder adding as choice realm "+realm);
				}

				ArrayList v = (ArrayList)authMechChoices.get(realm);
				if (v == null) {
				    v = new ArrayList();
				    v.add(thisMech);
				    authMechChoices.put(realm, v);
				} else {
				    v.add(thisMech);
				}
				if (foundChoice) {
				    pending.add(thisMech);
				}
			    }
			} else {
			    // Bid on every one we detect from here as
			    // we are not going to get a choice.
			    Iterator it = bids.iterator();
			    while (it.hasNext()) {
				Bid b = (Bid)it.next();
				if (_observer != null && _observer._logger != null &&
					        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
				    _observer._logger.debug("Bidder bidding "+b);
				}

				portfolio.addBid(b);
			    }
			    // Discard the realm list as we are not
			    // going to use it.
			    authMechChoices = null;
			}
		    }
		} else if (profile.components[j]
					.tag() == 20) {
		    // A tag 20 component is treated as a plain SSL mechanism bidding at defaultBid + 1. It
		    // is made exclusive by the same subtraction whenever the combined requirement is
		    // positive.
		    int ourBid = defaultBid + 1;
		    Mechanism mech = (Mechanism)profile.components[j];

		    // If the client does not support the transport
		    // required by the target we do not bid.
		    if ((clientTransportSupports & mech.target_requires()) !=
						   mech.target_requires()) {
			continue;
		    }
		    short bidQoP = (short)(clientRequires | mech.target_requires());
		    if (bidQoP > 0) {
			ourBid -= (Integer.MAX_VALUE - 1000);
			if (_observer != null && _observer._logger != null &&
				        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			    _observer._logger.debug("Bidder going exclusive for SSL to "+ourBid);
			}
		    }

		    // These bids carry no compound mechanism and no host. They are kept aside and reach
		    // the portfolio only if no tag 33 list was seen.
		    if (sslBids == null) {
			sslBids = new ArrayList();
		    }
		    Bid sslBid = new Bid(_orb,
					 ior,
					 i,
					 j,
					 null,
					 null,
					 target,
					 bidQoP,
					 ourBid,
					 null,
					 0,
					 _manager,
					 _observer);
		    sslBids.add(sslBid);
		}
	    }
	}

	// A reactive login is tried only when realm choices remain, a callback handler exists and a
	// tag 33 list was seen. acquire_authenticator settles on one realm, and every mechanism for
	// that realm gets the new context and bids. Each is removed from pending so the fallback below
	// does not add its bids a second time.
	CallbackHandler cb = _current.getCallbackHandler();
	if (authMechChoices != null && authMechChoices.size() > 0 &&
					     cb != null && foundCSM != 0) {
	    Set choices = authMechChoices.keySet();
	    if (_observer != null && _observer._logger != null &&
			_observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		_observer._logger.debug("Bidder attempting reactive login for choices "+choices);
	    }
	    Object newAuthContext = _provider.acquire_authenticator(authMechChoices, cb);
	    if (newAuthContext != null) {
		if (_observer != null && _observer._logger != null &&
			        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		    _observer._logger.debug("Bidder: reactive login successful with "+newAuthContext);
		}

		Target t = _provider.get_target(newAuthContext);
		ArrayList list = (ArrayList)authMechChoices.get(t);
		Iterator it = list.iterator();
		while (it.hasNext()) {
		    TargetMechInfo info = (TargetMechInfo)it.next();
		    info.setAuthContext(newAuthContext);
		    if (mechList == null) {
			mechList = info;
		    }
		    ArrayList bids = info.getBids();
		    Iterator jt = bids.iterator();
		    while (jt.hasNext()) {
			Bid b = (Bid)jt.next();
			portfolio.addBid(b);
			if (_observer != null && _observer._logger != null &&
				      _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			    _observer._logger.debug("Bidder: Adding bid "+b+" with authenticator "+newAuthContext);
			}
		    }
		    pending.remove(info);
		}
	    }
	}

	// Mechanisms still pending bid with Boolean.FALSE, the same auth-context marker used for
	// targets whose AS mechanism lacks 0x40.
	if (pending.size() > 0) {
	    Iterator it = pending.iterator();
	    while (it.hasNext()) {
		TargetMechInfo info = (TargetMechInfo)it.next();
		info.setAuthContext(Boolean.FALSE);
		if (mechList == null) {
		    mechList = info;
		}
		ArrayList bids = info.getBids();
		Iterator jt = bids.iterator();
		while (jt.hasNext()) {
		    Bid b = (Bid)jt.next();
		    portfolio.addBid(b);
		    if (_observer != null && _observer._logger != null &&
			        _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
			_observer._logger.debug("Bidder: Adding bid "+b);
		    }
		}
	    }
	}

	if (foundCSM == 0 && sslBids != null) {
	    if (_observer != null && _observer._logger != null &&
		            _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		_observer._logger.debug("Bidder adding SSL bids");
	    }
	    Iterator it = sslBids.iterator();
	    while (it.hasNext()) {
		Bid b = (Bid)it.next();
		portfolio.addBid(b);
	    }
	}

	// A chosen mechanism list is stored on the target. With only SSL bids, null is stored, even
	// when a tag 33 list kept those bids out of the portfolio. With neither, the target's policy
	// is left untouched.
	if (mechList != null) {
	    setAuthenticationInfo(target, mechList);
	} else if (sslBids != null && sslBids.size() > 0) {
	    setAuthenticationInfo(target, null);
	}
    }

    public void shutdown() {
    }

    /**
     * An existing authentication-info policy on the target is updated in place. On INV_POLICY, a
     * new AuthenticationInfo override is added through the delegate's policy helper. If that call
     * raises IllegalAccessError, the reflected policyHelper method is used instead, and reflection
     * failures are swallowed, leaving the target without the info.
     */
    static void setAuthenticationInfo(org.omg.CORBA.Object target,
	                              TargetMechInfo mechList)
    {
	try {
	    ((AuthenticationInfo)target._get_policy(1447646100))
	                                           .setAuthInfo(mechList);
	} catch (INV_POLICY ex) {
	    try {
		((DelegateImpl)((ObjectImpl)target)
		                          . _get_delegate())
		                         .
		                  policyHelper()
		                         .
		                  set_policy_overrides(
				  new Policy[] {
				       new AuthenticationInfo(mechList)
				  },
				  SetOverrideType.ADD_OVERRIDE);
	    } catch (IllegalAccessError e) {
    		try {
		    ((PolicyHelper)getPolicyHelper.invoke(((ObjectImpl)target)
			    .
			    _get_delegate()))
				   .
			    set_policy_overrides(
				new Policy[] {
				     new AuthenticationInfo(mechList)
				},
				SetOverrideType.ADD_OVERRIDE);
		} catch (IllegalAccessException e2) {
		} catch (InvocationTargetException e2) {
		}
	    }
	}
    }

    /**
     * An explicit ClientQoPPolicy wins. Otherwise a default with transport 1 is built, and
     * trustInTarget is false only when the peer authentication policy's value is 0. A security
     * policy of level 1 then replaces either result with transport 1, keeping trustInTarget.
     * Absent policies (INV_POLICY) are ignored, and any other failure becomes INTERNAL.
     */
    private ClientQoPConfig getClientQoPConfig(org.omg.CORBA.Object target) {
	ClientQoPConfig config = null;
	try {
	    config = ((ClientQoPPolicy)target._get_policy(1447646097))
		    .config();
	} catch (INV_POLICY ex) {
	    // Ignored.
	} catch (Exception ex) {
	    throw new INTERNAL("Policies incorrectly installed:"+ex);
	}

	if (config == null) {
	    config = new ClientQoPConfigImpl((short) 1,
		    false);
	    try {
		if (((PeerAuthenticationPolicy) target._get_policy(
		    1447646096)).value() == 0)
		    config.trustInTarget = false;
		else
		    config.trustInTarget = true;
	    } catch (INV_POLICY ex) {
		// Ignored.
	    } catch (Exception ex) {
		throw new INTERNAL("Policies incorrectly installed:"+ex);
	    }
	}
	try {
	    if (((SecurityPolicy)target._get_policy(1447645970))
		    .security_level() == 1) {
		config = new ClientQoPConfigImpl((short) 1,
			config.trustInTarget);
	    }
	} catch (INV_POLICY ex) {
	    // Ignore.
	} catch (Exception ex) {
	    throw new INTERNAL("Policies incorrectly installed:"+ex);
	}
	return config;
    }

    /**
     * Reuses the mechanism the gatekeeper chose for the current peer: its profile, component and
     * mechanism indexes locate the compound mechanism in this IOR, and one bid is added with the
     * peer's host, port and required QoP. It returns false, so normal bidding runs, when the
     * gatekeeper lookup fails, peer info is missing, the mechanism index is negative, locating the
     * mechanism throws, or the transport type is unknown.
     */
    private boolean predeterminedBid(org.omg.CORBA.Object target,
		                     IORValue ior,
		                     NameValuePair[] resolved,
		                     ClientEngineBidPortfolio portfolio)
    {
	if (_gatekeeperHelper == null) {
	    try {
		_gatekeeperHelper = (Manager)
		    _orb.resolve_initial_references("VBGatekeeperCSI");
	    } catch (InvalidName e) {
		return false;
	    }
	}
	PeerInfo peerInfo = _gatekeeperHelper.getCurrentPeerInfo();
	if (peerInfo == null || peerInfo.mechanism_index < 0) {
	    return false;
	}
	Object authContext = null;
	Target realm = null;
	CompoundSecMechValue csm = null;
	Object v = null;

	try {
	    CSISecMechListValue componentList = 
		(CSISecMechListValue)
		 ((ProfileBodyValue)ior.profiles[peerInfo.profile_index])
		 .components[peerInfo.component_index];
	    csm = componentList.getMechs()[peerInfo.mechanism_index];
	} catch (Throwable t) {
	    return false;
	}

	ComponentValue transport = csm.transport_mech();
	int resolvedPort = 0;
	int bidValue;
	if (transport == null) {
	    bidValue = defaultSSLBid;
	} else if (transport instanceof TLSComponentValue) {
	    bidValue = defaultBid;
	} else if (transport instanceof NullComponentValue) {
	    bidValue = defaultNullTagBid;
	} else {
	    return false;
	}

	Bid bid = new Bid(_orb,
		          ior,
			  peerInfo.profile_index,
			  peerInfo.component_index,
			  csm,
			  null,
			  target,
			  peerInfo.required_qop,
			  bidValue,
			  peerInfo.host,
			  peerInfo.port,
			  _manager,
			  _observer);
	portfolio.addBid(bid);
	return true;
    }

    /**
     * Transport ports arrive as signed Java shorts, so values above 32767 are negative and are
     * mapped back. For example, -1 becomes 65535 and -32768 becomes 32768.
     */
    private static int fix(short port) {
	return (port < 0 ? port + 65536 : port);
    }

    /**
     * A reflected handle on DelegateImpl.policyHelper, made accessible once at class load inside a
     * privileged block. It stays null if the method is not found.
     */
    private static Method getPolicyHelper;
    static {
	AccessController.doPrivileged(new PrivilegedAction() {
	    public Object run() {
		try {
		    getPolicyHelper = DelegateImpl.class
			.getDeclaredMethod("policyHelper", new Class[] {});
		    getPolicyHelper.setAccessible(true);
		} catch (NoSuchMethodException ex) {
		    // Ignored.
		}
		return null;
	    }
	});
    }

    public ClientConnectionManager ccm() {
	return _manager;
    }

    /**
     * Base bid values, all written only by setBidValue.
     */
    private int defaultBid = 0;
    private int defaultNullTagBid = 0;
    private int defaultSSLBid = 0;
    protected LoggerObserverImpl _observer;
    private ORB _orb;
    private ClientConnectionManager _manager;
    private Current _current;
    /**
     * The gatekeeper manager, looked up lazily on the first bid and cached once found. A failed
     * lookup is retried on the next call.
     */
    private Manager          _gatekeeperHelper; 
    private IdentityServicesProvider _provider;
}
