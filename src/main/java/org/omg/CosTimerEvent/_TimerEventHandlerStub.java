/*
 * Client-side proxy for a timer event handler that turns each operation call into either a remote
 * request or a direct call on a servant in the same process. Every method loops until it returns
 * or throws. When the reference is not local, it marshals the arguments in declaration order,
 * invokes, and unmarshals the reply. When it is local, it fetches the servant through
 * _servant_preinvoke, calls it, reports completion and always calls _servant_postinvoke. A
 * RemarshalException or a null servant restarts the loop, and any application exception becomes a
 * RuntimeException carrying its id.
 */
package org.omg.CosTimerEvent;


/**
 * Generated from IDL interface "TimerEventHandler".
 */

public class _TimerEventHandlerStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosTimerEvent.TimerEventHandler
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * The only repository id of this interface; _ids returns this array itself, not a copy.
	 */
	private String[] ids = {"IDL:omg.org/CosTimerEvent/TimerEventHandler:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Expected operations type passed to _servant_preinvoke; the cast of the returned servant to
	 * TimerEventHandlerOperations relies on it.
	 */
	public final static java.lang.Class _opsClass = org.omg.CosTimerEvent.TimerEventHandlerOperations.class;
	/**
	 * Sends the Any as the only argument; no result comes back, so the method returns as soon as
	 * the reply arrives.
	 */
	public void set_data(org.omg.CORBA.Any event_data)
	{
		while(true)
		{
			// _is_local chooses the in-process path when the ORB finds the servant co-located with
			// this reference.
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// The true flag asks for a response, so _invoke waits for the reply even
					// though the reply carries no data.
					_os = _request( "set_data", true);
					_os.write_any(event_data);
					// _invoke sends the request and blocks for the reply; the reply stream is kept
					// only so that it can be released in finally.
					_is = _invoke(_os);
					return;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// A RemarshalException means the request must be built again, so the loop
						// starts over with a fresh output stream.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// set_data declares no user exceptions, so whatever id arrives is wrapped in a
					// RuntimeException after its reply stream is closed.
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
				// _os stays null if _request itself threw, so it is closed only when it was
				// created.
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
				// Runs in every outcome, retries included, so each attempt's reply is released;
				// _is is still null when _invoke never returned.
				this._releaseReply(_is);
			}
		}
		else
		{
			// A null ServantObject means the local call cannot go ahead now, so the loop retries
			// and checks _is_local again.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "set_data", _opsClass );
			if( _so == null )
				continue;
			TimerEventHandlerOperations _localServant = (TimerEventHandlerOperations)_so.servant;
			try
			{
				_localServant.set_data(event_data);
				// Only a ServantObjectExt can be told of completion; a plain ServantObject skips
				// this step.
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (RuntimeException re) 
			{
				// The servant's exception is reported to the ORB and then rethrown unchanged to
				// the caller.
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
				// Matches every successful _servant_preinvoke, whether the servant returned or
				// threw.
				_servant_postinvoke(_so);
			}
		}

		}

	}

	/**
	 * Takes no arguments and reads one boolean from the reply; what true means is left to the
	 * servant.
	 */
	public boolean cancel_timer()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "cancel_timer", true);
					_is = _invoke(_os);
					boolean _result = _is.read_boolean();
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "cancel_timer", _opsClass );
			if( _so == null )
				continue;
			TimerEventHandlerOperations _localServant = (TimerEventHandlerOperations)_so.servant;
			boolean _result;
			try
			{
				_result = _localServant.cancel_timer();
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
	 * Reads the status attribute, which goes over the wire and through _servant_preinvoke under
	 * the getter name _get_status rather than status.
	 */
	public org.omg.CosTimerEvent.EventStatus status()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_get_status",true);
					_is = _invoke(_os);
					// EventStatusHelper decodes the reply body straight into the returned value.
					return org.omg.CosTimerEvent.EventStatusHelper.read(_is);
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
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_status", _opsClass);
				if( _so == null )
					continue;
				TimerEventHandlerOperations _localServant = (TimerEventHandlerOperations)_so.servant;
				org.omg.CosTimerEvent.EventStatus _result;
				try
				{
					_result = _localServant.status();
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
	 * Writes time_type first and then trigger_time; the servant side must read them in that same
	 * order.
	 */
	public void set_timer(org.omg.CosTimerEvent.TimeType time_type, org.omg.CosTime.UTO trigger_time)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "set_timer", true);
					org.omg.CosTimerEvent.TimeTypeHelper.write(_os,time_type);
					org.omg.CosTime.UTOHelper.write(_os,trigger_time);
					_is = _invoke(_os);
					return;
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "set_timer", _opsClass );
			if( _so == null )
				continue;
			TimerEventHandlerOperations _localServant = (TimerEventHandlerOperations)_so.servant;
			try
			{
				_localServant.set_timer(time_type,trigger_time);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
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
	 * uto_holder is an out parameter: the request carries no arguments, and the reply fills
	 * uto_holder.value.
	 */
	public boolean time_set(org.omg.CosTime.UTOHolder uto_holder)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "time_set", true);
					_is = _invoke(_os);
					// The return value comes before the out value in the reply, so the boolean
					// must be read before the UTO.
					boolean _result = _is.read_boolean();
					uto_holder.value = org.omg.CosTime.UTOHelper.read(_is);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "time_set", _opsClass );
			if( _so == null )
				continue;
			TimerEventHandlerOperations _localServant = (TimerEventHandlerOperations)_so.servant;
			boolean _result;
			try
			{
				// Locally, the caller's holder is handed straight to the servant, which sets its
				// value itself.
				_result = _localServant.time_set(uto_holder);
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
