package com.mivotro.vbroker.orb;

/**
 * Process-wide BufferManagerInterface that forwards every call to the ORB's CDRBufferManager.
 */
final class BufferManagerProxy implements BufferManagerInterface {

    private static CDRBufferManager _delegate;

    // the singleton
    private static BufferManagerInterface _self;


    /**
     * Double-checked creation: only the first ORB passed in decides the delegate.
     */
    static BufferManagerInterface instance(ORB orb) {
	if (_self == null) {
	    synchronized(BufferManagerProxy.class) {
		if (_self == null) {
		    _self = new BufferManagerProxy(orb);
		}
	    }
	}
	return _self;
    }


    BufferManagerProxy(ORB orb) {
	// all chunks for BufferManagerProxy buffers are retrieved
	// from the CDRBufferManager.
	_delegate = orb.cdrBufferManager();
    }

    public int defaultBufferSize() {
	return _delegate.defaultBufferSize();
    }


    public CDRBufferChunk getChunk() {
	// always hand out clean chunks; the CDRBufferManager
	// does not provide any buffer caching
	return _delegate.getCleanChunk();
    }


    public CDRBufferChunk getChunk(byte[] array) {
	return _delegate.getChunk(array);
    }


    public void collect(CDRBufferChunk chunk) {
	_delegate.collect(chunk);
    }
}
