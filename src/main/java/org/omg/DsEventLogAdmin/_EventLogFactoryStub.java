/*
 * Client-side proxy for an event log factory reference, built on the LogMgr stub it extends. Both
 * create calls follow one loop. For a remote reference they marshal the arguments, send the
 * request, read the EventLog reply and turn known user-exception ids back into typed exceptions,
 * retrying on RemarshalException. For a local reference they fetch the servant through
 * _servant_preinvoke and call it directly. The ConsumerAdmin operations instead go through a
 * second stub that shares this stub's delegate, which _set_delegate installs.
 */
package org.omg.DsEventLogAdmin;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

public class _EventLogFactoryStub extends org.omg.DsLogAdmin._LogMgrStub implements EventLogFactory {
  private static final long serialVersionUID = 1l;
  /**
   * Expected servant type passed to _servant_preinvoke on the local path.
   */
  public static final Class<?> _opsClass = EventLogFactoryOperations.class;

  @Override
public String[] _ids() {
		return this.__ids;
	}

/**
 * Same ids, in the same order, as the skeleton reports; _ids returns this shared array.
 */
private static String[] __ids = {
    "IDL:omg.org/DsEventLogAdmin/EventLogFactory:1.0",
    "IDL:omg.org/DsLogAdmin/LogMgr:1.0",
    "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"
  };

  /**
   * Stub for the ConsumerAdmin side of the same object. It stays null until _set_delegate runs, so
   * obtain_push_supplier and obtain_pull_supplier need the delegate set first, as
   * EventLogFactoryHelper.narrow does.
   */
  public org.omg.CosEventChannelAdmin.ConsumerAdmin __org_omg_CosEventChannelAdmin_ConsumerAdmin;


  public EventLog create_with_id(int id, short max_record_life, long max_size, short[] capacity_alarm_thresholds) throws org.omg.DsLogAdmin.LogIdAlreadyExists, org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold {
    org.omg.CORBA.portable.ServantObject _so;
    // The loop ends only by returning, by throwing, or by breaking with a non-null ServantObject.
    // Both a remarshal and a null preinvoke go round again and check _is_local afresh.
    while (true) {
      if (!_is_local()) {
        InputStream __is = null;
        try {
          // The true argument asks for a reply. Arguments are written in the order
          // EventLogFactoryPOA reads them: id, max_record_life, max_size, then the thresholds.
          OutputStream __os = _request("create_with_id",true);
          __os.write_ulong(id);
          __os.write_ushort(max_record_life);
          __os.write_ulonglong(max_size);
          org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write(__os, capacity_alarm_thresholds);
          __is = _invoke(__os);
          return org.omg.DsEventLogAdmin.EventLogHelper.read(__is);
        } catch(ApplicationException _x) {
          // Maps the repository id of the user exception in the reply to a typed exception read
          // from the reply stream; an id that none of the three helpers match becomes UNKNOWN.
          java.lang.String _id = _x.getId();
          if (_id.equals(org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.id())) {
            throw org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.read(_x.getInputStream());
          }
          if (_id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id())) {
            throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read(_x.getInputStream());
          }
          if (_id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id())) {
            throw org.omg.DsLogAdmin.InvalidThresholdHelper.read(_x.getInputStream());
          }
          throw new UNKNOWN("Unexpected User Exception: " + _id);
        } catch(RemarshalException _rx) {
          // retry the request
        }
        finally {
          // Runs on every exit from the try, including the retry path, where __is may still be
          // null.
          _releaseReply(__is);
        }
        continue;
      }
      // Local path: a null ServantObject sends control round the loop again.
      _so = _servant_preinvoke("create_with_id",_opsClass);
      if (_so != null) break;
    }
    org.omg.DsEventLogAdmin.EventLogFactoryOperations _self = (org.omg.DsEventLogAdmin.EventLogFactoryOperations) _so.servant;
    try {
        EventLog __ret = _self.create_with_id( id,  max_record_life,  max_size,  capacity_alarm_thresholds);
        // Completion is reported only to ServantObjectExt instances; a plain ServantObject just
        // gets _servant_postinvoke in the finally block.
        if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
        return __ret;
    }
    catch (org.omg.DsLogAdmin.LogIdAlreadyExists ex){
	    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
	    ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
	  throw ex;
	  }
    catch (org.omg.DsLogAdmin.InvalidLogFullAction ex){
	    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
	    ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
	  throw ex;
	  }
    catch (org.omg.DsLogAdmin.InvalidThreshold ex){
	    if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
	    ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
	  throw ex;
	  }
    catch (RuntimeException ex){
        if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
        throw ex;
    }
    catch (java.lang.Error ex){
        if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
          ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
        throw ex;
    }
    finally { _servant_postinvoke(_so); }
  }
  public EventLog create(short max_record_life, long max_size, short[] capacity_alarm_thresholds, org.omg.CORBA.IntHolder id) throws org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold {
	  org.omg.CORBA.portable.ServantObject _so;
	  while (true) {
	    if (!_is_local()) {
	      InputStream __is = null;
	      try {
	        OutputStream __os = _request("create",true);
	        __os.write_ushort(max_record_life);
	        __os.write_ulonglong(max_size);
	        org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write(__os, capacity_alarm_thresholds);
	        __is = _invoke(__os);
	        // The EventLog reference is read before the out id, matching the reply order the
	        // skeleton writes. The id holder must be non-null, since its value is assigned on this
	        // path.
	        EventLog __ret = org.omg.DsEventLogAdmin.EventLogHelper.read(__is);
	        id.value = __is.read_ulong();
	        return __ret;
	      } catch(ApplicationException _x) {
	        java.lang.String _id = _x.getId();
	        if (_id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id())) {
	          throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read(_x.getInputStream());
	        }
	        if (_id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id())) {
	          throw org.omg.DsLogAdmin.InvalidThresholdHelper.read(_x.getInputStream());
	        }
	        throw new UNKNOWN("Unexpected User Exception: " + _id);
	      } catch(RemarshalException _rx) {
	        // retry the request
	      }
	      finally {
	        _releaseReply(__is);
	      }
	      continue;
	    }
	    _so = _servant_preinvoke("create",_opsClass);
	    if (_so != null) break;
	  }
		   org.omg.DsEventLogAdmin.EventLogFactoryOperations _self = (org.omg.DsEventLogAdmin.EventLogFactoryOperations) _so.servant;
		    try {
		        // In-process call: the servant fills the caller's holder directly, so nothing is
		        // unmarshalled here.
		        EventLog __ret = _self.create( max_record_life,  max_size,  capacity_alarm_thresholds, id);
		        if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
		          ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
		        return __ret;
		    }
		    catch (org.omg.DsLogAdmin.InvalidLogFullAction ex){
		            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
		          ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
		        throw ex;
		      }
		    catch (org.omg.DsLogAdmin.InvalidThreshold ex){
		            if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
		          ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
		        throw ex;
		      }
		    catch (RuntimeException ex){
		        if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
		          ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
		        throw ex;
		    }
		    catch (java.lang.Error ex){
		        if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
		          ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
		        throw ex;
		    }
		    finally { _servant_postinvoke(_so); }
  }
  
  /**
   * Keeps the inherited delegate and also gives a fresh ConsumerAdmin stub the same delegate, so
   * both stubs address the same remote object.
   */
  public void _set_delegate (org.omg.CORBA.portable.Delegate delegate) {

	    super._set_delegate(delegate);

	    __org_omg_CosEventChannelAdmin_ConsumerAdmin = new org.omg.CosEventChannelAdmin._ConsumerAdminStub();
	    ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosEventChannelAdmin_ConsumerAdmin)._set_delegate(delegate);

	  }
  
  
  /**
   * Forwarded through the ConsumerAdmin stub rather than sent from this stub.
   */
  public org.omg.CosEventChannelAdmin.ProxyPushSupplier obtain_push_supplier() {

	    return __org_omg_CosEventChannelAdmin_ConsumerAdmin.obtain_push_supplier();

	  }
  
  public org.omg.CosEventChannelAdmin.ProxyPullSupplier obtain_pull_supplier() {

	    return __org_omg_CosEventChannelAdmin_ConsumerAdmin.obtain_pull_supplier();
	  }
  
}
