/*
 * Client proxy for UntypedReplyHandler with the same remote-or-colocated retry loop as
 * _RouterStub. reply is either marshaled and sent, or run directly on a local servant between
 * preinvoke and postinvoke.
 */
package org.omg.MessageRouting;


/**
 * Generated from IDL interface "UntypedReplyHandler".
 */

public class _UntypedReplyHandlerStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.MessageRouting.UntypedReplyHandler
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Lists UntypedReplyHandler, then its base ReplyHandler, in the same order as the server
	 * skeleton's ids.
	 */
	private String[] ids = {"IDL:omg.org/MessageRouting/UntypedReplyHandler:1.0","IDL:omg.org/Messaging/ReplyHandler:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	public final static java.lang.Class _opsClass = org.omg.MessageRouting.UntypedReplyHandlerOperations.class;
	public void reply(java.lang.String reply_handler_id, com.mivotro.vbroker.GIOP.ReplyStatusType reply_type, org.omg.MessageRouting.MessageBody reply_body)
	{
		while(true)
		{
			if(! this._is_local())
			{
				org.omg.CORBA.portable.InputStream _is = null;
				org.omg.CORBA.portable.OutputStream _os = null;
				try
				{
					_os = _request( "reply", true);
					// Arguments go out as string, reply status, then message body, the order in
					// which the skeleton's static _invoke reads them.
					java.lang.String tmpResult2 = reply_handler_id;
_os.write_string( tmpResult2 );
					com.mivotro.vbroker.GIOP.ReplyStatusTypeHelper.write(_os,reply_type);
					org.omg.MessageRouting.MessageBodyHelper.write(_os,reply_body);
					_is = _invoke(_os);
					return;
				}
				catch( org.omg.CORBA.portable.RemarshalException _rx )
					{
						// Rebuild and resend after a remarshal request. The finally block closes
						// this attempt's output stream first.
						continue;
					}
				catch( org.omg.CORBA.portable.ApplicationException _ax )
				{
					// reply declares no user exceptions, so any application exception becomes a
					// RuntimeException naming its repository id, after its stream is closed.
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
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "reply", _opsClass );
			// With no usable local servant, the loop runs again and re-tests _is_local.
			if( _so == null )
				continue;
			UntypedReplyHandlerOperations _localServant = (UntypedReplyHandlerOperations)_so.servant;
			try
			{
				_localServant.reply(reply_handler_id,reply_type,reply_body);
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
				// Always balances the preinvoke, both on normal return and on rethrow.
				_servant_postinvoke(_so);
			}
		}

		}

	}

}
