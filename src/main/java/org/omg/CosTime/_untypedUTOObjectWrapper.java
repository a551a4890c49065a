/*
 * Runs an untyped interceptor around each UTO operation and attribute read on a target. _set_next
 * is called while the chain is built and resolves the ChainUntypedObjectWrapperFactory through the
 * ORB. It inserts this wrapper only when the factory counts at least one wrapper for the location
 * and returns a non-null one; otherwise the next link is handed back. Each method reports its name
 * to pre_method, delegates to the superclass, and stores any system or runtime exception in a new
 * Environment before rethrowing it. It then calls post_method from a finally block with the same
 * Closure.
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
public final class _untypedUTOObjectWrapper extends UTOObjectWrapper {

  /**
   * This is non-null only after _set_next returned this, and every method here calls it without
   * checking.
   */
  private UntypedObjectWrapper _untypedWrapper;

  public _untypedUTOObjectWrapper() {
    super();
  }

  public UTOOperations _set_next(org.omg.CORBA.ORB _orb, UTOOperations _next, UTOOperations _next_operations) {
    super._set_next(_orb, _next, _next_operations);

    ChainUntypedObjectWrapperFactory _factory = null;

    try {
      org.omg.CORBA.Object _obj = _orb.resolve_initial_references("ChainUntypedObjectWrapperFactory");
      _factory = ChainUntypedObjectWrapperFactoryHelper.narrow(_obj);
    } catch(Exception e) {
      // Whatever goes wrong while resolving or narrowing surfaces as CORBA INTERNAL built from the
      // exception's text, including an unrecognised reference name.
      throw new org.omg.CORBA.INTERNAL(e.toString());
    }

    // A null factory, or a count below one (zero wrappers for this location), leaves this object
    // out of the chain.
    if(_factory == null || _factory.count(getLocation()) < 1)
      return _next;

    _untypedWrapper = _factory.create(getTarget(), getLocation());

    // Returning this makes the caller route UTO calls through the methods below, while a null from
    // create falls back to _next.
    if(_untypedWrapper != null)
      return this;

    return _next;
  }

  public TIO interval(){

    // Operation names are passed as they stand, so interceptors see interval here but _get_ names
    // for the attribute reads further down.
    final String methodName = "interval";

    // One Closure per call is handed to both pre_method and post_method, so the untyped wrapper
    // can keep data from before the call to after it.
    Closure _closure = new Closure();

    // The Environment is created before the try so that it is still in scope for post_method in
    // the finally block.
    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.interval();

    } catch(org.omg.CORBA.SystemException e) {
      // SystemException is caught ahead of RuntimeException, but both are stored in the
      // Environment and rethrown the same way.
      _environment.exception(e);
      throw e;
    } catch(RuntimeException e) {
      _environment.exception(e);
      throw e;
    } finally {
      // This is called on both the normal and the exceptional path, after any exception has been
      // stored in the Environment.
      _untypedWrapper.post_method(methodName, getTarget(), _environment, _closure);
    }

  }

  public TIO time_to_interval(UTO other_time){

    final String methodName = "time_to_interval";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.time_to_interval(other_time);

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

  public TimeComparison compare_time(ComparisonType comparison_type, UTO other_time){

    final String methodName = "compare_time";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      // The comparison type and the other time are passed through untouched; the wrapper adds no
      // checks on them.
      return super.compare_time(comparison_type, other_time);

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

  public UTO absolute_time(){

    final String methodName = "absolute_time";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.absolute_time();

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

  public UtcT utc_time(){

    // utc_time is an attribute read, so it is reported as _get_utc_time rather than utc_time.
    final String methodName = "_get_utc_time";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.utc_time();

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

  public short tdf(){

    final String methodName = "_get_tdf";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.tdf();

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

  public long inaccuracy(){

    final String methodName = "_get_inaccuracy";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.inaccuracy();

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

  public long time(){

    // This returns the attribute value as a long and is reported as _get_time, unlike the time
    // operation on TIO, which keeps its plain name.
    final String methodName = "_get_time";

    Closure _closure = new Closure();

    org.omg.CORBA.Environment _environment = getTarget()._orb().create_environment();

    try {
      _untypedWrapper.pre_method(methodName, getTarget(), _closure);

      return super.time();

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
