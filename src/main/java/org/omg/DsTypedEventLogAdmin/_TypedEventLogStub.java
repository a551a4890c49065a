/*
 * Client proxy for a TypedEventLog: each typed call loops until it finishes, marshalling a request
 * when the target is remote and calling the servant directly when it lives in the same ORB.
 * Channel calls go to a second stub built in _set_delegate on the same delegate, so a delegate
 * must be set before any of them. typed_query and typed_retrieve return the record list and put
 * the iterator reference in the caller's holder.
 */
package org.omg.DsTypedEventLogAdmin;

/**
 * Client stub for TypedEventLog. Log calls come from the parent stub.
 */
public class _TypedEventLogStub extends org.omg.DsLogAdmin._LogStub implements TypedEventLog
{
  private static final long serialVersionUID = 1L;
  /**
   * Passed to _servant_preinvoke as the type a local servant is expected to have.
   */
  public static final Class<?> _opsClass = TypedEventLogOperations.class;

  private static final String[] __ids = {
    "IDL:omg.org/DsTypedEventLogAdmin/TypedEventLog:1.0",
    "IDL:omg.org/DsLogAdmin/Log:1.0",
    "IDL:omg.org/CosTypedEventChannelAdmin/TypedEventChannel:1.0"};

  @Override
  public String[] _ids()
  {
    return __ids.clone();
  }

  /**
   * Operations inherited from org.omg.CosTypedEventChannelAdmin.TypedEventChannel go
   * through a stub that shares this stub's delegate.
   */
  private org.omg.CosTypedEventChannelAdmin.TypedEventChannel _typedEventChannel;

  @Override
  public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
  {
    super._set_delegate(delegate);
    // Rebuilt on every delegate change so channel calls follow the current delegate; until this
    // method runs the field is null and channel calls throw NullPointerException.
    _typedEventChannel = new org.omg.CosTypedEventChannelAdmin._TypedEventChannelStub();
    ((org.omg.CORBA.portable.ObjectImpl) _typedEventChannel)._set_delegate(delegate);
  }

  public org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin for_consumers()
  {
    return _typedEventChannel.for_consumers();
  }

  public org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin for_suppliers()
  {
    return _typedEventChannel.for_suppliers();
  }

  /**
   * Forwarded like for_consumers and for_suppliers, so it also throws NullPointerException if no
   * delegate was ever set.
   */
  public void destroy()
  {
    _typedEventChannel.destroy();
  }

  public org.omg.DsTypedEventLogAdmin.TypedLogRecord[] typed_query(String grammar, String c, org.omg.DsTypedEventLogAdmin.TypedRecordIteratorHolder i) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint
  {
    while (true)
    {
      // A remote target gets a marshalled request; a local one falls through to the servant call
      // below.
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("typed_query", true);
          _os.write_string(grammar);
          _os.write_string(c);
          // The reply holds the record list first and then the iterator, and they must be read in
          // that order.
          _is = _invoke(_os);
          org.omg.DsTypedEventLogAdmin.TypedLogRecord[] _result = org.omg.DsTypedEventLogAdmin.TypedRecordListHelper.read(_is);
          i.value = org.omg.DsTypedEventLogAdmin.TypedRecordIteratorHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          // The ORB asked for the request to be rebuilt, so the loop sends it again from scratch.
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          // Only the two declared user exceptions are rebuilt from the reply; any other id becomes
          // UNKNOWN carrying that id.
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
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("typed_query", _opsClass);
      // No servant could be used locally, so the loop starts over and re-checks _is_local.
      if (_so == null)
        continue;
      try
      {
        // The servant fills i itself; nothing is marshalled on this path.
        return ((TypedEventLogOperations) _so.servant).typed_query(grammar, c, i);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  public org.omg.DsTypedEventLogAdmin.TypedLogRecord[] typed_retrieve(long from_time, int how_many, org.omg.DsTypedEventLogAdmin.TypedRecordIteratorHolder i)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("typed_retrieve", true);
          // For example from_time 1000 and how_many 20 go out as a ulonglong 1000 then a long 20,
          // and the reply is read in the same list-then-iterator order as typed_query.
          _os.write_ulonglong(from_time);
          _os.write_long(how_many);
          _is = _invoke(_os);
          org.omg.DsTypedEventLogAdmin.TypedLogRecord[] _result = org.omg.DsTypedEventLogAdmin.TypedRecordListHelper.read(_is);
          i.value = org.omg.DsTypedEventLogAdmin.TypedRecordIteratorHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // typed_retrieve declares no user exception, so any that arrives is reported as UNKNOWN
          // with its id.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("typed_retrieve", _opsClass);
      if (_so == null)
        continue;
      try
      {
        return ((TypedEventLogOperations) _so.servant).typed_retrieve(from_time, how_many, i);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }
}
