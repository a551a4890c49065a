/*
 * Moves SASContextBody values between the union and CORBA streams, Any values and type codes. read
 * takes the short tag first and hands the rest of the stream to the helper of the member that tag
 * names. write emits the tag and then the member through the same helpers, so both sides must
 * agree on the four labels 0, 1, 4 and 5. type builds the union type code once from those same
 * labels and member type codes, and caches it for later calls.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * SASContextBody联合体的读写与类型码辅助类.
 */
public final class SASContextBodyHelper
{

	private static ORB _orb()
	{
		return ORB.init();
	}

	private static boolean _initializing = false;
	private static TypeCode _type;

	public static SASContextBody read(InputStream _in)
	{
		SASContextBody new_one = new org.omg.CSI.SASContextBody();

		short _disc;
		_disc = _in.read_short();
		switch (_disc)
		{
		case (short) 0x0000: // 在SAS上下文的第一条消息中发送的标记.
			EstablishContext _establish_msg = EstablishContextHelper.read(_in);
			new_one.establish_msg(_establish_msg);
			break;
		case (short) 0x0001: // 典型的SAS上下文中的响应消息.
			CompleteEstablishContext _complete_msg = CompleteEstablishContextHelper.read(_in);
			new_one.complete_msg(_complete_msg);
			break;
		case (short) 0x0004: // 验证上下文失败或错误.
			ContextError _error_msg = ContextErrorHelper.read(_in);
			new_one.error_msg(_error_msg);
			break;
		case (short) 0x0005: // 上下文内的消息.
			MessageInContext _in_context_msg = MessageInContextHelper.read(_in);
			new_one.in_context_msg(_in_context_msg);
			break;
		// Any other tag carries no member on the wire, so the union is put in default state with
		// that tag; __default cannot throw here because the four member tags were handled above.
		default:
			new_one.__default(_disc);
			break;
		}

		return new_one;
	}

	public static void write(OutputStream _out, SASContextBody un)
	{
		if (un == null)
		{
			throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
		}

		// A union that was never set or read has no tag worth sending, so nothing is written.
		if (!un._initialized)
			throw new org.omg.CORBA.BAD_OPERATION("union not initialized");

		_out.write_short(un.discriminator());
		// Default-state unions are sent as the tag alone, which matches the default branch of
		// read.
		if (un._defaultState)
		{
			return;
		}

		switch (un.discriminator())
		{
		case (short) 0x0000:
			EstablishContext _establish_msg = un.establish_msg();
			// A member set to null cannot be marshalled, so it is rejected here; by this point the
			// tag has already been written to the stream.
			if (_establish_msg == null)
			{
				throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
			}
			EstablishContextHelper.write(_out, _establish_msg);
			break;
		case (short) 0x0001:
			CompleteEstablishContext _complete_msg = un.complete_msg();
			if (_complete_msg == null)
			{
				throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
			}
			CompleteEstablishContextHelper.write(_out, _complete_msg);
			break;
		case (short) 0x0004:
			ContextError _error_msg = un.error_msg();
			if (_error_msg == null)
			{
				throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
			}
			ContextErrorHelper.write(_out, _error_msg);
			break;
		case (short) 0x0005:
			MessageInContext _in_context_msg = un.in_context_msg();
			if (_in_context_msg == null)
			{
				throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
			}
			MessageInContextHelper.write(_out, _in_context_msg);
			break;
		}
	}

	public static void insert(Any any, SASContextBody s)
	{
		any.insert_Streamable(new SASContextBodyHolder(s));
	}

	public static SASContextBody extract(Any any)
	{
		boolean isLocal;
		// For the ORB's local Any the value is taken out through a holder; any other Any is
		// decoded by read from the Any's input stream.
		isLocal = any instanceof com.mivotro.vbroker.CORBA.Any;
		if (isLocal)
		{
			SASContextBodyHolder tmp = new SASContextBodyHolder();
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
					// If building the member type codes calls back into this method on the same
					// thread (the lock is reentrant), the flag hands that call a recursive type
					// code by id instead of starting a second build.
					if (_initializing)
					{
						return _orb().create_recursive_tc(id());
					}
					_initializing = true;
					// Each member pairs a label Any holding the short tag with the member's name
					// and type code; the labels must match the case values in read and write.
					UnionMember[] _members0 = new UnionMember[4];
					TypeCode _tcOf_members0 = null;
					Any tmpAny;
					tmpAny = _orb().create_any();
					tmpAny.insert_short((short) 0x0000);
					_members0[0] = new UnionMember("establish_msg", tmpAny, EstablishContextHelper.type(), null);
					tmpAny = _orb().create_any();
					tmpAny.insert_short((short) 0x0001);
					_members0[1] = new UnionMember("complete_msg", tmpAny, CompleteEstablishContextHelper.type(), null);
					tmpAny = _orb().create_any();
					tmpAny.insert_short((short) 0x0004);
					_members0[2] = new UnionMember("error_msg", tmpAny, ContextErrorHelper.type(), null);
					tmpAny = _orb().create_any();
					tmpAny.insert_short((short) 0x0005);
					_members0[3] = new UnionMember("in_context_msg", tmpAny, MessageInContextHelper.type(), null);
					// The discriminator type is short, matching read_short and write_short on the
					// wire.
					_tcOf_members0 = _orb().create_union_tc(id(), "SASContextBody", _orb().get_primitive_tc(TCKind.tk_short), _members0);
					// The cache is filled only once the code is complete, and the flag is then
					// cleared so later calls take the cached path.
					_type = _tcOf_members0;
					_initializing = false;
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/CSI/SASContextBody:1.0";
	}
}
