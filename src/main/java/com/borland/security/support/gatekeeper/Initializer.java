/*
 * Acts as an ORB initializer whose pre_init adds this class's ssl.properties resource to the ORB's
 * property manager and may default the SSL listener trustInClient flags from the peer
 * authentication mode. It then allocates a PICurrent slot, builds a Codec and creates a Manager
 * from them and the given Bidder. The Manager is registered as initial reference VBGatekeeperCSI,
 * and its policy factory under policy type 1447646099; post_init does nothing.
 */
package com.borland.security.support.gatekeeper;

import com.borland.security.csiv2.Bidder;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactory;
import org.omg.IOP.CodecFactoryPackage.UnknownEncoding;
import org.omg.IOP.Encoding;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;
import org.omg.PortableInterceptor.ORBInitializer;

/*
 * Initializes the Gatekeeper: loads the SSL properties, allocates a
 * PICurrent slot and registers the Gatekeeper manager and its policy factory.
 */
public class Initializer extends LocalObject implements ORBInitializer {

    private Bidder _csiBidder;

    public Initializer(Bidder bidder) {
        _csiBidder= bidder;
    }
    
    public void pre_init(ORBInitInfo localInfo) {
        ORB orb = (ORB) ((ORBInitInfoExt)localInfo).orb();
        PropertyManager properties = orb.getPropertyManager();
        properties.addProperties(getClass(), "ssl.properties");

        // Runs after ssl.properties is added, so values from that file are seen when the flags are
        // checked.
        handlePeerAuthenticationMode(properties);
        
        // This single slot is passed to the Manager, which shares it with its ServerRequest
        // interceptor and BidHelper and reads it back in getCurrentPeerInfo.
        int slot = localInfo.allocate_slot_id();

        CodecFactory codecFactory = localInfo.codec_factory();
        Codec codec = null;

        try {
            // Encoding with format 0 and version 1.2; an UnknownEncoding is rethrown as the
            // INITIALIZE system exception.
            codec = codecFactory.
                  create_codec(new Encoding((short)0, (byte)1, (byte)2));
        } catch (UnknownEncoding ueEx) {
            throw new INITIALIZE(ueEx.toString());
        }

        try {
            Manager gatekeeper = new Manager(orb, slot, codec, _csiBidder);

            localInfo.register_initial_reference("VBGatekeeperCSI", gatekeeper);

            localInfo.register_policy_factory(
                1447646099, 
                gatekeeper.getPolicyFactory()
            );
        } catch (InvalidName invalidName) {
            throw new INITIALIZE(invalidName.toString());
        }
    }

    public void post_init(ORBInitInfo localInfo) {
    }
    
    /*
     * If peerAuthenticationMode contains "require" or "trust", turns on
     * trustInClient for the SSL listeners unless it is already set.
     */
    private void handlePeerAuthenticationMode(PropertyManager properties) {
        // Example: the default require_and_trust, or any mode containing require or trust in any
        // letter case, sets pass. A mode such as none leaves both flags untouched.
        String mode= 
            properties.
                getString("vbroker.security.peerAuthenticationMode", "require_and_trust").
                    toLowerCase();
        boolean pass= 
            mode.indexOf("require") > -1 || 
                mode.indexOf("trust") > -1;

        String property;

        if (pass) {
            property= "vbroker.se.exterior.scm.ex-ssl.listener.trustInClient";
            // A throwing getBoolean is taken to mean the property is unset, and only then is it
            // added as true, so an existing false is kept.
            try { properties.getBoolean(property); }
            catch (Exception ignored) { properties.addProperty(property, true); }
            property= "vbroker.se.interior.scm.in-ssl.listener.trustInClient";
            try { properties.getBoolean(property); }
            catch (Exception ignored) { properties.addProperty(property, true); }
        }
    }
}
