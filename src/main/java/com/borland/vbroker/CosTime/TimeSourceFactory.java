/*
 * Chooses the TimeSource once, at construction. If an NTP address property is set, it builds an
 * NTPTime and records that class name in the timeSourceClass property; otherwise it instantiates
 * _timeSourceClass by reflection. Failures reach the caller as INITIALIZE thrown from the
 * constructor.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.INITIALIZE;

/**
 * Returns a TimeSource object to the TimeService implementation.
 */

public class TimeSourceFactory {

    private TimeSource _timeSource;
    private ORB _orb;
    private String _timeSourceClass = null;

    TimeSourceFactory(ORB orb) {
        this._orb = orb;
        init(_orb);
    }

    private void init(ORB orb) {

        PropertyManager propMgr = orb.getPropertyManager();

        // Registers as observer of the timeSourceClass key before init reads _timeSourceClass,
        // which this class assigns only in setTimeSourceClass.
        propMgr.registerObserver(this, TimeServer.TS_PREFIX+"timeSourceClass");

        String ntpAddress = propMgr.getString (TimeServer.TS_PREFIX+"ntp.addr", "");
        propMgr.getInt (TimeServer.TS_PREFIX+"ntp.timeout", 0);

        // An empty or literal "null" address means no NTP, and a configured source class is then
        // required.
        if ("".equals(ntpAddress) || ntpAddress.equalsIgnoreCase("null")) {
            // Deal with TimeSource class.
            try {
                if (_timeSourceClass == null) {
                    if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                        LOG._logger.err(null, "No Time Source specified");
                    // This INITIALIZE is caught below, so callers see only "Could not initialize
                    // the Time Source"; this more specific message reaches only the log.
                    throw new INITIALIZE("No Time Source specified");
                }

                // The named class must have an accessible no-argument constructor and implement
                // TimeSource; otherwise the catch turns the error into INITIALIZE.
                _timeSource = (TimeSource) Class.forName(_timeSourceClass).newInstance();
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                    if (_timeSource instanceof SystemTime)
                        LOG._logger.info(null, "System Time Source selected");
                    else
                        LOG._logger.info(null, "User defined Time Source [" + _timeSourceClass + "] selected");
                }
            } catch(Exception e) {
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR))
                    LOG._logger.err(null, "Could not initialize the Time Source", null, e);

                throw new INITIALIZE("Could not initialize the Time Source");
            }

        } else {

            // The property is updated to name the NTP class, but the instance is still created
            // directly, not by reflection.
            propMgr.setProperty (TimeServer.TS_PREFIX+"timeSourceClass", "com.borland.vbroker.CosTime.NTPTime");
            _timeSource = (TimeSource) new NTPTime(orb);

            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
                LOG._logger.info(null, "NTP Time Source selected");
        }
    }

    public TimeSource getTimeSource() {
        return _timeSource;
    }

    public String getTimeSourceClass() {
        return _timeSourceClass;
    }
    public void setTimeSourceClass(String timeSourceClass) {
        // Null, empty and "null" are ignored, and the previous class name is kept.
        if ( (timeSourceClass != null) &&
             !timeSourceClass.equals("") &&
             !timeSourceClass.equals("null"))
            _timeSourceClass = timeSourceClass;
    }
}
