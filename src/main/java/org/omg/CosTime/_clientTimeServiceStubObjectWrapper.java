/*
 * Forwards each TimeService operation to the matching _vis_ method of a _TimeServiceStub and
 * returns its result. _set_stub must run before any call, since no method checks the stub field.
 */
package org.omg.CosTime;

import org.omg.TimeBase.UtcT;

/**
 * Object wrapper that forwards the TimeService operations to the client stub.
 */
public class _clientTimeServiceStubObjectWrapper extends TimeServiceObjectWrapper {

  private _TimeServiceStub _stub = null;

  public void _set_stub(_TimeServiceStub stub) { _stub = stub; }


  public TIO new_interval(long lower, long upper) {

    return _stub._vis_new_interval(lower, upper);

  }


  public UTO uto_from_utc(UtcT utc) {

    return _stub._vis_uto_from_utc(utc);

  }


  public UTO new_universal_time(long time, long inaccuracy, short tdf) {

    return _stub._vis_new_universal_time(time, inaccuracy, tdf);

  }


  /**
   * A TimeUnavailable raised by the stub passes straight through, since this method declares it
   * too.
   */
  public UTO secure_universal_time() throws TimeUnavailable {

    return _stub._vis_secure_universal_time();

  }


  public UTO universal_time() throws TimeUnavailable {

    return _stub._vis_universal_time();

  }


}
