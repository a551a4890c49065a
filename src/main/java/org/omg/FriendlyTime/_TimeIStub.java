/*
 * Gives a client access to a TimeI object whose date and time fields can be read and set, whether
 * the object lives in another process or in this one. Each public operation first hands the call
 * to _wrapper when one was built, and otherwise runs the matching _vis_ method. Each _vis_ method
 * loops until it finishes: for a remote object it marshals the call, invokes it and reads any
 * reply, retrying on a remarshal request; for a local object it calls the servant directly between
 * _servant_preinvoke and _servant_postinvoke. _set_delegate must run before the first call,
 * because it is where _wrapper is created.
 */
package org.omg.FriendlyTime;


/**
 * Generated from IDL interface "TimeI".
 */

public class _TimeIStub
	extends com.mivotro.vbroker.CORBA.portable.ObjectImpl
	implements org.omg.FriendlyTime.TimeI, org.omg.FriendlyTime.TimeIObjectWrapperOperations
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Holds a single repository ID, the one for TimeI; the ORB and narrowing code compare against
	 * these IDs to decide whether a reference supports this interface.
	 */
	private String[] ids = {"IDL:omg.org/FriendlyTime/TimeI:1.0"};
	/**
	 * Returns the field itself rather than a copy, so every caller sees the same one-element
	 * array.
	 */
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Client-side wrapper chain built by TimeIHelper; while it is null, every public operation
	 * skips it and goes straight to its _vis_ form.
	 */
	public TimeIOperations _wrapper = null;
	/**
	 * Becomes true after the first _wrap or through the boolean constructor, and from then on
	 * blocks any later wrapper creation, even if the delegate is replaced.
	 */
	boolean _inited = false;

	/**
	 * Leaves _inited false, so the first _set_delegate call will build a client wrapper.
	 */
	public _TimeIStub()
	{
	}

	/**
	 * Marks the stub as set up, so _set_delegate builds no client wrapper for it.
	 */
	public _TimeIStub(boolean inited)
	{
		// Because _inited is now true, _wrap returns without creating anything, _wrapper stays
		// null, and every public operation calls its _vis_ method directly.
		_inited = true;
	}

	/**
	 * Called by the ORB when the stub is bound to an object reference; the base class must hold
	 * the delegate first, because the wrapper built right after receives this stub.
	 */
	public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
	{
		super._set_delegate(delegate);
		// Comes after super._set_delegate, so TimeIHelper.createClientObjectWrapper is given a
		// stub that can already reach its target object.
		_wrap();
	}

	/**
	 * Builds the wrapper at most once per stub; repeated _set_delegate calls keep the first
	 * wrapper.
	 */
	private void _wrap()
	{
		// Sets the flag only after assigning _wrapper, so a wrapper is only ever built when no
		// earlier call has run.
		if (!_inited)
		{
			_wrapper = TimeIHelper.createClientObjectWrapper(this);
			_inited = true;
		}
	}

	/**
	 * Passed to _servant_preinvoke as the type the local servant must implement; the local
	 * branches then cast the servant to TimeIObjectWrapperOperations.
	 */
	public final static java.lang.Class _opsClass = org.omg.FriendlyTime.TimeIOperations.class;
	/**
	 * Writes the hour attribute; when _wrapper exists it receives the call instead, and that
	 * wrapper decides whether and how the value reaches _vis_hour.
	 */
	public void hour(short a)
	{
		if (_wrapper != null)
		{
			_wrapper.hour(a);
			return;
		}
		// Reached only when there is no wrapper, for example after the boolean constructor.
		_vis_hour(a);
	}

	/**
	 * Sends the IDL attribute write _set_hour; it runs until the call returns or throws, choosing
	 * the remote or the local path again on every pass.
	 */
	public void _vis_hour(short a)
	{
		// The loop exists only for retries: each successful path returns, each failure throws, and
		// only a remarshal request or a missing local servant leads to another pass.
		while(true)
		{
			// Asked anew on every pass, so a reference that turns local or remote between retries
			// takes the right path.
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// The true flag asks for a reply, so _invoke below waits until the target has
					// finished the write.
					_os = _request("_set_hour",true);
					// Marshals the value as an IDL unsigned short; a Java short holds the same 16
					// bits, so hour 40000 arrives here as -25536 and is sent as 40000. No range
					// check is made, so hour 25 goes out unchanged.
					_os.write_ushort(a);
					// The reply carries no value, so the stream it returns is used only by
					// _releaseReply.
					_is = _invoke(_os);
					return;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// The finally block has already closed this attempt's streams, so the next
						// pass builds a fresh request, possibly against a forwarded target.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// This attribute declares no user exceptions, so any application exception is
					// reported only by its repository ID.
					String _id = _ax.getId();
						try
						{
								_ax.getInputStream().close();
						}
						catch (java.io.IOException e)
						{
							throw new RuntimeException("Unexpected exception " + e.toString() );
						}
							// Thrown after the reply stream is closed, which means the ID is the
							// only information a caller receives.
							throw new RuntimeException("Unexpected exception " + _id );
				}
				finally
				{
					// Runs after a return, a throw, or a continue alike, so every attempt releases
					// its own streams before the method exits or loops.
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
					// Also runs when _invoke failed and _is is still null.
					this._releaseReply(_is);
				}
			}

			else
			{
				// Returns the servant in this process for _set_hour, or null, in which case the
				// loop starts over and checks _is_local again.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_set_hour", _opsClass);
				// A null result takes the loop back to the remote check, which is how a call falls
				// back to the network path.
				if( _so == null )
					continue;
				// Calls the servant's _vis_hour directly, so no arguments or results are
				// marshalled on this path.
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				try
				{
					_localServant._vis_hour(a);
					// Only servant objects of the extended type receive completion notices; plain
					// ServantObject instances skip them.
					if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
						((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
					return;
				}
				catch (RuntimeException re) 
				{
					// Reports the failure before rethrowing it unchanged, so the caller sees the
					// servant's own exception type.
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
					// Matches the successful _servant_preinvoke above and runs on every exit from
					// this branch, including rethrown errors.
					_servant_postinvoke(_so);
				}
			}

		}

	}

	/**
	 * Reads the year attribute through _wrapper when one exists; otherwise _vis_year fetches it.
	 */
	public short year()
	{
		if (_wrapper != null)
		{
			return _wrapper.year();
		}
		return _vis_year();
	}

	/**
	 * Sends _get_year with no arguments and returns the value from the reply, or from the local
	 * servant, following the same retry loop as the setters.
	 */
	public short _vis_year()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// An attribute read has no arguments, so the request goes out as soon as it is
					// opened.
					_os = _request("_get_year",true);
					_is = _invoke(_os);
					// Reads an IDL unsigned short into a signed Java short: a stored year of 40000
					// comes back as -25536, while values up to 32767 are returned as they are.
					return _is.read_ushort();
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// A remarshal request discards this attempt; no value is returned until a
						// later pass reads a reply.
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
						// Any application exception, whatever its ID, becomes a RuntimeException,
						// because none is declared for this read.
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
					// Runs after the return value has already been read from _is, so releasing the
					// reply cannot affect the result.
					this._releaseReply(_is);
				}
			}

			else
			{
				// Looks up a local servant for _get_year; null sends the loop back to decide the
				// path again.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_year", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				// Held in a local variable so the completion notice can be sent after the call but
				// before the return.
				short _result;
				try
				{
					_result = _localServant._vis_year();
					if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
						((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
						// Reached only if the servant returned normally and the completion notice
						// did not throw.
						return _result;
				}
				catch (RuntimeException re) 
				{
					if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(re);
					// Any runtime exception from the local servant reaches the caller unchanged,
					// unlike on the remote path, where only application exceptions are converted.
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
	 * Reads the second attribute; _wrapper, when present, decides how the value is obtained.
	 */
	public short second()
	{
		if (_wrapper != null)
		{
			return _wrapper.second();
		}
		return _vis_second();
	}

	/**
	 * Fetches the second attribute with _get_second, remotely or from a local servant, retrying as
	 * the other _vis_ methods do.
	 */
	public short _vis_second()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_get_second",true);
					_is = _invoke(_os);
					// Returned as a signed short, so a stored second above 32767 would read as
					// negative; no range check is applied to the value.
					return _is.read_ushort();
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
				// Uses the operation name _get_second for the local lookup too, so the ORB can
				// treat local and remote calls the same way.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_second", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				short _result;
				try
				{
					_result = _localServant._vis_second();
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
	 * Reads the time attribute, a 64-bit value, through _wrapper or _vis_time.
	 */
	public long time()
	{
		if (_wrapper != null)
		{
			return _wrapper.time();
		}
		return _vis_time();
	}

	/**
	 * Fetches the time attribute; its structure matches the 16-bit reads, but it returns a long.
	 */
	public long _vis_time()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_get_time",true);
					_is = _invoke(_os);
					// Reads an IDL unsigned long long into a signed Java long: 9223372036854775808
					// comes back as -9223372036854775808, and smaller values unchanged.
					return _is.read_ulonglong();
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
				// A null from preinvoke sends the call back to the locality test instead of
				// failing.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_time", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				long _result;
				try
				{
					_result = _localServant._vis_time();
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
	 * Writes the minute attribute, passing it to _wrapper when one exists.
	 */
	public void minute(short a)
	{
		if (_wrapper != null)
		{
			_wrapper.minute(a);
			return;
		}
		_vis_minute(a);
	}

	/**
	 * Sends _set_minute with one unsigned-short argument and returns once the reply, or the local
	 * servant call, completes.
	 */
	public void _vis_minute(short a)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_set_minute",true);
					// Sent as an unsigned short with no range check, so minute 75 or a negative
					// Java short such as -1 (read as 65535) is sent as it is.
					_os.write_ushort(a);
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
				// Local lookup for the write; on success the servant's _vis_minute receives the
				// value without marshalling.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_set_minute", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				try
				{
					_localServant._vis_minute(a);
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
	 * Reads the month attribute through _wrapper or _vis_month.
	 */
	public short month()
	{
		if (_wrapper != null)
		{
			return _wrapper.month();
		}
		return _vis_month();
	}

	/**
	 * Fetches the month with _get_month, using the shared pattern of retry on remarshal and local
	 * shortcut.
	 */
	public short _vis_month()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_get_month",true);
					_is = _invoke(_os);
					// The value is returned exactly as sent; whether months are numbered from 0 or
					// 1 is left to the servant.
					return _is.read_ushort();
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
				// A null servant object means the local path is not available right now, so the
				// loop tries again.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_month", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				short _result;
				try
				{
					_result = _localServant._vis_month();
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
	 * Overloads time with a long argument to write the time attribute, going through _wrapper when
	 * one exists.
	 */
	public void time(long a)
	{
		if (_wrapper != null)
		{
			_wrapper.time(a);
			return;
		}
		_vis_time(a);
	}

	/**
	 * Sends _set_time with one unsigned 64-bit argument; the loop, cleanup and local branch match
	 * the 16-bit setters.
	 */
	public void _vis_time(long a)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_set_time",true);
					// Writes all 64 bits, so a negative Java long such as -1 arrives as
					// 18446744073709551615.
					_os.write_ulonglong(a);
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
				// The local servant receives the long through its own _vis_time(long), unchanged.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_set_time", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				try
				{
					_localServant._vis_time(a);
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
	 * Writes the second attribute, passing it to _wrapper when one exists.
	 */
	public void second(short a)
	{
		if (_wrapper != null)
		{
			_wrapper.second(a);
			return;
		}
		_vis_second(a);
	}

	/**
	 * Sends _set_second with one unsigned-short argument, retrying on a remarshal request.
	 */
	public void _vis_second(short a)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_set_second",true);
					// Only the low 16 bits exist in a Java short, so the widest value that can be
					// sent is 65535, written as -1.
					_os.write_ushort(a);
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
				// On the local path no stream is opened, so the finally block here only calls
				// _servant_postinvoke.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_set_second", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				try
				{
					_localServant._vis_second(a);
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
	 * Reads the microsecond attribute through _wrapper or _vis_microsecond.
	 */
	public short microsecond()
	{
		if (_wrapper != null)
		{
			return _wrapper.microsecond();
		}
		return _vis_microsecond();
	}

	/**
	 * Fetches the microsecond attribute with _get_microsecond; the reply holds one unsigned short.
	 */
	public short _vis_microsecond()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_get_microsecond",true);
					_is = _invoke(_os);
					// An unsigned short can hold at most 65535, so a stored microsecond count is
					// returned only as those 16 bits, and values above 32767 read as negative.
					return _is.read_ushort();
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
				// The local servant's result is returned as is, with no signed-to-unsigned
				// conversion on either path.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_microsecond", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				short _result;
				try
				{
					_result = _localServant._vis_microsecond();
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
	 * Reads the day attribute through _wrapper or _vis_day.
	 */
	public short day()
	{
		if (_wrapper != null)
		{
			return _wrapper.day();
		}
		return _vis_day();
	}

	/**
	 * Fetches the day attribute with _get_day and returns its value, using the same remote and
	 * local paths.
	 */
	public short _vis_day()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_get_day",true);
					_is = _invoke(_os);
					// The day is returned exactly as the target reports it, with no range check.
					return _is.read_ushort();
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
				// Same local handshake as the other operations: preinvoke, direct call, completion
				// notice, then postinvoke.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_day", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				short _result;
				try
				{
					_result = _localServant._vis_day();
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
	 * Writes the month attribute, sending it to _wrapper when one exists.
	 */
	public void month(short a)
	{
		if (_wrapper != null)
		{
			_wrapper.month(a);
			return;
		}
		_vis_month(a);
	}

	/**
	 * Sends _set_month with one unsigned-short argument and waits for the reply.
	 */
	public void _vis_month(short a)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_set_month",true);
					// Month 13 or 0 is sent unchanged; any limits are left to the target.
					_os.write_ushort(a);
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
				// A null result from preinvoke sends the write back through the loop, so it can be
				// sent remotely instead.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_set_month", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				try
				{
					_localServant._vis_month(a);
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
	 * Reads the hour attribute; this getter and the hour(short) setter form the two halves of the
	 * IDL attribute.
	 */
	public short hour()
	{
		if (_wrapper != null)
		{
			return _wrapper.hour();
		}
		return _vis_hour();
	}

	/**
	 * Fetches the hour attribute with _get_hour and returns the value from the reply.
	 */
	public short _vis_hour()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_get_hour",true);
					_is = _invoke(_os);
					// An hour written as 23 reads back as 23; the signed short changes the number
					// only above 32767.
					return _is.read_ushort();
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
				// Local lookup for the read; the servant's _vis_hour result is returned after the
				// completion notice.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_hour", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				short _result;
				try
				{
					_result = _localServant._vis_hour();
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
	 * Writes the microsecond attribute, passing it to _wrapper when one exists.
	 */
	public void microsecond(short a)
	{
		if (_wrapper != null)
		{
			_wrapper.microsecond(a);
			return;
		}
		_vis_microsecond(a);
	}

	/**
	 * Sends _set_microsecond with one unsigned-short argument through the shared retry loop.
	 */
	public void _vis_microsecond(short a)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_set_microsecond",true);
					// Sends all 16 bits of the short, so 999 arrives as 999 and the Java value -1
					// arrives as 65535.
					_os.write_ushort(a);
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
				// The local servant receives the raw Java short, so on this path a value such as
				// -1 stays -1.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_set_microsecond", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				try
				{
					_localServant._vis_microsecond(a);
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
	 * Writes the day attribute, passing it to _wrapper when one exists.
	 */
	public void day(short a)
	{
		if (_wrapper != null)
		{
			_wrapper.day(a);
			return;
		}
		_vis_day(a);
	}

	/**
	 * Sends _set_day with one unsigned-short argument and returns once the write is confirmed.
	 */
	public void _vis_day(short a)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_set_day",true);
					// Day 0 or 32 is sent without any check.
					_os.write_ushort(a);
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
				// On success, the servant's _vis_day runs in the caller's thread.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_set_day", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				try
				{
					_localServant._vis_day(a);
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
	 * Writes the year attribute, passing it to _wrapper when one exists.
	 */
	public void year(short a)
	{
		if (_wrapper != null)
		{
			_wrapper.year(a);
			return;
		}
		_vis_year(a);
	}

	/**
	 * Sends _set_year with one unsigned-short argument, the last of the attribute setters.
	 */
	public void _vis_year(short a)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_set_year",true);
					// A year above 32767 must be passed as its wrapped negative Java short: 40000
					// is written as -25536.
					_os.write_ushort(a);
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
				// Local lookup for _set_year; a null result sends the loop back to the remote
				// check.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_set_year", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				try
				{
					_localServant._vis_year(a);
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
	 * Calls the reset operation, which takes no arguments and returns nothing, through _wrapper
	 * when one exists.
	 */
	public void reset()
	{
		if (_wrapper != null)
		{
			_wrapper.reset();
			return;
		}
		_vis_reset();
	}

	/**
	 * Performs reset with the same retry loop, exception conversion and local shortcut as the
	 * attribute methods.
	 */
	public void _vis_reset()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// Unlike the attribute calls, this one uses the plain operation name with no
					// _get_ or _set_ prefix.
					_os = _request( "reset", true);
					// Nothing is written to the request because reset takes no arguments.
					_is = _invoke(_os);
					// No reply value is read; a normal return from _invoke means the target has
					// completed reset.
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
			// Looks up the local servant under the same name, reset, that the remote request uses.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "reset", _opsClass );
			if( _so == null )
				continue;
			TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
			try
			{
				_localServant._vis_reset();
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
	 * Reads the minute attribute through _wrapper or _vis_minute.
	 */
	public short minute()
	{
		if (_wrapper != null)
		{
			return _wrapper.minute();
		}
		return _vis_minute();
	}

	/**
	 * Fetches the minute attribute with _get_minute; it follows the same pattern as the other
	 * getters.
	 */
	public short _vis_minute()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_get_minute",true);
					_is = _invoke(_os);
					// A stored minute of 59 reads back as 59; only values above 32767 would appear
					// negative.
					return _is.read_ushort();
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
				// Local lookup for the read; a null result sends the loop back to the remote
				// check.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_minute", _opsClass);
				if( _so == null )
					continue;
				TimeIObjectWrapperOperations _localServant = (TimeIObjectWrapperOperations)_so.servant;
				short _result;
				try
				{
					_result = _localServant._vis_minute();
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
					// Always matches the successful preinvoke above, even when the servant threw
					// an Error.
					_servant_postinvoke(_so);
				}
			}

		}

	}

}
