/*
 * Starts an ORB whose vbroker.orb.dynamicLibs property names Loader, so Loader.init registers a
 * service resolver, a bind interceptor and a POA life cycle interceptor on that ORB's interceptor
 * managers. Every interceptor logs what it sees as a string in the shared static list seen. The
 * test method then drives name resolution, POA creation and destruction, a remote echo call and a
 * local binding, and checks seen after each. The static fields carry what init made during ORB
 * start-up into the test method, so the checks rely on init having run inside EchoServant.orb.
 */
package com.mivotro.vbroker.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.poa.EchoServant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.omg.CORBA.Environment;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The ORB's interceptor managers as a service loader named by vbroker.orb.dynamicLibs uses them:
 * resolve_initial_references answers through its ServiceResolverInterceptor, its bind and POA
 * life cycle interceptors see the bindings and the POAs, and a server request interceptor that it
 * adds to one POA sees that POA's requests.
 */
public class LoaderInterceptorManagersTest {
    /**
     * Set by Loader.init; the test compares it by identity with what resolve_initial_references
     * returns.
     */
    static org.omg.CORBA.Object service;
    /**
     * Event log shared by every interceptor, for example "create watched" or "bind
     * IDL:test/Echo:1.0". A Vector synchronizes each add, so entries from different threads don't
     * interfere.
     */
    static final List seen = new Vector();

    /**
     * Only init does any work; the other two ServiceLoader callbacks are left empty.
     */
    public static class Loader implements ServiceLoader {
        public void init(ORB orb) {
            // The cast needs the ORB passed in to be this project's ORB class, which exposes
            // interceptorManager(). get_manager then picks each manager by its name string.
            InterceptorManagerControl control = ((com.mivotro.vbroker.orb.ORB) orb).interceptorManager();
            // An empty LocalObject; it only has to be the same instance when it comes back.
            service = new org.omg.CORBA.LocalObject() { };
            ((ServiceResolverInterceptorManager) control.get_manager("ServiceResolver")).add("TestService",
                new ServiceResolverInterceptor() {
                    // Gives the object only for "TestService" and null for any other name. The
                    // test checks only that an unknown name ends in InvalidName.
                    public org.omg.CORBA.Object resolve(String name) {
                        return name.equals("TestService") ? service : null;
                    }
                });
            ((BindInterceptorManager) control.get_manager("Bind")).add(new BindInterceptor() {
                // Logs the IOR's type id and returns null. The binding still goes on, as the final
                // assertion shows by finding bind_succeeded after this entry.
                public IORValue bind(IORValue ior, org.omg.CORBA.Object target, boolean rebind, Closure closure) {
                    seen.add("bind " + ior.type_id);
                    return null;
                }

                public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object target, Closure closure) {
                    return null;
                }

                // Logged after bind, so the final check can assert both events and their order.
                public void bind_succeeded(IORValue ior, org.omg.CORBA.Object target, int profileIndex,
                                           InterceptorManagerControl control, Closure closure) {
                    seen.add("bind_succeeded " + ior.type_id);
                }

                public void exception_occurred(IORValue ior, org.omg.CORBA.Object target, Environment env, Closure closure) {
                }
            });
            ((POALifeCycleInterceptorManager) control.get_manager("POALifeCycle")).add(new POALifeCycleInterceptor() {
                public void create(POA poa, PolicyListHolder policies, IORValueHolder ior, InterceptorManagerControl control) {
                    // the first creation of "refused" is refused
                    boolean refuse = poa.the_name().equals("refused") && !seen.contains("create refused");
                    // The name is logged before the refusal is thrown, so a refused attempt is
                    // still counted. Because refuse is computed before this add, the entry is what
                    // lets the second "refused" creation through.
                    seen.add("create " + poa.the_name());
                    if (refuse)
                        throw new NO_PERMISSION();
                    // Only the POA named watched gets a server request interceptor. It is added
                    // through the control passed to create, not the one from init.
                    if (poa.the_name().equals("watched"))
                        ((ServerRequestInterceptorManager) control.get_manager("ServerRequest")).add(new ServerRequestInterceptor() {
                            public void preinvoke(org.omg.CORBA.Object target, String operation, ServiceContext[] contexts,
                                                  com.mivotro.vbroker.CORBA.portable.InputStream payload, Closure closure) {
                                // For EchoServant.call this logs "preinvoke echo".
                                seen.add("preinvoke " + operation);
                            }

                            public void postinvoke_premarshal(org.omg.CORBA.Object target, ServiceContextListHolder contexts,
                                                              Environment env, Closure closure) {
                            }

                            public void postinvoke_postmarshal(org.omg.CORBA.Object target,
                                                               com.mivotro.vbroker.CORBA.portable.OutputStream payload, Closure closure) {
                            }

                            public void exception_occurred(org.omg.CORBA.Object target, Environment env, Closure closure) {
                            }
                        });
                }

                public void destroy(POA poa) {
                    // Runs when the test calls watched.destroy, before the combined check on seen.
                    seen.add("destroy " + poa.the_name());
                }
            });
        }

        /**
         * All registration happens in init, so nothing is needed after start-up or at shutdown.
         */
        public void init_complete(ORB orb) {
        }

        public void shutdown(ORB orb) {
        }
    }

    @Test
    public void loaderInterceptorsAnswerAndSee() throws Exception {
        java.util.Properties p = new java.util.Properties();
        // getName gives the nested class's binary name, with the $ form, which is the string the
        // ORB gets for this property.
        p.put("vbroker.orb.dynamicLibs", Loader.class.getName());
        // EchoServant.orb merges these properties into its loopback settings. Loader.init runs
        // while the ORB is set up, so service and the interceptors exist once this returns.
        ORB orb = EchoServant.orb(p);
        try {
            assertSame(service, orb.resolve_initial_references("TestService"));
            // The name added through the resolver manager is also listed among the initial
            // services.
            assertTrue(Arrays.asList(orb.list_initial_services()).contains("TestService"));
            try {
                orb.resolve_initial_references("NoSuchService");
                fail("an unknown service was resolved");
            } catch (InvalidName expected) {
            }

            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            // The manager must be active before requests to any child POA using it can be
            // dispatched.
            root.the_POAManager().activate();
            // Null policies. Creating watched runs the life cycle create, which logs it and adds
            // the request interceptor.
            POA watched = root.create_POA("watched", root.the_POAManager(), null);
            // The object id is the bytes of "w". EchoServant answers with its name, a colon and
            // the argument, so calling it with "y" gives "w:y".
            watched.activate_object_with_id("w".getBytes(), new EchoServant("w"));
            // A second ORB with no extra properties and so no loader; the request goes over IIOP
            // to the server ORB.
            ORB client = EchoServant.orb(null);
            try {
                assertEquals("w:y", EchoServant.call(client, orb, watched.id_to_reference("w".getBytes()), "y"));
            } finally {
                // Waits for completion before the POA is destroyed.
                client.shutdown(true);
            }
            // Per the CORBA signature, the arguments ask destroy to etherealize objects and wait
            // for completion. Either way it fires the life cycle destroy callback.
            watched.destroy(true, true);
            // Using seen.toString() as the message shows the whole log when a check fails.
            assertTrue(seen.toString(), seen.contains("create watched") && seen.contains("preinvoke echo")
                       && seen.contains("destroy watched"));

            // a refused creation leaves the interceptors ready for the next one of that name
            try {
                // First attempt: create logs "create refused" and throws NO_PERMISSION, which must
                // reach the caller.
                root.create_POA("refused", root.the_POAManager(), null);
                fail("the interceptor's refusal was lost");
            } catch (NO_PERMISSION expected) {
            }
            // The same name succeeds on the second try, so the refused attempt left no POA behind.
            // The frequency of 2 counts both calls to create.
            root.create_POA("refused", root.the_POAManager(), null);
            assertEquals(2, Collections.frequency(seen, "create refused"));

            // Cleared so the last check sees only the events of the next call.
            seen.clear();
            // The same ORB turns its own IOR back into a reference and binds it. "bound:x" is the
            // servant's name plus the argument.
            assertEquals("bound:x", EchoServant.call(orb, orb, root.servant_to_reference(new EchoServant("bound")), "x"));
            // The exact list: one bind, then one bind_succeeded, both with the id from
            // _all_interfaces. The root POA has no request interceptor, so there is no preinvoke
            // entry.
            assertEquals("[bind IDL:test/Echo:1.0, bind_succeeded IDL:test/Echo:1.0]", seen.toString());
        } finally {
            orb.shutdown(true);
        }
    }
}
