/*
 * Client-side proxy for the timer event service that runs each operation either as a remote
 * request or as a direct call on a co-located servant. Each method loops until it returns or
 * throws. It retries on a RemarshalException or a null ServantObject, and it turns any application
 * exception into a RuntimeException with its id. The output stream, the reply and the servant are
 * released in finally blocks. Arguments are written in declaration order, and results are read
 * back with the matching helper.
 */
package org.omg.CosTimerEvent;


/**
 * Generated from IDL interface "TimerEventService".
 */

public class _TimerEventServiceStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosTimerEvent.TimerEventService
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * The only repository id of this interface; _ids returns this same array.
	 */
	private String[] ids = {"IDL:omg.org/CosTimerEvent/TimerEventService:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Expected type for _servant_preinvoke, so that the returned servant can be cast to
	 * TimerEventServiceOperations.
	 */
	public final static java.lang.Class _opsClass = org.omg.CosTimerEvent.TimerEventServiceOperations.class;
	/**
	 * Writes the consumer reference and then the Any, and reads a TimerEventHandler reference back
	 * from the reply.
	 */
	public org.omg.CosTimerEvent.TimerEventHandler register(org.omg.CosEventComm.PushConsumer event_interface, org.omg.CORBA.Any data)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// The true flag marks a two-way call, so the reply carrying the handler is
					// awaited.
					_os = _request( "register", true);
					org.omg.CosEventComm.PushConsumerHelper.write(_os,event_interface);
					_os.write_any(data);
					_is = _invoke(_os);
					org.omg.CosTimerEvent.TimerEventHandler _result = org.omg.CosTimerEvent.TimerEventHandlerHelper.read(_is);
					return _result;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// Retries from the start with a newly built request.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// register declares no user exceptions, so any id received is wrapped in a
					// RuntimeException.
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
				// Closed only if _request succeeded; _releaseReply then runs whether or not a
				// reply arrived.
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "register", _opsClass );
			// No usable local servant at the moment, so the loop runs again and re-checks
			// _is_local.
			if( _so == null )
				continue;
			TimerEventServiceOperations _localServant = (TimerEventServiceOperations)_so.servant;
			org.omg.CosTimerEvent.TimerEventHandler _result;
			try
			{
				_result = _localServant.register(event_interface,data);
				// Completion is reported only when the ORB returned the extended ServantObjectExt.
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (RuntimeException re) 
			{
				// The ORB is told about the failure before the same exception is rethrown.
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
				// Always releases the servant obtained at the top of this branch.
				_servant_postinvoke(_so);
			}
		}

		}

	}

	/**
	 * Sends the whole TimerEventT, UTC time first and then event data, and returns the UTO that
	 * comes back.
	 */
	public org.omg.CosTime.UTO event_time(org.omg.CosTimerEvent.TimerEventT timer_event)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "event_time", true);
					// TimerEventTHelper.write lays out the struct in the same field order as its
					// TypeCode.
					org.omg.CosTimerEvent.TimerEventTHelper.write(_os,timer_event);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "event_time", _opsClass );
			if( _so == null )
				continue;
			TimerEventServiceOperations _localServant = (TimerEventServiceOperations)_so.servant;
			org.omg.CosTime.UTO _result;
			try
			{
				// Locally, the struct object is passed to the servant as it is.
				_result = _localServant.event_time(timer_event);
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
	 * Passes the handler reference to the service; the call waits for an empty reply before
	 * returning.
	 */
	public void unregister(org.omg.CosTimerEvent.TimerEventHandler timer_event_handler)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "unregister", true);
					org.omg.CosTimerEvent.TimerEventHandlerHelper.write(_os,timer_event_handler);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "unregister", _opsClass );
			if( _so == null )
				continue;
			TimerEventServiceOperations _localServant = (TimerEventServiceOperations)_so.servant;
			try
			{
				// The local servant receives the same reference the caller passed in.
				_localServant.unregister(timer_event_handler);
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

}
