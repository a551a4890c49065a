/*
 * Recycles CDR buffer chunks through the inherited _cachedBuffers list. getChunk hands out the
 * most recently collected chunk after resetting it, or allocates a new one of defaultBufferSize
 * bytes, and collect puts returned chunks back on the list. Both methods synchronize on the
 * manager, and collect notifies threads waiting on the list.
 */
package com.mivotro.vbroker.orb;

public class FragmentGiopBufferManager extends GiopBufferManager {

  /**
   * Cap on cached entries; once the list holds more than 20000, returned chunks are destroyed
   * instead of kept.
   */
  private long MAX_BUFFER_SIZE = 20000;

  public FragmentGiopBufferManager(ORB orb) {
    super(orb);
  }

  public synchronized CDRBufferChunk getChunk() {
    if (_cachedBuffers.size() > 0) {
      synchronized (this) {
        if (_cachedBuffers.size() > 0) {
          int size = _cachedBuffers.size();
          // Takes from the end, so the last chunk collected is the first reused.
          Entry entry = (Entry) _cachedBuffers.remove(size - 1);
          entry._buffer.reset();
          return entry._buffer;
        }
      }
    }
    if (_cachedBuffers.size() <= MAX_BUFFER_SIZE) {
      CDRBufferChunk newChunk = new CDRBufferChunk(defaultBufferSize());
      newChunk._bufferManager = this;
      return newChunk;
    } else {
      synchronized (_cachedBuffers) {
        try {
          _cachedBuffers.wait();
        } catch (InterruptedException e) {
        }
        int size = _cachedBuffers.size();
        Entry entry = (Entry) _cachedBuffers.remove(size - 1);
        entry._buffer.reset();
        return entry._buffer;
      }
    }
  }


  public synchronized void collect(CDRBufferChunk buf) {
    if (_cachedBuffers.size() > MAX_BUFFER_SIZE) {

      buf.destroy();
    } else {
      // Each entry stores _lastCollectionTime together with the chunk.
      _cachedBuffers.add(new BufferManager.Entry(buf, _lastCollectionTime));
      synchronized (_cachedBuffers) {
        _cachedBuffers.notifyAll();
      }
    }
  }
}
