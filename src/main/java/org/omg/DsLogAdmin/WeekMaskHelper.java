/*
 * Marshals WeekMask as a sequence of WeekMaskItem: a signed 32-bit count, then each item through
 * WeekMaskItemHelper. The TypeCode is an unbounded sequence wrapped in a WeekMask alias.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class WeekMaskHelper
{
    public static final WeekMaskItem[] EMPTY_LIST = new WeekMaskItem[0];
    
	
    private static ORB _orb()
    {
		return ORB.init() ;
    }

    public static WeekMaskItem[] read( InputStream _in )
    {
    	WeekMaskItem[] value;
 	    int len = _in.read_long();
	    // A negative count cannot be a sequence length and throws MARSHAL.
	    if (len < 0)
	    	throw new MARSHAL("Invalid sequence length");
	    if (len != 0) {
    		// Capacity is capped at 64 so a large claimed count does not preallocate; a count of
    		// 1000 starts at 64 and grows as items are read.
    		java.util.List<WeekMaskItem> items = new java.util.ArrayList<WeekMaskItem>(Math.min(len, 64));

    		for( int _o = 0; _o < len; _o++ )
    			items.add( WeekMaskItemHelper.read( _in ) );
    		value = items.toArray(new WeekMaskItem[items.size()]);
    	}
    	else
    		value = EMPTY_LIST;

	    return value;
    }
  
    public static void write( OutputStream _out, WeekMaskItem[] _s )
    {
    	// Null arrays and null elements throw BAD_PARAM; elements before a null one are already
    	// written.
    	if (_s == null) throw new BAD_PARAM("Null parameter");
    	_out.write_long(_s.length);
 	    for( int i = 0; i < _s.length; i++ ) {
 	    	if (_s[i] == null) throw new BAD_PARAM("Invalid array length");
 	    	WeekMaskItemHelper.write( _out, _s[i] );
 	    }
    }

    public static void insert( Any _a, WeekMaskItem[] _s )
    {
    	_a.type(type());
    	_a.insert_Streamable( new WeekMaskHolder( _s ) );
    }

    public static WeekMaskItem[] extract( Any _a )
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
				if( _type == null ) {
					TypeCode oT = _orb().create_sequence_tc(0, WeekMaskItemHelper.type());
				    _type = _orb().create_alias_tc( id(), "WeekMask", oT);
				}
		   }
		}

		return _type;
    }

    public static String id()
    {
		return "IDL:omg.org/DsLogAdmin/WeekMask:1.0";
    }
}
