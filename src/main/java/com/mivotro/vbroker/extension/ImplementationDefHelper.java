/*
 * Static helper for the root ImplementationDef valuetype that marshals it through CORBA 2.3 value
 * streams, moves it through an Any and builds its valuetype TypeCode once.
 * ActivationImplDefHelper.type() calls type() here to name its base type, so this TypeCode is
 * built first whenever the derived one is requested.
 */
package com.mivotro.vbroker.extension;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;

public final class ImplementationDefHelper  {

    private static ORB _orb() {
      return ORB.init();
    }

    public static com.mivotro.vbroker.extension.ImplementationDef read(org.omg.CORBA.portable.InputStream istream) {
      // Only the CORBA 2.3 stream subtype offers read_value keyed by a repository id, so any other
      // stream gets BAD_PARAM.
      if (!(istream instanceof org.omg.CORBA_2_3.portable.InputStream))
        throw new org.omg.CORBA.BAD_PARAM();
      org.omg.CORBA_2_3.portable.InputStream vistream = (org.omg.CORBA_2_3.portable.InputStream)istream;
      return (com.mivotro.vbroker.extension.ImplementationDef)vistream.read_value(id());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream ostream,
                        com.mivotro.vbroker.extension.ImplementationDef value) {
      if (!(ostream instanceof org.omg.CORBA_2_3.portable.OutputStream))
        throw new org.omg.CORBA.BAD_PARAM();
      org.omg.CORBA_2_3.portable.OutputStream vostream = (org.omg.CORBA_2_3.portable.OutputStream)ostream;
      // write_value is given id() as the repository id to put on the wire with the value.
      vostream.write_value(value, id());
    }

    public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.extension.ImplementationDef value) {
       any.insert_Value(value, type());
    }
    
    public static com.mivotro.vbroker.extension.ImplementationDef extract(org.omg.CORBA.Any any) {
      // Two checks are made: an Any whose TypeCode is not equivalent to this one gets
      // BAD_TYPECODE, and a matching Any whose payload is not an ImplementationDef gets BAD_PARAM.
      if(!any.type().equivalent(type()))
        throw new org.omg.CORBA.BAD_TYPECODE();
      java.io.Serializable value = any.extract_Value();
      if (value instanceof com.mivotro.vbroker.extension.ImplementationDef)
        return (com.mivotro.vbroker.extension.ImplementationDef)value;
      throw new org.omg.CORBA.BAD_PARAM("error extracting com.mivotro.vbroker.extension.ImplementationDef from any");
    }

    private static TypeCode _type;
    private static boolean _initializing = false;
    
    public static TypeCode type() {
      if (_type == null) {
        synchronized(org.omg.CORBA.TypeCode.class) {
          if (_type == null) {
            if (_initializing) {
              // we are recursively called here from within the create_value_tc 
              // statement below. We have to pass a TypeCode which will be 
              // "complete" some time in the future, for now just return a recursive TC.
              return _orb().create_recursive_tc(id());
            }               
            _initializing = true;

            ValueMember[] members = new ValueMember[0];

            // A null concrete base and VM_NONE mark a plain valuetype with no base, and the empty
            // members array matches the empty _read and _write.
            _type = _orb().create_value_tc(
                id(), "ImplementationDef", org.omg.CORBA.VM_NONE.value, null, members);

            _initializing = false;
  
          }
        }    
      }
      return _type;
    }

    public static String id() {
      return "IDL:mivotro.com/extension/ImplementationDef:1.0";
     }

}
