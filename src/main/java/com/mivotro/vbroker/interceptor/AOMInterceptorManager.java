/*
 * Groups registered active-object life-cycle interceptors and exposes them as one interceptor
 * whose create and destroy calls go to each of them in array order. Registration goes through the
 * generic manager base class. getChain builds the combined interceptor, and destroy clears the
 * registrations and releases that chain.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.PortableServerExt.ActiveObjectLifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.ActiveObjectLifeCycleInterceptorManager;

import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public class AOMInterceptorManager extends GenericManager implements ActiveObjectLifeCycleInterceptorManager {

    /**
     * Holds the chain returned by the latest getChain call so destroy can free it; each getChain
     * call replaces it.
     */
    private ChainAOMInterceptor _interceptor;

    public AOMInterceptorManager() {
        super();
    }

    public void add(ActiveObjectLifeCycleInterceptor i) {
        super.add(i);
    }

    /**
     * Returns null when nothing is registered; otherwise fills an array of length() entries
     * through copy and wraps it in a new chain.
     */
    public ActiveObjectLifeCycleInterceptor getChain() {
        if (length() == 0) {
            return null;
        }

        ActiveObjectLifeCycleInterceptor[] list = new ActiveObjectLifeCycleInterceptor[length()];
        copy(list);
        _interceptor = new ChainAOMInterceptor(list);
        return _interceptor;
    }

    public void destroy() {
        super.removeAll();
        if (_interceptor != null) {
            _interceptor.free();
            _interceptor = null;
        }
    }

    class ChainAOMInterceptor implements ActiveObjectLifeCycleInterceptor {
        private ActiveObjectLifeCycleInterceptor[] _interceptors;

        ChainAOMInterceptor(ActiveObjectLifeCycleInterceptor[] i) {
            this._interceptors = i;
        }

        public void create(byte[] oid, Servant servant, POA poa) {
            for (int i = 0; i < this._interceptors.length; i++) {
                this._interceptors[i].create(oid, servant, poa);
            }
        }

        /**
         * Unlike create, each call here is wrapped, so one failing interceptor does not stop the
         * rest from being told.
         */
        public void destroy(byte[] oid, Servant servant, POA poa) {
            for (int i = 0; i < this._interceptors.length; i++) {
                try {
                    this._interceptors[i].destroy(oid, servant, poa);
                } catch (Exception e) {
                    //ignore exceptions in the chain
                }
            }
        }

        public void free() {
            for (int i = 0; i < _interceptors.length; i++) {
                _interceptors[i] = null;
            }
            _interceptors = null;
        }
    }
}
