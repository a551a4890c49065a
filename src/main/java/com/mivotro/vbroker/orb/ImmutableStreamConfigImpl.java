/*
 * Provides a stream configuration whose peer code base, code set and capability setters throw
 * INTERNAL, together with class-wide static flags and shared preset configurations. The static
 * flags are changed through static setters and read through static getters, so every caller in the
 * JVM sees the same values. The presets are built once, when the class is initialised, and handed
 * out by defaultConfiguration and giop12Configuration. Instances are built either from explicit
 * values or from ORB properties, and then rely on StreamConfigImpl for everything except the
 * rejected setters.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.properties.PropertyManager;

import java.util.HashMap;

import org.omg.CORBA.INTERNAL;
import org.omg.SendingContext.CodeBase;

/** Stream configuration whose peer settings cannot be changed.
 * All setters for the peer code base, code sets and capabilities
 * throw INTERNAL.
 */
final public class ImmutableStreamConfigImpl extends StreamConfigImpl {

	/**
	 * Static initialisers run in textual order, so these flags already hold their literal values
	 * when _defined is built below.
	 */
	private static boolean _backCompatPadding = false;
    private static boolean _enableNullString  = false;
    private static boolean _autoLocateStubs   = false;
    private static boolean _tcIndirection     = true;
    private static boolean _tc3xAlignment     = false;
    /**
     * Read and written only through the two isRTSCEnabled overloads.
     */
    private static boolean _rtscEnabled       = false;
    
	private static final StreamConfig _default  = new StreamConfigImpl(
	    0, //TCSC
	    0x10109, //TCSW
	    Capabilities.createEmptyCapabilities(),
        false, //enableNullString
        false, //autoLocateStubs
        true, //tcIndirection
        false //tc3xAlign
	);
	/**
	 * Same as _default except for the TCSC value.
	 */
	private static final StreamConfig _internal = new StreamConfigImpl(
	    0x10001, //TCSC
		0x10109, //TCSW
	    Capabilities.createEmptyCapabilities(),
        false, //enableNullString
        false, //autoLocateStubs
        true, //tcIndirection
        false //tc3xAlign
	);
	
    /**
     * The four flags are copied by value when the class is initialised, so later calls to
     * setStreamConfigProperties or settc3xAlignment change the getters but not this preset.
     */
    private static final StreamConfig _defined  = new StreamConfigImpl(
        0,
        0x10109, //TCSW
        Capabilities.createEmptyCapabilities(),
        _enableNullString,
        _autoLocateStubs,
        _tcIndirection,
        _tc3xAlignment
    );

    
    public ImmutableStreamConfigImpl(int tcsc,
                                     int tcsw,
                                     Capabilities caps,
                                     boolean enableNullString,
                                     boolean autoLocateStubs,
                                     boolean tcIndirection,
                                     boolean tc3xAlignment)
    {
        super(tcsc, tcsw, caps, enableNullString, autoLocateStubs, tcIndirection, tc3xAlignment);
    }


    public ImmutableStreamConfigImpl(Capabilities caps, PropertyManager pm)
    {
        // Both code set values are passed as 0. Only tc3xAlignment has an explicit default of
        // false when the property is absent.
        this(0,0,caps, pm.getBoolean("vbroker.orb.enableNullString"),
                pm.getBoolean("vbroker.orb.autoLocateStubs"),
                pm.getBoolean("vbroker.orb.tcIndirection"),
                pm.getBoolean("vbroker.orb.tc3xAlignment", false));
    }
    
    
    public static StreamConfig defaultConfiguration()
    {
        // Returns the flag-based _defined preset, not _default.
        return _defined;
    }

    /**
     * Configuration used for GIOP 1.2 streams.
     *
     * @return  the internal stream configuration.
     */
    public static StreamConfig giop12Configuration() 
    { 
		return _internal;
    }
    
	public void setPeerCodeBaseUrlMap(HashMap map) 
	{
        // The peer code base URL map cannot be replaced, so the configuration stays as it was
        // constructed.
        throw new INTERNAL();
	}
	
    public String getPeerCodeBaseURL(String peer) {
        // Even this read-only lookup throws, so callers must not query peer code bases through
        // this class.
        throw new INTERNAL();
    }
	
    /**
     * Not supported; always throws INTERNAL.
     */
    public void setPeerCodeBaseURL(String orbid, String corbaLoc) {
        throw new INTERNAL();
    }
    
    /**
     * Not supported; always throws INTERNAL.
	 */
	public void setCodeBase(CodeBase base) 
	{
        throw new INTERNAL();
	}
	
    /**
     * Not supported; always throws INTERNAL.
     */
    public void setTCSC(int tcsc) {
        throw new INTERNAL();
    }
    
    /**
     * Not supported; always throws INTERNAL.
     */
    public void setTCSW(int tcsw) {
        throw new INTERNAL();
    }
    

   /**
    * Not supported; always throws INTERNAL.
    */
    public void setCapabilities(Capabilities caps) {
        throw new INTERNAL();    
    }
    
	public static boolean getBackCompatPadding() {
		return _backCompatPadding;
	}

	/**
	 * Package-private, so only code in this package can change the padding flag.
	 */
	static void setBackCompatPadding(boolean backCompatPadding) {
		_backCompatPadding = backCompatPadding;
	}

    static void settc3xAlignment(boolean enable) {
        _tc3xAlignment = enable;
    }
    
    public static boolean gettc3xAlignment() {
        return _tc3xAlignment;
    }
    
	/**
	 * @see java.lang.Object#clone()
	 */

	public Object clone() {
		// Delegates entirely to StreamConfigImpl; no field of this class needs copying because all
		// of them are static.
		return super.clone();
	}
    
    public static void setStreamConfigProperties(boolean enableNullString,
                                                 boolean autoLocateStubs,
                                                 boolean tcIndirection,
                                                 boolean tc3xAlignment)
    {
        // Affects every later getter call but not the already-built _defined preset.
        _enableNullString = enableNullString;
        _autoLocateStubs = autoLocateStubs;
        _tcIndirection = tcIndirection;
        _tc3xAlignment = tc3xAlignment;
    }
    
    
    public static boolean gettcIndirection() {
        return _tcIndirection;
    }

    public static boolean getautoLocateStubs() {
        return _autoLocateStubs;
    }
    
    public static boolean getenableNullString() {
        return _enableNullString;
    }
    

    /**
     * returns true if RTSC enabled.
     */
     
    public static boolean isRTSCEnabled() {
        return _rtscEnabled;
    }
    
    /*
     * Sets whether RTSC is enabled.
     */
 
    public static void isRTSCEnabled(boolean enable) {
        // Despite its name, this overload sets the flag that the no-argument isRTSCEnabled
        // returns.
        _rtscEnabled = enable;
    }

}
