/*
 * ORB initializer that adds native messaging to an ORB during pre_init. It registers a
 * CurrentFactoryImpl under the initial reference name "NativeMessagingCurrent", builds a CDR
 * Codec, and passes both with the ORB to a RequestAgentExCRI client request interceptor. A failure
 * to build the codec or register the reference is raised as INITIALIZE, while a duplicate
 * interceptor name is only printed; post_init does nothing.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.MessageBroker.CurrentFactory;
import com.borland.vbroker.MessageBroker.CurrentFactoryImpl;
import com.borland.vbroker.MessageBroker.RequestAgentExCRI;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactoryPackage.UnknownEncoding;
import org.omg.IOP.Encoding;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;

public class Init extends LocalObject implements ORBInitializer {

    public void pre_init(ORBInitInfo info) {

        // The cast requires the vendor's ORBInitInfoExt; a plain ORBInitInfo raises
        // ClassCastException.
        ORB orb = ((ORBInitInfoExt) info).orb();

        // Register the initial reference before installing the interceptor
        CurrentFactory cf = register_current_factory(orb, info);
        Codec c = get_codec(info);

        try {
            info.add_client_request_interceptor(new RequestAgentExCRI(orb, cf, c));
        } catch (DuplicateName d) {
            d.printStackTrace();
        }
    }

    public void post_init(ORBInitInfo info) {
        // No post-processing necessary
    }

    private Codec get_codec(ORBInitInfo info) {
        try {
            // CDR encapsulation, GIOP 1.2
            return info.codec_factory().create_codec(
                    new Encoding(
                            (short) 0,
                            (byte) 1,
                            (byte) 2
                    )
            );
        } catch (UnknownEncoding ex) {
            // pre_init declares no checked exceptions, so the checked UnknownEncoding is rethrown
            // as the INITIALIZE system exception.
            throw new INITIALIZE("Could not get Codec: " + ex.toString());
        }
    }

    private CurrentFactory register_current_factory(ORB orb, ORBInitInfo info) {
        try {
            CurrentFactoryImpl cf = new CurrentFactoryImpl();
            // Any exception from registration, such as a name already in use, is wrapped as
            // INITIALIZE with the cause's text.
            info.register_initial_reference("NativeMessagingCurrent", cf);
            return cf;
        } catch (Exception ex) {
            throw new INITIALIZE("Could not register NativeMessagingCurrent: " + ex.toString());
        }
    }

}
