/*
 * Client proxy for RequestAgent, in which each operation loops until it returns or throws. If the
 * reference is not local, it marshals the arguments into a request stream, invokes it and reads
 * the result, turning the one known user exception id into its typed exception. If it is local, it
 * gets the servant from _servant_preinvoke, calls it directly and ends with _servant_postinvoke. A
 * RemarshalException or a null ServantObject sends the loop round again, and _is_local is asked
 * anew, so a retry may take the other path.
 */
package com.borland.vbroker.NativeMessaging;


/**
 * Generated from IDL interface "RequestAgent".
 */

public class _RequestAgentStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements com.borland.vbroker.NativeMessaging.RequestAgent
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Repository id that _ids() returns; the same array object is handed out on each call.
	 */
	private String[] ids = {"IDL:borland.com/NativeMessaging/RequestAgent:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Expected servant type given to _servant_preinvoke; the local path casts the returned servant
	 * to RequestAgentOperations.
	 */
	public final static java.lang.Class _opsClass = com.borland.vbroker.NativeMessaging.RequestAgentOperations.class;
	public byte[][] poll(java.lang.String polling_group, int max_requests, boolean wait_for_all) throws com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty
	{
		// The loop repeats only through continue, after a RemarshalException or a null
		// ServantObject; every other outcome returns or throws out of it.
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// The second argument, true, marks the request as expecting a response, so
					// _invoke returns the reply stream.
					_os = _request( "poll", true);
					java.lang.String tmpResult5 = polling_group;
_os.write_string( tmpResult5 );
					// max_requests is written as an unsigned long with the same 32 bits, so a
					// negative int such as -1 goes out as 4294967295.
					_os.write_ulong(max_requests);
					_os.write_boolean(wait_for_all);
					_is = _invoke(_os);
					// The reply body is the tag sequence, one byte array per entry, read through
					// RequestTagSeqHelper.
					byte[][] _result = com.borland.vbroker.NativeMessaging.RequestTagSeqHelper.read(_is);
					return _result;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// Only the PollingGroupIsEmpty id is read back as a typed exception; any other
					// user exception id becomes a RuntimeException that names it.
					String _id = _ax.getId();
					try
					{
						if( _id.equals("IDL:borland.com/NativeMessaging/RequestAgent/PollingGroupIsEmpty:1.0"))
						{
							throw com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmptyHelper.read(_ax.getInputStream());
						}
						else 
						{
							throw new RuntimeException("Unexpected exception " + _id );
						}
					}
					finally
					{
						// The exception's stream is closed whichever exception is on its way out;
						// if close fails, its RuntimeException takes the place of the one being
						// thrown.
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
				// _os stays null only when _request threw; otherwise it is closed after every
				// attempt, including one ended by a remarshal, and _releaseReply runs even when
				// _is is still null.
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
			// A null result means no servant was obtained for this attempt, and the loop goes
			// round again.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "poll", _opsClass );
			if( _so == null )
				continue;
			RequestAgentOperations _localServant = (RequestAgentOperations)_so.servant;
			byte[][] _result;
			try
			{
				_result = _localServant.poll(polling_group,max_requests,wait_for_all);
				// Only a ServantObjectExt is told the outcome; each catch reports the exception to
				// it and rethrows the same object, so the caller sees the servant's own exception
				// unchanged.
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty ex) 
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
				// Runs for every attempt that got a ServantObject, whether the servant returned or
				// threw.
				_servant_postinvoke(_so);
			}
		}

		}

	}

	/**
	 * Follows the same retry and two-path pattern as poll, with one object reference argument, no
	 * result, and RequestNotExist as the only typed user exception.
	 */
	public void destroy_request(org.omg.CORBA.Object request_proxy) throws com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "destroy_request", true);
					_os.write_Object(request_proxy);
					_is = _invoke(_os);
					// No result is read; _is is kept so that the finally block can release the
					// reply.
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
						if( _id.equals("IDL:borland.com/NativeMessaging/RequestAgent/RequestNotExist:1.0"))
						{
							throw com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExistHelper.read(_ax.getInputStream());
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "destroy_request", _opsClass );
			if( _so == null )
				continue;
			RequestAgentOperations _localServant = (RequestAgentOperations)_so.servant;
			try
			{
				_localServant.destroy_request(request_proxy);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist ex) 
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
	 * The description is marshalled by RequestDescHelper, and the result comes back as an untyped
	 * object reference; DuplicatedRequestTag is the only user exception mapped to its type.
	 */
	public org.omg.CORBA.Object create_request(com.borland.vbroker.NativeMessaging.RequestDesc request_desc) throws com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "create_request", true);
					com.borland.vbroker.NativeMessaging.RequestDescHelper.write(_os,request_desc);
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
						if( _id.equals("IDL:borland.com/NativeMessaging/RequestAgent/DuplicatedRequestTag:1.0"))
						{
							throw com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTagHelper.read(_ax.getInputStream());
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "create_request", _opsClass );
			if( _so == null )
				continue;
			RequestAgentOperations _localServant = (RequestAgentOperations)_so.servant;
			org.omg.CORBA.Object _result;
			try
			{
				// Locally the servant receives request_desc itself, and the reference it returns
				// is handed back without marshalling.
				_result = _localServant.create_request(request_desc);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag ex) 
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
