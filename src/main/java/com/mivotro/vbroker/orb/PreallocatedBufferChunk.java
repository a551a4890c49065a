package com.mivotro.vbroker.orb;

public final class PreallocatedBufferChunk extends CDRBufferChunk
{
    PreallocatedBufferChunk(byte[] chunk)
    {
        super();
        data = chunk;
        // The supplied array is taken as full: capacity and data end are both its length, e.g. 512
        // for a 512-byte array.
        this.CHUNK_SIZE = this.dataEndOffset = chunk.length;
    }

    final void destroy()
    {
        data = null;
    }

    // Reset so that it can be re-used again
    public final void reset(byte[] chunk)
    {
        data = chunk;
        super.reset();
    }

} // PreallocatedBufferChunk
