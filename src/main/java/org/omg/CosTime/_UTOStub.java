/*
 * Client-side proxy for a UTO object. Each public call goes to the client wrapper created when the
 * delegate was first set, if there is one, and otherwise to its _vis_ twin. A _vis_ method loops
 * until it returns or throws. Remotely it marshals a request, invokes it and reads the reply,
 * retrying on RemarshalException. Collocated, it calls the servant's _vis_ method between
 * _servant_preinvoke and _servant_postinvoke, retrying when no servant is offered. time,
 * inaccuracy, tdf and utc_time go out as _get_ attribute reads, and the other four as operations.
 * No UTO call declares a user exception.
 */
package org.omg.CosTime;


/**
 * Generated from IDL interface "UTO".
 */

public class _UTOStub
	extends com.mivotro.vbroker.CORBA.portable.ObjectImpl
	implements org.omg.CosTime.UTO, org.omg.CosTime.UTOObjectWrapperOperations
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Repository id reported by _ids; the stub claims only this one type.
	 */
	private String[] ids = {"IDL:omg.org/CosTime/UTO:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Client wrapper for this stub, or null; when it is null, public calls run their _vis_ method
	 * directly.
	 */
	public UTOOperations _wrapper = null;
	/**
	 * Becomes true once the helper has been asked for a wrapper, or from the start with the
	 * boolean constructor, which blocks any later creation.
	 */
	boolean _inited = false;

	/**
	 * On this path the wrapper is created when the ORB first sets the delegate.
	 */
	public _UTOStub()
	{
	}

	/**
	 * Marks the stub as set up, so _set_delegate builds no client wrapper for it.
	 */
	public _UTOStub(boolean inited)
	{
		_inited = true;
	}

	/**
	 * The delegate is set first and the wrapper second, so the helper receives a stub that already
	 * has its delegate.
	 */
	public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
	{
		super._set_delegate(delegate);
		_wrap();
	}

	private void _wrap()
	{
		// Runs the helper only on the first pass, so replacing the delegate later keeps the
		// existing wrapper.
		if (!_inited)
		{
			_wrapper = UTOHelper.createClientObjectWrapper(this);
			_inited = true;
		}
	}

	/**
	 * Expected operations type passed to _servant_preinvoke for every collocated UTO call.
	 */
	public final static java.lang.Class _opsClass = org.omg.CosTime.UTOOperations.class;
	/**
	 * Goes to the wrapper if present, otherwise to _vis_absolute_time.
	 */
	public org.omg.CosTime.UTO absolute_time()
	{
		if (_wrapper != null)
		{
			return _wrapper.absolute_time();
		}
		return _vis_absolute_time();
	}

	/**
	 * Takes no arguments: it builds the request, invokes it and reads a UTO reference from the
	 * reply through UTOHelper. The loop repeats only on RemarshalException or a null servant
	 * object.
	 */
	public org.omg.CosTime.UTO _vis_absolute_time()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "absolute_time", true);
					_is = _invoke(_os);
					org.omg.CosTime.UTO _result = org.omg.CosTime.UTOHelper.read(_is);
					return _result;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// The request is rebuilt from scratch on the next pass, after the finally
						// block has closed and released this attempt's streams.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// absolute_time declares no user exceptions, so the reply stream is closed and
					// the repository id is reported in a RuntimeException; if the close fails, the
					// IOException is reported instead.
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
				// _os is null only when _request failed, so only an opened request stream is
				// closed.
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
				// Releases the reply even when it is null or when the attempt ends in a retry.
				this._releaseReply(_is);
			}
		}
		else
		{
			// Looks up the servant under the same operation name that the remote path sends.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "absolute_time", _opsClass );
			if( _so == null )
				continue;
			// The servant must implement UTOObjectWrapperOperations or the cast throws
			// ClassCastException; the call goes to its _vis_ method.
			UTOObjectWrapperOperations _localServant = (UTOObjectWrapperOperations)_so.servant;
			org.omg.CosTime.UTO _result;
			try
			{
				_result = _localServant._vis_absolute_time();
				// Completion notices go only to ServantObjectExt objects; a plain ServantObject
				// gets only the postinvoke.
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
				// Always paired with a successful _servant_preinvoke, however the call ended.
				_servant_postinvoke(_so);
			}
		}

		}

	}

	/**
	 * Goes to the wrapper if present, otherwise to _vis_utc_time.
	 */
	public org.omg.TimeBase.UtcT utc_time()
	{
		if (_wrapper != null)
		{
			return _wrapper.utc_time();
		}
		return _vis_utc_time();
	}

	/**
	 * Reads the utc_time attribute: the request name carries the _get_ prefix and has no
	 * arguments, and the reply is a UtcT read through UtcTHelper.
	 */
	public org.omg.TimeBase.UtcT _vis_utc_time()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// An attribute read is sent as _get_ followed by the attribute name.
					_os = _request("_get_utc_time",true);
					_is = _invoke(_os);
					return org.omg.TimeBase.UtcTHelper.read(_is);
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// Attribute reads declare no exceptions, so the id is only reported, inside a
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
				// The collocated lookup uses the same _get_utc_time name as the remote request.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_utc_time", _opsClass);
				if( _so == null )
					continue;
				UTOObjectWrapperOperations _localServant = (UTOObjectWrapperOperations)_so.servant;
				org.omg.TimeBase.UtcT _result;
				try
				{
					_result = _localServant._vis_utc_time();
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
	 * Goes to the wrapper if present, otherwise to _vis_tdf.
	 */
	public short tdf()
	{
		if (_wrapper != null)
		{
			return _wrapper.tdf();
		}
		return _vis_tdf();
	}

	/**
	 * Reads the tdf attribute as _get_tdf; the reply body is a single signed 16-bit value.
	 */
	public short _vis_tdf()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_get_tdf",true);
					_is = _invoke(_os);
					// A primitive needs no helper, so the value is read straight off the reply
					// stream.
					return _is.read_short();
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
				// The collocated lookup uses the same _get_tdf name.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_tdf", _opsClass);
				if( _so == null )
					continue;
				UTOObjectWrapperOperations _localServant = (UTOObjectWrapperOperations)_so.servant;
				short _result;
				try
				{
					_result = _localServant._vis_tdf();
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
	 * Goes to the wrapper if present, otherwise to _vis_inaccuracy.
	 */
	public long inaccuracy()
	{
		if (_wrapper != null)
		{
			return _wrapper.inaccuracy();
		}
		return _vis_inaccuracy();
	}

	/**
	 * Reads the inaccuracy attribute as _get_inaccuracy; the reply holds one unsigned 64-bit
	 * value.
	 */
	public long _vis_inaccuracy()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_get_inaccuracy",true);
					_is = _invoke(_os);
					// The unsigned value lands in a Java long bit for bit, so anything above
					// 9223372036854775807 reads as negative; compare such values unsigned, for
					// example with Long.compareUnsigned.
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
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_inaccuracy", _opsClass);
				if( _so == null )
					continue;
				UTOObjectWrapperOperations _localServant = (UTOObjectWrapperOperations)_so.servant;
				long _result;
				try
				{
					_result = _localServant._vis_inaccuracy();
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
	 * Passes other_time unchanged to the wrapper or to _vis_time_to_interval.
	 */
	public org.omg.CosTime.TIO time_to_interval(org.omg.CosTime.UTO other_time)
	{
		if (_wrapper != null)
		{
			return _wrapper.time_to_interval(other_time);
		}
		return _vis_time_to_interval(other_time);
	}

	/**
	 * Sends other_time as an object reference written by UTOHelper, and reads the resulting
	 * interval through TIOHelper.
	 */
	public org.omg.CosTime.TIO _vis_time_to_interval(org.omg.CosTime.UTO other_time)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "time_to_interval", true);
					// The argument must be written between _request and _invoke; after a retry it
					// is written again into the new request.
					org.omg.CosTime.UTOHelper.write(_os,other_time);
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
			// On the collocated path other_time is not marshalled: the servant receives the
			// caller's own Java reference.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "time_to_interval", _opsClass );
			if( _so == null )
				continue;
			UTOObjectWrapperOperations _localServant = (UTOObjectWrapperOperations)_so.servant;
			org.omg.CosTime.TIO _result;
			try
			{
				_result = _localServant._vis_time_to_interval(other_time);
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
	 * Both arguments go unchanged to the wrapper or to _vis_compare_time.
	 */
	public org.omg.CosTime.TimeComparison compare_time(org.omg.CosTime.ComparisonType comparison_type, org.omg.CosTime.UTO other_time)
	{
		if (_wrapper != null)
		{
			return _wrapper.compare_time(comparison_type,other_time);
		}
		return _vis_compare_time(comparison_type,other_time);
	}

	/**
	 * Writes comparison_type and then other_time, and reads a TimeComparison from the reply; the
	 * order of the two writes must match the order in which the receiver reads them.
	 */
	public org.omg.CosTime.TimeComparison _vis_compare_time(org.omg.CosTime.ComparisonType comparison_type, org.omg.CosTime.UTO other_time)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "compare_time", true);
					org.omg.CosTime.ComparisonTypeHelper.write(_os,comparison_type);
					org.omg.CosTime.UTOHelper.write(_os,other_time);
					_is = _invoke(_os);
					org.omg.CosTime.TimeComparison _result = org.omg.CosTime.TimeComparisonHelper.read(_is);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "compare_time", _opsClass );
			if( _so == null )
				continue;
			UTOObjectWrapperOperations _localServant = (UTOObjectWrapperOperations)_so.servant;
			org.omg.CosTime.TimeComparison _result;
			try
			{
				// On the collocated path both arguments reach the servant as the caller's own
				// objects.
				_result = _localServant._vis_compare_time(comparison_type,other_time);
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
	 * Goes to the wrapper if present, otherwise to _vis_interval.
	 */
	public org.omg.CosTime.TIO interval()
	{
		if (_wrapper != null)
		{
			return _wrapper.interval();
		}
		return _vis_interval();
	}

	/**
	 * Takes no arguments; the reply holds an interval read through TIOHelper.
	 */
	public org.omg.CosTime.TIO _vis_interval()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "interval", true);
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
			// A null servant object here means the loop goes round and checks _is_local again.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "interval", _opsClass );
			if( _so == null )
				continue;
			UTOObjectWrapperOperations _localServant = (UTOObjectWrapperOperations)_so.servant;
			org.omg.CosTime.TIO _result;
			try
			{
				_result = _localServant._vis_interval();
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
	 * Goes to the wrapper if present, otherwise to _vis_time.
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
	 * Reads the time attribute as _get_time; like inaccuracy, it is an unsigned 64-bit value held
	 * in a Java long.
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
					// A time of 2^63 or more comes back negative: 9223372036854775808 reads as
					// -9223372036854775808.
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
				// The collocated lookup uses _get_time, matching the remote request name.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_time", _opsClass);
				if( _so == null )
					continue;
				UTOObjectWrapperOperations _localServant = (UTOObjectWrapperOperations)_so.servant;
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
					// Closes every collocated attempt that got a servant, after either normal or
					// exceptional completion.
					_servant_postinvoke(_so);
				}
			}

		}

	}

}
