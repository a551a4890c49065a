/*
 * Tracks one activated servant within a POA: its object id, IOR, stub and the number of
 * invocations currently running on it. A request passes through preinvoke, which counts the call
 * and pushes this record onto the thread info. Then invoke hands the request to the owning POA,
 * and postinvoke undoes the count. A deactivated record becomes Destroyed, with
 * poa.complete_deactivation called, either at once when no call is running or from the postinvoke
 * that brings the count to zero. Stub building can be deferred by delayStubCreation and done later
 * by createStub, which needs poa and _orb to be set first.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.portable.ResponseHandler;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.ProtocolEngine.ARMarker;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.Servant;

public class ActivationRecord implements ARMarker {
  /**
   * Lifecycle values held in _state; Deactivated is only a waiting state that turns into Destroyed
   * once the invocation count reaches zero.
   */
  public static final int Active       = 1;
  public static final int Deactivated  = 2;
  public static final int Destroyed    = 3;

  public POAImpl poa;
  public Servant servant;

  public ObjectId oid;
  public byte[]   object_id;

  public IORValue ior;
  public int      idleCount;
  public org.omg.CORBA.Object stub;
  public ActivationRecordHolder arHolder;

  public boolean postinvoke_called = false;

  private int _invocationCount = 0;
  private int _state = Active;

  public static final int NO_DELAYED_STUB = 0;
  private static final int SET_AR_STUB = 1;
  private static final int CREATE_AR_LOCATOR = 2;

  /**
   * Selects which deferred path createStub takes; NO_DELAYED_STUB makes createStub return without
   * doing anything.
   */
  public int _isDelayedStub = NO_DELAYED_STUB;
  private boolean _createdStub = false;

  public com.mivotro.vbroker.orb.ORB _orb = null;
  private boolean _keyAddrUsed = false;
  private String _repId = null;
  private byte[] _objectKey = null;
  private TaggedProfile[] _profile = null;
  private boolean _localityConstrained = false;

  /**
   * Only stores the inputs for the SET_AR_STUB path; no stub is built until createStub runs.
   */
  public void delayStubCreation(boolean keyAddrUsed, byte[] objectKey, String repId, TaggedProfile[] profile) {
    _isDelayedStub = SET_AR_STUB;
    _keyAddrUsed = keyAddrUsed;
    _objectKey = objectKey;
    _profile = profile;
    _repId = repId;
  }

  /**
   * Deferred path where createStub builds ior from poa and oid and makes the stub from arHolder.
   */
  public void delayStubCreation(String repId, boolean localityConstrained) {
    _isDelayedStub = CREATE_AR_LOCATOR;
    _repId = repId;
    _localityConstrained = localityConstrained;
  }

  public void createStub() {
    // The _createdStub latch makes the build happen at most once, even if delayStubCreation is
    // called again later.
    if (_isDelayedStub == NO_DELAYED_STUB || _createdStub) {
      return;
    }

    if (_isDelayedStub == SET_AR_STUB) {
      // With key addressing the IOR is rebuilt by the POA from the object key; otherwise the
      // stored profiles are reused unchanged.
      if (_keyAddrUsed) {
        ObjectId thisOid = ObjectId.create(_orb, _objectKey);
        IORValue thisIor = poa.buildIOR(_repId, thisOid, false);
        stub = _orb.iorToObject(thisIor);
      }
      else {         //this is a case where the server coming back to a Direct IOR
        IOR currIOR = new IOR(_repId, _profile);
        stub = _orb.iorToObject(new IORValueImpl(_orb, currIOR));
      }
    }

    if( _isDelayedStub == CREATE_AR_LOCATOR ){
      ior = poa.buildIOR(_repId, oid);
      stub = _orb.iorToObject(arHolder, _localityConstrained);
    }
    _createdStub = true;
  }

  public int invocationCount() { return _invocationCount; }

  public void incrementInvocationCount() {
    _invocationCount++;
  }

  /**
   * Example: state(Deactivated) with two calls running leaves the state Deactivated, and the later
   * postinvoke that drops the count to zero completes it; with no calls running it becomes
   * Destroyed here at once.
   */
  final void state(int state) {
    _state = state;
    if ((_state == Deactivated) && (_invocationCount == 0)) {
      _state = Destroyed;
      poa.complete_deactivation(this);
    }
  }

  final int state() {
    return _state;
  }

  void preinvoke(RequestMessage request, ServerThreadInfo threadInfo) throws ForwardRequest {
    preinvoke(request.operation(), threadInfo);
  }

  void preinvoke(String operation, ServerThreadInfo threadInfo) throws ForwardRequest {
    // A non-active record rejects the call with OBJECT_NOT_EXIST only when threadInfo.newState()
    // is true; otherwise the call goes ahead and is counted like any other.
    if (_state != Active) {
      // request has created a new AR
      if (threadInfo.newState()) {
        throw new OBJECT_NOT_EXIST();
      }
    }

    // Counted here so that the decrement in coloc_postinvoke balances it; each preinvoke needs
    // exactly one matching postinvoke.
    _invocationCount++;

    // Any call resets the idle counter, and so does coloc_postinvoke.
    idleCount = 0;
    threadInfo.pushAndSet(this, operation);
  }

  /**
   * Empty hooks: no interceptor work is done at this level.
   */
  public void preinvoke_interceptor(String operation, ServerThreadInfo threadInfo)
    throws ForwardRequest {}

  public void preinvoke_interceptor(RequestMessage request, ServerThreadInfo threadInfo)
    throws ForwardRequest {}

  public void invoke(ServerThreadInfo threadInfo, RequestMessage request, ResponseHandler reply_handler) {
    poa.invoke(threadInfo, request, reply_handler);

  }

  public void postinvoke(ServerThreadInfo threadInfo) {
    coloc_postinvoke(threadInfo);
  }

  public void postinvoke(VBIServerRequestInfo serverRequest) {
    coloc_postinvoke(serverRequest.thread_info());
  }

  /**
   * Both postinvoke forms end here. The decrement and the move to Destroyed happen under the POA's
   * lock, so another thread that also locks on poa cannot see the count at zero before the state
   * changes. Example: count 1 while Deactivated gives 0, then Destroyed, then
   * complete_deactivation. poa.postinvoke runs afterwards, outside the lock.
   */
  public void coloc_postinvoke(ServerThreadInfo threadInfo) {
    //Atomic update of the invocation count and movement to destroyed state.
    synchronized(poa) {
      _invocationCount--;
      if( _invocationCount <= 0 && _state == Deactivated) {
        _state = Destroyed;
        poa.complete_deactivation(this);
      }
    }
    poa.postinvoke(threadInfo);

    idleCount = 0;
  }

  /**
   * Prints "null" for a missing ior or stub instead of calling toString on it.
   */
  public String toString(){
    StringBuffer sb = new StringBuffer("ActivationRecord[");
    sb.append("ior=");
    if( ior == null )
    {
        sb.append("null");
    } else {
        sb.append(ior.toString());
    }
    sb.append(",stub=");
    if( stub == null )
    {
        sb.append("null");
    } else {
        sb.append(stub.toString());
    }
    sb.append("]");
    return sb.toString();
  }
}
