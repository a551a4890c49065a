/*
 * Wraps a TAG_ALTERNATE_IIOP_ADDRESS tagged component. Host and port are decoded lazily from its
 * encapsulated data, only for display. Equality and hashing work on the raw tag and bytes, so this
 * compares equal to any UnknownComponentValue carrying the same data.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.IOP.UnknownComponentValue;
import com.mivotro.vbroker.util.ArrayHelper;

class TagAlternateIIOPComponentImpl extends UnknownComponentValue
{
	private final TaggedComponent _component;
	private final ORB _orb;

	private String host = null;
	private int port = 0;

	TagAlternateIIOPComponentImpl(final TaggedComponent component,
									final ORB orb)
	{
		_component = component;
		_orb = orb;
	}

	public String prettyPrint()
	{
		readComponentData();
		return "TAG_ALTERNATE_IIOP_ADDRESS Component: host=" + host
				+ ", port=" + port;
	}

	public ComponentValue copy()
	{
		// The copy shares the same TaggedComponent and decodes its own host and port when needed.
		return new TagAlternateIIOPComponentImpl(_component, _orb);
	}

	public String toString()
	{
		readComponentData();
		return "TAG_ALTERNATE_IIOP_ADDRESS{host=" + host
				+ ",port=" + port + "}";
	}

	private void readComponentData()
	{
		// Decodes only once, using host as the marker; the leading boolean sets the byte order for
		// the reads after it.
		if (host == null) {
			InputStream in =
				_orb.create_input_stream(_component.component_data);
			in.byteOrder(in.read_boolean());
			host = in.read_string();
			port = in.read_ushort();
			// A port read as a negative signed value is mapped back to the unsigned range, for
			// example -1 becomes 65535.
			if (port < 0)
				port = port + 65536;
		}
	}

	public byte[] getComponentData()
	{
		return _component.component_data;
	}

	public int tag()
	{
		return _component.tag;
	}

	public TaggedComponent toTaggedComponent()
	{
		return _component;
	}

	public boolean matchesTemplate(ComponentValue tagged)
	{
		return equals(tagged);
	}

	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (other instanceof UnknownComponentValue)
		{
			UnknownComponentValue that = (UnknownComponentValue)other;
			if (tag() == that.tag())
			{
				if (ArrayHelper.equals(getComponentData(), that.getComponentData()))
					return true;
			}
		}
		return false;
	}

	public int hashCode()
	{
		return _component.tag + ArrayHelper.hash(_component.component_data);
	}
}
