/*
 * Holds the transport supports/requires masks, an HTTPS port, a path and a reserved integer for
 * one tagged component, and converts them to and from the component's CDR encapsulation. The
 * decoding constructor and toTaggedComponent read and write the same field order, so a component
 * survives a round trip with its values intact.
 */
package com.borland.security.hiops;

import com.borland.security.csiv2.MechanismImpl;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

/** Tagged component carrying the HIOPS (HTTPS) port and path.
 */
public class ComponentImpl extends MechanismImpl implements Cloneable, ComponentValue
{
	ORB _orb;

	private int _port;
	private String _path;
	private int _reserved;

	ComponentImpl(ORB orb,
                            short transport_supports,
                            short transport_requires,
                            int port,
                            String path,
                            int reserved)
    {
		super(transport_supports, transport_requires);
        _orb = orb;
		// Example: a port that arrived as signed short -1 becomes 65535, while 443 stays 443.
		_port = port < 0 ? port + 65536 : port; // this call is unsigning the port
		_path = path;
		_reserved = reserved;
	}

	ComponentImpl(ORB orb, EntityRegistry reg, TaggedComponent tc)
    {
		super((short) 0, (short) 0);
        _orb = orb;
		// Rejects null and any component whose tag differs from the one this class writes.
		if(tc == null || tc.tag != 1447645954) {
			throw new BAD_PARAM("Invalid tagged component: " + tc);
		}
        com.mivotro.vbroker.CORBA.portable.InputStream in =
             _orb.create_cdr_input_stream(tc.component_data);
		// The leading boolean of the encapsulation sets the byte order for the remaining reads.
		in.byteOrder(in.read_boolean());
		target_supports(in.read_ushort());
		target_requires(in.read_ushort());

		// port is read in unsigned
		_port = in.read_ushort() & 0xffff;
		_path = in.read_string();
		// Field order matches toTaggedComponent: byte-order flag, supports, requires, port, path,
		// reserved.
		_reserved = in.read_long();
        in.destroy();
	}

	public int tag()
	{
		return 1447645954;
	}

	public int port()
	{
		return _port;
	}

	public String path()
	{
		return _path;
	}

	public int reserved()
	{
		return _reserved;
	}

	public TaggedComponent toTaggedComponent()
	{
        com.mivotro.vbroker.CORBA.portable.OutputStream out =
             (com.mivotro.vbroker.CORBA.portable.OutputStream) _orb.create_output_stream();


		out.write_boolean(false); // big endian

		out.write_ushort(target_supports());
		out.write_ushort(target_requires());

		// the unsigning is done in the constructor
		short signedPort = (short) (_port < 0 ? _port + 65536 : _port);
		// The short cast keeps the low 16 bits, so 65535 becomes -1, and write_ushort emits the
		// same bits that the decoding constructor reads back as 65535.
		out.write_ushort(signedPort);
		out.write_string(_path);
		out.write_long(_reserved);

		TaggedComponent bits = new TaggedComponent(1447645954, out.toByteArray());
        out.destroy();
        return bits;
	}

	public com.mivotro.vbroker.IOP.ComponentValue copy()
	{
		try {
			// Object.clone gives a field-by-field copy that shares the same ORB and path string.
			return (ComponentImpl) clone();
		} catch(CloneNotSupportedException ex) {
			throw new INTERNAL(ex.toString());
		}
	}

	/**
	 * Only two ComponentImpl instances are really compared; they match when masks, port, path and
	 * reserved are all equal.
	 */
	public boolean matchesTemplate(com.mivotro.vbroker.IOP.ComponentValue template)
	{
		// components of other types always match
		if(!(template instanceof ComponentImpl)) return true;
		ComponentImpl tmpl = (ComponentImpl) template;
		return tmpl.target_supports() == target_supports() &&
			tmpl.target_requires() == target_requires() &&
			tmpl._port == _port &&
			tmpl._path.equals(_path) &&
			tmpl._reserved == _reserved;
	}


	public String prettyPrint()
	{
		StringBuffer repr = new StringBuffer("HIOPSComponent[https:// :");
		repr.append(_port);
		repr.append("/");
		repr.append(_path);
		repr.append("]");
		return repr.toString();
	}
}
