package com.mivotro.vbroker.IOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

/**
 *
 * IDL representation of
 * <pre>
typedef sequence <octet> Component_data; // IDL
struct TaggedComponent
{
   unsigned long tag;
   Component_data component_data;   
}
 * </pre>
 * Value type used to represent a Component where the 
 * value of the tag is not recognized. 
 */
public abstract class UnknownComponentValue
    implements StreamableValue, ComponentValue
{

    private static final long serialVersionUID = 1L;

    /**
     * One shared array is returned by _truncatable_ids, so callers must not modify it.
     */
    private static String[] _truncatable_ids = { UnknownComponentValueHelper.id() };

    public UnknownComponentValue()
    {

    }

    /**
     * @return byte[]
     */
    public abstract byte[] getComponentData();
    /**
     * @return java.lang.String
     */
    public String toString()
    {
	// Lists no members because this value type declares no state fields.
	StringBuffer sb = new StringBuffer("valuetype com.mivotro.vbroker.IOP.UnknownComponentValue {");
        sb.append("}");
        return sb.toString();
    }
    /**
     * @return org.omg.CORBA.TypeCode
     */
    public TypeCode _type()
    {
        // The TypeCode is built lazily by the helper and then cached.
        return UnknownComponentValueHelper.type();
    }
    /**
     * @param input org.omg.CORBA.portable.InputStream
     */
    public void _read(InputStream input)
    {
    }
    /**
     * @param output org.omg.CORBA.portable.OutputStream
     */
    public void _write(OutputStream output)
    {
    }
    /**
     * @return java.lang.String[]
     */
    public String[] _truncatable_ids()
    {
        return _truncatable_ids;
    }
}
