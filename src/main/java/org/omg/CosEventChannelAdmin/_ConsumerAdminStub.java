/*
 * Client-side proxy for a ConsumerAdmin reference. Each operation either sends a request through
 * the ORB delegate or, when the servant is colocated, calls it directly. Both methods run inside a
 * retry loop that re-checks _is_local on each pass, so a RemarshalException or a null
 * ServantObject simply starts the call again. Neither operation declares user exceptions, so any
 * ApplicationException reply becomes a RuntimeException that names its id.
 */
package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "ConsumerAdmin".
 */

public class _ConsumerAdminStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosEventChannelAdmin.ConsumerAdmin
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	private String[] ids = {"IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Passed to _servant_preinvoke so the ORB can check that a colocated servant implements
	 * ConsumerAdminOperations before the cast below.
	 */
	public final static java.lang.Class _opsClass = org.omg.CosEventChannelAdmin.ConsumerAdminOperations.class;
	public org.omg.CosEventChannelAdmin.ProxyPullSupplier obtain_pull_supplier()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// The argument true asks for a reply. There are no arguments to marshal, so
					// the request stream goes straight to _invoke and the reply is read as a
					// ProxyPullSupplier reference.
					_os = _request( "obtain_pull_supplier", true);
					_is = _invoke(_os);
					org.omg.CosEventChannelAdmin.ProxyPullSupplier _result = org.omg.CosEventChannelAdmin.ProxyPullSupplierHelper.read(_is);
					return _result;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// The ORB asked for the request to be sent again. Looping re-evaluates
						// _is_local and builds a fresh request.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					String _id = _ax.getId();
					try
					{
							// The reply stream is closed before throwing. If closing raises an
							// IOException, a RuntimeException naming that IOException is thrown
							// instead.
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
				// Runs on every exit, including continue and return. Each attempt therefore closes
				// its request stream and releases its reply, even when _is is still null.
				this._releaseReply(_is);
			}
		}
		else
		{
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "obtain_pull_supplier", _opsClass );
			// A null ServantObject means the servant cannot be used locally for this call.
			// continue retries, possibly through the remote path.
			if( _so == null )
				continue;
			ConsumerAdminOperations _localServant = (ConsumerAdminOperations)_so.servant;
			org.omg.CosEventChannelAdmin.ProxyPullSupplier _result;
			try
			{
				_result = _localServant.obtain_pull_supplier();
				// ServantObjectExt holders are told whether the direct call completed normally or
				// threw. This happens before _servant_postinvoke in the finally releases the
				// servant.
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
	 * Same retry structure as obtain_pull_supplier, but for obtain_push_supplier, which returns a
	 * ProxyPushSupplier.
	 */
	public org.omg.CosEventChannelAdmin.ProxyPushSupplier obtain_push_supplier()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "obtain_push_supplier", true);
					_is = _invoke(_os);
					org.omg.CosEventChannelAdmin.ProxyPushSupplier _result = org.omg.CosEventChannelAdmin.ProxyPushSupplierHelper.read(_is);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "obtain_push_supplier", _opsClass );
			if( _so == null )
				continue;
			ConsumerAdminOperations _localServant = (ConsumerAdminOperations)_so.servant;
			org.omg.CosEventChannelAdmin.ProxyPushSupplier _result;
			try
			{
				_result = _localServant.obtain_push_supplier();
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
