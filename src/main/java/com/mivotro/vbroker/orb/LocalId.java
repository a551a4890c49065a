/*
 * Represents a POA object id of one of three kinds: 6 for persistent, 7 for transient and 8 for
 * service. An id is either read from a stream, after the caller has consumed the kind tag, or
 * built from a POA name and a Java id object. When an id object is present, write first encodes it
 * as a CDR value into _id and then emits the kind-specific layout. _idObject() decodes the bytes
 * back on demand.
 */
package com.mivotro.vbroker.orb;

import java.io.Serializable;

public class LocalId extends ObjectId {

    /**
     * Holds 6, 7 or 8. The stream constructor leaves it at 0 and reads nothing for any other tag.
     */
    private int _type;

    private OctetSequence   _id;
    private String          _repId;
    private int             _sec;          // type 7 only
    private int             _usec;         // type 7 only
    private String          _poaName;

    /**
     * constructs a LocalId object associated with an input stream
     * reading from an IIOP format.
     */
    public LocalId(org.omg.CORBA.ORB orb, FastInputStream inputStream, int type) {
        super(orb);
        switch (type) {
        case 6 :
            constructPersistentId(inputStream);
            _type = 6;
            break;
        case 7 :
            constructTransientId(inputStream);
            _type = 7;
            break;
        case 8 :
            constructServiceId(inputStream);
            _type = 8;
            break;
        }
    }

    /** 
     * constructor for service based ids 
     */
    public LocalId(org.omg.CORBA.ORB orb, String poaName, Object id) {
        super(orb);
        _poaName = poaName;
        // Stores into the inherited _idObject field. _id stays null until write encodes this
        // object.
        _idObject   = id;
        _type    = 8;
    }

    /** 
     * constructor for persistent object ids 
     */
    public LocalId(org.omg.CORBA.ORB orb, String repId, Object id, String poaName) {
        super(orb);
        _repId      = repId;
        _idObject   = id;
        _poaName    = poaName;
        _type       = 6;
    }

    /** 
     * constructor for transient object ids 
     */
    public LocalId(org.omg.CORBA.ORB orb, String poaName, Object id, long poaCreationTime) {
        super(orb);
        _poaName = poaName;
        _idObject   = id;
        // Splits the time into quotient and remainder by Integer.MAX_VALUE. For example,
        // 5000000000 gives _sec 2 and _usec 705032706, and poaCreationTime rebuilds
        // 2*2147483647+705032706.
        _sec  = (int)(poaCreationTime / Integer.MAX_VALUE);
        _usec = (int)(poaCreationTime % Integer.MAX_VALUE);
        _type = 7;
    }

    private void constructPersistentId(FastInputStream inputStream) {
        // Field order for type 6 is repository id, octets, then POA name. The case 6 branch of
        // write follows the same order.
        _repId = inputStream.read_string();
        _id = new OctetSequence(inputStream);
        _poaName = inputStream.read_string();
    }

    private void constructTransientId(FastInputStream inputStream) {
        _poaName = inputStream.read_string();
        _id = new OctetSequence(inputStream);
        _sec = inputStream.read_long();
        _usec = inputStream.read_long();
    }
    
    private void constructServiceId(FastInputStream inputStream) {
        _poaName = inputStream.read_string();
        _id = new OctetSequence(inputStream);
    }
    
    
    /**
     * write the type tag and contents of this object id to output stream
     */

    void write(FastOutputStream outputStream) {
        // Re-encodes the id object on every write, so _id always reflects the current _idObject
        // before it is emitted.
        if (_idObject != null) {
            CDROutputStream os = (CDROutputStream)_orb.create_output_stream();
            os.write_value((Serializable)_idObject);
            _id = new OctetSequence(os.toByteArray());
            os = null;
        }
            
        switch(_type) {
        case 6 :
            outputStream.write_long(6L);
            outputStream.write_string(_repId);
            _id.write(outputStream);
            outputStream.write_string(_poaName);
            break;
        case 7 :
            outputStream.write_octet((byte)7);
            outputStream.write_string(_poaName);
            _id.write(outputStream);
            outputStream.write_long(_sec);
            outputStream.write_long(_usec);
            break;
        case 8 :
            outputStream.write_long(8L);
            outputStream.write_string(_poaName);
            _id.write(outputStream);
            break;
        }
    }

    public int type() {
        return _type;
    }

    public boolean _isLocalId() {
        return true;
    }

    public boolean isPersistent() {
        // Only type 7 counts as transient. Types 6 and 8, and a type left at 0, report persistent.
        if (_type == 7)
            return false;
        else
            return true;
    }

    public String poa_name() {
        return _poaName;
    }

    public byte[] id() {
        // With an id object present, this returns the inherited _dummyId rather than the encoded
        // bytes.
        if (_idObject != null)
            return _dummyId;
        else 
            return _id.toBytes();
    }

    public long poaCreationTime() {
        long time = (long)_sec * Integer.MAX_VALUE;
        return (time + _usec);
    }

    public Object _idObject() {
        if (_idObject == null) {
            // Decodes the raw id bytes as a CDR value once and caches the result. This requires
            // _orb to be this package's ORB because of the cast.
            _idObject = ((CDRInputStream) ((ORB)_orb).create_cdr_input_stream(id())).read_value();
        }
        return _idObject;
    }

    public String repId() {
        return _repId;
    }
    
}
