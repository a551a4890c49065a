/*
 * Marshals the IDL alias User, an unbounded sequence of chars, as a Java char[] over CORBA streams
 * and Any values. write puts a length followed by the chars, and read takes them back in the same
 * order. extract goes through a UserHolder when the Any is the vendor class and otherwise falls
 * back to read, while insert stamps the Any with the TypeCode that type builds once and caches.
 */
package com.mivotro.security.CORBAsec;

import org.omg.CORBA.TypeCode;

/**
 * Helper class for : User
 *  
 * @see User
 *
 */
public final class UserHelper
{
	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static char[] read(org.omg.CORBA.portable.InputStream istream ) {
		int __length1 = istream.read_long();
		char[] __value1;
		// A zero length returns the shared EMPTY_LIST instead of a new array, so callers must not
		// rely on getting a fresh array.
		if( __length1 != 0 ) {
			__value1 = new char[__length1];
			istream.read_char_array( __value1, 0, __length1 );
		}
		else
			__value1 = EMPTY_LIST;
		return __value1;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, char[] __value1) {
		if( __value1 == null ) {
			throw new org.omg.CORBA.BAD_PARAM( "Null parameter" );
		}
		ostream.write_long( __value1.length );
		ostream.write_char_array( __value1, 0, __value1.length );
	}

	public static void insert(org.omg.CORBA.Any any, char[] val) {
		any.type( type() );
		any.insert_Streamable( new UserHolder( val ) );
	}

	public static char[] extract(org.omg.CORBA.Any any) {
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			UserHolder holder = new UserHolder();
			((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable( holder );
			return holder.value;
		}
		return read( any.create_input_stream() );
	}

	private static org.omg.CORBA.TypeCode _type;
	public static TypeCode type()
	{
		if (_type ==null) {
			synchronized(TypeCode.class) {
				if (_type==null) {
					// A bound of 0 makes the char sequence unbounded, and the alias wraps it under
					// id() with the name User.
					TypeCode __type1 = _orb().create_sequence_tc( 0, _orb().get_primitive_tc( org.omg.CORBA.TCKind.tk_char ) );
					_type = _orb().create_alias_tc( id(), "User", __type1 );
				}
			}
		}
		return _type;
	}

	public static String id() { 
		return "IDL:mivotro.com/CORBAsec/User:1.0";
	}

	public final static char[] EMPTY_LIST = new char[0];
}
