/*
 * Narrows CORBA object references to SequenceProxyPushSupplier and reads or writes them on CDR
 * streams and Any values. Every conversion path, whether checked, unchecked, stream read or Any
 * extraction, reaches one private narrow. That narrow returns a local implementation unchanged or
 * builds a _SequenceProxyPushSupplierStub over the reference's delegate. The TypeCode is created
 * lazily once and shared by insert and get_type.
 */
package org.omg.CosNotifyChannelAdmin;

final public class SequenceProxyPushSupplierHelper	
{
  /**
   * Lazily built interface TypeCode, shared by every caller of type(); null until first use.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplier narrow(org.omg.CORBA.Object obj)
  {
    return narrow(obj, false);
  }

  public static org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplier unchecked_narrow(org.omg.CORBA.Object obj)
  {
    return narrow(obj, true);
  }

  /**
   * With is_a true, the _is_a query is bypassed. A reference of a different interface is then
   * still wrapped, and it only fails when an operation is invoked on it.
   */
  private static org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplier narrow(org.omg.CORBA.Object obj, boolean is_a)
  {
    if (obj == null)
      return null;

    // If we get a direct instance of us, return it
    if (obj instanceof SequenceProxyPushSupplier)
      return (SequenceProxyPushSupplier) obj;

    // A checked narrow asks the object itself, through _is_a, whether it supports this repository
    // id.
    if (!is_a)
    {
      // Checked narrow: the object must support this interface's repository id.
      if (!obj._is_a(id()))
	throw new org.omg.CORBA.BAD_PARAM();
    }

    // Wrap the object's delegate in a stub
    org.omg.CORBA.portable.ObjectImpl o1 = (org.omg.CORBA.portable.ObjectImpl) obj;
    _SequenceProxyPushSupplierStub o2 = new _SequenceProxyPushSupplierStub();
    // Only the delegate is carried over, so the new stub and the original reference address the
    // same target.
    o2._set_delegate(o1._get_delegate());

    return o2;
  }

  public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream istream)
  {
    return read(istream);
  }

  public void write_Object(org.omg.CORBA.portable.OutputStream ostream, java.lang.Object value)
  {
    // A null value is rejected here with BAD_PARAM, while the static write below lets null
    // through.
    if (! (value instanceof SequenceProxyPushSupplier))
      throw new org.omg.CORBA.BAD_PARAM();

    write(ostream, (SequenceProxyPushSupplier)value);
  }

  public String get_id()
  {
    return id();
  }

  public org.omg.CORBA.TypeCode get_type()
  {
    return type();
  }

  private static org.omg.CORBA.ORB _orb()
  {
    return org.omg.CORBA.ORB.init();
  }

  public static org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplier read(org.omg.CORBA.portable.InputStream istream)
  {
    // The stream is asked for this stub class, so the unchecked narrow avoids an extra _is_a call.
    return narrow(istream.read_Object(_SequenceProxyPushSupplierStub.class), true);
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplier value)
  {
    // Only ObjectImpl instances or null are written. Any other implementation of the interface
    // throws BAD_PARAM.
    if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
      throw new org.omg.CORBA.BAD_PARAM();

    ostream.write_Object(value);
  }

  public static void insert(org.omg.CORBA.Any a, org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplier value)
  {
    // The Any is tagged with the cached interface TypeCode, creating it on the first insert.
    a.insert_Object(value, type());
  }

  public static org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplier extract(org.omg.CORBA.Any a)
  {
    // This is a checked narrow: an extracted reference that does not report this id causes
    // BAD_PARAM.
    return narrow(a.extract_Object());
  }

  public static org.omg.CORBA.TypeCode type()
  {
    if (_type == null)
      {
	// The double null test means only the first caller, or racing first callers, take the lock.
	// The second test inside stops a thread that waited on the lock from rebuilding the TypeCode.
	synchronized (org.omg.CORBA.TypeCode.class)
	  {
	    if (_type == null)
	      {
		// ORB.init() without arguments returns the singleton ORB, which is used here only as a
		// TypeCode factory.
		_type = _orb().create_interface_tc(id(),"SequenceProxyPushSupplier");
	      }
	  }
      }
    return _type;
  }

  public static String id()
  {
    return "IDL:omg.org/CosNotifyChannelAdmin/SequenceProxyPushSupplier:1.0";
  }
}
