/*
 * Marshals a TimeInterval as two unsigned 64-bit values, start then stop, and lazily builds its
 * struct TypeCode. The stream carries no field names, so read and write must keep the same order;
 * insert and extract pass through a holder and the Any's input stream.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class TimeIntervalHelper
{
    private static ORB _orb()
    {
		return ORB.init() ;
    }
    
    /**
     * Guards type() against re-entry while the struct is being built; a nested call gets a
     * recursive TypeCode for id().
     */
    private static boolean _initializing = false;

    public static TimeInterval read( InputStream _in )
    {
        TimeInterval value = new TimeInterval();
        value.start = _in.read_ulonglong();
        value.stop = _in.read_ulonglong();
	return value;
    }
  
    public static void write( OutputStream _out, TimeInterval _s )
    {
	_out.write_ulonglong( _s.start );
	_out.write_ulonglong( _s.stop );
    }

    public static void insert( Any _a, TimeInterval _s )
    {
		_a.insert_Streamable( new TimeIntervalHolder( _s ) );
    }
	
    public static TimeInterval extract( Any _a )
    {
		return read( _a.create_input_stream() );
    }

    private static TypeCode _type = null;

    public static TypeCode type()
    {
		if( _type == null )
		{
		    synchronized( TypeCode.class )
		    {
				// Rechecked under the lock so a thread that waited does not build a second
				// TypeCode.
				if( _type == null )
				{
				    if( _initializing )
						return _orb().create_recursive_tc( id() );

				    _initializing = true;
				    StructMember _members[] = new StructMember[2];
				    
				    _members[0] = new StructMember("start", TimeTHelper.type(), null);
				    _members[1] = new StructMember("stop", TimeTHelper.type(), null);
				    
				    _type = _orb().create_struct_tc( id(), "TimeInterval", _members );
				    _initializing = false;
				}
		    }
		}

		return _type;
    }

    public static String id()
    {
		return "IDL:omg.org/DsLogAdmin/TimeInterval:1.0";
    }
}
