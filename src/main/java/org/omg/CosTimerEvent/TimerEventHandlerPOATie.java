/*
 * Lets any TimerEventHandlerOperations object serve as a TimerEventHandler servant without
 * extending the POA base class. Each operation forwards to the delegate, which can be replaced at
 * run time. A POA given to the constructor becomes the default POA; otherwise the base class
 * decides.
 */
package org.omg.CosTimerEvent;

public class TimerEventHandlerPOATie
	extends TimerEventHandlerPOA
{
	/**
	 * Must be non-null before any request arrives, because each forwarding method dereferences it.
	 */
	private TimerEventHandlerOperations _delegate;

	private org.omg.PortableServer.POA _poa;
	public TimerEventHandlerPOATie(TimerEventHandlerOperations delegate)
	{
		_delegate = delegate;
	}
	public TimerEventHandlerPOATie(TimerEventHandlerOperations delegate, org.omg.PortableServer.POA poa)
	{
		_delegate = delegate;
		_poa = poa;
	}
	public TimerEventHandlerOperations _delegate()
	{
		return _delegate;
	}
	public void _delegate(TimerEventHandlerOperations delegate)
	{
		_delegate = delegate;
	}
	@Override
	public org.omg.PortableServer.POA _default_POA()
	{
		// A null _poa, which is the case with the one-argument constructor, falls back to the
		// servant's standard default POA.
		if (_poa != null)
		{
			return _poa;
		}
		else
		{
			return super._default_POA();
		}
	}

	public void set_data(org.omg.CORBA.Any data)
	{
		_delegate.set_data(data);
	}

	public boolean cancel_timer()
	{
		return _delegate.cancel_timer();
	}

	public void set_timer(TimeType trigger, org.omg.CosTime.UTO time)
	{
		_delegate.set_timer(trigger, time);
	}

	public boolean time_set(org.omg.CosTime.UTOHolder time_set)
	{
		return _delegate.time_set(time_set);
	}

	public EventStatus status()
	{
		return _delegate.status();
	}

}
