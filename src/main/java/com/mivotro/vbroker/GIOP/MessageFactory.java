/*
 * Reads one GIOP message from a connection and turns it into a typed message object. It reads the
 * fixed 12-byte header into a scratch stream and checks the magic and the size. It then picks a
 * plain or a fragment-capable input stream from the message type and flags, copies the header into
 * that stream and reads the body bytes after it. Finally createMessageType builds the message
 * object, which initializes itself from that stream. A single shared instance comes from
 * getInstance, and a list of time-stamped cache entries is pruned by collect(long).
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.Serializable;
import java.util.ArrayList;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.TIMEOUT;

final class MessageFactory implements GIOPMessageFactory, Serializable {
    /**
     * The shared instance, created on the first call to getInstance.
     */
    private static MessageFactory _instance;

    protected LoggerObserverImpl _observer;
    /**
     * Lock object used by getInstance when it creates the shared instance.
     */
    private static Class _thisClass = MessageFactory.class;

    //time of the last cache collection in ms
    public long _lastCollectionTime = System.currentTimeMillis();

    //lifetime of a cached entry in ms
    public int _streamCacheTimeout = 6000;

    public long _cachedStreamsSize = 6000;

    //cached stream entries, expired by collect(long)
    public ArrayList _cachedStreams = new ArrayList();

    protected MessageFactory() {
    }

    /**
     * The null check is repeated inside the lock on the class object, so threads racing on the
     * first call construct at most one factory.
     */
    static final MessageFactory getInstance() {
        if (_instance == null) {
            synchronized (_thisClass) {
                if (_instance == null)
                    _instance = new MessageFactory();
            }
        }
        return _instance;
    }


    /**
     * Returns a new, empty message object for a GIOP type code from 0 to 7; any other code, such
     * as 9 or -1, throws MARSHAL naming that code.
     */
    public Message createMessageType(int type) {
        switch (type) {
            case MsgType._CancelRequest:
                return new CancelRequestMessage();
            case MsgType._CloseConnection:
                return new CloseConnectionMessage();
            case MsgType._Fragment:
                return new FragmentMessage();
            case MsgType._LocateReply:
                return new LocateReplyMessage();
            case MsgType._LocateRequest:
                return new LocateRequestMessage();
            case MsgType._MessageError:
                return new MessageErrorMessage();
            case MsgType._Request:
                return new RequestMessage();
            case MsgType._Reply:

                return new ReplyMessage();

            default:
                String s = "Invalid message type encountered in GIOP header:" + type;
                throw new MARSHAL(s);
        }
    }

    /**
     * Same as the three-argument form with a qos of 0.
     */
    public Message readMessage(ORB vbroker,
                               Connection connection) {
        return readMessage(vbroker, connection, 0);
    }

    /**
     * The logger observer is fetched from the ORB's registry while it is still null, and is kept
     * for later reads.
     */
    public Message readMessage(ORB vbroker,
                               Connection connection,
                               long qos) {
        try {
            if (_observer == null)
                _observer = vbroker.getRegistry().getCdrLoggerObserverInstance();

            Message message = null;
            BaseInputStream dis = null;

            byte bb[] = null;
            try {
                // The header read below is a 4-byte magic, 2-byte version, 1 flag byte, 1 type
                // byte and a 4-byte body size: 4+2+1+1+4 = 12 bytes.
                bb = new byte[12]; // GIOP header length
                dis = new BaseInputStream(vbroker, bb);
            } catch (NO_RESOURCES re) {
                throw new ResourceException(re);
            }

            // The flags are not read yet, so the magic is always compared in big-endian order,
            // whatever byte order the sender used.
            dis.byteOrder(false);

            //read the fixed-size GIOP header
            dis.readFromConnection(connection, 0, 12, qos);

            int id = dis.read_long();
            //the header must start with the "GIOP" magic
            if (1195986768 != id) {
                // The error and a dump of the header stream are logged only if the observer has a
                // logger that allows error level.
                if (_observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                    _observer._logger.err("Message.create", "Received message without GIOP header.");
                    _observer._logger.err(null, dis.toString());
                }

                throw new MARSHAL("Message contained invalid magic number.", 1447166752, CompletionStatus.COMPLETED_NO);
            }

            short version = dis.read_short();
            byte flags = dis.read_octet();
            //flag bit 0: little endian, bit 1: more fragments follow
            boolean littleEndian = (flags & 1) == 1;
            // The byte order is switched before the type and size are read, so sizeLeft is decoded
            // in the sender's byte order.
            dis.byteOrder(littleEndian);
            boolean moreFragments = (flags & 2) == 2;
            byte messageType = dis.read_octet();
            int sizeLeft = dis.read_long();
            // Rejects a negative size and any size where 12 plus the size would overflow an int;
            // for example Integer.MAX_VALUE - 11 is rejected.
            if (sizeLeft < 0 || sizeLeft > Integer.MAX_VALUE - 12) {
                throw new MARSHAL("Message contained invalid message size: " + sizeLeft, 0, CompletionStatus.COMPLETED_NO);
            }

            BaseInputStream original = null;
            // A plain stream is used only for a non-Fragment message with the more-fragments bit
            // clear; a Request with bit 1 set, or any Fragment, gets the fragment-capable stream.
            if (messageType != MsgType._Fragment && !moreFragments) {
                original = new InputStream(vbroker);
            } else {
                original = new FragmentCDRInputStream(vbroker);
            }

            // write the message header to the original stream buffer
            System.arraycopy(bb, 0, original._current.data, 0, bb.length);
            original.offset(12);
            original.byteOrder(littleEndian);
            original.length(12);
            //sizeLeft is the number of message bytes following the header
            original.readFromConnection(connection, 12, sizeLeft, qos);
            // An unknown type byte makes createMessageType throw MARSHAL; initFromStream receives
            // the raw version, type, body size and flags.
            message = createMessageType(messageType);
            message.initFromStream(original, version, messageType, sizeLeft, flags);

            return message;
        } catch (TIMEOUT timeout) {
            throw timeout;
        }//eo catch
    }//eo readMessage

    public synchronized FragmentCDRInputStream getFragmentedStream(BaseInputStream base) {
        return null;
    }//eo getFragmentedStream

    public synchronized void collect(BaseInputStream base) {
    }//eo collect


    //drops cached entries older than _streamCacheTimeout relative to the last collection
    public void collect(long time) {
        // Returns early, without taking the lock, when nothing is cached.
        if (_cachedStreams.size() == 0)
            return;

        // Under the lock, the list reference is replaced by a new list that keeps only the entries
        // newer than the cutoff. For example, with _lastCollectionTime 10000 and a timeout of
        // 6000, entries stamped after 4000 are kept.
        synchronized (this) {

            //change the cache reference to new object 
            ArrayList cachedStreams = _cachedStreams;
            _cachedStreams = new ArrayList();

            for (int i = 0, size = cachedStreams.size(); i < size; i++) {
                Entry entry = (Entry) cachedStreams.get(i);
                if (entry._timestamp > _lastCollectionTime - _streamCacheTimeout) {
                    _cachedStreams.add(entry);
                }
            }//eo for

            //reset the _lastCollectionTime 
            _lastCollectionTime = time;
        }//eo synchronized

    }//eo collect

    /**
     * Pairs a cached stream with the time it was cached; _cachedStreams holds these entries.
     */
    private class Entry {
        Entry(BaseInputStream stream, long time) {
            _buffer = stream;
            _timestamp = time;
        }

        BaseInputStream _buffer;
        long _timestamp;
    }

} // class MessageFactory
