/*
 * Converts the ChannelID alias, an int, to and from CORBA Any values and portable streams. insert
 * tags the Any with the alias TypeCode from type() before storing the int. The TypeCode is built
 * on the first call and reused afterwards. read and write pass the int straight through as an IDL
 * long.
 */
package org.omg.CosNotifyChannelAdmin;

// Helper for the ChannelID alias of an IDL long.
public final class ChannelIDHelper
{

  public static void insert (org.omg.CORBA.Any a, int that)
  {
    a.type (type ());
    a.insert_long (that);
  }

  public static int extract (org.omg.CORBA.Any a)
  {
    return a.extract_long ();
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        // Checked again inside the lock so that two threads making the first call do not both
        // build the TypeCode.
        if (__typeCode == null)
        {
          __typeCode = org.omg.CORBA.ORB.init ().create_alias_tc (org.omg.CosNotifyChannelAdmin.ChannelIDHelper.id (), "ChannelID", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
        }
      }
    }
    return __typeCode;
  }

  public static String id ()
  {
    return "IDL:omg.org/CosNotifyChannelAdmin/ChannelID:1.0";
  }

  public static int read (org.omg.CORBA.portable.InputStream istream)
  {
    return istream.read_long ();
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, int value)
  {
    ostream.write_long (value);
  }

}
