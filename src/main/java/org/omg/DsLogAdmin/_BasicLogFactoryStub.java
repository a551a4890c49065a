/*
 * Client proxy that turns BasicLogFactory calls into CORBA requests or, when the target servant
 * lives in this process, into direct calls on it. It extends the LogMgr stub, so list_logs,
 * find_log and list_logs_by_id come from there and only the two create operations are added. Each
 * operation runs in a loop. The remote branch marshals the arguments, invokes the request and
 * unmarshals the reply, while the local branch borrows the servant between _servant_preinvoke and
 * _servant_postinvoke. Both branches start over when the ORB or the servant lookup asks for
 * another attempt.
 */
package org.omg.DsLogAdmin;

/**
 * Client stub for BasicLogFactory.
 */
public class _BasicLogFactoryStub extends _LogMgrStub implements BasicLogFactory
{
  private static final long serialVersionUID = 1L;
  public static final Class<?> _opsClass = BasicLogFactoryOperations.class;

  /**
   * Repository ids this proxy answers to, most derived first. The LogMgr id lets it also pass as
   * its base interface.
   */
  private static final String[] __ids = {
    "IDL:omg.org/DsLogAdmin/BasicLogFactory:1.0",
    "IDL:omg.org/DsLogAdmin/LogMgr:1.0"};

  @Override
  public String[] _ids()
  {
    // A copy is handed out, so a caller changing the array cannot alter the ids that all instances
    // share.
    return __ids.clone();
  }

  public org.omg.DsLogAdmin.BasicLog create(short full_action, long max_size, org.omg.CORBA.IntHolder id) throws org.omg.DsLogAdmin.InvalidLogFullAction
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("create", true);
          // full_action goes out as a ushort and max_size as a ulonglong, in parameter order; a
          // max_size of -1 reaches the server as 2^64-1.
          _os.write_ushort(full_action);
          _os.write_ulonglong(max_size);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.BasicLog _result = org.omg.DsLogAdmin.BasicLogHelper.read(_is);
          // The reply carries the log reference first and the out id second, so the result must be
          // read before id.value. A null holder throws NullPointerException here, after the server
          // has already run the call. An id of 2^31 or more reads as a negative int.
          id.value = _is.read_ulong();
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          // The ORB asked for the request to be marshaled again. The finally releases the reply,
          // then the loop rebuilds the request from the same arguments.
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // The user exception is identified by its repository id and decoded from the exception's
          // own stream, so the caller receives a typed InvalidLogFullAction. Any other id is
          // wrapped in UNKNOWN.
          if (_id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id()))
            throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("create", _opsClass);
      // No usable local servant was returned, so the loop starts again and rechecks _is_local.
      if (_so == null)
        continue;
      try
      {
        // Locally the servant fills the IntHolder itself, and its exceptions reach the caller
        // without any id mapping.
        return ((BasicLogFactoryOperations) _so.servant).create(full_action, max_size, id);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Like create, but the caller supplies the id, which is written first as a ulong, ahead of
   * full_action and max_size.
   */
  public org.omg.DsLogAdmin.BasicLog create_with_id(int id, short full_action, long max_size) throws org.omg.DsLogAdmin.LogIdAlreadyExists, org.omg.DsLogAdmin.InvalidLogFullAction
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("create_with_id", true);
          _os.write_ulong(id);
          _os.write_ushort(full_action);
          _os.write_ulonglong(max_size);
          _is = _invoke(_os);
          org.omg.DsLogAdmin.BasicLog _result = org.omg.DsLogAdmin.BasicLogHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // Both declared user exceptions are matched by repository id and rethrown as typed
          // exceptions; any other id becomes UNKNOWN.
          if (_id.equals(org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.id()))
            throw org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id()))
            throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("create_with_id", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((BasicLogFactoryOperations) _so.servant).create_with_id(id, full_action, max_size);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }
}
