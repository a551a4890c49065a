package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.ObjLocation.AgentPOA;
import com.mivotro.vbroker.ObjLocation.Desc;
import com.mivotro.vbroker.ObjLocation.Fail;
import com.mivotro.vbroker.ObjLocation.FailReason;
import com.mivotro.vbroker.ObjLocation.TriggerDesc;
import com.mivotro.vbroker.ObjLocation.TriggerHandler;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.PersistentId;
import com.mivotro.vbroker.orb.ServiceId;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;

/**
 * Servant for the ObjLocation Agent interface. It answers location queries by asking the directory
 * service through DSUser. Addresses of OADs (activation daemons) are cached in _oadAddrs and
 * guarded by _refreshLock.
 */
public class AgentImpl extends AgentPOA implements LoggerObserver {
	private boolean _verify = false;
	private int _timeout = 1;
	private boolean _willRefreshOADs = true;
	private ORB _orb = null;
	private volatile DSSet _oadAddrs;
	/**
	 * Guards _willRefreshOADs and the rebuilding of _oadAddrs. Callers that hold it can enumerate
	 * and refresh as one step.
	 */
	private Object _refreshLock = new Object();
	private DSUser _user = null;

        public static final int NORMAL     = 1;
        public static final int ACTIVABLE  = 2;
        public static final int ALL        = 3;
        protected VBLogger _logger;

	// constructors
	public AgentImpl(ORB orb, DSUser user) {
            _orb = orb;
            _orb.getRegistry().registerAgentLoggerObserver(this);

            _user = user;

            PropertyManager propmgr = orb.getPropertyManager();
            // These registrations tie the verify and timeout properties to this object; the
            // properties are expected to reach _verify and _timeout through the setters.
            propmgr.registerOwner(this,
                "vbroker.locationservice.verify",
                (short) 0);
            propmgr.registerOwner(this,
                "vbroker.locationservice.timeout",
                (short) 0);
	}

	// methods impl. idl -----------------------------------------------------------
        public boolean getVerify() {return _verify;}
        public void setVerify(boolean value) {_verify = value;}

        public int getTimeout() {return _timeout;}
        public void setTimeout(int value) {_timeout = value;}

        public boolean willRefreshOADs() {
            boolean ret_val = false;
            synchronized (_refreshLock) {
                ret_val = _willRefreshOADs;
            }
            return ret_val;
        }

        public void willRefreshOADs(boolean value) {
            synchronized (_refreshLock) {
                _willRefreshOADs = value;
            }
        }

	// all_agent_locations
	//
	// Return the host names of the agents.
	// The host of this user's agent is first, followed by the hosts
	// of all other known agents.
	//
	public String[] all_agent_locations()
	    throws Fail {
            DSSet agentset = null;
            try {
                agentset = _user.allAgentAddresses();
            }
            catch (COMM_FAILURE cf) {
                throw new Fail(FailReason.NO_AGENT_AVAILABLE);
            }
            catch (Exception ex) {
                throw new Fail(FailReason.AGENT_ERROR);
            }
            // The extra slot holds this user's own agent host at index 0. For example, 3 other
            // agents give an array of length 4.
            String returnval[] = new String[agentset.size() + 1];
            returnval[0] = _user.agentAddr().hostName();

            Enumeration agents = agentset.elements();
            DSAddr addr;
            int index = 1;
            while (agents.hasMoreElements()) {
                addr = (DSAddr)agents.nextElement();
                returnval[index++] = addr.hostName();
            }
            if (_logger != null
            && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _logger.debug("all_agent_locations returning " + returnval.length + " names:");
                for (int i = 0; i < returnval.length; i++) {
                    _logger.debug("\tagent #"+(i+1)+": " + returnval[i]);
                }
            }
            return (returnval);
    }
/*------f('---------------------------------------------------------------------

 all_available

 Returns the references of all the implementation objects that
 are available (by registration or activation) at the
 specified node.

 INPUT PARAMETERS:

 None

 OUTPUT PARAMETERS:

 None

 RETURNS:

 A sequence of sequences, where each element of the outer
 sequence represents all the implementations that can provide
 all the offers of a single interface.  The sequence of
 references is ordered by interface. If there are multiple
 objects per interface, they are in no particular order.
------f)---------------------------------------------------------------------*/

    public org.omg.CORBA.Object [][] all_available()
	throws Fail {
            org.omg.CORBA.Object [][] all_available = null;

            synchronized(_refreshLock) {
                // The refresh, the repository id lookup and the per-id queries all run under one
                // lock, so every id is resolved against the same OAD set.
                _refreshSetOfOADs();

                // Get all the repository ids
                String [] repids = all_repository_ids();
                int length = repids.length;

                // Create the return val depending on the length just determined
                all_available = new org.omg.CORBA.Object[length][];

                // Get all instances of each repository id. Returns seq of refs.
                for(int i=0; i<length; i++)
                all_available[i] = all_instances(repids[i]);
            }
            return (all_available);
	}


/*------f('---------------------------------------------------------------------

 all_repository_ids

 Returns unique repository ids of all the objects available
 or activable through a read only hierarchal Directory name service.

 INPUT PARAMETERS:

 None

 OUTPUT PARAMETERS:

 None

 RETURNS:

 Sequence of strings when returned contains the repository ids
 of all the objects.

------f)---------------------------------------------------------------------*/

    public String [] all_repository_ids()
        throws Fail {
            DSSet providerset;
            try {
                    // Names whose stored reference cannot be turned back into an object are
                    // skipped. Duplicate ids are dropped with a linear contains(), so the order is
                    // that of first appearance.
                    providerset = _user.allNames(true); //fail if something goes wrong
                }
            catch (COMM_FAILURE cf) {
                    throw new Fail(FailReason.NO_AGENT_AVAILABLE);
                }
            catch (Exception ex) {
                throw new Fail(FailReason.AGENT_ERROR);
                }

            Vector repids = new Vector();
            Enumeration elems = providerset.elements();
            while (elems.hasMoreElements()) {
                DSName name = (DSName)elems.nextElement();
                com.mivotro.vbroker.CORBA.Object obj = _objectFromRegisteredName(name);
                if (obj == null)
                    continue;
                String w = obj._repository_id();
                if (!repids.contains(w))
                    repids.addElement(w);
            }
            String[] returnval = new String[repids.size()];
            for (int i = 0; i < returnval.length; i++) {
                returnval[i] = (String)repids.elementAt(i);
            }
            return(returnval);
        }

/*------f('---------------------------------------------------------------------

 all_instances( RepId )

 Returns the References of all the implementation objects that are available
 (either by registration or activation) at the specified node.

 INPUT PARAMETERS:

 RepId - a string containing the repository id, which identifies
 the interface.  "*" returns the registered POA objects.

 OUTPUT PARAMETERS:

 None

 RETURNS:

 A sequence of objects.  The order is not specified.


------f)---------------------------------------------------------------------*/

        public org.omg.CORBA.Object [] all_instances(String RepId)
            throws Fail {
                return ( all_objects (RepId, null) );
            }

/*------f('---------------------------------------------------------------------

 all_replica( RepId, objname )

 Returns the objects that support the specified interface and have
 the specified name.

 INPUT PARAMETERS:

 RepId - a string containing the repository id, which identifies
 the interface.  "*" returns the registered POA objects.

 objname - an empty string or a string containing the instance name
 of the requested object.  An empty string returns all.

 OUTPUT PARAMETERS:

 None

 RETURNS:

 A sequence of THE object references. The order is not necessarily the
 same as the order in which the objects were launched/registered/added.
------f)---------------------------------------------------------------------*/

        public org.omg.CORBA.Object [] all_replica(String RepId,
                                    String ObjectName)
		throws Fail {
                return ( all_objects (RepId, ObjectName) );
            }

/*------f('---------------------------------------------------------------------

 all_available_descs

 Returns the references of all the implementation objects that
 are available (by registration or activation) at the
 specified node and descriptions of these objects.

 INPUT PARAMETERS:

 None

 OUTPUT PARAMETERS:

 None

 RETURNS:

 A sequence of sequences, where each element of the outer
 sequence represents all the implementations that can provide
 all the offers of a single interface.  The sequence of
 references is ordered by interface. If there are multiple
 objects per interface, they are in no particular order.
------f)---------------------------------------------------------------------*/

        public Desc [][] all_available_descs() throws Fail {

            Desc [][] all_available = null;

            synchronized(_refreshLock) {
                _refreshSetOfOADs();

                // Get all the repository ids
                String [] repids = all_repository_ids();
                int length = repids.length;

                // Create the return val depending on the length just determined
                all_available = new Desc[length][0];

                // Get all instances of each repository id. Returns seq of refs.
                for(int i=0; i<length; i++)
                all_available[i] = all_instances_descs(repids[i]);
            }
            return (all_available);
       }


/*------f('---------------------------------------------------------------------

 all_instances_descs( RepId )

 Returns descriptions of all the implementation objects that are available
 (either by registration or activation) at the specified node.

 INPUT PARAMETERS:

 RepId - a string containing the repository id, which identifies
 the interface.  "*" returns descriptions of the registered POAs.

 OUTPUT PARAMETERS:

 None

 RETURNS:

 A sequence of Desc descriptions of available objects.


------f)---------------------------------------------------------------------*/

        public Desc [] all_instances_descs(String RepId)
            throws Fail {

                return(  all_descs (RepId, null) );
            }

/*------f('---------------------------------------------------------------------

 all_replica_descs( RepId, objname )

 Returns the descriptions of objects that support the specified interface and have
 the specified name.

 INPUT PARAMETERS:

 RepId - a string containing the repository id, which identifies
 the interface. "*" returns descriptions of the registered POAs.

 objname - an empty string or a string containing the instance name
 of the requested object. An empty string returns all.

 OUTPUT PARAMETERS:

 None

 RETURNS:

 A sequence of Desc descriptions of the matching objects.
------f)---------------------------------------------------------------------*/

        public Desc [] all_replica_descs(String RepId,
                                        String ObjectName)
		throws Fail {
                return(  all_descs (RepId, ObjectName) );
            }

        /**
           Register a trigger handler for the given trigger description.
        */
	public void reg_trigger(TriggerDesc triggerDesc, // trigger description
				TriggerHandler handler)  // trigger handler
	  throws Fail {

            if (handler == null) {
                throw new Fail(FailReason.NO_SUCH_TRIGGER);
            }
            _refreshSetOfOADs();
            // The handler registers itself as a side effect of construction, so the new object is
            // not kept here.
            new VISTriggerHandler(triggerDesc, handler, this, _user);
	}

        /**
           place an unregistration trigger to remove the 
           previous registration
        */
        public void unreg_trigger(TriggerDesc triggerDesc,
                                  TriggerHandler handler)
            throws Fail {

            if (handler == null) {
              throw new Fail(FailReason.NO_SUCH_TRIGGER);
            }
            VISTriggerHandler.unregister(triggerDesc, handler,
                                         DSName.DS_CORBA_DIR_SERVICE);
        }

/*------f('---------------------------------------------------------------------

 allPOAObjects (objectName)

 Returns all POA Objects for the given name

 INPUT PARAMETERS:

 objectName - the instance name

 RETURNS:

 A sequence of objects (either POAs or Objects).  The order is not specified.


------f)---------------------------------------------------------------------*/
        private org.omg.CORBA.Object [] allPOAObjects(String objectName) throws Fail {
            Vector al = new Vector(); // collect the desired objects in a vector

	    // get an iterator over the set of registered POAs
	    DSSetHolder poaHolder = new DSSetHolder();
	    retrieve_poanames(poaHolder);
	    Enumeration elems = poaHolder.value.elements();
	    DSName poaName;
	    // iterate
            while (elems.hasMoreElements()) {
	        poaName = (DSName) elems.nextElement();
                com.mivotro.vbroker.CORBA.Object obj = _objectFromRegisteredName(poaName);
                if (obj == null) {
                    continue;
                }
                // A null objectName matches everything. Objects with no object name (POAs) always
                // match, whatever name was asked for.
                if (objectName == null ||
		    obj._object_name() == null || // POA
		    obj._object_name().equals(objectName)) {
		    al.addElement(obj);
                }
            }

	    org.omg.CORBA.Object [] ret = new org.omg.CORBA.Object[al.size()];
	    al.copyInto(ret);
	    al.removeAllElements();
            return ret;
        }

/*------f('---------------------------------------------------------------------

 all_objects (RepId, objectName)

 Returns the reference of objects that implement the specified repository
 id and have the specified name.

 INPUT PARAMETERS:

 RepId - a character string, which identifies the interface.
 "*" returns the registered POA objects.

 objectName - A character string representing the object name.

 RETURNS:

 A sequence of references.

------f)---------------------------------------------------------------------*/

        private org.omg.CORBA.Object [] all_objects(String RepId,
				      String objectName)
            throws Fail {
	    // "*" selects the registered POAs instead of a query by repository id.
	    if ("*".equals(RepId)) {
	      return allPOAObjects(objectName);
	    }

            DSSetHolder normal = new DSSetHolder();
            DSSetHolder activable = new DSSetHolder();

	    // retrieve normal registered providers
	    all_providers (RepId, objectName, normal, activable, ALL);
	    DSSet allProviders = normal.value;
	    // append activatable providers
	    DSSet activ = activable.value;
	    // all_providers() replaces a null activable set with an empty one, but normal.value may
	    // still be null, so either set can be the one taken.
	    if (allProviders == null) {
		allProviders = activ;
		activ = null;
	    }
	    else {
		if (activ != null) {
		    // Activable providers are checked without remote verification only in all_descs().
		    // Here every provider goes through the check with isActivable false, so the address
		    // check in _checkProviderExistence decides.
		    allProviders = allProviders.unionOf(activ);
		    activ = null;
		}
	    }


	    if (allProviders == null) {
		 return (new org.omg.CORBA.Object[0]);
	    }

            Vector al = new Vector(); // collect the desired objects in a vector
	    Enumeration elems = allProviders.elements();
	    DSProvider provider = null;
	    // iterate
            while (elems.hasMoreElements()) {
	        provider = (DSProvider)elems.nextElement();
                org.omg.CORBA.Object obj = _checkProviderExistence(provider, false);
                if (obj != null) {
                    al.addElement(obj);
                }
            }

	    org.omg.CORBA.Object [] ret = new org.omg.CORBA.Object[al.size()];
	    al.copyInto(ret);
	    al.removeAllElements();
            return ret;

        }

/*------f('---------------------------------------------------------------------

 allPOADesc (objectName)

 Returns the description of objects that have the specified name.

 INPUT PARAMETERS:

 objectName - A character string representing the object name.

 OUTPUT PARAMETERS:

 None

 RETURNS:

 A sequence of descriptions.

------f)---------------------------------------------------------------------*/

        private Desc [] allPOADesc(String objectName)
            throws Fail {
            Vector al = new Vector(); // collect the desired objects in a vector

	    // get an iterator over the set of registered POAs
	    DSSetHolder poaHolder = new DSSetHolder();
	    retrieve_poanames(poaHolder);
	    Enumeration elems = poaHolder.value.elements();
	    DSName poaName;
	    Desc desc;

	    // iterate
            while (elems.hasMoreElements()) {
	      poaName = (DSName) elems.nextElement();
	      desc = _convertPOA(poaName);
              if (desc != null) {
                // desc.instance_name is read without a null check. _convertPOA sets it from the
                // ServiceId name.
                if (objectName == null ||
                    desc.instance_name.equals(objectName)) {
		  al.addElement(desc);
                } // if
              } // if
	    } // while
            Desc [] descs = new Desc[al.size()];
            al.copyInto(descs);
	    al.removeAllElements();
            return descs;
	} // allPOADesc()


/*------f('---------------------------------------------------------------------

 all_descs (RepId, objectName)

 Returns the description of objects that implement the specified repository
 id and have the specified name.

 INPUT PARAMETERS:

 RepId - a character string, which identifies the interface.
 "*" returns descriptions of the registered POAs.

 objectName - A character string representing the object name.

 OUTPUT PARAMETERS:

 None

 RETURNS:

 A sequence of descriptions.

------f)---------------------------------------------------------------------*/

        private Desc [] all_descs(String RepId,
				  String objectName)
            throws Fail {
	    if ("*".equals(RepId)) {
	      return (allPOADesc(objectName));
	    }

            DSSetHolder normal = new DSSetHolder();
            DSSetHolder activable = new DSSetHolder();

	    // retrieve normal registered providers
	    all_providers (RepId, objectName, normal, activable, ALL);
	    DSSet normalSet = normal.value;
	    DSSet activableSet = activable.value;
	    if (normalSet == null && activableSet == null) {
	      return (new Desc[0]);
	    }

	    //
	    // normalSet and activableSet are both ready
	    // merge them in a single array
	    //
	    int totalLength = (normalSet != null ? normalSet.size() : 0) +
		(activableSet != null ? activableSet.size() : 0);
	    // Sized for the worst case. Providers that are dropped or fail to convert leave the tail
	    // unused, and the array is trimmed below. For example, 3 + 2 slots with one failure give
	    // an array of length 4.
	    Desc [] ret = new Desc[totalLength];
	    int index = 0;
	    index = _addDescsToSequence( ret, index, normal, false, RepId);
	    index = _addDescsToSequence( ret, index, activable, true, RepId);
	    if (index < totalLength) {
	      Desc [] ret2 = new Desc[index];
	      System.arraycopy(ret, 0, ret2, 0, index);
	      ret = ret2;
	    }
            return ret;
        }


/*------f('---------------------------------------------------------------------

 all_providers (repId, objectName, normal, activable, type)

 _all_descs inner method : retrieves the DSProvider objects that match
 the search queries performed by _all_XXX methods

 INPUT PARAMETERS:

 RepId: repository id that must be matched by all providers

 objectName: the instance name that must be matched by all providers

 OUTPUT PARAMETERS:

 normal: set of NORMAL DSProviders
 activable: set of ACTIVABLE providers

 type - search type, can be either
 NORMAL - only NORMAL providers are returned
 ACTIVABLE - only ACTIVABLE providers eligible for ACTIVATION are returned
 ALL - all providers are returned
 RETURNS:

 none
------f)---------------------------------------------------------------------*/

        private void all_providers(String repId,
                                   String objectName,
				   DSSetHolder normal,
				   DSSetHolder activable,
				   int type) throws Fail {

          	// The refresh comes after the retrieval so that the activable split below uses a
          	// current OAD address set.
          	_retrieve_providers(repId, objectName, normal, activable, type);

		if (activable.value == null) {
                    activable.value = new DSSet();
                }
		
                if (_logger != null
                && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                  // normal.value is dereferenced here only when debug logging is on; a null normal
                  // set then throws NullPointerException.
                  _logger.debug("Obtained (normal,oad) (" + normal.value.size() + "," +
				activable.value.size() + ") number of providers");
                }

                _refreshSetOfOADs();

		// Providers located at an OAD address are moved from the normal set into the activable
		// set, so each provider ends up in exactly one of them.
		_moveActivableProviders(activable, normal);

		if (type == NORMAL) {
		  // For NORMAL, the moved providers are thrown away, so the caller sees only providers
		  // that no OAD can start.
		  activable.value = null;
                }
	}

/*------f('---------------------------------------------------------------------

 retrieve_providers (repId, objectName, normal, activable, type)

 retrieves providers that match repId and objectName queries
 in both normal and activation service

 INPUT PARAMETERS:

 RepId - a character string, which identifies the interface.

 objectName - A character string representing the object name.
 An empty string or null matches all names.

 OUTPUT PARAMETERS:

 normal: set of NORMAL DSProviders
 activable: set of ACTIVABLE providers

 type - search type, can be either
 NORMAL - only NORMAL providers are returned
 ACTIVABLE - only ACTIVABLE providers eligible for ACTIVATION are returned
 ALL - all providers are returned
 RETURNS:

 none

------f)---------------------------------------------------------------------*/

	private void  _retrieve_providers(String repId,
					  String objectName,
					  DSSetHolder normal,
					  DSSetHolder activable,
					  int type)
            throws Fail {

            if (repId == null) {
                throw new Fail(FailReason.INVALID_REPOSITORY_ID);
            }

	    // Both output sets are cleared first, so a value left from an earlier call cannot survive
	    // a failure or a NORMAL query.
	    normal.value = null;
            activable.value = null;

            // The directory key is the repository id, followed by "_" and the object name when a
            // name is given. For example, "IDL:A:1.0" with name "x" becomes "IDL:A:1.0_x".
            String key = new String(repId);
            if ((objectName != null) && (!objectName.equals(""))) {
                key = key.concat("_" + objectName);
            }

            DSName providerName = new DSName(key, null,
                                DSName.DS_CORBA_DIR_SERVICE);

            DSName oadName = new DSName(key, null,
				DSName.DS_CORBA_ACTIVATION_SERVICE);
            try {
                normal.value = _user.allProviders(providerName, true);
		if (type != NORMAL) {
		  activable.value = _user.allProviders(oadName, true);
                }
            }
            catch (COMM_FAILURE cf) {
                throw new Fail(FailReason.NO_AGENT_AVAILABLE);
            }
            catch (Exception ex) {
                throw new Fail(FailReason.AGENT_ERROR);
            }
        }

	/**
         *   converts a DSName
	 * into an object reference.
	 * If the call fails, null is returned
	 */
	com.mivotro.vbroker.CORBA.Object _objectFromRegisteredName (DSName registration) {
	  String unstringified_ref = null;

	  // might have a stringified reference in the userAttrObj
	  DSResource rsc = registration.userAttrObj();
	  if (rsc == null) {
	    if (_logger!=null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
	      _logger.debug("UserObject for ["+registration.name()+"] is null");
	    }
	    return (com.mivotro.vbroker.CORBA.Object) null;
	  }
	  // The user attribute is expected to be a DSName whose name holds the stringified reference;
	  // any other DSResource type throws ClassCastException.
	  unstringified_ref = ((DSName) rsc).name().string();
	  org.omg.CORBA.Object obj = null;
	  try {
	    obj = _orb.string_to_object(unstringified_ref);
	    if (obj==null && _orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.INFO)) {
	      _orb._logger.info("orb.AgentImpl", "unstringified object is NULL");
	    }
	  }
          // this exception might occur with VisiBroker 2.0 registrations
	  catch (INV_OBJREF inv_objref) {
            if (_orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.INFO)) {
              _orb._logger.info("orb.AgentImpl", "Reference is invalid.  May be due to VisiBroker 2.0 registrations.  This registration will be ignored");
            }
	    obj = null;
	  }
	  return (com.mivotro.vbroker.CORBA.Object) obj;
	}

	/**
	 * refresh the set of OAD candidates.
	 * This method sets the internal data member "_oadAddrs" to
	 * the new instance of OAD candidates
	 * The candidates are looked up both as Activation::OAD and
	 * as IDL:valrovio.com/Activation/OAD:1.0
	 */
	private void _refreshSetOfOADs() {
            synchronized (_refreshLock) {
                // willRefreshOADs() takes _refreshLock again; Java monitors are reentrant, so this
                // nested lock does not deadlock.
                if (! willRefreshOADs()) {
                    return;
                }
                // If the lookup throws, _oadAddrs becomes null and _isActivable() then reports
                // false for every provider.
                DSSet oadAddrs = null;
                try {
                    DSSet[] providerSets = new DSSet[2];
                    DSSetHolder normal = new DSSetHolder();
                    DSSetHolder activable = new DSSetHolder();
                    // Both the short and the full repository id of the OAD are looked up, and the
                    // results are merged below. NORMAL stops _retrieve_providers from querying the
                    // activation service.
                    _retrieve_providers("Activation::OAD", null, normal, activable, NORMAL);
                    providerSets[0] = normal.value;
                    // normal is reused for the second lookup, so it is cleared first to keep the
                    // first result from carrying over.
                    normal.value = null;
                    _retrieve_providers("IDL:valrovio.com/Activation/OAD:1.0", null, normal, activable, NORMAL);
                    providerSets[1] = normal.value;

                    oadAddrs = new DSSet();
                    for (int i = 0; i < 2; i++) {
                        // _user.allProviders() may return null; the resulting NullPointerException
                        // is caught below and leaves a partly filled _oadAddrs.
                        Enumeration elems = providerSets[i].elements();
                        while (elems.hasMoreElements()) {
                            DSResource r = (DSResource) elems.nextElement();
                            if (!(r instanceof DSProvider)) {
                                continue;
                            }
                            DSProvider oad = (DSProvider) r;
                            // anyway check that the OAD exists
                            org.omg.CORBA.Object obj = _checkProviderExistence (oad, false);
                            if (obj == null) {
                                continue;
                            }
                            DSAddr addr = new DSAddr(oad.addr().hostName(), oad.addr().portNumber());
                            oadAddrs.add(addr);
                            if (_logger!=null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                                _logger.debug("Added DSAddr to OAD address set: " + addr);
                            }
                        }
                    }
                } catch (Exception others) {
                    if (_logger!=null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)){
                        _logger.debug("Attempt to obtain OAD addresses failed ["+others+"]");
                    }
                }
                // The set is published once filled, so unlocked readers never see it half filled.
                _oadAddrs = oadAddrs;
                return;
            }
	}

	/**
         * return the provider's object, verifying with _non_existent()
	 * that the remote object still exists when verification applies;
	 * a provider found missing is marked suspect and null is returned
	 */

	private org.omg.CORBA.Object _checkProviderExistence (DSProvider provider, boolean isActivable) {
	  org.omg.CORBA.Object obj = null;
	  obj = _objectFromRegisteredName (provider.name());
          // The remote check runs only when all of these are false and the object is non-null.
          boolean avoidRemoteVerify = !_verify || isActivable || _isActivable(provider) || _isService(obj);

          if (_logger!=null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
            _logger.debug("avoidRemoteVerify = " + avoidRemoteVerify);
	    _logger.debug((avoidRemoteVerify ? "Not verifying" : "Verifying")+" remote object");
	  }
	  // now verify
	  if (avoidRemoteVerify || obj== null) {
	    return obj;
	  }
          else {
	    if (_logger!=null && _logger.isLoggingAllowed(VBLogLevel.INFO)) {
	      // Verification is skipped when it is turned off, for activable providers, for providers
	      // at a known OAD address and for service objects; an OAD can start those on demand, so
	      // _non_existent() would report them missing.
	      _logger.info("Orb.AgentImpl", "_checkProviderExistence: invoking _non_existent()");
	    }
            try {
                // Any exception from _non_existent() falls through and is handled as "does not
                // exist": the provider is marked suspect and null is returned.
                if (!obj._non_existent()) {
                    return obj;
                }
            } catch (Exception e) {
            }
            if (_user != null) {
                _user.markSuspect(provider);
            }
            return null;
	  }
	}

	/**
	 * detect if provider belongs to one OAD registration
	 */
	boolean _isActivable(DSProvider provider) {
          boolean ret_val = false;
          // Read once without _refreshLock: the datagram thread calls this for triggers while a
          // refresh may hold that lock and wait for the agent's reply, which that thread delivers.
          DSSet oadAddrs = _oadAddrs;
          if (oadAddrs != null)
            ret_val =  !_isOAD(provider) &&
	      oadAddrs.findObjectWithKey(provider.addr()) != null;

          return(ret_val);
        }

	/**
         * detect if the object is a service (repository id "*")
	 */
	private boolean _isService (org.omg.CORBA.Object obj) {
	  if (obj == null) {
	    return false;
	  }
	  String name = ((com.mivotro.vbroker.CORBA.Object) obj)._repository_id();

	  // A repository id of exactly "*" marks a service object; the length test is always true
	  // whenever equals holds.
	  return name.length()!=0 && name.equals("*");
	}


	private boolean _isOAD(DSProvider provider) {
          DSName obj = provider.name();

          // "> 0" rather than ">= 0": a name that begins with the pattern does not count as an
          // OAD.
          return ( obj.name().string().indexOf("Activation::OAD")> 0 ||
                    obj.name().string().indexOf("Activation/OAD")> 0 );
        }

	/**
         * move providers that may be activated by an OAD from
	 * normalSet to activableSet.
	 */
	private void _moveActivableProviders (DSSetHolder activableSet, DSSetHolder normalSet) {
	  DSSet normal = normalSet.value;
	  DSSet activable = activableSet.value;
          DSSet temp = null;

          try
          {
              // The loop walks a clone because it removes entries from normal, which would disturb
              // an enumeration over that set.
              temp = (DSSet) normal.clone();
          }
          catch(CloneNotSupportedException cnse)
          {
              throw new INTERNAL(cnse.toString());
          }

	  DSProvider provider;
	  Enumeration elems = temp.elements();

	  while (elems.hasMoreElements()) {
	    provider = (DSProvider) elems.nextElement();
	    if (_isActivable (provider)) {
	      // here we move
	      if (activable.add (provider)!=provider) {
                if (_logger!=null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                  _logger.debug("Error moving activable provider with address ["+
                    provider.addr().inetAddress()+", "+provider.addr().portNumber()+"]");
                }
                throw new INTERNAL();
	      }
	      if (!normal.remove(provider)) {
		if (_logger!=null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                  _logger.debug("Error moving activable provider with address ["+
                    provider.addr().inetAddress()+", "+provider.addr().portNumber()+"]");
                }
                throw new INTERNAL();
	      }
	    }
	  } // while

	  normalSet.value=normal;
	  activableSet.value = activable;
	}


	/**
	 *  converts a set of DSProviders into a sequence of Desc
	 *  with the specified repository id
	 */
	private int _addDescsToSequence (Desc [] ret, int offset, DSSetHolder registrationsSet,
					 boolean activable, String RepId) {
	  int index = offset;
	  DSSet registrations = registrationsSet.value;

	  // it's not an error not to have a set
	  if (registrations != null) {
	    DSProvider provider;
	    Enumeration elems = registrations.elements();

	    while (elems.hasMoreElements()) {
	      provider = (DSProvider) elems.nextElement();

              // activable providers are not verified remotely
              org.omg.CORBA.Object obj =  _checkProviderExistence (provider, activable);
	      if (obj == null) {
		continue;
              }

	      try {
		// On a conversion failure index does not advance, so the next provider overwrites the
		// unused slot.
		ret[index] = _convert(provider, RepId);
	      }
	      catch (Exception others) {
		if (_logger!=null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
		  _logger.debug("AgentImpl::_convert failed for provider ["
			+provider+"]");
		}
		continue; // on to the next object (ignore this one)
	      }
	      // These fields are set after _convert(), overwriting the desc.ref that _convert() set.
	      // The verified object is what ends up in ref.
	      ret[index].activable = activable;
	      ret[index].ref = obj;
            
	      index ++;
            }
          }
	  return index;
	}

	Desc _convert (DSProvider provider, String repository_id) {
          Desc desc = new Desc();
          DSName name = provider.name();
          DSResource rsc = name.userAttrObj();
          if (rsc == null) {
              if (_logger!=null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                  _logger.debug("UserObject for ["+name+"] is null");
              }
              return desc;
          }
          String stringified_ref = ((DSName) rsc).name().string();

          IORValue ior = _orb.string_to_ior(stringified_ref);
          desc.ref = _orb.string_to_object(stringified_ref);

          int iiop_found = 0;
          int i;

          // look for the IIOP profile (tag 0)
          for (i = 0; i < ior.profiles.length; i++) {
              // Tag 0 is TAG_INTERNET_IOP. The first such profile is used and any others are
              // ignored.
              if (ior.profiles[i].tag() == 0)
                  break;
          }
          if (i == ior.profiles.length) {
              throw new MARSHAL("No IIOP Profile found");
          }

          ProfileBodyValue pbv = (ProfileBodyValue) ior.profiles[i];
          desc.iiop_locator = pbv;
          // object_key, instance_name, repository_id
          ObjectId key = (ObjectId) pbv.object_key;
          if (key != null) {
              if (key instanceof PersistentId) {
                  PersistentId pid = (PersistentId) key;
                  // A given repository id takes precedence over the one carried in a persistent
                  // key.
                  if (repository_id == null) {
                      desc.repository_id = pid.repId();
                  }
                  else {
                      desc.repository_id = repository_id;
                  }
                  desc.instance_name = pid.objectName();
              }
              else if (key instanceof ServiceId) {
                  ServiceId sid = (ServiceId) key;
                  // Service keys have no repository id, so a fixed label is used instead.
                  desc.repository_id = "Activation Service";
                  desc.instance_name = sid.serviceName();
              }
          }
          //desc.activable and desc.ref are set by caller

          //agent_hostname
          desc.agent_hostname = provider.agentAddr().hostName();

          return desc;
	} // Desc _convert ()

	private static void addPoaNameToDict(DSSetHolder poaDict, DSName poaname) {
	  String poaString = poaname.name().string();

	  /**
	   * check if there is "_*_"  in the string
	   */
	  if (poaString.indexOf("_*_") < 0) {
	    return;
	  }
	  int loc2 = poaString.indexOf('_');
	  int loc3 = poaString.indexOf('_',loc2+1);

	  // at first should be a host name, check it throw UnknownHostException
	  if(loc2 < 0 || loc3 < 0) {
	      return;
          }
	  // A host prefix longer than 16 characters is rejected before any name resolution is tried.
	  if(loc2 > 16) {
	      return;
          }

	  String host = poaString.substring(0,loc2);

	  try {
	    // This can do a DNS lookup for every candidate name, so listing POAs may block on the
	    // resolver.
	    InetAddress.getByName(host);
	  }
	  catch (UnknownHostException ex) {
	    return;
	  }
	  // ok - this is POA, add it
	  if (poaDict.value == null) {
	    poaDict.value = new DSSet();
	  }
	  poaDict.value.add(poaname);
	}

	/**
	 * return all registrations that may be POAs
	 * The service type is DIRSERVICE, the name contains a "_*_"
	 * and the prefix of the string is a resolvable host name
	 */
	private void  retrieve_poanames(DSSetHolder poaDict) throws Fail {
            DSSet providerset;
            providerset = _user.allNames(true);
            // this is the list of all the names registered in the agent
            // the list of POA is an extraction
            Enumeration elems = providerset.elements();
            // The holder is always set to a non-null set, possibly empty, so callers may enumerate
            // it directly.
            poaDict.value = new DSSet();
            while (elems.hasMoreElements()) {
                DSName name = (DSName)elems.nextElement();
                if (name.serviceType() == DSName.DS_CORBA_DIR_SERVICE) {
                    addPoaNameToDict(poaDict, name);
                } 
	    }
        }

	Desc _convertPOA(DSName poaname) {
          Desc desc = new Desc();
          /* you need to register it as DSName   */
          String unstringified_ref = ((DSName) poaname.userAttrObj()).name().string();
            IORValue ior = _orb.string_to_ior(unstringified_ref);
            desc.ref = _orb.string_to_object(unstringified_ref);
            int iiop_found = 0;
            int i;
            // look for the IIOP profile (tag 0)
            for (i = 0; i < ior.profiles.length; i++) {
                if (ior.profiles[i].tag() == 0)
                    break;
            }
            if (i == ior.profiles.length) {
                throw new MARSHAL("No IIOP Profile found");
            }

            ProfileBodyValue pbv = (ProfileBodyValue) ior.profiles[i];

            desc.iiop_locator = pbv;

	    desc.repository_id = "*";

	    // only a ServiceId key yields a description, named by its serviceName
	    ObjectId key = (ObjectId) pbv.object_key;
	    if (key == null) {
	      return null;
            }
	    if (key instanceof ServiceId) {
	      desc.repository_id = "*";
	      ServiceId sid = (ServiceId) key;
	      desc.instance_name = sid.serviceName();
	      desc.agent_hostname="";
	      return desc;
	    }
	    return null;
	}

	private ProfileBody _convert (IORValue ior) {
	  return null;
        }

        ORB orb() { return _orb; }
        class DSSetHolder {
            DSSet value;
        }

    public void updateLogger(VBLogger logger) {
        _logger = logger;
    }

} // class AgentImpl
