package com.mivotro.vbroker.orb;

/**
 * The chain of buffer chunks of one message, shared by the streams that read it (refCount).
 */
public class GiopBufferList {
    /**
     * tail lets a chunk be appended without walking the chain from head.
     */
    public CDRBufferChunk head;
    public CDRBufferChunk tail;
    public int refCount;
}
