/*
 * Static helper that marshals ActivationImplDef values through CORBA 2.3 value streams, moves them
 * in and out of an Any, and builds their valuetype TypeCode once. read, write, insert and extract
 * all key on id() or type(), so those two must describe the same repository id.
 */
package com.mivotro.vbroker.extension;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;

public final class ActivationImplDefHelper  {

    /**
     * ORB.init() with no arguments returns the singleton ORB, which serves here only as a TypeCode
     * factory.
     */
    private static ORB _orb() {
      return ORB.init();
    }

    public static com.mivotro.vbroker.extension.ActivationImplDef read(org.omg.CORBA.portable.InputStream istream) {
      // read_value keyed by a repository id exists only on the CORBA 2.3 stream subtype, so any
      // other stream is rejected with BAD_PARAM.
      if (!(istream instanceof org.omg.CORBA_2_3.portable.InputStream))
        throw new org.omg.CORBA.BAD_PARAM();
      org.omg.CORBA_2_3.portable.InputStream vistream = (org.omg.CORBA_2_3.portable.InputStream)istream;
      return (com.mivotro.vbroker.extension.ActivationImplDef)vistream.read_value(id());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream ostream,
                        com.mivotro.vbroker.extension.ActivationImplDef value) {
      if (!(ostream instanceof org.omg.CORBA_2_3.portable.OutputStream))
        throw new org.omg.CORBA.BAD_PARAM();
      org.omg.CORBA_2_3.portable.OutputStream vostream = (org.omg.CORBA_2_3.portable.OutputStream)ostream;
      vostream.write_value(value, id());
    }

    public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.extension.ActivationImplDef value) {
       any.insert_Value(value, type());
    }
    
    public static com.mivotro.vbroker.extension.ActivationImplDef extract(org.omg.CORBA.Any any) {
      // The Any's TypeCode must be equivalent to this valuetype's, or BAD_TYPECODE is thrown; a
      // matching TypeCode whose payload is not an ActivationImplDef still fails with BAD_PARAM
      // below.
      if(!any.type().equivalent(type()))
        throw new org.omg.CORBA.BAD_TYPECODE();
      java.io.Serializable value = any.extract_Value();
      if (value instanceof com.mivotro.vbroker.extension.ActivationImplDef)
        return (com.mivotro.vbroker.extension.ActivationImplDef)value;
      throw new org.omg.CORBA.BAD_PARAM("error extracting com.mivotro.vbroker.extension.ActivationImplDef from any");
    }

    private static TypeCode _type;
    private static boolean _initializing = false;
    
    public static TypeCode type() {
      if (_type == null) {
        // Locks on TypeCode.class, the same monitor the other helpers use; Java monitors are
        // reentrant, so the nested ImplementationDefHelper.type() call on this thread does not
        // block.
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

            // Passing ImplementationDefHelper.type() as the concrete base records the inheritance
            // in the TypeCode, and the empty members array adds no state members of its own.
            _type = _orb().create_value_tc(
                id(), "ActivationImplDef", org.omg.CORBA.VM_NONE.value, com.mivotro.vbroker.extension.ImplementationDefHelper.type(), members);

            _initializing = false;
  
          }
        }    
      }
      return _type;
    }

    public static String id() {
      return "IDL:mivotro.com/extension/ActivationImplDef:1.0";
     }

}
