/*
 * Skeleton base for OAD servants: a subclass implements OADOperations, and incoming requests reach
 * _invoke with the operation name. The name is looked up in the static _methods table to get a
 * group and a case number. The static _invoke then unmarshals the arguments from in, calls the
 * matching method on self, creates a reply through rh and writes the result. Declared user
 * exceptions are caught per operation and sent as exception replies by their helpers, while any
 * other exception leaves _invoke.
 */
package com.mivotro.vbroker.Activation;

import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.CreationImplDefHelper;

/**
 * Abstract because it supplies only request dispatch; every OADOperations method is left for the
 * subclass to implement.
 */
public abstract
class OADPOA
  extends org.omg.PortableServer.Servant
implements org.omg.CORBA.portable.InvokeHandler
        , com.mivotro.vbroker.Activation.OADOperations
{
  /**
   * Gets this servant's reference from the POA machinery and passes it through the checked
   * OADHelper.narrow.
   */
  public OAD _this()
  {
    return OADHelper.narrow(super._this_object());
  }


  /**
   * Same as _this(), but the reference is obtained through the ORB passed in.
   */
  public OAD _this(org.omg.CORBA.ORB orb)
  {
    return OADHelper.narrow(super._this_object(orb));
  }


  /**
   * Maps each operation name as it arrives on the wire to a pair {dispatch group, case number}.
   * Only group 0 is used, and the case number picks the branch in the static _invoke, so the names
   * here and the switch cases must stay paired.
   */
  private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
  static
  {
    _methods.put("create_CreationImplDef", new int[] {0, 0});
    _methods.put("reg_implementation", new int[] {0, 1});
    _methods.put("get_implementation", new int[] {0, 2});
    _methods.put("change_implementation", new int[] {0, 3});
    // The attribute destroy_on_unregister is reached under these _get_ and _set_ names, mapped to
    // cases 4 and 5, which call the getter and setter overloads.
    _methods.put("_get_destroy_on_unregister", new int[] {0, 4});
    _methods.put("_set_destroy_on_unregister", new int[] {0, 5});
    _methods.put("unreg_implementation", new int[] {0, 6});
    _methods.put("unreg_interface", new int[] {0, 7});
    _methods.put("unregister_all", new int[] {0, 8});
    _methods.put("get_status", new int[] {0, 9});
    _methods.put("get_status_interface", new int[] {0, 10});
    _methods.put("get_status_all", new int[] {0, 11});
    _methods.put("lookup_interface", new int[] {0, 12});
    _methods.put("lookup_implementation", new int[] {0, 13});
    _methods.put("boa_activate_obj", new int[] {0, 14});
    _methods.put("boa_deactivate_obj", new int[] {0, 15});
    _methods.put("generated_command", new int[] {0, 16});
    _methods.put("generated_environment", new int[] {0, 17});
  }


  public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
  {
    int[] info = (int[]) _methods.get(method);
    // An unknown name is rejected with BAD_OPERATION before any argument is read from the stream.
    if (info == null)
    {
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    // Group 0 is the only one handled. Any other group gives BAD_OPERATION with minor code 2 and
    // COMPLETED_NO, and self is never called.
    switch (info[0])
    {
      case 0 :
        {
        return _invoke(this, info[1], in, rh);
        }
      default :
        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
  }


  /**
   * Static, taking the operations object as a parameter, so any OADOperations implementation can
   * be dispatched, not only a subclass. Each case either assigns _out from rh or throws, and the
   * returned stream holds a normal or an exception reply.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(com.mivotro.vbroker.Activation.OADOperations self, int method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
  {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (method)
    {
      case 17 :  // Activation/OAD/generated_environment
        {
        // Each case reads its arguments from in in the same order the caller marshaled them;
        // reading them in any other order would misparse the request.
        CreationImplDef impl = CreationImplDefHelper.read(in);
        String _result = null;
        _result = self.generated_environment(impl);
        // The reply is created only after the operation returns, so an exception thrown by self
        // leaves rh unused.
        _out = rh.createReply();
        _out.write_string(_result);
        break;
        }
      case 16 :  // Activation/OAD/generated_command
        {
        CreationImplDef impl = CreationImplDefHelper.read(in);
        String _result = null;
        _result = self.generated_command(impl);
        _out = rh.createReply();
        _out.write_string(_result);
        break;
        }
      case 15 :  // Activation/OAD/boa_deactivate_obj
        {
        try
        {
          org.omg.CORBA.Object obj= in.read_Object();
          String repo_id = null;
          repo_id = in.read_string();
          // The -1 and null starting values are always overwritten by the reads that follow before
          // the call is made.
          int policy = -1;
          policy = in.read_long();
          self.boa_deactivate_obj(obj, repo_id, policy);
          _out = rh.createReply();
        }
        catch (com.mivotro.vbroker.Activation.NotRegistered e)
        {
          // NotRegistered is the only user exception declared here. The helper writes just its
          // repository id into the exception reply.
          _out = rh.createExceptionReply();
          NotRegisteredHelper.write(_out, e);
        }
        break;
        }
      case 14 :  // Activation/OAD/boa_activate_obj
        {
        try
        {
          org.omg.CORBA.Object obj= in.read_Object();
          String repo_id = null;
          repo_id = in.read_string();
          int policy = -1;
          policy = in.read_long();
          CreationImplDef _result = null;
          _result = self.boa_activate_obj(obj, repo_id, policy);
          _out = rh.createReply();
          // A null result is not written. BAD_PARAM is thrown after createReply, and since it is
          // not a NotRegistered it leaves _invoke instead of becoming an exception reply.
          if (_result == null)
          {
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
          }
          CreationImplDefHelper.write(_out, _result);
        }
        catch (com.mivotro.vbroker.Activation.NotRegistered e)
        {
          _out = rh.createExceptionReply();
          NotRegisteredHelper.write(_out, e);
        }
        break;
        }
      case 13 :  // Activation/OAD/lookup_implementation
        {
        try
        {
          String repo_id = null;
          repo_id = in.read_string();
          String pid = null;
          pid = in.read_string();
          int svc = -1;
          svc = in.read_long();
          org.omg.CORBA.Object _result = null;
          // Arguments are the repository id string, the pid string and a long service value. Four
          // user exceptions are each turned into an exception reply by their own helper.
          _result = self.lookup_implementation(repo_id, pid, svc);
          _out = rh.createReply();
          _out.write_Object(_result);
        }
        catch (com.mivotro.vbroker.Activation.NotRegistered e)
        {
          _out = rh.createExceptionReply();
          NotRegisteredHelper.write(_out, e);
        }
        catch (com.mivotro.vbroker.Activation.FailedToExecute e)
        {
          _out = rh.createExceptionReply();
          FailedToExecuteHelper.write(_out, e);
        }
        catch (com.mivotro.vbroker.Activation.NotResponding e)
        {
          _out = rh.createExceptionReply();
          NotRespondingHelper.write(_out, e);
        }
        catch (com.mivotro.vbroker.Activation.Busy e)
        {
          _out = rh.createExceptionReply();
          BusyHelper.write(_out, e);
        }
        break;
        }
      case 12 :  // Activation/OAD/lookup_interface
        {
        try
        {
          String repo_id = null;
          repo_id = in.read_string();
          int svc = -1;
          svc = in.read_long();
          org.omg.CORBA.Object _result = null;
          // Like lookup_implementation but without a pid, with the same four user exceptions
          // mapped to exception replies.
          _result = self.lookup_interface(repo_id, svc);
          _out = rh.createReply();
          _out.write_Object(_result);
        }
        catch (com.mivotro.vbroker.Activation.NotRegistered e)
        {
          _out = rh.createExceptionReply();
          NotRegisteredHelper.write(_out, e);
        }
        catch (com.mivotro.vbroker.Activation.FailedToExecute e)
        {
          _out = rh.createExceptionReply();
          FailedToExecuteHelper.write(_out, e);
        }
        catch (com.mivotro.vbroker.Activation.NotResponding e)
        {
          _out = rh.createExceptionReply();
          NotRespondingHelper.write(_out, e);
        }
        catch (com.mivotro.vbroker.Activation.Busy e)
        {
          _out = rh.createExceptionReply();
          BusyHelper.write(_out, e);
        }
        break;
        }
      case 11 :  // Activation/OAD/get_status_all
        {
        // No user exceptions are declared, so there is no try block. The array is written by
        // ImplStatusListHelper.
        ImplementationStatus[] _result = null;
        _result = self.get_status_all();
        _out = rh.createReply();
        ImplStatusListHelper.write(_out, _result);
        break;
        }
      case 10 :  // Activation/OAD/get_status_interface
        {
        try
        {
          String repo_id = null;
          repo_id = in.read_string();
          ImplementationStatus[] _result = null;
          _result = self.get_status_interface(repo_id);
          _out = rh.createReply();
          ImplStatusListHelper.write(_out, _result);
        }
        catch (com.mivotro.vbroker.Activation.NotRegistered e)
        {
          _out = rh.createExceptionReply();
          NotRegisteredHelper.write(_out, e);
        }
        break;
        }
      case 9 :  // Activation/OAD/get_status
        {
        try
        {
          String repo_id = null;
          repo_id = in.read_string();
          String pid = null;
          pid = in.read_string();
          ImplementationStatus _result = null;
          _result = self.get_status(repo_id, pid);
          _out = rh.createReply();
          // As in the other struct-returning cases, a null status is refused with BAD_PARAM, which
          // is not caught by the NotRegistered handler.
          if (_result == null)
          {
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
          }
          ImplementationStatusHelper.write(_out, _result);
        }
        catch (com.mivotro.vbroker.Activation.NotRegistered e)
        {
          _out = rh.createExceptionReply();
          NotRegisteredHelper.write(_out, e);
        }
        break;
        }
      case 8 :  // Activation/OAD/unregister_all
        {
        // No arguments and no result, so the reply carries an empty body.
        self.unregister_all();
        _out = rh.createReply();
        break;
        }
      case 7 :  // Activation/OAD/unreg_interface
        {
        try
        {
          String repo_id = null;
          repo_id = in.read_string();
          self.unreg_interface(repo_id);
          _out = rh.createReply();
        }
        catch (com.mivotro.vbroker.Activation.NotRegistered e)
        {
          _out = rh.createExceptionReply();
          NotRegisteredHelper.write(_out, e);
        }
        break;
        }
      case 6 :  // Activation/OAD/unreg_implementation
        {
        try
        {
          String repo_id = null;
          repo_id = in.read_string();
          String pid = null;
          pid = in.read_string();
          self.unreg_implementation(repo_id, pid);
          _out = rh.createReply();
        }
        catch (com.mivotro.vbroker.Activation.NotRegistered e)
        {
          _out = rh.createExceptionReply();
          NotRegisteredHelper.write(_out, e);
        }
        break;
        }
      case 5 :  // Activation/OAD/_set_destroy_on_unregister
        {
        boolean arg = false;
        // The setter request body is a single boolean, and its reply body is empty; the getter
        // case below writes back one boolean.
        arg = in.read_boolean();
        self.destroy_on_unregister(arg);
        _out = rh.createReply();
        break;
        }
      case 4 :  // Activation/OAD/_get_destroy_on_unregister
        {
        boolean _result = false;
        _result = self.destroy_on_unregister();
        _out = rh.createReply();
        _out.write_boolean(_result);
        break;
        }
      case 3 :  // Activation/OAD/change_implementation
        {
        try
        {
          // The old definition is read first, then the new one, matching the argument order of
          // change_implementation.
          CreationImplDef old_impl = CreationImplDefHelper.read(in);
          CreationImplDef new_impl = CreationImplDefHelper.read(in);
          self.change_implementation(old_impl, new_impl);
          _out = rh.createReply();
        }
        catch (com.mivotro.vbroker.Activation.NotRegistered e)
        {
          // Three user exceptions are possible here: NotRegistered, InvalidPath and IsActive. Each
          // is written as its repository id alone.
          _out = rh.createExceptionReply();
          NotRegisteredHelper.write(_out, e);
        }
        catch (com.mivotro.vbroker.Activation.InvalidPath e)
        {
          _out = rh.createExceptionReply();
          InvalidPathHelper.write(_out, e);
        }
        catch (com.mivotro.vbroker.Activation.IsActive e)
        {
          _out = rh.createExceptionReply();
          IsActiveHelper.write(_out, e);
        }
        break;
        }
      case 2 :  // Activation/OAD/get_implementation
        {
        try
        {
          String repo_id = null;
          repo_id = in.read_string();
          String pid = null;
          pid = in.read_string();
          CreationImplDef _result = null;
          _result = self.get_implementation(repo_id, pid);
          _out = rh.createReply();
          if (_result == null)
          {
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
          }
          CreationImplDefHelper.write(_out, _result);
        }
        catch (com.mivotro.vbroker.Activation.NotRegistered e)
        {
          _out = rh.createExceptionReply();
          NotRegisteredHelper.write(_out, e);
        }
        break;
        }
      case 1 :  // Activation/OAD/reg_implementation
        {
        try
        {
          // The whole definition is read as one struct. A DuplicateEntry or InvalidPath raised by
          // the servant becomes an exception reply.
          CreationImplDef cid = CreationImplDefHelper.read(in);
          org.omg.CORBA.Object _result = null;
          _result = self.reg_implementation(cid);
          _out = rh.createReply();
          // The returned reference is written as an object reference.
          _out.write_Object(_result);
        }
        catch (com.mivotro.vbroker.Activation.DuplicateEntry e)
        {
          _out = rh.createExceptionReply();
          DuplicateEntryHelper.write(_out, e);
        }
        catch (com.mivotro.vbroker.Activation.InvalidPath e)
        {
          _out = rh.createExceptionReply();
          InvalidPathHelper.write(_out, e);
        }
        break;
        }
      case 0 :  // Activation/OAD/create_CreationImplDef
        {
        CreationImplDef _result = null;
        // Takes no arguments. A null result gives BAD_PARAM rather than a reply.
        _result = self.create_CreationImplDef();
        _out = rh.createReply();
        if (_result == null)
        {
          throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        }
        CreationImplDefHelper.write(_out, _result);
        break;
        }
      default :
        // Reached only for a case number with no branch here, for example a direct caller passing
        // a value above 17.
        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    return _out;
  }


  /**
   * The single repository id this servant reports. It is the same string as OADHelper.id().
   */
  private static String[] __ids = {
    "IDL:valrovio.com/Activation/OAD:1.0"
  };


  /**
   * Ignores poa and objid and returns the shared static array itself, so callers must not modify
   * it.
   */
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objid)
  {
    return __ids;
  }
}
