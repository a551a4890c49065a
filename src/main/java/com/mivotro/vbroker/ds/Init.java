/*
 * Installs distributed services into the ORB as a service loader. init creates a DSUser and adds
 * two resolver interceptors to the ORB's "ServiceResolver" manager. One answers
 * "DistributedService" with that DSUser. The other answers "LocationService" with an Agent that it
 * creates and activates on the first request. shutdown releases the DSUser, and after that
 * getDSUser returns null.
 */
package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.ObjLocation.Agent;
import com.mivotro.vbroker.ObjLocation.AgentHelper;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.INITIALIZE;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class Init implements ServiceLoader {
	private ORB _orb;
	private String[] _services = { "LocationService" };

	private DSUser _ds;

	public void init(org.omg.CORBA.ORB orb) {
		try {
			// A non-vendor ORB fails this cast, and the outer catch turns that into INITIALIZE.
			_orb = (ORB) orb;

			_ds = new DSUser(_orb);

			// Install a service resolver interceptor so we can
			// resolve the Distributed Service as well as the
			// Location Service.
			ServiceResolverInterceptorManager i = (ServiceResolverInterceptorManager) _orb
					.interceptorManager().get_manager("ServiceResolver");

			// install an interceptor
			ServiceResolverInterceptor ds = new ServiceResolverInterceptor() {
				// The DSUser is captured when the interceptor is installed, so clearing _ds in
				// shutdown does not change what this resolver returns.
				private DSUser user = _ds;

				public org.omg.CORBA.Object resolve(String identifier) {
					return identifier.equals("DistributedService") ? user
							: null;
				}
			};
			i.add("DistributedService", ds);

			// Install a service resolver interceptor so we can
			// resolve the Location Service
			ServiceResolverInterceptor lc = new ServiceResolverInterceptor() {
				// we'll create on-demand
				private Agent _agent = null;

				public org.omg.CORBA.Object resolve(String identifier) {
					if (!identifier.equals("LocationService")) {
						return null;
					}
					// The second check under the lock means concurrent first calls create only one
					// agent.
					if (_agent == null) {
						synchronized (this) {
							if (_agent == null) {
								try {
									// .. synchronize - only one.
									POA poa = POAHelper.narrow(_orb
											.resolve_initial_references(""));
									// The POA manager is activated so the new agent can receive
									// requests.
									poa.the_POAManager().activate();
									AgentImpl agent = new AgentImpl(_orb, _ds);
									poa.activate_object(agent);
									_agent = AgentHelper.narrow(poa
											.servant_to_reference(agent));
								} catch (Exception ex) {
									// On failure _agent stays null, so the next resolve tries
									// again.
									throw new INITIALIZE(ex.toString());
								}
							}
						}
					}
					return _agent;
				}
			};
			i.add("LocationService", lc);
		} catch (Exception ex) {
			// Any failure while installing reaches the ORB as INITIALIZE.
			throw new INITIALIZE(ex.toString());
		}
	}

	public void init_complete(org.omg.CORBA.ORB orb) {
	}

	public void shutdown(org.omg.CORBA.ORB orb) {
		// check if we ran
		if (_ds != null) {
			_ds.shutdown();
			_ds = null;
		}
	}

	public DSUser getDSUser() {
		return _ds;
	}
}
