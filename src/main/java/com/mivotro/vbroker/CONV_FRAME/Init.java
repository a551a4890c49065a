/*
 * Plugs codeset support into the ORB as a service loader. init registers a factory so that every
 * tagged component carrying the code sets tag is wrapped in a CodeSetsComponentImpl. It also
 * constructs a CodeSetRegistryTable, which runs that class's static table setup, and logs at info
 * level. init_complete and shutdown do nothing.
 */
package com.mivotro.vbroker.CONV_FRAME;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueFactory;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.util.VBLogLevel;

public class Init implements ServiceLoader {
	public void init(final org.omg.CORBA.ORB corbaOrb) {
		// The cast requires the broker's own ORB class; any other ORB implementation fails here
		// with a ClassCastException.
		final com.mivotro.vbroker.orb.ORB orb =
			(com.mivotro.vbroker.orb.ORB) corbaOrb;
		final EntityRegistry registry = orb.getEntityRegistry();

		registry.registerComponentFactory(org.omg.IOP.TAG_CODE_SETS.value,
			new ComponentValueFactory() {
			public ComponentValue create(TaggedComponent component) {
				return new CodeSetsComponentImpl(orb, registry, component);
			}
		});
        
        // Initialize the CodeSet registry table
		new CodeSetRegistryTable();
		

		if ((orb._logger != null)
			&& (orb._logger.isLoggingAllowed(VBLogLevel.INFO))) {
			orb._logger.info("ServiceLoader.init()",
				"CONV_FRAME package has been initialized");
		}
	}

	public void init_complete(org.omg.CORBA.ORB corbaOrb) {
	}

	public void shutdown(org.omg.CORBA.ORB corbaOrb) {
	}
}
