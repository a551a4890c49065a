package org.omg.CosEventChannelAdmin.EventChannelFactoryPackage;

public final class ChannelsExistHelper {

    /**
     * Returns the ORB instance.
     */ 
    private static org.omg.CORBA.ORB _orb() {
        // The singleton ORB from the no-argument init(), needed only to create the TypeCode.
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Reads the exception from the stream. The exception is expected first to
     * provide the repository id and then all exception data.
     */
    public static ChannelsExist read(org.omg.CORBA.portable.InputStream istream) {
        // Only the repository id is on the stream, because ChannelsExist carries no data. A
        // mismatched id throws MARSHAL.
        final String _id = istream.read_string();
        if (!_id.equals(id())) {
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        }
        return new ChannelsExist();
    }

    /**
     * Writes the exception into the stream. First, the repository id is written
     * to the stream, followed by all exception data, if any.
     */
    public static void write(org.omg.CORBA.portable.OutputStream ostream, ChannelsExist value) {
       // value is ignored; only the id is written, which is exactly what read consumes.
       ostream.write_string(id());
    } 

    /**
     * Inserts the exception into the given <code>any</code>, wrapped in a
     * holder.
     */
    public static void insert(org.omg.CORBA.Any a, ChannelsExist that) {
        a.insert_Streamable(new ChannelsExistHolder(that));
    }

    /**
     * Extracts the exception from the given <code>Any</code>.
     */
    public static ChannelsExist extract(org.omg.CORBA.Any any) {
        return read(any.create_input_stream());
    }

    /** The TypeCode of this exception: lazy initialized and acts as a cache. */
    private static org.omg.CORBA.TypeCode _type;

    /** Creates and returns the TypeCode of this exception. */
    public static org.omg.CORBA.TypeCode type() {
        // Created on first use and cached. Locking TypeCode.class means other helpers using that
        // lock wait on each other.
        if (_type == null) {
          synchronized (org.omg.CORBA.TypeCode.class) {
            if (_type == null) {
              // The exception has no members, so the field array has length zero.
              int _flength = 0;
              org.omg.CORBA.StructMember[] _fields = new org.omg.CORBA.StructMember[_flength];
              final String _id = id();
              final String _name = "ChannelsExist";
              _type = _orb().create_exception_tc(_id, _name, _fields);
            }
          }
        }
        return _type;
    }

    /** Returns the unique repository id for this exception. */
    public static String id() {
        return "IDL:omg.org/CosEventChannelAdmin/EventChannelFactory/ChannelsExist:1.0";
    }
}
