/*
 * Each Agent operation runs in a retry loop. If the target is not local, the loop marshals the
 * arguments into a request, invokes it and unmarshals the reply; if it is local, it asks for the
 * servant and calls it directly. A RemarshalException, or a null servant from _servant_preinvoke,
 * sends the loop round again, and the local or remote choice is made afresh on each pass. A user
 * exception whose id matches Fail is rethrown as Fail, and any other id becomes CORBA UNKNOWN.
 * Every remote path releases the reply stream in finally, and every successful local lookup is
 * closed with _servant_postinvoke.
 */
package com.mivotro.vbroker.ObjLocation;

/**
 * Client stub for Agent: remote calls go through the ORB, colocated ones straight to the servant.
 */
public class _AgentStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements Agent
{
  private static final long serialVersionUID = 1L;
  /**
   * Passed to _servant_preinvoke as the type the local servant must have before it is cast to
   * AgentOperations.
   */
  public static final Class<?> _opsClass = AgentOperations.class;
  /**
   * Repository id returned by _ids; its single entry names the IDL interface this stub stands for.
   */
  private static String[] __ids = { "IDL:valrovio.com/ObjLocation/Agent:1.0" };

  public String[] _ids()
  {
    return __ids;
  }

  /**
   * Takes no arguments and returns a string sequence; its body is the template the other
   * operations follow, so the notes here apply to them too.
   */
  public String[] all_agent_locations() throws Fail
  {
    // Each pass either returns, throws or falls through to retry; only a RemarshalException or a
    // null ServantObject causes another pass.
    while (true)
    {
      // Rechecked on every pass, so a call that could not get the local servant may go remote on
      // the next pass if the object is no longer local.
      if (!_is_local())
      {
        // Declared outside the try so the finally block can release whichever reply stream was
        // obtained, from a normal reply or from a user exception.
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          // true means a response is expected, making this a two-way request.
          org.omg.CORBA.portable.OutputStream _out = _request("all_agent_locations", true);
          // Sends the request and waits for the reply; user exceptions come back as
          // ApplicationException, and a needed resend comes back as RemarshalException.
          _in = _invoke(_out);
          // The reply body is a single string sequence, decoded by the standard
          // StringSequenceHelper.
          return org.omg.CORBA.StringSequenceHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          // Assigned so the finally block releases the exception's stream as well.
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          // Fail is the only user exception declared here; its id decides whether the body is
          // decoded as Fail.
          if (_id.equals(FailHelper.id()))
            throw FailHelper.read(_ex.getInputStream());
          // An undeclared user exception id surfaces as the system exception UNKNOWN, with the id
          // appended to the message text.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        catch (org.omg.CORBA.portable.RemarshalException _rm)
        {
        }
        finally
        {
          // Runs on every exit from the try, including after a RemarshalException, so the reply is
          // released before the loop retries.
          _releaseReply(_in);
        }
      }
      else
      {
        // Asks the ORB for the colocated servant, checked against _opsClass; null means it cannot
        // be used for this call.
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("all_agent_locations", _opsClass);
        if (_so == null)
        {
          // Retries from the top, which re-evaluates _is_local.
          continue;
        }
        try
        {
          // A direct Java call with no marshalling: the servant receives and returns the same
          // references, and a Fail it throws propagates unchanged.
          return ((AgentOperations) _so.servant).all_agent_locations();
        }
        finally
        {
          // Releases the servant obtained above whether the call returned or threw; it runs only
          // after a non-null ServantObject.
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same loop as all_agent_locations; the reply is a two-level object sequence decoded by
   * ObjSeqSeqHelper, and a local call returns the servant's array as is.
   */
  public org.omg.CORBA.Object[][] all_available() throws Fail
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("all_available", true);
          _in = _invoke(_out);
          return ObjSeqSeqHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(FailHelper.id()))
            throw FailHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("all_available", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((AgentOperations) _so.servant).all_available();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same loop; the reply is a two-level Desc sequence decoded by DescSeqSeqHelper.
   */
  public Desc[][] all_available_descs() throws Fail
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("all_available_descs", true);
          _in = _invoke(_out);
          return DescSeqSeqHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(FailHelper.id()))
            throw FailHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("all_available_descs", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((AgentOperations) _so.servant).all_available_descs();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same loop with one string argument, written into the request before _invoke; the local path
   * passes the same String straight to the servant.
   */
  public org.omg.CORBA.Object[] all_instances(String instance) throws Fail
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("all_instances", true);
          // Must be written after _request and before _invoke, because _invoke sends what the
          // stream holds at that point.
          _out.write_string(instance);
          _in = _invoke(_out);
          // The reply is an object reference sequence decoded by the standard ObjectSeqHelper.
          return org.omg.CORBA.ObjectSeqHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(FailHelper.id()))
            throw FailHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("all_instances", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((AgentOperations) _so.servant).all_instances(instance);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same as all_instances, but the string is named id and the reply is a Desc sequence read by
   * DescSeqHelper.
   */
  public Desc[] all_instances_descs(String id) throws Fail
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("all_instances_descs", true);
          _out.write_string(id);
          _in = _invoke(_out);
          return DescSeqHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(FailHelper.id()))
            throw FailHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("all_instances_descs", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((AgentOperations) _so.servant).all_instances_descs(id);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Two string arguments, marshalled in parameter order, id then instance, and the receiving side
   * must read them in that order.
   */
  public org.omg.CORBA.Object[] all_replica(String id, String instance) throws Fail
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("all_replica", true);
          _out.write_string(id);
          _out.write_string(instance);
          _in = _invoke(_out);
          return org.omg.CORBA.ObjectSeqHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(FailHelper.id()))
            throw FailHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("all_replica", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((AgentOperations) _so.servant).all_replica(id, instance);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes the same two strings as all_replica in the same order, but returns Desc values read by
   * DescSeqHelper.
   */
  public Desc[] all_replica_descs(String id, String instance) throws Fail
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("all_replica_descs", true);
          _out.write_string(id);
          _out.write_string(instance);
          _in = _invoke(_out);
          return DescSeqHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(FailHelper.id()))
            throw FailHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("all_replica_descs", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((AgentOperations) _so.servant).all_replica_descs(id, instance);
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * No arguments; returns a string sequence, like all_agent_locations.
   */
  public String[] all_repository_ids() throws Fail
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("all_repository_ids", true);
          _in = _invoke(_out);
          return org.omg.CORBA.StringSequenceHelper.read(_in);
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(FailHelper.id()))
            throw FailHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("all_repository_ids", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((AgentOperations) _so.servant).all_repository_ids();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Void operation with two arguments: TriggerDescHelper marshals the descriptor and
   * TriggerHandlerHelper marshals the handler reference.
   */
  public void reg_trigger(TriggerDesc desc, TriggerHandler handler) throws Fail
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("reg_trigger", true);
          TriggerDescHelper.write(_out, desc);
          TriggerHandlerHelper.write(_out, handler);
          // The reply of a void operation has no body, so the stream is kept only to be released
          // in finally.
          _in = _invoke(_out);
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(FailHelper.id()))
            throw FailHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("reg_trigger", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((AgentOperations) _so.servant).reg_trigger(desc, handler);
          // Returns explicitly after the servant call; without it the while loop would call the
          // servant again.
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
   * Mirrors reg_trigger with the same argument order; only the operation name sent or dispatched
   * differs.
   */
  public void unreg_trigger(TriggerDesc desc, TriggerHandler handler) throws Fail
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("unreg_trigger", true);
          TriggerDescHelper.write(_out, desc);
          TriggerHandlerHelper.write(_out, handler);
          _in = _invoke(_out);
          // Nothing is read; the stream is kept only to be released in finally.
          return;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          _in = _ex.getInputStream();
          String _id = _ex.getId();
          if (_id.equals(FailHelper.id()))
            throw FailHelper.read(_ex.getInputStream());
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("unreg_trigger", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((AgentOperations) _so.servant).unreg_trigger(desc, handler);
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
   * Getter of a boolean attribute, sent under the operation name _get_willRefreshOADs.
   */
  public boolean willRefreshOADs()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("_get_willRefreshOADs", true);
          _in = _invoke(_out);
          // The reply body is one boolean.
          return _in.read_boolean();
        }
        catch (org.omg.CORBA.portable.ApplicationException _ex)
        {
          // No user exception is declared for the attribute, so every ApplicationException, a Fail
          // included, becomes UNKNOWN.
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
        // The local path passes the same attribute operation name as the remote one.
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_willRefreshOADs", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          return ((AgentOperations) _so.servant).willRefreshOADs();
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Setter of the boolean attribute, sent as _set_willRefreshOADs with the new value as its only
   * argument; like the getter, it throws no Fail.
   */
  public void willRefreshOADs(boolean willRefreshOADs)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _in = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _out = _request("_set_willRefreshOADs", true);
          // Marshalled as a single boolean, the only content of the request body.
          _out.write_boolean(willRefreshOADs);
          _in = _invoke(_out);
          // A void setter, so nothing is read from the reply.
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_set_willRefreshOADs", _opsClass);
        if (_so == null)
        {
          continue;
        }
        try
        {
          ((AgentOperations) _so.servant).willRefreshOADs(willRefreshOADs);
          // Without this return the loop would set the attribute again.
          return;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }
}
