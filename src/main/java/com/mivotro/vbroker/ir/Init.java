/*
 * Service loader that registers a resolver for the name "InterfaceRepository" with the ORB's
 * ServiceResolver manager. The repository reference is found lazily on the first matching resolve
 * and cached in _irep. The resolver first tries the stringified reference in property
 * vbroker.ir.ior. If that property is absent or narrowing it throws BAD_PARAM, it binds by the
 * repository id and the name in vbroker.ir.name. Lookups use double-checked locking on the
 * Repository class.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.BAD_PARAM;

public class Init implements ServiceLoader {
	static final String serviceName = "InterfaceRepository";
	private org.omg.CORBA.Repository _irep;
	private ORB _orb;

	public Init() {
	}

	public void init(org.omg.CORBA.ORB orb) {
		// The cast requires a vendor ORB; any other ORB fails with ClassCastException.
		_orb = (ORB) orb;
		ServiceResolverInterceptorManager manager = (ServiceResolverInterceptorManager)
				_orb.interceptorManager().get_manager("ServiceResolver");
		manager.add(serviceName, new ServiceResolverInterceptor() {
			public org.omg.CORBA.Object resolve(String id) {
				// Any other id resolves to null.
				if (id.equals(serviceName)) {
					if (_irep == null) {
						synchronized (org.omg.CORBA.Repository.class) {
							if (_irep == null) {
								String ref = _orb.getPropertyManager().getString("vbroker.ir.ior", null);
								if (ref != null) {
									if (_orb._logger != null &&
											_orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
										_orb._logger.debug("Locating irep by object [" + ref + "]");
									try {
										// narrow throws BAD_PARAM when the object is not a
										// Repository; that case falls back to lookup by name.
										_irep = org.omg.CORBA.RepositoryHelper.narrow(_orb.string_to_object(ref));
									} catch (BAD_PARAM e) {
										_irep = null;
										if (_orb._logger != null &&
												_orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
											_orb._logger.debug("Locating irep by object " +
													"failed; try using name");
									}
								}
								if (_irep == null) {
									// irep_name may be null when the property is not set, and it
									// is passed to bind as it is.
									String irep_name = _orb.getPropertyManager().getString("vbroker.ir.name", null);
									if (_orb._logger != null &&
											_orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
										_orb._logger.debug("Locating irep by name [" + irep_name + "]");
									_irep = org.omg.CORBA.RepositoryHelper.narrow(
											_orb.bind(org.omg.CORBA.RepositoryHelper.id(), irep_name, null, null));
								}
								if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
									_orb._logger.debug("Interface Repository =" + _irep);
								}
							}
						}
					}
					return _irep;
				} else {
					return null;
				}
			}
		});

		if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			_orb._logger.debug("Interface Repository package has been initialized");
	}

	/**
	 * No work is needed once the ORB finishes initializing or shuts down.
	 */
	public void init_complete(org.omg.CORBA.ORB orb) {
	}

	public void shutdown(org.omg.CORBA.ORB orb) {
	}
}
