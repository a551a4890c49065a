/*
 * Client-side proxy for PushSupplier exposing disconnect_push_supplier. The call repeats until it
 * completes. For a remote target, it sends a request through the delegate and starts over when the
 * ORB asks for remarshalling. For a local target, it calls the servant directly between
 * _servant_preinvoke and _servant_postinvoke.
 */
package org.omg.CosEventComm;


/**
 * Generated from IDL interface "PushSupplier".
 */

public class _PushSupplierStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosEventComm.PushSupplier
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Repository ids this proxy claims. _ids returns this array itself.
	 */
	private String[] ids = {"IDL:omg.org/CosEventComm/PushSupplier:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Given to _servant_preinvoke as the interface a local servant must implement.
	 */
	public final static java.lang.Class _opsClass = org.omg.CosEventComm.PushSupplierOperations.class;
	public void disconnect_push_supplier()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// true requests a reply, so _invoke waits for the target's answer.
					_os = _request( "disconnect_push_supplier", true);
					_is = _invoke(_os);
					return;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// The request is rebuilt, and the loop re-checks whether the target has
						// become local.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// The operation declares no user exceptions, so any id is reported as a
					// RuntimeException once the reply stream is closed.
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
				// Runs on every exit, including the retry, so each attempt's reply is released
				// before the next.
				this._releaseReply(_is);
			}
		}
		else
		{
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "disconnect_push_supplier", _opsClass );
			// Without a servant object, the loop retries and re-evaluates locality.
			if( _so == null )
				continue;
			PushSupplierOperations _localServant = (PushSupplierOperations)_so.servant;
			try
			{
				_localServant.disconnect_push_supplier();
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
				// Pairs with the preinvoke above whether the servant returned or threw.
				_servant_postinvoke(_so);
			}
		}

		}

	}

}
