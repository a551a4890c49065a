package com.mivotro.vbroker.rmi.CORBA;

import java.util.Stack;

/**
 * Keeps up to a number of FieldReaders for reuse, since one is needed for every value read.
 */
final class FieldReaderPool {

    private final int _size;
    private final Stack _free = new Stack();

    FieldReaderPool(int size) {
        _size = size;
    }

    /**
     * Pops under the lock. When the pool is empty, a new reader is made outside the lock.
     */
    FieldReader getFieldReader() {
        synchronized (_free) {
            if (!_free.empty()) {
                return (FieldReader) _free.pop();
            }
        }
        return new FieldReader();
    }

    void returnFieldReader(FieldReader reader) {
        // Reset happens before the reader can be handed out again. Once the pool holds _size
        // readers, extra ones are dropped.
        reader.reset();
        synchronized (_free) {
            if (_free.size() < _size) {
                _free.push(reader);
            }
        }
    }
}
