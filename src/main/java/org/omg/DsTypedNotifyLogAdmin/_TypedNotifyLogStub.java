/*
 * Client-side proxy for the typed notify log. get_filter and set_filter are sent to the remote
 * object, or called directly on the servant when it is in this process. Every typed notify channel
 * operation, including the QoS and admin property calls, goes to a second stub that shares this
 * stub's delegate. Both filter methods loop until a path completes, restarting on a remarshal
 * request or when no local servant is handed out. Neither declares a user exception, so any that
 * arrives ends as UNKNOWN.
 */
package org.omg.DsTypedNotifyLogAdmin;

/**
 * Client stub for TypedNotifyLog. Log and typed event log calls come from the parent stub.
 */
public class _TypedNotifyLogStub extends org.omg.DsTypedEventLogAdmin._TypedEventLogStub implements TypedNotifyLog
{
  private static final long serialVersionUID = 1L;
  public static final Class<?> _opsClass = TypedNotifyLogOperations.class;

  /**
   * Repository ids reported for this reference, most derived first; they cover the log, the typed
   * event log and both typed event channel interfaces.
   */
  private static final String[] __ids = {
    "IDL:omg.org/DsTypedNotifyLogAdmin/TypedNotifyLog:1.0",
    "IDL:omg.org/DsTypedEventLogAdmin/TypedEventLog:1.0",
    "IDL:omg.org/DsLogAdmin/Log:1.0",
    "IDL:omg.org/CosTypedEventChannelAdmin/TypedEventChannel:1.0",
    "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedEventChannel:1.0",
    "IDL:omg.org/CosNotification/QoSAdmin:1.0",
    "IDL:omg.org/CosNotification/AdminPropertiesAdmin:1.0"};

  @Override
  public String[] _ids()
  {
    // Cloned so callers cannot alter the shared static list.
    return __ids.clone();
  }

  /**
   * Operations inherited from org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel go
   * through a stub that shares this stub's delegate.
   */
  private org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel _typedNotifyChannel;

  @Override
  public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
  {
    // The parent stub gets the delegate first, then a new channel stub is bound to the same one;
    // before this call every channel method below would hit a null field.
    super._set_delegate(delegate);
    _typedNotifyChannel = new org.omg.CosTypedNotifyChannelAdmin._TypedEventChannelStub();
    ((org.omg.CORBA.portable.ObjectImpl) _typedNotifyChannel)._set_delegate(delegate);
  }

  /**
   * The channel operations from here to destroy only pass their arguments to the channel stub and
   * return its result.
   */
  public org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelFactory MyFactory()
  {
    return _typedNotifyChannel.MyFactory();
  }

  public org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdmin default_consumer_admin()
  {
    return _typedNotifyChannel.default_consumer_admin();
  }

  public org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdmin default_supplier_admin()
  {
    return _typedNotifyChannel.default_supplier_admin();
  }

  public org.omg.CosNotifyFilter.FilterFactory default_filter_factory()
  {
    return _typedNotifyChannel.default_filter_factory();
  }

  public org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdmin new_for_typed_notification_consumers(org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator op, org.omg.CORBA.IntHolder id)
  {
    return _typedNotifyChannel.new_for_typed_notification_consumers(op, id);
  }

  public org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdmin new_for_typed_notification_suppliers(org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator op, org.omg.CORBA.IntHolder id)
  {
    return _typedNotifyChannel.new_for_typed_notification_suppliers(op, id);
  }

  public org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdmin get_consumeradmin(int id) throws org.omg.CosNotifyChannelAdmin.AdminNotFound
  {
    return _typedNotifyChannel.get_consumeradmin(id);
  }

  public org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdmin get_supplieradmin(int id) throws org.omg.CosNotifyChannelAdmin.AdminNotFound
  {
    return _typedNotifyChannel.get_supplieradmin(id);
  }

  public int[] get_all_consumeradmins()
  {
    return _typedNotifyChannel.get_all_consumeradmins();
  }

  public int[] get_all_supplieradmins()
  {
    return _typedNotifyChannel.get_all_supplieradmins();
  }

  public org.omg.CosNotification.Property[] get_qos()
  {
    return _typedNotifyChannel.get_qos();
  }

  public void set_qos(org.omg.CosNotification.Property[] qos) throws org.omg.CosNotification.UnsupportedQoS
  {
    _typedNotifyChannel.set_qos(qos);
  }

  public void validate_qos(org.omg.CosNotification.Property[] required_qos, org.omg.CosNotification.NamedPropertyRangeSeqHolder available_qos) throws org.omg.CosNotification.UnsupportedQoS
  {
    _typedNotifyChannel.validate_qos(required_qos, available_qos);
  }

  public org.omg.CosNotification.Property[] get_admin()
  {
    return _typedNotifyChannel.get_admin();
  }

  public void set_admin(org.omg.CosNotification.Property[] admin) throws org.omg.CosNotification.UnsupportedAdmin
  {
    _typedNotifyChannel.set_admin(admin);
  }

  public org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin for_consumers()
  {
    return _typedNotifyChannel.for_consumers();
  }

  public org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin for_suppliers()
  {
    return _typedNotifyChannel.for_suppliers();
  }

  /**
   * destroy goes through the channel stub, as the typed event channel operation.
   */
  public void destroy()
  {
    _typedNotifyChannel.destroy();
  }

  public org.omg.CosNotifyFilter.Filter get_filter()
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("get_filter", true);
          _is = _invoke(_os);
          // The reply holds only the filter reference, unmarshalled through its helper.
          org.omg.CosNotifyFilter.Filter _result = org.omg.CosNotifyFilter.FilterHelper.read(_is);
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          // Rebuild and resend from the top of the loop.
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          String _id = _ax.getId();
          // No user exceptions are declared, so any ApplicationException becomes UNKNOWN with its
          // repository id.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          // Releases the reply on each exit; _is stays null when the request failed before a reply
          // came.
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_filter", _opsClass);
      // No servant handed out for local use, so loop again and re-check _is_local.
      if (_so == null)
        continue;
      try
      {
        return ((TypedNotifyLogOperations) _so.servant).get_filter();
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * A reply is still awaited although nothing is read from it, so errors raised while invoking
   * reach the caller.
   */
  public void set_filter(org.omg.CosNotifyFilter.Filter filter)
  {
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("set_filter", true);
          org.omg.CosNotifyFilter.FilterHelper.write(_os, filter);
          _is = _invoke(_os);
          // The reply stream is never read, only released in the finally block.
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
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_filter", _opsClass);
      if (_so == null)
        continue;
      try
      {
        ((TypedNotifyLogOperations) _so.servant).set_filter(filter);
        // Without this return the loop would call the servant a second time.
        return;
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }
}
