/*
 * Buffer manager without caching: getChunk always allocates a fresh 256-byte chunk owned by this
 * manager, and collect(chunk) does nothing, so the inherited pool stays empty.
 */
package com.mivotro.vbroker.orb;

public class CDRBufferManager extends BufferManager {

    private final static byte[] zeros = new byte[256];

    CDRBufferManager(ORB orb) {
	super(orb);
    }

    public final int defaultBufferSize() {
	return 256;
    }

    public final CDRBufferChunk getChunk() {
	return getCleanChunk();
    }


    public final CDRBufferChunk getCleanChunk() {
	CDRBufferChunk chunk = new CDRBufferChunk(defaultBufferSize());
	chunk._bufferManager = this;
	return chunk;
    }


    public final void collect(CDRBufferChunk chunk) {
    }
}
