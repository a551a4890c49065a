/*
 * Places an untyped interceptor around the TimeService calls made on a target. When the chain is
 * assembled, _set_next fetches the ChainUntypedObjectWrapperFactory from the ORB. It keeps this
 * wrapper only if the factory reports wrappers for the current location and actually creates one;
 * otherwise the next link is returned and this object drops out. Every operation brackets the
 * superclass call with pre_method and post_method, passing both the same Closure. Any exception
 * thrown is recorded in a per-call Environment before it is rethrown.
 */
package org.omg.CosTime;

import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactory;
import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactoryHelper;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.UntypedObjectWrapper;

import org.omg.TimeBase.UtcT;

/**
 * Class implementing the untyped object wrapping.
 */
public final class _untypedTimeServiceObjectWrapper extends TimeServiceObjectWrapper {

  /**
   * This is assigned only in _set_next; the operations below assume it is non-null, which holds
   * when _set_next returned this.
   */
  private UntypedObjectWrapper _untypedWrapper;

  public _untypedTimeServiceObjectWrapper() {
    super();
  }

  public TimeServiceOperations _set_next(org.omg.CORBA.ORB _orb, TimeServiceOperations _next, TimeServiceOperations _next_operations) {
    super._set_next(_orb, _next, _next_operations);

    ChainUntypedObjectWrapperFactory _factory = null;

    try {
      org.omg.CORBA.Object _obj = _orb.resolve_initial_references("ChainUntypedObjectWrapperFactory");
      _factory = ChainUntypedObjectWrapperFactoryHelper.narrow(_obj);
    } catch(Exception e) {
      // A failed lookup and a failed narrow both end here, turned into CORBA INTERNAL with the
      // cause's text.
      throw new org.omg.CORBA.INTERNAL(e.toString());
    }

    // With no factory, or zero wrappers counted at this location, there is nothing to invoke, so
    // the chain bypasses this object.
    if(_factory == null || _factory.count(getLocation()) < 1)
      return _next;

    _untypedWrapper = _factory.create(getTarget(), getLocation());

    // The factory can still decline by returning null, and the chain then also falls through to
    // _next.
    if(_untypedWrapper != null)
      return this;

    return _next;
  }

  public TIO new_interval(long lower, long upper){

    final String methodName = "new_interval";

    // A new Closure for each call keeps the state passed from pre_method to post_method separate
    // between calls.
    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.new_interval(lower, upper);

    } catch(org.omg.CORBA.SystemException e) {
      // The exception is recorded before it is rethrown so that post_method, run from finally, can
      // see how the call ended.
      _environment.exception(e);
      throw e;
    } catch(RuntimeException e) {
      _environment.exception(e);
      throw e;
    } finally {
      _untypedWrapper.post_method(methodName, getTarget(), _environment, _closure);
    }

  }

  public UTO uto_from_utc(UtcT utc){

    final String methodName = "uto_from_utc";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.uto_from_utc(utc);

    } catch(org.omg.CORBA.SystemException e) {
      _environment.exception(e);
      throw e;
    } catch(RuntimeException e) {
      _environment.exception(e);
      throw e;
    } finally {
      _untypedWrapper.post_method(methodName, getTarget(), _environment, _closure);
    }

  }

  public UTO new_universal_time(long time, long inaccuracy, short tdf){

    final String methodName = "new_universal_time";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.new_universal_time(time, inaccuracy, tdf);

    } catch(org.omg.CORBA.SystemException e) {
      _environment.exception(e);
      throw e;
    } catch(RuntimeException e) {
      _environment.exception(e);
      throw e;
    } finally {
      _untypedWrapper.post_method(methodName, getTarget(), _environment, _closure);
    }

  }

  public UTO secure_universal_time() throws TimeUnavailable{

    final String methodName = "secure_universal_time";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.secure_universal_time();

    } catch(TimeUnavailable userException) {
      _environment.exception(userException);
      throw userException;
    } catch(org.omg.CORBA.SystemException e) {
      _environment.exception(e);
      throw e;
    } catch(RuntimeException e) {
      _environment.exception(e);
      throw e;
    } finally {
      // This runs whether the call returns or throws, and it sees whatever exception the catch
      // blocks above stored in the Environment.
      _untypedWrapper.post_method(methodName, getTarget(), _environment, _closure);
    }

  }

  public UTO universal_time() throws TimeUnavailable{

    final String methodName = "universal_time";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.universal_time();

    } catch(TimeUnavailable userException) {
      _environment.exception(userException);
      throw userException;
    } catch(org.omg.CORBA.SystemException e) {
      _environment.exception(e);
      throw e;
    } catch(RuntimeException e) {
      _environment.exception(e);
      throw e;
    } finally {
      _untypedWrapper.post_method(methodName, getTarget(), _environment, _closure);
    }

  }

}
