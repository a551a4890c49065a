package com.mivotro.vbroker.gatekeeper;

import java.util.Hashtable;

/**
 * The cache of forward records by MapEntryKey; it counts its lookups so that the gatekeeper can
 * log its hit rate.
 */
class RecordMap extends Hashtable
{
    private long _lookups;
    private long _hits;

    /**
     * Every get counts as a lookup and every non-null result as a hit. Other Hashtable reads, such
     * as containsKey, leave the rate unchanged.
     */
    public synchronized Object get(Object key)
    {
        Object value = super.get(key);
        _lookups++;
        if (value != null)
            _hits++;
        return value;
    }

    /** the share of lookups that found a record, 0 before the first */
    synchronized float rate()
    {
        // For example, 3 hits in 4 lookups give 0.75. The zero check avoids 0/0, which would give
        // NaN.
        return _lookups == 0 ? 0.0f : (float) _hits / _lookups;
    }
}
