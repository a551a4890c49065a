/*
 * Collects portable IOR interceptors registered through addPI and presents them as one
 * ChainIORInterceptor. That chain forwards each IOR-creation callback to the registered
 * interceptors in array order. The chain is built on the first getPIChain call that finds
 * interceptors and is then cached in _chain. The add and getChain pair does nothing, and getChain
 * returns null. establish_components and components_established set an opcode on the IORInfo and
 * call setState before fanning out, and the ORB given to the constructor is cast to the vendor ORB
 * class to reach its logger.
 */
package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.interceptor.GenericManager;

import org.omg.CORBA.ORB;

public class GlobalIORCreationInterceptorManager extends GenericManager implements IORCreationInterceptorManagerExt {
    /**
     * This must be a com.mivotro.vbroker.orb.ORB, because establish_components casts it to that
     * class whenever it logs.
     */
    private ORB _orb = null;
    private ChainIORInterceptor _chain = null;

    public GlobalIORCreationInterceptorManager(ORB orb) {
        super();
        _orb = orb;
    }

    /**
     * Ignores its argument. Only interceptors added through addPI reach the chain.
     */
    public void add(IORCreationInterceptor interceptor) {
    }

    public IORCreationInterceptor getChain() {
        return null;
    }

    // PI methods
    public void addPI(org.omg.PortableInterceptor.IORInterceptor interceptor) {
        super.add(interceptor);
    }

    /**
     * Returns null when nothing is registered. Otherwise the chain is built once, from the
     * interceptors present at that moment, and the same instance is returned on later calls.
     */
    public org.omg.PortableInterceptor.IORInterceptor getPIChain() {
        // if there are no interceptors registered, return null
        if (length() == 0)
            return null;

        // return the chain if available
        if (_chain != null)
            return _chain;

        // copy interceptors into an array
        org.omg.PortableInterceptor.IORInterceptor[] interceptors = 
            new org.omg.PortableInterceptor.IORInterceptor[length()];
        copy(interceptors);

        // The chain keeps this array, and its destroy() nulls each slot after destroying the
        // interceptor held there.
        _chain = new ChainIORInterceptor(interceptors);
        return _chain;
    }

    public class ChainIORInterceptor extends org.omg.CORBA.LocalObject
                               implements org.omg.PortableInterceptor.IORInterceptor_3_0 {
        private org.omg.PortableInterceptor.IORInterceptor[] _interceptors = null;

        ChainIORInterceptor(org.omg.PortableInterceptor.IORInterceptor[] interceptors) {
            _interceptors = interceptors;
        }

        public String name() {
            return "";
        }

        // destroy the registered interceptors and
        // clear the references to them
        public void destroy() {
            for (int i=0; i<_interceptors.length; i++) {
                _interceptors[i].destroy();
                _interceptors[i] = null;
            }
            _interceptors = null;
        }

        /**
         * The info must be an IORInfoImpl, or these casts throw ClassCastException before any
         * interceptor runs.
         */
        public void establish_components(org.omg.PortableInterceptor.IORInfo info) {
            // call establish_components on all the registered interceptors
            ((com.mivotro.vbroker.PortableInterceptor.IORInfoImpl)info).opcode = 10;
            ((com.mivotro.vbroker.PortableInterceptor.IORInfoImpl)info).setState();
 
            for (int i=0; i<_interceptors.length; i++) {
                try {
                    _interceptors[i].establish_components(info);
                } catch (org.omg.CORBA.BAD_INV_ORDER ex) {
                    if(((com.mivotro.vbroker.orb.ORB)_orb)._logger != null &&
                        ((com.mivotro.vbroker.orb.ORB)_orb)._logger.isLoggingAllowed(com.mivotro.vbroker.util.VBLogLevel.DEBUG))
                        ((com.mivotro.vbroker.orb.ORB)_orb)._logger.debug(null, ex);

                    // only this minor code is propagated; other
                    // BAD_INV_ORDER exceptions are logged and skipped
                    if (ex.minor == 1330446350)
                        throw ex;
                } catch (Exception ex) {
                    // Other exceptions are swallowed, and a stack trace is printed only when debug
                    // logging is allowed. A failing interceptor therefore does not keep the later
                    // ones from adding components.
                    if(((com.mivotro.vbroker.orb.ORB)_orb)._logger != null &&
                        ((com.mivotro.vbroker.orb.ORB)_orb)._logger.isLoggingAllowed(com.mivotro.vbroker.util.VBLogLevel.DEBUG))
                        ex.printStackTrace();
                }
            }
        }

        public void components_established(org.omg.PortableInterceptor.IORInfo info) {
            ((com.mivotro.vbroker.PortableInterceptor.IORInfoImpl)info).opcode = 11;
            ((com.mivotro.vbroker.PortableInterceptor.IORInfoImpl)info).setState();

            // Unlike establish_components, this loop catches nothing, so an exception stops
            // delivery to the interceptors after it. Interceptors that implement only the base
            // IORInterceptor are skipped.
            for (int i=0; i<_interceptors.length; i++) {
                if (_interceptors[i] instanceof org.omg.PortableInterceptor.IORInterceptor_3_0) 
                    ((org.omg.PortableInterceptor.IORInterceptor_3_0)_interceptors[i]).components_established(info);
            }
        }

        /**
         * There is no IORInfo on this path, so no opcode or state is set. The same
         * IORInterceptor_3_0 filter decides who is called.
         */
        public void adapter_manager_state_changed(int id, short state) {
            for (int i=0; i<_interceptors.length; i++) {
                if (_interceptors[i] instanceof org.omg.PortableInterceptor.IORInterceptor_3_0) 
                    ((org.omg.PortableInterceptor.IORInterceptor_3_0)_interceptors[i]).adapter_manager_state_changed(id, state);
            }
        }

        public void adapter_state_changed(org.omg.PortableInterceptor.ObjectReferenceTemplate[] templates,
                                          short state) {
            for (int i=0; i<_interceptors.length; i++) {
                if (_interceptors[i] instanceof org.omg.PortableInterceptor.IORInterceptor_3_0) 
                    ((org.omg.PortableInterceptor.IORInterceptor_3_0)_interceptors[i]).adapter_state_changed(templates, state);
            }
        }
    }
}
