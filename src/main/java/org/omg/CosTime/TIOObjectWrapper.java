package org.omg.CosTime;

/**
 * One link of the object wrapper chain of TIO. Each operation goes to the next link; a
 * subclass overrides the operations it wraps and calls super for the rest of the chain. The last
 * object of the chain, the stub or the servant, is the target.
 */
public abstract class TIOObjectWrapper implements org.omg.CosTime.TIOOperations
{
	private org.omg.CosTime.TIOOperations _next;
	private org.omg.CORBA.Object _last;
	private org.omg.CORBA.portable.ObjectImpl _target;

	public org.omg.CosTime.TIOOperations _set_next(org.omg.CORBA.ORB orb, org.omg.CosTime.TIOOperations next, org.omg.CosTime.TIOOperations last)
	{
		_next = next;
		// A servant is not a CORBA Object, so on the server _last stays null and _servant is used
		// instead.
		_last = last instanceof org.omg.CORBA.Object ? (org.omg.CORBA.Object) last : null;
		if (last instanceof org.omg.PortableServer.Servant)
			_servant = (org.omg.PortableServer.Servant) last;
		// Returning this makes the wrapper the new head of the chain that composeChain builds.
		return this;
	}

	private org.omg.PortableServer.Servant _servant;

	/**
	 * The stub on the client side; on the server side, the reference of the object the servant
	 * is serving in the current request.
	 */
	public org.omg.CORBA.portable.ObjectImpl getTarget()
	{
		// Asked on every call, since the servant may serve a different object in each request.
		if (_servant != null)
			return (org.omg.CORBA.portable.ObjectImpl) _servant._this_object();
		// Client side: the stub is cached after the first call.
		if (_target == null)
			_target = (org.omg.CORBA.portable.ObjectImpl) _last;
		return _target;
	}

	public com.mivotro.vbroker.interceptor.Location getLocation()
	{
		return _servant != null ? com.mivotro.vbroker.interceptor.Location.SERVER : com.mivotro.vbroker.interceptor.Location.CLIENT;
	}

	public org.omg.TimeBase.IntervalT time_interval()
	{
		return _next.time_interval();
	}

	public org.omg.CosTime.OverlapType spans(org.omg.CosTime.UTO a_time, org.omg.CosTime.TIOHolder overlap)
	{
		return _next.spans(a_time,overlap);
	}

	public org.omg.CosTime.OverlapType overlaps(org.omg.CosTime.TIO interval, org.omg.CosTime.TIOHolder overlap)
	{
		return _next.overlaps(interval,overlap);
	}

	public org.omg.CosTime.UTO time()
	{
		return _next.time();
	}
}
