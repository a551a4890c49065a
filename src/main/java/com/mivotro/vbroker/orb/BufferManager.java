/*
 * Pools returned buffer chunks for reuse and drops those left idle longer than a timeout. getChunk
 * pops the most recently returned chunk and resets it; if the pool is empty it allocates a chunk
 * of defaultBufferSize, which subclasses supply. collect(chunk) pushes a chunk back, stamped with
 * the last sweep time, and collect(long) sweeps the pool. The constructor registers this object
 * with the ORB's garbage collector and as an observer of the buffer cache timeout property.
 */
package com.mivotro.vbroker.orb;

import java.util.ArrayList;

import org.omg.CORBA.INTERNAL;

public class BufferManager implements GarbageCollector.Collectable,
					BufferManagerInterface {

    protected class Entry {
	CDRBufferChunk _buffer;
	long _timestamp;

	Entry(CDRBufferChunk buffer, long timestamp) {
	    _buffer = buffer;
	    _timestamp = timestamp;
	}
    }

    /**
     * Entries are appended and removed only at the end, so the pool behaves as a stack.
     */
    protected ArrayList _cachedBuffers = new ArrayList();
    /**
     * Held in milliseconds, while the setter and getter use seconds, so 30 is stored as 30000; a
     * value of 0 turns eviction off.
     */
    protected int _bufferCacheTimeout;
    protected long _lastCollectionTime;


    BufferManager(ORB orb) {
	orb.garbageCollector().addCollectable(this);
	orb.getPropertyManager().registerObserver(this,
		"vbroker.orb.bufferCacheTimeout");
	_lastCollectionTime = System.currentTimeMillis();
    }


    public int defaultBufferSize() {
	throw new INTERNAL();
    }


    public synchronized CDRBufferChunk getChunk() {
	CDRBufferChunk chunk = null;
	if (_cachedBuffers.size() > 0) {
	    synchronized (this) {
		int n = _cachedBuffers.size();
		if (n > 0) {
		    Entry entry = (Entry) _cachedBuffers.remove(n - 1);
		    entry._buffer.reset ();
		    chunk = entry._buffer;
		    return chunk;
		}
	    }
	}

	chunk = new CDRBufferChunk(defaultBufferSize());
	chunk._bufferManager = this;
	return chunk;
    }


    public final CDRBufferChunk getChunk(byte[] array) {
	PreallocatedBufferChunk chunk = new PreallocatedBufferChunk(array);
	return chunk;
    }


    public synchronized void collect(CDRBufferChunk chunk) {
	_cachedBuffers.add (new Entry(chunk, _lastCollectionTime));
    }


    public int getBufferCacheTimeout() {
	return _bufferCacheTimeout / 1000;
    }


    public void setBufferCacheTimeout(int bufferCacheTimeout) {
	_bufferCacheTimeout = bufferCacheTimeout * 1000;
    }


    public void collect(long currentTime) {
	if (_bufferCacheTimeout == 0 || _cachedBuffers.size() == 0)
	    return;

	synchronized (this) {
	    ArrayList oldCachedBuffers = _cachedBuffers;
	    _cachedBuffers = new ArrayList();
	    for (int i=0, n=oldCachedBuffers.size(); i<n; ++i) {
		Entry entry = (Entry) oldCachedBuffers.get(i);
		// Keeps entries stamped after the previous sweep minus the timeout: with a 5000 ms timeout
		// and the previous sweep at 10000, an entry stamped 6000 stays and one stamped 4000 is
		// dropped.
		if (entry._timestamp > _lastCollectionTime - _bufferCacheTimeout)
		    _cachedBuffers.add (entry);
	    }
	    _lastCollectionTime = currentTime;
	}
    }
}
