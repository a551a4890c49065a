/*
 * Helper for PublishDesc, an alias of PublishSubscribeDesc whose values are handled as plain byte
 * arrays. Reading and writing delegate entirely to OctetSequenceHelper, so the wire form is a
 * CORBA octet sequence. type() builds an alias TypeCode named PublishDesc over
 * PublishSubscribeDescHelper.type().
 */
package com.mivotro.vbroker.PortableServerExt;

public final class PublishDescHelper
{
	private static org.omg.CORBA.TypeCode _type;

      /**
       * A shared zero-length array; with no elements, callers cannot alter it.
       */
      public static final byte EMPTY_LIST[] = new byte[0];
	private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

	public static byte
	[]
	
 read(org.omg.CORBA.portable.InputStream _in)
	{
		return org.omg.CORBA.OctetSequenceHelper.read(_in);
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, byte _s[] )
	{
		org.omg.CORBA.OctetSequenceHelper.write(_out, _s);
	}

	public static void insert(org.omg.CORBA.Any _a, byte _s[] )
	{
		// Each call to type replaces the TypeCode set before it, so only the last setting is in
		// place when insert_Streamable stores the octet-sequence holder.
		_a.type (type ());
		_a.type (com.mivotro.vbroker.PortableServerExt.PublishSubscribeDescHelper.type());
		_a.type(org.omg.CORBA.OctetSequenceHelper.type());
		_a.insert_Streamable(new org.omg.CORBA.OctetSequenceHolder(_s));
	}

	public static byte []extract(org.omg.CORBA.Any _a)
	{
		// With the broker's own Any the bytes come out through a holder; any other Any is read
		// from its stream as an octet sequence.
		if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
			org.omg.CORBA.OctetSequenceHolder _o = new org.omg.CORBA.OctetSequenceHolder();
			((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_o);
			return _o.value;
		} else {
			return org.omg.CORBA.OctetSequenceHelper.read(_a.create_input_stream());
		}
	}

	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			synchronized (org.omg.CORBA.TypeCode.class)
			{
				if (_type == null)
				{
					org.omg.CORBA.TypeCode _tcOf_members0 = null;
					_tcOf_members0 = com.mivotro.vbroker.PortableServerExt.PublishSubscribeDescHelper.type();
					_type = _orb().create_alias_tc(com.mivotro.vbroker.PortableServerExt.PublishDescHelper.id(), "PublishDesc", _tcOf_members0);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:mivotro.com/PortableServerExt/PublishDesc:1.0";
	}
}
