/*
 * Client proxy for Log that forwards the log's administrative and record operations to the target
 * object, remotely or in process. Its methods share one loop. If the target is not local, a
 * request named after the operation is built, the arguments are written in declaration order,
 * _invoke sends it, and the result and then any out parameters are read from the reply. If it is
 * local, _servant_preinvoke lends the servant, which is called through LogOperations. Unsigned IDL
 * integers map to Java ints, longs and shorts of the same width, so large values read back
 * negative. _BasicLogStub extends this class.
 */
package org.omg.DsLogAdmin;

/**
 * Client stub for Log.
 */
public class _LogStub extends org.omg.CORBA.portable.ObjectImpl implements Log
{
  private static final long serialVersionUID = 1L;
  /**
   * The type handed to _servant_preinvoke; a collocated servant is called directly only through
   * this interface.
   */
  public static final Class<?> _opsClass = LogOperations.class;

  private static final String[] __ids = {
    "IDL:omg.org/DsLogAdmin/Log:1.0"};

  @Override
  public String[] _ids()
  {
    // Callers get a clone, so the id array shared by all instances cannot be changed through it.
    return __ids.clone();
  }

  /**
   * Asks the log for its LogMgr; the reply holds one object reference, decoded by LogMgrHelper.
   */
  public org.omg.DsLogAdmin.LogMgr my_factory()
  {
    // The loop exists only to retry. Each pass either returns, throws, or hits continue when the
    // ORB or the servant lookup asks for another attempt.
    while (true)
    {
      // _is_local is rechecked on every pass, so a retry can switch between the remote branch and
      // the local one.
      if (!_is_local())
      {
        // Declared outside the try so the finally can release it. It stays null if _request or
        // _invoke throws first.
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          // The second argument, true, marks the request as expecting a reply, which _invoke then
          // returns as the input stream.
          org.omg.CORBA.portable.OutputStream _os = _request("my_factory", true);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.LogMgr _result = org.omg.DsLogAdmin.LogMgrHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          // The ORB wants the request marshaled again. The finally runs first, then the next pass
          // builds a fresh request.
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // my_factory declares no user exceptions, so whatever id arrives is wrapped in UNKNOWN
          // and only the id survives in the message.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          // Runs on return, on retry and on any exception, handing the reply stream back to the
          // ORB.
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("my_factory", _opsClass);
      // Null means no collocated servant of the expected type is available, so the loop goes round
      // and rechecks _is_local.
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).my_factory();
      }
      finally
      {
        // Paired with the preinvoke above and run even if the servant throws, which ends the local
        // call.
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Returns the log's numeric id, which travels as an IDL unsigned long.
   */
  public int id()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("id", true);
          _is = _invoke(_os);
          // Read into a signed int, so 4294967295 on the wire comes back as -1, and ids from 2^31
          // up are negative.
          int _result = _is.read_ulong();
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("id", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).id();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Fetches the log's QoS list without sending any arguments.
   */
  public short[] get_log_qos()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_log_qos", true);
          _is = _invoke(_os);
          // QoSListHelper reads a count, then that many ushort values; an empty list gives a
          // zero-length array, not null.
          short[] _result = org.omg.DsLogAdmin.QoSListHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_log_qos", _opsClass);
      if (_so == null)
        continue;
      try
      {
        // The local branch hands over the servant's returned array without marshaling it.
        return ((LogOperations) _so.servant).get_log_qos();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Replaces the log's QoS list; UnsupportedQoS is the one user exception this call declares.
   */
  public void set_log_qos(short[] qos) throws org.omg.DsLogAdmin.UnsupportedQoS
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("set_log_qos", true);
          // QoSListHelper.write reads qos.length first, so a null array throws
          // NullPointerException before _invoke sends anything.
          org.omg.DsLogAdmin.QoSListHelper.write(_os, qos);
          _is = _invoke(_os);
          return;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // The server's UnsupportedQoS is matched by repository id and rebuilt from the exception
          // stream, so the caller gets the typed exception.
          if (_id.equals(org.omg.DsLogAdmin.UnsupportedQoSHelper.id()))
            throw org.omg.DsLogAdmin.UnsupportedQoSHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_log_qos", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((LogOperations) _so.servant).set_log_qos(qos);
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Reads the maximum record life as an IDL unsigned long long.
   */
  public long get_max_record_life()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_max_record_life", true);
          _is = _invoke(_os);
          // Held in a signed long, so values from 2^63 up read as negative.
          long _result = _is.read_ulonglong();
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_max_record_life", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).get_max_record_life();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends life as a ulonglong and expects an empty reply.
   */
  public void set_max_record_life(long life)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("set_max_record_life", true);
          // A negative Java long travels as its unsigned 64-bit pattern, so -1 arrives as 2^64-1.
          _os.write_ulonglong(life);
          _is = _invoke(_os);
          return;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // No user exceptions are declared here, so any application exception becomes UNKNOWN.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_max_record_life", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((LogOperations) _so.servant).set_max_record_life(life);
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Returns the configured maximum size, decoded from a ulonglong into a signed long.
   */
  public long get_max_size()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_max_size", true);
          _is = _invoke(_os);
          // Sizes of 2^63 or more appear negative in Java.
          long _result = _is.read_ulonglong();
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_max_size", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).get_max_size();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends a new maximum size. InvalidParam is the one user exception this call can raise remotely;
   * any other id becomes UNKNOWN.
   */
  public void set_max_size(long size) throws org.omg.DsLogAdmin.InvalidParam
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("set_max_size", true);
          // size goes out as a ulonglong, so the server sees -1 as the largest unsigned 64-bit
          // value.
          _os.write_ulonglong(size);
          _is = _invoke(_os);
          return;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidParamHelper.id()))
            throw org.omg.DsLogAdmin.InvalidParamHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_max_size", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((LogOperations) _so.servant).set_max_size(size);
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Returns the log's current size, read as a ulonglong into a signed long.
   */
  public long get_current_size()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_current_size", true);
          _is = _invoke(_os);
          long _result = _is.read_ulonglong();
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_current_size", _opsClass);
      if (_so == null)
        continue;
      try
      {
        // In the local branch the servant's long is returned as is, with no unsigned conversion in
        // either direction.
        return ((LogOperations) _so.servant).get_current_size();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Returns the record count, sent back as a ulonglong.
   */
  public long get_n_records()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_n_records", true);
          _is = _invoke(_os);
          // A count of 2^63 or more would read as negative here.
          long _result = _is.read_ulonglong();
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_n_records", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).get_n_records();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Returns the log-full action code, an IDL unsigned short.
   */
  public short get_log_full_action()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_log_full_action", true);
          _is = _invoke(_os);
          // Codes above 32767 come back negative; 65535 reads as -1.
          short _result = _is.read_ushort();
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_log_full_action", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).get_log_full_action();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends the action code as a ushort and maps a remote InvalidLogFullAction to its typed
   * exception.
   */
  public void set_log_full_action(short action) throws org.omg.DsLogAdmin.InvalidLogFullAction
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("set_log_full_action", true);
          // The low 16 bits travel unchanged, so -1 is sent as 65535.
          _os.write_ushort(action);
          _is = _invoke(_os);
          return;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id()))
            throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_log_full_action", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((LogOperations) _so.servant).set_log_full_action(action);
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Returns the administrative state, decoded from the reply by AdministrativeStateHelper.
   */
  public org.omg.DsLogAdmin.AdministrativeState get_administrative_state()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_administrative_state", true);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.AdministrativeState _result = org.omg.DsLogAdmin.AdministrativeStateHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_administrative_state", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).get_administrative_state();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Writes the state through AdministrativeStateHelper and expects an empty reply.
   */
  public void set_administrative_state(org.omg.DsLogAdmin.AdministrativeState state)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("set_administrative_state", true);
          org.omg.DsLogAdmin.AdministrativeStateHelper.write(_os, state);
          _is = _invoke(_os);
          return;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // No user exceptions are declared, so an application exception of any id turns into
          // UNKNOWN.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_administrative_state", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((LogOperations) _so.servant).set_administrative_state(state);
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Returns the forwarding state, decoded from the reply by ForwardingStateHelper.
   */
  public org.omg.DsLogAdmin.ForwardingState get_forwarding_state()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_forwarding_state", true);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.ForwardingState _result = org.omg.DsLogAdmin.ForwardingStateHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_forwarding_state", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).get_forwarding_state();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends the new forwarding state. The reply carries no data, but the call returns only after
   * _invoke hands the reply back.
   */
  public void set_forwarding_state(org.omg.DsLogAdmin.ForwardingState state)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("set_forwarding_state", true);
          org.omg.DsLogAdmin.ForwardingStateHelper.write(_os, state);
          _is = _invoke(_os);
          return;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_forwarding_state", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((LogOperations) _so.servant).set_forwarding_state(state);
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Fetches the operational state; this stub has no matching setter.
   */
  public org.omg.DsLogAdmin.OperationalState get_operational_state()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_operational_state", true);
          _is = _invoke(_os);
          // OperationalStateHelper reads an int and from_int maps it to disabled (0) or enabled
          // (1); any other value raises BAD_PARAM.
          org.omg.DsLogAdmin.OperationalState _result = org.omg.DsLogAdmin.OperationalStateHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_operational_state", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).get_operational_state();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Returns the log's interval, decoded by TimeIntervalHelper.
   */
  public org.omg.DsLogAdmin.TimeInterval get_interval()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_interval", true);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.TimeInterval _result = org.omg.DsLogAdmin.TimeIntervalHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_interval", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).get_interval();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends a new interval. The server can reject it with InvalidTime or InvalidTimeInterval, and
   * each is matched by repository id and rethrown as its typed exception.
   */
  public void set_interval(org.omg.DsLogAdmin.TimeInterval interval) throws org.omg.DsLogAdmin.InvalidTime, org.omg.DsLogAdmin.InvalidTimeInterval
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("set_interval", true);
          // The interval is marshaled by TimeIntervalHelper before _invoke, so a failure while
          // writing it stops the call before anything is sent.
          org.omg.DsLogAdmin.TimeIntervalHelper.write(_os, interval);
          _is = _invoke(_os);
          return;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidTimeHelper.id()))
            throw org.omg.DsLogAdmin.InvalidTimeHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.InvalidTimeIntervalHelper.id()))
            throw org.omg.DsLogAdmin.InvalidTimeIntervalHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_interval", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((LogOperations) _so.servant).set_interval(interval);
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Returns the availability status, decoded from the reply by AvailabilityStatusHelper.
   */
  public org.omg.DsLogAdmin.AvailabilityStatus get_availability_status()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_availability_status", true);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.AvailabilityStatus _result = org.omg.DsLogAdmin.AvailabilityStatusHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_availability_status", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).get_availability_status();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Returns the capacity alarm thresholds as a short[] decoded by
   * CapacityAlarmThresholdListHelper.
   */
  public short[] get_capacity_alarm_thresholds()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_capacity_alarm_thresholds", true);
          _is = _invoke(_os);
          short[] _result = org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_capacity_alarm_thresholds", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).get_capacity_alarm_thresholds();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends a new threshold list. A remote InvalidThreshold is rethrown as the typed exception, and
   * any other user exception as UNKNOWN.
   */
  public void set_capacity_alarm_thresholds(short[] threshs) throws org.omg.DsLogAdmin.InvalidThreshold
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("set_capacity_alarm_thresholds", true);
          // The whole list is written before _invoke, so a failure while marshaling it means
          // nothing is sent.
          org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write(_os, threshs);
          _is = _invoke(_os);
          return;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id()))
            throw org.omg.DsLogAdmin.InvalidThresholdHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_capacity_alarm_thresholds", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((LogOperations) _so.servant).set_capacity_alarm_thresholds(threshs);
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Returns the week mask as an array of WeekMaskItem read by WeekMaskHelper.
   */
  public org.omg.DsLogAdmin.WeekMaskItem[] get_week_mask()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_week_mask", true);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.WeekMaskItem[] _result = org.omg.DsLogAdmin.WeekMaskHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_week_mask", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).get_week_mask();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends a new week mask. Three user exceptions are recognized, checked in the order InvalidTime,
   * InvalidTimeInterval, InvalidMask.
   */
  public void set_week_mask(org.omg.DsLogAdmin.WeekMaskItem[] masks) throws org.omg.DsLogAdmin.InvalidTime, org.omg.DsLogAdmin.InvalidTimeInterval, org.omg.DsLogAdmin.InvalidMask
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("set_week_mask", true);
          // WeekMaskHelper writes the whole array before the request goes out.
          org.omg.DsLogAdmin.WeekMaskHelper.write(_os, masks);
          _is = _invoke(_os);
          return;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidTimeHelper.id()))
            throw org.omg.DsLogAdmin.InvalidTimeHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.InvalidTimeIntervalHelper.id()))
            throw org.omg.DsLogAdmin.InvalidTimeIntervalHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.InvalidMaskHelper.id()))
            throw org.omg.DsLogAdmin.InvalidMaskHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_week_mask", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((LogOperations) _so.servant).set_week_mask(masks);
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends a grammar and a constraint and returns a record list, plus an Iterator reference placed
   * in holder i.
   */
  public org.omg.DsLogAdmin.LogRecord[] query(String grammar, String c, org.omg.DsLogAdmin.IteratorHolder i) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("query", true);
          // grammar is written before the constraint c, and the server reads them in that order.
          _os.write_string(grammar);
          _os.write_string(c);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.LogRecord[] _result = org.omg.DsLogAdmin.RecordListHelper.read(_is);
          // The reply lists the return value before the out parameter, so the records must be read
          // before the iterator. A null holder throws NullPointerException here, after the query
          // has run on the server.
          i.value = org.omg.DsLogAdmin.IteratorHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // InvalidGrammar and InvalidConstraint are each matched by repository id; any other id
          // becomes UNKNOWN.
          if (_id.equals(org.omg.DsLogAdmin.InvalidGrammarHelper.id()))
            throw org.omg.DsLogAdmin.InvalidGrammarHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.InvalidConstraintHelper.id()))
            throw org.omg.DsLogAdmin.InvalidConstraintHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("query", _opsClass);
      if (_so == null)
        continue;
      try
      {
        // Locally the servant fills holder i itself.
        return ((LogOperations) _so.servant).query(grammar, c, i);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends from_time and how_many and returns a record list, with an Iterator reference placed in
   * holder i.
   */
  public org.omg.DsLogAdmin.LogRecord[] retrieve(long from_time, int how_many, org.omg.DsLogAdmin.IteratorHolder i)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("retrieve", true);
          _os.write_ulonglong(from_time);
          // Unlike the ulong counts elsewhere, how_many goes out as a signed long, so a negative
          // int reaches the server as a negative value.
          _os.write_long(how_many);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.LogRecord[] _result = org.omg.DsLogAdmin.RecordListHelper.read(_is);
          // Same reply order as query: the records first, then the iterator reference into i.
          i.value = org.omg.DsLogAdmin.IteratorHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // retrieve declares no user exceptions, so an application exception of any id becomes
          // UNKNOWN.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("retrieve", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).retrieve(from_time, how_many, i);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends grammar, then constraint c, and returns a single ulong read as an int.
   */
  public int match(String grammar, String c) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("match", true);
          _os.write_string(grammar);
          _os.write_string(c);
          _is = _invoke(_os);
          // A result of 2^31 or more reads as a negative int.
          int _result = _is.read_ulong();
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // The two declared failures, InvalidGrammar and InvalidConstraint, are rethrown typed;
          // anything else is wrapped in UNKNOWN.
          if (_id.equals(org.omg.DsLogAdmin.InvalidGrammarHelper.id()))
            throw org.omg.DsLogAdmin.InvalidGrammarHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.InvalidConstraintHelper.id()))
            throw org.omg.DsLogAdmin.InvalidConstraintHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("match", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).match(grammar, c);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Same argument and result shape as match: a grammar and a constraint in, an unsigned count out,
   * with the same two user exceptions mapped.
   */
  public int delete_records(String grammar, String c) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("delete_records", true);
          _os.write_string(grammar);
          _os.write_string(c);
          _is = _invoke(_os);
          // The count is read as a signed int, so 4294967295 would appear as -1.
          int _result = _is.read_ulong();
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidGrammarHelper.id()))
            throw org.omg.DsLogAdmin.InvalidGrammarHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.InvalidConstraintHelper.id()))
            throw org.omg.DsLogAdmin.InvalidConstraintHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("delete_records", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).delete_records(grammar, c);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends a RecordIdList and returns one ulong read as an int.
   */
  public int delete_records_by_id(long[] ids)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("delete_records_by_id", true);
          // RecordIdListHelper writes the count, then each id as a ulonglong. A null ids array
          // throws NullPointerException before _invoke.
          org.omg.DsLogAdmin.RecordIdListHelper.write(_os, ids);
          _is = _invoke(_os);
          int _result = _is.read_ulong();
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // No user exceptions are declared, so any application exception becomes UNKNOWN.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("delete_records_by_id", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).delete_records_by_id(ids);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends the records as Any values through AnysHelper and expects an empty reply.
   */
  public void write_records(org.omg.CORBA.Any[] records) throws org.omg.DsLogAdmin.LogFull, org.omg.DsLogAdmin.LogOffDuty, org.omg.DsLogAdmin.LogLocked, org.omg.DsLogAdmin.LogDisabled
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("write_records", true);
          org.omg.DsLogAdmin.AnysHelper.write(_os, records);
          _is = _invoke(_os);
          return;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // Four user exceptions are checked by repository id: LogFull, LogOffDuty, LogLocked and
          // LogDisabled. Any other id becomes UNKNOWN.
          if (_id.equals(org.omg.DsLogAdmin.LogFullHelper.id()))
            throw org.omg.DsLogAdmin.LogFullHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.LogOffDutyHelper.id()))
            throw org.omg.DsLogAdmin.LogOffDutyHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.LogLockedHelper.id()))
            throw org.omg.DsLogAdmin.LogLockedHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.LogDisabledHelper.id()))
            throw org.omg.DsLogAdmin.LogDisabledHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("write_records", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((LogOperations) _so.servant).write_records(records);
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Same as write_records, but sends LogRecord structs through RecordListHelper, a ulong count
   * followed by each record; the same four exceptions are mapped.
   */
  public void write_recordlist(org.omg.DsLogAdmin.LogRecord[] list) throws org.omg.DsLogAdmin.LogFull, org.omg.DsLogAdmin.LogOffDuty, org.omg.DsLogAdmin.LogLocked, org.omg.DsLogAdmin.LogDisabled
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("write_recordlist", true);
          org.omg.DsLogAdmin.RecordListHelper.write(_os, list);
          _is = _invoke(_os);
          return;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          if (_id.equals(org.omg.DsLogAdmin.LogFullHelper.id()))
            throw org.omg.DsLogAdmin.LogFullHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.LogOffDutyHelper.id()))
            throw org.omg.DsLogAdmin.LogOffDutyHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.LogLockedHelper.id()))
            throw org.omg.DsLogAdmin.LogLockedHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.LogDisabledHelper.id()))
            throw org.omg.DsLogAdmin.LogDisabledHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("write_recordlist", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((LogOperations) _so.servant).write_recordlist(list);
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Writes a ulonglong record id, then the NVPair list, and expects an empty reply.
   */
  public void set_record_attribute(long id, org.omg.DsLogAdmin.NVPair[] attr_list) throws org.omg.DsLogAdmin.InvalidRecordId, org.omg.DsLogAdmin.InvalidAttribute
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("set_record_attribute", true);
          _os.write_ulonglong(id);
          org.omg.DsLogAdmin.NVListHelper.write(_os, attr_list);
          _is = _invoke(_os);
          return;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // InvalidRecordId and InvalidAttribute are the two recognized failures; any other id
          // becomes UNKNOWN.
          if (_id.equals(org.omg.DsLogAdmin.InvalidRecordIdHelper.id()))
            throw org.omg.DsLogAdmin.InvalidRecordIdHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.InvalidAttributeHelper.id()))
            throw org.omg.DsLogAdmin.InvalidAttributeHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_record_attribute", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((LogOperations) _so.servant).set_record_attribute(id, attr_list);
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Writes grammar, c and then attr_list, reads one ulong result as an int, and maps three user
   * exceptions: InvalidGrammar, InvalidConstraint and InvalidAttribute.
   */
  public int set_records_attribute(String grammar, String c, org.omg.DsLogAdmin.NVPair[] attr_list) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint, org.omg.DsLogAdmin.InvalidAttribute
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("set_records_attribute", true);
          _os.write_string(grammar);
          _os.write_string(c);
          org.omg.DsLogAdmin.NVListHelper.write(_os, attr_list);
          _is = _invoke(_os);
          // Results of 2^31 or more read as negative ints.
          int _result = _is.read_ulong();
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidGrammarHelper.id()))
            throw org.omg.DsLogAdmin.InvalidGrammarHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.InvalidConstraintHelper.id()))
            throw org.omg.DsLogAdmin.InvalidConstraintHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.InvalidAttributeHelper.id()))
            throw org.omg.DsLogAdmin.InvalidAttributeHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_records_attribute", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).set_records_attribute(grammar, c, attr_list);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends a record id as a ulonglong and reads back an NVPair array through NVListHelper.
   * InvalidRecordId is the only typed failure.
   */
  public org.omg.DsLogAdmin.NVPair[] get_record_attribute(long id) throws org.omg.DsLogAdmin.InvalidRecordId
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_record_attribute", true);
          _os.write_ulonglong(id);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.NVPair[] _result = org.omg.DsLogAdmin.NVListHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidRecordIdHelper.id()))
            throw org.omg.DsLogAdmin.InvalidRecordIdHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_record_attribute", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).get_record_attribute(id);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends no arguments. The reply holds a Log reference followed by a ulong that goes into holder
   * id.
   */
  public org.omg.DsLogAdmin.Log copy(org.omg.CORBA.IntHolder id)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("copy", true);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.Log _result = org.omg.DsLogAdmin.LogHelper.read(_is);
          // Read after the result to match the reply order. A null holder throws
          // NullPointerException here, after the server has run the call.
          id.value = _is.read_ulong();
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("copy", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).copy(id);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends the requested id as a ulong and reads back a Log reference; a remote LogIdAlreadyExists
   * is rethrown as the typed exception.
   */
  public org.omg.DsLogAdmin.Log copy_with_id(int id) throws org.omg.DsLogAdmin.LogIdAlreadyExists
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("copy_with_id", true);
          _os.write_ulong(id);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.Log _result = org.omg.DsLogAdmin.LogHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          if (_id.equals(org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.id()))
            throw org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("copy_with_id", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogOperations) _so.servant).copy_with_id(id);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Sends no arguments and reads no result; its only recognized user exception is UnsupportedQoS.
   */
  public void flush() throws org.omg.DsLogAdmin.UnsupportedQoS
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("flush", true);
          _is = _invoke(_os);
          return;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          if (_id.equals(org.omg.DsLogAdmin.UnsupportedQoSHelper.id()))
            throw org.omg.DsLogAdmin.UnsupportedQoSHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("flush", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((LogOperations) _so.servant).flush();
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }
}
