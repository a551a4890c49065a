/*
 * Client-side reference that carries each pull-supplier operation to its target, either across the
 * ORB or straight to a servant in the same process. Every method runs one loop. When _is_local is
 * false, it marshals the operation name and arguments, calls _invoke and reads the result. An
 * error reply becomes the declared exception, chosen by repository id, or else a RuntimeException.
 * When _is_local is true, it gets the servant from _servant_preinvoke and calls it directly. A
 * RemarshalException or a null ServantObject restarts the loop. The ids array and _opsClass are
 * the only state, and nothing in the class writes them after initialization.
 */
package org.omg.CosTypedEventChannelAdmin;


/**
 * Generated from IDL interface "TypedProxyPullSupplier".
 */

public class _TypedProxyPullSupplierStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosTypedEventChannelAdmin.TypedProxyPullSupplier
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Repository ids returned by _ids: this interface's own id first, then those of the interfaces
	 * it extends.
	 */
	private String[] ids = {"IDL:omg.org/CosTypedEventChannelAdmin/TypedProxyPullSupplier:1.0","IDL:omg.org/CosTypedEventComm/TypedPullSupplier:1.0","IDL:omg.org/CosEventComm/PullSupplier:1.0","IDL:omg.org/CosEventChannelAdmin/ProxyPullSupplier:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Handed to _servant_preinvoke so that a local servant is looked up for the operations
	 * interface; the cast to TypedProxyPullSupplierOperations on the local path rests on this.
	 */
	public final static java.lang.Class _opsClass = org.omg.CosTypedEventChannelAdmin.TypedProxyPullSupplierOperations.class;
	public void disconnect_pull_supplier()
	{
		// The loop repeats only through continue, after a RemarshalException or when no local
		// servant is handed out; every other path returns or throws.
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// true marks a two-way call, so _invoke waits for a reply even though nothing
					// is read from it.
					_os = _request( "disconnect_pull_supplier", true);
					_is = _invoke(_os);
					return;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// The ORB asked for the request to be sent again. The finally block closes
						// this attempt's streams before the loop builds a fresh request.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// The operation declares no user exception, so any error reply becomes a
					// RuntimeException naming its id, after the reply stream is closed.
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
				// _os stays null when _request itself threw, so there is nothing to close.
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
				// Runs on every exit from the attempt, including continue, so each reply stream is
				// given back before a retry.
				this._releaseReply(_is);
			}
		}
		else
		{
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "disconnect_pull_supplier", _opsClass );
			// With no ServantObject, the loop starts over and _is_local is asked again.
			if( _so == null )
				continue;
			TypedProxyPullSupplierOperations _localServant = (TypedProxyPullSupplierOperations)_so.servant;
			try
			{
				_localServant.disconnect_pull_supplier();
				// Only a ServantObjectExt is told how the call ended; a plain ServantObject just
				// gets the postinvoke.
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
				// Paired with the successful _servant_preinvoke above on every exit, normal or
				// thrown.
				_servant_postinvoke(_so);
			}
		}

		}

	}

	public org.omg.CORBA.Any pull() throws org.omg.CosEventComm.Disconnected
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "pull", true);
					_is = _invoke(_os);
					// The Any is read inside the try, before the finally releases the reply stream
					// it comes from.
					org.omg.CORBA.Any _result = _is.read_any();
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
						// Only the Disconnected id is unmarshalled into its checked type. The
						// throw expression is evaluated first, so DisconnectedHelper.read consumes
						// the exception stream before the inner finally closes it.
						if( _id.equals("IDL:omg.org/CosEventComm/Disconnected:1.0"))
						{
							throw org.omg.CosEventComm.DisconnectedHelper.read(_ax.getInputStream());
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "pull", _opsClass );
			if( _so == null )
				continue;
			TypedProxyPullSupplierOperations _localServant = (TypedProxyPullSupplierOperations)_so.servant;
			org.omg.CORBA.Any _result;
			try
			{
				_result = _localServant.pull();
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (org.omg.CosEventComm.Disconnected ex) 
			{
				// Disconnected from the servant is reported to a ServantObjectExt and rethrown as
				// is, the same type the remote path builds from the reply.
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
	 * The reply holds a plain object reference. read_Object without a stub class returns it
	 * untyped, so callers narrow it themselves.
	 */
	public org.omg.CORBA.Object get_typed_supplier()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "get_typed_supplier", true);
					_is = _invoke(_os);
					org.omg.CORBA.Object _result = _is.read_Object();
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "get_typed_supplier", _opsClass );
			if( _so == null )
				continue;
			TypedProxyPullSupplierOperations _localServant = (TypedProxyPullSupplierOperations)_so.servant;
			org.omg.CORBA.Object _result;
			try
			{
				_result = _localServant.get_typed_supplier();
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

	public void connect_pull_consumer(org.omg.CosEventComm.PullConsumer pull_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "connect_pull_consumer", true);
					// The consumer reference is marshalled between _request and _invoke; writing
					// it after _invoke would send the request without its argument.
					org.omg.CosEventComm.PullConsumerHelper.write(_os,pull_consumer);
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
						// AlreadyConnected is the one user exception mapped back to its checked
						// type; any other id becomes a RuntimeException.
						if( _id.equals("IDL:omg.org/CosEventChannelAdmin/AlreadyConnected:1.0"))
						{
							throw org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.read(_ax.getInputStream());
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "connect_pull_consumer", _opsClass );
			if( _so == null )
				continue;
			TypedProxyPullSupplierOperations _localServant = (TypedProxyPullSupplierOperations)_so.servant;
			try
			{
				// The local call passes the same consumer reference, with no marshalling.
				_localServant.connect_pull_consumer(pull_consumer);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (org.omg.CosEventChannelAdmin.AlreadyConnected ex) 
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
	 * has_event is an out parameter. On the remote path it is set only once the reply is read, so
	 * an exception leaves it as the caller passed it.
	 */
	public org.omg.CORBA.Any try_pull(org.omg.CORBA.BooleanHolder has_event) throws org.omg.CosEventComm.Disconnected
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "try_pull", true);
					_is = _invoke(_os);
					// Reads follow the reply layout: the Any return value first, then the boolean
					// out parameter. For a reply carrying an event and true, _result gets the
					// event and has_event.value becomes true.
					org.omg.CORBA.Any _result = _is.read_any();
					has_event.value = _is.read_boolean();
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
						if( _id.equals("IDL:omg.org/CosEventComm/Disconnected:1.0"))
						{
							throw org.omg.CosEventComm.DisconnectedHelper.read(_ax.getInputStream());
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "try_pull", _opsClass );
			if( _so == null )
				continue;
			TypedProxyPullSupplierOperations _localServant = (TypedProxyPullSupplierOperations)_so.servant;
			org.omg.CORBA.Any _result;
			try
			{
				// The local servant gets the caller's holder and sets has_event itself.
				_result = _localServant.try_pull(has_event);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (org.omg.CosEventComm.Disconnected ex) 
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

}
