/*
 * Marshals an X509CertificateChain, the DER bytes of a certificate chain, as a CORBA octet
 * sequence: a long count followed by the octets. read checks the count and reads large chains in
 * 8192-octet pieces, while write emits the count and the bytes. insert and extract pass the array
 * through an Any via its holder, and type builds the alias type code once under a lock.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * X509CertificateChain被定义为八位字节序列，
 * 以ASN.1 DER编码的方式存放X509证书链.
 */
public final class X509CertificateChainHelper
{

	private static ORB _orb()
	{
		return ORB.init();
	}

	private static TypeCode _type;
	public static final byte[] EMPTY_LIST = new byte[0];

	public static byte[] read(InputStream _in)
	{
		byte[] new_one;

		int _len0 = _in.read_long();
		// A zero count returns a shared empty array rather than a new one.
		if (_len0 != 0)
		{
			new_one = readOctets(_in, _len0);
		} else
		{
			new_one = IdentityExtensionHelper.EMPTY_LIST;
		}

		return new_one;
	}

	private static byte[] readOctets(InputStream _in, int len)
	{
		if (len < 0)
		{
			// A negative count from the stream fails as MARSHAL before any buffer is made.
			throw new org.omg.CORBA.MARSHAL("Invalid array length");
		}
		final int chunk = 8192;
		// Counts of at most 8192 are filled in one read into an exactly sized array.
		if (len <= chunk)
		{
			byte[] b = new byte[len];
			_in.read_octet_array(b, 0, len);
			return b;
		}
		// Longer chains are copied in 8192-octet pieces; 16385 octets take reads of 8192, 8192 and
		// 1.
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(chunk);
		byte[] buf = new byte[chunk];
		int remaining = len;
		while (remaining > 0)
		{
			int n = Math.min(remaining, chunk);
			_in.read_octet_array(buf, 0, n);
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	public static void write(OutputStream _out, byte[] s)
	{
		if (s == null)
		{
			throw new org.omg.CORBA.BAD_PARAM("Null parameter");
		}

		// The count comes before the octets, in the order read expects.
		_out.write_long(s.length);
		_out.write_octet_array(s, 0, s.length);
	}

	public static void insert(Any any, byte[] s)
	{
		any.type(type());
		any.insert_Streamable(new X509CertificateChainHolder(s));
	}

	public static byte[] extract(Any any)
	{
		boolean isLocal;
		isLocal = any instanceof com.mivotro.vbroker.CORBA.Any;
		if (isLocal)
		{
			X509CertificateChainHolder tmp = new X509CertificateChainHolder();
			((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(tmp);
			return tmp.value;
		} else
			return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if (_type == null)
		{
			synchronized (TypeCode.class)
			{
				if (_type == null)
				{
					// Bound 0 leaves the octet sequence unbounded.
					TypeCode _seqtype0 = _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_octet));
					_type = _orb().create_alias_tc(id(), "X509CertificateChain", _seqtype0);
				}
			}
		}

		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/CSI/X509CertificateChain:1.0";
	}
}
