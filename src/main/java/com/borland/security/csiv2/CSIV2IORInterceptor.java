/*
 * Adds CSIv2 security components to IIOP profiles while a POA builds its object reference
 * template. The constructor reads security properties, resolves the shared current, policy manager
 * and logger, creates the server request interceptor and registers a ListenPointRegistrar.
 * post_init then loads the AS and SAS contexts and must run before establish_components, which
 * reads them. For each server engine of the POA, establish_components picks a QoP config and takes
 * transport and credentials components from the registrar. It then builds realm, transport and SAS
 * selectors, crosses them in getSecMechList and appends the resulting components to the matching
 * profile.
 */
package com.borland.security.csiv2;

import com.borland.security.LOG;
import com.borland.security.shared.Current;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.shared.SecurityServiceProvider;
import com.borland.security.support.gatekeeper.GatekeeperSupportPolicy;
import com.borland.security.support.gatekeeper.Manager;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.PortableInterceptor.IORInfoExt;
import com.mivotro.vbroker.PortableInterceptor.IORInfoImpl;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.PortableServerExt.ServerEnginePolicyHelper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactory;
import org.omg.IOP.CodecFactoryPackage.UnknownEncoding;
import org.omg.IOP.ENCODING_CDR_ENCAPS;
import org.omg.IOP.Encoding;
import org.omg.PortableInterceptor.IORInfo;
import org.omg.PortableInterceptor.IORInterceptor;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ObjectReferenceTemplate;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

//
// IOR interceptor that adds CSIv2 security components to the profiles
// of object references created by POAs.
//

public class CSIV2IORInterceptor extends LocalObject implements IORInterceptor {

	private ORB 		_orb;
	private Current		_current;
	private Codec		_codec;
	private IdentityServicesProvider _idProvider;

	//
	protected LoggerObserverImpl _observer;	  	// protected for use by inner classes
  	//
  	private boolean		_secTrans = false;
  	/**
  	 * Set from vbroker.security.server.requireUPIdentity; when true, every POA is treated as if
  	 * listed in poaHack.
  	 */
  	private boolean		_requireUP = false;
  	/**
  	 * SAS contexts from post_init; when identity assertion is supported they are cloned, and the
  	 * originals are not modified.
  	 */
  	private ArrayList 	_sas = null;
  	/**
  	 * AS contexts from post_init, looked up by realm name and cloned before required flags are
  	 * added.
  	 */
  	private Map			_targets = null;
  	private PolicyManager	_policymgr = null;
  	private ServerRequestInterceptor _serverint;
  	/**
  	 * Registered as VBListenPointRegistrar; its getProfile supplies per-engine secure-listener and
  	 * credentials components.
  	 */
  	private ListenPointRegistrar _registrar;
  	/**
  	 * Resolved lazily, once, by the first gatekeeper POA whose policy asks for an interceptor;
  	 * stays null otherwise.
  	 */
  	private Manager				_gatekeeperHelper;
  	/**
  	 * Used as a set of full POA names, keyed and valued by the same string, whose references must
  	 * require UP identity.
  	 */
  	private HashMap poaHack = new HashMap();
	
	public CSIV2IORInterceptor(ORBInitInfo info, CodecFactory codecFactory, SecurityServiceProvider provider) {

		_orb =(ORB) ((ORBInitInfoExt)info).orb();

		try {
			_current = (Current) _orb.resolve_initial_references("VBSharedSecurityCurrent");
			PropertyManager pm = (PropertyManager) _orb.resolve_initial_references("VBPropertyManager");
			// Setup a logging representative
			_observer = LOG.getLoggerObserver(_orb, pm);
			// Defaults: secure transport on, UP identity requirement off.
			_secTrans = pm.getBoolean("vbroker.security.secureTransport", true);
			_requireUP = pm.getBoolean("vbroker.security.server.requireUPIdentity", false);
			
        	// Each property under this prefix names one POA; the key suffix is ignored and only
        	// the value is stored.
        	Enumeration keys = pm.propertyNames("vbroker.security.requireUP.poas.");
        	while(keys.hasMoreElements()) {
        		String key = (String)keys.nextElement();
        		String poaName = pm.getString(key);
        		poaHack.put(poaName, poaName);
	            if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	                _observer._logger.info(null,"Requiring UP for POA:"+poaName);
	            }
        	}		

			// CDR encapsulation codec for GIOP version 1.2.
			_codec = codecFactory.create_codec(new Encoding(ENCODING_CDR_ENCAPS.value,(byte)1, (byte)2));
			_policymgr = PolicyManagerHelper.narrow(_orb.resolve_initial_references("ORBPolicyManager"));
			// One instance, shared by every POA that establish_components handles.
			_serverint = new CSIV2ServerRequestInterceptor(info, codecFactory, provider);
		} catch (UnknownEncoding x) {
         	// Any codec or resolution failure aborts ORB initialisation as INTERNAL.
         	throw new INTERNAL("Could not create codec " + x);
		} catch (InvalidName x) {
         	throw new INTERNAL("Could not resolve " + x.getMessage());

		}
		_idProvider = provider.getIdentityServicesProvider();		
		_registrar = new ListenPointRegistrar();
		try {
			// Other components find the registrar through this initial reference; a duplicate name
			// aborts initialisation.
			info.register_initial_reference("VBListenPointRegistrar",_registrar);
		} catch (org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName e) {
	      throw new INTERNAL("Could not register the registrar : " + e.toString());
				
		}
		if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
				_observer._logger.info(null, "CSIV2 IORInterceptor initialized");
		}

	}
	
	/**
	 * Must precede establish_components: realm selection dereferences _targets and identity
	 * assertion iterates _sas.
	 */
	public void post_init(SecurityServiceProvider provider) {
		// get contexts
  		_targets = _idProvider.get_ASContexts();
  		_sas = _idProvider.get_SASContexts();

		
		
	}


	// policy type of the server QoP policy
	static private int[] servQoPType = {1447646098};
	
	
	// Create a default qop when none is supplied.
	private ServerQoPConfig getDefaultQoP() {
  		// Takes the first ORB-level override of the servQoPType policy. Any exception, such as no
  		// override, an empty result or a different policy class, falls back to a factory-built
  		// config with fixed arguments.
  		try {
  			return ((ServerQoPPolicy)_policymgr.get_policy_overrides(servQoPType)[0]).config();
  		} catch (Exception e) {
  			return new ServerQoPConfigDefaultFactory().createConfig(false, 
  					(short) 1,
  					(short) 3,
  					true,
  					null,
  					null);
  			
  		}
	}
	
	// Generate components
	public void establish_components(org.omg.PortableInterceptor.IORInfo info){
		
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
        	_observer._logger.debug("Establish components called for " + ((IORInfoExt)info).full_poa_name());			

        // Besides returning an answer, this may install the gatekeeper's own request interceptor
        // on the POA.
        boolean gatekeeperPOA = this.isGatekeeperForwardingPOA(info);
        
        
        // If a server info policy exists, use its qop            
        
        ServerQoPConfig qop = getDefaultQoP();
        try {
        	// A POA-level policy of the same type as servQoPType overrides the ORB-level default.
        	qop = ((ServerQoPPolicy)info.get_effective_policy(1447646098)).config();
        } catch (org.omg.CORBA.INV_POLICY e) {
        	// if no policy defined, use server default (set earlier)
        }
                
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
        	_observer._logger.info(null,"Using Server QOP " + qop);

        // Disabled security adds no components and no server request interceptor.
        if (qop.disable) {
	        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
	        	_observer._logger.info(null,"Security disabled, doing nothing...");
        	
        	return;
        }

        // Only an alert is raised; components are still built.
        if (_secTrans == false && qop.transport == 1) 
        	if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) 
        	alert("vbroker.security.secureTransport is false, but POA requires secure transport");
        
		String engines[] = null;
		
		// This should always exist.
		try { 
			// A POA without the engine policy is treated as an internal error.
			engines = ServerEnginePolicyHelper.narrow(info.get_effective_policy(1447645954)).value(); 
		} catch (org.omg.CORBA.INV_POLICY e) {
			throw new INTERNAL("No server engines for this POA?");
		}	
		
    	// Cast to the ORB's implementation class to reach the IOR under construction, whose
    	// profiles are edited in place.
    	IORValue ior = ((IORInfoImpl)info).ior_holder.value;

    	ProfileBodyValue iiopprofile, found;

    	//
    	// For each server engine, take its template profile and merge in the
    	// CSIV2 components which depend on the QoP of the POA, the listen
    	// points of the server engine and the configured security mechanisms.
    	//
        
    	
		for (int i=0; i< engines.length; i++) {

			iiopprofile = (ProfileBodyValue) _orb.protocolManager().getServerEngine(engines[i]).profile();
	
			// Prefers the IOR's own profile with the same host and port, so the edit lands in the
			// reference being built; otherwise the engine's profile object is edited.
			for (int j = 0; j < ior.profiles.length; j++) {
				ProfileBodyValue profile = (ProfileBodyValue)ior.profiles[j];
				if (profile.host.equals(iiopprofile.host) &&
					profile.port == iiopprofile.port) {
					iiopprofile = profile;
					break;
				}
			}								


			if (iiopprofile == null) 
				throw new INTERNAL("Server engine has no profile");


        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	            _observer._logger.info(null,"Processing server engine "+ engines[i]);
	    }

			// Null when nothing was registered for this engine, which leaves both secServer and
			// creds null.
			found = _registrar.getProfile(engines[i]);

			//
			// The registrar holds the listen points registered for a server engine.
			//

        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
				_observer._logger.info(null,"Processing...");
	    }

	
		ComponentValue secServer = null;
		ComponentValue creds = null;		
		NullCompImpl  nil = new NullCompImpl();
		
		
		if (found != null) {
			
			// Tag 36 supplies the secure transport component and tag 20 the credentials; if a tag
			// repeats, the last one wins.
			for (int j = 0; j < found.components.length; j++) {		
				if (found.components[j].tag() == 36) 
					secServer = found.components[j];
				else if (found.components[j].tag() == 20) 
					creds = found.components[j];
			}
		}
	 
		ArrayList transportSelector = new ArrayList();
		
		// Transport selection by value: 0 gives only nil and drops creds; 1 gives only secServer
		// and zeroes the profile port; 3 gives nil plus secServer. Any other value, or 1 without
		// secServer, leaves the selector empty. getSecMechList then yields a list with no
		// mechanisms, which is still appended.
		switch (qop.transport) {

			case 0:
				transportSelector.add(nil);
				creds = null;
			break;

			case 1:
				if (secServer != null) 
					transportSelector.add(secServer);
	        	else
	        		if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) 
						alert("server engine "+ engines[i]+" has no secure listeners");
				iiopprofile.port = 0;
			break;
			
			case 3:
				transportSelector.add(nil);
				if (secServer != null) 
					transportSelector.add(secServer);
	        	else
	        		if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.WARN)) 
						_observer._logger.warning(null,"server engine "+ engines[i]+" has no secure listeners");
				
			break;
			
		}

		// Determine realm list. If none is defined, we look at the available
		// security contexts. If none are found, we add an "empty" context to
		// enable no protection feature.
		
		//
		// Gatekeeper forwarding POAs get no security mechanism list.
		CSISecMechListValue mech = null;
		
		// Gatekeeper forwarding POAs skip all of this, so mech stays null and only creds can be
		// appended.
		if (!gatekeeperPOA) {
		
		ArrayList realmSelector = new ArrayList();
		// A null realm list takes every configured AS context, or the empty one when none exist.
		// An empty list takes the empty context. Named realms missing from _targets are logged and
		// skipped, so if every name is unknown there are no realms and hence no mechanisms.
		if (qop.realms  != null) { 
			if (qop.realms.length == 0) 
				realmSelector.add(_idProvider.get_EmptyASContext());
			else
				for (int j =0; j < qop.realms.length; j++) {
					ASMechImpl m = (ASMechImpl) _targets.get(qop.realms[j]);
					if ( m == null) {
						if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.WARN)) 
						_observer._logger.warning(null,"No realm named " + qop.realms[j]+"found." +
						"Invalid ServerQopConfig for POA"+((IORInfoExt)info).full_poa_name()); 
					} else
						realmSelector.add(m);
				}
		}  else if (_targets.size() > 0) 
			realmSelector.addAll(_targets.values());
		else 
			realmSelector.add(_idProvider.get_EmptyASContext());

		// check poa hack
		short testflag = qop.requiredIdentityType;
		
		// The global flag, or a POA name listed in poaHack, forces identity type 1 regardless of
		// the QoP.
		if (_requireUP || (poaHack.get(((IORInfoExt)info).full_poa_name()) != null)) {
			if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	        	_observer._logger.info(null,"Requiring UP for POA:"+((IORInfoExt)info).full_poa_name());
			}
			testflag = 1;
		}
		
			
		// Force any required tokens
		ArrayList requiredSelector = realmSelector;

		// Clones keep the shared _targets entries unchanged; for example, target_requires 0x02
		// becomes 0x42 in the clone.
		if (testflag == 1 || testflag == 4) {
			
			requiredSelector = new ArrayList();
			for (int j = 0; j < realmSelector.size(); j++) {
				
				ASMechImpl m = (ASMechImpl) ((ASMechImpl)realmSelector.get(j)).clone();
				
				m.target_requires((short) (m.target_requires() | 0x40));
				
				requiredSelector.add(m);
			}
			
		}
		
		// For all realms, add a sas context
		ArrayList sasSelector = new ArrayList();

		// With assertion, each SAS context is cloned and gains bit 0x400 in target_supports; an
		// empty _sas then leaves no SAS entries and no mechanisms. Without assertion, a single
		// empty SAS context is used.
		if (qop.supportIdentityAssertion) {
			sasSelector = new ArrayList();
			for (int j = 0; j < _sas.size(); j++) {
				SASMechImpl m = (SASMechImpl) ((SASMechImpl)_sas.get(j)).clone();
				m.target_supports((short) (m.target_supports() | 0x400));
				sasSelector.add(m);
			}
		} else {
			sasSelector.add(_idProvider.get_EmptySASContext()); // creates a nil component
		}
		
		
		
		mech = getSecMechList(transportSelector, requiredSelector, sasSelector, qop);
		
		} 
		
		// One extra slot each for mech and creds, filled from the end of the array.
		int extra  = 0;
		if (mech != null) extra++;
		if (creds != null) extra++;

		ComponentValue[] newvals = new ComponentValue[iiopprofile.components.length + extra];
		
		System.arraycopy(iiopprofile.components, 0, newvals, 0, iiopprofile.components.length);

		int offset = 1;
		
		// Example: three existing components with both present give length 5, with creds at index
		// 4 and mech at index 3; with only mech, it takes index 3 of 4.
		if (creds != null)
			newvals[newvals.length - offset++] = creds;
		
		if (mech != null)
			newvals[newvals.length - offset] = mech;

		// replace the vector !!
		iiopprofile.components = newvals;

		if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
			_observer._logger.debug("***Final profile for template"+iiopprofile.prettyPrint());

	
		} 

		// The main interceptor is added unless this is a gatekeeper POA whose resolved helper
		// reports installMainSRI() as false.
		if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) 
		        	_observer._logger.info(null,"Adding server request interceptor");
		
		// If a server request interceptor is being added for this POA
		// check for the GatekeeperInstallServerInterceptor() property of
		// the GatekeeperSupportPolicy and react appropriately
		if ((!gatekeeperPOA) || (_gatekeeperHelper==null ) || 
			(_gatekeeperHelper.getServerHelper().installMainSRI())) {
			((IORInfoExt)info).add_server_request_interceptor(_serverint);    		
		}

	}


	/**
	 * Builds the cross product with realms outermost and SAS innermost, so the count is realms
	 * times transports times SAS targets. For example, 2 realms, nil plus secServer, and 1 SAS
	 * give 4 mechanisms in realm order. trustInClient adds bit 0x40 to each mechanism's
	 * target_requires, and the list is always marked stateful.
	 */
	public CSISecMechListValue getSecMechList(ArrayList transports, ArrayList realms, ArrayList sasTargets, ServerQoPConfig qop) {
	
		Iterator realmIter = realms.iterator();
		ArrayList toUse = new ArrayList();
	
		while (realmIter.hasNext()) {
			
			ASMechValue realm = (ASMechValue)realmIter.next();
		
			for (Iterator transport = transports.iterator(); transport.hasNext(); ) {
			
				ComponentValue t_val = (ComponentValue) transport.next();
 			
 				for (Iterator sasIter = sasTargets.iterator(); sasIter.hasNext();) {

 					SASMechValue sas = (SASMechValue)sasIter.next();
 					CompoundSecMechValue compound = new CompoundSecMechImpl(_orb, t_val, realm, sas);					
 					
 					if (qop.trustInClient) 
 						compound.target_requires((short) (compound.target_requires() | 0x40));

 					toUse.add(compound);
 				}
			}
		}

		return new CSIV2ComponentValue(_orb, true, toUse);
	}
	
	
	/* ************************************************************
	 *                    Unused interface methods                *
	 ************************************************************ */
	
	public void components_established(org.omg.PortableInterceptor.IORInfo info) { return;}

	// Unused
	public void adapter_manager_state_changed(int id, short state) { return; }
	/**
	 * No-ops; only establish_components affects references.
	 */
	public void adapter_state_changed(ObjectReferenceTemplate[] templates, short state) { return;}

	
	public void destroy() {
	}
	
	public String name() { 
		return "CSIV2IORInterceptor";
	}	


    /**
     *  This method detemines whether a POA object is a 
     *  Gatekeeper forwarding POA by trying to read its 
     *  policy GatekeeperSupportPolicy and returning true if it succeeds
     *
     */
	
	private boolean isGatekeeperForwardingPOA(IORInfo info) {
		boolean result = false;
		// The policy's presence alone makes the result true, and INV_POLICY means false. The
		// result stays true if resolving the gatekeeper helper fails with InvalidName; in that
		// case no gatekeeper interceptor is added.
		try {
		    GatekeeperSupportPolicy gkpolicy = (GatekeeperSupportPolicy) info.get_effective_policy(1447646099);
		    result = true;
		    
		    if (gkpolicy.install_server_request_interceptor()) {
		    	if (_gatekeeperHelper==null) {
		    		// Resolved at most once and reused for later gatekeeper POAs.
		    		_gatekeeperHelper = (Manager) _orb.resolve_initial_references("VBGatekeeperCSI");
		    	}
		    	((IORInfoExt)info).add_server_request_interceptor(_gatekeeperHelper.getServerRequest());    		
		    }
		} catch (InvalidName e) {
		} catch (INV_POLICY e) {
	    }
		return result;
	}
	
	 /**
     * Logs a message with ALERT level
     */
	
    private void alert(String message) {
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ALERT)) {
                _observer._logger.log(VBLogLevel.ALERT, null,message, null, null);
        }
    }
	

}
