/*
 * Wraps a remote time-interval object. When the interval's bounds are encoded in the target's POA
 * object id, time_interval answers locally from those bytes instead of making a remote call. The
 * id is fetched lazily and only once; the other operations always go to the base class.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.CORBA.portable.Delegate;

import org.omg.CosTime.OverlapType;
import org.omg.CosTime.TIO;
import org.omg.CosTime.TIOHolder;
import org.omg.CosTime.TIOObjectWrapper;
import org.omg.CosTime.UTO;
import org.omg.TimeBase.IntervalT;

public class TIOObjectWrapperImpl extends TIOObjectWrapper
{

    private byte[] buffer;
    private boolean optimize = false;

    @Override
    public IntervalT time_interval()
    {
        // getBuffer fills both buffer and optimize; its return value is not needed here.
        if (buffer == null)
            getBuffer();
        if (optimize)
        {
            // The lower bound is the unsigned 64-bit value at byte offset 8, and the upper bound
            // is at offset 16.
            long lower = ObjectIDStream.read_ulonglong(buffer, 8);
            long upper = ObjectIDStream.read_ulonglong(buffer, 16);
            return new IntervalT(lower, upper);
        }
        else
            return super.time_interval();
    }

    @Override
    public OverlapType spans(UTO time, TIOHolder interval)
    {
        return super.spans(time, interval);
    }

    @Override
    public OverlapType overlaps(TIO interval,
                                TIOHolder overlap)
    {
        return super.overlaps(interval, overlap);
    }

    @Override
    public UTO time()
    {
        return super.time();
    }


    private byte[] getBuffer()
    {
        if (buffer == null)
        {
            synchronized(this)
            {
                // Checked again under the lock, so the id is fetched and optimize computed only
                // once; optimize is set while still locked, after buffer.
                if (buffer == null)
                {
                    buffer = ((Delegate)
                              getTarget()._get_delegate())
                        .getPOAObjectId(getTarget());

                    optimize =  CosTimeUtil.optimizedBuffer(2, buffer);
                }
            }
        }
        return buffer;
    }
}
