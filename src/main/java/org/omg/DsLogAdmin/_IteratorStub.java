/*
 * Client proxy for Iterator, the object that the Log stub's query and retrieve hand back through
 * an IteratorHolder. get sends a position and a count and returns a RecordList; destroy sends
 * nothing and reads nothing. Both methods loop over two branches: a remote branch that marshals
 * and invokes the request, and a local branch that calls the collocated servant. Each branch
 * retries when the ORB or the servant lookup asks it to.
 */
package org.omg.DsLogAdmin;

/**
 * Client stub for Iterator.
 */
public class _IteratorStub extends org.omg.CORBA.portable.ObjectImpl implements Iterator
{
  private static final long serialVersionUID = 1L;
  /**
   * Handed to _servant_preinvoke as the type a collocated servant must have before it is called
   * directly.
   */
  public static final Class<?> _opsClass = IteratorOperations.class;

  private static final String[] __ids = {
    "IDL:omg.org/DsLogAdmin/Iterator:1.0"};

  @Override
  public String[] _ids()
  {
    return __ids.clone();
  }

  public org.omg.DsLogAdmin.LogRecord[] get(int position, int how_many) throws org.omg.DsLogAdmin.InvalidParam
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get", true);
          // position and how_many both go out as ulong, so a negative Java int travels as a large
          // unsigned value: -1 becomes 4294967295.
          _os.write_ulong(position);
          _os.write_ulong(how_many);
          _is = _invoke(_os);
          // RecordListHelper decodes a count followed by that many LogRecords; an empty result is
          // a zero-length array.
          org.omg.DsLogAdmin.LogRecord[] _result = org.omg.DsLogAdmin.RecordListHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // InvalidParam is the only user exception get declares. Its body is decoded from the
          // exception's stream and thrown as the typed exception.
          if (_id.equals(org.omg.DsLogAdmin.InvalidParamHelper.id()))
            throw org.omg.DsLogAdmin.InvalidParamHelper.read(_ax.getInputStream());
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get", _opsClass);
      if (_so == null)
        continue;
      try
      {
        // In the local branch an InvalidParam thrown by the servant passes straight through, and
        // _servant_postinvoke still runs.
        return ((IteratorOperations) _so.servant).get(position, how_many);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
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
          // The empty reply is still awaited through _invoke before destroy returns.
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
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("destroy", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((IteratorOperations) _so.servant).destroy();
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }
}
