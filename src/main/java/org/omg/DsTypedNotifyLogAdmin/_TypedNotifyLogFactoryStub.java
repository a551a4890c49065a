/*
 * Client-side proxy for the typed notify log factory. It sends create and create_with_id to the
 * remote object, or calls the servant directly when the servant lives in this process, and passes
 * every consumer admin operation to a second stub bound to the same delegate. Both create methods
 * loop until one path completes: a remarshal request restarts the loop, and so does a null servant
 * on the local path. Declared user exceptions are read back from the reply and rethrown as their
 * typed forms. The helper stub exists only after _set_delegate has run.
 */
package org.omg.DsTypedNotifyLogAdmin;

/**
 * Client stub for TypedNotifyLogFactory. LogMgr calls come from the parent stub.
 */
public class _TypedNotifyLogFactoryStub extends org.omg.DsLogAdmin._LogMgrStub implements TypedNotifyLogFactory
{
  private static final long serialVersionUID = 1L;
  /**
   * Given to _servant_preinvoke as the expected servant type; the local branch casts the servant
   * it gets back to this interface.
   */
  public static final Class<?> _opsClass = TypedNotifyLogFactoryOperations.class;

  /**
   * Repository ids this reference answers to, most derived first; the last five come from the
   * consumer admin side of the interface.
   */
  private static final String[] __ids = {
    "IDL:omg.org/DsTypedNotifyLogAdmin/TypedNotifyLogFactory:1.0",
    "IDL:omg.org/DsLogAdmin/LogMgr:1.0",
    "IDL:omg.org/CosNotifyChannelAdmin/ConsumerAdmin:1.0",
    "IDL:omg.org/CosNotification/QoSAdmin:1.0",
    "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0",
    "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0",
    "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"};

  @Override
  public String[] _ids()
  {
    // A copy, so a caller that edits the returned array cannot change the ids shared by every
    // instance.
    return __ids.clone();
  }

  /**
   * Operations inherited from org.omg.CosNotifyChannelAdmin.ConsumerAdmin go
   * through a stub that shares this stub's delegate.
   */
  private org.omg.CosNotifyChannelAdmin.ConsumerAdmin _consumerAdmin;

  @Override
  public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
  {
    // The base stub takes the delegate first; the helper stub below is then bound to that same
    // delegate.
    super._set_delegate(delegate);
    // A fresh helper stub on each delegate change; until this runs, _consumerAdmin is null and
    // every forwarding method below throws NullPointerException.
    _consumerAdmin = new org.omg.CosNotifyChannelAdmin._ConsumerAdminStub();
    ((org.omg.CORBA.portable.ObjectImpl) _consumerAdmin)._set_delegate(delegate);
  }

  /**
   * Each consumer admin operation from here to obtain_pull_supplier only passes its arguments to
   * the helper stub and returns what it returns.
   */
  public int MyID()
  {
    return _consumerAdmin.MyID();
  }

  public org.omg.CosNotifyChannelAdmin.EventChannel MyChannel()
  {
    return _consumerAdmin.MyChannel();
  }

  public org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator MyOperator()
  {
    return _consumerAdmin.MyOperator();
  }

  public org.omg.CosNotifyFilter.MappingFilter priority_filter()
  {
    return _consumerAdmin.priority_filter();
  }

  public void priority_filter(org.omg.CosNotifyFilter.MappingFilter arg)
  {
    _consumerAdmin.priority_filter(arg);
  }

  public org.omg.CosNotifyFilter.MappingFilter lifetime_filter()
  {
    return _consumerAdmin.lifetime_filter();
  }

  public void lifetime_filter(org.omg.CosNotifyFilter.MappingFilter arg)
  {
    _consumerAdmin.lifetime_filter(arg);
  }

  public int[] pull_suppliers()
  {
    return _consumerAdmin.pull_suppliers();
  }

  public int[] push_suppliers()
  {
    return _consumerAdmin.push_suppliers();
  }

  public org.omg.CosNotifyChannelAdmin.ProxySupplier get_proxy_supplier(int proxy_id) throws org.omg.CosNotifyChannelAdmin.ProxyNotFound
  {
    return _consumerAdmin.get_proxy_supplier(proxy_id);
  }

  public org.omg.CosNotifyChannelAdmin.ProxySupplier obtain_notification_pull_supplier(org.omg.CosNotifyChannelAdmin.ClientType ctype, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosNotifyChannelAdmin.AdminLimitExceeded
  {
    return _consumerAdmin.obtain_notification_pull_supplier(ctype, proxy_id);
  }

  public org.omg.CosNotifyChannelAdmin.ProxySupplier obtain_notification_push_supplier(org.omg.CosNotifyChannelAdmin.ClientType ctype, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosNotifyChannelAdmin.AdminLimitExceeded
  {
    return _consumerAdmin.obtain_notification_push_supplier(ctype, proxy_id);
  }

  /**
   * destroy goes through the helper stub, that is, as the consumer admin operation.
   */
  public void destroy()
  {
    _consumerAdmin.destroy();
  }

  public org.omg.CosNotification.Property[] get_qos()
  {
    return _consumerAdmin.get_qos();
  }

  public void set_qos(org.omg.CosNotification.Property[] qos) throws org.omg.CosNotification.UnsupportedQoS
  {
    _consumerAdmin.set_qos(qos);
  }

  public void validate_qos(org.omg.CosNotification.Property[] required_qos, org.omg.CosNotification.NamedPropertyRangeSeqHolder available_qos) throws org.omg.CosNotification.UnsupportedQoS
  {
    _consumerAdmin.validate_qos(required_qos, available_qos);
  }

  public void subscription_change(org.omg.CosNotification.EventType[] added, org.omg.CosNotification.EventType[] removed) throws org.omg.CosNotifyComm.InvalidEventType
  {
    _consumerAdmin.subscription_change(added, removed);
  }

  public int add_filter(org.omg.CosNotifyFilter.Filter new_filter)
  {
    return _consumerAdmin.add_filter(new_filter);
  }

  public void remove_filter(int filter) throws org.omg.CosNotifyFilter.FilterNotFound
  {
    _consumerAdmin.remove_filter(filter);
  }

  public org.omg.CosNotifyFilter.Filter get_filter(int filter) throws org.omg.CosNotifyFilter.FilterNotFound
  {
    return _consumerAdmin.get_filter(filter);
  }

  public int[] get_all_filters()
  {
    return _consumerAdmin.get_all_filters();
  }

  public void remove_all_filters()
  {
    _consumerAdmin.remove_all_filters();
  }

  public org.omg.CosEventChannelAdmin.ProxyPushSupplier obtain_push_supplier()
  {
    return _consumerAdmin.obtain_push_supplier();
  }

  public org.omg.CosEventChannelAdmin.ProxyPullSupplier obtain_pull_supplier()
  {
    return _consumerAdmin.obtain_pull_supplier();
  }

  /**
   * On the remote path, id must be non-null because the id from the reply is stored into it.
   */
  public org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog create(short full_action, long max_size, short[] thresholds, org.omg.CosNotification.Property[] initial_qos, org.omg.CosNotification.Property[] initial_admin, org.omg.CORBA.IntHolder id) throws org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold, org.omg.CosNotification.UnsupportedQoS, org.omg.CosNotification.UnsupportedAdmin
  {
    // Each pass chooses the remote or the local path anew; only a return or a thrown exception
    // leaves the loop.
    while (true)
    {
      if (!_is_local())
      {
        org.omg.CORBA.portable.InputStream _is = null;
        try
        {
          org.omg.CORBA.portable.OutputStream _os = _request("create", true);
          // Arguments go out in IDL order; full_action is written as an unsigned short, so a Java
          // value of -1 reaches an unsigned reader as 65535.
          _os.write_ushort(full_action);
          _os.write_ulonglong(max_size);
          org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write(_os, thresholds);
          org.omg.CosNotification.PropertySeqHelper.write(_os, initial_qos);
          org.omg.CosNotification.PropertySeqHelper.write(_os, initial_admin);
          // Blocks for the reply; a server user exception arrives as ApplicationException, and a
          // request that must be rebuilt arrives as RemarshalException.
          _is = _invoke(_os);
          org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog _result = org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper.read(_is);
          // The return value precedes the out parameter in the reply, so the log reference must be
          // read before the id.
          id.value = _is.read_ulong();
          return _result;
        }
        catch (org.omg.CORBA.portable.RemarshalException _rx)
        {
          // Rebuilds and resends from the _is_local check at the top of the loop.
          continue;
        }
        catch (org.omg.CORBA.portable.ApplicationException _ax)
        {
          // The repository id selects which declared exception to unmarshal from the reply; the
          // four checks mirror the throws clause.
          String _id = _ax.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id()))
            throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id()))
            throw org.omg.DsLogAdmin.InvalidThresholdHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.CosNotification.UnsupportedQoSHelper.id()))
            throw org.omg.CosNotification.UnsupportedQoSHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.CosNotification.UnsupportedAdminHelper.id()))
            throw org.omg.CosNotification.UnsupportedAdminHelper.read(_ax.getInputStream());
          // An id outside the throws clause cannot be rethrown as a checked exception, so it
          // surfaces as UNKNOWN carrying that id.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        }
        finally
        {
          // Runs on every exit, retries included; _is is still null if the failure came before
          // _invoke returned.
          _releaseReply(_is);
        }
      }
      org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("create", _opsClass);
      // No servant for direct use, so the loop repeats and re-checks _is_local.
      if (_so == null)
        continue;
      try
      {
        // Arguments are not marshalled here; the caller's holder object itself reaches the
        // servant.
        return ((TypedNotifyLogFactoryOperations) _so.servant).create(full_action, max_size, thresholds, initial_qos, initial_admin, id);
      }
      finally
      {
        // Pairs with _servant_preinvoke on every exit, including exceptions from the servant.
        _servant_postinvoke(_so);
      }
    }
  }

  /**
   * Same flow as create, except that the caller's id is sent first, as an unsigned 32-bit value,
   * and only the log reference comes back.
   */
  public org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog create_with_id(int id, short full_action, long max_size, short[] thresholds, org.omg.CosNotification.Property[] initial_qos, org.omg.CosNotification.Property[] initial_admin) throws org.omg.DsLogAdmin.LogIdAlreadyExists, org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold, org.omg.CosNotification.UnsupportedQoS, org.omg.CosNotification.UnsupportedAdmin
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
          org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write(_os, thresholds);
          org.omg.CosNotification.PropertySeqHelper.write(_os, initial_qos);
          org.omg.CosNotification.PropertySeqHelper.write(_os, initial_admin);
          _is = _invoke(_os);
          org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog _result = org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper.read(_is);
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
          if (_id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id()))
            throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id()))
            throw org.omg.DsLogAdmin.InvalidThresholdHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.CosNotification.UnsupportedQoSHelper.id()))
            throw org.omg.CosNotification.UnsupportedQoSHelper.read(_ax.getInputStream());
          if (_id.equals(org.omg.CosNotification.UnsupportedAdminHelper.id()))
            throw org.omg.CosNotification.UnsupportedAdminHelper.read(_ax.getInputStream());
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
        return ((TypedNotifyLogFactoryOperations) _so.servant).create_with_id(id, full_action, max_size, thresholds, initial_qos, initial_admin);
      }
      finally
      {
        _servant_postinvoke(_so);
      }
    }
  }
}
