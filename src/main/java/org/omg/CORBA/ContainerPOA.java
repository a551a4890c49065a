/*
 * Skeleton base for Container servants. The ORB calls _invoke with an operation name; the static
 * _methods table maps it to a group and an index, and the call goes to this class's static _invoke
 * for Container operations or to IRObjectPOA's _invoke for the inherited ones. Each case decodes
 * its arguments in parameter order, calls the servant through ContainerOperations, creates the
 * reply and marshals the returned object or sequence with the matching helper. Lookup cases return
 * existing entries, and the create cases return the new definition.
 */
package org.omg.CORBA;

import org.omg.CORBA.ContainerPackage.Description;

abstract public class ContainerPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, ContainerOperations {

	/**
	 * Repository IDs returned for every object of this servant, most derived first.
	 */
	private static final String[] __ids = {	"IDL:omg.org/CORBA/Container:1.0",
 						"IDL:omg.org/CORBA/IRObject:1.0"};

	// {0, n}: operation n of Container; {1, n}: operation n inherited from IRObject
	private static java.util.Dictionary<String, java.lang.Object> _methods = new java.util.Hashtable<String, java.lang.Object>();
    	static {
	   	// Lookup and listing operations take indices 0 to 3, and the create operations take
	   	// indices 4 to 16, in the same order as the cases below.
	   	_methods.put("lookup",	new int[] {0, 0});
	   	_methods.put("contents",	new int[] {0, 1});
	   	_methods.put("lookup_name",	new int[] {0, 2});
	   	_methods.put("describe_contents",	new int[] {0, 3});
	   	_methods.put("create_module",	new int[] {0, 4});
	   	_methods.put("create_constant",	new int[] {0, 5});
	   	_methods.put("create_struct",	new int[] {0, 6});
	   	_methods.put("create_native",	new int[] {0, 7});
	   	_methods.put("create_union",	new int[] {0, 8});
	   	_methods.put("create_enum",	new int[] {0, 9});
	   	_methods.put("create_alias",	new int[] {0, 10});
	   	_methods.put("create_exception",	new int[] {0, 11});
	   	_methods.put("create_interface",	new int[] {0, 12});
	   	_methods.put("create_value",	new int[] {0, 13});
	   	_methods.put("create_value_box",	new int[] {0, 14});
	   	_methods.put("create_abstract_interface",	new int[] {0, 15});
	   	_methods.put("create_local_interface",	new int[] {0, 16});
	   	// The two inherited operations use group 1 and are numbered by IRObjectPOA's own
	   	// dispatcher.
	   	_methods.put("_get_def_kind",	new int[] {1, 0});
	   	_methods.put("destroy",	new int[] {1, 1});
    	}


    
    public ContainerPOA() { }  
    
    public Container _this() {
    	// Goes through ContainerHelper's checked narrow.
    	return ContainerHelper.narrow(super._this_object());
    }

    public Container _this(org.omg.CORBA.ORB orb) {
    	return ContainerHelper.narrow(super._this_object(orb));
    }


    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        // Neither the POA nor the object id affects the result.
        return __ids;
    }         		       
     

    public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) {      
	// Unknown names give BAD_OPERATION without a minor code. A known name with a group other than
	// 0 or 1 gives minor code 2.
	int[] location = (int[])_methods.get(opName);
      if (location != null) {
        switch(location[0]) {
            case 0 : return _invoke(this, location[1], in, rh);
            case 1 : return IRObjectPOA._invoke(this, location[1], in, rh);
            default : throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
      }
      throw new org.omg.CORBA.BAD_OPERATION();
    }

	
    /**
     * Static, with the servant passed in, so any dispatcher that holds a ContainerOperations can
     * reuse it.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(ContainerOperations _self, int _opnum, org.omg.CORBA.portable.InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh) {   
        java.lang.Object _result = null;
        switch(_opnum) {
    	  case 0: {
	    String search_name = _is.read_string();
       	    // A null result from the servant is passed on to ContainedHelper.write, which accepts
       	    // it.
       	    Contained lookup = _self.lookup(search_name);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            ContainedHelper.write(_os,  lookup );
	    return _os;
    	  }
    	  case 1: {
	    // DefinitionKind is decoded by a helper from another package; it must be read before the
	    // boolean, in the order the request carries them.
	    DefinitionKind limit_type = com.mivotro.vbroker.CORBA.DefinitionKindHelper.read(_is);
	    boolean exclude_inherited = _is.read_boolean();
       	    Contained[] contents = _self.contents(limit_type, exclude_inherited);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            // ContainedSeqHelper.write raises BAD_PARAM if the servant returns a null array.
            ContainedSeqHelper.write(_os,  contents );
	    return _os;
    	  }
    	  case 2: {
	    String search_name = _is.read_string();
	    // levels_to_search travels as a CDR long, which is read between the name and the kind
	    // filter.
	    int levels_to_search = _is.read_long();
	    DefinitionKind limit_type = com.mivotro.vbroker.CORBA.DefinitionKindHelper.read(_is);
	    boolean exclude_inherited = _is.read_boolean();
       	    Contained[] lookup_name = _self.lookup_name(search_name, levels_to_search, limit_type, exclude_inherited);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            ContainedSeqHelper.write(_os,  lookup_name );
	    return _os;
    	  }
    	  case 3: {
	    DefinitionKind limit_type = com.mivotro.vbroker.CORBA.DefinitionKindHelper.read(_is);
	    boolean exclude_inherited = _is.read_boolean();
	    // Here the object limit comes last, after the kind filter and the exclude_inherited flag.
	    int max_returned_objs = _is.read_long();
       	    Description[] describe_contents = _self.describe_contents(limit_type, exclude_inherited, max_returned_objs);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            // The result is marshalled with the ContainerPackage sequence helper, which is
            // separate from the ContainedPackage Description used by ContainedPOA.
            org.omg.CORBA.ContainerPackage.DescriptionSeqHelper.write(_os,  describe_contents );
	    return _os;
    	  }
    	  case 4: {
	    // Every create case begins with the same three strings, id, name and version, before its
	    // own arguments.
	    String id = _is.read_string();
	    String name = _is.read_string();
	    String version = _is.read_string();
       	    ModuleDef create_module = _self.create_module(id, name, version);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            ModuleDefHelper.write(_os,  create_module );
	    return _os;
    	  }
    	  case 5: {
	    String id = _is.read_string();
	    String name = _is.read_string();
	    String version = _is.read_string();
	    IDLType type = IDLTypeHelper.read(_is);
	    // The constant's value arrives as an Any, read after its IDLType.
	    org.omg.CORBA.Any value = _is.read_any();
       	    ConstantDef create_constant = _self.create_constant(id, name, version, type, value);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            ConstantDefHelper.write(_os,  create_constant );
	    return _os;
    	  }
    	  case 6: {
	    String id = _is.read_string();
	    String name = _is.read_string();
	    String version = _is.read_string();
	    // Struct members are read as a single sequence after the three strings.
	    StructMember[] members = StructMemberSeqHelper.read(_is);
       	    StructDef create_struct = _self.create_struct(id, name, version, members);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            StructDefHelper.write(_os,  create_struct );
	    return _os;
    	  }
    	  case 7: {
	    String id = _is.read_string();
	    String name = _is.read_string();
	    String version = _is.read_string();
       	    NativeDef create_native = _self.create_native(id, name, version);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            NativeDefHelper.write(_os,  create_native );
	    return _os;
    	  }
    	  case 8: {
	    String id = _is.read_string();
	    String name = _is.read_string();
	    String version = _is.read_string();
	    // The discriminator type is read before the member sequence; swapping the two reads would
	    // misalign the stream.
	    IDLType discriminator_type = IDLTypeHelper.read(_is);
	    UnionMember[] members = UnionMemberSeqHelper.read(_is);
       	    UnionDef create_union = _self.create_union(id, name, version, discriminator_type, members);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            UnionDefHelper.write(_os,  create_union );
	    return _os;
    	  }
    	  case 9: {
	    String id = _is.read_string();
	    String name = _is.read_string();
	    String version = _is.read_string();
	    // Enum members arrive as a sequence of plain strings.
	    String[] members = EnumMemberSeqHelper.read(_is);
       	    EnumDef create_enum = _self.create_enum(id, name, version, members);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            EnumDefHelper.write(_os,  create_enum );
	    return _os;
    	  }
    	  case 10: {
	    String id = _is.read_string();
	    String name = _is.read_string();
	    String version = _is.read_string();
	    IDLType original_type = IDLTypeHelper.read(_is);
       	    AliasDef create_alias = _self.create_alias(id, name, version, original_type);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            AliasDefHelper.write(_os,  create_alias );
	    return _os;
    	  }
    	  case 11: {
	    String id = _is.read_string();
	    String name = _is.read_string();
	    String version = _is.read_string();
	    // Exceptions use the same struct member sequence encoding as create_struct.
	    StructMember[] members = StructMemberSeqHelper.read(_is);
       	    ExceptionDef create_exception = _self.create_exception(id, name, version, members);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            ExceptionDefHelper.write(_os,  create_exception );
	    return _os;
    	  }
    	  case 12: {
	    String id = _is.read_string();
	    String name = _is.read_string();
	    String version = _is.read_string();
	    InterfaceDef[] base_interfaces = InterfaceDefSeqHelper.read(_is);
       	    InterfaceDef create_interface = _self.create_interface(id, name, version, base_interfaces);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            InterfaceDefHelper.write(_os,  create_interface );
	    return _os;
    	  }
    	  case 13: {
	    String id = _is.read_string();
	    String name = _is.read_string();
	    String version = _is.read_string();
	    // create_value reads ten arguments: three strings, two flags, the base value, the
	    // truncatable flag, then three sequences in this order.
	    boolean is_custom = _is.read_boolean();
	    boolean is_abstract = _is.read_boolean();
	    ValueDef base_value = ValueDefHelper.read(_is);
	    boolean is_truncatable = _is.read_boolean();
	    ValueDef[] abstract_base_values = ValueDefSeqHelper.read(_is);
	    InterfaceDef[] supported_interfaces = InterfaceDefSeqHelper.read(_is);
	    Initializer[] initializers = InitializerSeqHelper.read(_is);
       	    ValueDef create_value = _self.create_value(id, name, version, is_custom, is_abstract, base_value, is_truncatable, abstract_base_values, supported_interfaces, initializers);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            ValueDefHelper.write(_os,  create_value );
	    return _os;
    	  }
    	  case 14: {
	    String id = _is.read_string();
	    String name = _is.read_string();
	    String version = _is.read_string();
	    IDLType original_type_def = IDLTypeHelper.read(_is);
       	    ValueBoxDef create_value_box = _self.create_value_box(id, name, version, original_type_def);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            ValueBoxDefHelper.write(_os,  create_value_box );
	    return _os;
    	  }
    	  case 15: {
	    String id = _is.read_string();
	    String name = _is.read_string();
	    String version = _is.read_string();
	    // Abstract interface bases use their own sequence helper, unlike the other interface
	    // cases.
	    AbstractInterfaceDef[] base_interfaces = AbstractInterfaceDefSeqHelper.read(_is);
       	    AbstractInterfaceDef create_abstract_interface = _self.create_abstract_interface(id, name, version, base_interfaces);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            AbstractInterfaceDefHelper.write(_os,  create_abstract_interface );
	    return _os;
    	  }
    	  case 16: {
	    String id = _is.read_string();
	    String name = _is.read_string();
	    String version = _is.read_string();
	    // Local interfaces take ordinary InterfaceDef bases, decoded like create_interface.
	    InterfaceDef[] base_interfaces = InterfaceDefSeqHelper.read(_is);
       	    LocalInterfaceDef create_local_interface = _self.create_local_interface(id, name, version, base_interfaces);
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            LocalInterfaceDefHelper.write(_os,  create_local_interface );
	    return _os;
    	  }
        default:
            throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
     }
}
