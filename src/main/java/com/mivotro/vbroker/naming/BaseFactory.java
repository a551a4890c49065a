package com.mivotro.vbroker.naming;

import com.borland.security.csiv2.AccessPolicyManager;
import com.borland.security.csiv2.ObjectAccessPolicy;
import com.borland.security.csiv2.ServerQoPConfig;
import com.borland.security.csiv2.ServerQoPConfigDefaultFactory;
import com.borland.security.csiv2.ServerQoPConfigHelper;
import com.borland.security.util.BasicObjectAccessPolicy;
import com.mivotro.vbroker.CosNamingExt.ClusterManager;
import com.mivotro.vbroker.CosNamingExt.CriterionManager;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.Servant;

	/**
	 * Factory base class.  This class handles factory level operations such as constructing one and removing stale
	 * contexts.  This class called delegate class for disk based operation.
	 *
	 * @see NamingContextFactoryDelegate
	 */
	public class BaseFactory
	{
		/**
		 * pointer to the orb
		 */
		protected org.omg.CORBA.ORB _orb;

		/**
		 * pointer to the poa for naming contexts
		 */
		private POA _context_POA;
		/**
		 * pointer to the poa for binding iterators
		 */
		private POA _ctx_iterator_POA;
		/**
		 * pointer to the poa for cluster popints
		 */
		protected static POA _cluster_POA;
		/**
		 * pointer to the poa for cluster point iterators
		 */
		private POA _cluster_iterator_POA;
		/**
		 * pointer to the root poa
		 */
		private POA _root_POA;

		/**
		 * cache table used for speed up naming operations
		 */
		private Hashtable _cache_table;

		/**
		 * our delegate, this is the pointer used by our factory to do disk based operations.
		 */
		private NamingContextFactoryDelegate _delegate;
		/**
		 * name of the factory that we belong too
		 */
		private String _name;

		/**
		 * this is the cluster manager associated with this factory(naming server)
		 */
		private ClusterManagerImpl _cluster_manager;
		/**
		 * criterion manager associated with this factory(naming server)
		 */
		private CriterionManager _criterion_manager;

		/**
		 * flag for indication whether cache is on or off
		 */
		private boolean _is_cache_on;
		/**
		 * flag for indication whether smart binding is enabled or not
		 */
		private boolean _is_prop_bind_on;

		private boolean _isStaleChecksOn = true;

		private final int BIG_NUMBER = 1000000;

		/**
		 * factory oid(object identifier)
		 */
		protected String factOID = null;

		/**
		 * flag for indication for replication
		 */
		protected static boolean enabledSlave = false;

		/**
		 * flag used to prune stale contexts
		 */
		static boolean pruneStaleRef = false;

		protected static BasicObjectAccessPolicy    boap;
		protected static Policy                     qop;

        /*
	     * these are used to set the policies on the naming server
	     */
		public boolean _readOnly;
		public boolean _logUpdate;
        
        public boolean getLogUpdate()
        {
            return _logUpdate;
        }

        /*
         * set the logging flag for the naming server
         * @param log_flg boolean
         */
        public void setLogUpdate (boolean log_flg)
        {
            _logUpdate = log_flg;
        }

        /*
         * clears the internal call marker so the thread is logged and checked again
         */
	    public void doneLogAndCheck()
	    {
	        // Must run after the internal work of a checked call; otherwise every later request
	        // served by this thread skips both the update log and the read-only check.
	        _internalCall.set(null);
	    }
        
        /*
    	 * this is for multithreaded internal calls that should not be blocked or logged
    	 */
	    private static ThreadLocal _internalCall;
        
	    /**
	     * Returns false without logging or checking when this thread already passed once and was
	     * not reset by doneLogAndCheck; returns true only for the first check on the thread.
	     */
	    boolean logAndCheck(String interface_name, String method_name, Object[] components)
        {

	        // if checks have been done once then not going to do them again for the thread
            if (_internalCall.get() != null) {
                return false;
            }

            if (_logUpdate) {
                logUpdate(interface_name, method_name, components);
            }

            if (_readOnly) {
                throw new NO_PERMISSION(
                    "Operation " + interface_name + "::" + method_name + " is disabled in read only mode");
            }
            
            // setting the semaphore indicate request is now for internal processing
            // subsequent calls will not log or readonly check
            _internalCall.set( Boolean.TRUE );

            return true;
        }
    
	    /**
	     * this method logs the update txt
	     * @param interface_name String
	     * @param operation String
	     * @param components Object[]
	     */
	    void logUpdate(String interface_name, String operation, Object[] components)
		{
			// Returns before building the message when INFO logging is off, so the connection
			// lookup and parameter formatting are not paid for.
			if (LOG._logger == null || !LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
				return;

			StringBuffer sb = new StringBuffer();
			sb.append("\nINTERFACE NAME   : " + interface_name);
			sb.append("\nOPERATION NAME   : " + operation);
			sb.append("\nCLIENT END POINT : " + getConnectionInfo());

			int len = ( components == null )?0:components.length;
			for (int i = 0; i < len; i++) {
				sb.append("\nPARAMETER " + i + "      : ");
                if (components[i] instanceof NameComponent) {
                     LOG.printNameComponent(sb,(NameComponent)components[i]);
                }
                else if (components[i] instanceof NameComponent[]) {
                     LOG.printNameComponent(sb,(NameComponent[])components[i]);
                }
                else {
    				// Any other null parameter entry throws NullPointerException here; only the
    				// array itself may be null.
    				sb.append(components[i].toString());
                }
			}

			// The status shows read-only mode; logAndCheck logs before it throws NO_PERMISSION, so
			// a denied request still leaves an entry.
			if (_readOnly)
				sb.append("\nSTATUS           : REQUEST DENIED DUE TO READ ONLY");
			else
				sb.append("\nSTATUS           : REQUEST HONORED");

			LOG._logger.info(null,sb.toString());
		}

        private String getConnectionInfo()
        {
            // The cast assumes the VisiBroker ORB; "<null>" is returned when no server thread info
            // or connection is found, such as on a call outside a request.
            ServerThreadInfo sti = ServerThreadInfo.instance((com.mivotro.vbroker.orb.ORB) _orb);
            if (sti == null ) return "<null>";

            TcpConnectionInfo tci = (TcpConnectionInfo)sti.getConnection();
            if (tci == null ) return "<null>";

            return tci.toString();
        }

        
	    /**
	     * @param orb
	     * @param name
	     * @param nc_delegate delegate used for disk based operations
	     */
		public BaseFactory(org.omg.CORBA.ORB orb,
							   String name,
							   NamingContextFactoryDelegate nc_delegate)
		{
			_orb = orb;
			_name = name;
			_delegate = nc_delegate;
			_cache_table = new Hashtable();
			
			try {
                //
                // Get read/only and log update values.
                //
                PropertyManager pm = ((com.mivotro.vbroker.orb.ORB )orb).getPropertyManager();
                
                // This static flag is shared by every factory, and each new factory overwrites it.
                enabledSlave = (pm.getInt("vbroker.naming.enableSlave") == 1);

                _readOnly = pm.getBoolean("vbroker.naming.readOnly",false);
    	        pm.registerObserver(this,"vbroker.naming.logUpdate");

                // The ThreadLocal is shared by all factories and created only once, by the first
                // constructor that gets this far.
                if (_internalCall == null) {
                    _internalCall = new ThreadLocal();
                }

                // Load "naming.required_roles.properties" unless a roles file
                // is given through vbroker.naming.security.requiredRolesFile
                Properties roles = new Properties();

                String roleFile = pm.getString("vbroker.naming.security.requiredRolesFile",null);
				if (roleFile != null) {
					roles.load(new FileInputStream(new File(roleFile)));
					// A user roles file lists "required_roles.all", which is renamed to "all";
					// without it both Administrator and User are required.
					String str = (String)roles.get("required_roles.all");
					if (str != null) {
						roles.put("all", str);
						roles.remove("required_roles.all");
					}
                    else {
                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
                           LOG._logger.info(null,"required_roles.all not set in property file. defaulting to both Administrator and User.");
						roles.put("all", "Administrator User");
                    }
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                        LOG._logger.info(null,"after loaded user specified property file "+roleFile);
					    roles.list(System.out);
                    }
				}
                else {
                    // The bundled defaults always end with "all" set to "Administrator User",
                    // whatever the resource holds.
                    roles.load( BaseFactory.class.getResourceAsStream("naming.required_roles.properties") );
                    // the value of "all" is always set to "Administrator User"
                    roles.put( "all", "Administrator User" );

                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                        LOG._logger.info(null,"no required_roles property specified. using default required roles list: ");
        		        roles.list( System.out );
    
                        for (Enumeration en = roles.propertyNames(); en.hasMoreElements(); ) {
                            String role = (String) en.nextElement();
                            String mapping = roles.getProperty(role);
                            if (mapping != null) {
                                LOG._logger.info(null, role + " " + mapping);
                            }
                        }
                    }
                }
                
                // Create AccessPolicy using supplied roles
                boap = new BasicObjectAccessPolicy(roles, null);
                
                //
                // Disable Security and Authorisation, this is the default
                //
                boolean security = pm.getBoolean("vbroker.naming.security.disable", true);
                // The transport QoP defaults to 3 and is narrowed to short below.
                int qop = pm.getInt("vbroker.naming.security.transport", 3);
                
                //
                // Prepare Permission attributes
                //
                boolean security_auth = false;
                
                // Authentication is only read when security is enabled
                if (!security)
                    security_auth = pm.getBoolean("vbroker.naming.security.requireAuthentication",
                                                  false);
                
                // Both spellings of the authorization property are accepted; either one set to
                // true enables it.
                boolean auth = pm.getBoolean("vbroker.naming.security.enableAuthorization",
                                                   false)
                               | pm.getBoolean("vbroker.naming.security.enableAuthorisation",
                                               false);
                
                ServerQoPConfig config = null;
                if (!auth)
                    config = new ServerQoPConfigDefaultFactory().create(security,
                                                                        (short) qop,
                                                                        security_auth,
                                                                        null);
                else
                    config = new ServerQoPConfigDefaultFactory().create(security,
                                                                        (short) qop,
                                                                        security_auth,
                                                                        new com.borland.security.csiv2.AccessPolicyManager()
                {
                    public String domain()
                    {
                        return pm.getString("vbroker.naming.security.authDomain", "");
                    }
                    
                    public ObjectAccessPolicy getAccessPolicy(Servant servant,
                                                              byte[] adapterId,
                                                              byte[] objectId)
                    {
                        // With authorization on, each servant is cast to ObjectAccessPolicy, so a
                        // servant that does not implement it fails with ClassCastException at
                        // check time.
                        return (ObjectAccessPolicy) servant;
                    }
                });
                
                // The QoP policy is built only when general security or naming security is
                // enabled; otherwise the static qop keeps its earlier value, which may be null.
                if (pm.getBoolean("vbroker.security.disable", true) &&
                    pm.getBoolean("vbroker.naming.security.disable", true)) {
                    return;
                }
                
                Any anAny = orb.create_any();
                ServerQoPConfigHelper.insert(anAny, config);
                BaseFactory.qop  = orb.create_policy(1447646098, anAny);
			} catch (Exception e) {
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                    LOG._logger.err(null, "BaseFactory constructor exception", null, e);
                throw new org.omg.CORBA.INITIALIZE("BaseFactory constructor exception: " + e);
            }
		}

		/**
		 * create a new naming context
		 * @return  NamingContext
		 */
		public org.omg.CosNaming.NamingContextExt create_context()
		{
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				LOG._logger.debug("BaseFactory.create_context: Entering");

			NamingContextExt nc;
			String oid;
			try
			{
				oid = _delegate.getIndexForContext();
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    LOG._logger.debug("BaseFactory.create_context: " + oid);
				// The context reference is made from the delegate index, with the oid bytes as the
				// object id; no servant is activated at this point.
				nc = NamingContextExtHelper.narrow(_context_POA.create_reference_with_id(oid.getBytes(),
																						 "IDL:omg.org/CosNaming/NamingContextExt:1.0"));
			}
			catch (Exception e)
			{
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
					LOG._logger.err(null, "Failure! cannot create new context", null, e);
				// Callers must handle null, which means the index or reference could not be made.
				return null;
			}

			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				LOG._logger.debug("BaseFactory.create_context: Leaving");
			return nc;
		}

		/**
		 * get the cluster mananger associated with this factory
		 * @return ClusterManager
		 */
		public ClusterManager get_cluster_manager()
		{
			// Throws NullPointerException until create_cluster_manager or clusterManagerImpl has
			// set the manager.
			return _cluster_manager.get_cluster_manager();
		}

		/**
		 * call delegate to destroy all stale contexts on naming server.  This operation holds all current
		 * requests on naming server, releases contexts cache and then ask all contexts to go out and check
		 * for stale bindings
		 * @param adminPwd String
		 */
		public void remove_stale_contexts(String adminPwd)
		{
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				LOG._logger.debug("BaseFactory.remove_stale_contexts: Entering");
			// validatePassword throws NullPointerException on a null password.
			if (!validatePassword(adminPwd))
				throw new org.omg.CORBA.BAD_PARAM();
			try
			{
				// Requests are held so no context is served while the delegate removes stale ones;
				// the soft cache is cleared during the hold so no stale entry outlives it.
				_root_POA.the_POAManager().hold_requests(false);
			}
			catch (AdapterInactive inactive)
			{
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
					LOG._logger.err(null, "BaseFactory.remove_stale_contexts: poa manager cannot hold request, operation fails!");
				return;
			}
			Vector to_clear;
			try
			{
				SoftCache.clearCache();
				to_clear = _delegate.remove_stale_contexts();
			}
			catch (RuntimeException re)
			{
				try
				{
					_root_POA.the_POAManager().activate();
				}
				catch (AdapterInactive inactive)
				{
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
						LOG._logger.err(null, "BaseFactory.remove_stale_contexts: cannot activate poa manager,the orb is frozen!", null, inactive);
				}
				throw re;
			}
			try
			{
				_root_POA.the_POAManager().activate();
			}
			catch (AdapterInactive inactive)
			{
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
					LOG._logger.err(null, "BaseFactory.remove_stale_contexts: cannot activate poa manager,the orb is frozen!", null, inactive);
				// If reactivation fails, the per-context caches below are not flushed.
				return;
			}

			if (_is_cache_on)
			{
				Enumeration index = to_clear.elements();
				while (index.hasMoreElements())
				{
					Integer i = (Integer) index.nextElement();
					// The cache table is keyed by the context index as a string, so each Integer
					// is converted before lookup.
					ContextCache cc = (ContextCache) _cache_table.get(i.toString());
					if (null != cc)
					{
                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
							LOG._logger.debug(" flushing cache : " + i);
						cc.flush();
					}
				}
			}
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				LOG._logger.debug("BaseFactory.remove_stale_contexts: Leaving");
		}

		/**
		 * validate password
		 * @param pass String
		 * @return boolean
		 */
		private boolean validatePassword(String pass)
		{
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				LOG._logger.debug("BaseFactory.validatePassword: Entering");
			String npwd = ((com.mivotro.vbroker.orb.ORB) _orb).getPropertyManager().getString("vbroker.naming.adminPwd");
			if (pass.equals(npwd))
			{
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
					LOG._logger.debug("BaseFactory.validatePassword: Leaving");
				return true;
			}
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.WARN))
				LOG._logger.warning(null, "BaseFactory.validatePassword: fails ");
			return false;
		}

		/**
		 * This operation retrieves all the roots known to the delegate and returns
		 * corresponding object references.
		 * @param adminPwd String
		 * @return NamingContext[]
		 */
		public NamingContext[] list_all_roots(String adminPwd)
		{
			if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				LOG._logger.debug("BaseFactory.list_all_roots: Entering");
			if (!validatePassword(adminPwd))
				throw new org.omg.CORBA.BAD_PARAM();
			NamingContext[] result = null;
			try
			{
				// Requests are held while the delegate lists roots, so the list is consistent;
				// references are built only after reactivation.
				_root_POA.the_POAManager().hold_requests(false);
			}
			catch (AdapterInactive inactive)
			{
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
					LOG._logger.err(null, "BaseFactory.list_all_roots: poa manager cannot hold request, operation fails!");
				return result;
			}
			String[] id_list;
			try
			{
				id_list = _delegate.list_all_roots();
			}
			catch (RuntimeException re)
			{
				try
				{
					_root_POA.the_POAManager().activate();
				}
				catch (AdapterInactive inactive)
				{
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
						LOG._logger.err(null, "BaseFactory.list_all_roots: cannot activate poa manager,the orb is frozen!");
				}
				throw re;
			}
			try
			{
				_root_POA.the_POAManager().activate();
			}
			catch (AdapterInactive inactive)
			{
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
					LOG._logger.err(null, "BaseFactory.list_all_roots: cannot activate poa manager,the orb is frozen!");
				return result;
			}
			result = new NamingContext[id_list.length];
			Object servant = null;
			for (int i = 0; i < result.length; i++)
			{
				try
				{
					result[i] = NamingContextHelper.narrow(_context_POA.create_reference_with_id(id_list[i].getBytes(),
																								 "IDL:omg.org/CosNaming/NamingContextExt:1.0"));
				}
				catch (Exception e)
				{
					// A root whose reference cannot be made is left null in the array, so the
					// result keeps one slot per id.
					result[i] = null;
				}
			}
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				LOG._logger.debug("BaseFactory.list_all_roots: Leaving");
			return result;
		}

		/**
		 * get the oid of a context
		 * @param ctx NamingContext
		 * @return byte[]
		 */
		private byte[] _getOID(NamingContext ctx)
		{
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				LOG._logger.debug("BaseFactory._getOID:");
			try
			{
				return _context_POA.reference_to_id(ctx);
			}
			catch (Exception e)
			{
				return null;
			}
		}

		/**
		 * create a cluster manager that we interact with our clients
		 */
		protected void create_cluster_manager()
		{
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				LOG._logger.debug("BaseFactory.create_cluster_manager: Entering");
			// cm_name is built but never used.
			String cm_name = new String("CLUSTER_MANAGER_" + _name);
			ClusterManagerImpl cm_servant = new ClusterManagerImpl(_name, _delegate, this);
			cm_servant.contextPOA(_context_POA);
			_cluster_manager = cm_servant;
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
				LOG._logger.debug("BaseFactory.create_cluster_manager: Leaving");
		}

		POA contextPOA()
		{
			return _context_POA;
		}

		void contextPOA(POA context_POA)
		{
			_context_POA = context_POA;
		}

		POA rootPOA()
		{
			return _root_POA;
		}

		void rootPOA(POA rpoa)
		{
			_root_POA = rpoa;
		}

		POA ctxIteratorPOA()
		{
			return _ctx_iterator_POA;
		}

		void ctxIteratorPOA(POA cipoa)
		{
			_ctx_iterator_POA = cipoa;
		}

		POA clusterIteratorPOA()
		{
			return _cluster_iterator_POA;
		}

		void clusterIteratorPOA(POA civpoa)
		{
			_cluster_iterator_POA = civpoa;
		}

		POA clusterPOA()
		{
			return _cluster_POA;
		}

		void clusterPOA(POA cpoa)
		{
			_cluster_POA = cpoa;
		}

		org.omg.CORBA.ORB orb()
		{
			return _orb;
		}

		void orb(ORB orb)
		{
			_orb = orb;
		}

		NamingContextFactoryDelegate delegate()
		{
			return _delegate;
		}

		void delegate(NamingContextFactoryDelegate delegate)
		{
			_delegate = delegate;
		}

		String name()
		{
			return _name;
		}

		void name(String name)
		{
			_name = name;
		}

		CriterionManager criterionManager()
		{
			return _criterion_manager;
		}

		void criterionManager(CriterionManager criterion)
		{
			_criterion_manager = criterion;
		}

		ClusterManagerImpl clusterManagerImpl()
		{
			return _cluster_manager;
		}

		void clusterManagerImpl(ClusterManagerImpl cmi)
		{
			_cluster_manager = cmi;
		}

		Hashtable cacheTable()
		{
			return _cache_table;
		}

		boolean isCacheOn()
		{
			return _is_cache_on;
		}

		boolean isStaleChecksOn()
		{
			return _isStaleChecksOn;
		}

		void staleChecksOn(boolean b)
		{
			_isStaleChecksOn = b;
		}

		void isCacheOn(boolean cache)
		{
			_is_cache_on = cache;
		}

		boolean isPropBindOn()
		{
			return _is_prop_bind_on;
		}

		void isPropBindOn(boolean prop_bind)
		{
			_is_prop_bind_on = prop_bind;
		}
	}
