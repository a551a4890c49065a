package com.mivotro.vbroker.IOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

/**
 * 
 *
 * IDL representation of
 * <pre>
typedef sequence <octet> Profile_data; // IDL
struct TaggedProfile
{
   unsigned long tag;
   Profile_data profile_data;   
}
 *</pre>
 * Value type used to represent a Profile where the 
 * value of the tag is not recognized. 
 */
public abstract class UnknownProfileValue
    implements StreamableValue,ProfileValue
{

    private static final long serialVersionUID = 1L;

    /**
     * Holds this type's own repository id; the same array instance is returned to every caller.
     */
    private static String[] _truncatable_ids = { UnknownProfileValueHelper.id() };

    public UnknownProfileValue()
    {

    }

    /**
     * @return org.omg.CORBA.TypeCode
     */
    public TypeCode _type()
    {
        // The helper builds the TypeCode lazily and caches it for later calls.
        return UnknownProfileValueHelper.type();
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
    /**
     * Prints an empty member list because the type declares no streamed fields.
     */
    public String toString()
    {
	StringBuffer sb = new StringBuffer("valuetype com.mivotro.vbroker.IOP.UnknownProfileValue {");
        sb.append("}");
        return sb.toString();
    }

    /**
     * @return byte[]
     */
    public abstract byte[] getProfileData();
}
