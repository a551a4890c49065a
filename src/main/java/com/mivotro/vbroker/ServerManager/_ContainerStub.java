/*
 * Client-side proxy whose operations each loop until they return or throw, choosing on every pass
 * between a remote and a colocated call. The remote path marshals the arguments into a request,
 * invokes it, and reads the reply with the matching helper. User exceptions declared by the
 * operation are rebuilt from the reply and any other becomes UNKNOWN, while a RemarshalException
 * restarts the loop. The local path asks the ORB for the servant, calls it through
 * ContainerOperations and always hands it back with postinvoke.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.*;

/**
 * Client stub for Container: remote calls go through the ORB, colocated ones straight to the servant.
 */
public class _ContainerStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements Container
{
  private static final long serialVersionUID = 1L;
  /**
   * Passed to _servant_preinvoke as the expected servant type, so the cast to ContainerOperations
   * on the local path matches what the ORB returns.
   */
  public static final Class<?> _opsClass = ContainerOperations.class;
  /**
   * The single repository id, the same string as ContainerHelper.id().
   */
  private static String[] __ids = { "IDL:mivotro.com/ServerManager/Container:1.0" };

  /**
   * Returns the shared static array itself, so a change by a caller would affect every stub.
   */
  public String[] _ids()
  {
    return __ids;
  }

  public String[] list_all_properties()
  {
    // The loop ends only by return or throw; a RemarshalException or a null servant object sends
    // control round again.
    while (true)
    {
      // _is_local is asked on every pass, so a reference can move between the colocated and remote
      // paths from one pass to the next.
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          // true asks for a reply, so _invoke waits for the server's answer before the result is
          // read.
          org.omg.CORBA.portable.OutputStream _out = _request("list_all_properties", true);
          _in = _invoke(_out);
          return org.omg.CORBA.StringSequenceHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          // The exception's stream is kept in _in so that the finally block releases it even
          // though this path throws.
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // This operation declares no user exceptions, so any the server reports comes back as
          // the UNKNOWN system exception carrying its id.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          // Runs on every way out, including return, throw and remarshal; _in is null when no
          // reply stream was reached.
          _releaseReply(_in);
        }
      }
      else
      {
        // The ORB is asked for the colocated servant under the operation's wire name.
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("list_all_properties", _opsClass);
        if (_so == null)
        {
          // A null result means the servant cannot be called directly this time, so the loop
          // retries and asks _is_local again.
          continue;
        }
        try
        {
          // The servant is called directly with the caller's own objects; nothing is marshalled on
          // this path.
          return ((ContainerOperations) _so.servant).list_all_properties();
        }
        finally
        {
          // Pairs with the preinvoke above and runs even when the servant throws.
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public Property[] get_all_properties()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          // No arguments: the request carries only the operation name.
          org.omg.CORBA.portable.OutputStream _out = _request("get_all_properties", true);
          _in = _invoke(_out);
          // PropertySequenceHelper reads the whole array of name, value and rw_status structs from
          // the reply.
          return PropertySequenceHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // No user exceptions are declared here, so any reported id becomes UNKNOWN.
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_all_properties", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((ContainerOperations) _so.servant).get_all_properties();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public Property get_property(String name) throws NameInvalid
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_property", true);
          // The name is the request's only argument.
          _out.write_string(name);
          _in = _invoke(_out);
          return PropertyHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // NameInvalid, the one user exception this operation declares, is rebuilt from the reply
          // and thrown to the caller; any other id falls through to UNKNOWN.
          if (_id.equals(NameInvalidHelper.id()))
            throw NameInvalidHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_property", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          // On the local path the servant's NameInvalid passes through the finally block to the
          // caller unchanged.
          return ((ContainerOperations) _so.servant).get_property(name);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public void add_property(Property prop) throws NameAlreadyPresent, NameInvalid, ValueInvalid
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("add_property", true);
          // The whole Property struct is marshalled by its helper as the single argument.
          PropertyHelper.write(_out, prop);
          _in = _invoke(_out);
          // A void operation: the reply body is not read, only released in the finally block.
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // Each of the three declared exceptions is matched by repository id and rebuilt from the
          // reply; the first id that matches wins.
          if (_id.equals(NameAlreadyPresentHelper.id()))
            throw NameAlreadyPresentHelper.read(_ex.getInputStream());
          if (_id.equals(NameInvalidHelper.id()))
            throw NameInvalidHelper.read(_ex.getInputStream());
          if (_id.equals(ValueInvalidHelper.id()))
            throw ValueInvalidHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("add_property", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((ContainerOperations) _so.servant).add_property(prop);
          // The return leaves the loop only after the servant call completes without an exception.
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public void set_property(String name, org.omg.CORBA.Any value) throws NameInvalid, ValueInvalid, ValueNotSettable
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("set_property", true);
          // Name then value are written in signature order. The Any carries its own type code, so
          // the server can read a value of any type.
          _out.write_string(name);
          _out.write_any(value);
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NameInvalidHelper.id()))
            throw NameInvalidHelper.read(_ex.getInputStream());
          if (_id.equals(ValueInvalidHelper.id()))
            throw ValueInvalidHelper.read(_ex.getInputStream());
          // ValueNotSettable is what ContainerImpl sends for a property whose rw_status is not
          // READWRITE_ALL.
          if (_id.equals(ValueNotSettableHelper.id()))
            throw ValueNotSettableHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_property", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((ContainerOperations) _so.servant).set_property(name, value);
          // Local calls see the same exceptions as remote ones, without the id matching.
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public void set_properties(Property[] props) throws NameInvalid, ValueInvalid, ValueNotSettable
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("set_properties", true);
          // The whole array goes in one request, and the server applies it in a single call.
          PropertySequenceHelper.write(_out, props);
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NameInvalidHelper.id()))
            throw NameInvalidHelper.read(_ex.getInputStream());
          if (_id.equals(ValueInvalidHelper.id()))
            throw ValueInvalidHelper.read(_ex.getInputStream());
          if (_id.equals(ValueNotSettableHelper.id()))
            throw ValueNotSettableHelper.read(_ex.getInputStream());
          // A failure partway is reported as one exception; with ContainerImpl, properties set
          // before it keep their new values.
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_properties", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((ContainerOperations) _so.servant).set_properties(props);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public String[] get_value_chain(String name) throws NameInvalid
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_value_chain", true);
          _out.write_string(name);
          _in = _invoke(_out);
          // The reply is a string sequence; ContainerImpl always answers with one element, the
          // name itself.
          return org.omg.CORBA.StringSequenceHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // Only NameInvalid is declared for this operation.
          if (_id.equals(NameInvalidHelper.id()))
            throw NameInvalidHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_value_chain", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((ContainerOperations) _so.servant).get_value_chain(name);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public void persist_properties(boolean sharedFile) throws StorageException
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("persist_properties", true);
          // The single boolean argument is forwarded unchanged; ContainerImpl also passes it to
          // each child.
          _out.write_boolean(sharedFile);
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // StorageException is the only declared exception; ContainerImpl raises it when no
          // storage is set on the container.
          if (_id.equals(StorageExceptionHelper.id()))
            throw StorageExceptionHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("persist_properties", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((ContainerOperations) _so.servant).persist_properties(sharedFile);
          // Locally the whole child tree is persisted within this one call.
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public void restore_properties(boolean sharedFile) throws StorageException
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("restore_properties", true);
          // Same marshalling as persist_properties: one boolean argument.
          _out.write_boolean(sharedFile);
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // StorageException is rebuilt here; ContainerImpl ignores failures on single stored
          // values and does not report them.
          if (_id.equals(StorageExceptionHelper.id()))
            throw StorageExceptionHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("restore_properties", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((ContainerOperations) _so.servant).restore_properties(sharedFile);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public String[] list_all_operations()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("list_all_operations", true);
          _in = _invoke(_out);
          // The reply is the list of operation names in the servant's table order.
          return org.omg.CORBA.StringSequenceHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // No user exceptions are declared, so any id becomes UNKNOWN.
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("list_all_operations", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((ContainerOperations) _so.servant).list_all_operations();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public Operation[] get_all_operations()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_all_operations", true);
          _in = _invoke(_out);
          // OperationSequenceHelper reads the full Operation structs, not just their names.
          return OperationSequenceHelper.read(_in);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_all_operations", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((ContainerOperations) _so.servant).get_all_operations();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public Operation get_operation(String name) throws NameInvalid
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_operation", true);
          // The operation name is the single argument.
          _out.write_string(name);
          _in = _invoke(_out);
          return OperationHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // NameInvalid comes back for an unknown or null name.
          if (_id.equals(NameInvalidHelper.id()))
            throw NameInvalidHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_operation", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((ContainerOperations) _so.servant).get_operation(name);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public org.omg.CORBA.Any do_operation(Operation op) throws NameInvalid, ValueInvalid, OperationFailed
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("do_operation", true);
          // The Operation struct, name included, is marshalled by OperationHelper.
          OperationHelper.write(_out, op);
          _in = _invoke(_out);
          // The result Any is read straight from the reply, so its type is whatever the server's
          // operation produced.
          return _in.read_any();
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NameInvalidHelper.id()))
            throw NameInvalidHelper.read(_ex.getInputStream());
          if (_id.equals(ValueInvalidHelper.id()))
            throw ValueInvalidHelper.read(_ex.getInputStream());
          // OperationFailed is what ContainerImpl's default do_operation raises for every known
          // name.
          if (_id.equals(OperationFailedHelper.id()))
            throw OperationFailedHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("do_operation", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          // Locally the Any returned is the servant's own object.
          return ((ContainerOperations) _so.servant).do_operation(op);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public String[] list_all_containers()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("list_all_containers", true);
          _in = _invoke(_out);
          // The reply lists child container names; ContainerImpl runs its _update_containers hook
          // before building it.
          return org.omg.CORBA.StringSequenceHelper.read(_in);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("list_all_containers", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((ContainerOperations) _so.servant).list_all_containers();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public NamedContainer[] get_all_containers()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_all_containers", true);
          _in = _invoke(_out);
          // Each NamedContainer in the reply holds an object reference that the sequence helper
          // reads along with the name.
          return NamedContainerSequenceHelper.read(_in);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_all_containers", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((ContainerOperations) _so.servant).get_all_containers();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public NamedContainer get_container(String name) throws NameInvalid
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_container", true);
          // The child's name is the single argument.
          _out.write_string(name);
          _in = _invoke(_out);
          return NamedContainerHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // NameInvalid is returned for an unknown or null child name.
          if (_id.equals(NameInvalidHelper.id()))
            throw NameInvalidHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_container", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((ContainerOperations) _so.servant).get_container(name);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public void add_container(NamedContainer container) throws NameAlreadyPresent, ValueInvalid
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("add_container", true);
          // The child's reference travels inside the NamedContainer struct.
          NamedContainerHelper.write(_out, container);
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // NameAlreadyPresent is checked before ValueInvalid, in the order of the signature.
          if (_id.equals(NameAlreadyPresentHelper.id()))
            throw NameAlreadyPresentHelper.read(_ex.getInputStream());
          if (_id.equals(ValueInvalidHelper.id()))
            throw ValueInvalidHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("add_container", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((ContainerOperations) _so.servant).add_container(container);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public void set_container(String name, Container container) throws NameInvalid, ValueInvalid, ValueNotSettable
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("set_container", true);
          // The name is written first, then the container reference through ContainerHelper,
          // matching the signature order.
          _out.write_string(name);
          ContainerHelper.write(_out, container);
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(NameInvalidHelper.id()))
            throw NameInvalidHelper.read(_ex.getInputStream());
          if (_id.equals(ValueInvalidHelper.id()))
            throw ValueInvalidHelper.read(_ex.getInputStream());
          // ValueNotSettable comes back when the existing entry is marked not replaceable.
          if (_id.equals(ValueNotSettableHelper.id()))
            throw ValueNotSettableHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_container", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((ContainerOperations) _so.servant).set_container(name, container);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public void set_storage(Storage storage, boolean freeOldStorage)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("set_storage", true);
          // The storage reference goes first, then the flag, in signature order.
          StorageHelper.write(_out, storage);
          _out.write_boolean(freeOldStorage);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_storage", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((ContainerOperations) _so.servant).set_storage(storage, freeOldStorage);
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public Storage get_storage()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_storage", true);
          _in = _invoke(_out);
          // StorageHelper reads the reference from the reply; ContainerImpl returns null when no
          // storage is set.
          return StorageHelper.read(_in);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_storage", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((ContainerOperations) _so.servant).get_storage();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public VersionInfo version()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          // The wire name is _get_version, the name CORBA gives the getter of an IDL attribute
          // called version.
          org.omg.CORBA.portable.OutputStream _out = _request("_get_version", true);
          _in = _invoke(_out);
          return VersionInfoHelper.read(_in);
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
        // The same attribute name is used to look up the colocated servant.
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_version", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          // Locally the attribute getter is the Java method version(); ContainerImpl answers with
          // version 1.0.
          return ((ContainerOperations) _so.servant).version();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public Property[] get_changed_properties()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("get_changed_properties", true);
          _in = _invoke(_out);
          // The reply holds only the properties that were set through set_property, as
          // ContainerImpl records them.
          return PropertySequenceHelper.read(_in);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_changed_properties", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          // Locally the servant builds a new array on each call.
          return ((ContainerOperations) _so.servant).get_changed_properties();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }
}
