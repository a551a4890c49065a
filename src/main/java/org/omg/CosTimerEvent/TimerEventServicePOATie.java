/*
 * Adapts any TimerEventServiceOperations object into a TimerEventService servant by forwarding
 * register, unregister and event_time to a delegate that can be replaced at run time. A POA passed
 * to the constructor is returned as the default POA; without one, the base class's default POA is
 * used.
 */
package org.omg.CosTimerEvent;

public class TimerEventServicePOATie
	extends TimerEventServicePOA
{
	/**
	 * Every forwarding method dereferences this field, so it must be set before the first request.
	 */
	private TimerEventServiceOperations _delegate;

	private org.omg.PortableServer.POA _poa;
	public TimerEventServicePOATie(TimerEventServiceOperations delegate)
	{
		_delegate = delegate;
	}
	public TimerEventServicePOATie(TimerEventServiceOperations delegate, org.omg.PortableServer.POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}
	public TimerEventServiceOperations _delegate()
	{
		return _delegate;
	}
	public void _delegate(TimerEventServiceOperations delegate)
	{
		_delegate = delegate;
	}
	@Override
	public org.omg.PortableServer.POA _default_POA()
	{
		// Only the two-argument constructor sets _poa; otherwise the base class decides the
		// default POA.
		if (_poa != null)
		{
			return _poa;
		}
		else
		{
			return super._default_POA();
		}
	}

	public org.omg.CosTime.UTO event_time(TimerEventT timer_event)
	{
		return _delegate.event_time(timer_event);
	}

	public void unregister(TimerEventHandler handler)
	{
		_delegate.unregister(handler);
	}

	public TimerEventHandler register(org.omg.CosEventComm.PushConsumer reply, org.omg.CORBA.Any data)
	{
		return _delegate.register(reply, data);
	}

}
