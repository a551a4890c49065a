/*
 * Marshals ChannelException as a CDR exception body: the exception's repository id string followed
 * by the repository_id field. read checks the leading id and raises MARSHAL on a mismatch, and
 * write emits both strings in the same order. insert wraps the value in a holder streamable.
 * extract uses the vendor Any's streamable extraction when it can; otherwise it decodes the Any's
 * stream with read. type() lazily builds an exception TypeCode with one string member.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class ChannelExceptionHelper
{

  private static org.omg.CORBA.ORB _orb ()
  { 
    return org.omg.CORBA.ORB.init();
  } 

  public static ChannelException read (org.omg.CORBA.portable.InputStream istream)
  {
    // The instance is created first, so its message comes from id() rather than from the stream.
    ChannelException value = new ChannelException();
    // read and check the repository ID
    String _ex_rep_id = istream.read_string();

    // The id must match exactly, so a stream holding a different exception fails before its body
    // is read as this one.
    if( !_ex_rep_id.equals(id()) )
      throw new org.omg.CORBA.MARSHAL("Mismatched repository id");

    // The field follows the id and is the only member, matching the single member declared in
    // type().
    value.repository_id = istream.read_string();
    return value;
  } // read

  public static void write (org.omg.CORBA.portable.OutputStream _out, ChannelException value)
  {
    // write the repository ID
    _out.write_string(id());  
    _out.write_string(value.repository_id);
  } // write

  public static void insert (org.omg.CORBA.Any any, ChannelException value)
  {
    any.insert_Streamable(new ChannelExceptionHolder (value));
  } // insert

  public static ChannelException extract (org.omg.CORBA.Any any)
  {
    ChannelException extractedException = null;
    // The vendor Any fills the holder directly; any other Any is decoded from its stream, which
    // must begin with the repository id in the layout that write uses.
    if( any instanceof com.mivotro.vbroker.CORBA.Any )
    {
      ChannelExceptionHolder _ExtractedExceptionHolder = new ChannelExceptionHolder();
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
          // One string member, named repository_id, matching the single field that read and write
          // move.
          org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
          org.omg.CORBA.TypeCode _tcOf_members;

          _tcOf_members = _orb ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string);
          _members[0] = new org.omg.CORBA.StructMember ("repository_id", _tcOf_members, null);
          _type = _orb ().create_exception_tc (ChannelExceptionHelper.id (), "ChannelException", _members);
        } 
      } 
    } 
    return _type;
  } // type

  public static String id ()
  {
    return "IDL:mivotro.com/PortableServerExt/ChannelException:1.0";
  } // id

} // class ChannelExceptionHelper
