/*
 * Client-side proxy for RequestProxy whose five operations each either marshal a CORBA request to
 * a remote object or, when the object is collocated, call the servant in this process directly.
 * Every method loops until it finishes: a RemarshalException on the remote path, or a null
 * ServantObject on the local path, sends control back to the top to choose the path again. On the
 * remote path the request stream is closed and the reply released in finally, and only user
 * exceptions the operation declares are read back from the reply, anything else becoming a
 * RuntimeException. On the local path a ServantObjectExt, when the ORB supplies one, is told of
 * normal or exceptional completion before _servant_postinvoke ends the call.
 */
package com.borland.vbroker.NativeMessaging;


/**
 * Generated from IDL interface "RequestProxy".
 */

public class _RequestProxyStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements com.borland.vbroker.NativeMessaging.RequestProxy
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * The single repository id of the interface; _ids hands back this same array rather than a
	 * copy.
	 */
	private String[] ids = {"IDL:borland.com/NativeMessaging/RequestProxy:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Passed to _servant_preinvoke as the type the local servant must have, which is what makes
	 * the cast to RequestProxyOperations on the local path hold.
	 */
	public final static java.lang.Class _opsClass = com.borland.vbroker.NativeMessaging.RequestProxyOperations.class;
	/**
	 * Reads the the_receiver attribute, which travels under the operation name "_get_the_receiver"
	 * as CORBA names attribute getters.
	 */
	public org.omg.CORBA.Object the_receiver()
	{
		// Each pass picks remote or local afresh, so a retry after a remarshal or a refused local
		// call can take the other path.
		while(true)
		{
			// Remote path: the servant is not in this ORB, so the call is marshalled and sent.
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// The second argument true asks for a reply, which _invoke then waits for and
					// returns as the input stream.
					_os = _request("_get_the_receiver",true);
					_is = _invoke(_os);
					return _is.read_Object();
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// The ORB asks for the request to be sent again, so the whole request is
						// rebuilt from scratch on the next pass.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					String _id = _ax.getId();
					try
					{
						// The attribute declares no user exceptions, so any ApplicationException
						// is unexpected; its reply stream is closed before the id is thrown inside
						// a RuntimeException.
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
					// Runs on every exit, a retry included, so each attempt gives its reply back
					// before the next one starts.
					this._releaseReply(_is);
				}
			}

			else
			{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_the_receiver", _opsClass);
				// A null ServantObject means the local call cannot go ahead now; the loop checks
				// _is_local again and may go remote instead.
				if( _so == null )
					continue;
				RequestProxyOperations _localServant = (RequestProxyOperations)_so.servant;
				org.omg.CORBA.Object _result;
				try
				{
					_result = _localServant.the_receiver();
					// Completion is reported only when the ORB handed out the extended
					// ServantObject; a plain one gets no notice.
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
					// Pairs with _servant_preinvoke on every outcome, return or throw, so the
					// ORB's local call bookkeeping is always closed.
					_servant_postinvoke(_so);
				}
			}

		}

	}

	/**
	 * Reads the properties attribute through "_get_properties"; the remote and local paths work as
	 * in the_receiver.
	 */
	public org.omg.CORBA.NameValuePair[] properties()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request("_get_properties",true);
					_is = _invoke(_os);
					// Decodes the reply as a sequence of name and value pairs.
					return org.omg.CORBA.NameValuePairSeqHelper.read(_is);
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
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_properties", _opsClass);
				if( _so == null )
					continue;
				RequestProxyOperations _localServant = (RequestProxyOperations)_so.servant;
				org.omg.CORBA.NameValuePair[] _result;
				try
				{
					_result = _localServant.properties();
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
	 * Removes the request named by tag; the one declared user exception, RequestNotExist, reaches
	 * the caller unchanged on both paths.
	 */
	public void destroy_request(byte[] tag) throws com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist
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
					// The tag goes on the wire as an octet sequence, its length first and then its
					// bytes.
					org.omg.CORBA.OctetSequenceHelper.write(_os,tag);
					_is = _invoke(_os);
					// Nothing is read back; the finally below still closes the request and
					// releases the reply.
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
						// The reply's repository id picks the exception: a match is decoded from
						// the reply stream and thrown as the checked RequestNotExist, any other id
						// becomes a RuntimeException.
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
						// Closes the reply stream after the helper has read from it, since the
						// throw expression is evaluated first.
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
			RequestProxyOperations _localServant = (RequestProxyOperations)_so.servant;
			try
			{
				_localServant.destroy_request(tag);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist ex) 
			{
				// The declared exception is reported as an exceptional completion too, before it
				// is rethrown to the caller.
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
	 * Sends flag as a CDR boolean; no user exceptions are declared, so every reply exception turns
	 * into a RuntimeException.
	 */
	public void destroy(boolean flag)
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
					_os.write_boolean(flag);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "destroy", _opsClass );
			if( _so == null )
				continue;
			RequestProxyOperations _localServant = (RequestProxyOperations)_so.servant;
			try
			{
				_localServant.destroy(flag);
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
	 * Asks for up to max_requests request tags, with wait_for_all passed on; PollingGroupIsEmpty
	 * is the one declared user exception.
	 */
	public byte[][] poll(int max_requests, boolean wait_for_all) throws com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "poll", true);
					// The Java int is sent as an unsigned 32-bit value, so -1 arrives on the wire
					// as 4294967295.
					_os.write_ulong(max_requests);
					_os.write_boolean(wait_for_all);
					_is = _invoke(_os);
					// Each element of the decoded sequence is one tag as a byte array.
					byte[][] _result = com.borland.vbroker.NativeMessaging.RequestTagSeqHelper.read(_is);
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
						// Only this id is rebuilt as PollingGroupIsEmpty; the stream is closed in
						// the finally below after the read.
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "poll", _opsClass );
			if( _so == null )
				continue;
			RequestProxyOperations _localServant = (RequestProxyOperations)_so.servant;
			byte[][] _result;
			try
			{
				// On the local path the int reaches the servant unchanged, with no unsigned
				// conversion.
				_result = _localServant.poll(max_requests,wait_for_all);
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
				_servant_postinvoke(_so);
			}
		}

		}

	}

}
