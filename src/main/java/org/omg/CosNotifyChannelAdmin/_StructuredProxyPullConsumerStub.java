/*
 * Client-side proxy that carries out the StructuredProxyPullConsumerOperations calls on a CORBA
 * object reference, choosing on each call between a remote request and a direct call on a servant
 * in the same ORB. Each public operation runs the same retry loop. When _is_local() is false, it
 * writes the arguments onto an output stream from _request, sends them with _invoke and decodes
 * either the reply or a declared user exception. Otherwise it gets the servant through
 * _servant_preinvoke, calls it directly and pairs that with _servant_postinvoke. A
 * RemarshalException or a null ServantObject sends control back to the top of the loop, so the
 * call is retried rather than failed. Each call builds and releases its own streams; apart from
 * the serial UID, the only fields are the repository ID list and the operations class used to
 * check local servants.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "StructuredProxyPullConsumer".
 */

public class _StructuredProxyPullConsumerStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosNotifyChannelAdmin.StructuredProxyPullConsumer
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Repository IDs for this object's interface and the interfaces it inherits, with the
	 * most-derived StructuredProxyPullConsumer ID first; the array is set once here and nothing in
	 * this class writes to it afterwards.
	 */
	private String[] ids = {"IDL:omg.org/CosNotifyChannelAdmin/StructuredProxyPullConsumer:1.0","IDL:omg.org/CosNotification/QoSAdmin:1.0","IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0","IDL:omg.org/CosNotifyComm/NotifyPublish:1.0","IDL:omg.org/CosNotifyChannelAdmin/ProxyConsumer:1.0","IDL:omg.org/CosNotifyComm/StructuredPullConsumer:1.0"};
	/**
	 * Hands back the field array itself rather than a copy, so callers must treat it as read-only;
	 * any write would change what every later call to this method reports.
	 */
	public String[] _ids()
	{
		return ids;
	}

	/**
	 * Passed to _servant_preinvoke as the expected servant type, so the ORB is asked only for a
	 * local servant implementing StructuredProxyPullConsumerOperations; that request is what the
	 * cast of _so.servant to this type in each local branch relies on.
	 */
	public final static java.lang.Class _opsClass = org.omg.CosNotifyChannelAdmin.StructuredProxyPullConsumerOperations.class;
	/**
	 * Reads the MyType attribute; the wire operation name is _get_MyType, following the IDL
	 * attribute-getter convention, and the reply body is a ProxyType enum value decoded by
	 * ProxyTypeHelper.
	 */
	public org.omg.CosNotifyChannelAdmin.ProxyType MyType()
	{
		// This loop is left only through a return or a thrown exception; each continue restarts
		// the whole call from the locality check, after a remarshal request or a refused local
		// dispatch.
		while(true)
		{
			// _is_local() is asked again on every pass, so a retry can switch from the local path
			// to the remote one or the other way round.
			if(! this._is_local())
			{
				// Both streams start as null so the finally block can tell which of them exist
				// when _request or _invoke throws part way through.
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// The true flag asks for a reply. The returned stream is where arguments would
					// go, and this getter writes none.
					_os = _request("_get_MyType",true);
					// _invoke sends the request and waits for the reply. It throws
					// ApplicationException when the reply carries a user exception and
					// RemarshalException when the ORB needs the request built and sent again.
					_is = _invoke(_os);
					return org.omg.CosNotifyChannelAdmin.ProxyTypeHelper.read(_is);
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// Continuing runs the finally block first, so the old output stream is
						// closed and the old reply released before the next pass builds a fresh
						// request.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// MyType declares no user exceptions, so any ApplicationException here is
					// unexpected. The reply stream is closed and the repository ID is reported
					// inside a RuntimeException.
					String _id = _ax.getId();
					try
					{
						_ax.getInputStream().close();
					}
					catch (java.io.IOException e)
					{
						// If closing fails, this RuntimeException carrying the IOException text is
						// thrown instead of the one naming _id.
						throw new RuntimeException("Unexpected exception " + e.toString() );
					}
						throw new RuntimeException("Unexpected exception " + _id );
				}
				finally
				{
					// _os is still null if _request itself threw, so only a stream that was
					// actually created gets closed.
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
					// By the time this runs on the success path, the return expression has already
					// decoded the ProxyType from _is, because Java evaluates it before the finally
					// block. Releasing the reply therefore cannot cut the result short.
					this._releaseReply(_is);
				}
			}

			else
			{
				// Asks the ORB for a co-located servant for _get_MyType, checked against
				// _opsClass. A null answer means the direct call cannot go ahead, and the loop
				// starts over and checks locality again.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_MyType", _opsClass);
				if( _so == null )
					continue;
				StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
				org.omg.CosNotifyChannelAdmin.ProxyType _result;
				try
				{
					_result = _localServant.MyType();
					// A ServantObjectExt can be told how the direct call ended. A plain
					// ServantObject gets no such notice, and the result is returned either way.
					if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
						((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
						return _result;
				}
				catch (RuntimeException re) 
				{
					// Unchecked exceptions thrown by the servant are reported as exceptional
					// completion and then rethrown unchanged, so the caller sees the servant's own
					// exception object.
					if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(re);
					throw re;
				}
				catch (java.lang.Error err) 
				{
					// Errors get the same notice and are rethrown as they are, so the ORB's record
					// of the call stays matched even when the servant fails hard.
					if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
						((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(err);
					throw err;
				}
				finally
				{
					// Every non-null _servant_preinvoke result is matched by exactly one
					// _servant_postinvoke, whether the call returned or threw. The null case
					// leaves through continue before this try and never reaches here.
					_servant_postinvoke(_so);
				}
			}

		}

	}

	/**
	 * Sends the QoS property sequence to the target. UnsupportedQoS is the only user exception
	 * decoded; a reply with any other repository ID becomes a RuntimeException.
	 */
	public void set_qos(org.omg.CosNotification.Property[] qos) throws org.omg.CosNotification.UnsupportedQoS
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "set_qos", true);
					// Arguments must be written after _request and before _invoke, in IDL
					// parameter order, because the receiving side reads them back in that same
					// order.
					org.omg.CosNotification.PropertySeqHelper.write(_os,qos);
					_is = _invoke(_os);
					// A void operation has no reply body to decode, but _is is still assigned so
					// the finally block can release the reply.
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
						// The repository ID string decides which Java exception type to build;
						// comparing with equals is needed because the IDs are compared by content.
						if( _id.equals("IDL:omg.org/CosNotification/UnsupportedQoS:1.0"))
						{
							// The throw operand is evaluated first, so the helper reads the
							// exception's fields from the reply before the inner finally closes
							// that stream.
							throw org.omg.CosNotification.UnsupportedQoSHelper.read(_ax.getInputStream());
						}
						else 
						{
							throw new RuntimeException("Unexpected exception " + _id );
						}
					}
					finally
					{
						// Runs for both the decoded and the unknown-ID cases. If close throws, its
						// RuntimeException takes the place of whichever exception was about to
						// leave the method.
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
			// Same dispatch check as the remote branch's counterpart. A null result here also
			// restarts the loop instead of raising an error.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "set_qos", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			try
			{
				// The servant receives the caller's own array reference with no marshalling step
				// in between, so any change the servant makes to it is visible to the caller,
				// which the remote path never allows.
				_localServant.set_qos(qos);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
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

	/**
	 * Checks required_qos against the target and passes the permitted ranges back through the
	 * holder argument rather than a return value; the holder must be non-null, since its value
	 * field is assigned.
	 */
	public void validate_event_qos(org.omg.CosNotification.Property[] required_qos, org.omg.CosNotification.NamedPropertyRangeSeqHolder available_qos) throws org.omg.CosNotification.UnsupportedQoS
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "validate_event_qos", true);
					// Only the in parameter is marshalled; available_qos is an out parameter, so
					// nothing of it is sent.
					org.omg.CosNotification.PropertySeqHelper.write(_os,required_qos);
					_is = _invoke(_os);
					// The out value is written only after a normal reply is decoded. If an
					// exception comes back instead, available_qos.value keeps whatever it held
					// before the call.
					available_qos.value = org.omg.CosNotification.NamedPropertyRangeSeqHelper.read(_is);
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
						// Same single-exception dispatch as set_qos. Any other repository ID falls
						// to the RuntimeException branch.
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
			// Local dispatch is requested under the operation name validate_event_qos, which must
			// match the remote name so the ORB treats both paths as the same operation.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "validate_event_qos", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			try
			{
				// Locally the servant receives the holder object itself and fills its value field
				// directly, so the caller sees the ranges without any decoding step.
				_localServant.validate_event_qos(required_qos,available_qos);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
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

	/**
	 * Hands a supplier reference to the proxy. StructuredPullSupplierHelper writes it as an object
	 * reference, so the target receives a reference to the supplier rather than a copy of its
	 * state.
	 */
	public void connect_structured_pull_supplier(org.omg.CosNotifyComm.StructuredPullSupplier pull_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected,org.omg.CosEventChannelAdmin.TypeError
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "connect_structured_pull_supplier", true);
					org.omg.CosNotifyComm.StructuredPullSupplierHelper.write(_os,pull_supplier);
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
						// Two declared exceptions are tested one after the other. Their repository
						// IDs differ, so the order of the tests cannot change which one is thrown.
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
			// The local branch below needs its own catch clause for each declared exception,
			// because the checked types must be reported and rethrown individually to satisfy the
			// throws clause.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "connect_structured_pull_supplier", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			try
			{
				// pull_supplier goes to the servant as the same Java reference the caller holds,
				// with no object-reference marshalling.
				_localServant.connect_structured_pull_supplier(pull_supplier);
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

	/**
	 * Sends two event type sequences, added first and removed second. Swapping the two writes
	 * would make the target read each list in the other's role.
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
					// EventTypeSeqHelper writes each array as a length followed by its elements;
					// the second sequence starts right after the first ends.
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
						// InvalidEventType is the only user exception this operation declares; it
						// is decoded and thrown as a checked exception.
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
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			try
			{
				// Both arrays reach the local servant in the same argument order that the remote
				// path writes them.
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
				_servant_postinvoke(_so);
			}
		}

		}

	}

	/**
	 * Carries no arguments and no result, so only the request and the reply status travel. Either
	 * NotConnected or ConnectionAlreadyInactive may come back.
	 */
	public void suspend_connection() throws org.omg.CosNotifyChannelAdmin.NotConnected,org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "suspend_connection", true);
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
						// NotConnected is tested before ConnectionAlreadyInactive. With distinct
						// IDs, this order only fixes which comparison runs first.
						if( _id.equals("IDL:omg.org/CosNotifyChannelAdmin/NotConnected:1.0"))
						{
							throw org.omg.CosNotifyChannelAdmin.NotConnectedHelper.read(_ax.getInputStream());
						}
						else 
						if( _id.equals("IDL:omg.org/CosNotifyChannelAdmin/ConnectionAlreadyInactive:1.0"))
						{
							throw org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactiveHelper.read(_ax.getInputStream());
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "suspend_connection", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			try
			{
				// The servant's own checked exceptions propagate into the two catch clauses below,
				// which report them to the ORB before rethrowing.
				_localServant.suspend_connection();
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
				throw ex;
			}
			catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive ex) 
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
	 * Sends the ObtainInfoMode enum and reads back an event type sequence. No user exceptions are
	 * declared, so every ApplicationException ends as a RuntimeException.
	 */
	public org.omg.CosNotification.EventType[] obtain_subscription_types(org.omg.CosNotifyChannelAdmin.ObtainInfoMode mode)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "obtain_subscription_types", true);
					org.omg.CosNotifyChannelAdmin.ObtainInfoModeHelper.write(_os,mode);
					_is = _invoke(_os);
					// Decoding into a local before returning finishes reading the reply before the
					// finally block releases _is.
					org.omg.CosNotification.EventType[] _result = org.omg.CosNotification.EventTypeSeqHelper.read(_is);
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
							// The stream is closed before the report is built, so an IOException
							// from close is what the caller sees instead of the unexpected-ID
							// message.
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "obtain_subscription_types", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			org.omg.CosNotification.EventType[] _result;
			try
			{
				// mode is passed to the servant unchanged, and the array it returns reaches the
				// caller as the same reference.
				_result = _localServant.obtain_subscription_types(mode);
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
	 * Sends a Filter object reference and returns the int the target replies with, read as a
	 * 32-bit CORBA long into a Java int.
	 */
	public int add_filter(org.omg.CosNotifyFilter.Filter new_filter)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "add_filter", true);
					// FilterHelper writes the filter as an object reference; a null new_filter is
					// handed to the helper as it is, with no check here.
					org.omg.CosNotifyFilter.FilterHelper.write(_os,new_filter);
					_is = _invoke(_os);
					// The result is read straight off the reply with read_long, with no helper,
					// because the IDL type is a plain long.
					int _result = _is.read_long();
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "add_filter", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			int _result;
			try
			{
				// The int comes back from the servant as it is; no range check is done on either
				// path.
				_result = _localServant.add_filter(new_filter);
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
	 * Sends a filter ID as a CORBA long. The target may answer with FilterNotFound, which is
	 * decoded and thrown as a checked exception.
	 */
	public void remove_filter(int filter) throws org.omg.CosNotifyFilter.FilterNotFound
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "remove_filter", true);
					// A single write_long is the whole argument body, and it must come after
					// _request and before _invoke like any other argument.
					_os.write_long(filter);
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
						// FilterNotFound is the only recognised ID; any other user exception ID
						// becomes a RuntimeException after the stream is closed.
						if( _id.equals("IDL:omg.org/CosNotifyFilter/FilterNotFound:1.0"))
						{
							throw org.omg.CosNotifyFilter.FilterNotFoundHelper.read(_ax.getInputStream());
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "remove_filter", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			try
			{
				// The same int ID goes to the local servant, so both paths pass identical values.
				_localServant.remove_filter(filter);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (org.omg.CosNotifyFilter.FilterNotFound ex) 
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
	 * Takes nothing and returns nothing. With no declared user exceptions, any
	 * ApplicationException is turned into a RuntimeException carrying its repository ID.
	 */
	public void remove_all_filters()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// The bare request carries only the operation name; _invoke still waits for
					// the reply because true was passed.
					_os = _request( "remove_all_filters", true);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "remove_all_filters", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			try
			{
				// A servant failure here can only be unchecked, since the operation declares no
				// user exceptions, so only RuntimeException and Error are caught below.
				_localServant.remove_all_filters();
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
	 * Returns the target's filter IDs as an int array decoded by FilterIDSeqHelper; each entry is
	 * an ID of the kind add_filter returns.
	 */
	public int[] get_all_filters()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "get_all_filters", true);
					_is = _invoke(_os);
					// The sequence is decoded in full before return, while _is is still open.
					int[] _result = org.omg.CosNotifyFilter.FilterIDSeqHelper.read(_is);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "get_all_filters", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			int[] _result;
			try
			{
				// Locally the array comes straight from the servant; a remote call instead decodes
				// a new array from the reply each time.
				_result = _localServant.get_all_filters();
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
	 * Reads the MyAdmin attribute through the _get_MyAdmin getter operation; the reply holds a
	 * SupplierAdmin object reference decoded by SupplierAdminHelper.
	 */
	public org.omg.CosNotifyChannelAdmin.SupplierAdmin MyAdmin()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// Same request shape as MyType, with no arguments written before _invoke.
					_os = _request("_get_MyAdmin",true);
					_is = _invoke(_os);
					// SupplierAdminHelper.read builds the typed reference from the reply before
					// the finally block releases it.
					return org.omg.CosNotifyChannelAdmin.SupplierAdminHelper.read(_is);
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
				// The local dispatch uses the getter name _get_MyAdmin, not MyAdmin, matching the
				// remote operation name.
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_MyAdmin", _opsClass);
				if( _so == null )
					continue;
				StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
				org.omg.CosNotifyChannelAdmin.SupplierAdmin _result;
				try
				{
					// The servant's Java method is MyAdmin; only the operation name passed to the
					// ORB carries the _get_ prefix.
					_result = _localServant.MyAdmin();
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
	 * Sends the disconnect request with no arguments and no result. No user exceptions are
	 * declared, so unexpected replies surface as RuntimeException.
	 */
	public void disconnect_structured_pull_consumer()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					// Like every other operation here, a reply is requested, so the call waits for
					// the target to finish rather than returning at once.
					_os = _request( "disconnect_structured_pull_consumer", true);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "disconnect_structured_pull_consumer", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			try
			{
				// The local path calls the servant synchronously as well, so both paths return
				// only after the servant's method has completed.
				_localServant.disconnect_structured_pull_consumer();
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
	 * Sends a filter ID and returns the matching Filter reference. FilterNotFound is the declared
	 * failure and is decoded on both paths.
	 */
	public org.omg.CosNotifyFilter.Filter get_filter(int filter) throws org.omg.CosNotifyFilter.FilterNotFound
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "get_filter", true);
					// The ID is written as a CORBA long, the same encoding remove_filter uses.
					_os.write_long(filter);
					_is = _invoke(_os);
					// FilterHelper reads an object reference, so the caller gets a Filter proxy
					// rather than a copy of the filter's state.
					org.omg.CosNotifyFilter.Filter _result = org.omg.CosNotifyFilter.FilterHelper.read(_is);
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
						if( _id.equals("IDL:omg.org/CosNotifyFilter/FilterNotFound:1.0"))
						{
							// The exception is decoded from the reply before the inner finally
							// closes the stream.
							throw org.omg.CosNotifyFilter.FilterNotFoundHelper.read(_ax.getInputStream());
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "get_filter", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			org.omg.CosNotifyFilter.Filter _result;
			try
			{
				// Locally, the Filter reference returned by the servant goes back to the caller
				// unchanged.
				_result = _localServant.get_filter(filter);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return _result;
			}
			catch (org.omg.CosNotifyFilter.FilterNotFound ex) 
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
	 * Counterpart of suspend_connection. It checks ConnectionAlreadyActive before NotConnected,
	 * which only changes which comparison runs first since the IDs differ.
	 */
	public void resume_connection() throws org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive,org.omg.CosNotifyChannelAdmin.NotConnected
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "resume_connection", true);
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
						// Either of the two declared exceptions is read from the reply and thrown;
						// any other ID becomes a RuntimeException.
						if( _id.equals("IDL:omg.org/CosNotifyChannelAdmin/ConnectionAlreadyActive:1.0"))
						{
							throw org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActiveHelper.read(_ax.getInputStream());
						}
						else 
						if( _id.equals("IDL:omg.org/CosNotifyChannelAdmin/NotConnected:1.0"))
						{
							throw org.omg.CosNotifyChannelAdmin.NotConnectedHelper.read(_ax.getInputStream());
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "resume_connection", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			try
			{
				// Both declared exceptions from the servant pass through their own catch clauses
				// below so the ORB is told before they are rethrown.
				_localServant.resume_connection();
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
			}
			catch (org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive ex) 
			{
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
				throw ex;
			}
			catch (org.omg.CosNotifyChannelAdmin.NotConnected ex) 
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
	 * Same wire shape as validate_event_qos, with required_qos sent and available_qos filled
	 * through the holder, but under the operation name validate_qos.
	 */
	public void validate_qos(org.omg.CosNotification.Property[] required_qos, org.omg.CosNotification.NamedPropertyRangeSeqHolder available_qos) throws org.omg.CosNotification.UnsupportedQoS
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "validate_qos", true);
					org.omg.CosNotification.PropertySeqHelper.write(_os,required_qos);
					_is = _invoke(_os);
					// As with validate_event_qos, the holder is written only on a normal reply,
					// and on an exception it keeps its earlier value.
					available_qos.value = org.omg.CosNotification.NamedPropertyRangeSeqHelper.read(_is);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "validate_qos", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			try
			{
				// The servant fills the holder directly, so a partial value it sets before
				// throwing UnsupportedQoS stays visible to the caller.
				_localServant.validate_qos(required_qos,available_qos);
				if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt) 
					((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
				return;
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

	/**
	 * Reads the target's current QoS settings as a Property array; nothing is sent except the
	 * operation name.
	 */
	public org.omg.CosNotification.Property[] get_qos()
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "get_qos", true);
					_is = _invoke(_os);
					// PropertySeqHelper decodes the sequence into a new array on each remote call.
					org.omg.CosNotification.Property[] _result = org.omg.CosNotification.PropertySeqHelper.read(_is);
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "get_qos", _opsClass );
			if( _so == null )
				continue;
			StructuredProxyPullConsumerOperations _localServant = (StructuredProxyPullConsumerOperations)_so.servant;
			org.omg.CosNotification.Property[] _result;
			try
			{
				// On the local path the caller receives whatever array reference the servant
				// returns.
				_result = _localServant.get_qos();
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
				// The final postinvoke completes the pairing for this operation exactly as in
				// every other local branch.
				_servant_postinvoke(_so);
			}
		}

		}

	}

}
