/*
 * Client-side proxy for an EventChannelFactory reference. Every operation loops until it
 * completes, choosing on each pass between marshalling a request through the ORB delegate and
 * calling a colocated servant directly. Remote calls write the name argument, where there is one,
 * as a string and read any EventChannel result through EventChannelHelper. create_by_name and
 * destroy turn their declared user exceptions, AlreadyExists and ChannelsExist, from
 * ApplicationException replies back into typed exceptions. Every other reply-side user exception
 * becomes a RuntimeException.
 */
package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "EventChannelFactory".
 */

public class _EventChannelFactoryStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosEventChannelAdmin.EventChannelFactory
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	private String[] ids = {"IDL:omg.org/CosEventChannelAdmin/EventChannelFactory:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Expected servant type handed to _servant_preinvoke on the colocated path.
	 */
	public final static java.lang.Class _opsClass = org.omg.CosEventChannelAdmin.EventChannelFactoryOperations.class;
	public org.omg.CosEventChannelAdmin.EventChannel lookup_by_name(java.lang.String name)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// The request is opened with a reply expected, and the name is written as its
					// only argument. _invoke then sends it and returns the reply stream.
					_os = _request( "lookup_by_name", true);
					java.lang.String tmpResult0 = name;
_os.write_string( tmpResult0 );
					_is = _invoke(_os);
					org.omg.CosEventChannelAdmin.EventChannel _result = org.omg.CosEventChannelAdmin.EventChannelHelper.read(_is);
					return _result;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// Retries the whole call; the name is written again into the fresh request
						// on the next pass.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// lookup_by_name declares no user exceptions. Any ApplicationException id
					// therefore becomes a RuntimeException naming it, after the reply stream is
					// closed.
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
				// Each attempt, whether it returns, retries or throws, closes its request stream
				// and releases its reply stream. The reply stream stays null if _invoke did not
				// return.
				this._releaseReply(_is);
			}
		}
		else
		{
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "lookup_by_name", _opsClass );
			// A null result from _servant_preinvoke means the colocated servant is not available
			// for this call, so the loop starts over.
			if( _so == null )
				continue;
			EventChannelFactoryOperations _localServant = (EventChannelFactoryOperations)_so.servant;
			org.omg.CosEventChannelAdmin.EventChannel _result;
			try
			{
				// The same name object is passed straight to the servant, and nothing is
				// marshalled on this path.
				_result = _localServant.lookup_by_name(name);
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
	 * Works like lookup_by_name, except that the servant may refuse with AlreadyExists. Both paths
	 * deliver that to the caller as the declared exception.
	 */
	public org.omg.CosEventChannelAdmin.EventChannel create_by_name(java.lang.String name) throws org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "create_by_name", true);
					java.lang.String tmpResult1 = name;
_os.write_string( tmpResult1 );
					_is = _invoke(_os);
					org.omg.CosEventChannelAdmin.EventChannel _result = org.omg.CosEventChannelAdmin.EventChannelHelper.read(_is);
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
						// Example: a reply whose exception id is the AlreadyExists id is
						// unmarshalled by AlreadyExistsHelper and thrown as the typed exception.
						// Any other id, such as the ChannelsExist id, becomes a RuntimeException.
						if( _id.equals("IDL:omg.org/CosEventChannelAdmin/EventChannelFactory/AlreadyExists:1.0"))
						{
							throw org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExistsHelper.read(_ax.getInputStream());
						}
						else 
						{
							throw new RuntimeException("Unexpected exception " + _id );
						}
					}
					finally
					{
						// Runs after either throw above, so the exception stream is closed in both
						// cases. An IOException here replaces the pending exception with a
						// RuntimeException.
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "create_by_name", _opsClass );
			if( _so == null )
				continue;
			EventChannelFactoryOperations _localServant = (EventChannelFactoryOperations)_so.servant;
			org.omg.CosEventChannelAdmin.EventChannel _result;
			try
			{
				_result = _localServant.create_by_name(name);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists ex) 
			{
				// The declared exception is reported to ServantObjectExt and rethrown unchanged,
				// so colocated callers see the same AlreadyExists that remote callers do.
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
	 * Takes no arguments and returns no result, so a normal reply returns at once after _invoke.
	 * ChannelsExist is the only user exception turned back into its typed form.
	 */
	public void destroy() throws org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExist
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "destroy", true);
					_is = _invoke(_os);
					// The reply stream is never read, but the finally still releases it.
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
						// Same id check as in create_by_name, here matched against the
						// ChannelsExist repository id.
						if( _id.equals("IDL:omg.org/CosEventChannelAdmin/EventChannelFactory/ChannelsExist:1.0"))
						{
							throw org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExistHelper.read(_ax.getInputStream());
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "destroy", _opsClass );
			if( _so == null )
				continue;
			EventChannelFactoryOperations _localServant = (EventChannelFactoryOperations)_so.servant;
			try
			{
				_localServant.destroy();
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExist ex) 
			{
				// A ChannelsExist thrown by a colocated servant is reported to ServantObjectExt
				// before being rethrown.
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
	 * No-argument variant of the remote-or-local loop. It returns the EventChannel read from the
	 * reply or the one given by the servant, and declares no user exceptions.
	 */
	public org.omg.CosEventChannelAdmin.EventChannel create()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "create", true);
					_is = _invoke(_os);
					org.omg.CosEventChannelAdmin.EventChannel _result = org.omg.CosEventChannelAdmin.EventChannelHelper.read(_is);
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
					// Reached for any ApplicationException, since create declares none; the id is
					// the only information kept.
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "create", _opsClass );
			if( _so == null )
				continue;
			EventChannelFactoryOperations _localServant = (EventChannelFactoryOperations)_so.servant;
			org.omg.CosEventChannelAdmin.EventChannel _result;
			try
			{
				_result = _localServant.create();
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
				// Runs after normalCompletion or exceptionalCompletion, so the servant is released
				// on every exit from the colocated call.
				_servant_postinvoke(_so);
			}
		}

		}

	}

}
