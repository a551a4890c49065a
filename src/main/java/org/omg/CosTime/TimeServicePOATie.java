/*
 * A tie servant that forwards every TimeService operation to a separately supplied
 * TimeServiceOperations delegate, so an implementation need not extend TimeServicePOA. The
 * delegate can be swapped at any time, and a POA given to the constructor takes the place of the
 * inherited default POA.
 */
package org.omg.CosTime;

import org.omg.PortableServer.POA;

public class TimeServicePOATie extends org.omg.CosTime.TimeServicePOA
{
  private TimeServiceOperations _delegate;
  private POA _poa;

  public TimeServicePOATie (TimeServiceOperations delegate) {
    _delegate = delegate;
  }

  public TimeServicePOATie (TimeServiceOperations delegate, POA poa) {
    _delegate = delegate;
    _poa = poa;
  }

  public TimeServiceOperations _delegate () {
    return _delegate;
  }

  public void _delegate (TimeServiceOperations delegate) {
    _delegate = delegate;
  }

  public POA _default_POA () {
    // Without a POA from the constructor, the inherited default is used.
    if (_poa != null) {
      return _poa;
    }
    else {
      return super._default_POA ();
    }
  }

  public org.omg.CosTime.TIO new_interval (long begin_time, long end_time) {
    // Calls go straight to the delegate; if it is null, each one throws NullPointerException.
    return _delegate.new_interval (begin_time, end_time );
  }

  public org.omg.CosTime.UTO uto_from_utc (org.omg.TimeBase.UtcT utc_time) {
    return _delegate.uto_from_utc (utc_time );
  }

  public org.omg.CosTime.UTO new_universal_time (long time, long inaccuracy, short tdf) {
    return _delegate.new_universal_time (time, inaccuracy, tdf );
  }

  public org.omg.CosTime.UTO secure_universal_time ()
    throws org.omg.CosTime.TimeUnavailable  {
    return _delegate.secure_universal_time ();
  }

  public org.omg.CosTime.UTO universal_time ()
    throws org.omg.CosTime.TimeUnavailable  {
    return _delegate.universal_time ();
  }
}
