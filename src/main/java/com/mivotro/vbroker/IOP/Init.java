/*
 * Runs when the ORB loads this service. It registers the factories that turn wire-level profiles
 * and components into value objects, then offers a codec factory through the ServiceResolver
 * interceptor. Profile tag 1 maps to MultiComponentProfileImpl, component tag 0 to
 * OrbTypeComponentImpl, and one further component tag to CapabilitiesComponentImpl. Each factory
 * captures the same ORB and registry. IORValueImpl and MultiComponentProfileImpl look these
 * factories up by tag, so decoding depends on init having run first.
 */
package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.IOP.CodecFactory;

public class Init implements ServiceLoader {

    /* start implementing ServiceLoader */

    public void init(org.omg.CORBA.ORB baseOrb) {
        // The cast throws ClassCastException for any ORB that is not this package's own ORB class,
        // whose entity registry and interceptor manager are used below.
        final com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB)baseOrb;

        // Created once here and captured by the resolver below, so every lookup of "CodecFactory"
        // returns this same instance.
        final CodecFactoryImpl codec = new CodecFactoryImpl(baseOrb);
        final EntityRegistry entityRegistry = orb.getEntityRegistry();
        entityRegistry.registerProfileFactory(
                        1,
                        new ProfileValueFactory() {
                            public ProfileValue create(TaggedProfile p) {
                                return new MultiComponentProfileImpl(orb,
                                                                     entityRegistry,
                                                                     p);
                            }
                        });
        entityRegistry.registerComponentFactory(
                        0,
                        new ComponentValueFactory() {
                            public ComponentValue create(TaggedComponent c) {
                                return new OrbTypeComponentImpl(orb,
                                                                entityRegistry,
                                                                c);
                            }
                        });
        entityRegistry.registerComponentFactory(
                        1447645955,
                        new ComponentValueFactory() {
                            public ComponentValue create(TaggedComponent c) {
                                return new CapabilitiesComponentImpl(orb,
                                                                entityRegistry,
                                                                c);
                            }
                        });

        // Any exception from fetching the manager, casting it or adding the resolver is rethrown
        // as INITIALIZE carrying the cause's text, which aborts initialization.
        try {
            ((ServiceResolverInterceptorManager)orb.interceptorManager().
                get_manager("ServiceResolver")).
                add("CodecFactory", new ServiceResolverInterceptor() {
                    // Answers only the exact name "CodecFactory" and returns null for every other
                    // name.
                    public org.omg.CORBA.Object resolve(String name) {
                        if (name.equals("CodecFactory"))
                            return (CodecFactory)codec;
                        return null;
                    } } );
        } catch (Exception e) {
            throw new INITIALIZE("Cannot init CodecFactory:" + e.toString());
        }
        // The INFO message is written only when a logger exists and allows that level.
        if (orb._logger != null &&
            orb._logger.isLoggingAllowed(VBLogLevel.INFO))
            orb._logger.info("Init.init()",
                             "IOP package has been initialized");
    }

    public void init_complete(org.omg.CORBA.ORB orb) {
    }

    public void shutdown(org.omg.CORBA.ORB orb) {
    }

    /* end implementing ServiceLoader */
} // Init
