/*
 * Relays a gatekeeper request to its target object and turns failures and location forwards into
 * the exceptions the caller expects. request() builds a new request on the target's connector and
 * copies the original payload into it; invoke() or send_message() then sends that request through
 * the connector stored on its writer. is_a() wraps the inherited check with the same failure
 * mapping as invoke. These methods share the inherited _state bits: a success clears bit 1, a
 * failure keeps bit 1 and sets bit 4, and a forward keeps bit 1 and sets 0x10.
 */
package com.mivotro.vbroker.gatekeeper.orb;

import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.InputStream;
import com.mivotro.vbroker.GIOP.OutputStream;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.gatekeeper.ForwardReplyHandler;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.RequestOutputStream;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.portable.RemarshalException;

public class StubDelegate extends DelegateImpl
{
  /**
   * Size limit read from vbroker.orb.streamChunkSize. request() compares the message size plus the
   * 12-byte header against it to choose between a plain byte copy and copyAndDestroy.
   */
  int _chunkSize;

  public StubDelegate ( ORB orb , IORValue ior )
    {
      super ( orb , ior );

      PropertyManager pm = orb.getPropertyManager ( );
      _chunkSize = pm.getInt ( "vbroker.orb.streamChunkSize" );
    }

  public byte[] object_key(org.omg.CORBA.Object obj) {
       return profile(obj).object_key.toOctetSequence();
    }

  public TaggedProfile taggedProfile(org.omg.CORBA.Object obj) {
    return profile(obj).toTaggedProfile();
  }

  /**
   * Both object_key and taggedProfile read the GIOP profile of the object's real connector. Any
   * other connector type is reported as CORBA INTERNAL rather than as a raw ClassCastException.
   */
  private ProfileBodyValue profile(org.omg.CORBA.Object obj) 
    {
    try
      {
        GIOPProtocolConnector c = (GIOPProtocolConnector) realConnector(obj);
        return c.profile();
      } 
    catch (ClassCastException cce)
      {
        throw new org.omg.CORBA.INTERNAL("Unexpected connector: " + cce.toString());
      }
    }

  /**
   * Builds the outgoing request from an incoming message. It carries over the operation, response
   * flags, service contexts, principal and the byte order of the input, then copies the body from
   * payloadOffset on. The returned message's writer holds the connector that invoke and
   * send_message later read back.
   */
  public RequestMessage request(org.omg.CORBA.Object target,
                                RequestMessage message,
                                com.mivotro.vbroker.orb.ServerThreadInfo info) 
    {
    try
      {
        // Record the real connector for this request
        info.setAttribute("connector", realConnector(target));

        // If connector(target) is not a MessageProtocolConnector, or any later cast fails, the
        // error is reported as INTERNAL by the handler below.
        MessageProtocolConnector con = (MessageProtocolConnector) connector(target);
        InputStream in = (InputStream) message.messageReader();
        
        RequestMessage msg = (RequestMessage) con.request(in.byteOrder(),
                                                         message.operation(),
                                                         message.responseFlags(),
                                                         message.serviceContexts(),
                                                         message.requestingPrincipal());
        OutputStream rout = (OutputStream) msg.messageWriter();
        // Binding the connector and the message to the writer is what lets invoke and send_message
        // recover the connector from message.messageWriter().
        rout.connector(con);
        rout.message(msg);
        
        // 12 is the size of the GIOP message header
        if ((message.messageSize() + 12) <= _chunkSize) {
          // Counts the bytes from payloadOffset to the end of the message. For example,
          // messageSize 100 and payloadOffset 40 give 100 + 12 - 40 = 72 bytes to copy.
          int _byteCount = (message.messageSize() + 12) - message.payloadOffset();
          // Skips the original header and request fields, which con.request has already produced
          // for msg.
          in.offset(message.payloadOffset());
          byte[] _buffer = new byte[_byteCount];
          in.read_octet_array(_buffer, 0, _byteCount);
          rout.write_octet_array(_buffer, 0, _byteCount);
        } else {
          // Larger messages are handed to copyAndDestroy from payloadOffset on. The writer's
          // offset is then moved to its full length, so any later write lands after the copied
          // body.
          rout.copyAndDestroy(in, message.payloadOffset());
          rout.offset(rout.length());
        }
        return msg;
      } 
    catch (ClassCastException cce) 
      {
        throw new org.omg.CORBA.INTERNAL("Unexpected type: " + cce.toString());
      }
    }

  /**
   * Sends the message over the connector stored on its writer. A reply with status 3 or 4 replaces
   * the IOR and ends in REBIND or RemarshalException; any other reply is returned unchanged, and
   * null is returned as null.
   */
  public ReplyMessage invoke(org.omg.CORBA.Object obj,
                             RequestMessage message) throws RemarshalException 
    {
    // determine if REBIND, TRANSIENT or COMM_FAILURE should be generated
    ProtocolConnector connector = ((RequestOutputStream) message.messageWriter()).connector();

    ReplyMessage reply = null;
    // The rebind mode is read once, before the call, so the failure path and the forward path
    // apply the same policy value.
    short rebind_mode = ((org.omg.Messaging.RebindPolicy) get_client_policy(null, org.omg.Messaging.REBIND_POLICY_TYPE.value)).rebind_mode();
    try 
      {
        reply = (ReplyMessage) connector.invoke(message,0,0);	
        // a successful invocation clears the low state bit
        _state &= ~1;
      } 
    catch (org.omg.CORBA.NO_PERMISSION np) 
      {
        // NO_PERMISSION is a SystemException, so it is caught first: it then leaves _state
        // untouched and is not remapped by throw_exception.
        throw np;
      }
    catch (org.omg.CORBA.SystemException e) 
      {
	// keep the low state bit and flag the failure
	_state = ((_state & 1) | 4);
	throw_exception(e, rebind_mode);
      }

    if (reply != null) 
      {
        switch(reply.getReplyStatus()) {
        case 3: { // LOCATION_FORWARD
          // The forwarded IOR is read from the reply body under the delegate's lock. Only
          // _current_ior changes, while _ior keeps its value.
          synchronized(this) 
            {
              // update the current ior
              _current_ior = new IORValueImpl ( _orb, IORHelper.read(reply.messageReader()) );
              _state = ((_state & 1) | 0x10);	
            }

          // Generate REBIND exception if the rebind mode asks for it
          if ((_state & 1) == 0) 
            {
              // REBIND is thrown only when bit 1 of _state is clear and the mode is NO_RECONNECT
              // or -1234. Otherwise RemarshalException asks the portable stub to marshal the
              // request again against the new IOR.
              if ((rebind_mode == org.omg.Messaging.NO_RECONNECT.value) ||
                  (rebind_mode == -1234)) 
                {
                  throw new org.omg.CORBA.REBIND();
                }
            } 

          throw new RemarshalException();
        }

        case 4: // LOCATION_FORWARD_PERM
	  {
	    synchronized(this) 
	      {
                // For a permanent forward, both _ior and _current_ior take the new IOR, unlike
                // status 3.
                _ior = new IORValueImpl ( _orb, IORHelper.read(reply.messageReader()) );
                _current_ior = _ior; 
		
		_state = ((_state & 1) | 0x10);	
            }

          if ((_state & 1) == 0) 
            {
            if ((rebind_mode == org.omg.Messaging.NO_RECONNECT.value) ||
                (rebind_mode == -1234)) 
              {
                throw new org.omg.CORBA.REBIND();
              } 
          }

          throw new RemarshalException();
        }

        default:
        break;
        }
      }
    
    return reply;
  }

  /***
   * send_message
   ***/

    public void send_message(org.omg.CORBA.Object target,
                             RequestMessage message,
                             GiopProtocolAdapter.ResponseHandlerImpl rh) throws RemarshalException 
    {
     // Asynchronous form: the reply goes to a ForwardReplyHandler built from the caller's handler
     // and the connection of the thread's protocol adapter. Any exception other than a cast
     // failure or NO_PERMISSION sets bit 4, keeps bit 1 and is turned into RemarshalException
     // rather than mapped by throw_exception.
     try {
          // Forward the reply and connection to the forwarding reply handler
          GiopProtocolAdapter pa = (GiopProtocolAdapter) rh.threadInfo.getProtocolAdapter();
          GiopConnection con = (GiopConnection) pa.getProtocolConnection ();

          MessageProtocolConnector connector = (MessageProtocolConnector) ((RequestOutputStream) message.messageWriter()).connector();
          connector.send_message(message , new ForwardReplyHandler(_orb, rh, con));
        } 
     catch ( ClassCastException e ) 
       {
        throw new org.omg.CORBA.INTERNAL ( e.toString() );
       } 
     catch (org.omg.CORBA.NO_PERMISSION np) 
       {
        throw np;
       }
     catch(java.lang.Exception e)
       {
        _state = ((_state & 1) | 4);
        throw new RemarshalException();
       }
    }

    /***
     * set_policy_overrides
     ****/

    public org.omg.CORBA.Object set_policy_overrides(org.omg.CORBA.Object obj,
                                                   org.omg.CORBA.Policy[] policies,
                                                   org.omg.CORBA.SetOverrideType set_add) {
      // The overrides are applied to a new StubDelegate on the same ORB and ior(), so the result
      // has its own chunk size and its own state bits.
      return set_policy_overrides(obj, policies, set_add, (DelegateImpl)(new StubDelegate(_orb, ior())));
    }



  /**
   * is_a
   */

  public boolean is_a(org.omg.CORBA.Object obj, String repoId) 
    {
    // determine if REBIND, TRANSIENT or COMM_FAILURE should
    // be generated
    boolean b = false;
    short rebind_mode = ((org.omg.Messaging.RebindPolicy) get_client_policy(null, org.omg.Messaging.REBIND_POLICY_TYPE.value)).rebind_mode();
    try 
      {
      // Uses the same success and failure handling as invoke. Because throw_exception throws on
      // every path, false is returned only when super.is_a returns false.
      b = super.is_a(obj, repoId);
      // successful operation clears the low state bit
      _state &= ~1;
    } 
    catch (org.omg.CORBA.NO_PERMISSION np) 
      {
        throw np;
      }
    catch (org.omg.CORBA.SystemException e) 
      {
        // keep the low state bit and flag the failure
        _state = ((_state & 1) | 4);
        throw_exception(e, rebind_mode);
      }
    return b;
  }

  /**
   * Maps COMM_FAILURE and TRANSIENT to REBIND or COMM_FAILURE;
   * other system exceptions are rethrown unchanged.
   */
 
  private void throw_exception(org.omg.CORBA.SystemException e, int rebind_mode) {
        // Only a COMM_FAILURE or TRANSIENT with minor 0x56420320 can become REBIND, when the mode
        // is NO_RECONNECT, or else COMM_FAILURE minor 0x4f4d0002. Other such exceptions become
        // COMM_FAILURE minor 0x56420003, always COMPLETED_NO. Every path throws.
        if ((e instanceof org.omg.CORBA.COMM_FAILURE) ||
	    (e instanceof org.omg.CORBA.TRANSIENT)) {
            // determine if REBIND, TRANSIENT or
            // COMM_FAILURE should be generated
            if (e.minor == 0x56420320) {
                if (rebind_mode == org.omg.Messaging.NO_RECONNECT.value) {
 
                    throw  new org.omg.CORBA.REBIND();
                } 
                throw new org.omg.CORBA.COMM_FAILURE
                    (0x4f4d0002,
                     org.omg.CORBA.CompletionStatus.COMPLETED_NO); 
	    }
            throw new org.omg.CORBA.COMM_FAILURE
                (0x56420003,
                 org.omg.CORBA.CompletionStatus.COMPLETED_NO); 
            }
        else {
	    throw e;
        }       
    }
}
