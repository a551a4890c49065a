/*
 * Marshals the AvailabilityStatus struct as two booleans and builds its struct TypeCode on first
 * use. read and write must keep the same field order, off_duty then log_full, because the stream
 * carries no field names.
 */
package org.omg.DsLogAdmin;


public final class AvailabilityStatusHelper
{
  private static boolean _initializing = false;
  private static org.omg.CORBA.TypeCode _type;
  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  static public void insert (org.omg.CORBA.Any any, AvailabilityStatus val)
  {
    // Stores the value in the Any through a holder object rather than marshalling it here, unlike
    // extract, which decodes the Any's stream directly.
    any.insert_Streamable(new org.omg.DsLogAdmin.AvailabilityStatusHolder (val));
  }

  static public AvailabilityStatus extract (org.omg.CORBA.Any any)
  {
    org.omg.CORBA.portable.InputStream in = any.create_input_stream ();
    return read (in);
  }

  static public org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          // If type() is re-entered on this thread while the struct TypeCode is still being built,
          // it returns a recursive placeholder keyed by the repository id instead of recursing
          // further.
          if (_initializing)
            return _orb().create_recursive_tc (org.omg.DsLogAdmin.AvailabilityStatusHelper.id ());
          else
          {
            _initializing = true;
            org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[2];
              org.omg.CORBA.TypeCode _tcOf_members0 = null;
              _tcOf_members0 = _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_boolean);
            _members0[0] = new org.omg.CORBA.StructMember (
              "off_duty",
              _tcOf_members0,
              null);
              _tcOf_members0 = _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_boolean);
            _members0[1] = new org.omg.CORBA.StructMember (
              "log_full",
              _tcOf_members0,
              null);
            _type = _orb().create_struct_tc (org.omg.DsLogAdmin.AvailabilityStatusHelper.id (), "AvailabilityStatus", _members0);
            // The flag is cleared only after _type is set, so later calls take the fast path at
            // the outer null test.
            _initializing = false;
          }
        }
      }
    }
    return _type;
  }

  static public java.lang.String id () { return "IDL:omg.org/DsLogAdmin/AvailabilityStatus:1.0"; }

  static public AvailabilityStatus read (org.omg.CORBA.portable.InputStream in)
  {
    AvailabilityStatus result = new AvailabilityStatus ();
    result.off_duty = in.read_boolean ();
    result.log_full = in.read_boolean ();
    return result;
  }

  static public void write (org.omg.CORBA.portable.OutputStream out, AvailabilityStatus val)
  {
    out.write_boolean (val.off_duty);
    out.write_boolean (val.log_full);
  }

}
