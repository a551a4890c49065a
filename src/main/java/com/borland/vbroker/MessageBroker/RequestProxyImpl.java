/*
 * Forwards requests for one target object through a request agent and gives callers pollers
 * through which they can fetch the outcome. The constructor takes the agent's dispatcher and a
 * fresh polling-group name. the_receiver lazily activates a RequestReceiverImpl. Its _invoke turns
 * each incoming request into a poller in that group and dispatches it. It then either waits up to
 * the client's timeout for the reply, or answers NO_RESPONSE with the poller attached as a reply
 * service context. poll and destroy_request pass the group name to the agent. destroy deactivates
 * the receiver and proxy, either at once or later from a daemon thread.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.NMContextData;
import com.borland.vbroker.NativeMessaging.NMContextDataHelper;
import com.borland.vbroker.NativeMessaging.ReplyRecipient;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.borland.vbroker.NativeMessaging.RequestInfo;
import com.borland.vbroker.NativeMessaging.RequestProxyPOA;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.TimedWaiter;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.WaitCondition;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableServer.POA;

public class RequestProxyImpl extends RequestProxyPOA {
  private ORB             _orb;
  private POA             _poa;
  private org.omg.CORBA.Object      _target;
  private String          _rep_id;
  private ReplyRecipient  _reply_recipient;
  private NameValuePair[] _props;
  private RequestAgentImpl        _agentS;
  private org.omg.CORBA.Object              _requestReceiver = null;
  private IORValue              _ior;
  private boolean                 _isIIOP10Object;

  private RequestDispatcher       _dispatcher;
  private String                  _groupName;
  private PropertyMap             _propMap;
  /**
   * Set once by destroy and never cleared; properties, the_receiver and destroy check it under the
   * proxy's monitor, so any call after destroy, including a second destroy, fails with
   * OBJECT_NOT_EXIST.
   */
  private boolean                  _isDestroying;

  /**
   * One shared instance, thrown by _invoke whenever no reply is returned to the caller; minor code
   * 100, COMPLETED_NO.
   */
  private static NO_RESPONSE noResponseException = new NO_RESPONSE("Target not responded yet", 100, CompletionStatus.COMPLETED_NO);

  public RequestProxyImpl(ORB OrbS, POA PoaS, RequestAgentImpl AgentS,
                          org.omg.CORBA.Object Target, String RepId, ReplyRecipient RecipientS,
                          NameValuePair[] Props, IORValue ior, boolean isIIOP10Object) {
    _orb = OrbS;
    _poa  = PoaS;
    _agentS = AgentS;
    _target = Target;
    _rep_id = RepId;
    _reply_recipient = RecipientS;
    _props           = Props;
    _ior             = ior;
    _isIIOP10Object  = isIIOP10Object;
    _isDestroying    = false;

    _dispatcher = AgentS.dispatcher();
    // Every poller created by this proxy's receiver is registered under this group name, which is
    // what poll, destroy_request, destroy and Destroyer act on.
    _groupName = AgentS.nextGroupName();
    _propMap = new PropertyMap(Props);
  }

  public synchronized NameValuePair[] properties() {
    if(_isDestroying) throw new OBJECT_NOT_EXIST("Proxy has been destroyed");
    return _props;
  }

  /**
   * The receiver reference is created on the first call and cached, so later callers get the same
   * reference; component 1 is added to it. Any failure is logged at DEBUG and reported as
   * OBJECT_NOT_EXIST.
   */
  public synchronized org.omg.CORBA.Object the_receiver() {
    if(_isDestroying) throw new OBJECT_NOT_EXIST("Proxy has been destroyed");
    if(_requestReceiver != null) return _requestReceiver;
    else try {
      RequestReceiverImpl impl = new RequestReceiverImpl();
      _requestReceiver = _poa.servant_to_reference(impl);
      ObjRefUtil.addComponent(_requestReceiver, new ComponentImpl(1));
      return _requestReceiver;
    }
    catch(Exception e) { 
      if (_orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _orb._logger.debug(null, e); 
      throw new OBJECT_NOT_EXIST("Could not create a typed proxy"); }
  }

  /**
   * Delegates to the agent for this proxy's group, passing how_many and block through unchanged.
   */
  public byte[][] poll(int how_many, boolean block) throws PollingGroupIsEmpty { 
    return _agentS.poll(_groupName, how_many, block); 
  }

  public void destroy_request(byte[] request_tag) 
    throws RequestNotExist { 
    _agentS.destroy_poller(_groupName, request_tag); 
  }

  /**
   * Runs the deferred half of destroy: it blocks until the agent's group map holds no pollers for
   * this group, then deactivates the receiver before the proxy; failures are only logged at DEBUG.
   */
  class Destroyer extends DaemonThread {
    byte[]  _receiverId, _proxyId;
    Destroyer(byte[] receiverId, byte[] proxyId) {
      _receiverId = receiverId;
      _proxyId    = proxyId;
    }
    public void run() {
      LoggingNDC.push("RequestProxyImpl$Destroyer_"+getName());
      _agentS.groupMap.waitTillEmpty(_groupName);
      try {
        _poa.deactivate_object(_receiverId);
        _poa.deactivate_object(_proxyId);
      }
      catch(Exception e) { 
        if (_orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _orb._logger.debug(null, e); 
      }
      LoggingNDC.remove();
    }
  }

  /**
   * With etherealize_objects false, outstanding pollers are left to finish and a Destroyer
   * deactivates the servants afterwards; with true, all pollers of the group are destroyed and
   * both servants are deactivated immediately. If an id lookup throws, it is logged and the ids
   * found so far, possibly null, are still used.
   */
  public synchronized void destroy(boolean etherealize_objects) {
    if(_isDestroying) throw new OBJECT_NOT_EXIST("Proxy has been destroyed");
    _isDestroying = true;
    byte[] receiverId=null, proxyId=null;

    try { 
      receiverId = _poa.reference_to_id(_requestReceiver); 
      proxyId = _poa.reference_to_id(_poa.servant_to_reference(this));
    } catch(Exception e) {
      if (_orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _orb._logger.debug(null, e); 
    }

    if(etherealize_objects == false) {
      (new Destroyer(receiverId,proxyId)).start();
    } else {
      _agentS.destroy_all_pollers(_groupName);
      try {
        _poa.deactivate_object(receiverId);
        _poa.deactivate_object(proxyId);
      }
      catch(Exception e) { 
        if (_orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _orb._logger.debug(null, e); 
      }
    }
  }

  /**
   * Dynamic servant that reports only the proxy's repository id, so every operation on the target
   * interface arrives at _invoke as a raw GIOP request.
   */
  class RequestReceiverImpl extends org.omg.PortableServer.Servant implements InvokeHandler {
    private String[] _ids;
    /**
     * Per-servant counter that feeds nextTag; it starts at 0.
     */
    private int _nextTag = 0;

    public RequestReceiverImpl() { 
      _ids = new String[] {_rep_id};
    }
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectID) {
      return _ids;
    }
    public org.omg.CORBA.portable.OutputStream _invoke(String op, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) {

      // 1. Extract the operation context from the request:
      
      RequestMessage msg = (RequestMessage)((com.mivotro.vbroker.GIOP.InputStream)in).message();
      msg.release_message = false;
      boolean isTwoWay = msg.replyExpected();

      ServiceContext[] serviceContexts = msg.serviceContexts();

      ServiceContext svcCtx = null;
      // Only the first service context with the NM_CONTEXT id is used; any later ones are ignored.
      for(int i=0; i<serviceContexts.length; i++) {
        if   (serviceContexts[i].context_id == RequestAgentExCRI.NM_CONTEXT) {
          svcCtx = serviceContexts[i];
          break;
        }
      }

      // 1.a Prepare to extract the context data:

      RequestInfo reqInfo = new RequestInfo(new byte[0], new byte[0], 0);

      // Without the context, reqInfo keeps its defaults: an empty tag (so one is generated below),
      // an empty cookie and a wait timeout of 0 (so no waiting).
      if(svcCtx != null) { // If present, extract the request info:
        com.mivotro.vbroker.CORBA.portable.InputStream cdrIn = _orb.create_cdr_input_stream(svcCtx.context_data);
        // The first boolean of the context data is its byte-order flag and must be read before the
        // struct.
        cdrIn.byteOrder(cdrIn.read_boolean());
        NMContextData data = NMContextDataHelper.read(cdrIn);
        // Only union arm 0 carries request info; any other arm leaves the defaults in place.
        switch(data.discriminator()) {
        case 0:
          reqInfo = data.req_info();
          break;
        default:
          break;
        }
      }

      // 2. Create a new poller object and register it:

      RequestDesc reqDesc = new RequestDesc(_target, _rep_id, _reply_recipient, reqInfo.the_cookie, _groupName, reqInfo.request_tag, _props);
      boolean newidgen = false;
      // A client that sends no tag gets a generated one; it is also written back into reqInfo, and
      // newidgen tells the agent that the tag was generated.
      if(reqDesc.request_tag.length == 0) {
        reqDesc.request_tag = nextTag();
        reqInfo.request_tag = reqDesc.request_tag;
        newidgen = true;
      }

      ForwardRecordHolder frecHolder = new ForwardRecordHolder();
      org.omg.CORBA.Object poller = null;
      try {
      poller = _agentS.create_poller(reqDesc, _isIIOP10Object, frecHolder, newidgen);
      }
      catch (DuplicatedRequestTag drt) { 
        if (_orb._logger!=null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) _orb._logger.debug("Caught exception while creating poller: " +drt.toString()); 
        // A client tag that is already in use rejects the request with BAD_INV_ORDER, minor 100,
        // COMPLETED_NO, before anything is dispatched.
        throw new BAD_INV_ORDER(100, CompletionStatus.COMPLETED_NO);
      }
      // create_poller filled the holder; the record is marked invoked and given the operation name
      // before it is handed to the dispatcher.
      frecHolder.value.setInvoked();
      frecHolder.value.setOperation(op);

      // 3. Forward the request:

      _dispatcher.dispatch(frecHolder.value, msg, reply, op);

      // 4. Wait for reply:

      OutputStream impl=null; // null means not received

      // The call waits only if the property map enables waiting, the client gave a positive
      // timeout and the request is two-way; for example, wait_timeout 0 skips straight to
      // returning the poller.
      if(_propMap.isWaitReply() && (reqInfo.wait_timeout>0) && (isTwoWay)) {
        final ForwardRecord fwdRec = frecHolder.value;
        final long timeout = reqInfo.wait_timeout;
        fwdRec.setWaiterThread(Thread.currentThread());
        // wait for timeout on the fwdRec.
        TimedWaiter waiter = new TimedWaiter(new WaitCondition() {
          public boolean evaluate() {
            // The waiter wakes once a reply has arrived or the record is destroyed, or when the
            // timeout runs out.
            return ((fwdRec.getReply()!=null) || (fwdRec.isDestroyed()));
          }
        });
        waiter.sleep(timeout);
        //check if the ForwardRecord is destroyed - OBJECT_NOT_EXIST exception
        if(fwdRec.isDestroyed()) {
          // A record destroyed while the call was waiting is reported as OBJECT_NOT_EXIST instead
          // of a reply.
          throw new OBJECT_NOT_EXIST("Proxy has been destroyed");} 
        //timed out or woke up
        if(fwdRec.getReply()!=null) { 
          //  received
          impl = prepareReply(_agentS,fwdRec, reply);
        }
      }

      // The poller is returned when no reply is ready for a two-way call and there is no reply
      // recipient, or there is one but callbacks are not exclusive and reply dropping is not
      // positive. For example, a recipient with callback-only set gets no poller and relies on the
      // callback.
      if((impl == null)  && isTwoWay &&
         ((_reply_recipient == null) || (_propMap.isCallBackOnly() == false && _propMap.replyDropping()<=0))
         ) {
        ObjRefUtil.addComponent(poller, new ComponentImpl(2));

        NMContextData data = new NMContextData();
        data.the_poller(poller);
        com.mivotro.vbroker.CORBA.portable.OutputStream cdrOut = (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_cdr_output_stream();
        // Writes the byte-order flag first, matching how incoming context data is read above.
        cdrOut.write_boolean(false);
        NMContextDataHelper.write(cdrOut, data);
        ServiceContext reqCtx = new ServiceContext(RequestAgentExCRI.NM_CONTEXT, cdrOut.toByteArray());
        cdrOut.destroy();
        ((com.mivotro.vbroker.GIOP.GiopProtocolAdapter.ResponseHandlerImpl)reply).addReplyServiceContext(reqCtx);
      }

      if(impl != null) { // reply received in time
        return impl;
      }
      // A one-way request keeps no poller, since nobody can poll it; NO_RESPONSE is still thrown.
      if(isTwoWay==false) _agentS.destroy_poller(frecHolder.value);
      throw noResponseException;

    }

    /**
     * Uses _ids as the lock so that concurrent invocations never reuse a counter value; successive
     * calls give the bytes of "_$nm$_0", "_$nm$_1", and so on.
     */
    byte[] nextTag() {
      synchronized(_ids) {
        return ("_$nm$_" + String.valueOf(_nextTag++)).getBytes();
      }
    }

    /**
     * Always adds a reply context with an empty replier name. A ReplyMessage is turned into the
     * client's reply, a RuntimeException is rethrown, and anything else becomes UNKNOWN; the
     * poller is destroyed on each path.
     */
    OutputStream prepareReply(RequestAgentImpl AgentS, ForwardRecord fwdRec, 
                                       org.omg.CORBA.portable.ResponseHandler reply) {
      Object impl = fwdRec.getReply();
      ReplyMessage msg; 

      msg = (impl instanceof ReplyMessage) ? (ReplyMessage) impl : null;

      { 
        // Prepare reply to the client:

        NMContextData data = new NMContextData();
        data.replier_name("");
        com.mivotro.vbroker.CORBA.portable.OutputStream cdrOut = (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_cdr_output_stream();
        cdrOut.write_boolean(false);
        NMContextDataHelper.write(cdrOut, data);
        ServiceContext replyCtx = new ServiceContext(RequestAgentExCRI.NM_CONTEXT, cdrOut.toByteArray());
        cdrOut.destroy();
        ((com.mivotro.vbroker.GIOP.GiopProtocolAdapter.ResponseHandlerImpl)reply).addReplyServiceContext(replyCtx);

      }

      if(impl instanceof ReplyMessage) {

        OutputStream result = Forwarder.replyToReply(msg, reply);

        AgentS.destroy_poller(fwdRec);

        return result;
      } 

      RuntimeException ex;

      if(impl instanceof RuntimeException) ex = (RuntimeException)impl;
      else ex = new org.omg.CORBA.UNKNOWN();
      
      AgentS.destroy_poller(fwdRec);

      throw ex;
    }
  }

  PropertyMap propMap() { return _propMap; }
}
