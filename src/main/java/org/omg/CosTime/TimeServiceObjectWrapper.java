package org.omg.CosTime;

/**
 * One link of the object wrapper chain of TimeService. Each operation goes to the next link; a
 * subclass overrides the operations it wraps and calls super for the rest of the chain. The last
 * object of the chain, the stub or the servant, is the target.
 */
public abstract class TimeServiceObjectWrapper implements org.omg.CosTime.TimeServiceOperations
{
	/**
	 * Every operation forwards to this link. It is null until _set_next runs, so an operation
	 * called earlier throws NullPointerException.
	 */
	private org.omg.CosTime.TimeServiceOperations _next;
	private org.omg.CORBA.Object _last;
	private org.omg.CORBA.portable.ObjectImpl _target;

	public org.omg.CosTime.TimeServiceOperations _set_next(org.omg.CORBA.ORB orb, org.omg.CosTime.TimeServiceOperations next, org.omg.CosTime.TimeServiceOperations last)
	{
		_next = next;
		// Kept only when last is a CORBA object. Otherwise getTarget on the client side returns
		// null.
		_last = last instanceof org.omg.CORBA.Object ? (org.omg.CORBA.Object) last : null;
		// A servant as the last link marks this chain as server side for both getTarget and
		// getLocation.
		if (last instanceof org.omg.PortableServer.Servant)
			_servant = (org.omg.PortableServer.Servant) last;
		return this;
	}

	private org.omg.PortableServer.Servant _servant;

	/**
	 * The stub on the client side; on the server side, the reference of the object the servant
	 * is serving in the current request.
	 */
	public org.omg.CORBA.portable.ObjectImpl getTarget()
	{
		// Not cached: _this_object is asked again on every call.
		if (_servant != null)
			return (org.omg.CORBA.portable.ObjectImpl) _servant._this_object();
		// Cached on first use, and _set_next does not clear it. The cast throws if last is a CORBA
		// object but not an ObjectImpl.
		if (_target == null)
			_target = (org.omg.CORBA.portable.ObjectImpl) _last;
		return _target;
	}

	public com.mivotro.vbroker.interceptor.Location getLocation()
	{
		return _servant != null ? com.mivotro.vbroker.interceptor.Location.SERVER : com.mivotro.vbroker.interceptor.Location.CLIENT;
	}

	public org.omg.CosTime.UTO universal_time() throws org.omg.CosTime.TimeUnavailable
	{
		return _next.universal_time();
	}

	public org.omg.CosTime.UTO secure_universal_time() throws org.omg.CosTime.TimeUnavailable
	{
		return _next.secure_universal_time();
	}

	public org.omg.CosTime.UTO new_universal_time(long time, long inaccuracy, short tdf)
	{
		return _next.new_universal_time(time,inaccuracy,tdf);
	}

	public org.omg.CosTime.UTO uto_from_utc(org.omg.TimeBase.UtcT utc)
	{
		return _next.uto_from_utc(utc);
	}

	public org.omg.CosTime.TIO new_interval(long lower, long upper)
	{
		return _next.new_interval(lower,upper);
	}
}
