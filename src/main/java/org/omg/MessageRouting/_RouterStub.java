/*
 * Client proxy for Router. Each operation loops until it returns or throws, and on each pass
 * either marshals a request to a remote target or calls a colocated servant directly. The remote
 * path writes the argument with the matching Helper and expects a reply. The local path borrows
 * the servant through _servant_preinvoke and releases it with _servant_postinvoke.
 */
package org.omg.MessageRouting;


/**
 * Generated from IDL interface "Router".
 */

public class _RouterStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.MessageRouting.Router
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	private String[] ids = {"IDL:omg.org/MessageRouting/Router:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Names the operations type handed to _servant_preinvoke, which the colocated servant is cast
	 * to below.
	 */
	public final static java.lang.Class _opsClass = org.omg.MessageRouting.RouterOperations.class;
	public void send_request(org.omg.MessageRouting.RequestInfo req)
	{
		// The loop ends only by return or throw. A continue after a remarshal or a missing local
		// servant re-tests _is_local and starts the call over.
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// true marks the request as expecting a response, so _invoke waits for the
					// reply.
					_os = _request( "send_request", true);
					org.omg.MessageRouting.RequestInfoHelper.write(_os,req);
					_is = _invoke(_os);
					return;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// RemarshalException asks for the request to be rebuilt and resent. The
						// finally block still closes this attempt's output stream before the
						// retry.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// RouterOperations declares no user exceptions, so any application exception
					// is unexpected. Its reply stream is closed and its repository id is reported
					// in a RuntimeException.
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
				// Runs whether or not _invoke produced a reply stream; _is stays null if that step
				// was not reached.
				this._releaseReply(_is);
			}
		}
		else
		{
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "send_request", _opsClass );
			// A null ServantObject means no local servant can be used now, so the loop retries and
			// may take the remote path.
			if( _so == null )
				continue;
			RouterOperations _localServant = (RouterOperations)_so.servant;
			try
			{
				_localServant.send_request(req);
				// Only ServantObjectExt instances receive completion notices; plain ServantObjects
				// just get the postinvoke.
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (RuntimeException re) 
			{
				// Runtime exceptions and errors from the servant are reported first, then rethrown
				// unchanged.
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
				// Runs on every exit, including the rethrows, to balance the preinvoke.
				_servant_postinvoke(_so);
			}
		}

		}

	}

	/**
	 * Follows the same protocol as send_request, with the whole RequestInfo sequence marshaled by
	 * RequestInfoSeqHelper as a single argument.
	 */
	public void send_multiple_requests(org.omg.MessageRouting.RequestInfo[] reqSeq)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "send_multiple_requests", true);
					org.omg.MessageRouting.RequestInfoSeqHelper.write(_os,reqSeq);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "send_multiple_requests", _opsClass );
			if( _so == null )
				continue;
			RouterOperations _localServant = (RouterOperations)_so.servant;
			try
			{
				_localServant.send_multiple_requests(reqSeq);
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

}
