/*
 * Skeleton base for Contained servants. The ORB calls _invoke with an operation name, which is
 * looked up in the static _methods table and routed either to this class's static _invoke or to
 * IRObjectPOA's _invoke for the two inherited operations. Each branch of the static _invoke reads
 * the request arguments from the input stream in parameter order, calls the matching
 * ContainedOperations method on the servant, then creates the reply and writes any result into it.
 * A concrete subclass supplies the operations, and _this returns a Contained reference for the
 * activated servant.
 */
package org.omg.CORBA;

import org.omg.CORBA.ContainedPackage.Description;

abstract public class ContainedPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, ContainedOperations {

	/**
	 * Repository IDs reported for every object of this servant, most derived first.
	 */
	private static final String[] __ids = {	"IDL:omg.org/CORBA/Contained:1.0",
 						"IDL:omg.org/CORBA/IRObject:1.0"};

	// {0, n}: operation n of Contained; {1, n}: operation n inherited from IRObject
	private static java.util.Dictionary<String, java.lang.Object> _methods = new java.util.Hashtable<String, java.lang.Object>();
    	static {
	   	// Attribute reads and writes arrive under the _get_ and _set_ names; these entries pair
	   	// each name with its case number in the static _invoke below.
	   	_methods.put("_get_id",	 	new int[] {0, 0});
	   	_methods.put("_set_id",	 	new int[] {0, 1});
	   	_methods.put("_get_name", 	new int[] {0, 2});
	   	_methods.put("_set_name",	new int[] {0, 3});
	   	_methods.put("_get_version", 	new int[] {0, 4});
	   	_methods.put("_set_version",	new int[] {0, 5});
	   	_methods.put("_get_defined_in", new int[] {0, 6});
	   	_methods.put("_get_absolute_name", new int[] {0, 7});
	   	_methods.put("_get_containing_repository", new int[] {0, 8});
	   	_methods.put("describe",	new int[] {0, 9});
	   	_methods.put("move",	new int[] {0, 10});
	   	_methods.put("_get_def_kind",	new int[] {1, 0});
	   	_methods.put("destroy",	new int[] {1, 1});
    	}


    
    public ContainedPOA() { }  
    
    public Contained _this() {
    	// The reference from _this_object is converted by the checked narrow in ContainedHelper.
    	return ContainedHelper.narrow(super._this_object());
    }

    public Contained _this(org.omg.CORBA.ORB orb) {
    	return ContainedHelper.narrow(super._this_object(orb));
    }


    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        // The POA and the object id are not consulted; every object gets the same array.
        return __ids;
    }         		       
     

    public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) {      
	// Names that are not in the table fall through to BAD_OPERATION with no minor code.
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
     * Static, and takes the operations object as a parameter, so any dispatcher that holds a
     * ContainedOperations can reuse it.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(ContainedOperations _self, int _opnum, org.omg.CORBA.portable.InputStream _is, org.omg.CORBA.portable.ResponseHandler _rh) {   
        java.lang.Object _result = null;
        switch(_opnum) {
    	  case 0: {
       	    String id = _self.id();
            // The reply is created only after the servant call returns, so an exception thrown by
            // the servant propagates before any reply stream exists.
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            _os.write_string( id );
	    return _os;
    	  }
    	  case 1: {
	    // Setter cases read their single argument, call the servant and return an empty reply.
	    String id = _is.read_string();
	    _self.id( id );
	    org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
	    return _os;
    	  }
    	  case 2: {
       	    String name = _self.name();
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            _os.write_string( name );
	    return _os;
    	  }
    	  case 3: {
	    String name = _is.read_string();
	    _self.name( name );
	    org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
	    return _os;
    	  }
    	  case 4: {
       	    String version = _self.version();
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            _os.write_string( version );
	    return _os;
    	  }
    	  case 5: {
	    String version = _is.read_string();
	    _self.version( version );
	    org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
	    return _os;
    	  }
    	  case 6: {
       	    Container defined_in = _self.defined_in();
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            ContainerHelper.write(_os,  defined_in );
	    return _os;
    	  }
    	  case 7: {
       	    String absolute_name = _self.absolute_name();
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            _os.write_string( absolute_name );
	    return _os;
    	  }
    	  case 8: {
       	    Repository containing_repository = _self.containing_repository();
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
            RepositoryHelper.write(_os,  containing_repository );
	    return _os;
    	  }
    	  case 9: {
       	    Description _result0 = _self.describe();
            org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
// A null description from the servant raises BAD_PARAM instead of being marshalled.
if (_result0 == null) {
	throw new BAD_PARAM("Invalid array length");
} else {
	org.omg.CORBA.ContainedPackage.DescriptionHelper.write(_os,  _result0 );
}
	    return _os;
    	  }
    	  case 10: {
	    // Arguments are read in the order of move's parameters: target container, then new name,
	    // then new version.
	    Container to = ContainerHelper.read(_is);
	    String new_name = _is.read_string();
	    String new_version = _is.read_string();
	    _self.move( to, new_name, new_version );
	    org.omg.CORBA.portable.OutputStream _os = _rh.createReply();
	    return _os;
    	  }
        default:
            // Minor code 2 with COMPLETED_NO, the same exception the instance _invoke throws for
            // an unknown group.
            throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
     }
}
