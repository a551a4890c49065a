/*
 * Reads CDR data that arrives as a sequence of buffer chunks, one per fragment, handed in through
 * the shared _queue. Every primitive and array read first calls prepareToRead, which aligns the
 * offset and, when the aligned position lies past the buffered data, blocks in readMessage until
 * the next chunk is queued, then retires the old one. Array reads are split into runs that fit the
 * buffered bytes. While a mark is set, retired chunks are kept in _markQueue instead of going back
 * to the buffer manager, so reset can push them back onto the queue and replay them.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.orb.BufferManagerInterface;
import com.mivotro.vbroker.orb.CDRBufferChunk;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.orb.Constants;
import com.mivotro.vbroker.orb.GiopBufferList;
import com.mivotro.vbroker.orb.StreamConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FragmentCDRInputStream extends BaseInputStream
{
    // Incoming chunks (reads block on _queue if empty).
    public List _queue;
    /**
     * Chunks retired since mark was called, oldest first; reset puts them back in front of the
     * current chunk.
     */
    private List _markQueue = null;
    /**
     * Value of _absoluteOffset when mark was called, restored by reset.
     */
    private int _mark_absolute_offset;

    public FragmentCDRInputStream(ORB orb) {
	super(orb);
    }

    public FragmentCDRInputStream(ORB orb, byte[] buf) {
	super(orb, buf);
    }

    protected FragmentCDRInputStream(ORB orb, GiopBufferList inputList, int length, boolean release,
		    short version, StreamConfig config) {
	super(orb, inputList, length, release, version, config);
    }

    public boolean isFragmentCDRInputStream() {
	return true;
    }

    /**
     * Returns the GIOP buffer manager of the ORB held in _orb.
     */
    protected BufferManagerInterface getBufferManager(ORB orb) {
	return ((com.mivotro.vbroker.orb.ORB)_orb).giopBufferManager();
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //// MARK() and RESET()
    ///////////////////////////////////////////////////////////////////////////////////
    public void mark(int readLimit) {
	// The list is created on the first mark and reused afterwards.
	if(_markQueue == null) {
	    _markQueue = new ArrayList();
	}
	markSet = true;
	mark_offset = _offsetInChunk;
	_mark_absolute_offset = _absoluteOffset;
	// Drops chunks kept for any earlier mark, since only chunks retired after this point need
	// replaying.
	_markQueue.clear();
    } 
 
    public void reset() throws IOException {
	// Calling reset without a preceding mark fails with an IOException.
	if(markSet == false) {
	    throw new IOException("no mark set!");
	} else {
	    Object obj = null;
	    // When no chunk was retired since the mark, the current chunk still holds the marked
	    // position and only the offsets are restored.
	    if(!_markQueue.isEmpty()) {
		CDRBufferChunk first;
		synchronized(_queue) {
		    // Example: chunks A then B were retired and C is current, queue holds Q. A becomes
		    // current, C is put at the front and B before it, giving B, C, Q, so the bytes are
		    // read again in their original order.
		    first = (CDRBufferChunk)_markQueue.remove(0);
		    _queue.add(0,_current);
		    _queue.addAll(0,_markQueue);
		}
		_markQueue.clear();
		_current = first;
		_list.head = _list.tail = _current;
	    }
	    // reset the offsets
	    _offsetInChunk = mark_offset;
	    _absoluteOffset = _mark_absolute_offset;
	    // Resetting the known alignment to 1 makes the next read recompute padding from the
	    // restored offset.
	    _currentAlign = 1;
	    // A mark serves one reset; further reset calls throw until mark is called again.
	    markSet = false;
        }
    }

    /**
     * Waits on the _queue monitor while it is empty, so whoever adds chunks must notify on it;
     * then retires _current and makes the dequeued chunk the only one in the list.
     */
    private void readMessage() {
	Object obj = null;
	CDRBufferChunk first;
	synchronized (_queue) {
	    while (_queue.isEmpty()) {
		try {_queue.wait();} catch (InterruptedException ie) {}
	    }
	    first = (CDRBufferChunk)_queue.remove(0);
	}
	// Counts the retired chunk's data bytes so absoluteOffset keeps measuring from the start of
	// the message.
	_absoluteOffset += _current.dataEndOffset - _current.dataStartOffset;
	if (_currentChunk != null)
	    _currentChunk._endOffset -= _current.dataEndOffset - _current.dataStartOffset;
	// Under a mark the retired chunk is kept for replay; otherwise it is handed back to the buffer
	// manager.
	if(markSet) {
	    _markQueue.add(_current);	    
	} else {
	    _bufferManager.collect(_current);
	}
	_current = first;
	// Head and tail both point at the new chunk, so the list holds only it.
	_list.head = _list.tail = _current;

	_offsetInChunk = _current.dataStartOffset;
	// _length becomes the new chunk's data size, e.g. start 16 and end 116 give 100.
	_length = _current.dataEndOffset - _current.dataStartOffset;
    }

    /**
     * Returns false when the aligned position lies past the current chunk and no next chunk is
     * linked, so the caller must fetch one. Padding is added only when alignment exceeds
     * _currentAlign.
     */
    private boolean computeOffsetByAlignment(int alignment) {
	int offset = _offsetInChunk;
	if (alignment > _currentAlign) {
	    if (_noBackCompatPadding) {
		// The mask form assumes alignment is a power of two; e.g. offset 5, alignment 4: 5 & 3 =
		// 1, so the offset moves to 8.
		int padding = (offset & (alignment - 1));
		if (padding > 0)
		    offset += (alignment - padding);
	    } else {
		// Padding is taken relative to _alignOffset plus offset; e.g. _alignOffset 2, offset 5,
		// alignment 4: 7 % 4 = 3, so the offset moves to 6.
		int padding = ((_alignOffset + offset) % alignment);
		if (padding > 0)
		    offset += (alignment - padding);
	    }
	}
	if (offset >= _current.dataEndOffset) {
	    // We want offset but it is not in this message, have to read
	    // in next as needed.
	    if (_current.next == null)
		return false;
	    
	    // Makes the offset relative to the next linked chunk, which becomes current with reading
	    // at its data start.
	    offset -= (_current.dataEndOffset - _current.dataStartOffset);
	    _lengthToCurrent += _current.dataEndOffset - _current.dataStartOffset;
	    _current = _current.next;
	    _offsetInChunk = _current.dataStartOffset;
	}
	return true;
    }

    /**
     * numberOfBytes doubles as the alignment, as CDR aligns each primitive to its own size. If the
     * alignment cannot be met in the linked chunks, or there is no current chunk, the next
     * fragment is taken from the queue.
     */
    private void prepareToRead(int numberOfBytes) {
	// Take care of read() need for new _current
	// Since alignment does not go across chunks, no recursion
	boolean alignOffsetPass = computeOffsetByAlignment(numberOfBytes);
	if((_current != null) && (alignOffsetPass == true)) {
	}
	else {
	    // asume a CDRBufferChunk is in queue
	    readMessage();
	}
    }
    
    /**
     * Counts whole elements of the given size available from the read position through the end of
     * all linked chunks; e.g. 10 bytes left with 4-byte elements gives 2, the 2 extra bytes
     * waiting for the next pass.
     */
    public int noOfArrayElementsToRead(int bytesTypeLength) {
	int sum = _current.dataEndOffset - _offsetInChunk;
	CDRBufferChunk tmpChunk = _current;
	while(tmpChunk.next != null) {
	    tmpChunk = tmpChunk.next;
	    sum += (tmpChunk.dataEndOffset - tmpChunk.dataStartOffset);		
	}
	int overflow = sum % bytesTypeLength;
	sum -= overflow;
	return (sum/bytesTypeLength);   
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //// read() methods
    ///////////////////////////////////////////////////////////////////////////////////
    public int read_long() {
	// Aligns and, if needed, fetches the next fragment before the base class reads the four bytes.
	prepareToRead(4);
	return super.read_long();
    }

    public int read_long_chunk() {
	prepareToRead(4);
	return super.read_long(false);
    }

    public double read_double() {
	prepareToRead(8);
	return super.read_double();
    }

    public float read_float() {
	prepareToRead(4);
	return super.read_float();
    }

    public long read_ulonglong() {
	prepareToRead(8);
	return super.read_ulonglong();
    }

    public long read_longlong() {
	prepareToRead(8);
	return super.read_longlong();
    }
  
    public int read_ulong() {
	prepareToRead(4);
	return super.read_ulong();
    }

    public short read_ushort() {
	prepareToRead(2);
	return super.read_ushort();
    }

    public short read_short() {
	prepareToRead(2);
	return super.read_short();
    }

    public byte read_octet() {
	prepareToRead(1);
	return super.read_octet();
    }

    public String read_wstring() {
	prepareToRead(2);
	return super.read_wstring();
    }
   
    public char read_wchar() {
	// GIOP 1.2 with capability 2 enabled uses 4-byte wide chars
	prepareToRead((version() == Constants.VERSION_1_2 &&
		       streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_WCHAR_MARSHALING))
		      ? 4
		      : 2);	
	return super.read_wchar();
    }

    public char read_char() {
	prepareToRead(1);
	return super.read_char();
    }

    public boolean read_boolean() {
	prepareToRead(1);
	return super.read_boolean();
    }

    /**
     * type selects the destination array and element kind (1 boolean, 2 char, 3 short, 4 long, 5
     * float, 6 longlong, 7 double, 8 octet, 9 wchar); the callers pass only that array non-null.
     * scalarOfGivenType is the first index to fill. Each pass reads as many elements as the
     * buffered bytes hold; e.g. 5 longs with 12 bytes buffered: reads 3, then 2 after the next
     * fragment arrives.
     */
    private void read_fragmented_array(int type, int bytesTypeLength,int scalarOfGivenType,int numberOfElements,boolean[]ret_bool,char[]ret_char,short[]ret_short,int[]ret_int,float[]ret_float,long[]ret_longlong,double[]ret_double,byte[]ret_byte) {
	int remaining = numberOfElements;
	int index = scalarOfGivenType;
	while(remaining > 0) {
	    // Called on each pass so a fresh fragment is fetched once the buffered bytes are used up.
	    prepareToRead(bytesTypeLength);
	    int noOfArrayElements = noOfArrayElementsToRead(bytesTypeLength);
	    // Fewer elements are buffered than still needed: read what fits and advance index and
	    // remaining.
	    if(noOfArrayElements < remaining) {
		switch(type) {
		case 1:
		    super.read_boolean_array(ret_bool, index, noOfArrayElements);
		    break;
		case 2:
		    super.read_char_array(ret_char, index, noOfArrayElements);
		    break;
		case 3:
		    super.read_short_array(ret_short, index, noOfArrayElements);
		    break;
		case 4:
		    super.read_long_array(ret_int, index, noOfArrayElements);
		    break;
		case 5:
		    super.read_float_array(ret_float, index, noOfArrayElements);
		    break;
		case 6:
		    super.read_longlong_array(ret_longlong, index, noOfArrayElements);
		    break;
		case 7:
		    super.read_double_array(ret_double, index, noOfArrayElements);
		    break;
		case 8:
		    super.read_octet_array(ret_byte, index, noOfArrayElements);
		    break;
		case 9:
		    super.read_wchar_array(ret_char, index, noOfArrayElements);
		    break;
		default:
		    throw new IllegalStateException("FragmentCDRInputStream: " + "Invalid mode: " + type);
		}
		index += noOfArrayElements;
		remaining -= noOfArrayElements;
	    } else {
		switch(type) {
		case 1:
		    super.read_boolean_array(ret_bool, index, remaining);
		    break;
		case 2:
		    super.read_char_array(ret_char, index, remaining);
		    break;
		case 3:
		    super.read_short_array(ret_short, index, remaining);
		    break;
		case 4:
		    super.read_long_array(ret_int, index, remaining);
		    break;
		case 5:
		    super.read_float_array(ret_float, index, remaining);
		    break;
		case 6:
		    super.read_longlong_array(ret_longlong, index, remaining);
		    break;
		case 7:
		    super.read_double_array(ret_double, index, remaining);
		    break;
		case 8:
		    super.read_octet_array(ret_byte, index, remaining);
		    break;
		case 9:
		    super.read_wchar_array(ret_char, index, remaining);
		    break;
		default:
		    throw new IllegalStateException("FragmentCDRInputStream: " + "Invalid mode: " + type);
		}
		index += remaining;
		remaining = 0;
	    }
	}
    }

    public void read_double_array(double[] numbers, int scalarOfGivenType, int numberOfElements){
	read_fragmented_array(7,8,scalarOfGivenType,numberOfElements,null,null,null,null,null,null,numbers,null);
    }

    public void read_float_array(float[] numbers, int scalarOfGivenType, int numberOfElements) {
	read_fragmented_array(5,4,scalarOfGivenType,numberOfElements,null,null,null,null,numbers,null,null,null);
    }

    public void read_longlong_array(long[] numbers, int scalarOfGivenType, int numberOfElements) {
	read_fragmented_array(6,8,scalarOfGivenType,numberOfElements,null,null,null,null,null,numbers,null,null);
    }

    public void read_ulonglong_array(long[] numbers, int scalarOfGivenType, int numberOfElements) {
	// Signed and unsigned 64-bit values use the same bytes, so the signed reader is reused; the
	// 32- and 16-bit unsigned readers below do the same.
	read_longlong_array(numbers, scalarOfGivenType, numberOfElements);
    }

    public void read_long_array(int[] numbers, int scalarOfGivenType, int numberOfElements) {
	read_fragmented_array(4,4,scalarOfGivenType,numberOfElements,null,null,null,numbers,null,null,null,null);
    }

    public void read_ulong_array(int[] numbers, int scalarOfGivenType, int numberOfElements) {
	read_long_array(numbers, scalarOfGivenType, numberOfElements);
    }
    
    public void read_short_array(short[] numbers, int scalarOfGivenType, int numberOfElements) {
	read_fragmented_array(3,2,scalarOfGivenType,numberOfElements,null,null,numbers,null,null,null,null,null);
    }

    public void read_ushort_array(short[] numbers, int scalarOfGivenType, int numberOfElements) {
	read_short_array(numbers, scalarOfGivenType, numberOfElements);
    }
	
    public void read_octet_array(byte[] numbers, int scalarOfGivenType, int numberOfElements) {
	read_fragmented_array(8,1,scalarOfGivenType,numberOfElements,null,null,null,null,null,null,null,numbers);
    }

    public void read_wchar_array(char[] ch, int scalarOfGivenType, int numberOfElements) {
	// Element size and alignment follow the same wchar width rule as read_wchar.
	read_fragmented_array(9,(version() == Constants.VERSION_1_2 &&
				 streamConfig().getCapabilities().isEnabled(Capabilities.CORRECT_WCHAR_MARSHALING))
			      ? 4
			      : 2,scalarOfGivenType,numberOfElements,null,ch,null,null,null,null,null,null);
    }

    public void read_char_array(char[] ch, int scalarOfGivenType, int numberOfElements) {
	read_fragmented_array(2,1,scalarOfGivenType,numberOfElements,null,ch,null,null,null,null,null,null);
    }

    public void read_boolean_array(boolean[] res, int scalarOfGivenType, int numberOfElements) {
	read_fragmented_array(1,1,scalarOfGivenType,numberOfElements,res,null,null,null,null,null,null,null);
    }
    ///////////////////////////////////////////////////////////////////////////////////

    public int absoluteOffset() {
	// Adds the bytes of chunks already retired by readMessage to the offset within the current
	// data.
	return offset() + _absoluteOffset;
    } 
}
