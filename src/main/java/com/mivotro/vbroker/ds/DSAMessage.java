/*
 * Carries one agent message: a version string, a type code, a message number, one nested resource
 * and a block of user data, and moves them to and from a stream. The constructors take a number
 * from DSUser.counter() and attach the shared four-byte USER_DATA. read refills each field from an
 * IStream in the same order write emits them, and checks the version, the type range and the data
 * length as it goes. Equality rests on version and message number only.
 */
package com.mivotro.vbroker.ds;

import org.omg.CORBA.MARSHAL;

/**
 * Class DSAMessage
 *
 */
public class DSAMessage implements DSResource
{

    // Constants
    static final int HEARTBEAT = 1;
    static final int ARE_YOU_ALIVE = 2;
    static final int NEW_PROVIDER = 3;
    static final int GET_PROVIDER = 4;
    static final int REPLY = 5;
    static final int GET_CLIENT_HANDLER_ADDR = 6;
    static final int MARK_SUSPECT = 7;
    static final int ORDERLY_RELEASE = 8;
    static final int GET_TCP_CLIENT_HANDLER_ADDR = 9;
    static final int LOST_PROVIDER = 10;
    public static final int SHUTDOWN_AGENT = 11;
    static final int GET_PROFILE_INFO = 12;

    /**
     * Indexed by type code, so slot 0 is null and codes 1 to 12 map to their names; toString looks
     * the name up here.
     */
    private static final String[] _messageTypeString = {
        null, "HEARTBEAT", "ARE_YOU_ALIVE", "NEW_PROVIDER",
        "GET_PROVIDER", "REPLY", "GET_CLIENT_HANDLER_ADDR",
        "MARK_SUSPECT", "ORDERLY_RELEASE", "GET_TCP_CLIENT_HANDLER_ADDR",
        "LOST_PROVIDER", "SHUTDOWN_AGENT", "GET_PROFILE_INFO"
    };

    static final DSString VERSION = new DSString ("ORBeline 2.0");
    static final DSString VERSION2 = new DSString ("ORBeline 3.0");

    static final int USER_DATA_LENGTH = 4;
    /**
     * One array shared by every message built through the public constructors; clone gives each
     * copy its own array.
     */
    static final byte USER_DATA[] = new byte[ USER_DATA_LENGTH ];

    // Attributes
    private DSString _version;
    private int _messageType;
    private int _messageNumber;
    private DSResource _messageObject;
    private int _userDataLength;
    private byte _userData[];

    // Operations
    public DSAMessage (int messageType, DSResource messageObject)
    {
        _version       = VERSION;
        _messageType   = messageType;
        _messageNumber = DSUser.counter();
        _messageObject = messageObject;
        _userDataLength = USER_DATA_LENGTH;
        _userData       = USER_DATA;
    }

    DSAMessage  ()
    {
      // empty
    }

    /**
     * Same as the two-argument constructor, but the caller chooses the version string that write
     * sends.
     */
    public DSAMessage (int messageType, DSResource messageObject, DSString version)
    {
        _version = version;
        _messageType = messageType;
        _messageNumber = DSUser.counter();
        _messageObject = messageObject;
        _userDataLength = USER_DATA_LENGTH;
        _userData = USER_DATA;
    }

    public void read (IStream input)
    {
        _version = new DSString (input);

        // Only a version whose text equals VERSION's is accepted; any other stops reading with
        // MARSHAL before the remaining fields are consumed.
        if (!_version.string().equals(VERSION.string()))
            throw new MARSHAL ("Invalid version: " + _version);

        _messageType = input.read_int();

        // Valid codes run from HEARTBEAT (1) to GET_PROFILE_INFO (12), so a code of 0 or 13 is
        // rejected.
        if (_messageType < 1 || _messageType > GET_PROFILE_INFO)
            throw new MARSHAL ("Invalid type: " + _messageType);

        _messageNumber = input. read_int();
        _messageObject = input. read_Resource();
        _userDataLength = input. read_int();

        // A negative length is refused before it reaches read_bytes; zero passes this check.
        if (_userDataLength < 0)
            throw new MARSHAL ("Invalid user data length: " + _userDataLength);

        _userData = input. read_bytes (_userDataLength);
    }

    public void write (OStream output)
    {
        // The stream carries no field tags, so this order must stay the same as in read.
        _version.write(output);
        output. write_int (_messageType);
        output. write_int (_messageNumber);
        output. write_Resource (_messageObject);
        output. write_int (_userDataLength);
        output. write_bytes (_userData);
    }

    public String toString ()
    {
        String buf = "DSAMessage[version=" + _version +
            ", messageType=" + _messageTypeString [_messageType] +
            ", messageNumber=" + _messageNumber +
            ", messageObject=" + _messageObject +
            ", userDataLength=" + _userDataLength + ", userData=";

        // Each byte is printed in brackets, e.g. bytes 1 and 2 give [1][2].
        for (int i = 0; i < _userDataLength; ++i)
            buf += "[" + _userData[i] + "]";

        buf += "]";
        return buf;
    }


    int messageNumber() {
        return _messageNumber;
    }

    DSResource messageObject() {
        return _messageObject;
    }

    /**
     * Deep copy: version, nested resource and user data are cloned, so the copy shares none of
     * them with this message.
     */
    public Object clone() throws CloneNotSupportedException {
        DSAMessage clone = (DSAMessage) super.clone();
        clone._version       = (DSString) _version.clone();
        clone._messageObject = (DSResource) _messageObject.clone();
        clone._userData = _userData.clone();
        return clone;
    }

    /**
     * Type, nested object and user data play no part; two messages with the same version and
     * message number are equal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof DSAMessage))
            return false;

        DSAMessage msg = (DSAMessage) obj;

        if (!_version.equals(msg._version)) {
            return false;
        }
        else { /* same _version*/
            return _messageNumber == msg._messageNumber;
        }
    }

    DSString version() { return _version; }



} // DSAMessage
