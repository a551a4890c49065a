/*
 * CDR output stream for GIOP requests that records its GIOP version at construction and carries
 * the state the protocol layer attaches to a request: a GIOP Message set within the package, a
 * protocol-engine RequestMessage, and the ProtocolConnector.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.RequestOutputStream;

public class BaseOutputStream extends CDROutputStream
    implements RequestOutputStream
{
    /**
     * Set only through the package-private setMessage; the public message() accessors do not
     * return it.
     */
    protected Message _message;
    /**
     * Read and replaced by the public message() accessors, separately from _message.
     */
    protected com.mivotro.vbroker.ProtocolEngine.RequestMessage _m;
    protected com.mivotro.vbroker.ProtocolEngine.ProtocolConnector _connector;

    public BaseOutputStream(ORB orb, short version) {
	super(orb);
	// The version is applied after the superclass constructor has set up the stream.
	setVersion(version);
    }

    public BaseOutputStream(ORB orb, short version, byte[] array) {
	super(orb, array);
	setVersion(version);
    }


    void setMessage(Message message) {
	_message = message;
    }

    public com.mivotro.vbroker.ProtocolEngine.ProtocolConnector connector() {
	return _connector;
    }

    public void connector(com.mivotro.vbroker.ProtocolEngine.ProtocolConnector connector) {
	_connector = connector;
    }

    public com.mivotro.vbroker.ProtocolEngine.RequestMessage message() {
	return _m;
    }

    public void message(com.mivotro.vbroker.ProtocolEngine.RequestMessage message) {
	_m = message;
    }

    void writeUnfragmented(Connection connection, long timeout) {
    }

    void writeFragmented(Connection connection, int requestId,
			 long timeout) {
    }
}
