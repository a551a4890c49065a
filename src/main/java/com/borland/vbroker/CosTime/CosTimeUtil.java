package com.borland.vbroker.CosTime;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.TimeZone;

import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CosTime.TIOHelper;
import org.omg.CosTime.TimeComparison;
import org.omg.CosTime.UTOHelper;
import org.omg.PortableServer.POA;
import org.omg.TimeBase.UtcT;

/**
 * Helpers of the time service. A UTO or a TIO is not stored anywhere: its value is written into
 * the object id of its reference (8 bytes of header whose first byte tells UTO from TIO, then the
 * fields), and the default servant of its POA reads it back from there.
 */
class CosTimeUtil {
    static final int UTO_ID = 1;
    static final int TIO_ID = 2;
    /**
     * Layout: byte 0 is the type, bytes 1-7 are unused. A UTO holds time at 8, inacclo at 16,
     * inacchi at 20 and tdf at 22. A TIO holds lower at 8 and upper at 16.
     */
    static final int ID_LENGTH = 24;

    /**
     * Minutes east of Greenwich of this machine's time zone, now.
     */
    static short getTimeZoneOffset() {
        // getOffset includes daylight saving at this instant. For example, 19800000 ms divided by
        // 60000 gives 330.
        return (short) (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
    }

    static long inaccuracy(int inacclo, short inacchi) {
        // The inaccuracy is 48 bits: inacchi gives the high 16 and inacclo the low 32, both taken
        // unsigned. inacchi=1 with inacclo=0 gives 4294967296.
        return ((long) (inacchi & 0xFFFF) << 32) | (inacclo & 0xFFFFFFFFL);
    }

    static UtcT utc(long time, long inaccuracy, short tdf) {
        // This is the reverse of inaccuracy(). Bits above 48 are dropped by the short cast.
        return new UtcT(time, (int) inaccuracy, (short) (inaccuracy >>> 32), tdf);
    }

    static boolean optimizedBuffer(int type, byte[] buffer) {
        // Only the length and the type byte are checked, so a TIO id is refused where a UTO is
        // expected.
        return buffer != null && buffer.length == ID_LENGTH && buffer[0] == type;
    }

    static byte[] utoId(UtcT utc) {
        byte[] id = new byte[ID_LENGTH];
        id[0] = UTO_ID;
        ObjectIDStream.write_ulonglong(id, 8, utc.time);
        ObjectIDStream.write_ulong(id, 16, utc.inacclo);
        ObjectIDStream.write_short(id, 20, utc.inacchi);
        ObjectIDStream.write_short(id, 22, utc.tdf);
        return id;
    }

    static UtcT utcFromId(byte[] id) {
        return new UtcT(ObjectIDStream.read_ulonglong(id, 8), ObjectIDStream.read_ulong(id, 16),
                        ObjectIDStream.read_ushort(id, 20), ObjectIDStream.read_short(id, 22));
    }

    static org.omg.CORBA.Object createUTOReference(POA utoPOA, UtcT utc) {
        try {
            // Any failure gives null instead of an exception.
            return utoPOA.create_reference_with_id(utoId(utc), UTOHelper.id());
        } catch (Exception e) {
            return null;
        }
    }

    static org.omg.CORBA.Object createTIOReference(POA tioPOA, long lower, long upper) {
        byte[] id = new byte[ID_LENGTH];
        id[0] = TIO_ID;
        ObjectIDStream.write_ulonglong(id, 8, lower);
        ObjectIDStream.write_ulonglong(id, 16, upper);
        try {
            return tioPOA.create_reference_with_id(id, TIOHelper.id());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Compares the base times only; times are unsigned.
     */
    static TimeComparison compareBaseTimes(long one, long other) {
        // Times are unsigned 64-bit values, so the signed order would be wrong above
        // Long.MAX_VALUE.
        int c = Long.compareUnsigned(one, other);
        return c == 0 ? TimeComparison.TCEqualTo : c < 0 ? TimeComparison.TCLessThan : TimeComparison.TCGreaterThan;
    }

    /**
     * Compares two times with their inaccuracy: when their error intervals overlap, which one is
     * earlier cannot be told, unless both are exact and equal.
     */
    static TimeComparison compareUTCTimes(UtcT one, UtcT other) {
        long i1 = inaccuracy(one.inacclo, one.inacchi);
        long i2 = inaccuracy(other.inacclo, other.inacchi);
        if (i1 == 0 && i2 == 0)
            return compareBaseTimes(one.time, other.time);
        // One is earlier only if its latest possible time is still before the other's earliest.
        // For example, 100±5 against 110±3 compares 105 with 107, which gives TCLessThan.
        if (Long.compareUnsigned(one.time + i1, other.time - i2) < 0)
            return TimeComparison.TCLessThan;
        if (Long.compareUnsigned(one.time - i1, other.time + i2) > 0)
            return TimeComparison.TCGreaterThan;
        return TimeComparison.TCIndeterminate;
    }

    /**
     * Writes the reference to the file when a file name is set.
     */
    static void object_to_file(org.omg.CORBA.Object obj, String fileName) throws IOException {
        // A null or empty name writes nothing.
        if (fileName == null || fileName.equals(""))
            return;
        // An existing file is overwritten.
        PrintWriter out = new PrintWriter(new FileWriter(fileName));
        // obj must be an ObjectImpl bound to an ORB.
        out.println(((ObjectImpl) obj)._orb().object_to_string(obj));
        out.close();
    }
}
