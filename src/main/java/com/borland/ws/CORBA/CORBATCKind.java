/*
 * Defines a fixed set of TypeCode kinds as singleton objects, each pairing a string value with an
 * int code, in the style of a type-safe enum written without Java's enum keyword. Each constant
 * registers itself in two static maps as it is built. fromValue, fromString and fromInt then look
 * instances up in those maps by string or by code. Identity equality together with readResolve
 * keeps a single instance per value, even across Java deserialization. The static Axis hooks let
 * the web service runtime write and read a kind under an XML type in the IDL-WSDL namespace.
 */
package com.borland.ws.CORBA;

import java.io.ObjectStreamException;
import java.util.HashMap;

public class CORBATCKind implements java.io.Serializable {
    private int _intValue_;
    private String _value_;
    /**
     * Maps each string value to its instance. It must be declared and initialized above the
     * constants: static initializers run in source order, and otherwise the constructor would call
     * put on a null map during class initialization.
     */
    private static HashMap _table_ = new HashMap();
    /**
     * Maps each int code, boxed as an Integer, to its instance for fromInt. Like _table_, it must
     * be initialized before any constant is constructed.
     */
    private static HashMap _intEnumMap_ = new HashMap(); // maintain a map of int->enum.

    // Constructor
    protected CORBATCKind(String value, int intValue) {
        // Registering here makes every constructed instance reachable by lookup, including one a
        // subclass builds through this protected constructor. A later instance with the same value
        // or code replaces the earlier entry in the map.
        _value_ = value;
        _intValue_ = intValue;
        _table_.put(_value_,this);
        _intEnumMap_.put(new Integer(_intValue_),this); // insert into int->enum map
    }

    public static final String __tk_null = "_tk_null";
    public static final String __tk_void = "_tk_void";
    public static final String __tk_short = "_tk_short";
    public static final String __tk_long = "_tk_long";
    public static final String __tk_ushort = "_tk_ushort";
    public static final String __tk_ulong = "_tk_ulong";
    public static final String __tk_float = "_tk_float";
    public static final String __tk_double = "_tk_double";
    public static final String __tk_boolean = "_tk_boolean";
    public static final String __tk_char = "_tk_char";
    public static final String __tk_octet = "_tk_octet";
    public static final String __tk_any = "_tk_any";
    public static final String __tk_Typecode = "_tk_Typecode";
    public static final String __tk_Principal = "_tk_Prinicpal";
    public static final String __tk_objref = "_tk_objref";
    public static final String __tk_struct = "_tk_struct";
    public static final String __tk_union = "_tk_union";
    public static final String __tk_enum = "_tk_enum";
    public static final String __tk_string = "_tk_string";
    public static final String __tk_sequence = "_tk_sequence";
    public static final String __tk_array = "_tk_array";
    public static final String __tk_alias = "_tk_alias";
    public static final String __tk_except = "_tk_except";
    public static final String __tk_longlong = "_tk_longlong";
    public static final String __tk_ulonglong = "_tk_ulonglong";
    public static final String __tk_longdouble = "_tk_longdouble";
    public static final String __tk_wchar = "_tk_wchar";
    public static final String __tk_wstring = "_tk_wstring";
    public static final String __tk_fixed = "_tk_fixed";
    public static final String __tk_value = "_tk_value";
    public static final String __tk_value_box = "_tk_value_box";
    public static final String __tk_native = "_tk_native";
    public static final String __tk_abstract_interface = "_tk_abstract_interface";

    /**
     * CORBATypeCodeHelper compares these codes against the ORB's TCKind.value(), so each code has
     * to equal the ORB's number for the same kind. The codes run from 0 to 32 with no gaps.
     */
    public static final int _corba_tk_null = 0;
    public static final int _corba_tk_void = 1;
    public static final int _corba_tk_short = 2;
    public static final int _corba_tk_long = 3;
    public static final int _corba_tk_ushort = 4;
    public static final int _corba_tk_ulong = 5;
    public static final int _corba_tk_float = 6;
    public static final int _corba_tk_double = 7;
    public static final int _corba_tk_boolean = 8;
    public static final int _corba_tk_char = 9;
    public static final int _corba_tk_octet = 10;
    public static final int _corba_tk_any = 11;
    public static final int _corba_tk_TypeCode = 12;
    public static final int _corba_tk_Principal = 13;
    public static final int _corba_tk_objref = 14;
    public static final int _corba_tk_struct = 15;
    public static final int _corba_tk_union = 16;
    public static final int _corba_tk_enum = 17;
    public static final int _corba_tk_string = 18;
    public static final int _corba_tk_sequence = 19;
    public static final int _corba_tk_array = 20;
    public static final int _corba_tk_alias = 21;
    public static final int _corba_tk_except = 22;
    public static final int _corba_tk_longlong = 23;
    public static final int _corba_tk_ulonglong = 24;
    public static final int _corba_tk_longdouble = 25;
    public static final int _corba_tk_wchar = 26;
    public static final int _corba_tk_wstring = 27;
    public static final int _corba_tk_fixed = 28;
    public static final int _corba_tk_value = 29;
    public static final int _corba_tk_value_box = 30;
    public static final int _corba_tk_native = 31;
    public static final int _corba_tk_abstract_interface = 32;
    
    /**
     * Each constant is built once during class initialization, and building it fills both lookup
     * maps. For example, _tk_long registers under "_tk_long" and under 3.
     */
    public static final CORBATCKind _tk_null  = new CORBATCKind(__tk_null, _corba_tk_null);
    public static final CORBATCKind _tk_void  = new CORBATCKind(__tk_void, _corba_tk_void);
    public static final CORBATCKind _tk_short  = new CORBATCKind(__tk_short, _corba_tk_short);
    public static final CORBATCKind _tk_long  = new CORBATCKind(__tk_long, _corba_tk_long);
    public static final CORBATCKind _tk_ushort  = new CORBATCKind(__tk_ushort, _corba_tk_ushort);
    public static final CORBATCKind _tk_ulong  = new CORBATCKind(__tk_ulong, _corba_tk_ulong);
    public static final CORBATCKind _tk_float  = new CORBATCKind(__tk_float, _corba_tk_float);
    public static final CORBATCKind _tk_double  = new CORBATCKind(__tk_double, _corba_tk_double);
    public static final CORBATCKind _tk_boolean  = new CORBATCKind(__tk_boolean, _corba_tk_boolean);
    public static final CORBATCKind _tk_char  = new CORBATCKind(__tk_char, _corba_tk_char);
    public static final CORBATCKind _tk_octet  = new CORBATCKind(__tk_octet, _corba_tk_octet);
    public static final CORBATCKind _tk_any  = new CORBATCKind(__tk_any, _corba_tk_any);
    public static final CORBATCKind _tk_Typecode  = new CORBATCKind(__tk_Typecode, _corba_tk_TypeCode);
    public static final CORBATCKind _tk_Principal  = new CORBATCKind(__tk_Principal, _corba_tk_Principal);
    public static final CORBATCKind _tk_objref  = new CORBATCKind(__tk_objref, _corba_tk_objref);
    public static final CORBATCKind _tk_struct  = new CORBATCKind(__tk_struct, _corba_tk_struct);
    public static final CORBATCKind _tk_union  = new CORBATCKind(__tk_union, _corba_tk_union);
    public static final CORBATCKind _tk_enum  = new CORBATCKind(__tk_enum, _corba_tk_enum);
    public static final CORBATCKind _tk_string  = new CORBATCKind(__tk_string, _corba_tk_string);
    public static final CORBATCKind _tk_sequence  = new CORBATCKind(__tk_sequence, _corba_tk_sequence);
    public static final CORBATCKind _tk_array  = new CORBATCKind(__tk_array, _corba_tk_array);
    public static final CORBATCKind _tk_alias  = new CORBATCKind(__tk_alias, _corba_tk_alias);
    public static final CORBATCKind _tk_except  = new CORBATCKind(__tk_except, _corba_tk_except);
    public static final CORBATCKind _tk_longlong  = new CORBATCKind(__tk_longlong, _corba_tk_longlong);
    public static final CORBATCKind _tk_ulonglong  = new CORBATCKind(__tk_ulonglong, _corba_tk_ulonglong);
    public static final CORBATCKind _tk_longdouble  = new CORBATCKind(__tk_longdouble, _corba_tk_longdouble);
    public static final CORBATCKind _tk_wchar  = new CORBATCKind(__tk_wchar, _corba_tk_wchar);
    public static final CORBATCKind _tk_wstring  = new CORBATCKind(__tk_wstring, _corba_tk_wstring);
    public static final CORBATCKind _tk_fixed  = new CORBATCKind(__tk_fixed, _corba_tk_fixed);
    public static final CORBATCKind _tk_value  = new CORBATCKind(__tk_value, _corba_tk_value);
    public static final CORBATCKind _tk_value_box  = new CORBATCKind(__tk_value_box, _corba_tk_value_box);
    public static final CORBATCKind _tk_native  = new CORBATCKind(__tk_native, _corba_tk_native);
    public static final CORBATCKind _tk_abstract_interface  = new CORBATCKind(__tk_abstract_interface, _corba_tk_abstract_interface);

    public String getValue() { return _value_;}

    public int getIntValue() {return _intValue_;}    
    /**
     * Returns the registered instance for a string value. An unknown value throws
     * IllegalArgumentException with no message, and so does null, because no constant is stored
     * under a null key.
     */
    public static CORBATCKind fromValue(String value)
          throws IllegalArgumentException {
        CORBATCKind kind = (CORBATCKind)
            _table_.get(value);
        if (kind==null) throw new IllegalArgumentException();
        return kind;
    }
    /**
     * Plain alias of fromValue, so both accept only the value strings such as "_tk_short".
     */
    public static CORBATCKind fromString(String value)
          throws IllegalArgumentException {
        return fromValue(value);
    }
    /**
     * fromInt(3) yields _tk_long. Any code outside 0 to 32, for example 33, has no entry and
     * throws IllegalArgumentException.
     */
    public static CORBATCKind fromInt(int value)
          throws IllegalArgumentException {
        CORBATCKind kind = (CORBATCKind)
                _intEnumMap_.get(new Integer(value));
            if (kind==null) {      
             throw new IllegalArgumentException();
        }
        return kind;
    }

    /**
     * Comparing identity is enough because the lookups and readResolve only hand out registered
     * instances.
     */
    public boolean equals(Object obj) {return (obj == this);}
    /**
     * Hashes the value string. This agrees with identity equality because each value has one
     * registered instance.
     */
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
    /**
     * Java serialization calls this after reading an instance; it swaps the fresh copy for the
     * registered instance with the same value, so == and equals keep working. A value with no
     * registered instance makes fromValue throw IllegalArgumentException.
     */
    public Object readResolve() throws ObjectStreamException { return fromValue(_value_);}
    /**
     * Axis calls this to obtain a serializer for the kind. mechType is ignored; only the Java
     * class and the XML type are passed on.
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new org.apache.axis.encoding.ser.EnumSerializer(
            _javaType, _xmlType);
    }
    /**
     * Reading counterpart of getSerializer; mechType is ignored here as well.
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        return 
          new org.apache.axis.encoding.ser.EnumDeserializer(
            _javaType, _xmlType);
    }
    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CORBATCKind.class);

    static {
        // Binds this class to the XML type CORBATCKind in the IDL-WSDL namespace, which Axis uses
        // when mapping it.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://www.omg.org/IDL-WSDL/1.0/", "CORBATCKind"));
    }
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
    
}
