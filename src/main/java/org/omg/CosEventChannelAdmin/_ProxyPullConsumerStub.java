/*
 * Client-side proxy for a ProxyPullConsumer object. When the target lives in this process, each
 * operation calls the servant's operations interface directly; otherwise it sends a two-way
 * request through the ORB delegate. Every method loops until it returns or throws, and it takes
 * another pass when the ORB asks for a remarshal or cannot hand over a local servant. Remote user
 * exceptions arrive as ApplicationException and are mapped back by repository ID to the declared
 * Java exceptions. Any other ID becomes a RuntimeException.
 */
package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "ProxyPullConsumer".
 */

public class _ProxyPullConsumerStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosEventChannelAdmin.ProxyPullConsumer
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Repository IDs reported through _ids(): this interface first, then the inherited
	 * CosEventComm PullConsumer, so a type check against either ID can match.
	 */
	private String[] ids = {"IDL:omg.org/CosEventChannelAdmin/ProxyPullConsumer:1.0","IDL:omg.org/CosEventComm/PullConsumer:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Expected servant type passed to _servant_preinvoke; the local branch relies on it when it
	 * casts the returned servant to ProxyPullConsumerOperations.
	 */
	public final static java.lang.Class _opsClass = org.omg.CosEventChannelAdmin.ProxyPullConsumerOperations.class;
	public void disconnect_pull_consumer()
	{
		// Each pass re-evaluates _is_local(), so a retry after a remarshal or a missing servant
		// may take the other branch.
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// Passing true asks for a reply. The operation takes no arguments, so the
					// empty request is sent at once.
					_os = _request( "disconnect_pull_consumer", true);
					_is = _invoke(_os);
					return;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// The ORB asked for the request to be sent again, so the loop builds and
						// sends a new one.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// This operation declares no user exceptions, so any reported one is
					// unexpected. The reply stream is closed and its repository ID goes into a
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
				// Runs on every exit path, including the return and the rethrows, so the request
				// and reply streams are always handed back.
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "disconnect_pull_consumer", _opsClass );
			// A null ServantObject means no local servant is available for this call, so the loop
			// tries again.
			if( _so == null )
				continue;
			ProxyPullConsumerOperations _localServant = (ProxyPullConsumerOperations)_so.servant;
			try
			{
				_localServant.disconnect_pull_consumer();
				// Only the extended ServantObject accepts completion notices; they tell the ORB
				// whether the colocated call ended normally or with an exception.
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
				// Pairs with _servant_preinvoke and runs whether the servant returned or threw.
				_servant_postinvoke(_so);
			}
		}

		}

	}

	/**
	 * Follows the same retry loop, but the call carries one object-reference argument, and two
	 * user exceptions are mapped back.
	 */
	public void connect_pull_supplier(org.omg.CosEventComm.PullSupplier pull_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected,org.omg.CosEventChannelAdmin.TypeError
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "connect_pull_supplier", true);
					// The supplier reference is marshalled into the request body before it is
					// sent.
					org.omg.CosEventComm.PullSupplierHelper.write(_os,pull_supplier);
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
						// Each declared user exception is rebuilt from the reply stream by its
						// helper and thrown; the finally below still closes that stream.
						if( _id.equals("IDL:omg.org/CosEventChannelAdmin/AlreadyConnected:1.0"))
						{
							throw org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.read(_ax.getInputStream());
						}
						else 
						if( _id.equals("IDL:omg.org/CosEventChannelAdmin/TypeError:1.0"))
						{
							throw org.omg.CosEventChannelAdmin.TypeErrorHelper.read(_ax.getInputStream());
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
							// If closing fails, the IOException becomes a RuntimeException that
							// replaces the exception already being thrown.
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "connect_pull_supplier", _opsClass );
			if( _so == null )
				continue;
			ProxyPullConsumerOperations _localServant = (ProxyPullConsumerOperations)_so.servant;
			try
			{
				_localServant.connect_pull_supplier(pull_supplier);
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
			catch (org.omg.CosEventChannelAdmin.TypeError ex) 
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
