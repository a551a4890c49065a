/*
 * Client-side proxy for an EventChannel reference. Each operation retries in a loop, and on every
 * pass it either sends an argument-free request through the ORB delegate or calls a colocated
 * servant's EventChannelOperations method directly. Remote replies are read as ConsumerAdmin or
 * SupplierAdmin references through their helpers, or left unread for destroy. No operation
 * declares a user exception, so an ApplicationException reply always ends as a RuntimeException
 * carrying its repository id.
 */
package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "EventChannel".
 */

public class _EventChannelStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosEventChannelAdmin.EventChannel
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	private String[] ids = {"IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Expected type passed to _servant_preinvoke. The servant is cast to EventChannelOperations
	 * only after that call returns a ServantObject.
	 */
	public final static java.lang.Class _opsClass = org.omg.CosEventChannelAdmin.EventChannelOperations.class;
	public org.omg.CosEventChannelAdmin.ConsumerAdmin for_consumers()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// Opens a request that expects a reply. _invoke sends it and returns the reply
					// stream, from which the ConsumerAdmin reference is read.
					_os = _request( "for_consumers", true);
					_is = _invoke(_os);
					org.omg.CosEventChannelAdmin.ConsumerAdmin _result = org.omg.CosEventChannelAdmin.ConsumerAdminHelper.read(_is);
					return _result;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// The whole call is retried and _is_local is checked again, so a retry may
						// switch to the colocated path.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					String _id = _ax.getId();
					try
					{
							// The exception body is not decoded. The stream is closed and the id
							// goes into the RuntimeException below, unless closing fails first.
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
				// Also runs on return and on continue. Every attempt therefore closes its request
				// and releases its reply, passing null if no reply arrived.
				this._releaseReply(_is);
			}
		}
		else
		{
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "for_consumers", _opsClass );
			// A null ServantObject sends the loop round again instead of calling the servant.
			if( _so == null )
				continue;
			EventChannelOperations _localServant = (EventChannelOperations)_so.servant;
			org.omg.CosEventChannelAdmin.ConsumerAdmin _result;
			try
			{
				_result = _localServant.for_consumers();
				// Only ServantObjectExt holders get completion callbacks; plain ServantObject
				// holders are only released by _servant_postinvoke.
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
	 * Same loop as for_consumers but without a result: success is a normal reply, which is
	 * released without being read.
	 */
	public void destroy()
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
					// Returning from inside the try still runs the finally, which releases the
					// unread reply.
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "destroy", _opsClass );
			if( _so == null )
				continue;
			EventChannelOperations _localServant = (EventChannelOperations)_so.servant;
			try
			{
				_localServant.destroy();
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (RuntimeException re) 
			{
				// Runtime failures of the colocated destroy are reported before rethrowing, so the
				// ORB sees the exceptional completion.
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
	 * Mirrors for_consumers but reads a SupplierAdmin reference through SupplierAdminHelper, which
	 * narrows it to a stub when needed.
	 */
	public org.omg.CosEventChannelAdmin.SupplierAdmin for_suppliers()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "for_suppliers", true);
					_is = _invoke(_os);
					org.omg.CosEventChannelAdmin.SupplierAdmin _result = org.omg.CosEventChannelAdmin.SupplierAdminHelper.read(_is);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "for_suppliers", _opsClass );
			if( _so == null )
				continue;
			EventChannelOperations _localServant = (EventChannelOperations)_so.servant;
			org.omg.CosEventChannelAdmin.SupplierAdmin _result;
			try
			{
				_result = _localServant.for_suppliers();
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
				// Releases the colocated servant on every exit, whether for_suppliers returned or
				// threw.
				_servant_postinvoke(_so);
			}
		}

		}

	}

}
