/*
 * Sets up the QoS service on an ORB. It registers one resolver so that the names "PolicyCurrent"
 * and "ORBPolicyManager" resolve to one policy current and one ORB policy manager. It also adds a
 * policy creator and seeds the policy-creation manager with defaults, several of them read from
 * ORB properties. An exception thrown inside the setup block is logged at error level and
 * swallowed. The "initialized" info message is then logged whether setup failed or not, and
 * init_complete and shutdown do nothing.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.InterceptorExt.PolicyInterceptorManagerExt;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

public class Init implements ServiceLoader {

    public void init(org.omg.CORBA.ORB orb) {
        // The cast sits outside the try block, so an ORB of another class throws
        // ClassCastException to the caller instead of being logged.
        com.mivotro.vbroker.orb.ORB vbOrbImpl =
                (com.mivotro.vbroker.orb.ORB) orb;

        try {
            InterceptorManagerControl imc = vbOrbImpl.interceptorManager();
            ServiceResolverInterceptorManager sri = (ServiceResolverInterceptorManager) imc.get_manager("ServiceResolver");
            // A single Resolver serves both names, and it builds its two objects once, so every
            // lookup of a name returns the same instance.
            Resolver resolver = new Resolver(vbOrbImpl);

            sri.add("PolicyCurrent", resolver);
            sri.add("ORBPolicyManager", resolver);


            PolicyInterceptorManagerExt pmc = (PolicyInterceptorManagerExt) imc.get_manager("PolicyCreation");
            QoSPolicyCreator creator = new QoSPolicyCreator();

            pmc.add(creator);

            // These five defaults are fixed and do not depend on configuration; the ones below are
            // derived from properties.
            pmc.addDefaultPolicy(new RebindPolicyImpl((short) -1235));
            pmc.addDefaultPolicy(new DeferBindPolicyImpl(false));
            pmc.addDefaultPolicy(new ExclusiveConnectionPolicyImpl(false));
            pmc.addDefaultPolicy(new SyncScopePolicyImpl((short) 1));
            pmc.addDefaultPolicy(new RelativeRequestTimeoutPolicyImpl(0L));

            // defaults for quality of service environment
            PropertyManager properties =
                    vbOrbImpl.getPropertyManager();

            // property: vbroker.orb.qos.connectionTimeout
            long relTimeout = 0;
            // An empty default means the property is unset. If it is unset or not a valid long,
            // the parse exception is swallowed and relTimeout stays 0. For example, "250" becomes
            // 250 * 10000 = 2500000.
            String strTimeout = properties.getString("vbroker.orb.qos.connectionTimeout", "");
            if(!strTimeout.equals("")) {
                try {
                    relTimeout = Long.parseLong(strTimeout);
                    // Milliseconds to 100-nanosecond units.
                    relTimeout *= 10000;
                } catch (Exception t) { }
            }
            pmc.addDefaultPolicy(new RelativeConnectionTimeoutPolicyImpl(relTimeout));

            // property: vbroker.orb.qos.relativeRTT;
            relTimeout = 0;
            // relTimeout was reset to 0 just above, so an unset or bad value here does not reuse
            // the connection timeout.
            strTimeout = properties.getString("vbroker.orb.qos.relativeRTT", "");
            if(!strTimeout.equals("")) {
                try {
                    relTimeout = Long.parseLong(strTimeout);
                    // Milliseconds to 100-nanosecond units.
                    relTimeout *= 10000;
                } catch (Exception t) { }
            }
            pmc.addDefaultPolicy(new RelativeRoundtripTimeoutPolicyImpl(relTimeout));

            // property: vbroker.orb.rebindForward;
            short rebindForward = (short) properties.getInt("vbroker.orb.rebindForward", 0);
            // The int from getInt is narrowed to short, so values outside the short range wrap;
            // for example, 70000 becomes 4464.
            pmc.addDefaultPolicy(new RebindForwardPolicyImpl(rebindForward));

            // property: vbroker.orb.proxyPassthru;
            if (properties.getBoolean("vbroker.orb.proxyPassthru", false)) {
                // Each of the four boolean properties maps true to 1, and false or absent to 0, so
                // one policy of each of these types is always registered.
                pmc.addDefaultPolicy(new ProxyModePolicyImpl((short) 1));
            } else {
                pmc.addDefaultPolicy(new ProxyModePolicyImpl((short) 0));
            }

            // property: vbroker.orb.alwaysProxy;
            if (properties.getBoolean("vbroker.orb.alwaysProxy", false)) {
                pmc.addDefaultPolicy(new ProxyPolicyImpl((short) 1));
            } else {
                pmc.addDefaultPolicy(new ProxyPolicyImpl((short) 0));
            }

            // property: vbroker.orb.alwaysTunnel;
            if (properties.getBoolean("vbroker.orb.alwaysTunnel", false)) {
                pmc.addDefaultPolicy(new TunnelPolicyImpl((short) 1));
            } else {
                pmc.addDefaultPolicy(new TunnelPolicyImpl((short) 0));
            }

            // property: vbroker.orb.alwaysSecure;
            if (properties.getBoolean("vbroker.orb.alwaysSecure", false)) {
                pmc.addDefaultPolicy(new SecurityPolicyImpl((short) 1));
            } else {
                pmc.addDefaultPolicy(new SecurityPolicyImpl((short) 0));
            }

        } catch (Exception ignored) {
            // The logger may be null, so it is checked before the level test.
            if (vbOrbImpl._logger != null &&
                    vbOrbImpl._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                vbOrbImpl._logger.err("Init.init()", "QoS package caught exception:" + ignored, null, ignored);
            }
        }
        // This runs after the catch as well, so it also logs when setup threw.
        if (vbOrbImpl._logger != null &&
                vbOrbImpl._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            vbOrbImpl._logger.info("Init.init()", "QoS package has been initialized");
        }
    }

    public void init_complete(org.omg.CORBA.ORB orb) {
    }

    public void shutdown(org.omg.CORBA.ORB orb) {
    }

    static class Resolver implements ServiceResolverInterceptor {
        private final org.omg.CORBA.Object _current;
        private final org.omg.CORBA.Object _manager;

        Resolver(com.mivotro.vbroker.orb.ORB orbImpl) {
            _current = new CurrentImpl(orbImpl);
            _manager = new ManagerImpl();
        }

        /**
         * Names are matched exactly. Any other name yields null, and a null name throws
         * NullPointerException from equals.
         */
        public org.omg.CORBA.Object resolve(String name) {
            if (name.equals("PolicyCurrent")) {
                return _current;
            } else if (name.equals("ORBPolicyManager")) {
                return _manager;
            }
            return null;
        }
    }
}
