package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.orb.GiopBufferList;
import com.mivotro.vbroker.orb.StreamConfig;

/**
 * The stream that holds a whole (unfragmented) GIOP message read from a connection, or the data
 * of an output stream read back.
 */
public class InputStream extends BaseInputStream
{
    public InputStream(ORB orb) {
	super(orb);
    }

    public InputStream(ORB orb, byte[] buf) {
	super(orb, buf);
    }

    /**
     * For a received message held in a buffer list: length bytes, in the byte order and GIOP
     * version given.
     */
    public InputStream(ORB orb, GiopBufferList list, int length, boolean byteOrder,
		       short version, StreamConfig config) {
	super(orb, list, length, byteOrder, version, config);
    }
}
