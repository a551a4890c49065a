/*
 * Serves the time service operations. Current time comes from the TimeSource obtained from
 * CosTimeFactory. Each UTO or TIO result is a new reference that CosTimeUtil builds in the UTO or
 * TIO POA passed in, which is then narrowed. Secure time is served only after setSecured(true),
 * and friendly time objects are made through the root POA.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CosTime.TIOHelper;
import org.omg.CosTime.TimeUnavailable;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOHelper;
import org.omg.FriendlyTime.TimeIHelper;
import org.omg.FriendlyTime.TimeServicePOA;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.TimeBase.UtcT;

/**
 * Implementation of the CosTime TimeService.
 */

public class TimeServiceImpl extends TimeServicePOA {

    private ORB           _orb;
    private POA           _rootPOA;
    private POA           _utoPOA;
    private POA           _tioPOA;
    private TimeSource    _timeSource;
    /**
     * Starts false, so secure_universal_time throws until setSecured(true) is called.
     */
    private boolean       _securedTime = false;

    public TimeServiceImpl(POA utoPOA,
                           POA tioPOA,
                           ORB orb) {
        _utoPOA = utoPOA;
        _tioPOA = tioPOA;
        _orb = orb;

        // Get the TimeSource from factory.
        _timeSource = CosTimeFactory.getTimeSource(_orb);
        // The source.secured key becomes read-only for the session once registered.
        _orb.getPropertyManager().registerOwner(this, TimeServer.TS_PREFIX+"source.secured", PropertyManager.READONLY_IN_SESSION);

        // RootPOA
        try {
            // If the root POA cannot be resolved, construction fails with INITIALIZE; time()
            // depends on this POA.
            _rootPOA = POAHelper.narrow (_orb.resolve_initial_references ("VBRootPOA"));
        } catch (Exception e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                LOG._logger.err(null, "Failed to create TimeServiceImpl", null, e);

            throw new INITIALIZE(e.toString());
        }

    }

    // Implementation of the TimeService CORBA API.
    // Methods:
    //
    public UTO universal_time ()
        throws TimeUnavailable{
        UtcT currentUtcTime = _timeSource.getTime();
        // The source's tdf is replaced with the local zone offset from CosTimeUtil before the UTO
        // is built.
        currentUtcTime.tdf = CosTimeUtil.getTimeZoneOffset();
        UTO uto = getUTO(currentUtcTime);
        // A null reference from getUTO becomes TimeUnavailable rather than a null result.
        if (uto == null)
            throw new TimeUnavailable("Could not create UTO");

        return uto;
    }

    public UTO secure_universal_time ()
        throws TimeUnavailable {

        if (_securedTime) {
            return universal_time();
        }

        throw new TimeUnavailable("TimeSource not secured");
    }

    public UTO new_universal_time (long time_low,
                                   long time_high,
                                   short inaccuracy) {
		// Rejects a time_high whose bits above the low 48 make the masked result positive; for
		// example, 0x0001000000000000 throws BAD_PARAM.
		if ( (time_high & ~(0x00000000FFFFFFFFFL |
								  0x0000FFFF00000000L))
									 > 0L)
			throw new BAD_PARAM();
        // The low 32 bits and the next 16 bits become the second and third UtcT arguments, and
        // inaccuracy becomes the fourth. For example, time_high 0x0000000500000007 gives 7 and 5.
        long tUtc =  time_high & 0xFFFFFFFFL;
		short tDiff_wc;
		tDiff_wc = (short)((time_high >>> 32)  & 0xFFFFL);
        return getUTO(new UtcT(time_low, (int)tUtc, tDiff_wc, inaccuracy));
    }

    public UTO uto_from_utc (UtcT time){
        return getUTO(time);
    }

    public org.omg.CosTime.TIO new_interval (long lower,
                                             long upper) {
        // Equal bounds are accepted and give a zero-width interval; only upper below lower is
        // refused.
        if (upper < lower)
            throw new BAD_PARAM();
        org.omg.CORBA.Object tioObj = CosTimeUtil.createTIOReference(_tioPOA,
                                                                     lower,
                                                                     upper);
        if (tioObj != null)
            return TIOHelper.narrow(tioObj);
        return null;
    }

    public org.omg.FriendlyTime.TimeI time(){
        TimeiImpl ti = new TimeiImpl();
        try {
            // Any error while making the reference is swallowed, and the method returns null.
            return TimeIHelper.narrow(_rootPOA.servant_to_reference(ti));
        } catch (Exception e) {
        }
        return null;
    }

    private UTO getUTO(UtcT currentUtcTime) {
        org.omg.CORBA.Object utoObj = CosTimeUtil.createUTOReference(_utoPOA,
                                                                     currentUtcTime);
        if (utoObj != null)
            return UTOHelper.narrow(utoObj);
        else
            return null;
    }

    public boolean getSecured() {
        return _securedTime;
    }

    public void setSecured(boolean secured) {
        _securedTime = secured;
    }
}
