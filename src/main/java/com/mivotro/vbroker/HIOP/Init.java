/*
 * Registers HIOP support with an ORB when init is called. It loads hiop.properties, adds a factory
 * for tagged components with the HIOP tag, a listener factory under "HIOP" and a client engine
 * under "hiop", then adds three entries to the bidirectional listen-point table. The listen-point
 * converter turns profile bodies into a service context and back, carrying a ListenPoint array
 * through BiDirHIOPServiceContextHelper inside a CDR encapsulation. Each anonymous class captures
 * the final orb, registry or manager locals, so later callbacks work against the ORB passed to
 * init. That argument must be the package's own ORB class, or the cast raises ClassCastException.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IIOP.BiDirListenpointTable;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.ComponentValueFactory;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidFactory;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ListenerFactory;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapterFactory;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.ORB;

public class Init implements ServiceLoader {

	public void init(ORB base_orb) {
		final com.mivotro.vbroker.orb.ORB         orb   = (com.mivotro.vbroker.orb.ORB)base_orb;
		orb.getPropertyManager().addProperties(getClass(), "hiop.properties");

		final EntityRegistry registry = orb.getEntityRegistry();
		// Components carrying this tag are built as ComponentImpl. The converter below relies on
		// this when it casts matching components to ComponentValue.
		registry.registerComponentFactory(1447645952, new ComponentValueFactory() {

			public com.mivotro.vbroker.IOP.ComponentValue create(TaggedComponent component) {
				return new ComponentImpl(orb, registry, component);
			}
		});
		final EngineManager manager = orb.protocolManager();
		manager.addListener("HIOP", new ListenerFactory() {
			public com.mivotro.vbroker.ProtocolEngine.Listener create(ServerConnectionManager scm, String optionPrefix, String protocolPrefix) {
                return new Listener(orb, scm, optionPrefix, protocolPrefix);
			}
		});
		// This Bidder is also the ClientEngine that the bid factory further down casts back to
		// Bidder.
		manager.addCE("hiop", new Bidder(orb, manager));

		BiDirListenpointTable table = orb.listenpointTable();
		table.registerConverter("hiop", new BiDirListenpointTable.ListenPointConverter() {
			public ServiceContext convert(ProfileBodyValue[] endpoint) {
				ListenPoint[] listenPoints = new ListenPoint[endpoint.length];
				if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
					orb._logger.debug("Ready-to-send HIOP listen points: {");
				// For each endpoint the defaults are the profile's own port, an empty path and
				// reserved 0. They change only if an HIOP component is found.
				for (int i = 0;i<listenPoints.length;i++) {
					int port = endpoint[i].port;
					String path = "";
					int reserved = 0;
					for (int j =0; j<endpoint[i].components.length; j++) {
						if (endpoint[i].components[j].tag() != 1447645952)
							continue;
						ComponentValue cp = (ComponentValue)endpoint[i].components[j];
						// A zero component port keeps the profile port. For example, profile port
						// 8080 with component port 443 advertises 443, while component port 0
						// advertises 8080.
						if (cp.port != 0)
							port = cp.port;
						path = cp.path;
						reserved = cp.reserved;
						// Only the first HIOP-tagged component of an endpoint is used.
						break;
					}
					// The cast keeps the low 16 bits. Port 40000 becomes -25536 as a Java short,
					// but it is still written on the wire as the unsigned value 40000.
					listenPoints[i] = new ListenPoint(endpoint[i].host, (short)port, path, reserved);
					if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
						orb._logger.debug("(" + endpoint[i].host + "," + port + "," + path + "," + reserved + ")");
						if (i < listenPoints.length-1)
							orb._logger.debug(",");
					}
				}
				if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
					orb._logger.debug("}");

				OutputStream out = (OutputStream)orb.create_cdr_output_stream();
				// The leading false is the encapsulation's byte-order flag. The reverse convert
				// reads it first and passes it to in.byteOrder.
				out.write_boolean(false);
				BiDirHIOPServiceContextHelper.write(out, new BiDirHIOPServiceContext(listenPoints));
				ServiceContext ret =
					new ServiceContext(1447645959, out.toByteArray());
				// The bytes are taken out with toByteArray before the stream is destroyed.
				out.destroy();
				return ret;
			}

			public ProfileBodyValue[] convert(ServiceContext context) {
				InputStream in = orb.create_cdr_input_stream(context.context_data);
				in.byteOrder(in.read_boolean());
				ListenPoint[] listenPoints = BiDirHIOPServiceContextHelper.read(in).listen_points;
				in.destroy();
				ProfileBodyValue[] points = new ProfileBodyValue[listenPoints.length];
				if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
					orb._logger.debug("Received HIOP BiDir listen points: {");
				for (int i = 0; i < points.length; i++) {
					// Each received listen point becomes a profile with exactly one HIOP
					// component, carrying the same port, path and reserved value.
					points[i] = new ProfileImpl(orb, listenPoints[i].host, listenPoints[i].port,
						new ComponentValue[] {new ComponentImpl(orb, listenPoints[i].port, listenPoints[i].path, listenPoints[i].reserved)});
					if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
						orb._logger.debug("(" + points[i].host + "," + points[i].port + "," + listenPoints[i].path + "," + listenPoints[i].reserved + ")");
						if (i < points.length-1)
							orb._logger.debug(",");
					}
				}
				if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
					orb._logger.debug("}");

				return points;
			}
		});

		table.registerFactory("hiop", new ProtocolAdapterFactory() {

			public ProtocolAdapter create(ProtocolConnection pc, ServerConnectionManager scm) {
				return new HiopProtocolAdapter(orb, pc, scm);
			}
		});

		// The same "hiop" key is registered a second time here, but for the client-engine bid
		// factory kind rather than the protocol adapter kind.
		table.registerFactory("hiop", new ClientEngineBidFactory() {

			public ManagedClientEngineBid create(ClientEngine ce, ProfileValue profile) {
				// The cast assumes ce is the Bidder added through addCE("hiop"). Any other engine
				// raises ClassCastException.
				return ((Bidder)ce).create((ProfileBodyValue)profile);
			}
		});
		if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG))
			orb._logger.debug("HIOP package has been initialized");
	}

	public void init_complete(ORB orb) {
	}

	public void shutdown(ORB orb) {
	}
}
