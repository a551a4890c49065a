/*
 * Client-side UTO whose accessors can read the time fields straight from the target's POA object
 * id instead of calling the superclass. The id bytes are fetched once, on first use, and
 * CosTimeUtil.optimizedBuffer decides whether they can be read directly. In that case time is a
 * ulonglong at offset 8, the inaccuracy is split into a ulong at 16 and a ushort at 20, and tdf is
 * a short at 22. Otherwise each accessor falls back to the UTOObjectWrapper implementation.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.CORBA.portable.Delegate;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CosTime.ComparisonType;
import org.omg.CosTime.TIO;
import org.omg.CosTime.TimeComparison;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOObjectWrapper;
import org.omg.TimeBase.UtcT;

public class UTOObjectWrapperImpl extends UTOObjectWrapper {
    /**
     * Cached object id of the target; null until the first accessor call fills it.
     */
    private byte[] buffer;
    /**
     * Set at the same moment as buffer, so it is only meaningful once buffer is non-null.
     */
    private boolean optimize = false;

    public long time() {
        if ( buffer == null )
            getBuffer();
        if ( optimize )
            return ObjectIDStream.read_ulonglong(buffer, 8);
        else
            return super.time();
    }

    public long inaccuracy() {
        if ( buffer == null )
            getBuffer();

        if ( optimize ) {
            // The inaccuracy is stored as a 32-bit low part and a 16-bit high part that
            // CosTimeUtil.inaccuracy joins into one long.
            int inacclo  = ObjectIDStream.read_ulong(buffer, 16);
            short inacchi = ObjectIDStream.read_ushort(buffer, 20);
            return CosTimeUtil.inaccuracy(inacclo, inacchi);
        }
        else
            return super.inaccuracy();
    }

    public short tdf() {
        if ( buffer == null )
            getBuffer();
        if ( optimize )
            return ObjectIDStream.read_short(buffer, 22);
        else
            return super.tdf();
    }

    public UtcT utc_time() {
        if ( buffer == null )
            getBuffer();
        if ( optimize )
            return new UtcT(
                ObjectIDStream.read_ulonglong(buffer, 8),
                ObjectIDStream.read_ulong(buffer, 16),
                ObjectIDStream.read_ushort(buffer, 20),
                ObjectIDStream.read_short(buffer, 22) );
        else
            return super.utc_time();
    }

    public UTO absolute_time() {
        return super.absolute_time();
    }

    public TimeComparison compare_time(ComparisonType comparison_type,
                                       UTO _uto) {
        UtcT _this;
        UtcT _other;
        
        _this = utc_time();
        // IntervalC compares the full UtcT values, inaccuracy included, while MidC compares only
        // the base time values. Any other type raises BAD_PARAM.
        switch(comparison_type.value()) {
        case ComparisonType._IntervalC:
            _other = _uto.utc_time();
            return CosTimeUtil.compareUTCTimes(_this, _other);
        case ComparisonType._MidC:
            return CosTimeUtil.compareBaseTimes(_this.time, _uto.time());
        default:
            throw new BAD_PARAM();
        }
    }


    public TIO time_to_interval(UTO _uto) {
        return super.time_to_interval(_uto);
    }

    public TIO interval() {
        return super.interval();
    }

    /**
     * The second null check inside the lock means concurrent first callers fetch and classify the
     * object id only once.
     */
    private byte[] getBuffer() {
        if ( buffer == null ) {
            synchronized(this) {
                if ( buffer == null ) {
                    buffer = ((Delegate)
                        (getTarget()._get_delegate())).getPOAObjectId(getTarget());
                    optimize = CosTimeUtil.optimizedBuffer(1, buffer);
                }
            }
        }
        return buffer;
    }
}
