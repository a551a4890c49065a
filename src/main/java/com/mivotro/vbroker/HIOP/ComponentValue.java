/*
 * A CORBA valuetype carrying an int port, a string path and a reserved number, marshalled field by
 * field through CORBA portable streams. _read and _write use the same order (port, path,
 * reserved), and ComponentValueHelper's type code lists its members in that same order. equals and
 * hashCode both use all three fields, so values that compare equal also share a hash code.
 */
package com.mivotro.vbroker.HIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

public abstract class ComponentValue implements StreamableValue, com.mivotro.vbroker.IOP.ComponentValue {

    private static final long serialVersionUID = 1L;

    public int port;

    public String path;

    /**
     * Marshalled as a CORBA unsigned long but held in a Java int, so wire values above 2147483647
     * read back as negative numbers.
     */
    public int reserved;



    private static String[] _truncatable_ids = {"IDL:mivotro.com/HIOP/ComponentValue:1.0"};

    public String toString(){ 
        StringBuffer buf = new StringBuffer("valuetype com.mivotro.vbroker.HIOP.ComponentValue {"); 
        buf.append("\n"); 
        buf.append("int port="); 
        buf.append(port); 
        buf.append(",\n"); 
        buf.append("java.lang.String path="); 
        buf.append((path != null) ? "\""+ path +"\"" : null ); 
        buf.append(",\n"); 
        buf.append("int reserved="); 
        buf.append(reserved); 
        buf.append("\n"); 
        buf.append("}"); 
        return buf.toString(); } 

    /**
     * Compares port first, then path, then reserved, and stops at the first mismatch. Two null
     * paths count as equal, while a null path never equals a non-null one. Any ComponentValue
     * subclass passes the instanceof check and is judged only by these three fields.
     */
    public boolean equals(Object o){
         if ( this == o ) 
             return true; 
            if ( o == null ) 
                return false; 
            if ( o instanceof ComponentValue ){ 
                ComponentValue rhs = (ComponentValue) o; 
                boolean result = true; 
                result = (port == rhs.port); 
                if ( result )
                    result = ((path == rhs.path) || (path != null && rhs.path != null && path.equals(rhs.path))); 
                if ( result )
                    result = (reserved == rhs.reserved); 
                        return result; 
                    } 
                    return false; } 
                    /**
                     * Folds each field into a fixed seed with the usual multiply-by-31 step. A
                     * null path adds no step at all, so the result stays consistent with equals.
                     */
                    public int hashCode(){ 
                        ComponentValue obj = this; 
                        int _hash = -547608806; 
                        _hash = 31 * _hash + obj.port; 
                        if (obj.path != null)
                            _hash = 31 * _hash + obj.path.hashCode(); 
                        _hash = 31 * _hash + obj.reserved; 
                        return _hash; } 
    public TypeCode _type( ) { 
    		return ComponentValueHelper.type();} 
    
    /**
     * Reads must follow the exact order that _write produced, because the stream carries no field
     * names; swapping any two reads would misassign every later field.
     */
    public void _read(InputStream istream) {
        port = istream.read_long();
        path = istream.read_string();
        reserved = istream.read_ulong();
    }
    
    public void _write(OutputStream ostream) {
        ostream.write_long(port);
        ostream.write_string(path);
        ostream.write_ulong(reserved);
    }
    
    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }
}
