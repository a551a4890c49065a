/*
 * Plugs the HIOPS transport into the ORB at initialization by registering everything the protocol
 * engine looks up by name. init loads HIOPS property defaults and registers a factory that turns
 * tagged components carrying the HIOPS tag into ComponentImpl objects. It then adds the hiops
 * client engine bidder and three listener factories, and registers hiops converters and factories
 * with the bidirectional listen point table. The converter pair translates between a
 * BiDirHIOPServiceContext carried in a service context and an array of profiles, each holding one
 * HIOPS component. init_complete and shutdown do nothing.
 */
package com.borland.security.hiops;

import com.borland.security.LOG;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.HIOP.BiDirHIOPServiceContext;
import com.mivotro.vbroker.HIOP.BiDirHIOPServiceContextHelper;
import com.mivotro.vbroker.HIOP.HiopProtocolAdapter;
import com.mivotro.vbroker.HIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.ComponentValueFactory;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidFactory;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.Listener;
import com.mivotro.vbroker.ProtocolEngine.ListenerFactory;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapterFactory;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;

public class Init implements ServiceLoader, HIOPSTransport {

    /**
     * Logger observer shared by init and the anonymous converters it registers; each log call
     * first checks it and its logger for null.
     */
    private LoggerObserverImpl _observer;

    public void init_complete(org.omg.CORBA.ORB orb) {
    }

    public void shutdown(org.omg.CORBA.ORB orb) {
    }

    /**
     * This method is called by the ORB during its initialization.
     * 
     * This will accomplish the following: - Register the HIOPS component
     * factory. - Register the HIOPS client engine bidder and the HIOPS,
     * HIOPS-SERVLET and WS-HIOPS listener factories. - Add a listen point
     * converter for BiDirHIOPServiceContext.
     */
    public void init(org.omg.CORBA.ORB corbaOrb) {
        // Cast to the vendor ORB, because its property manager, entity registry, protocol manager
        // and listen point table are all used below. Any other ORB type throws ClassCastException
        // here.
        com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB) corbaOrb;
        PropertyManager props = orb.getPropertyManager();

        try {
            _observer = LOG.getLoggerObserver(orb, props);
        } catch (InvalidName exc) {
            if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                _observer._logger.err(null,
                        "Could not resolve property manager or logger");
            }
            throw new INTERNAL("Could not resolve property manager or logger");
        }

        // add properties for HIOPS
        props.addProperties(getClass(), "hiops.properties");

        // register the HIOPS ComponentFactory
        final EntityRegistry registry = orb.getEntityRegistry();
        // Components that arrive with tag 1447645954 are decoded into ComponentImpl.
        // convert(ProfileBodyValue[]) below searches profiles for the same tag.
        registry.registerComponentFactory(1447645954,
                new ComponentValueFactory() {
                    public com.mivotro.vbroker.IOP.ComponentValue create(TaggedComponent value) {
                        return new ComponentImpl(orb, registry, value);
                    }
                });

        // Add HIOPS to the engine manager
        final EngineManager manager = orb.protocolManager();

        // register HIOPS client engine
        manager.addCE("hiops", new HIOPSBidder(orb, manager));

        // register HIOPS listeners: stand alone, servlet and web services.
        manager.addListener("HIOPS", new ListenerFactory() {
            public Listener create(ServerConnectionManager scm, String prefix,
                    String qualifier) {
                return new HIOPSListener(orb, scm, prefix, qualifier);
            }
        });
        // The servlet factory drops the qualifier, because HIOPSServletListener takes only the
        // ORB, the SCM and the prefix.
        manager.addListener("HIOPS-SERVLET", new ListenerFactory() {
            public Listener create(ServerConnectionManager scm, String prefix,
                    String qualifier) {
                return new HIOPSServletListener(orb, scm, prefix);
            }
        });
        manager.addListener("WS-HIOPS", new ListenerFactory() {
            public Listener create(ServerConnectionManager scm, String prefix,
                    String qualifier) {
                return new WSHIOPSListener(orb, scm, prefix, qualifier);
            }
        });

        // Add listen point converter for HIOPS
        BiDirListenpointTable listenpointTable = orb.listenpointTable();

        // The converter works in both directions for the hiops transport. It turns a received
        // service context into profiles, and profiles that are ready to send into a service
        // context.
        listenpointTable.registerConverter("hiops",
                new BiDirListenpointTable.ListenPointConverter() {

                    public ProfileBodyValue[] convert(ServiceContext sc) {
                        InputStream in = orb
                                .create_cdr_input_stream(sc.context_data);

                        // The first boolean in the encapsulation is its byte-order flag and must
                        // be read before the body. The other convert writes false there.
                        in.byteOrder(in.read_boolean());

                        BiDirHIOPServiceContext biContext = BiDirHIOPServiceContextHelper
                                .read(in);
                        in.destroy();

                        ListenPoint[] points = biContext.listen_points;
                        // One profile per listen point, in the same order; an empty listen point
                        // list yields an empty array.
                        ProfileBodyValue[] newValue = new ProfileBodyValue[points.length];

                        if (_observer != null && _observer._logger != null
                                && _observer._logger
                                        .isLoggingAllowed(VBLogLevel.INFO)) {
                            _observer._logger.info(null,
                                    "Received HIOPS BiDir listen points: {");
                        }

                        for (int i = 0; i < newValue.length; ++i) {
                            // Ports travel as a signed short, so negative values are mapped back
                            // into 0..65535. A port 50000 sent as -15536 becomes -15536 + 65536 =
                            // 50000.
                            int port = points[i].port >= 0 ? points[i].port
                                    : points[i].port + 65536;

                            // Each profile gets exactly one component, built from the association
                            // options HIOPSListener supplies plus the listen point's port, path
                            // and reserved values. The host and corrected port also go into the
                            // profile itself.
                            newValue[i] = new ProfileImpl(
                                orb,
                                points[i].host,
                                port,
                                new ComponentValue[] { new ComponentImpl(
                                        orb,
                                        HIOPSListener
                                                .writeSupportedAssociationOptions(),
                                        HIOPSListener
                                                .writeRequiredAssociationOptions(),
                                        port, points[i].path,
                                        points[i].reserved) });

                            if (_observer != null
                                    && _observer._logger != null
                                    && _observer._logger
                                            .isLoggingAllowed(VBLogLevel.INFO)) {
                                // Listen points are logged with one info call per entry, and
                                // separate calls for the separating commas and the closing brace.
                                _observer._logger
                                        .info(null, "(" + newValue[i].host
                                                + "," + newValue[i].port + ","
                                                + points[i].path + ","
                                                + points[i].reserved + ")");
                                if (i < newValue.length - 1) {
                                    _observer._logger.info(null, ",");
                                }
                            }
                        }

                        if (_observer != null
                                && _observer._logger != null
                                && _observer._logger
                                        .isLoggingAllowed(VBLogLevel.INFO)) {
                            _observer._logger.info(null, "}");
                        }

                        return newValue;
                    }

                    // Builds one listen point per profile, in the same order, and encodes them
                    // into a single service context.
                    public ServiceContext convert(ProfileBodyValue[] pb) {
                        ListenPoint[] points = new ListenPoint[pb.length];

                        if (_observer != null
                                && _observer._logger != null
                                && _observer._logger
                                        .isLoggingAllowed(VBLogLevel.INFO)) {
                            _observer._logger.info(null,
                                    "Ready-to-send HIOPS listen points: {");
                        }

                        // Defaults for a profile with no HIOPS component: the profile's own port,
                        // an empty path and reserved 0.
                        for (int i = 0; i < points.length; ++i) {
                            int port = pb[i].port;
                            String path = "";
                            int reserved = 0;

                            // Only the first component with the HIOPS tag is used; break stops the
                            // search there.
                            for (int j = 0; j < pb[i].components.length; ++j) {
                                if (pb[i].components[j].tag() == 1447645954) {
                                    ComponentValue component = (ComponentValue) pb[i].components[j];
                                    // A component port of 0 keeps the profile port. Example:
                                    // profile port 0 with component port 8443 yields 8443, while a
                                    // component port of 0 leaves the profile's port.
                                    if (component.port() != 0) {
                                        port = component.port();
                                    }
                                    path = component.path();
                                    reserved = component.reserved();
                                    break;
                                }
                            }

                            // The short cast keeps the low 16 bits, so ports above 32767 go out
                            // negative. The +65536 step in the other convert restores them.
                            points[i] = new ListenPoint(pb[i].host,
                                    (short) port, path, reserved);

                            if (_observer != null
                                    && _observer._logger != null
                                    && _observer._logger
                                            .isLoggingAllowed(VBLogLevel.INFO)) {
                                _observer._logger.info(null, "(" + pb[i].host
                                        + "," + port + "," + path + ","
                                        + reserved + ")");
                                if (i < points.length - 1) {
                                    _observer._logger.info(null, ",");
                                }
                            }
                        }

                        if (_observer != null
                                && _observer._logger != null
                                && _observer._logger
                                        .isLoggingAllowed(VBLogLevel.INFO)) {
                            _observer._logger.info(null, "}");
                        }

                        OutputStream out = (OutputStream) orb
                                .create_cdr_output_stream();
                        // This false byte-order flag is the boolean the receiving convert reads
                        // first.
                        out.write_boolean(false); // no byte swapping
                        BiDirHIOPServiceContextHelper
                                .write(
                                        out,
                                        new BiDirHIOPServiceContext(
                                                points));

                        // The encoded listen points become the body of a service context with id
                        // 1447645959.
                        ServiceContext sc = new ServiceContext(
                                1447645959, out
                                        .toByteArray());
                        out.destroy();
                        return sc;
                    }

                });

        // Connections on the hiops transport get a HiopProtocolAdapter bound to the ORB, the
        // connection and its SCM.
        listenpointTable.registerFactory("hiops",
                new ProtocolAdapterFactory() {
                    public ProtocolAdapter create(ProtocolConnection pc,
                            ServerConnectionManager scm) {
                        return new HiopProtocolAdapter(orb, pc, scm);
                    }
                });

        // Same transport key as above. The overload is chosen by the factory's type, and this one
        // creates client engine bids.
        listenpointTable.registerFactory("hiops",
                new ClientEngineBidFactory() {
                    public ManagedClientEngineBid create(ClientEngine engine,
                            ProfileValue profile) {
                        // Expects the engine to be a HIOPSBidder, like the one added with addCE,
                        // and the profile to be a ProfileBodyValue. Anything else throws
                        // ClassCastException.
                        return ((HIOPSBidder) engine)
                                .create((ProfileBodyValue) profile);
                    }
                });

        if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            _observer._logger.info(null, "HIOPS package has been initialized");
        }
    }
}
