/*
 * Collects IOR creation interceptors and exposes them as one interceptor that calls each in the
 * order of the array copied from the list. getChain snapshots the list into a new chain on each
 * call and keeps only the latest one in _interceptor, so interceptors added later do not reach a
 * chain already handed out. destroy empties the list and frees that latest chain.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptorManager;

import org.omg.PortableServer.POA;

/**
 * This class manages IORCreationInterceptor.
 * <p>
 */
public class IORInterceptorManager extends GenericManager
    implements IORCreationInterceptorManager {

    public void add(IORCreationInterceptor p_interceptor) {

        super.add(p_interceptor);

    } // add


    /**
     * Returns null when nothing is registered, so callers must handle the absence of a chain.
     */
    public IORCreationInterceptor getChain() {

        if (length() == 0)
            return null;

        IORCreationInterceptor [] l_interceptors = new IORCreationInterceptor[length()];
        copy(l_interceptors);

        _interceptor = new ChainIORInterceptor(l_interceptors);
        return _interceptor;

    } // getChain


    public void destroy() {

        removeAll();

        if (_interceptor != null) {
            _interceptor.free();
            _interceptor = null;
        }

    } // destroy

    class ChainIORInterceptor implements IORCreationInterceptor {

        ChainIORInterceptor(IORCreationInterceptor [] p_interceptors)  {

            _interceptors = p_interceptors;

        } // constructor

        public void create(POA p_poa, IORValueHolder p_ior_value) {

            for (int i=0; i<_interceptors.length; i++) {
                _interceptors[i].create(p_poa, p_ior_value);
            }

        } // create

        /**
         * Drops every slot so the chain no longer references the interceptors, and clears the
         * outer manager's _interceptor field as well.
         */
        public void free() {

            for (int i=0; i<_interceptors.length; i++) {
                _interceptors[i] = null;
            }
            _interceptor = null;

        } // free

        private IORCreationInterceptor [] _interceptors;

    } // ChainIORInterceptor

    // State

    private ChainIORInterceptor _interceptor;

    
}
