/*
 * A client protocol adapter for HIOP. Its one addition to ClientProtocolAdapter is how a profile
 * is wrapped: the wrapper reduces an IIOP profile to the HTTP URL it maps to, and wrappers are
 * equal exactly when those URLs are equal.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.IIOP.ClientProtocolAdapter;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.orb.ORB;

public class HiopProtocolAdapter extends ClientProtocolAdapter {

    public HiopProtocolAdapter( ORB _orb, ProtocolConnection _pc, ServerConnectionManager _scm ) {
        super( _orb, _pc, _scm );
    }

    /**
     * The returned object's equals and hashCode depend only on the derived URL. Profiles that
     * differ in other ways but yield the same URL therefore produce equal wrappers.
     */
    protected Object profileWrapper(ProfileBodyValue profileBodyValue) {
        return new ProfileWrapper(profileBodyValue);
    }

    private static final class ProfileWrapper {
        final String _url;

        public ProfileWrapper(ProfileBodyValue profileBodyValue) {
            _url = makeURL( profileBodyValue );
        }

        public int hashCode() {
            return _url.hashCode();
        }

        public String toString() {
            return getClass().getName() + "[_url=" + _url + "]";
        }

        public boolean equals( Object obj ) {
            if ( obj == this ) {
                return true;
            }
            if ( obj instanceof ProfileWrapper ) {
                ProfileWrapper otherProfileWrapper = ( ProfileWrapper ) obj;
                return _url.equals( otherProfileWrapper._url );
            }
            return false;
        }

        private String makeURL( ProfileBodyValue profileBodyValue ) {

            //
            // take port and path from the HIOP component if the profile carries one
            //
            int port = profileBodyValue.port;
            String path = "";

            for ( int i = 0; i < profileBodyValue.components.length; i++ ) {
                // Only the first component carrying this tag is used; the loop stops there. A
                // component with this tag is assumed to be a HIOP ComponentValue, so the cast
                // throws otherwise.
                if ( profileBodyValue.components[i].tag() == 1447645952 ) {
                    ComponentValue componentValue = (ComponentValue) profileBodyValue.components[i];
                    if ( componentValue.port != 0 ) {
                        port = componentValue.port;
                    }
                    path = componentValue.path;
                    break;
                }
            }

            return "http://" + profileBodyValue.host + ":" + port + "/" + path;
        }
    }
}
