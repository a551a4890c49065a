/*
 * Marshals TimeT as one unsigned 64-bit value held in a Java long, and describes it as an alias of
 * the TimeBase TimeT TypeCode, built once under a lock on TypeCode.class.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class TimeTHelper 
{
	private static TypeCode _type = null;
	
    private static ORB _orb()
    {
		return ORB.init() ;
    }
    

    public static long read( InputStream _in )
    {
		return _in.read_ulonglong();
    }
	
    public static void write( OutputStream _out, long _s )
    {
 		_out.write_ulonglong( _s );
    }	

    public static void insert( Any _a, long _s )
    {
    	_a.type(type());

    	TypeCode oT = org.omg.TimeBase.TimeTHelper.type();
    	// This second call replaces the type set just above, so the Any ends up typed with the
    	// TimeBase TimeT TypeCode.
    	_a.type(oT);
    	
    	_a.insert_ulonglong(_s);
    }

    public static long extract( Any _a )
    {
		return _a.extract_ulonglong();
    }

    public static TypeCode type()
    {
		if( _type == null )
		{
		    synchronized( TypeCode.class )
		    {
				if( _type == null ) {
					TypeCode oT = org.omg.TimeBase.TimeTHelper.type();
				    _type = _orb().create_alias_tc(id(), "TimeT", oT);
				}
		    }
		}

		return _type;
    }

    public static String id()
    {
		return "IDL:omg.org/DsLogAdmin/TimeT:1.0";
    }
}
