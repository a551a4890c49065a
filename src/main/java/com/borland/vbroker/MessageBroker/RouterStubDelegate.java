/*
 * Acts as an ORB delegate for one target IOR, delivering requests through a MessageRouting Router
 * and blocking until the answer comes back. request repackages a raw GIOP request as a routing
 * RequestInfo whose reply destination is a newly activated UntypedReplyHandlerImpl. invoke sends
 * it and waits on _monitor until that handler's reply callback stores a reply or records a
 * location forward. _reply, _reply_available and _forwarded carry the outcome from handler to
 * invoker.
 */
package com.borland.vbroker.MessageBroker;

import com.mivotro.vbroker.GIOP.InputStream;
import com.mivotro.vbroker.GIOP.OutputStream;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.ReplyStatusType;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SE;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.MessageRouting.MessageBody;
import org.omg.MessageRouting.ReplyDestination;
import org.omg.MessageRouting.ReplyDisposition;
import org.omg.MessageRouting.RequestInfo;
import org.omg.MessageRouting.Router;
import org.omg.MessageRouting.UntypedReplyHandler;
import org.omg.MessageRouting.UntypedReplyHandlerHelper;
import org.omg.MessageRouting.UntypedReplyHandlerPOA;
import org.omg.Messaging.PolicyValue;
import org.omg.PortableServer.POA;

public class RouterStubDelegate extends DelegateImpl {
  private Router _router;
  private boolean _forwarded = false;
  private boolean _reply_available = false;
  /**
   * Lock for the wait in invoke and the notify at the end of UntypedReplyHandlerImpl.reply.
   */
  private Object _monitor = new Object();
  /**
   * Serialises invoke so that only one request at a time uses _reply and _reply_available.
   */
  private final Object _invokeLock = new Object();
  private ReplyMessage _reply = null;
  private POA _rootPOA;

  /**
   * The root POA is activated so reply handlers can receive callbacks; a failure is only printed
   * and leaves _rootPOA unset.
   */
  public RouterStubDelegate(ORB orb, IORValue r, Router router) {
    super(orb, r);
    _router = router;
    // obtain and activate the root POA that holds the UntypedReplyHandler objects:
    try {
      _rootPOA = (POA)_orb.resolve_initial_references("RootPOA");
      _rootPOA.the_POAManager().activate();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public RequestInfo request(org.omg.CORBA.Object target, RequestMessage msg, ServerThreadInfo stInfo)
  {
    stInfo.setAttribute("connector", realConnector(target));
    // 1. Look up the connector for the target:
    MessageProtocolConnector connector = (MessageProtocolConnector)connector(target);

    InputStream cdrIn = (InputStream)msg.messageReader();

    // 2. Build the reply destination information
    UntypedReplyHandler handler = 
      UntypedReplyHandlerHelper.narrow(new UntypedReplyHandlerImpl(msg)._this(_orb));

    ReplyDestination destination = new ReplyDestination(ReplyDisposition.UNTYPED, handler, new String[0]);

    // If no profile has tag 0, the offset stays at -1 and the object key stays empty.
    short offset = -1;
    byte[] opkey = new byte[0];

    for(short k=0; k<_current_ior.profiles.length; k++) {
      if(_current_ior.profiles[k].tag() == 0) {
        offset = k;
        ProfileBodyValue pro = (ProfileBodyValue)_current_ior.profiles[k];
        opkey = pro.object_key.toOctetSequence();
        break;
      }
    }

    // 3. Extract the body of the message:
    
    int bodySize = msg.messageSize()+12 - msg.payloadOffset();
    // bodySize adds the 12 header bytes to the message size and subtracts the payload offset; for
    // example, size 100 and offset 40 read 72 bytes starting at 40.
    cdrIn.offset(msg.payloadOffset());
    byte[] body = new byte[bodySize];
    cdrIn.read_octet_array(body, 0, bodySize);

    MessageBody messageBody = new MessageBody(body, cdrIn.byteOrder());

    // 4. Extract the version number and service contexts

    short ver = msg.version();
    ServiceContext[] svcls = msg.serviceContexts();
    org.omg.IOP.ServiceContext[] svcls1 = new org.omg.IOP.ServiceContext[svcls.length];
    // Copies each service context into the OMG IOP type that the routing message requires.
    for(int i=0; i<svcls.length; i++) {
      svcls1[i] = new org.omg.IOP.ServiceContext(svcls[i].context_id, svcls[i].context_data);
    }

    // The version is split into a high-byte major and a low-byte minor, so 0x0102 becomes 1.2; the
    // three reserved bytes are zero.
    org.omg.MessageRouting.RequestMessage requestMsg = 
      new org.omg.MessageRouting.RequestMessage(new Version((byte)(ver>>>8), (byte)ver),
                                                svcls1,
                                                msg.responseFlags(),
                                                new byte[] {0, 0, 0},
                                                opkey,
                                                msg.operation(),
                                                messageBody);

    // No routers are listed on either side and no policies are set; the offset names the profile
    // the object key came from.
    RequestInfo result = new RequestInfo(new Router[0], new Router[0], target, offset, destination, new PolicyValue[0], requestMsg);

    return result;
  }

  class UntypedReplyHandlerImpl extends UntypedReplyHandlerPOA {
    private RequestMessage _request;
    public UntypedReplyHandlerImpl(RequestMessage msg) {
      _request = msg;
    }

    public void reply(String reply_handler_id, ReplyStatusType status, MessageBody body) {
      // Rebuilds a readable stream from the routed body, using the request's GIOP version and the
      // byte order the body carries.
      OutputStream rawBody = new OutputStream(_orb, _request.version());
      rawBody.byteOrder(body.byte_order);
      rawBody.write_octet_array(body.body, 0, body.body.length);
      
      InputStream cdrIn = (InputStream)rawBody.create_input_stream();

      // Normal, user-exception and system-exception replies become a ReplyMessage with the
      // original request id. Forwards only replace the IOR and set _forwarded, leaving _reply
      // unchanged. A permanent forward also replaces the base _ior.
      switch (status.value()) {
      case ReplyStatusType._NO_EXCEPTION:
      case ReplyStatusType._USER_EXCEPTION:
      case ReplyStatusType._SYSTEM_EXCEPTION:
        _reply = new ReplyMessage(_orb, _request.byteOrder(), _request.version(), _request.request_id(), new ServiceContext[0], status.value());
        _reply.set_input_stream(cdrIn);
        break;
      case ReplyStatusType._LOCATION_FORWARD:
        synchronized(this) {
          _current_ior = new IORValueImpl(_orb, IORHelper.read(cdrIn));
          _state = 0x10 | (_state & 1);
          _forwarded = true;
        }
        break;
      case ReplyStatusType._LOCATION_FORWARD_PERM:
        synchronized(this) {
          _ior = new IORValueImpl(_orb, IORHelper.read(cdrIn));
          _current_ior = _ior;
          _state = 0x10 | (_state & 1);
          _forwarded = true;
        }
        break;
      }

      // Signals the waiting invoke after every callback, whatever the status.
      synchronized(_monitor) {
        _reply_available = true;
        _monitor.notify();
      }
    }
  }

  public ReplyMessage invoke(RequestInfo requestInfo) throws RemarshalException {
    // Holding _invokeLock for the whole call keeps one request's reply from being mixed with
    // another's.
    synchronized(_invokeLock) {
    try {
      _router.send_request(requestInfo);
    }
    catch(Throwable e) {
      if (_orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _orb._logger.debug(null, e); 
      SystemException ex;
      if(e instanceof SystemException) ex = (SystemException)e;
      else ex = new UNKNOWN(e.toString());
      // Rebuilds the packed version; major 1, minor 2 gives 258.
      short ver = (short)((requestInfo.payload.giop_version.major << 8) + requestInfo.payload.giop_version.minor);
      OutputStream outMsg = new OutputStream(_orb, ver);
      outMsg.byteOrder(requestInfo.payload.body.byte_order);
      SE.write(outMsg, ex);
      InputStream inMsg = (InputStream)outMsg.create_input_stream();
      _reply = new ReplyMessage(_orb, inMsg.byteOrder(), ver, 0, new ServiceContext[0], ReplyStatusType._SYSTEM_EXCEPTION);
      _reply.set_input_stream(inMsg);
      try {
        _rootPOA.deactivate_object(_rootPOA.reference_to_id(requestInfo.reply_destination.handler));
      }
      catch(Exception e1) {
        if (_orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _orb._logger.debug(null, e1); 
      }
      return _reply;
    }
    // Checks again under the monitor so a reply that arrived before the lock was taken is not
    // waited for; wait(0) has no timeout, and an interrupt just ends the wait.
    if(!_reply_available) {
      synchronized(_monitor) {
        if(!_reply_available) {
          try {
            _monitor.wait(0);
            _reply_available = false;
          }
          catch(InterruptedException ee) { }
        }
      }
    }
    _reply_available = false;
    // A forwarded reply makes the caller rebuild the request against the new IOR.
    if(_forwarded) {
      _forwarded = false;
      throw new RemarshalException();
    }
    try {
      // Deactivates the handler once its reply has been consumed; a failure is only logged.
      _rootPOA.deactivate_object(_rootPOA.reference_to_id(requestInfo.reply_destination.handler));
    }
    catch(Exception e) {
      if (_orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _orb._logger.debug(null, e); 
    }
    return _reply;
    }
  }
}
