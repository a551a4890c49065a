/*
 * Provides stream marshalling, Any conversion and TypeCode lookup for UnknownProfileValue, all
 * keyed by the repository ID returned from id(). The TypeCode is created on first use and kept in
 * a static field. insert() and extract() both depend on it, so the first Any operation also
 * triggers its construction.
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
 * Helper class for :   UnknownProfileValue
 *  
 * UnknownProfileValue
 *  
 */
final public class UnknownProfileValueHelper
{
    private static TypeCode _type;
    private static boolean _initializing = false;
    private static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }



    public UnknownProfileValueHelper()
    {
    }


    /**
     * Read UnknownProfileValue from a marshalled stream
     */
    public static UnknownProfileValue read(InputStream istream)
    {
        // Only a CORBA 2.3 input stream offers read_value by repository ID, so any other stream
        // type gets BAD_PARAM.
        if (!(istream instanceof org.omg.CORBA_2_3.portable.InputStream))
	{
            throw new BAD_PARAM();
	}
        org.omg.CORBA_2_3.portable.InputStream is = (org.omg.CORBA_2_3.portable.InputStream)istream;
        return (UnknownProfileValue)is.read_value(UnknownProfileValueHelper.id());
    }

    /**
     * Write UnknownProfileValue into a marshalled stream
     */
    public static void write(OutputStream ostream, UnknownProfileValue value)
    {
        // As in read, the value API lives on the CORBA 2.3 subclass, so a plain OutputStream is
        // refused.
        if (!(ostream instanceof org.omg.CORBA_2_3.portable.OutputStream))
	{
            throw new BAD_PARAM();
	}
        org.omg.CORBA_2_3.portable.OutputStream os = (org.omg.CORBA_2_3.portable.OutputStream)ostream;
        os.write_value(value, UnknownProfileValueHelper.id());
    }

    /**
     * Insert UnknownProfileValue into an any
     */
    public static void insert(org.omg.CORBA.Any any, UnknownProfileValue value)
    {
        any.insert_Value (value, UnknownProfileValueHelper.type());
     }

    /**
     * Extract UnknownProfileValue from an any
     */
    public static UnknownProfileValue extract(org.omg.CORBA.Any any)
    {
        // TypeCode equivalence is checked first. A payload of the wrong Java class is reported
        // separately below.
        if (!any.type().equivalent(UnknownProfileValueHelper.type()))
	{
            throw new BAD_TYPECODE();
	}
        java.io.Serializable serializableValue = any.extract_Value();
        if (serializableValue instanceof UnknownProfileValue)
	{
            return (UnknownProfileValue)serializableValue;

        }
	else
	{
            throw new BAD_PARAM("error extracting com.mivotro.vbroker.IOP.UnknownProfileValue from any");
        }
    }

    /**
     * Get TypeCode for UnknownProfileValue
     */
    public static TypeCode type()
    {
        // The unsynchronized null check skips the lock once the TypeCode exists. The second check
        // inside the lock keeps two threads from both building it.
        if (_type == null)
	{
            synchronized (TypeCode.class)
	    {
            if (_type == null)
	    {
              // This is reached only by a re-entrant call on the building thread, since any other
              // thread waits on the lock. That call receives a recursive TypeCode naming the same
              // ID.
              if (_initializing) 
	      {
                return org.omg.CORBA.ORB.init().create_recursive_tc(id());
              }
              _initializing = true;



            // No members are declared, in line with the empty _read and _write of
            // UnknownProfileValue.
            ValueMember _members[] = new ValueMember[0];

            _type = _orb().create_value_tc(id(), "UnknownProfileValue", org.omg.CORBA.VM_NONE.value, null, _members);
            _initializing = false;

            }
            }

        }
        return _type;
    }

    /**
     * Get repository ID for UnknownProfileValue
     */
    public static String id()
    {
        return "IDL:mivotro.com/IOP/UnknownProfileValue:1.0";
    }
}
