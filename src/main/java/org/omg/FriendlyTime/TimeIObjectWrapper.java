package org.omg.FriendlyTime;

/**
 * One link of the object wrapper chain of TimeI. Each operation goes to the next link; a
 * subclass overrides the operations it wraps and calls super for the rest of the chain. The last
 * object of the chain, the stub or the servant, is the target.
 */
public abstract class TimeIObjectWrapper implements org.omg.FriendlyTime.TimeIOperations
{
	private org.omg.FriendlyTime.TimeIOperations _next;
	private org.omg.CORBA.Object _last;
	private org.omg.CORBA.portable.ObjectImpl _target;

	/**
	 * Must be called before any operation, because _next is null until then. last is kept only if
	 * it is a CORBA Object, and a Servant last marks the server side. Returns this, so a link can
	 * be passed to the previous one.
	 */
	public org.omg.FriendlyTime.TimeIOperations _set_next(org.omg.CORBA.ORB orb, org.omg.FriendlyTime.TimeIOperations next, org.omg.FriendlyTime.TimeIOperations last)
	{
		_next = next;
		_last = last instanceof org.omg.CORBA.Object ? (org.omg.CORBA.Object) last : null;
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
		// On the server side the target is looked up on each call, because _this_object depends on
		// the current request.
		if (_servant != null)
			return (org.omg.CORBA.portable.ObjectImpl) _servant._this_object();
		// On the client side the stub is cached on first use; it stays null if last was not a
		// CORBA Object.
		if (_target == null)
			_target = (org.omg.CORBA.portable.ObjectImpl) _last;
		return _target;
	}

	public com.mivotro.vbroker.interceptor.Location getLocation()
	{
		// The location depends only on whether the last link was a servant.
		return _servant != null ? com.mivotro.vbroker.interceptor.Location.SERVER : com.mivotro.vbroker.interceptor.Location.CLIENT;
	}

	public short year()
	{
		return _next.year();
	}

	public void year(short arg)
	{
		_next.year(arg);
	}

	public short month()
	{
		return _next.month();
	}

	public void month(short arg)
	{
		_next.month(arg);
	}

	public short day()
	{
		return _next.day();
	}

	public void day(short arg)
	{
		_next.day(arg);
	}

	public short hour()
	{
		return _next.hour();
	}

	public void hour(short arg)
	{
		_next.hour(arg);
	}

	public short minute()
	{
		return _next.minute();
	}

	public void minute(short arg)
	{
		_next.minute(arg);
	}

	public short second()
	{
		return _next.second();
	}

	public void second(short arg)
	{
		_next.second(arg);
	}

	public short microsecond()
	{
		return _next.microsecond();
	}

	public void microsecond(short arg)
	{
		_next.microsecond(arg);
	}

	public long time()
	{
		return _next.time();
	}

	public void time(long arg)
	{
		_next.time(arg);
	}

	public void reset()
	{
		_next.reset();
	}
}
