package com.mivotro.vbroker.rmi.CORBA;

import java.util.Stack;

/**
 * Keeps up to a number of FieldWriters for reuse, since one is needed for every value written.
 */
final class FieldWriterPool {

    private final int _size;
    private final Stack _free = new Stack();

    FieldWriterPool(int size) {
        _size = size;
    }

    FieldWriter getFieldWriter() {
        synchronized (_free) {
            if (!_free.empty()) {
                return (FieldWriter) _free.pop();
            }
        }
        // When the pool is empty a new writer is made outside the lock, so callers never wait on
        // each other for one.
        return new FieldWriter();
    }

    void returnFieldWriter(FieldWriter writer) {
        writer.release();
        synchronized (_free) {
            // At most _size writers are kept; a writer returned to a full pool is left for the
            // garbage collector.
            if (_free.size() < _size) {
                _free.push(writer);
            }
        }
    }
}
