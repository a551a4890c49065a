/*
 * Client proxy for LogMgr with three read-only queries: the logs themselves, one log by id, and
 * the ids alone. Each call loops between two branches. The remote branch builds a request, invokes
 * it and decodes the reply; the local branch casts the collocated servant to LogMgrOperations and
 * calls it. _BasicLogFactoryStub extends this class to inherit these operations.
 */
package org.omg.DsLogAdmin;

/**
 * Client stub for LogMgr.
 */
public class _LogMgrStub extends org.omg.CORBA.portable.ObjectImpl implements LogMgr
{
  private static final long serialVersionUID = 1L;
  /**
   * Passed to _servant_preinvoke as the type the local servant must have for the direct call.
   */
  public static final Class<?> _opsClass = LogMgrOperations.class;

  private static final String[] __ids = {
    "IDL:omg.org/DsLogAdmin/LogMgr:1.0"};

  @Override
  public String[] _ids()
  {
    // Cloned so that callers cannot rewrite the shared id list.
    return __ids.clone();
  }

  public org.omg.DsLogAdmin.Log[] list_logs()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("list_logs", true);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.Log[] _result = org.omg.DsLogAdmin.LogListHelper.read(_is);
          // Returning from inside the try still runs the finally, so the reply stream is released
          // on success as well.
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          // RemarshalException asks for the request to be rebuilt and resent. continue restarts
          // the loop after the finally releases the reply.
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // list_logs declares no user exceptions, so any application exception is reported as
          // UNKNOWN carrying its id.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("list_logs", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogMgrOperations) _so.servant).list_logs();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  public org.omg.DsLogAdmin.Log find_log(int id)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("find_log", true);
          // The id is sent as a ulong, so a negative Java int travels as a value of 2^31 or more;
          // -1 arrives as 4294967295.
          _os.write_ulong(id);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.Log _result = org.omg.DsLogAdmin.LogHelper.read(_is);
          // The reference is decoded by LogHelper from the reply stream before that stream is
          // released in the finally.
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // find_log declares no user exceptions, so a failure the server reports as a user
          // exception arrives as UNKNOWN with its id in the message.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("find_log", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((LogMgrOperations) _so.servant).find_log(id);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  public int[] list_logs_by_id()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("list_logs_by_id", true);
          _is = _invoke(_os);
          // LogIdListHelper decodes the whole id sequence from the reply before the finally
          // releases the stream.
          int[] _result = org.omg.DsLogAdmin.LogIdListHelper.read(_is);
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
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("list_logs_by_id", _opsClass);
      if (_so == null)
        continue;
      try
      {
        // In the local branch the servant's own result, or its exception, goes straight back to
        // the caller with no marshaling.
        return ((LogMgrOperations) _so.servant).list_logs_by_id();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }
}
