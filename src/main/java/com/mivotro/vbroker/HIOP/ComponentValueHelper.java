/*
 * Static helper that moves ComponentValue instances through CORBA streams and Any values. It
 * builds the matching value TypeCode lazily, only once. read and write hand the work to the
 * stream's valuetype support, keyed by the repository id from id(). insert and extract rely on
 * type() so that an Any is tagged and checked against that same TypeCode.
 */
package com.mivotro.vbroker.HIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.PUBLIC_MEMBER;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.VM_NONE;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ComponentValueHelper {
    private static TypeCode _type;
    /**
     * Set only while type() is building the TypeCode. A nested call to type() during that build
     * then gets a recursive placeholder instead of starting a second build.
     */
    private static boolean _initializing = false;
    
    private static ORB _orb() {
        return ORB.init();
    }
    
    /**
     * Valuetypes need the CORBA 2.3 stream API. Any other stream is rejected with BAD_PARAM before
     * anything is read.
     */
    public static com.mivotro.vbroker.HIOP.ComponentValue read(InputStream istream) {
        if ( ( istream instanceof org.omg.CORBA_2_3.portable.InputStream ) == false ){ 
            throw new BAD_PARAM(); 
        } 
    	
        return (com.mivotro.vbroker.HIOP.ComponentValue) 
               ( (org.omg.CORBA_2_3.portable.InputStream) istream) 
                .read_value(id()); 
        
    }
    
    public static void write(OutputStream ostream, com.mivotro.vbroker.HIOP.ComponentValue value) {
        if ( ( ostream instanceof org.omg.CORBA_2_3.portable.OutputStream ) == false ) { 
            throw new BAD_PARAM(); 
        } 
        
        ((org.omg.CORBA_2_3.portable.OutputStream)ostream).write_value( value , id() ); 
    }

    public static void insert(Any any, com.mivotro.vbroker.HIOP.ComponentValue value) {
        any.insert_Value(value, type());
    }
    
    /**
     * Makes two checks. The Any's TypeCode must be equivalent to this type, which gives
     * BAD_TYPECODE otherwise, and the extracted object must really be a ComponentValue, which
     * gives BAD_PARAM otherwise.
     */
    public static com.mivotro.vbroker.HIOP.ComponentValue extract(Any any) {
        if ( !any.type().equivalent( type() )){ 
            throw new BAD_TYPECODE(); 
        }

        java.io.Serializable ser = any.extract_Value();; 
        if (ser instanceof com.mivotro.vbroker.HIOP.ComponentValue) {
            return (com.mivotro.vbroker.HIOP.ComponentValue)ser;
        } else {
            throw new BAD_PARAM("error extracting com.mivotro.vbroker.HIOP.ComponentValue from any");
        }
    }
    
    /**
     * Uses double-checked creation under the TypeCode class lock, so concurrent first callers
     * build the code only once. Later calls return the cached _type without locking.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    
                    // The member order and kinds (long, string, ulong) must match the field order
                    // used by ComponentValue._read and _write.
                    ValueMember[] members = new ValueMember[3];
                    
                    members[0] = new ValueMember("port", 
                        "IDL:mivotro.com/HIOP/ComponentValue/port:1.0",
                        id(),
                        "1.0",
                        _orb().get_primitive_tc(TCKind.tk_long), null, 
                        PUBLIC_MEMBER.value);
                        
                    members[1] = new ValueMember("path", 
                        "IDL:mivotro.com/HIOP/ComponentValue/path:1.0",
                        id(),
                        "1.0",
                        _orb().get_primitive_tc(TCKind.tk_string), null, 
                        PUBLIC_MEMBER.value);
                        
                    members[2] = new ValueMember("reserved", 
                        "IDL:mivotro.com/HIOP/ComponentValue/reserved:1.0",
                        id(),
                        "1.0",
                        _orb().get_primitive_tc(TCKind.tk_ulong), null, 
                        PUBLIC_MEMBER.value);
                    
                    _type = _orb().create_value_tc(id(), 
                        "ComponentValue", 
                        VM_NONE.value, 
                        null, 
                        members);
                        
                    // Cleared only after _type is assigned. If create_value_tc throws, the flag
                    // stays set, and later calls get recursive placeholders.
                    _initializing = false;
                }
            }
        }
        return _type;
    }
    
    public static String id() {
        return "IDL:mivotro.com/HIOP/ComponentValue:1.0";
    }
}
