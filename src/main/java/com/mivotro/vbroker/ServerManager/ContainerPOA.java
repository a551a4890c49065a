/*
 * Server-side dispatch for the Container CORBA interface. The ORB calls the instance _invoke with
 * an operation name. The static _methods table turns that name into an index. The static _invoke
 * then reads that operation's arguments from the request stream and calls the matching
 * ContainerOperations method on the target. It writes either the return value or a declared user
 * exception into a reply obtained from the ResponseHandler. Concrete subclasses supply the
 * operations themselves, while _this and _all_interfaces give the ORB the object reference and
 * repository id for the servant.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresentHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainerHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainerSequenceHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailedHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationSequenceHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettableHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.VersionInfoHelper;

import org.omg.CORBA.StringSequenceHelper;
import org.omg.CORBA.portable.InvokeHandler;

/**
 * Abstract servant base. Extending Servant lets a POA host it, InvokeHandler gives the ORB its
 * entry point, and the abstract ContainerOperations methods are what each request finally calls.
 */
public abstract class ContainerPOA
	extends	org.omg.PortableServer.Servant
	implements InvokeHandler, ContainerOperations
{

  /**
   * Maps each operation name to a dispatch index; it is filled once in the static block and only
   * read afterwards. The numbers must match the case labels of both switches below. "_get_version"
   * is the GIOP name for reading the version attribute and reaches version() through index 20. An
   * unknown name yields null here.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static
  {
    _methods.put("list_all_properties",new java.lang.Integer(0));
    _methods.put("get_all_properties",new java.lang.Integer(1));
    _methods.put("get_property",new java.lang.Integer(2));
    _methods.put("add_property",new java.lang.Integer(3));
    _methods.put("set_property",new java.lang.Integer(4));
    _methods.put("set_properties",new java.lang.Integer(5));
    _methods.put("get_value_chain",new java.lang.Integer(6));
    _methods.put("persist_properties",new java.lang.Integer(7));
    _methods.put("restore_properties",new java.lang.Integer(8));
    _methods.put("list_all_operations",new java.lang.Integer(9));
    _methods.put("get_all_operations",new java.lang.Integer(10));
    _methods.put("get_operation",new java.lang.Integer(11));
    _methods.put("do_operation",new java.lang.Integer(12));
    _methods.put("list_all_containers",new java.lang.Integer(13));
    _methods.put("get_all_containers",new java.lang.Integer(14));
    _methods.put("get_container",new java.lang.Integer(15));
    _methods.put("add_container",new java.lang.Integer(16));
    _methods.put("set_container",new java.lang.Integer(17));
    _methods.put("set_storage",new java.lang.Integer(18));
    _methods.put("get_storage",new java.lang.Integer(19));
    _methods.put("_get_version",new java.lang.Integer(20));
    _methods.put("get_changed_properties",new java.lang.Integer(21));
  }
  /**
   * Returns this servant's object reference typed as Container by narrowing what _this_object()
   * gives back.
   */
  public Container _this()
  {
    return ContainerHelper.narrow(super._this_object());
  }
  /**
   * Same as _this(), but the reference is obtained through the given ORB.
   */
  public Container _this(org.omg.CORBA.ORB orb)
  {
    return ContainerHelper.narrow(super._this_object(orb));
  }
  /**
   * Returns the same single repository id whatever POA or object id is passed, so every object
   * served by this class reports the Container type.
   */
  public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids;
  }
  public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String opNames, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
  {
    // The lookup is by exact name, so case and the "_get_" prefix matter. A null result means the
    // client asked for an operation this interface lacks, which is answered with BAD_OPERATION.
    java.lang.Integer __method = (java.lang.Integer)_methods.get(opNames);
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    org.omg.CORBA.portable.OutputStream _output = null;
    // Every case passes the index unchanged to the static _invoke with this servant as target. A
    // new operation needs a _methods entry, a case here and a case in the static switch, or it
    // fails with BAD_OPERATION.
    switch (__method.intValue())
    {
    case 0:  // Container/list_all_properties
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 1:  // Container/get_all_properties
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 2:  // Container/get_property
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 3:  // Container/add_property
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 4:  // Container/set_property
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 5:  // Container/set_properties
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 6:  // Container/get_value_chain
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 7:  // Container/persist_properties
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 8:  // Container/restore_properties
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 9:  // Container/list_all_operations
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 10:  // Container/get_all_operations
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 11:  // Container/get_operation
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 12:  // Container/do_operation
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 13:  // Container/list_all_containers
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 14:  // Container/get_all_containers
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 15:  // Container/get_container
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 16:  // Container/add_container
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 17:  // Container/set_container
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 18:  // Container/set_storage
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 19:  // Container/get_storage
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 20:  // Container/version
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    case 21:  // Container/get_changed_properties
    {
      _output = _invoke(this, __method.intValue(),_input,handler);
      break;
    }
    default:
      // Reachable only if _methods holds an index with no case above. Minor code 2 with
      // COMPLETED_NO tells the client that nothing ran.
      throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    return _output;
  }
  /**
   * Works on any ContainerOperations, not just this servant. For each operation the order is
   * fixed: read the in-arguments in IDL parameter order, call the method, then create the reply
   * and marshal the result. Declared user exceptions are caught and written into an exception
   * reply by their helper. Any other exception, including CORBA system exceptions, leaves this
   * method for the ORB to handle.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(ContainerOperations oper, int methodName, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    switch (methodName)
    {
    case 0:
    {
      java.lang.String[] propertyNames = oper.list_all_properties();
      // The reply stream is created only after the call returns, so that in the cases with a try
      // block a user exception from the call can still get an exception reply instead.
      out = rh.createReply();
      StringSequenceHelper.write(out,propertyNames);
      break;
    }
    case 1:
    {
      com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] aProperty = oper.get_all_properties();
      out = rh.createReply();
      PropertySequenceHelper.write(out,aProperty);
      break;
    }
    case 2:
    {
      try
      {
        // The single in-argument is the property name, read before the call so the stream is fully
        // consumed.
        String propertyName = in.read_string();
        Property aProperty = oper.get_property(propertyName);
        out = rh.createReply();
        // A null Property cannot be marshalled, so it is reported as a BAD_PARAM system exception.
        // Only NameInvalid is caught below, so this exception propagates out of _invoke.
        if(aProperty == null)
          throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        PropertyHelper.write(out,aProperty);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid e)
      {
        out = rh.createExceptionReply();
        NameInvalidHelper.write(out,e);
      }
      break;
    }
    case 3:
    {
      try
      {
        // The whole Property struct comes off the stream in one read; the implementation decides
        // which of the three user exceptions applies.
        Property aProperty = PropertyHelper.read(in);
        oper.add_property(aProperty);
        out = rh.createReply();
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent e)
      {
        out = rh.createExceptionReply();
        NameAlreadyPresentHelper.write(out,e);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid e)
      {
        out = rh.createExceptionReply();
        NameInvalidHelper.write(out,e);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid e)
      {
        out = rh.createExceptionReply();
        ValueInvalidHelper.write(out,e);
      }
      break;
    }
    case 4:
    {
      try
      {
        String propertyName = in.read_string();
        // The name comes first, then the Any, in the order of set_property's parameters.
        org.omg.CORBA.Any value = in.read_any();
        oper.set_property(propertyName,value);
        out = rh.createReply();
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid e)
      {
        out = rh.createExceptionReply();
        NameInvalidHelper.write(out,e);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid e)
      {
        out = rh.createExceptionReply();
        ValueInvalidHelper.write(out,e);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable e)
      {
        out = rh.createExceptionReply();
        ValueNotSettableHelper.write(out,e);
      }
      break;
    }
    case 5:
    {
      try
      {
        // A sequence is a length followed by that many Property structs; an empty sequence reaches
        // set_properties as a zero-length array.
        Property[] aProperty = PropertySequenceHelper.read(in);
        oper.set_properties(aProperty);
        out = rh.createReply();
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid e)
      {
        out = rh.createExceptionReply();
        NameInvalidHelper.write(out,e);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid e)
      {
        out = rh.createExceptionReply();
        ValueInvalidHelper.write(out,e);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable e)
      {
        out = rh.createExceptionReply();
        ValueNotSettableHelper.write(out,e);
      }
      break;
    }
    case 6:
    {
      try
      {
        String propertyName = in.read_string();
        // The returned names are written as a string sequence; a zero-length array gives an empty
        // sequence.
        String[] propertyNames = oper.get_value_chain(propertyName);
        out = rh.createReply();
        StringSequenceHelper.write(out,propertyNames);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid e)
      {
        out = rh.createExceptionReply();
        NameInvalidHelper.write(out,e);
      }
      break;
    }
    case 7:
    {
      try
      {
        // The boolean is the only argument. Storage failures come back as StorageException, the
        // only user exception handled here.
        boolean sharedFile = in.read_boolean();
        oper.persist_properties(sharedFile);
        out = rh.createReply();
      }
      catch (StorageException e)
      {
        out = rh.createExceptionReply();
        StorageExceptionHelper.write(out,e);
      }
      break;
    }
    case 8:
    {
      try
      {
        // Mirrors persist_properties: one boolean in, and StorageException as the only handled
        // user exception.
        boolean sharedFile = in.read_boolean();
        oper.restore_properties(sharedFile);
        out = rh.createReply();
      }
      catch (StorageException e)
      {
        out = rh.createExceptionReply();
        StorageExceptionHelper.write(out,e);
      }
      break;
    }
    case 9:
    {
      java.lang.String[] operationNames = oper.list_all_operations();
      out = rh.createReply();
      StringSequenceHelper.write(out,operationNames);
      break;
    }
    case 10:
    {
      com.mivotro.vbroker.ServerManager.ContainerPackage.Operation[] anOperation = oper.get_all_operations();
      out = rh.createReply();
      OperationSequenceHelper.write(out,anOperation);
      break;
    }
    case 11:
    {
      try
      {
        String operationName = in.read_string();
        Operation anOperation = oper.get_operation(operationName);
        out = rh.createReply();
        // Same null guard as get_property: a missing Operation becomes BAD_PARAM rather than a
        // normal reply.
        if(anOperation == null)
          throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        OperationHelper.write(out,anOperation);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid e)
      {
        out = rh.createExceptionReply();
        NameInvalidHelper.write(out,e);
      }
      break;
    }
    case 12:
    {
      try
      {
        Operation anOperation = OperationHelper.read(in);
        // The Any result is written as is, carrying its own type code, so the client can decode it
        // without knowing the operation's return type in advance.
        org.omg.CORBA.Any _result = oper.do_operation(anOperation);
        out = rh.createReply();
        out.write_any(_result);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid e)
      {
        out = rh.createExceptionReply();
        NameInvalidHelper.write(out,e);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid e)
      {
        out = rh.createExceptionReply();
        ValueInvalidHelper.write(out,e);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed e)
      {
        out = rh.createExceptionReply();
        OperationFailedHelper.write(out,e);
      }
      break;
    }
    case 13:
    {
      java.lang.String[] containerNames = oper.list_all_containers();
      out = rh.createReply();
      StringSequenceHelper.write(out,containerNames);
      break;
    }
    case 14:
    {
      com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer[] aNamedContainer = oper.get_all_containers();
      out = rh.createReply();
      NamedContainerSequenceHelper.write(out,aNamedContainer);
      break;
    }
    case 15:
    {
      try
      {
        String containerName = in.read_string();
        NamedContainer aContainer = oper.get_container(containerName);
        out = rh.createReply();
        // Same null guard for a missing NamedContainer.
        if(aContainer == null)
          throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        NamedContainerHelper.write(out,aContainer);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid e)
      {
        out = rh.createExceptionReply();
        NameInvalidHelper.write(out,e);
      }
      break;
    }
    case 16:
    {
      try
      {
        NamedContainer aNamedContainer = NamedContainerHelper.read(in);
        oper.add_container(aNamedContainer);
        out = rh.createReply();
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent e)
      {
        out = rh.createExceptionReply();
        NameAlreadyPresentHelper.write(out,e);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid e)
      {
        out = rh.createExceptionReply();
        ValueInvalidHelper.write(out,e);
      }
      break;
    }
    case 17:
    {
      try
      {
        String containerName = in.read_string();
        // The second argument is an object reference to another Container, read after the name it
        // is to be set under.
        Container aContainer = ContainerHelper.read(in);
        oper.set_container(containerName,aContainer);
        out = rh.createReply();
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid e)
      {
        out = rh.createExceptionReply();
        NameInvalidHelper.write(out,e);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid e)
      {
        out = rh.createExceptionReply();
        ValueInvalidHelper.write(out,e);
      }
      catch (com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable e)
      {
        out = rh.createExceptionReply();
        ValueNotSettableHelper.write(out,e);
      }
      break;
    }
    case 18:
    {
      // No user exceptions are handled for set_storage, so there is no try block. The Storage
      // reference is read before the boolean flag, and both are passed straight to the
      // implementation.
      Storage aStorage = StorageHelper.read(in);
      boolean freeOldStorage = in.read_boolean();
      oper.set_storage(aStorage,freeOldStorage);
      out = rh.createReply();
      break;
    }
    case 19:
    {
      // Like set_storage, no user exceptions are handled here.
      Storage _result = oper.get_storage();
      out = rh.createReply();
      StorageHelper.write(out,_result);
      break;
    }
    case 20:
    {
      // Index 20 comes from a "_get_version" request. A null VersionInfo is turned into BAD_PARAM,
      // like the other struct results.
      com.mivotro.vbroker.ServerManager.ContainerPackage.VersionInfo _result = oper.version();
      out = rh.createReply();
      if(_result == null)
        throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
      VersionInfoHelper.write(out,_result);
      break;
    }
    case 21:
    {
      // Marshalled the same way as the result of index 1.
      com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] _result = oper.get_changed_properties();
      out = rh.createReply();
      PropertySequenceHelper.write(out,_result);
      break;
    }
    default:
      // Reached when a direct caller passes an index outside 0 to 21. The instance _invoke never
      // does, as long as _methods and this switch agree.
      throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    return out;
  }

  /**
   * The only repository id this servant reports.
   */
  private static String[] __ids = {
      "IDL:mivotro.com/ServerManager/Container:1.0"};  // type id(s)

}
