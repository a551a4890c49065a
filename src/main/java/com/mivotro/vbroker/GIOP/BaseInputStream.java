package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.GiopBufferList;
import com.mivotro.vbroker.orb.RequestInputStream;
import com.mivotro.vbroker.orb.StreamConfig;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.TIMEOUT;

public class BaseInputStream extends CDRInputStream
    implements RequestInputStream 
{
    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage _message;
    protected ProtocolAdapter _adapter;

    public BaseInputStream(ORB orb) {
	super(orb);
    }

    public BaseInputStream(ORB orb, byte[] buf) {
	super(orb, buf);
    }

    protected BaseInputStream(ORB orb, GiopBufferList inputList, int length, boolean release,
			  short version, StreamConfig config) {
	super(orb, inputList, length, release, version, config);
    }

    public ProtocolAdapter adapter() {
	return _adapter;
    }

    public void adapter(ProtocolAdapter adapter) {
	_adapter = adapter;
    }

    public com.mivotro.vbroker.ProtocolEngine.RequestMessage message() {
	return _message;
    }

    public void message(com.mivotro.vbroker.ProtocolEngine.RequestMessage message) {
	_message = message;
    }

    public void readFromConnection(Connection connection, int headerSize, int messageSize) {
	// No timeout...
	readFromConnection(connection, headerSize, messageSize, 0);
    }

    public void length(int len) {
	_length = len;
    }

    /**
     * Reads messageSize body bytes into the chunk list, starting just after a header of headerSize
     * bytes already in the current chunk. The read offset is restored at the end, so parsing
     * resumes where it was.
     */
    public void readFromConnection(Connection connection, int headerSize, int messageSize, long timeout) {
	int offset = offset();

	// The body read starts at headerSize within the current chunk, so the header must fit in one
	// chunk.
	if (headerSize > _current.CHUNK_SIZE)
	    throw new INTERNAL();

        // set offsetInChunk to after header
       _offsetInChunk = headerSize;
       // set amount of data read in
        _current.dataEndOffset = _current.CHUNK_SIZE;

	int remainingToRead = messageSize;
	while (remainingToRead > 0) {
	    // If we're at the end of a chunk, read in next one
	    if (_offsetInChunk == _current.dataEndOffset) {
		// A chunk is taken from the buffer manager only when none is linked yet, and it becomes
		// the list tail.
		if (_current.next == null) {
		    try {
			_list.tail = _current.next =
			    _bufferManager.getChunk();
		    }
		    catch (NO_RESOURCES ex) {
			ResourceException re = new ResourceException(ex);
			// Need to put all retrieved chunks back in the queue.
			// From head upto current
			re.recovery.performCleanUp((com.mivotro.vbroker.orb.ORB)_orb, connection, _list.head.data, remainingToRead);
			throw re;
		    }
		}
		_lengthToCurrent += _current.dataEndOffset;
		_current = _current.next;
		_offsetInChunk = 0;
	    }

	    // Read in the smaller of either the remaining data or the remaining chunk size
	    int amountToRead = _current.dataEndOffset - _offsetInChunk;
	    // With a 1024-byte chunk, a 12-byte header and a 2000-byte body, the first read is 1012
	    // bytes and the other 988 go to later chunks.
	    if (remainingToRead < amountToRead)
		amountToRead = remainingToRead;

	    try {
		connection.read(true, true, _current.data, _offsetInChunk, amountToRead, timeout);
	    } 
	    catch (TIMEOUT tm) {
		throw tm;
	    }

	    remainingToRead -= amountToRead;
	    _offsetInChunk += amountToRead;
	}

	// After last chunk is read, mark buffer to indicate amount in buffer
	_current.dataEndOffset = _offsetInChunk;
	_length += messageSize;

	// Undoes the offset changes made while filling chunks.
	offset(offset);
    }
}
