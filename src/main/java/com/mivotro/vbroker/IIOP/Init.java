/*
 * Registers the IIOP transport with the ORB when init runs: the profile and alternate-address
 * component factories go into the entity registry, the listener factories and the "iiop" client
 * engine go into the protocol manager, and the BiDir converter and factories go into the listen
 * point table. The BiDir converter turns the server's own profile host/port pairs into a
 * BI_DIR_IIOP service context and turns a received context back into profiles. Policy setup then
 * adds a creator for the BiDir policy type and a default BiDir policy chosen from
 * vbroker.orb.enableBiDir. The client port properties are checked last. init_complete and shutdown
 * do nothing.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueFactory;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.ProfileValueFactory;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.InterceptorExt.PolicyInterceptorManagerExt;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidFactory;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ListenerFactory;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ManagerImpl;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapterFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.interceptor.InvalidPolicyInterceptorTypes;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptor;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.J2MERefactor;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;

public class Init implements ServiceLoader
{

    public void init(ORB baseOrb)
    {
        // The cast requires the broker's own ORB class, so a plain org.omg ORB fails here with
        // ClassCastException; the final locals are what the anonymous factories below capture.
        final com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB)baseOrb;
        final EntityRegistry registry = orb.getEntityRegistry();

        // register profile factory
	    registry.registerProfileFactory(org.omg.IOP.TAG_INTERNET_IOP.value, new ProfileValueFactory()
	    {
	        // Every tagged IIOP profile decoded from an IOR becomes a ProfileImpl that shares this
	        // ORB and registry.
	        public ProfileValue create(TaggedProfile profile)
	        {
	            return new ProfileImpl(orb, registry, profile);
	        }
	    });
	    // Components tagged TAG_ALTERNATE_IIOP_ADDRESS are decoded through
	    // TagAlternateIIOPComponentImpl.
	    registry.registerComponentFactory(org.omg.IOP.TAG_ALTERNATE_IIOP_ADDRESS.value, new ComponentValueFactory() {
	    	public ComponentValue create(TaggedComponent component) {
	    		return new TagAlternateIIOPComponentImpl(component,orb);
	    	}
	    });
        
	    // get listener manager, register listeners
	    EngineManager manager = orb.protocolManager();
	    
	    // Each created Listener is built with its four-argument constructor, which tries to bind
	    // its server socket before create returns unless deferAccept is set.
	    manager.addListener("IIOP",
	        new ListenerFactory()
	        {
	            public com.mivotro.vbroker.ProtocolEngine.Listener create(ServerConnectionManager scm, String eName, String eCliName)
	            {
	                return new com.mivotro.vbroker.IIOP.Listener(orb, scm, eName, eCliName);
	            }
	        });

        // register the J2ME listener
        J2MERefactor.addListener(manager, orb);
	    
	    // Endpoints named "Disabled-IIOP" and "Disabled-IIOP_nio" get DisabledListener and
	    // DisabledListenerNio in place of the normal Listener.
	    manager.addListener("Disabled-IIOP",
		        new ListenerFactory()
		        {
		            public com.mivotro.vbroker.ProtocolEngine.Listener create(ServerConnectionManager scm, String eName, String eCliName)
		            {
		                return new DisabledListener(orb, scm, eName, eCliName);
		            }
		        });
	    manager.addListener("Disabled-IIOP_nio",
		        new ListenerFactory()
		        {
		            public com.mivotro.vbroker.ProtocolEngine.Listener create(ServerConnectionManager scm, String eName, String eCliName)
		            {
		                return new DisabledListenerNio(orb, scm, eName, eCliName);
		            }
		        });
	    
	    // One Bidder instance is the "iiop" client engine; the bid factory registered further down
	    // casts the engine it is given back to Bidder, so the two registrations must stay paired.
	    manager.addCE("iiop", new com.mivotro.vbroker.IIOP.Bidder(orb, manager));
        
        // BiDirectional GIOP handling stuff
        final BiDirListenpointTable listenpointTable = orb.listenpointTable();
        
        listenpointTable.registerConverter("iiop", new BiDirListenpointTable.ListenPointConverter()
        {
            // Builds the outgoing BiDir service context, with one ListenPoint per local profile
            // and in the same order.
            public ServiceContext convert(ProfileBodyValue[] profiles)
            {
                ListenPoint[] listenPoints = new ListenPoint[profiles.length];
                // The debug trace is written as separate calls, for example "{", "(h,1234)", ",",
                // "(h,5678)", "}" for two profiles, and each call is guarded by a null and level
                // check on the ORB logger.
                if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
                    orb._logger.debug("Ready-to-send IIOP listen points: {");
                }
                for(int i=0; i<listenPoints.length; i++)
                {
                    // The port is narrowed to short; 40000 becomes -25536, but it is written as a
                    // ushort, so the same 16 bits go on the wire and still mean 40000.
                    listenPoints[i] = new ListenPoint(profiles[i].host, (short)profiles[i].port);
                    if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
                        orb._logger.debug("(" + profiles[i].host + "," + profiles[i].port + ")");
                        if (i<listenPoints.length-1) {
                            orb._logger.debug(",");
                        }
                    }
                }
                if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
                    orb._logger.debug("}");
                    }

                // The data is a CDR encapsulation whose first octet is the byte-order flag; false
                // means big-endian, and the reader below reads this flag before anything else.
                OutputStream os = (OutputStream)orb.create_cdr_output_stream();
                boolean litleEndian = false;
                os.write_boolean(litleEndian);
                BiDirIIOPServiceContextHelper.write(os, new BiDirIIOPServiceContext(listenPoints));
                ServiceContext result = new ServiceContext(org.omg.IOP.BI_DIR_IIOP.value, os.toByteArray());
                // The stream is destroyed only after toByteArray has copied out the encoded bytes.
                os.destroy();
                return result;
            }
                
            // Decodes a received BI_DIR_IIOP context into client profiles, one for each listen
            // point, in the order received.
            public ProfileBodyValue[] convert(ServiceContext sc)
            {
                InputStream is = orb.create_cdr_input_stream(sc.context_data);
                boolean littleEndian = is.read_boolean();
                // The byte order must be set from the flag before the struct is read, or a
                // little-endian sender's lengths and ports would be misread.
                is.byteOrder(littleEndian);
                ListenPoint[] listenPoints = BiDirIIOPServiceContextHelper.read(is).listen_points;
                is.destroy();
                ProfileBodyValue[] profiles = new ProfileBodyValue[listenPoints.length];
                if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
                    orb._logger.debug("Received IIOP BiDir listen points: {");
                }
                for(int i=0; i<profiles.length; i++)
                {
                    profiles[i] = new ProfileImpl(orb, listenPoints[i].host, listenPoints[i].port, null);
                    if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
                        orb._logger.debug("(" + profiles[i].host + "," + profiles[i].port + ")");
                        if (i<profiles.length-1) {
                            orb._logger.debug(",");
                        }
                    }
                }
                if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
                    orb._logger.debug("}");
                }
                return profiles;
            }
        });


        // Supplies the ClientProtocolAdapter that the listen point table uses for "iiop"
        // connections.
        listenpointTable.registerFactory("iiop",
            new ProtocolAdapterFactory()
            {
                public ProtocolAdapter create(com.mivotro.vbroker.ProtocolEngine.ProtocolConnection protocolConnection, ServerConnectionManager scm)
                {
                    return new ClientProtocolAdapter(orb, protocolConnection, scm);
                }
            });


     	// The cast requires the "PolicyCreation" manager to be the extended type that has
     	// addDefaultPolicy.
     	PolicyInterceptorManagerExt manager_ =
    		(PolicyInterceptorManagerExt)orb.interceptorManager().get_manager("PolicyCreation");

    	try
        {
            manager_.add(new PolicyCreator());
        }
        catch (InvalidPolicyInterceptorTypes e)
        {
            // A rejected interceptor is turned into a CORBA INITIALIZE exception, which aborts
            // IIOP setup; the original exception is not attached.
            throw new INITIALIZE();
        }

        PropertyManager pm = orb.getPropertyManager();
        // Only "client" or "both" give a default BiDir policy of 1; the default "none", "server"
        // or any other string gives 0.
        String biDirUse = pm.getString("vbroker.orb.enableBiDir", "none");
        if ("client".equals(biDirUse) || "both".equals(biDirUse)){
            manager_.addDefaultPolicy(new com.mivotro.vbroker.IIOP.BiDirPolicyImpl(
                                                                                (short) 1));
        } else {
            manager_.addDefaultPolicy(new com.mivotro.vbroker.IIOP.BiDirPolicyImpl(
                                                                                (short) 0));
        }

        // A second "iiop" registration, this time of a ClientEngineBidFactory; it hands each
        // profile, as a ProfileBodyValue, to the Bidder's create.
        listenpointTable.registerFactory("iiop", 
                                         new ClientEngineBidFactory()
                                         {
                                             public ManagedClientEngineBid create(ClientEngine ce, ProfileValue profile)
                                             {
                                                 return ((com.mivotro.vbroker.IIOP.Bidder)ce).create((ProfileBodyValue)profile);
                                             }
                                         }
                                        );

        // Runs after every factory and engine is registered.
        checkClientPort(orb, pm);

	    if (orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)){
	        orb._logger.debug("IIOP package has been initialized");
        }
    }

    public void init_complete(org.omg.CORBA.ORB orb)
    {
    }

    public void shutdown(org.omg.CORBA.ORB orb)
    {
    }

    /**
     * Both properties default to 0; for example, clientPort 5000 and clientPortRange 10 are passed
     * as-is for ManagerImpl to validate, which requires the protocol manager to be a ManagerImpl.
     */
    private void checkClientPort(com.mivotro.vbroker.orb.ORB orb, PropertyManager pm) {
        int clientPort_ = pm.getInt("vbroker.ce.iiop.clientPort", 0);
        int clientPortRange_ = pm.getInt("vbroker.ce.iiop.clientPortRange", 0);

        ManagerImpl impl = (ManagerImpl)orb.protocolManager();

        impl.validateClientPort(clientPort_, clientPortRange_);
    }

    /**
     * Creates BiDir policies on request, which is how a policy value of type 37 supplied by the
     * application becomes a BiDirPolicyImpl.
     */
    class PolicyCreator implements PolicyCreationInterceptor
    {
        // 37 is the BiDirectional policy type
        final int[] _types = { 37 };

        public int[] supported_policy_types()
        {
            return _types;
        }

        public Policy create_policy(int type, Any value) throws PolicyError
        {
            switch(type)
            {
                case 37:
                    // The Any must hold a short; otherwise extract_short throws, following the
                    // standard CORBA Any rules.
                    return new com.mivotro.vbroker.IIOP.BiDirPolicyImpl(value.extract_short());
                default:
                    // Any other policy type is refused with PolicyError.
                    throw new PolicyError();
            }
        }
    }
}
