/*
 * Client proxy for the activation daemon interface: each method either sends a request through the
 * ORB or, when the target servant is colocated, calls that servant directly. Every method runs the
 * same loop: when _is_local() is false it opens a request by operation name, marshals the
 * arguments in parameter order, invokes, and unmarshals the result; declared user exceptions are
 * rebuilt from the reply by repository id and any other user exception becomes UNKNOWN. A
 * RemarshalException, or a null ServantObject from _servant_preinvoke, sends control back to the
 * top of the loop, which re-checks locality before trying again.
 */
package com.mivotro.vbroker.Activation;

/**
 * Client stub for OAD: remote calls go through the ORB, colocated ones straight to the servant.
 */
public class _OADStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements OAD
{
  private static final long serialVersionUID = 1L;
  /**
   * Passed to _servant_preinvoke as the expected servant type; every colocated branch casts
   * _so.servant to OADOperations, so a local servant must implement that interface.
   */
  public static final Class<?> _opsClass = OADOperations.class;
  /**
   * The only repository id this stub reports; the array holds one entry and is shared by all
   * instances.
   */
  private static String[] __ids = { "IDL:valrovio.com/Activation/OAD:1.0" };

  /**
   * Returns the shared static array itself rather than a fresh copy.
   */
  public String[] _ids()
  {
    return __ids;
  }

  /**
   * Sends only the operation name, since there are no arguments, and decodes the reply body with
   * CreationImplDefHelper; no user exceptions are declared, so any ApplicationException surfaces
   * as UNKNOWN.
   */
  public com.mivotro.vbroker.extension.CreationImplDef create_CreationImplDef()
  {
    // The loop ends only by return or throw; an empty RemarshalException catch or a null
    // ServantObject starts another pass.
    while (true)
    {
      // Asked again on every pass, so a retry can move between the remote and colocated paths.
      if (!_is_local())
      {
        // Stays null until a reply or exception stream exists, and finally hands it to
        // _releaseReply in either case.
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          // true asks for a reply, making this a two-way call whose result _invoke returns as an
          // input stream.
          org.omg.CORBA.portable.OutputStream _out = _request("create_CreationImplDef", true);
          _in = _invoke(_out);
          return com.mivotro.vbroker.extension.CreationImplDefHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          // Keeping the exception's stream in _in lets the finally block release it as the reply.
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // With no declared user exception, every id that arrives is wrapped in this system
          // exception with the id in its message.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          // Runs after a return, a throw, or the empty RemarshalException catch; in the last case
          // the while loop then builds and sends the request again.
          _releaseReply(_in);
        }
      }
      else
      {
        // A null result means a direct call cannot go ahead right now, so the loop restarts and
        // re-checks _is_local().
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("create_CreationImplDef", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          // The servant is called directly with no catch here, so anything it throws reaches the
          // caller unchanged.
          return ((OADOperations) _so.servant).create_CreationImplDef();
        }
        finally
        {
          // Every non-null _servant_preinvoke must be paired with this call even when the servant
          // throws, which is why it sits in finally.
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Marshals impl with its helper and returns the object reference from the reply; DuplicateEntry
   * and InvalidPath are the only user exceptions rebuilt, each matched by comparing the reply's
   * repository id with its helper's id.
   */
  public org.omg.CORBA.Object reg_implementation(com.mivotro.vbroker.extension.CreationImplDef impl) throws DuplicateEntry, InvalidPath
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("reg_implementation", true);
          com.mivotro.vbroker.extension.CreationImplDefHelper.write(_out, impl);
          _in = _invoke(_out);
          // The result is an untyped org.omg.CORBA.Object, so a caller that wants a typed
          // reference has to narrow it.
          return _in.read_Object();
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // Ids are tested in declaration order and the first match is rebuilt from a second
          // _ex.getInputStream() call, not from _in.
          if (_id.equals(DuplicateEntryHelper.id()))
            throw DuplicateEntryHelper.read(_ex.getInputStream());
          if (_id.equals(InvalidPathHelper.id()))
            throw InvalidPathHelper.read(_ex.getInputStream());
          // Reached only when the id matches neither declared exception.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("reg_implementation", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          // The colocated servant receives the caller's own impl object rather than an
          // unmarshalled copy, so changes it makes to impl are visible to the caller.
          return ((OADOperations) _so.servant).reg_implementation(impl);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Looks up one registration by repository id and object name and decodes the CreationImplDef
   * reply; NotRegistered is the only user exception mapped.
   */
  public com.mivotro.vbroker.extension.CreationImplDef get_implementation(String repId, String object_name) throws NotRegistered
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_implementation", true);
          // Arguments are written in parameter order; swapping these two writes would swap repId
          // and object_name at the receiver.
          _out.write_string(repId);
          _out.write_string(object_name);
          _in = _invoke(_out);
          return com.mivotro.vbroker.extension.CreationImplDefHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NotRegisteredHelper.id()))
            throw NotRegisteredHelper.read(_ex.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_implementation", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((OADOperations) _so.servant).get_implementation(repId, object_name);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends old_info and then new_info and expects an empty reply; NotRegistered, InvalidPath and
   * IsActive are rebuilt from the reply, in that order.
   */
  public void change_implementation(com.mivotro.vbroker.extension.CreationImplDef old_info, com.mivotro.vbroker.extension.CreationImplDef new_info) throws NotRegistered, InvalidPath, IsActive
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("change_implementation", true);
          com.mivotro.vbroker.extension.CreationImplDefHelper.write(_out, old_info);
          com.mivotro.vbroker.extension.CreationImplDefHelper.write(_out, new_info);
          _in = _invoke(_out);
          // The operation is void, so there is no reply body to read; returning here still runs
          // finally, which releases the reply.
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NotRegisteredHelper.id()))
            throw NotRegisteredHelper.read(_ex.getInputStream());
          if (_id.equals(InvalidPathHelper.id()))
            throw InvalidPathHelper.read(_ex.getInputStream());
          // The third of the three declared exceptions; any other id falls through to UNKNOWN.
          if (_id.equals(IsActiveHelper.id()))
            throw IsActiveHelper.read(_ex.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("change_implementation", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((OADOperations) _so.servant).change_implementation(old_info, new_info);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Getter for the IDL attribute destroy_on_unregister: under the CORBA mapping its operation name
   * is _get_ followed by the attribute name, and the colocated path uses that same name.
   */
  public boolean destroy_on_unregister()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("_get_destroy_on_unregister", true);
          _in = _invoke(_out);
          // The reply body is a single boolean.
          return _in.read_boolean();
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_destroy_on_unregister", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((OADOperations) _so.servant).destroy_on_unregister();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Setter for the same attribute, sent as the _set_ operation with one boolean argument and an
   * empty reply; it declares no user exceptions.
   */
  public void destroy_on_unregister(boolean destroy_on_unregister)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("_set_destroy_on_unregister", true);
          _out.write_boolean(destroy_on_unregister);
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_set_destroy_on_unregister", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((OADOperations) _so.servant).destroy_on_unregister(destroy_on_unregister);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Removes one registration named by repository id and object name, both sent in that order;
   * returns nothing and maps only NotRegistered.
   */
  public void unreg_implementation(String repId, String object_name) throws NotRegistered
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("unreg_implementation", true);
          _out.write_string(repId);
          _out.write_string(object_name);
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NotRegisteredHelper.id()))
            throw NotRegisteredHelper.read(_ex.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("unreg_implementation", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((OADOperations) _so.servant).unreg_implementation(repId, object_name);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same flow as unreg_implementation but keyed only by repId, so the request carries a single
   * string.
   */
  public void unreg_interface(String repId) throws NotRegistered
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("unreg_interface", true);
          _out.write_string(repId);
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NotRegisteredHelper.id()))
            throw NotRegisteredHelper.read(_ex.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("unreg_interface", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((OADOperations) _so.servant).unreg_interface(repId);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends no arguments and declares no user exceptions, so failures reach the caller only as
   * unchecked system exceptions, including UNKNOWN for any unexpected user exception.
   */
  public void unregister_all()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("unregister_all", true);
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("unregister_all", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((OADOperations) _so.servant).unregister_all();
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends repId then object_name and decodes a single ImplementationStatus with its helper;
   * NotRegistered is the only mapped user exception.
   */
  public ImplementationStatus get_status(String repId, String object_name) throws NotRegistered
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_status", true);
          _out.write_string(repId);
          _out.write_string(object_name);
          _in = _invoke(_out);
          return ImplementationStatusHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NotRegisteredHelper.id()))
            throw NotRegisteredHelper.read(_ex.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_status", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((OADOperations) _so.servant).get_status(repId, object_name);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Like get_status but keyed by repId alone, and the reply is a sequence that
   * ImplStatusListHelper decodes into an ImplementationStatus array.
   */
  public ImplementationStatus[] get_status_interface(String repId) throws NotRegistered
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_status_interface", true);
          _out.write_string(repId);
          _in = _invoke(_out);
          return ImplStatusListHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NotRegisteredHelper.id()))
            throw NotRegisteredHelper.read(_ex.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_status_interface", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((OADOperations) _so.servant).get_status_interface(repId);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * No arguments and no user exceptions; the reply is the same sequence type as
   * get_status_interface, decoded into an array by ImplStatusListHelper.
   */
  public ImplementationStatus[] get_status_all()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_status_all", true);
          _in = _invoke(_out);
          return ImplStatusListHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_status_all", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((OADOperations) _so.servant).get_status_all();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends repId and then wait_time and returns the object reference from the reply; four user
   * exceptions are rebuilt, tested as NotRegistered, FailedToExecute, NotResponding, then Busy.
   */
  public org.omg.CORBA.Object lookup_interface(String repId, int wait_time) throws NotRegistered, FailedToExecute, NotResponding, Busy
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("lookup_interface", true);
          _out.write_string(repId);
          // write_long writes a 32-bit IDL long, which matches the Java int parameter.
          _out.write_long(wait_time);
          _in = _invoke(_out);
          return _in.read_Object();
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NotRegisteredHelper.id()))
            throw NotRegisteredHelper.read(_ex.getInputStream());
          if (_id.equals(FailedToExecuteHelper.id()))
            throw FailedToExecuteHelper.read(_ex.getInputStream());
          if (_id.equals(NotRespondingHelper.id()))
            throw NotRespondingHelper.read(_ex.getInputStream());
          // The last declared exception checked; an id matching none of the four becomes UNKNOWN.
          if (_id.equals(BusyHelper.id()))
            throw BusyHelper.read(_ex.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("lookup_interface", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          // On the colocated path wait_time is passed through unchanged and the servant's own
          // exceptions propagate directly.
          return ((OADOperations) _so.servant).lookup_interface(repId, wait_time);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same as lookup_interface with object_name added between repId and wait_time; the same four
   * user exceptions are mapped in the same order.
   */
  public org.omg.CORBA.Object lookup_implementation(String repId, String object_name, int wait_time) throws NotRegistered, FailedToExecute, NotResponding, Busy
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("lookup_implementation", true);
          _out.write_string(repId);
          _out.write_string(object_name);
          // wait_time goes last, after both strings, matching the parameter list.
          _out.write_long(wait_time);
          _in = _invoke(_out);
          return _in.read_Object();
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NotRegisteredHelper.id()))
            throw NotRegisteredHelper.read(_ex.getInputStream());
          if (_id.equals(FailedToExecuteHelper.id()))
            throw FailedToExecuteHelper.read(_ex.getInputStream());
          if (_id.equals(NotRespondingHelper.id()))
            throw NotRespondingHelper.read(_ex.getInputStream());
          if (_id.equals(BusyHelper.id()))
            throw BusyHelper.read(_ex.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("lookup_implementation", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((OADOperations) _so.servant).lookup_implementation(repId, object_name, wait_time);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Writes the object reference first with write_Object, then repId, then activation_policy as a
   * 32-bit long, and decodes a CreationImplDef reply; NotRegistered is the only mapped user
   * exception.
   */
  public com.mivotro.vbroker.extension.CreationImplDef boa_activate_obj(org.omg.CORBA.Object obj, String repId, int activation_policy) throws NotRegistered
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("boa_activate_obj", true);
          // write_Object marshals the reference itself, not the object's state.
          _out.write_Object(obj);
          _out.write_string(repId);
          _out.write_long(activation_policy);
          _in = _invoke(_out);
          return com.mivotro.vbroker.extension.CreationImplDefHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NotRegisteredHelper.id()))
            throw NotRegisteredHelper.read(_ex.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("boa_activate_obj", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          // The colocated servant gets the same obj reference the caller passed.
          return ((OADOperations) _so.servant).boa_activate_obj(obj, repId, activation_policy);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes the same three arguments in the same order as boa_activate_obj but expects an empty
   * reply.
   */
  public void boa_deactivate_obj(org.omg.CORBA.Object obj, String repId, int activation_policy) throws NotRegistered
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("boa_deactivate_obj", true);
          _out.write_Object(obj);
          _out.write_string(repId);
          _out.write_long(activation_policy);
          _in = _invoke(_out);
          // Void operation: nothing is read from the reply before returning.
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NotRegisteredHelper.id()))
            throw NotRegisteredHelper.read(_ex.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("boa_deactivate_obj", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((OADOperations) _so.servant).boa_deactivate_obj(obj, repId, activation_policy);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Marshals impl with its helper and returns the single string in the reply; no user exceptions
   * are declared.
   */
  public String generated_command(com.mivotro.vbroker.extension.CreationImplDef impl)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("generated_command", true);
          com.mivotro.vbroker.extension.CreationImplDefHelper.write(_out, impl);
          _in = _invoke(_out);
          // The whole result is one IDL string read from the reply body.
          return _in.read_string();
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("generated_command", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((OADOperations) _so.servant).generated_command(impl);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same request shape as generated_command, under its own operation name; impl goes out through
   * the helper and one string comes back.
   */
  public String generated_environment(com.mivotro.vbroker.extension.CreationImplDef impl)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("generated_environment", true);
          com.mivotro.vbroker.extension.CreationImplDefHelper.write(_out, impl);
          _in = _invoke(_out);
          // The reply body is a single IDL string, read and returned without further processing.
          return _in.read_string();
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          _releaseReply(_in);
        }
      }
      else
      {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("generated_environment", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          // A direct call for a colocated servant: impl is passed as the same object and the
          // string result is returned as is.
          return ((OADOperations) _so.servant).generated_environment(impl);
        }
        finally
        {
          // Releases the colocated servant whether generated_environment returns or throws.
          _servant_postinvoke(_so);
        }
      }
    }
  }
}
