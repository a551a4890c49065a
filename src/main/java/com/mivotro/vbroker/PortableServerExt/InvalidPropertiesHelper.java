/*
 * Marshals InvalidProperties as a CDR exception body: the repository id string, then the names as
 * a standard string sequence. read rejects a body whose leading id differs from id() with MARSHAL,
 * and write emits the id first and then the sequence through StringSequenceHelper. insert stores a
 * holder streamable in the Any. extract takes the vendor Any's streamable path when available and
 * otherwise reads the Any's stream. type() lazily builds an exception TypeCode whose single member
 * uses the string sequence TypeCode.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidPropertiesHelper
{

  private static org.omg.CORBA.ORB _orb ()
  { 
    return org.omg.CORBA.ORB.init();
  } 

  public static InvalidProperties read (org.omg.CORBA.portable.InputStream istream)
  {
    // Created before the stream is read, so the message is the bare id regardless of what was
    // sent.
    InvalidProperties value = new InvalidProperties();
    // read and check the repository ID
    String _ex_rep_id = istream.read_string();

    if( !_ex_rep_id.equals(id()) )
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

    // The sequence is read as a length followed by that many strings, matching the
    // StringSequenceHelper.write call below.
    value.names = org.omg.CORBA.StringSequenceHelper.read (istream);
    return value;
  } // read

  public static void write (org.omg.CORBA.portable.OutputStream _out, InvalidProperties value)
  {
    // write the repository ID
    _out.write_string(id());  
    org.omg.CORBA.StringSequenceHelper.write (_out, value.names);
  } // write

  public static void insert (org.omg.CORBA.Any any, InvalidProperties value)
  {
    any.insert_Streamable(new InvalidPropertiesHolder (value));
  } // insert

  public static InvalidProperties extract (org.omg.CORBA.Any any)
  {
    InvalidProperties extractedException = null;
    // The vendor Any extracts into a holder directly; other Any implementations are decoded from
    // their stream by read, which also checks the repository id.
    if( any instanceof com.mivotro.vbroker.CORBA.Any )
    {
      InvalidPropertiesHolder _ExtractedExceptionHolder = new InvalidPropertiesHolder();
      ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(_ExtractedExceptionHolder);
      extractedException = _ExtractedExceptionHolder.value;
    }
    else
    {
      extractedException = read (any.create_input_stream ());
    }
    return extractedException;
  } // extract

  private static org.omg.CORBA.TypeCode _type;

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (_type == null)
        {
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
          org.omg.CORBA.TypeCode _tcOf_members;

          // Reuses the standard string sequence TypeCode, so this member matches any other IDL
          // sequence of strings.
          _tcOf_members = org.omg.CORBA.StringSequenceHelper.type ();
          _members[0] = new org.omg.CORBA.StructMember ("names", _tcOf_members, null);
          _type = _orb ().create_exception_tc (InvalidPropertiesHelper.id (), "InvalidProperties", _members);
        } 
      } 
    } 
    return _type;
  } // type

  public static String id ()
  {
    return "IDL:mivotro.com/PortableServerExt/InvalidProperties:1.0";
  } // id

} // class InvalidPropertiesHelper
