/*
 * Client-side proxy for the typed event channel factory, offering three operations. Each one
 * either marshals its arguments into a request, sends it through the ORB and unmarshals the reply,
 * or, when the servant lives in the same process, calls TypedEventChannelFactoryOperations
 * directly. Every method loops until it returns or throws. A RemarshalException or a null servant
 * handle restarts the loop from the local/remote choice. Declared user exceptions come back as
 * ApplicationException and are rebuilt by matching their repository ID; any other ID becomes a
 * RuntimeException.
 */
package org.omg.CosTypedNotifyChannelAdmin;


/**
 * Generated from IDL interface "TypedEventChannelFactory".
 */

public class _TypedEventChannelFactoryStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelFactory
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Repository IDs reported by _ids() as the types this reference implements; only the factory
	 * interface itself is listed.
	 */
	private String[] ids = {"IDL:omg.org/CosTypedNotifyChannelAdmin/TypedEventChannelFactory:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Passed to _servant_preinvoke so a colocated servant can be checked against
	 * TypedEventChannelFactoryOperations before the cast in each local branch.
	 */
	public final static java.lang.Class _opsClass = org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelFactoryOperations.class;
	/**
	 * Looks up a channel by numeric id. Remotely the id is written as a CORBA long and the reply
	 * is read as a TypedEventChannel reference; locally the servant is called with the same id. A
	 * ChannelNotFound from either path reaches the caller as the same checked exception.
	 */
	public org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel get_typed_event_channel(int id) throws org.omg.CosNotifyChannelAdmin.ChannelNotFound
	{
		while(true)
		{
			// The local/remote choice is made again on every pass, so a retry after a remarshal or
			// a refused local call may take the other path.
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "get_typed_event_channel", true);
					_os.write_long(id);
					_is = _invoke(_os);
					org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel _result = org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelHelper.read(_is);
					return _result;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// The ORB asks for the request to be sent again. The finally below still
						// closes _os and releases the reply before the loop starts over.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					String _id = _ax.getId();
					try
					{
						// ChannelNotFound is the only user exception declared here, so its ID is
						// the only one rebuilt into a typed exception; the helper reads the
						// exception body from the reply stream.
						if( _id.equals("IDL:omg.org/CosNotifyChannelAdmin/ChannelNotFound:1.0"))
						{
							throw org.omg.CosNotifyChannelAdmin.ChannelNotFoundHelper.read(_ax.getInputStream());
						}
						else 
						{
							throw new RuntimeException("Unexpected exception " + _id );
						}
					}
					finally
					{
						// Runs after the exception body has been read or the RuntimeException has
						// been built, so the exception stream is closed whichever branch threw.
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "get_typed_event_channel", _opsClass );
			// A null ServantObject means the ORB declined a direct call for now, so the loop
			// retries from the top instead of failing.
			if( _so == null )
				continue;
			TypedEventChannelFactoryOperations _localServant = (TypedEventChannelFactoryOperations)_so.servant;
			org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel _result;
			try
			{
				_result = _localServant.get_typed_event_channel(id);
				// Only the ServantObjectExt variant takes completion notices; a plain
				// ServantObject just gets _servant_postinvoke in the finally block.
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (org.omg.CosNotifyChannelAdmin.ChannelNotFound ex) 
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
	 * Returns the ids of all typed channels as an int array decoded by the ChannelIDSeq helper. No
	 * user exception is declared, so any ApplicationException is closed and rethrown as a
	 * RuntimeException carrying its repository ID.
	 */
	public int[] get_all_typed_channels()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "get_all_typed_channels", true);
					_is = _invoke(_os);
					int[] _result = org.omg.CosNotifyChannelAdmin.ChannelIDSeqHelper.read(_is);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "get_all_typed_channels", _opsClass );
			if( _so == null )
				continue;
			TypedEventChannelFactoryOperations _localServant = (TypedEventChannelFactoryOperations)_so.servant;
			int[] _result;
			try
			{
				_result = _localServant.get_all_typed_channels();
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
	 * Creates a channel from two property sequences, written QoS first and then admin, and returns
	 * it. The new channel's id comes back through the IntHolder. UnsupportedAdmin and
	 * UnsupportedQoS are the two user exceptions that are rebuilt.
	 */
	public org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel create_typed_channel(org.omg.CosNotification.Property[] initial_QoS, org.omg.CosNotification.Property[] initial_admin, org.omg.CORBA.IntHolder id) throws org.omg.CosNotification.UnsupportedAdmin,org.omg.CosNotification.UnsupportedQoS
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "create_typed_channel", true);
					org.omg.CosNotification.PropertySeqHelper.write(_os,initial_QoS);
					org.omg.CosNotification.PropertySeqHelper.write(_os,initial_admin);
					_is = _invoke(_os);
					org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel _result = org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelHelper.read(_is);
					// The reply holds the return value before the out parameter, so the reference
					// must be read first and the long second. If the reference read throws,
					// id.value is left unchanged.
					id.value = _is.read_long();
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
						if( _id.equals("IDL:omg.org/CosNotification/UnsupportedAdmin:1.0"))
						{
							throw org.omg.CosNotification.UnsupportedAdminHelper.read(_ax.getInputStream());
						}
						else 
						if( _id.equals("IDL:omg.org/CosNotification/UnsupportedQoS:1.0"))
						{
							throw org.omg.CosNotification.UnsupportedQoSHelper.read(_ax.getInputStream());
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "create_typed_channel", _opsClass );
			if( _so == null )
				continue;
			TypedEventChannelFactoryOperations _localServant = (TypedEventChannelFactoryOperations)_so.servant;
			org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel _result;
			try
			{
				// Locally the servant receives the caller's IntHolder itself and fills id.value
				// directly, with no stream involved.
				_result = _localServant.create_typed_channel(initial_QoS,initial_admin,id);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (org.omg.CosNotification.UnsupportedAdmin ex) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
				throw ex;
			}
			catch (org.omg.CosNotification.UnsupportedQoS ex) 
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
