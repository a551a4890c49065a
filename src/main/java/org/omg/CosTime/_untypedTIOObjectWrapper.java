/*
 * Lets an untyped interceptor see every TIO call on the target. _set_next decides, while the chain
 * is built, whether this wrapper joins it, based on the ChainUntypedObjectWrapperFactory it looks
 * up from the ORB. Each operation calls pre_method, runs the superclass implementation and records
 * any system or runtime exception in a new Environment. It calls post_method in a finally block,
 * with one Closure shared between the two hooks.
 */
package org.omg.CosTime;

import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactory;
import com.mivotro.vbroker.interceptor.ChainUntypedObjectWrapperFactoryHelper;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.UntypedObjectWrapper;

import org.omg.TimeBase.IntervalT;

/**
 * Class implementing the untyped object wrapping.
 */
public final class _untypedTIOObjectWrapper extends TIOObjectWrapper {

  /**
   * This is set only on the path where _set_next returns this, and every operation dereferences
   * it.
   */
  private UntypedObjectWrapper _untypedWrapper;

  public _untypedTIOObjectWrapper() {
    super();
  }

  /**
   * Returns what the caller should chain to: this when an untyped wrapper was created, otherwise
   * _next, so the chain skips this object.
   */
  public TIOOperations _set_next(org.omg.CORBA.ORB _orb, TIOOperations _next, TIOOperations _next_operations) {
    super._set_next(_orb, _next, _next_operations);

    ChainUntypedObjectWrapperFactory _factory = null;

    try {
      org.omg.CORBA.Object _obj = _orb.resolve_initial_references("ChainUntypedObjectWrapperFactory");
      _factory = ChainUntypedObjectWrapperFactoryHelper.narrow(_obj);
    } catch(Exception e) {
      throw new org.omg.CORBA.INTERNAL(e.toString());
    }

    // A missing factory, or a count of zero at this location, means nothing would intercept, so no
    // wrapping is set up.
    if(_factory == null || _factory.count(getLocation()) < 1)
      return _next;

    _untypedWrapper = _factory.create(getTarget(), getLocation());

    if(_untypedWrapper != null)
      return this;

    return _next;
  }

  public UTO time(){

    final String methodName = "time";

    // The same Closure goes to pre_method and post_method, so the untyped wrapper can carry
    // per-call state between them.
    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.time();

    } catch(org.omg.CORBA.SystemException e) {
      // Both caught kinds are stored in the Environment so that post_method sees the failure, then
      // rethrown unchanged.
      _environment.exception(e);
      throw e;
    } catch(RuntimeException e) {
      _environment.exception(e);
      throw e;
    } finally {
      _untypedWrapper.post_method(methodName, getTarget(), _environment, _closure);
    }

  }

  public OverlapType overlaps(TIO tio, TIOHolder overlap_tio){

    final String methodName = "overlaps";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.overlaps(tio, overlap_tio);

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

  public OverlapType spans(UTO point, TIOHolder overlap_tio){

    final String methodName = "spans";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.spans(point, overlap_tio);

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

  public IntervalT time_interval(){

    // Attribute reads are reported with the _get_ prefix, so interceptors see _get_time_interval
    // rather than time_interval.
    final String methodName = "_get_time_interval";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.time_interval();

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
