/*
 * Marshals the abstract MechanismValue valuetype through CORBA 2.3 value streams and Any values,
 * and builds its TypeCode. read and write need the 2.3 stream subclasses and pass this repository
 * id to read_value and write_value. extract checks that the Any's TypeCode is equivalent to type()
 * before taking the value out. type() builds the value TypeCode once under the TypeCode class
 * lock.
 */
package org.omg.Firewall;

import org.omg.CORBA.ORB;

/** 
 *	Generated from IDL definition of valuetype "MechanismValue"
 */

public final class MechanismValueHelper
{

	private static org.omg.CORBA.TypeCode _type;
	/**
	 * True while the TypeCode is being built, so a same-thread re-entrant call gets a recursive
	 * TypeCode.
	 */
	private static boolean _initializing = false;

	private static ORB _orb()
	{
		return ORB.init();
	}


    public static MechanismValue read(org.omg.CORBA.portable.InputStream in)
    {
        // Only CORBA 2.3 streams can read valuetypes; any other stream gives BAD_PARAM.
        if ( !( in instanceof org.omg.CORBA_2_3.portable.InputStream ) )
            throw new org.omg.CORBA.BAD_PARAM() ;
        // The cast throws ClassCastException if the stream yields a value of another type.
        return ( MechanismValue ) ( ( org.omg.CORBA_2_3.portable.InputStream ) in ).read_value( id() );
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, MechanismValue v)
    {
        if ( !( out instanceof org.omg.CORBA_2_3.portable.OutputStream ) )
            throw new org.omg.CORBA.BAD_PARAM() ;
        ( ( org.omg.CORBA_2_3.portable.OutputStream) out ).write_value( v, id() );
    }

    public static void insert(org.omg.CORBA.Any any, MechanismValue v)
    {
        any.insert_Value( v, type());
    }

    public static MechanismValue extract(org.omg.CORBA.Any any)
    {
        // A mismatched TypeCode gives BAD_TYPECODE before extract_Value is tried.
        if (!any.type().equivalent(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();

        java.io.Serializable obj = any.extract_Value();

        if (obj instanceof org.omg.Firewall.MechanismValue)
            return (org.omg.Firewall.MechanismValue) obj;
        // Reached when the extracted value is not a MechanismValue, including when it is null.
        throw new org.omg.CORBA.BAD_PARAM("error extracting org.omg.Firewall.MechanismValue from any");
    }

    public static org.omg.CORBA.TypeCode type()
    {
        synchronized ( org.omg.CORBA.TypeCode.class )
        {
            if (_type == null)
            {
            	if (_initializing)
					return _orb().create_recursive_tc(id());
				_initializing = true;

				org.omg.CORBA.ValueMember[] vm = {};
				// Abstract value TypeCode with no concrete base (null) and no state members.
				_type = _orb().create_value_tc(id(), "MechanismValue", org.omg.CORBA.VM_ABSTRACT.value, null, vm);
				_initializing = false;
            }
            return _type;
        }
    }

    public static String id()
    {
    	String _id = "IDL:org.omg/Firewall/MechanismValue:1.0";
    	return _id;
    }
}
