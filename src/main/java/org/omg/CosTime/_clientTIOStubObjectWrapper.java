/*
 * Forwards each TIO operation to the matching _vis_ method of a _TIOStub and returns its result
 * unchanged. _set_stub must be called first, because every method dereferences the stub without
 * checking it.
 */
package org.omg.CosTime;

import org.omg.TimeBase.IntervalT;

/**
 * Object wrapper that forwards the TIO operations to the client stub.
 */
public class _clientTIOStubObjectWrapper extends TIOObjectWrapper {

  private _TIOStub _stub = null;

  public void _set_stub(_TIOStub stub) { _stub = stub; }


  public UTO time() {

    return _stub._vis_time();

  }


  public OverlapType overlaps(TIO tio, TIOHolder overlap_tio) {

    return _stub._vis_overlaps(tio, overlap_tio);

  }


  public OverlapType spans(UTO point, TIOHolder overlap_tio) {

    return _stub._vis_spans(point, overlap_tio);

  }


  public IntervalT time_interval() {

    return _stub._vis_time_interval();

  }


}
