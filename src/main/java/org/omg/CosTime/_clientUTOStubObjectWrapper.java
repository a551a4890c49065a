/*
 * Forwards each UTO operation and attribute read to the matching _vis_ method of a _UTOStub,
 * passing arguments and results through untouched. The stub must be installed with _set_stub
 * before the first call.
 */
package org.omg.CosTime;

import org.omg.TimeBase.UtcT;

/**
 * Object wrapper that forwards the UTO operations to the client stub.
 */
public class _clientUTOStubObjectWrapper extends UTOObjectWrapper {

  private _UTOStub _stub = null;

  public void _set_stub(_UTOStub stub) { _stub = stub; }


  public TIO interval() {

    return _stub._vis_interval();

  }


  public TIO time_to_interval(UTO other_time) {

    return _stub._vis_time_to_interval(other_time);

  }


  /**
   * Both the comparison kind and the other time go to the stub as given; this wrapper does no
   * comparing itself.
   */
  public TimeComparison compare_time(ComparisonType comparison_type, UTO other_time) {

    return _stub._vis_compare_time(comparison_type, other_time);

  }


  public UTO absolute_time() {

    return _stub._vis_absolute_time();

  }


  public UtcT utc_time() {

    return _stub._vis_utc_time();

  }


  public short tdf() {

    return _stub._vis_tdf();

  }


  public long inaccuracy() {

    return _stub._vis_inaccuracy();

  }


  public long time() {

    return _stub._vis_time();

  }


}
