/*
 * Marshals UnsupportedQoS as its repository id string followed by the denied QoS list, and builds
 * its exception TypeCode with that single member once. read checks the id before reading the list,
 * so write must emit them in that order.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class UnsupportedQoSHelper
{
    private static ORB _orb()
    {
		return ORB.init() ;
    }

    public static UnsupportedQoS read( InputStream _in )
    {
    	String _id = _in.read_string();
    	UnsupportedQoS ex = null;
    	// Any other leading id throws MARSHAL before the list is read, so an unrelated exception
    	// on the stream is not misparsed.
    	if (_id.equals( id() )) {
    		ex = new UnsupportedQoS();
    		ex.denied = QoSListHelper.read(_in);
    	}
    	else 
    		throw new MARSHAL("Mismatched repository id");
    	
    	return ex;
    }

    public static void write( OutputStream _out, UnsupportedQoS _s )
    {
	    _out.write_string( id() );
	    QoSListHelper.write(_out, _s.denied);
    }

    public static void insert( Any _a, UnsupportedQoS _s )
    {
		_a.insert_Streamable( new UnsupportedQoSHolder( _s ) );
    }

    public static UnsupportedQoS extract( Any _a )
    {
		return read( _a.create_input_stream() );
    }

    private static TypeCode _type = null;

    public static TypeCode type()
    {
		if( _type == null)
		{
		    synchronized( TypeCode.class )
		    {
				// Rechecked under the lock so only one TypeCode is kept when threads race.
				if ( _type == null )
				{
				    StructMember _members[] = new StructMember[1];
				    
				    _members[0] = new StructMember("denied", QoSListHelper.type(), null);
				    
				    _type = _orb().create_exception_tc( id(), "UnsupportedQoS", _members );
				}
		    }
		}

		return _type;
    }

    public static String id()
    {
		return "IDL:omg.org/DsLogAdmin/UnsupportedQoS:1.0";
    }
}
