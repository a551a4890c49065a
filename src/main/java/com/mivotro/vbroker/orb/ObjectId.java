package com.mivotro.vbroker.orb;

/**
 * The object key of an object of this ORB, in one of its forms: persistent (0), transient (1),
 * key table (3), service (4), a foreign key (5) and the local forms (6, 7, 8). Its bytes start
 * with the form's number, as an octet or as a long.
 */
public abstract class ObjectId extends com.mivotro.vbroker.GIOP.ObjectKey {
    /**
     * Shared empty id for subclasses to use where a key has no id part.
     */
    protected static final byte[] _dummyId = new byte[0];

    protected transient org.omg.CORBA.ORB _orb;
    protected byte[] _bytes;
    protected java.lang.Object _idObject;

    protected ObjectId(org.omg.CORBA.ORB orb) {
        _orb = orb;
    }

    /**
     * Reads an object key; bytes that are not one of this ORB's forms, or that it does not read
     * to the end, are a ForeignId.
     */
    public static ObjectId create(org.omg.CORBA.ORB orb, byte[] key) {
        ObjectId id = null;
        try {
            FastInputStream in = new FastInputStream(key);
            // The first octet picks the form; a nonzero octet is the form number itself and is
            // skipped, while a zero octet means the form is written as a whole long, read again
            // from the start.
            int type = key[0];
            if (type == 0)
                type = in.read_long();
            else
                in.read_octet();
            switch (type) {
            case 0: id = new PersistentId(orb, in, key.length); break;
            case 1: id = new TransientId(orb, in); break;
            case 3: id = new KeyId(orb, in); break;
            case 4: id = new ServiceId(orb, in); break;
            case 6: case 7: case 8: id = new LocalId(orb, in, type); break;
            }
            // A key that its form's reader does not read to the last byte is not one of this
            // ORB's.
            if (id != null && in.offset() != key.length)
                id = null;
        } catch (RuntimeException e) {
            id = null;
        }
        if (id == null)
            return new ForeignId(orb, key);
        // The received bytes are kept, so bytes() returns the key exactly as it came, not as
        // write() would make it again.
        id._bytes = key;
        return id;
    }

    abstract void write(FastOutputStream out);

    public abstract int type();

    /** The key's bytes, written once and kept. */
    public byte[] bytes() {
        // Written on first use and kept; ids built by create already hold their bytes.
        if (_bytes == null) {
            FastOutputStream out = new FastOutputStream();
            write(out);
            _bytes = out.toByteArray();
        }
        return _bytes;
    }

    public byte[] id() {
        return bytes();
    }

    public byte[] toOctetSequence() {
        return bytes();
    }

    public String poa_name() {
        return null;
    }

    public String objectName() {
        return null;
    }

    public boolean isPersistent() {
        return false;
    }

    public boolean _isLocalId() {
        return false;
    }

    public java.lang.Object _idObject() {
        return _idObject;
    }

    /** The key as text: printable characters as they are, others as %xx (corbaloc's form). */
    public String key_string() {
        byte[] b = bytes();
        StringBuffer sb = new StringBuffer(b.length);
        for (int i = 0; i < b.length; i++) {
            int c = b[i] & 0xff;
            // Space, '%' and bytes outside printable ASCII are escaped in lower-case hex: 0x20
            // gives "%20", '%' gives "%25", 0x0a gives "%0a", 'k' stays "k".
            if (c > 0x20 && c < 0x7f && c != '%')
                sb.append((char) c);
            else
                sb.append('%').append(Character.forDigit(c >> 4, 16)).append(Character.forDigit(c & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * Hash and equality depend on the key bytes alone, not on the form or the ORB, so equal keys
     * of different forms are equal.
     */
    public int hashCode() {
        return java.util.Arrays.hashCode(bytes());
    }

    public boolean equals(java.lang.Object o) {
        return o instanceof ObjectId && java.util.Arrays.equals(bytes(), ((ObjectId) o).bytes());
    }
}
