/*
 * Turns generic CORBA object references into PasswordBackEnd references and moves them through
 * streams and Any values. Narrowing returns local instances as they are and wraps other references
 * in a stub that shares their delegate. The bind variants ask the vendor ORB for a reference and
 * narrow it without a remote check. type() builds the interface TypeCode lazily and keeps it.
 */
package com.mivotro.security.passwordbe;

import com.mivotro.vbroker.CORBA.BindOptions;

public final class PasswordBackEndHelper
{
	
	public static PasswordBackEnd narrow( org.omg.CORBA.Object obj )
	{
		return PasswordBackEndHelper.narrow( obj, false );
	}

	public static PasswordBackEnd unchecked_narrow( org.omg.CORBA.Object obj )
	{
		return PasswordBackEndHelper.narrow( obj, true );
	}

	/**
	 * With is_a true the remote _is_a check is skipped, so a wrong object type only shows up on a
	 * later call.
	 */
	private static PasswordBackEnd narrow(
		org.omg.CORBA.Object obj, boolean is_a )
	{
		if( obj == null )
			return null;
		if( obj instanceof PasswordBackEnd )
			return (PasswordBackEnd)obj;
		// _is_a may go over the wire; a reference that does not report this repository id raises
		// BAD_PARAM.
		if( !is_a && !obj._is_a( PasswordBackEndHelper.id() ) )
			throw new org.omg.CORBA.BAD_PARAM();
		_PasswordBackEndStub stub = new _PasswordBackEndStub();
		stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
		return stub;
	}

	public static PasswordBackEnd bind( org.omg.CORBA.ORB orb )
	{
		return bind( orb, null, null, null ); 	
	}
	
	public static PasswordBackEnd bind(
		org.omg.CORBA.ORB orb, String host )
	{
		return bind( orb, host, null, null ); 	
	}

	public static PasswordBackEnd bind(
		org.omg.CORBA.ORB orb, String host, String key, BindOptions options )
	{
		// Binding needs the vendor ORB subclass; any other ORB raises BAD_PARAM before any lookup.
		if( !( orb instanceof com.mivotro.vbroker.CORBA.ORB ))
			throw new org.omg.CORBA.BAD_PARAM();
		// The ORB bound by this repository id, so narrowing passes true and skips checking it
		// again.
		return PasswordBackEndHelper.narrow
			(((com.mivotro.vbroker.CORBA.ORB)orb).bind(PasswordBackEndHelper.id(),
				host, key, options ), true );
	}

	public static PasswordBackEnd bind(
		org.omg.CORBA.ORB orb, String host, byte[] key )
	{
		return bind( orb, host, key, null, null ); 	
	}

	public static PasswordBackEnd bind(
		org.omg.CORBA.ORB orb, String host, byte[] key, String server,
		BindOptions options )
	{
		if( !( orb instanceof com.mivotro.vbroker.CORBA.ORB ))
			throw new org.omg.CORBA.BAD_PARAM();
		return PasswordBackEndHelper.narrow
			(((com.mivotro.vbroker.CORBA.ORB)orb).bind( host, key, server, options ), true );
	}


	public java.lang.Object read_Object( org.omg.CORBA.portable.InputStream _in )
	{
		return PasswordBackEndHelper.read( _in );
	}

    public void write_Object( org.omg.CORBA.portable.OutputStream _out,
                              Object obj )
	{
		if( !( obj instanceof PasswordBackEnd ))
			throw new org.omg.CORBA.BAD_PARAM();
		PasswordBackEndHelper.write( _out, (PasswordBackEnd)obj );  
	}

	public String get_id()
	{
		return PasswordBackEndHelper.id();
	}

	public org.omg.CORBA.TypeCode get_type()
	{
		return PasswordBackEndHelper.type();
	}


	/**
	 * ORB.init() with no arguments gives the singleton ORB, which is enough to create TypeCodes.
	 */
	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static PasswordBackEnd read( org.omg.CORBA.portable.InputStream istream )
	{
		return PasswordBackEndHelper.narrow
			( istream.read_Object( _PasswordBackEndStub.class ), true );
	}

	public static void write(
		org.omg.CORBA.portable.OutputStream ostream, PasswordBackEnd s )
	{
		// A null reference is written as nil; a local implementation that is not an ObjectImpl is
		// rejected with BAD_PARAM.
		if ((s == null) || (s instanceof org.omg.CORBA.portable.ObjectImpl))
			ostream.write_Object( s );
		else
			throw new org.omg.CORBA.BAD_PARAM();
	}

	public static void insert(org.omg.CORBA.Any any, PasswordBackEnd s)
	{
		any.insert_Object(s, PasswordBackEndHelper.type());
	}

	public static PasswordBackEnd extract(org.omg.CORBA.Any any)
	{
		// Uses the checked narrow, so a reference of another type raises BAD_PARAM.
		return PasswordBackEndHelper.narrow(any.extract_Object());
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type()
	{
		if( _type == null )
		{
			synchronized( org.omg.CORBA.TypeCode.class )
			{
				// Checked again under the lock so concurrent first callers build the TypeCode only
				// once.
				if( _type == null )
					_type = _orb().create_interface_tc(
														PasswordBackEndHelper.id(),
														"PasswordBackEnd");
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:mivotro.com/passwordbe/PasswordBackEnd:1.0";
	}

}
