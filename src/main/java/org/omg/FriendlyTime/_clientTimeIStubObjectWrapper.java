/*
 * Adapter that serves the reset operation and each TimeI attribute getter and setter by forwarding
 * to the matching _vis_ method of the _TimeIStub given to _set_stub, passing arguments and results
 * through unchanged.
 */
package org.omg.FriendlyTime;

public class _clientTimeIStubObjectWrapper extends org.omg.FriendlyTime.TimeIObjectWrapper
{
    /**
     * Null until _set_stub is called, so any operation before then throws NullPointerException.
     */
    private _TimeIStub _stub = null;

    public void _set_stub(_TimeIStub stub)
    {
        _stub = stub;
    }

    @Override
    public void reset()
    {
        _stub._vis_reset();
    }

    @Override
    public long time()
    {
        return _stub._vis_time();
    }

    @Override
    public void time(long arg)
    {
        // Each attribute has a getter and a same-named setter overload, and the two halves forward
        // to separate _vis_ methods of the stub; reset is forwarded the same way.
        _stub._vis_time(arg);
    }

    @Override
    public short microsecond()
    {
        return _stub._vis_microsecond();
    }

    @Override
    public void microsecond(short arg)
    {
        _stub._vis_microsecond(arg);
    }

    @Override
    public short second()
    {
        return _stub._vis_second();
    }

    @Override
    public void second(short arg)
    {
        _stub._vis_second(arg);
    }

    @Override
    public short minute()
    {
        return _stub._vis_minute();
    }

    @Override
    public void minute(short arg)
    {
        _stub._vis_minute(arg);
    }

    @Override
    public short hour()
    {
        return _stub._vis_hour();
    }

    @Override
    public void hour(short arg)
    {
        _stub._vis_hour(arg);
    }

    @Override
    public short day()
    {
        return _stub._vis_day();
    }

    @Override
    public void day(short arg)
    {
        _stub._vis_day(arg);
    }

    @Override
    public short month()
    {
        return _stub._vis_month();
    }

    @Override
    public void month(short arg)
    {
        _stub._vis_month(arg);
    }

    @Override
    public short year()
    {
        return _stub._vis_year();
    }

    @Override
    public void year(short arg)
    {
        _stub._vis_year(arg);
    }
}
