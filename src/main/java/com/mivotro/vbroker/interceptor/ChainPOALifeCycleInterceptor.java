/*
 * Combines POA life-cycle interceptors into one, calling each in array order when a POA is created
 * or destroyed. Creation keeps a per-thread list of (full POA name, interceptor) pairs that are in
 * progress. When an interceptor's create leads back into create for the same POA on the same
 * thread, that interceptor is not called again. The pairs added by a call are removed when that
 * call finishes.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.poa.POAImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

public class ChainPOALifeCycleInterceptor
        implements POALifeCycleInterceptor {

    /**
     * Per-thread list of Entry pairs whose create is running; it is reset to null once empty.
     */
    private ThreadLocal _current = new ThreadLocal();
    private POALifeCycleInterceptor[] _interceptors;

    ChainPOALifeCycleInterceptor(POALifeCycleInterceptor[] i) {
        this._interceptors = i;
    }

    protected void update(POALifeCycleInterceptor[] i) {
        this._interceptors = i;
    }

    protected int length() {
        return _interceptors.length;
    }

    public void create(POA poa, PolicyListHolder holder, IORValueHolder ior, InterceptorManagerControl control)
        throws InvalidPolicy {

        if (_current.get() == null) {
            _current.set(new ArrayList());
        }

        ArrayList as = (ArrayList) _current.get();
        ArrayList newInterceptors = new ArrayList();
        String poaName = ((POAImpl) poa).the_full_name();

        try {
            for (int i = 0; i < _interceptors.length; i++) {
                Entry entry = new Entry(poaName, _interceptors[i]);
                // Example: A.create for POA "/x" triggers create for "/x" again on this thread;
                // the nested call finds (/x, A) and skips A, but still calls the interceptors not
                // yet in progress.
                if (!as.contains(entry)) {
                    as.add(entry);
                    newInterceptors.add(entry);
                    _interceptors[i].create(poa, holder, ior, control);
                }
            }
        } finally {
            // Runs even when an interceptor throws, and removes only this call's own entries, so
            // outer calls keep theirs.
            Collections.reverse(newInterceptors);
            for (Iterator iter = newInterceptors.iterator(); iter.hasNext(); ) {
                as.remove(as.indexOf(iter.next()));
            }
            if (as.isEmpty()) {
                _current.set(null);
            }
        }
    }

    public void destroy(POA poa) {
        for (int i = 0; i < _interceptors.length; i++) {
            try {
                _interceptors[i].destroy(poa);
            } catch (RuntimeException e) {
                //ignore exceptions in the chain
            }
        }
    }

    class Entry {

        private String _poa_name;
        private POALifeCycleInterceptor _interc;

        Entry(String poa_name, POALifeCycleInterceptor interc) {
            this._poa_name = poa_name;
            this._interc = interc;
        }

        /**
         * Two entries match on full POA name and on interceptor identity, which is what contains
         * and indexOf rely on.
         */
        public boolean equals(Object o) {
            if (o instanceof Entry) {
                Entry e = (Entry) o;
                if (_poa_name.equals(e._poa_name) &&
                        _interc == e._interc) {
                    return true;
                }
            }
            return false;
        }
    }
}
