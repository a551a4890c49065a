/*
 * One servant answers for all UTOs of its POA. Every operation first decodes the current request's
 * object id into a UtcT through utc(). Computed times and intervals are not kept here; they are
 * returned as new references whose ids carry the values, on the UTO or the TIO POA. absolute_time
 * is the only operation that reads the ORB's time source.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CosTime.ComparisonType;
import org.omg.CosTime.TIO;
import org.omg.CosTime.TIOHelper;
import org.omg.CosTime.TimeComparison;
import org.omg.CosTime.TimeUnavailable;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOHelper;
import org.omg.CosTime.UTOPOA;
import org.omg.PortableServer.POA;
import org.omg.TimeBase.UtcT;

/**
 * Default servant of the UTO POA: the UTO a request is for is the value in its object id.
 */
class UTOImpl extends UTOPOA {
    private POA _utoPOA;
    private POA _tioPOA;
    private ORB _orb;

    UTOImpl(POA utoPOA, POA tioPOA, ORB orb) {
        _utoPOA = utoPOA;
        _tioPOA = tioPOA;
        _orb = orb;
    }

    private UtcT utc() {
        byte[] id = _object_id();
        // An id of the wrong length or type byte, such as a TIO's, fails with BAD_PARAM.
        if (!CosTimeUtil.optimizedBuffer(CosTimeUtil.UTO_ID, id))
            throw new BAD_PARAM("Not a UTO id");
        return CosTimeUtil.utcFromId(id);
    }

    public long time() {
        return utc().time;
    }

    public long inaccuracy() {
        UtcT u = utc();
        return CosTimeUtil.inaccuracy(u.inacclo, u.inacchi);
    }

    public short tdf() {
        return utc().tdf;
    }

    public UtcT utc_time() {
        return utc();
    }

    /**
     * The time of this UTO taken as relative to now.
     */
    public UTO absolute_time() {
        UtcT u = utc();
        try {
            UtcT now = CosTimeFactory.getTimeSource(_orb).getTime();
            // Both inaccuracies are added, one for the stored offset and one for the current time:
            // 10000 plus 10000 gives 20000.
            long inacc = CosTimeUtil.inaccuracy(u.inacclo, u.inacchi)
                + CosTimeUtil.inaccuracy(now.inacclo, now.inacchi);
            // The stored time is added to now as an offset, and this UTO's tdf is kept rather than
            // the time source's.
            return UTOHelper.narrow(CosTimeUtil.createUTOReference(_utoPOA,
                CosTimeUtil.utc(now.time + u.time, inacc, u.tdf)));
        } catch (TimeUnavailable e) {
            // A time source that cannot give the time is reported as INTERNAL, carrying the
            // exception's text.
            throw new INTERNAL(e.toString());
        }
    }

    public TimeComparison compare_time(ComparisonType comparison_type, UTO other_time) {
        UtcT u = utc();
        switch (comparison_type.value()) {
        case ComparisonType._IntervalC:
            // _IntervalC counts both inaccuracies and can answer TCIndeterminate. _MidC compares
            // only the bare times.
            return CosTimeUtil.compareUTCTimes(u, other_time.utc_time());
        case ComparisonType._MidC:
            return CosTimeUtil.compareBaseTimes(u.time, other_time.time());
        default:
            throw new BAD_PARAM();
        }
    }

    public TIO time_to_interval(UTO other_time) {
        long one = utc().time;
        long other = other_time.time();
        // The smaller time, compared unsigned, always becomes the lower bound. Equal times give an
        // interval of zero length.
        boolean first = Long.compareUnsigned(one, other) <= 0;
        return TIOHelper.narrow(CosTimeUtil.createTIOReference(_tioPOA, first ? one : other, first ? other : one));
    }

    public TIO interval() {
        UtcT u = utc();
        long inacc = CosTimeUtil.inaccuracy(u.inacclo, u.inacchi);
        // The interval reaches the inaccuracy on each side of the time: time 500 with inaccuracy
        // 20 gives [480, 520].
        return TIOHelper.narrow(CosTimeUtil.createTIOReference(_tioPOA, u.time - inacc, u.time + inacc));
    }
}
