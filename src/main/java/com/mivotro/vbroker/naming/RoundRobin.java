/*
 * Picks one object from a cluster in round-robin order, as a Criterion. The cluster's bindings are
 * listed into _list and cached until cluster_changed marks them for reloading, or reloaded on
 * every selection when BaseFactory.enabledSlave is set and the ClusterCache is not in use. Each
 * selection walks the cached bindings from _current_value, skips those the ClusterImpl servant
 * reports as stale, and returns the first one the cluster resolves, throwing Empty if none does.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.Criterion;
import com.mivotro.vbroker.CosNamingExt.Empty;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Random;

import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;

public class RoundRobin implements Criterion
{
    /**
     * These are the count of cached bindings and the index the next selection starts from;
     * _initialised resets both.
     */
    protected int                   _size;
    protected int                   _current_value;
    protected Cluster               _ct;
    /**
     * This flag is true after construction and after cluster_changed, so the next select reloads
     * the binding list.
     */
    protected boolean               _firstTime;
    protected BindingListHolder     _list = new BindingListHolder();
    protected BindingIteratorHolder _iter = new BindingIteratorHolder();
    protected final static Random random = new Random();


    public
    RoundRobin(Cluster    ct)
    {
        this._ct = ct;
        this._size = 0;
        this._current_value = 0;
        this._firstTime = true;
    }//RoundRobin

    public org.omg.CORBA.Object
    select() throws Empty
    {
    // The public entry always passes false as refresh to the stale check.
    return select(false);
    }//select

    protected synchronized org.omg.CORBA.Object
    select(boolean refresh) throws Empty
    {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "SmartRoundRobin.select: Entering ");
        if( ClusterCache.instance().inUse() ) {
            if ( this._firstTime ) this._initialised();
        } else {
            if ( BaseFactory.enabledSlave || this._firstTime ) this._initialised();
        }
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        {
            LOG._logger.debug("SmartRoundRobin.select: size = " + this._size );
            LOG._logger.debug("SmartRoundRobin.select: current_value = " + this._current_value );
        }
        // An empty cluster fails here, before any modulo by _size; with enabledSlave the start
        // index is then random, for example with _size 4 and nextInt 10, (10 + 1) % 4 gives 3.
        if ( this._size == 0 ) throw new Empty();
        /* Use new _current_value if enabledSlave. */
        if ( BaseFactory.enabledSlave )
            /* Limit the generated value within the index of
               _list.value[] which starts from 0. */
            this._current_value =
                ((Math.abs(random.nextInt()) + 1) %
                this._size);

        Binding binding;
        org.omg.CORBA.Object objref = null;

        int i;
        // i counts attempts, one per binding at most: with _size 3 and a start of 2, the order is
        // 2, 0, 1, and _current_value is left just past the last binding tried, where the next
        // call starts.
        for ( i=0; i<this._size; i++) {
            binding = this._list.value[this._current_value];
            this._current_value = (this._current_value + 1) % this._size;

            ClusterImpl ci = null;
            try {
                ci = (ClusterImpl) BaseFactory._cluster_POA.reference_to_servant(this._ct);
            }catch(Exception e) {
                if( LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) )
                    LOG._logger.debug("Exception", e);
            }

            if ( !ci.isStaleRef(binding.binding_name[0], refresh) ) {
                try{
                    objref = this._ct.resolve(binding.binding_name[0]);
                    break;
                }catch(Exception e) {
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                        LOG._logger.debug("SmartRoundRobin.select: cluster failed to resolve " +
                            binding.binding_name[0].id + e.toString());
                }
            }
        } // for loop skips binding names that are stale

        // i reaches _size only when the loop ends without a break, that is when every binding was
        // stale or failed to resolve.
        if(i>= _size) {
            throw new Empty("All objects are invalid!");
        }

        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "SmartRoundRobin.select: Leaving ");
        return objref;
    }//select

    public void
    cluster_changed()
    {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "RoundRobin.cluster_changed: Entering ");
        this._firstTime = true;
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "RoundRobin.cluster_changed: Leaving");
    }//cluster_changed

    protected void
    _initialised()
    {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "RoundRobin._initialised: Entering ");
        this._size = 0;
        this._current_value = 0;
        // Up to 1000000 bindings are requested into _list; the iterator holder is not read here,
        // so _size counts only what _list holds.
        this._ct.list(1000000, this._list, this._iter);
        this._size = this._list.value.length;
        this._firstTime = false;
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
            LOG._logger.info(null, "RoundRobin._initialised: Leaving ");
    }//_initialised


}//RoundRobin
