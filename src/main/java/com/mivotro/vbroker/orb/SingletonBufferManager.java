package com.mivotro.vbroker.orb;

/**
 * The buffers of streams made without a full ORB (the singleton ORB's): a new 256-byte chunk
 * each time, nothing cached.
 */
final class SingletonBufferManager implements BufferManagerInterface {
    /**
     * One stateless instance serves every caller.
     */
    private static final SingletonBufferManager _instance = new SingletonBufferManager();

    static BufferManagerInterface instance() {
        return _instance;
    }

    public int defaultBufferSize() {
        return 256;
    }

    public CDRBufferChunk getChunk() {
        CDRBufferChunk chunk = new CDRBufferChunk(defaultBufferSize());
        // The chunk points back here so that it can be returned to collect.
        chunk._bufferManager = this;
        return chunk;
    }

    public CDRBufferChunk getChunk(byte[] array) {
        return new PreallocatedBufferChunk(array);
    }

    /**
     * Nothing is pooled; a returned chunk is left to the garbage collector.
     */
    public void collect(CDRBufferChunk chunk) {
    }
}
