/*
 * Client proxy for a StructuredPushConsumer, with three operations that share one pattern. Each
 * loops until the call completes. A remote reference gets a request carrying the marshalled
 * arguments, and a user-exception reply is rebuilt by repository id. A co-located servant is
 * reached through _servant_preinvoke, called directly, given a completion notice if it is a
 * ServantObjectExt, and released with _servant_postinvoke. push_structured_event can fail with
 * Disconnected, offer_change with InvalidEventType, and the disconnect operation with no declared
 * user exception.
 */
package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "StructuredPushConsumer".
 */

public class _StructuredPushConsumerStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosNotifyComm.StructuredPushConsumer
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Repository ids for this reference: StructuredPushConsumer first, then the inherited
	 * NotifyPublish.
	 */
	private String[] ids = {"IDL:omg.org/CosNotifyComm/StructuredPushConsumer:1.0","IDL:omg.org/CosNotifyComm/NotifyPublish:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Operations interface the ORB checks a local servant against before the stub casts it to
	 * StructuredPushConsumerOperations.
	 */
	public final static java.lang.Class _opsClass = org.omg.CosNotifyComm.StructuredPushConsumerOperations.class;
	/**
	 * No arguments are sent and no user exceptions are declared, so the remote path only creates,
	 * invokes and cleans up the request.
	 */
	public void disconnect_structured_push_consumer()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// The second argument true marks the request as expecting a reply, which
					// _invoke waits for.
					_os = _request( "disconnect_structured_push_consumer", true);
					_is = _invoke(_os);
					return;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// Retries after the ORB signals that the request must be marshalled again;
						// the finally block cleans up first.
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
					// Any user exception reaching this operation is undeclared, so it is reported
					// as a RuntimeException with the reply's id once the stream is closed.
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "disconnect_structured_push_consumer", _opsClass );
			// Null means the ORB gave no local servant this time; the loop tries again from the
			// _is_local test.
			if( _so == null )
				continue;
			StructuredPushConsumerOperations _localServant = (StructuredPushConsumerOperations)_so.servant;
			try
			{
				_localServant.disconnect_structured_push_consumer();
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
	 * Sends one structured event. Disconnected is the only user exception rebuilt from a remote
	 * reply or passed through from a local servant.
	 */
	public void push_structured_event(org.omg.CosNotification.StructuredEvent notification) throws org.omg.CosEventComm.Disconnected
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "push_structured_event", true);
					// The whole StructuredEvent is marshalled by its helper before the request is
					// invoked.
					org.omg.CosNotification.StructuredEventHelper.write(_os,notification);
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
						// A Disconnected reply is unmarshalled and thrown as the typed exception;
						// any other id becomes a RuntimeException.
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
							// Runs whichever exception is being thrown, so the exception's reply
							// stream is always closed.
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
				// Releases the reply stream on every exit from the remote branch; _is is null if
				// no reply was obtained.
				this._releaseReply(_is);
			}
		}
		else
		{
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "push_structured_event", _opsClass );
			if( _so == null )
				continue;
			StructuredPushConsumerOperations _localServant = (StructuredPushConsumerOperations)_so.servant;
			try
			{
				// The servant runs in this thread; on return the handle hears normal completion
				// before the stub returns.
				_localServant.push_structured_event(notification);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (org.omg.CosEventComm.Disconnected ex) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
				// The handle records the exception before it is rethrown unchanged to the caller.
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
	 * Reports changes to the offered event types, added then removed. InvalidEventType is the
	 * declared failure on both paths.
	 */
	public void offer_change(org.omg.CosNotification.EventType[] added, org.omg.CosNotification.EventType[] removed) throws org.omg.CosNotifyComm.InvalidEventType
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "offer_change", true);
					// Argument order on the wire must match the skeleton's reads: added, then
					// removed.
					org.omg.CosNotification.EventTypeSeqHelper.write(_os,added);
					org.omg.CosNotification.EventTypeSeqHelper.write(_os,removed);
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
						// The id string chooses between rebuilding InvalidEventType from the reply
						// stream and a generic RuntimeException.
						if( _id.equals("IDL:omg.org/CosNotifyComm/InvalidEventType:1.0"))
						{
							throw org.omg.CosNotifyComm.InvalidEventTypeHelper.read(_ax.getInputStream());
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "offer_change", _opsClass );
			// No local servant was handed out, so the loop retries.
			if( _so == null )
				continue;
			StructuredPushConsumerOperations _localServant = (StructuredPushConsumerOperations)_so.servant;
			try
			{
				_localServant.offer_change(added,removed);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (org.omg.CosNotifyComm.InvalidEventType ex) 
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
				// Pairs with the _servant_preinvoke above on every exit from the local branch.
				_servant_postinvoke(_so);
			}
		}

		}

	}

}
