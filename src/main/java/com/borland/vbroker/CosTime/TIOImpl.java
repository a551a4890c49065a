/*
 * One servant answers for all TIOs of its POA and keeps no state between calls. Each call reads
 * the interval's bounds from the current request's object id, at offsets 8 and 16. spans and
 * overlaps turn the other operand into an interval and share overlapOf, which returns the result
 * as a new TIO reference. time turns the interval into a new UTO reference on the UTO POA.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CosTime.OverlapType;
import org.omg.CosTime.TIO;
import org.omg.CosTime.TIOHelper;
import org.omg.CosTime.TIOHolder;
import org.omg.CosTime.TIOPOA;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOHelper;
import org.omg.PortableServer.POA;
import org.omg.TimeBase.IntervalT;

/**
 * Default servant of the TIO POA: the interval a request is for is the value in its object id.
 */
class TIOImpl extends TIOPOA {
    private POA _utoPOA;
    private POA _tioPOA;
    private ORB _orb;

    TIOImpl(POA utoPOA, POA tioPOA, ORB orb) {
        _utoPOA = utoPOA;
        _tioPOA = tioPOA;
        _orb = orb;
    }

    public IntervalT time_interval() {
        byte[] id = _object_id();
        // An id that is not 24 bytes long, or whose type byte is not the TIO one, fails with
        // BAD_PARAM. A UTO's id is one example.
        if (!CosTimeUtil.optimizedBuffer(CosTimeUtil.TIO_ID, id))
            throw new BAD_PARAM("Not a TIO id");
        return new IntervalT(ObjectIDStream.read_ulonglong(id, 8), ObjectIDStream.read_ulonglong(id, 16));
    }

    public OverlapType spans(UTO a_time, TIOHolder overlap) {
        long t = a_time.time();
        long inacc = a_time.inaccuracy();
        // The UTO is widened to its time plus and minus its inaccuracy: time 1000 with inaccuracy
        // 10 gives [990, 1010].
        return overlapOf(time_interval(), new IntervalT(t - inacc, t + inacc), overlap);
    }

    public OverlapType overlaps(TIO interval, TIOHolder overlap) {
        return overlapOf(time_interval(), interval.time_interval(), overlap);
    }

    /**
     * The middle of the interval, with half its length as inaccuracy.
     */
    public UTO time() {
        IntervalT i = time_interval();
        // Integer halving drops an odd unit: bounds 100 and 105 give half 2, so the middle is 102
        // and the inaccuracy is 2.
        long half = (i.upper_bound - i.lower_bound) / 2;
        return UTOHelper.narrow(CosTimeUtil.createUTOReference(_utoPOA,
            CosTimeUtil.utc(i.lower_bound + half, half, CosTimeUtil.getTimeZoneOffset())));
    }

    /**
     * How this interval lies to the other one; overlap gets their common part, or the gap
     * between them when they do not overlap.
     */
    private OverlapType overlapOf(IntervalT mine, IntervalT other, TIOHolder overlap) {
        long lower = max(mine.lower_bound, other.lower_bound);
        long upper = min(mine.upper_bound, other.upper_bound);
        OverlapType type;
        // A larger lower bound above a smaller upper bound means the intervals are disjoint. With
        // [0,10] and [20,30], lower is 20 and upper is 10, and the swap makes the result the gap
        // [10,20].
        if (Long.compareUnsigned(lower, upper) > 0) {
            long gapLower = upper;
            upper = lower;
            lower = gapLower;
            type = OverlapType.OTNoOverlap;
        } else if (lower == other.lower_bound && upper == other.upper_bound) {
            type = OverlapType.OTContainer;
        } else if (lower == mine.lower_bound && upper == mine.upper_bound) {
            type = OverlapType.OTContained;
        } else {
            type = OverlapType.OTOverlap;
        }
        // The holder gets a new reference for every outcome, including OTNoOverlap. If
        // createTIOReference meets any exception, it returns null and that null is what gets
        // narrowed.
        overlap.value = TIOHelper.narrow(CosTimeUtil.createTIOReference(_tioPOA, lower, upper));
        return type;
    }

    private static long max(long a, long b) {
        // Times are compared unsigned, so a value with the top bit set counts as larger than any
        // value without it.
        return Long.compareUnsigned(a, b) >= 0 ? a : b;
    }

    private static long min(long a, long b) {
        return Long.compareUnsigned(a, b) <= 0 ? a : b;
    }
}
