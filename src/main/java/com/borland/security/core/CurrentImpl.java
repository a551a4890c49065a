/*
 * Holds the security identities of the current request per thread and registers two objects that
 * expose them to the rest of the ORB. The constructor registers this object and an inner shared
 * view under two initial-reference names; both views read and write the same three thread-local
 * stores. The inner view is the only code here that sets the peer and pushes or pops callers,
 * while both views push and pop assertions. Lookups choose the most specific identity present:
 * assertion, then caller, then peer.
 */
package com.borland.security.core;

import com.borland.security.LOG;
import com.borland.security.csiv2.SSLConnection;
import com.borland.security.shared.SecurityServiceProvider;
import com.borland.security.spi.Privileges;
import com.mivotro.vbroker.HIOP.ServletConnection;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.PortableInterceptor.ORBInitInfoExt;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.security.Principal;
import java.util.EmptyStackException;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;

public class CurrentImpl extends org.omg.CORBA.LocalObject implements com.borland.security.Current {
  /**
   * Subject of the connected peer for this thread; it has no initial value, so it is null until
   * setPeer runs on that thread.
   */
  private ThreadLocal      _peer        = new ThreadLocal();
  /**
   * Stack of caller Subjects for this thread, whose last element is the top; initialValue gives
   * each thread its own empty list, so _caller() never returns null.
   */
  private ThreadLocal      _caller      = new ThreadLocal() {
                                          public Object initialValue() {
                                            return new LinkedList();
                                          }
                                        };
  /**
   * Stack of asserted Subjects for this thread, built the same way; doAssert pushes, while
   * clearAssertion and clearAssertionsToMark remove from the end.
   */
  private ThreadLocal      _assertions  = new ThreadLocal() {
                                          public Object initialValue() {
                                            return new LinkedList();
                                          }
                                        };

  private LoggerObserverImpl     _observer    = null;
  /**
   * Inner view that shares this object's thread-local stores; it is registered beside this object
   * and adds the write operations for peer and callers.
   */
  private com.borland.security.shared.Current    _sharedCurrent = new SharedCurrentImpl();
  private SecurityServiceProvider _secProvider;
  private ContextImpl _context;
  private ORB _orb;

  /**
   * An InvalidName from resolving the property manager or from either registration becomes
   * INITIALIZE; if resolving failed, _observer is still null, which is why the error log checks it
   * first.
   */
  public CurrentImpl(ContextImpl c, ORBInitInfo info, SecurityServiceProvider serviceProvider){
    try {
      _orb = (ORB) ((ORBInitInfoExt) info).orb();
      _observer = LOG.getLoggerObserver(info, (PropertyManager) info.resolve_initial_references("VBPropertyManager"));

      _secProvider = serviceProvider;
      _context = c;

      info.register_initial_reference("VBSecurityCurrent", this);
      info.register_initial_reference("VBSharedSecurityCurrent", _sharedCurrent);
    } catch(InvalidName e){
      if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) _observer._logger.err(null, "Could not resolve VisiBrokerInterceptorControl");
      throw new INITIALIZE("Could not initialize");
    }
  }
  
  private LinkedList _assertions(){
    return (LinkedList) _assertions.get();
  }

  private Subject _peer(){
    return (Subject) _peer.get();
  }

  private LinkedList _caller(){
    return (LinkedList) _caller.get();
  }

  public java.security.Principal getPeerPrincipal(){
    return _secProvider.getIdentityServicesProvider().getPrincipal(getPeerSubject());
  }

  /**
   * Takes the top of the caller stack, else the peer, else the provider's anonymous Subject;
   * assertions are not consulted, unlike getInvocationSubject.
   */
  public Subject getCallerSubject(){
    Subject result = null;
    
    LinkedList caller = _caller();
    
    if (!caller.isEmpty()){
      result = (Subject) caller.getLast();
      
      if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
        _observer._logger.debug("getCallerPrincipal returning caller principal " + result);
      
    } else if (_peer() != null){
      result = _peer();

      if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
        _observer._logger.debug("getCallerPrincipal returning peer principal " + result);

    } else {
      result = _secProvider.getIdentityServicesProvider().getAnonymous();
      
      if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
        _observer._logger.debug("getCallerPrincipal returning anonymous");
      
    }
    return result;
  }

  public void asserting(Principal principal){
     doAssert(principal);
  }

  public Subject getPeerSubject(){
    return _peer();
  }

  public Principal getCallerPrincipal(){
    return _secProvider.getIdentityServicesProvider().getWrappedPrincipal(getCallerSubject());
  }

  /**
   * Rejecting null here keeps null out of the assertion stack for this path, so
   * getInvocationSubject never picks a null assertion.
   */
  public void doAssert(Subject subject){
    if (subject == null) throw new BAD_PARAM("Cannot doAssert null");
    
    _assertions().addLast(subject);
  }

  /**
   * The provider maps a wrapped Principal back to its Subject; both a null result and an
   * IllegalArgumentException from the provider surface to the caller as BAD_OPERATION.
   */
  public void doAssert(Principal principal){
    try {
      Subject p = _secProvider.getIdentityServicesProvider().getSubjectFromWrappedPrincipal(principal);
      if (p == null) throw new BAD_OPERATION("Invalid principal");
      this.doAssert(p);
    } catch(IllegalArgumentException e){
      throw new BAD_OPERATION(e.getMessage());
    }
  }

  /**
   * Pops the most recent assertion; on an empty stack LinkedList.removeLast throws
   * NoSuchElementException, whereas popCaller returns null.
   */
  public void clearAssertion(){
    _assertions().removeLast();
  }

  public javax.net.ssl.SSLSession getPeerSession(){
    // The connection comes from the ORB's per-thread server info, so this only answers while a
    // request is being served on this thread.
    Connection conn = ServerThreadInfo.instance(_orb).getConnection();
    if (conn == null){
      if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) 
        _observer._logger.err(null, "Throwing INITIALIZE: The connection has not been established yet.");
      
      throw new BAD_OPERATION("The connection has not been established yet.");
    }

    // A servlet connection wraps the real transport, so it is unwrapped before the SSL check.
    if (conn instanceof ServletConnection)
      conn = ((ServletConnection)conn).getActualConnection();

    if (!(conn instanceof SSLConnection)) {
      if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) 
        _observer._logger.err(null, "Throwing BAD_OPERATION: Current only valid in an SSL Connection");
      throw new BAD_OPERATION("Current only valid in an SSL Connection");
    }
    return ((SSLConnection)conn).getPeerSession();
  }

  /**
   * Delegates reads and assertions to the outer object and adds setPeer, caller push and pop,
   * assertion marks and provider access; the interceptor side uses it to fill in the identities.
   */
  private class SharedCurrentImpl extends org.omg.CORBA.LocalObject implements com.borland.security.shared.Current {
    public CallbackHandler getCallbackHandler(){
      return _context._handler;
    }

    public Principal getPeerPrincipal(){
      return CurrentImpl.this.getPeerPrincipal();
    }

    public Principal getCallerPrincipal(){
      return CurrentImpl.this.getCallerPrincipal();
    }

    public Subject getPeerSubject(){
      return CurrentImpl.this.getPeerSubject();
    }

    public Subject getCallerSubject(){
      return CurrentImpl.this.getCallerSubject();
    }

    public void asserting(Principal p){
      doAssert(p);
    }

    public void doAssert(Subject s){
      CurrentImpl.this.doAssert(s);
    }

    public void doAssert(Principal p){
      CurrentImpl.this.doAssert(p);
    }

    public void clearAssertion(){
      CurrentImpl.this.clearAssertion();
    }

    public void setPeer(Subject p){
      CurrentImpl.this._peer.set(p);
    }

    /**
     * No null check is made, so a null Subject, including one from pushCallerPrincipal when the
     * provider finds none, becomes the top and is returned as is by getCallerSubject.
     */
    public void pushCaller(Subject p){
      if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
        _observer._logger.debug("pushCallerPrincipal pushing " + p);
      
      CurrentImpl.this._caller().addLast(p);
    }

    public void pushCallerPrincipal(Principal p){
      this.pushCaller(_secProvider.getIdentityServicesProvider().getSubjectFromWrappedPrincipal(p));
    }

    /**
     * Returns null on an empty stack instead of throwing, so unmatched pops are tolerated.
     */
    public Subject popCaller(){
      if (CurrentImpl.this._caller().isEmpty()) return null;
      
      Subject result = (Subject) CurrentImpl.this._caller().removeLast();
      
      if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
          _observer._logger.debug("popCallerPrincipal popping " + result);
      
      return result;
    }

    /**
     * Same precedence as getCallerSubject with assertions checked first, but it ends in null
     * rather than the anonymous Subject when nothing is set.
     */
    public Subject getInvocationSubject(){
      Subject result = null;
      LinkedList assertions = CurrentImpl.this._assertions();
      
      if (!assertions.isEmpty()){
        result = (Subject) assertions.getLast();
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
          _observer._logger.debug("getInvocationPrincipal returning asserted principal " + result);
      } else if (!CurrentImpl.this._caller().isEmpty()){
        result = (Subject) CurrentImpl.this._caller().getLast();
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
          _observer._logger.debug("getInvocationPrincipal returning caller principal " + result);
      } else if (CurrentImpl.this._peer() != null){
        result = CurrentImpl.this._peer();
        if (_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) 
          _observer._logger.debug("getInvocationPrincipal returning peer principal " + result);
      } else if(_observer != null && _observer._logger != null && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        _observer._logger.debug("getInvocationPrincipal found no invoking principal, returning " + result);
      }
      
      return result;
    }

    public javax.net.ssl.SSLSession getPeerSession(){
      return CurrentImpl.this.getPeerSession();
    }

    /**
     * Opaque mark: records the assertion stack depth at the time markAssertionStack is called.
     */
    private class handle{
      private int _x;

      private handle(int i){
        this._x = i;
      }
    }

    public Object markAssertionStack(){
      return new handle(_assertions().size());
    }

    /**
     * Example: mark at depth 2, then two more doAssert calls give depth 4; the loop removes
     * indexes 2 and 3, leaving depth 2. A mark deeper than the current stack throws
     * EmptyStackException; an equal depth returns at once.
     */
    public void clearAssertionsToMark(Object o){
      if (! (o instanceof handle)) throw new IllegalArgumentException("Invalid handle");
      if (((handle)o)._x > _assertions().size()) throw new EmptyStackException();
      if (((handle)o)._x == _assertions().size()) return;

      // The iterator starts at the marked index, and each next/remove pair drops one newer
      // assertion until the end.
      ListIterator iter = _assertions().listIterator(((handle)o)._x);
      for(;iter.hasNext();){
        iter.next();
        iter.remove();
      }
    }

    public SecurityServiceProvider getProvider(){
      return CurrentImpl.this._secProvider;
    }

    public Principal getAnonymous() {
      Subject s = getAnonymousSubject();
      return CurrentImpl.this._secProvider.getIdentityServicesProvider().getWrappedPrincipal(s);
    }

    public Subject getAnonymousSubject() {
      return CurrentImpl.this._secProvider.getIdentityServicesProvider().getAnonymous();
    }

    public Privileges getPrivileges(Subject s) {
      return CurrentImpl.this._secProvider.getIdentityServicesProvider().getPrivileges(s);
    }
  }
}
