package org.omg.CosEventChannelAdmin.EventChannelFactoryPackage;

public final class AlreadyExistsHelper {

    /**
     * Returns the ORB instance.
     */ 
    private static org.omg.CORBA.ORB _orb() {
        // The no-argument ORB.init() gives the singleton ORB. Here it is used only to build the
        // TypeCode.
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Reads the exception from the stream. The exception is expected first to
     * provide the repository id and then all exception data.
     */
    public static AlreadyExists read(org.omg.CORBA.portable.InputStream istream) {
        // The stream holds just the repository id, since this exception has no fields. Any other
        // id raises MARSHAL rather than producing a wrong exception.
        final String _id = istream.read_string();
        if (!_id.equals(id())) {
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        }
        return new AlreadyExists();
    }

    /**
     * Writes the exception into the stream. First, the repository id is written
     * to the stream, followed by all exception data, if any.
     */
    public static void write(org.omg.CORBA.portable.OutputStream ostream, AlreadyExists value) {
       // value is not used; with no members, writing the id alone matches what read expects.
       ostream.write_string(id());
    } 

    /**
     * Inserts the exception into the given <code>any</code>, wrapped in a
     * holder.
     */
    public static void insert(org.omg.CORBA.Any a, AlreadyExists that) {
        a.insert_Streamable(new AlreadyExistsHolder(that));
    }

    /**
     * Extracts the exception from the given <code>Any</code>.
     */
    public static AlreadyExists extract(org.omg.CORBA.Any any) {
        return read(any.create_input_stream());
    }

    /** The TypeCode of this exception: lazy initialized and acts as a cache. */
    private static org.omg.CORBA.TypeCode _type;

    /** Creates and returns the TypeCode of this exception. */
    public static org.omg.CORBA.TypeCode type() {
        // Built once, then reused. The lock is on TypeCode.class, so it is shared with every
        // helper that locks the same class.
        if (_type == null) {
          synchronized (org.omg.CORBA.TypeCode.class) {
            if (_type == null) {
              // Zero members, so the field array is empty.
              int _flength = 0;
              org.omg.CORBA.StructMember[] _fields = new org.omg.CORBA.StructMember[_flength];
              final String _id = id();
              final String _name = "AlreadyExists";
              _type = _orb().create_exception_tc(_id, _name, _fields);
            }
          }
        }
        return _type;
    }

    /** Returns the unique repository id for this exception. */
    public static String id() {
        return "IDL:omg.org/CosEventChannelAdmin/EventChannelFactory/AlreadyExists:1.0";
    }
}
