/*
 * Adapter that serves the TimeService operations by forwarding each one, with its arguments, to
 * the matching _vis_ method of the _TimeServiceStub given to _set_stub.
 */
package org.omg.FriendlyTime;

public class _clientTimeServiceStubObjectWrapper extends org.omg.FriendlyTime.TimeServiceObjectWrapper
{
    /**
     * Null until _set_stub is called; every operation dereferences it.
     */
    private _TimeServiceStub _stub = null;

    public void _set_stub(_TimeServiceStub stub)
    {
        _stub = stub;
    }

    @Override
    public org.omg.FriendlyTime.TimeI time()
    {
        // Calling _vis_time rather than time skips the stub's check for a _wrapper, so the call
        // does not route back through a wrapper.
        return _stub._vis_time();
    }

    @Override
    public org.omg.CosTime.TIO new_interval(long lower, long upper)
    {
        return _stub._vis_new_interval(lower, upper);
    }

    @Override
    public org.omg.CosTime.UTO uto_from_utc(org.omg.TimeBase.UtcT UTC)
    {
        return _stub._vis_uto_from_utc(UTC);
    }

    @Override
    public org.omg.CosTime.UTO new_universal_time(long time_,long inaccuracy_,short tdf_)
    {
        return _stub._vis_new_universal_time(time_, inaccuracy_, tdf_);
    }

    @Override
    public org.omg.CosTime.UTO secure_universal_time() throws org.omg.CosTime.TimeUnavailable
    {
        return _stub._vis_secure_universal_time();
    }

    @Override
    public org.omg.CosTime.UTO universal_time() throws org.omg.CosTime.TimeUnavailable
    {
        return _stub._vis_universal_time();
    }
}
