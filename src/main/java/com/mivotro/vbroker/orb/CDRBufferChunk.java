/*
 * Holds one fixed-size byte buffer in a linked list of chunks, with dataStartOffset and
 * dataEndOffset marking the valid window. It also keeps one spare byte array and one spare char
 * array that callers borrow and hand back. destroy returns the chunk to the buffer manager that
 * created it, and toString and dump render the data as hex.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.util.HexDumpEncoder;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.omg.CORBA.NO_RESOURCES;

public class CDRBufferChunk implements Cloneable
{
    public int CHUNK_SIZE; // == data.length;

    public byte[] data;

    public CDRBufferChunk next;

    public int dataStartOffset;
    public int dataEndOffset;

    public static HexDumpEncoder getEncoder() {
	return new HexDumpEncoder();
    }

    BufferManagerInterface _bufferManager;

    private byte[] tempByteArray;
    private char[] tempCharArray;

    protected CDRBufferChunk() {}

    protected CDRBufferChunk(int chunkSize) {
	boolean retry;

	// On OutOfMemoryError the size is halved and retried while it is at least 2048: a 4096 request
	// tries 4096, then 2048, then 1024, and a failure at 1024 throws NO_RESOURCES. CHUNK_SIZE and
	// dataEndOffset are reset on each pass, so they match the size that finally succeeds.
	do {
	    retry = false;
	    CHUNK_SIZE = chunkSize;    // POST: =data.length for invariant
	    dataEndOffset = chunkSize; // POST: =end, for invariant
	    try
	    {
		data = new byte[CHUNK_SIZE];
	    }
	    catch (OutOfMemoryError e)
	    {
		if (chunkSize < 2048) {
		    throw new NO_RESOURCES(
			"Out of memory ! Cannot allocate buffer chunk !");
		} else {
		    chunkSize /= 2;
		    retry = true;
		    System.gc ();
		}
	    }
	} while (retry == true);
    }


    /**
     * Restores the full-buffer window before a pooled chunk is handed out again.
     */
    final void reset() {
       dataStartOffset = 0;
       dataEndOffset = CHUNK_SIZE = data.length;
    }


    void destroy() {
	// do not initiate the recursion through the linked list
	next = null;
	// Requires _bufferManager to be set, as the managers' getChunk methods do for the chunks they
	// allocate.
	_bufferManager.collect (this);
    }


    byte[] takeTemporaryByteArray (int len) {
	// Clearing the field before returning means two takers never share one array; a cached array
	// that is too short is dropped.
	byte b[] = tempByteArray; tempByteArray = null;
	if (b != null && b.length >= len) return b;
	return new byte[len];
    }


    char[] takeTemporaryCharArray (int len) {
	char c[] = tempCharArray; tempCharArray = null;
	if (c != null && c.length >= len) return c;
	return new char[len];
    }


    void returnTemporaryByteArray (byte b[]) {
	tempByteArray = b;
    }


    void returnTemporaryCharArray (char c[]) {
	tempCharArray = c;
    }


    // Dump
    public String toString () {
	StringWriter sw = new StringWriter ();
	PrintWriter pw = new PrintWriter (sw);
	pw.println (getClass ().getName () + "{");
	pw.println ("\t_CHUNK_SIZE="+CHUNK_SIZE);
	pw.println ("\tdataStartOffset="+dataStartOffset);
	pw.println ("\tdataEndOffset="+dataEndOffset);
	pw.println ("\tnext==null?" + (next == null));
	pw.println ("data={");
	dump (pw, dataEndOffset);
	pw.println ("}");
	return sw.toString ();
    }


    public void dump (PrintWriter pw, int count) {
        pw.println (getEncoder ().encodeBuffer (data, 0, count));
    }


    public void dump (PrintWriter pw, int start, int count) {
        pw.println (getEncoder ().encodeBuffer (data, start, count));
    }
}
