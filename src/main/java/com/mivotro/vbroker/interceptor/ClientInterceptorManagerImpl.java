package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorAdapter;
import com.mivotro.vbroker.InterceptorExt.ClientRequestInterceptorManagerExt;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.util.UnGuardedVector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;

/**
 * Hands out only the client request manager; every other manager type is refused.
 */
public class ClientInterceptorManagerImpl implements InterceptorManagerControl {

    public ClientInterceptorManagerImpl(ORB orb) {
        _orb = orb;
    } // constructor

    /**
     * Throws BAD_PARAM for any name other than "ClientRequest", and a null name throws
     * NullPointerException.
     */
    public InterceptorManager get_manager(String manager_type) {
        if (manager_type.equals("ClientRequest")) {
            return _clientManager;
        } else {
            throw new BAD_PARAM();
        }
    } // get_manager

    private ORB _orb;

    /**
     * A single manager per instance, so every caller of get_manager shares one interceptor list.
     */
    private ClientRequestManager _clientManager = new ClientRequestManager();

    // --------------------------------------------------------------------------
    // Manages the list of client request interceptors, both VBI and PI ones.
    // --------------------------------------------------------------------------
    class ClientRequestManager extends GenericManager
            implements ClientRequestInterceptorManagerExt {

        /**
         * Adds a new VBI ClientRequestInterceptor to the list of interceptors.
         */
        public void add(ClientRequestInterceptor p_interceptor) {
            super.add(p_interceptor);
        }

        /**
         * Removes a VBI ClientRequestInterceptor from the list of interceptors.
         */
        public void remove(ClientRequestInterceptor p_interceptor) {
            super.remove(p_interceptor);
        }

        /**
         * Adds a new PI ClientRequestInterceptor to the list of interceptors. Currently
         * doesn't support removal from the list.
         */
        public void addPI (org.omg.PortableInterceptor.ClientRequestInterceptor p_interceptor) {
            // The PI list is created lazily; pi_size treats a null list as empty.
            if (_pi == null)
                _pi = new UnGuardedVector();
            _pi.addElement(p_interceptor);
        }

        /**
         * Wraps the connector in a chain of adapters: PI interceptors first, then VBI ones.
         */
        public ProtocolConnector wrapProtocolConnector (org.omg.CORBA.Object p_obj, ProtocolConnector p_connector) {
        // If there are no interceptors attached, or if we're dealing with a local connector, return...
            if (pi_size() == 0 && (length() == 0 || p_connector.isLocal())) return p_connector;

        // If there are interceptors registered, create an array with compatible interceptors.
            ClientRequestInterceptorAdapter[] l_interceptors = new ClientRequestInterceptorAdapter[pi_size() + length()];
            // idx runs across both groups: PI adapters take slots 0 to pi_size()-1 and VBI
            // adapters fill the rest.
            int idx = 0;

            // With 2 PI and 3 VBI interceptors, slots 0 and 1 get PI adapters here and slots 2 to
            // 4 get VBI ones below.
            for (; pi_size() > 0 && idx < pi_size(); ++idx)
                l_interceptors[idx] = new ClientPIAdapterImpl(_orb, (org.omg.PortableInterceptor.ClientRequestInterceptor)_pi.elementAt(idx));

            if (length() > 0) {
                ClientRequestInterceptor[] l_4x_interceptors = new ClientRequestInterceptor[length()];
                // Snapshot of the VBI list taken now; interceptors added later only affect
                // connectors wrapped afterwards.
                copy(l_4x_interceptors);

                int i = 0;
                // Fills to the array end, so length() must not change between sizing the array and
                // copying the list.
                while (idx < l_interceptors.length)
                    l_interceptors[idx++] = new Client4xAdapterImpl(_orb, l_4x_interceptors[i++]);
            }

            return new ChainClientInterceptorAdapter(_orb, p_obj, l_interceptors, p_connector);
        }

        private UnGuardedVector _pi;

        /**
         * Null-safe size; addPI is the only place the list gets created.
         */
        private int pi_size() {
            if (_pi == null)
                return 0;
            return _pi.size();
        }

    } // ClientRequestManager

} // ClientInterceptorManagerImpl
