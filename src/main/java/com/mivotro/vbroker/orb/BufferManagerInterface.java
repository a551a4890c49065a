package com.mivotro.vbroker.orb;

/**
 * Hands out and takes back the buffer chunks that the CDR streams write into.
 */
public interface BufferManagerInterface {
    int defaultBufferSize();

    CDRBufferChunk getChunk();

    CDRBufferChunk getChunk(byte[] array);

    /**
     * Takes back a chunk that came from getChunk; the caller must stop writing into it afterwards.
     */
    void collect(CDRBufferChunk chunk);
}
