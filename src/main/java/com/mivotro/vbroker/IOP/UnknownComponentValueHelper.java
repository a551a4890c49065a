/*
 * Supplies the CORBA plumbing for UnknownComponentValue: marshalling through CORBA 2.3 value
 * streams keyed by the repository ID from id(), Any insertion and extraction, and a lazily built
 * value TypeCode. type() caches that TypeCode in a static field, building it under a lock on
 * TypeCode.class. extract() compares the Any's TypeCode with it before unwrapping the value.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * 
 *
 *
 * Helper class for :   UnknownComponentValue
 *  
 * UnknownComponentValue
 *  
 */
final public class UnknownComponentValueHelper
{
    private static TypeCode _type;
    private static boolean _initializing = false;
    private static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }



    public UnknownComponentValueHelper()
    {
    }


    /**
     * Read UnknownComponentValue from a marshalled stream
     */
    public static UnknownComponentValue read(InputStream istream)
    {
        // read_value with a repository ID is declared only on the CORBA 2.3 stream subclass, so a
        // plain portable stream is rejected with BAD_PARAM.
        if (!(istream instanceof org.omg.CORBA_2_3.portable.InputStream))
	{
            throw new BAD_PARAM();
	}
        org.omg.CORBA_2_3.portable.InputStream is = (org.omg.CORBA_2_3.portable.InputStream)istream;
        return (UnknownComponentValue)is.read_value(UnknownComponentValueHelper.id());
    }

    /**
     * Write UnknownComponentValue into a marshalled stream
     */
    public static void write(OutputStream ostream, UnknownComponentValue value)
    {
        if (!(ostream instanceof org.omg.CORBA_2_3.portable.OutputStream))
	{
            throw new BAD_PARAM();
	}
        org.omg.CORBA_2_3.portable.OutputStream os = (org.omg.CORBA_2_3.portable.OutputStream)ostream;
        os.write_value(value, UnknownComponentValueHelper.id());
    }

    /**
     * Insert UnknownComponentValue into an any
     */
    public static void insert(org.omg.CORBA.Any any, UnknownComponentValue value)
    {
        any.insert_Value (value, UnknownComponentValueHelper.type());
     }

    /**
     * Extract UnknownComponentValue from an any
     */
    public static UnknownComponentValue extract(org.omg.CORBA.Any any)
    {
        // A mismatched Any fails here with BAD_TYPECODE. A matching TypeCode whose payload is not
        // this value type still fails below, with BAD_PARAM.
        if (!any.type().equivalent(UnknownComponentValueHelper.type()))
	{
            throw new BAD_TYPECODE();
	}
        java.io.Serializable serializableValue = any.extract_Value();
        if (serializableValue instanceof UnknownComponentValue)
	{
            return (UnknownComponentValue)serializableValue;

        }
	else
	{
            throw new BAD_PARAM("error extracting com.mivotro.vbroker.IOP.UnknownComponentValue from any");
        }
    }

    /**
     * Get TypeCode for UnknownComponentValue
     */
    public static TypeCode type()
    {
        if (_type == null)
	{
            synchronized (TypeCode.class)
	    {
            if (_type == null)
	    {
              // The synchronized block is reentrant, so this flag is true only when the thread
              // already building the TypeCode calls type() again. That call gets a recursive
              // TypeCode for the same ID instead of starting a second build.
              if (_initializing) 
	      {
                return org.omg.CORBA.ORB.init().create_recursive_tc(id());
              }
              _initializing = true;



            // The TypeCode declares no members, matching the empty _read and _write of
            // UnknownComponentValue.
            ValueMember _members[] = new ValueMember[0];

            // Built with VM_NONE as the modifier and null as the concrete base TypeCode.
            _type = _orb().create_value_tc(id(), "UnknownComponentValue", org.omg.CORBA.VM_NONE.value, null, _members);
            _initializing = false;

            }
            }

        }
        return _type;
    }

    /**
     * Get repository ID for UnknownComponentValue
     */
    public static String id()
    {
        return "IDL:mivotro.com/IOP/UnknownComponentValue:1.0";
    }
}
