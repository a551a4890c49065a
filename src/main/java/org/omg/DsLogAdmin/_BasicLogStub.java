/*
 * Client proxy for BasicLog. It inherits the Log operations from _LogStub and adds destroy, which
 * either sends a request with no arguments and no result or calls the collocated servant directly.
 */
package org.omg.DsLogAdmin;

/**
 * Client stub for BasicLog.
 */
public class _BasicLogStub extends _LogStub implements BasicLog
{
  private static final long serialVersionUID = 1L;
  public static final Class<?> _opsClass = BasicLogOperations.class;

  private static final String[] __ids = {
    "IDL:omg.org/DsLogAdmin/BasicLog:1.0",
    "IDL:omg.org/DsLogAdmin/Log:1.0"};

  @Override
  public String[] _ids()
  {
    return __ids.clone();
  }

  public void destroy()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("destroy", true);
          // Nothing is read from the reply, but the call returns only after _invoke hands back the
          // reply, so system exceptions raised by _invoke still reach the caller.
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
          // destroy declares no user exceptions, so an application exception of any id ends up as
          // UNKNOWN.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("destroy", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((BasicLogOperations) _so.servant).destroy();
        // Returning inside the try still runs _servant_postinvoke, which closes the local call.
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }
}
