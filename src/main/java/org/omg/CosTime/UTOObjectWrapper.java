package org.omg.CosTime;

/**
 * One link of the object wrapper chain of UTO. Each operation goes to the next link; a
 * subclass overrides the operations it wraps and calls super for the rest of the chain. The last
 * object of the chain, the stub or the servant, is the target.
 */
public abstract class UTOObjectWrapper implements org.omg.CosTime.UTOOperations
{
	/**
	 * Every operation forwards to this link. It is null until _set_next runs, so an earlier call
	 * throws NullPointerException.
	 */
	private org.omg.CosTime.UTOOperations _next;
	private org.omg.CORBA.Object _last;
	private org.omg.CORBA.portable.ObjectImpl _target;

	public org.omg.CosTime.UTOOperations _set_next(org.omg.CORBA.ORB orb, org.omg.CosTime.UTOOperations next, org.omg.CosTime.UTOOperations last)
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

	public long time()
	{
		return _next.time();
	}

	public long inaccuracy()
	{
		return _next.inaccuracy();
	}

	public short tdf()
	{
		return _next.tdf();
	}

	public org.omg.TimeBase.UtcT utc_time()
	{
		return _next.utc_time();
	}

	public org.omg.CosTime.UTO absolute_time()
	{
		return _next.absolute_time();
	}

	public org.omg.CosTime.TimeComparison compare_time(org.omg.CosTime.ComparisonType comparison_type, org.omg.CosTime.UTO other_time)
	{
		return _next.compare_time(comparison_type,other_time);
	}

	public org.omg.CosTime.TIO time_to_interval(org.omg.CosTime.UTO other_time)
	{
		return _next.time_to_interval(other_time);
	}

	public org.omg.CosTime.TIO interval()
	{
		return _next.interval();
	}
}
