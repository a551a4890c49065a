/*
 * Client-side proxy for a TimeService object: each public call goes to the optional client wrapper
 * from TimeServiceHelper, and otherwise to its _vis_ twin. A _vis_ method loops until it returns
 * or throws. For a remote target it marshals the arguments into a request, invokes it and
 * unmarshals the reply, retrying on RemarshalException. For a collocated target it asks the ORB
 * for the servant and calls the servant's _vis_ method directly. The wrapper is built at most
 * once, when the delegate is first set, and never when the stub was made with the boolean
 * constructor.
 */
package org.omg.CosTime;


/**
 * Generated from IDL interface "TimeService".
 */

public class _TimeServiceStub
	extends com.mivotro.vbroker.CORBA.portable.ObjectImpl
	implements org.omg.CosTime.TimeService, org.omg.CosTime.TimeServiceObjectWrapperOperations
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * The single repository id that _ids reports for this stub; _ids hands out this array itself,
	 * not a copy.
	 */
	private String[] ids = {"IDL:omg.org/CosTime/TimeService:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Public calls go through this wrapper when it is non-null. It stays null until _set_delegate
	 * runs, and stays null after that if the helper returns null or the stub was marked as set up.
	 */
	public TimeServiceOperations _wrapper = null;
	/**
	 * Set once _wrap has run or the boolean constructor was used, so a later _set_delegate never
	 * replaces _wrapper.
	 */
	boolean _inited = false;

	/**
	 * Leaves _inited false, so the first _set_delegate builds the client wrapper.
	 */
	public _TimeServiceStub()
	{
	}

	/**
	 * Marks the stub as set up, so _set_delegate builds no client wrapper for it.
	 */
	public _TimeServiceStub(boolean inited)
	{
		_inited = true;
	}

	/**
	 * The delegate goes in first, so the stub already works as an object reference by the time the
	 * helper wraps it.
	 */
	public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
	{
		super._set_delegate(delegate);
		_wrap();
	}

	private void _wrap()
	{
		// This guard lets wrapper creation happen at most once per stub, however often the
		// delegate is replaced.
		if (!_inited)
		{
			_wrapper = TimeServiceHelper.createClientObjectWrapper(this);
			_inited = true;
		}
	}

	/**
	 * Operations type handed to _servant_preinvoke on every collocated call.
	 */
	public final static java.lang.Class _opsClass = org.omg.CosTime.TimeServiceOperations.class;
	/**
	 * Entry point for callers. If a client wrapper is present, the whole call is handed to it;
	 * otherwise it runs directly through _vis_uto_from_utc.
	 */
	public org.omg.CosTime.UTO uto_from_utc(org.omg.TimeBase.UtcT utc)
	{
		if (_wrapper != null)
		{
			return _wrapper.uto_from_utc(utc);
		}
		return _vis_uto_from_utc(utc);
	}

	/**
	 * Performs the call without client wrappers. The loop repeats only when the ORB asks for
	 * remarshalling or offers no local servant; every other path returns or throws.
	 */
	public org.omg.CosTime.UTO _vis_uto_from_utc(org.omg.TimeBase.UtcT utc)
	{
		while(true)
		{
			// _is_local is checked on every pass, so a retry can switch between the remote and the
			// collocated path.
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// true asks for a reply. The argument must be written after the request is
					// opened and before _invoke.
					_os = _request( "uto_from_utc", true);
					org.omg.TimeBase.UtcTHelper.write(_os,utc);
					// _invoke sends the request and returns the reply stream; a user exception in
					// the reply arrives as ApplicationException, not as a return.
					_is = _invoke(_os);
					org.omg.CosTime.UTO _result = org.omg.CosTime.UTOHelper.read(_is);
					return _result;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// The ORB asks for the request to be built again, for example after a
						// location forward; the finally block below still closes and releases this
						// attempt's streams first.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// uto_from_utc declares no user exceptions, so any exception in the reply is
					// reported as a RuntimeException carrying its repository id, after the
					// exception stream is closed.
					String _id = _ax.getId();
					try
					{
							_ax.getInputStream().close();
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException("Unexpected exception " + e.toString() );
					}
					throw new RuntimeException("Unexpected exception " + _id );
			}
			finally
			{
				// _os stays null if _request itself failed, so only an opened request is closed.
				if (_os != null)
				{
					try
					{
						_os.close();
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException("Unexpected exception " + e.toString() );
					}
				}
				// Hands the reply stream back to the ORB on every exit, retries included; _is may
				// be null here when no reply was read.
				this._releaseReply(_is);
			}
		}
		else
		{
			// Asks the ORB for the collocated servant. A null result means it cannot be used now,
			// and the loop retries, possibly on the remote path.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "uto_from_utc", _opsClass );
			if( _so == null )
				continue;
			// The local servant must implement the _vis_ operations, otherwise this cast throws
			// ClassCastException; the call goes to its _vis_ method rather than its public one.
			TimeServiceObjectWrapperOperations _localServant = (TimeServiceObjectWrapperOperations)_so.servant;
			org.omg.CosTime.UTO _result;
			try
			{
				_result = _localServant._vis_uto_from_utc(utc);
				// Completion is reported only to ServantObjectExt instances, before the result is
				// returned.
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (RuntimeException re) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(re);
				// Rethrown unchanged once the ORB has been told the call failed.
				throw re;
			}
			catch (java.lang.Error err) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(err);
				throw err;
			}
			finally
			{
				// Runs after every local attempt that obtained a servant, whether that attempt
				// returned or threw.
				_servant_postinvoke(_so);
			}
		}

		}

	}

	/**
	 * Dispatches the same way as uto_from_utc: the wrapper gets the call if present, otherwise
	 * _vis_universal_time does.
	 */
	public org.omg.CosTime.UTO universal_time() throws org.omg.CosTime.TimeUnavailable
	{
		if (_wrapper != null)
		{
			return _wrapper.universal_time();
		}
		return _vis_universal_time();
	}

	/**
	 * Unlike the calls without user exceptions, this one maps a TimeUnavailable reply back to the
	 * typed exception; the loop, the retry and the stream handling follow _vis_uto_from_utc.
	 */
	public org.omg.CosTime.UTO _vis_universal_time() throws org.omg.CosTime.TimeUnavailable
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// With no arguments to marshal, the request goes straight to _invoke.
					_os = _request( "universal_time", true);
					_is = _invoke(_os);
					org.omg.CosTime.UTO _result = org.omg.CosTime.UTOHelper.read(_is);
					return _result;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					String _id = _ax.getId();
					try
					{
						// Only the TimeUnavailable repository id is recognised, and that exception
						// is read from the reply stream and thrown as declared; any other id
						// becomes a RuntimeException.
						if( _id.equals("IDL:omg.org/CosTime/TimeUnavailable:1.0"))
						{
							throw org.omg.CosTime.TimeUnavailableHelper.read(_ax.getInputStream());
						}
						else 
						{
							throw new RuntimeException("Unexpected exception " + _id );
						}
					}
					finally
					{
						// Closes the exception stream in both branches, after the TimeUnavailable
						// body has been read; if the close fails, a RuntimeException replaces the
						// exception being thrown.
						try
						{
							_ax.getInputStream().close();
						}
						catch (java.io.IOException e)
						{
							throw new RuntimeException("Unexpected exception " + e.toString() );
						}
					}
			}
			finally
			{
				if (_os != null)
				{
					try
					{
						_os.close();
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException("Unexpected exception " + e.toString() );
					}
				}
				this._releaseReply(_is);
			}
		}
		else
		{
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "universal_time", _opsClass );
			if( _so == null )
				continue;
			TimeServiceObjectWrapperOperations _localServant = (TimeServiceObjectWrapperOperations)_so.servant;
			org.omg.CosTime.UTO _result;
			try
			{
				_result = _localServant._vis_universal_time();
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (org.omg.CosTime.TimeUnavailable ex) 
			{
				// A TimeUnavailable from the local servant is reported as an exceptional
				// completion and rethrown, matching the remote path.
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
				throw ex;
			}
			catch (RuntimeException re) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(re);
				throw re;
			}
			catch (java.lang.Error err) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(err);
				throw err;
			}
			finally
			{
				_servant_postinvoke(_so);
			}
		}

		}

	}

	/**
	 * Dispatches like universal_time, under the operation name secure_universal_time.
	 */
	public org.omg.CosTime.UTO secure_universal_time() throws org.omg.CosTime.TimeUnavailable
	{
		if (_wrapper != null)
		{
			return _wrapper.secure_universal_time();
		}
		return _vis_secure_universal_time();
	}

	/**
	 * Same shape as _vis_universal_time, including the TimeUnavailable mapping; only the operation
	 * name sent and looked up differs.
	 */
	public org.omg.CosTime.UTO _vis_secure_universal_time() throws org.omg.CosTime.TimeUnavailable
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "secure_universal_time", true);
					_is = _invoke(_os);
					org.omg.CosTime.UTO _result = org.omg.CosTime.UTOHelper.read(_is);
					return _result;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					String _id = _ax.getId();
					try
					{
						if( _id.equals("IDL:omg.org/CosTime/TimeUnavailable:1.0"))
						{
							throw org.omg.CosTime.TimeUnavailableHelper.read(_ax.getInputStream());
						}
						else 
						{
							throw new RuntimeException("Unexpected exception " + _id );
						}
					}
					finally
					{
						try
						{
							_ax.getInputStream().close();
						}
						catch (java.io.IOException e)
						{
							throw new RuntimeException("Unexpected exception " + e.toString() );
						}
					}
			}
			finally
			{
				if (_os != null)
				{
					try
					{
						_os.close();
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException("Unexpected exception " + e.toString() );
					}
				}
				this._releaseReply(_is);
			}
		}
		else
		{
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "secure_universal_time", _opsClass );
			if( _so == null )
				continue;
			TimeServiceObjectWrapperOperations _localServant = (TimeServiceObjectWrapperOperations)_so.servant;
			org.omg.CosTime.UTO _result;
			try
			{
				_result = _localServant._vis_secure_universal_time();
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (org.omg.CosTime.TimeUnavailable ex) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
				throw ex;
			}
			catch (RuntimeException re) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(re);
				throw re;
			}
			catch (java.lang.Error err) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(err);
				throw err;
			}
			finally
			{
				_servant_postinvoke(_so);
			}
		}

		}

	}

	/**
	 * Passes the three values unchanged to the wrapper or to _vis_new_universal_time.
	 */
	public org.omg.CosTime.UTO new_universal_time(long time, long inaccuracy, short tdf)
	{
		if (_wrapper != null)
		{
			return _wrapper.new_universal_time(time,inaccuracy,tdf);
		}
		return _vis_new_universal_time(time,inaccuracy,tdf);
	}

	/**
	 * Marshals time, inaccuracy and tdf in that order; the receiving side must read them in the
	 * same order.
	 */
	public org.omg.CosTime.UTO _vis_new_universal_time(long time, long inaccuracy, short tdf)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "new_universal_time", true);
					// time and inaccuracy go out as unsigned 64-bit values, so a negative Java
					// long such as -1 arrives as 18446744073709551615; tdf stays a signed 16-bit
					// value.
					_os.write_ulonglong(time);
					_os.write_ulonglong(inaccuracy);
					_os.write_short(tdf);
					_is = _invoke(_os);
					org.omg.CosTime.UTO _result = org.omg.CosTime.UTOHelper.read(_is);
					return _result;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// No user exceptions are declared here, so any exception in the reply becomes
					// a RuntimeException carrying its id.
					String _id = _ax.getId();
					try
					{
							_ax.getInputStream().close();
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException("Unexpected exception " + e.toString() );
					}
					throw new RuntimeException("Unexpected exception " + _id );
			}
			finally
			{
				if (_os != null)
				{
					try
					{
						_os.close();
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException("Unexpected exception " + e.toString() );
					}
				}
				this._releaseReply(_is);
			}
		}
		else
		{
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "new_universal_time", _opsClass );
			if( _so == null )
				continue;
			TimeServiceObjectWrapperOperations _localServant = (TimeServiceObjectWrapperOperations)_so.servant;
			org.omg.CosTime.UTO _result;
			try
			{
				_result = _localServant._vis_new_universal_time(time,inaccuracy,tdf);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (RuntimeException re) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(re);
				throw re;
			}
			catch (java.lang.Error err) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(err);
				throw err;
			}
			finally
			{
				_servant_postinvoke(_so);
			}
		}

		}

	}

	/**
	 * Forwards lower and upper unchanged, keeping their order all the way to the wire.
	 */
	public org.omg.CosTime.TIO new_interval(long lower, long upper)
	{
		if (_wrapper != null)
		{
			return _wrapper.new_interval(lower,upper);
		}
		return _vis_new_interval(lower,upper);
	}

	/**
	 * Sends two unsigned 64-bit bounds, lower first: new_interval(5, 10) writes 5 then 10 before
	 * _invoke, and the reply is read back through TIOHelper.
	 */
	public org.omg.CosTime.TIO _vis_new_interval(long lower, long upper)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "new_interval", true);
					_os.write_ulonglong(lower);
					_os.write_ulonglong(upper);
					_is = _invoke(_os);
					org.omg.CosTime.TIO _result = org.omg.CosTime.TIOHelper.read(_is);
					return _result;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					String _id = _ax.getId();
					try
					{
							_ax.getInputStream().close();
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException("Unexpected exception " + e.toString() );
					}
					throw new RuntimeException("Unexpected exception " + _id );
			}
			finally
			{
				if (_os != null)
				{
					try
					{
						_os.close();
					}
					catch (java.io.IOException e)
					{
						throw new RuntimeException("Unexpected exception " + e.toString() );
					}
				}
				this._releaseReply(_is);
			}
		}
		else
		{
			// A null servant object sends the loop round again, possibly onto the remote path.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "new_interval", _opsClass );
			if( _so == null )
				continue;
			TimeServiceObjectWrapperOperations _localServant = (TimeServiceObjectWrapperOperations)_so.servant;
			org.omg.CosTime.TIO _result;
			try
			{
				_result = _localServant._vis_new_interval(lower,upper);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (RuntimeException re) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(re);
				throw re;
			}
			catch (java.lang.Error err) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(err);
				throw err;
			}
			finally
			{
				_servant_postinvoke(_so);
			}
		}

		}

	}

}
