/*
 * Static helper that marshals CreationImplDef as an IDL struct, moves it through an Any and builds
 * its struct TypeCode once. read and write walk the seven fields in declaration order, which is
 * also the member order in type(); all three must stay in step because the stream carries no field
 * names.
 */
package com.mivotro.vbroker.extension;

import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.ReferenceDataHelper;
import org.omg.CORBA.RepositoryIdHelper;
import org.omg.CORBA.StringSequenceHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public final class CreationImplDefHelper  {
    private static ORB _orb() {
      return ORB.init();
    }

    public static com.mivotro.vbroker.extension.CreationImplDef read(org.omg.CORBA.portable.InputStream istream) {
      com.mivotro.vbroker.extension.CreationImplDef value = new com.mivotro.vbroker.extension.CreationImplDef();

      // Fields are read in exactly the order write emits them; reordering either side misaligns
      // every later field.
      value.repository_id = istream.read_string();
      value.object_name = istream.read_string();
      value.id = OctetSequenceHelper.read(istream);
      value.path_name = istream.read_string();
      // The policy arrives as a long that is mapped through Policy.from_int, so an ordinal other
      // than 0 or 1 ends the read with BAD_PARAM.
      value.activation_policy = PolicyHelper.read(istream);
      value.args = StringSequenceHelper.read(istream);
      value.env = StringSequenceHelper.read(istream);
      return value;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream ostream,
                        com.mivotro.vbroker.extension.CreationImplDef value) {
      // Fields go out in the order read expects; a null activation_policy stops the write with
      // BAD_PARAM from PolicyHelper.write after the first four fields are already on the stream.
      ostream.write_string(value.repository_id);
      ostream.write_string(value.object_name);
      OctetSequenceHelper.write(ostream,value.id);
      ostream.write_string(value.path_name);
      PolicyHelper.write(ostream,value.activation_policy);
      StringSequenceHelper.write(ostream,value.args);
      StringSequenceHelper.write(ostream,value.env);
    }

    public static void insert(org.omg.CORBA.Any any, com.mivotro.vbroker.extension.CreationImplDef value) {
      // Inserted through the Holder's Streamable form, and extract mirrors this for the
      // com.mivotro.vbroker.CORBA.Any subclass.
      any.insert_Streamable(new com.mivotro.vbroker.extension.CreationImplDefHolder(value));
    }
    
    public static com.mivotro.vbroker.extension.CreationImplDef extract(org.omg.CORBA.Any any) {
      com.mivotro.vbroker.extension.CreationImplDef result;
      // With the ORB-specific Any the value comes back through the holder, just as insert stored
      // it; any other Any is decoded from its input stream by read.
      if (any instanceof com.mivotro.vbroker.CORBA.Any) {
        com.mivotro.vbroker.extension.CreationImplDefHolder holder = new com.mivotro.vbroker.extension.CreationImplDefHolder();
        ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
        result = holder.value;
      }
      else {
         org.omg.CORBA.portable.InputStream _input_stream = any.create_input_stream();
         result = read(_input_stream);
      }
      return result;
    }

    private static TypeCode _type;
    private static boolean _initializing = false;

    public static TypeCode type() {
      if (_type == null) {
        // Shares the TypeCode.class lock with the other helpers; the nested PolicyHelper.type()
        // call on the same thread re-enters that lock without blocking.
        synchronized(org.omg.CORBA.TypeCode.class) {
          if (_type == null) {
            if (_initializing) {
              // we are recursively called here from within the create_struct_tc 
              // statement below. We have to pass a TypeCode which will be 
              // "complete" some time in the future, for now just return a recursive TC.
              return _orb().create_recursive_tc(id());
            }
            _initializing = true;

            StructMember[] members = new StructMember[7];

            // repository_id and id use alias TypeCodes over string and octet sequence, the same
            // wire forms that read and write handle with read_string and OctetSequenceHelper.
            members[0] = new StructMember(
                "repository_id",
                RepositoryIdHelper.type(), null);
            members[1] = new StructMember(
                "object_name",
                _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            members[2] = new StructMember(
                "id",
                ReferenceDataHelper.type(), null);
            members[3] = new StructMember(
                "path_name",
                _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            members[4] = new StructMember(
                "activation_policy",
                PolicyHelper.type(), null);
            members[5] = new StructMember(
                "args",
                StringSequenceHelper.type(), null);
            members[6] = new StructMember(
                "env",
                StringSequenceHelper.type(), null);

            _type = _orb().create_struct_tc(id(), "CreationImplDef", members);

            _initializing = false;
          }
        }    
      }
      return _type;
    }

    public static String id() {
      return "IDL:mivotro.com/extension/CreationImplDef:1.0";
     }

}
