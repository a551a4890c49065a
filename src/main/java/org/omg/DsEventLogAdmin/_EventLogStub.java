/*
 * Client-side proxy for an event log. Log calls come from the inherited Log stub, and the three
 * EventChannel calls are forwarded to an EventChannel stub that _set_delegate creates over the
 * same delegate.
 */
package org.omg.DsEventLogAdmin;

public class _EventLogStub extends org.omg.DsLogAdmin._LogStub implements EventLog {
  private static final long serialVersionUID = 1l;
  public static final Class<?> _opsClass = EventLogOperations.class;

  @Override
public String[] _ids() {
		return this.__ids;
	}

private static String[] __ids = {
    "IDL:omg.org/DsEventLogAdmin/EventLog:1.0",
    "IDL:omg.org/DsLogAdmin/Log:1.0",
    "IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0"
  };

	  /**
	   * Null until _set_delegate runs, so for_consumers, for_suppliers and destroy need the
	   * delegate set first.
	   */
	  public org.omg.CosEventChannelAdmin.EventChannel __org_omg_CosEventChannelAdmin_EventChannel;


	  public void _set_delegate (org.omg.CORBA.portable.Delegate delegate) {

	    super._set_delegate(delegate);

	    __org_omg_CosEventChannelAdmin_EventChannel = new org.omg.CosEventChannelAdmin._EventChannelStub();
	    ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosEventChannelAdmin_EventChannel)._set_delegate(delegate);

	  }
	  
	  
	  public org.omg.CosEventChannelAdmin.ConsumerAdmin for_consumers() {

		    return __org_omg_CosEventChannelAdmin_EventChannel.for_consumers();

	  }
	  public org.omg.CosEventChannelAdmin.SupplierAdmin for_suppliers() {

		    return __org_omg_CosEventChannelAdmin_EventChannel.for_suppliers();

	  }
	  /**
	   * Destroys through the EventChannel stub, which addresses the same object as this stub.
	   */
	  public void destroy() {

		    __org_omg_CosEventChannelAdmin_EventChannel.destroy();

	   }
}
