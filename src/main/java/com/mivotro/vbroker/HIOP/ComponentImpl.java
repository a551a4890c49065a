package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

/**
 *  Class ComponentImpl extends ComponentValue adding methods needed
 *  at marshal/demarshal time.
 */

public class ComponentImpl
	extends ComponentValue
        implements Cloneable
{

	/*-------------------------------------------------------------------+
	 Constructor.  Default constructor.
	 +-------------------------------------------------------------------*/

	public ComponentImpl (ORB orb)
	{
		this._orb = orb;
	}

	/*-------------------------------------------------------------------+
	 This constructor is used when given a port number, additional path
	 data and reserved data.
	 +-------------------------------------------------------------------*/

	ComponentImpl(ORB         orb,
				  int         port,
				  String      path,
				  int   reserved)
	{
		this._orb = orb;
		//
		// 	Store the values;  reconstruct port when grabbing its value.
		//
		this.port         = (port < 0)?port+0x10000:port;
		this.path       = path;
		this.reserved   = reserved;
	}

	/*-------------------------------------------------------------------+
	 This constructor creates a component based upon information in a
	 tagged component which physically looks just like this component.
	 +-------------------------------------------------------------------*/

	ComponentImpl (ORB          orb,
				   EntityRegistry  registry,
			TaggedComponent component)
	{
		this._orb = orb;
		if ((component != null) &&
		(component.tag == 1447645952))
		{
			//  Create an input stream to read the encapsulation.
			InputStream in = _orb.create_cdr_input_stream(component.component_data);

			// The encapsulation opens with a byte-order flag, which must be applied before port,
			// path and reserved are read in that order.
			boolean bo = in.read_boolean();
			in.byteOrder(bo);
			// The mask keeps the 16-bit value unsigned, in 0..65535. A wire value read as the
			// short -1 becomes 65535.
			this.port       = in.read_ushort() & 0xffff;

			this.path       = in.read_string();                //First is full path information
			this.reserved   = in.read_long();                //then is reserved data

			//reconstruct port if needed
			if (this.port<0)
				this.port += 0x10000;

			in.destroy();
		}
		else
		{
			throw new BAD_PARAM("Invalid tagged component: "+
			component);
		}
	}

	/*-------------------------------------------------------------------+
	 Returns the tag for the component.
	 +-------------------------------------------------------------------*/

	public int tag ()
	{
		return 1447645952;
	}

	/*-------------------------------------------------------------------+
	 Takes the values stored in this profile and encapsulates them in a
	 tagged component to be marshalled and inserted into an HIOP profile.
	 +-------------------------------------------------------------------*/

	public TaggedComponent  toTaggedComponent ()
	{
		// The field order (flag, port, path, reserved) must match the decoding constructor.
		OutputStream
		out = (OutputStream) (_orb.create_output_stream());

		//  Store the data in the stream.
		out.write_boolean(false);

		// The cast keeps only the low 16 bits. A port of 65535 goes out as (short)-1, which is the
		// same two bytes.
		out.write_ushort((short) (this.port<0?port+0x10000:port));
		out.write_string(this.path);
		out.write_long(this.reserved);

		//
		//  Create an encapsulation of the data.
		//
		TaggedComponent component = new TaggedComponent(
			1447645952,
			out.toByteArray());
		out.destroy();

		return component;
	}

	/*-------------------------------------------------------------------+
	 Return a copy of this tagged component.
	 +-------------------------------------------------------------------*/

	public  com.mivotro.vbroker.IOP.ComponentValue  copy ()
	{
		try
		{
			// The copy is shallow and shares path and _orb with this component.
			return (ComponentImpl) this.clone();
		}
		catch  (java.lang.CloneNotSupportedException e)
		{
			throw new INTERNAL (e.toString());
		}
	}

	/*-------------------------------------------------------------------+
	 Compares the tagged component profile with another tagged component
	 profile.
	 +-------------------------------------------------------------------*/

	public boolean matchesTemplate(com.mivotro.vbroker.IOP.ComponentValue value)
	{
		// Matches only another ComponentImpl with equal port, path and reserved. The target's path
		// must not be null.
		if (!(value instanceof ComponentImpl))
			return false;

		ComponentImpl target = (ComponentImpl) value;

		if ((target.port != this.port) ||
			(!target.path.equals(this.path))||
			(target.reserved!=this.reserved))
				return false;

		return true;
	}

	/*-------------------------------------------------------------------+
	 Returns a string representation of the data.
	 +-------------------------------------------------------------------*/

	public String  prettyPrint()
	{
		StringBuffer buffer = new StringBuffer();

		// A component carries no host, so the host part printed is empty.
		buffer.append("HIOPComponent[http:// ");
		buffer.append(":");
		buffer.append(this.port);
		buffer.append("/");
		buffer.append(this.path);
		buffer.append("]");

		return buffer.toString();
	}

	public boolean equals(Object o)
	{
		if ( this == o )
			return true;
		
		// Unlike matchesTemplate, this accepts any ComponentValue, not only a ComponentImpl. The
		// other value's path must not be null.
		if( (o instanceof ComponentValue))
		{
			ComponentValue tmp = (ComponentValue)o;
			if(tmp.port == this.port &&
				tmp.path.equals(this.path) &&
				tmp.reserved == this.reserved)
				return true;
		}
		return false;
	}

	public int hashCode()
	{
		return super.hashCode();
	}	

	ORB _orb;
}
