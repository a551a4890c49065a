/*
 * Object id built from a service name and an octet sequence, always persistent and tagged as type
 * 4 on the wire; equality and hashing use both parts.
 */
package com.mivotro.vbroker.orb;

public class ServiceId extends ObjectId {

    private String _serviceName;
    private OctetSequence _id;
    /**
     * Static, so isOad switches objectName for every ServiceId at once.
     */
    private static boolean _oad = false;

    public ServiceId(org.omg.CORBA.ORB orb, FastInputStream in) {
        super(orb);
        _serviceName = in.read_string();
        _id          = new OctetSequence(in);
    }

    public ServiceId(org.omg.CORBA.ORB orb, String serviceName, byte[] id) {
        super(orb);
        _serviceName = serviceName;
        _id          = new OctetSequence(id);
    }

    public void write(FastOutputStream os) {
        // The tag 4 matches type(); the stream constructor reads no tag and starts at the service
        // name.
        os.write_long(4L);
        os.write_string(_serviceName);
        _id.write(os);
    }

    public int type() {
        return 4;
    }

    public boolean isPersistent() {
        return true;
    }
    
    public String objectName() {
        // Null unless isOad(true) has been called; otherwise the service name.
        return (_oad ? _serviceName : null);
    }

    public void id(byte[] id) {
        _id = new OctetSequence(id);
        // Drops the inherited _bytes so it no longer holds the replaced id.
        _bytes = null;
    }

    public String serviceName() {
        return _serviceName;
    }

    public String poa_name() {
        return _serviceName;
    }

    public byte[] id() {
        return _id.toBytes();
    }

    public int hashCode() {
        // Uses the same two fields as equals, so equal ids hash alike.
        return _serviceName.hashCode() ^ _id.hashCode();
    }

    public boolean equals(Object o) {
        if (o instanceof ServiceId) {
            ServiceId oid = (ServiceId) o;
            if (_serviceName.equals(oid._serviceName) && _id.equals(oid._id)) {
                return true;
            }
        }
        return false;
    }

    static public void isOad(boolean oad) {
        _oad = oad;
    }

    public String toString() {
        return 
            "ServiceId[service=" + _serviceName + 
            ",id=" + _id + 
            ",key_string=" + key_string() + "]";
    }
}
