/*
 * Holds the stream chunk size that buffer managers use for new chunks, 4096 bytes unless changed,
 * and registers itself as owner of vbroker.orb.streamChunkSize.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.util.NumberUtil;

import org.omg.CORBA.INITIALIZE;

public class GiopBufferManager extends BufferManager {
  private int _streamChunkSize = 4096;

  GiopBufferManager(ORB orb) {
    super(orb);

    try {
      orb.getPropertyManager().registerOwner(this, "vbroker.orb.streamChunkSize",
          (short) 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Accepts only powers of two such as 8192; a value like 5000 raises INITIALIZE and keeps the
   * previous size.
   */
  public final void setStreamChunkSize(int size) {
    if (NumberUtil.isPowerOfTwo(size))
      _streamChunkSize = size;
    else
      throw new INITIALIZE("Property vbroker.orb.streamChunkSize must be a power of 2");
  }

  public final int defaultBufferSize() {
    return _streamChunkSize;
  }

  public final int getStreamChunkSize() {
    return _streamChunkSize;
  }
}
