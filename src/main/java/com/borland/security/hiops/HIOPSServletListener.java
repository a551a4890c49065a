/*
 * Publishes a servlet-hosted HIOPS endpoint in the server engine's profile without opening a
 * socket of its own. The constructor reads the association-option properties and folds them into
 * required and supported bit masks. It wraps those masks, with the current port and path, in a
 * ComponentImpl and appends it to the engine profile's tagged components. accept parks the calling
 * thread on this object's monitor until destroy sets the shared _shutdown flag, then ends with
 * COMM_FAILURE. setPort and setPath only record and log values.
 */
package com.borland.security.hiops;

import com.borland.security.LOG;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.Listener;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORBPackage.InvalidName;

public class HIOPSServletListener implements Listener {

    /** Flag to indicate the listener should shutdown. */
    private boolean _shutdown = false;

    /** Logging object. */
    protected LoggerObserverImpl _observer;

    /** Server Connection Manager for this listener. */
    private ServerConnectionManager _scm;

    /**
     * Port placed in the component and the start-up log; it stays 0 until setPort is called.
     */
    private int _port;

    /**
     * Path as stored by setPath, without a leading slash; it stays empty until a usable value is
     * set.
     */
    private String _path = "";

    /**
     * Logging prefix name.
     */
    private String _prefix;
    
    /**
     * Needs the ORB to resolve VBPropertyManager, and failure surfaces as INTERNAL. The same
     * property manager then supplies the association options.
     */
    public HIOPSServletListener(ORB orb, ServerConnectionManager scm,
            String prefix) {
        PropertyManager props = null;

        try {
            props = (PropertyManager) orb
                    .resolve_initial_references("VBPropertyManager");
            _observer = LOG.getLoggerObserver(orb, props);
        } catch (InvalidName exc) {
            throw new INTERNAL(
                    "HIOPSServletListener could not resolve property manager or logger");
        }

        // set private members
        _scm = scm;
        _prefix = prefix;

        // Registers this listener as owner of the prefixed port and path properties in
        // READONLY_IN_SESSION mode.
        props.registerOwner(this, _prefix + "port", PropertyManager.READONLY_IN_SESSION);
        props.registerOwner(this, _prefix + "path", PropertyManager.READONLY_IN_SESSION);

        // Read the association options to publish in the HIOPS component.
        // Each property is expected to be one of: supported, required,
        // not_supported
        String confidentiality = props.getString(
                "vbroker.security.hiops.servlet.ior.confidentiality", "supported");
        String integrity = props.getString(
                "vbroker.security.hiops.servlet.ior.integrity", "supported");
        String trustInClient = props.getString(
                "vbroker.security.hiops.servlet.ior.trustInClient", "supported");
        String trustInTarget = props.getString(
                "vbroker.security.hiops.servlet.ior.trustInTarget", "supported");

        // Each option is compared case-insensitively, and only the word required sets its bit
        // here. Any other value, including a misspelling, leaves the option optional.
        // trustInTarget never adds to the required mask.
        short confidentiality_required = 0x0; // assume not required.
        if ("required".equalsIgnoreCase(confidentiality)) {
            confidentiality_required |= 0x4;
        }

        if ("required".equalsIgnoreCase(integrity)) {
            confidentiality_required |= 0x2;
        }

        if ("required".equalsIgnoreCase(trustInClient)) {
            confidentiality_required |= 0x40;
        }

        // Starts from the fixed 0x18 bits and adds each option's bit unless its value is
        // not_supported. Example: confidentiality=required, integrity=supported,
        // trustInClient=not_supported and trustInTarget=supported give required 0x4 and supported
        // 0x18|0x4|0x2|0x20 = 0x3E.
        short confidentiality_supported = 0x18;

        if (!"not_supported".equalsIgnoreCase(confidentiality)) {
            confidentiality_supported |= 0x4;
        }

        if (!"not_supported".equalsIgnoreCase(integrity)) {
            confidentiality_supported |= 0x2;
        }

        if (!"not_supported".equalsIgnoreCase(trustInClient)) {
            confidentiality_supported |= 0x40;
        }

        if (!"not_supported".equalsIgnoreCase(trustInTarget)) {
            confidentiality_supported |= 0x20;
        }

        short options = 0;

        // The component takes _port and _path as they are at this moment, with the options
        // argument fixed at 0.
        ComponentImpl sslEC = new ComponentImpl(orb,
                confidentiality_supported, confidentiality_required, _port,
                _path, options);

        // Append the HIOPS component to the engine's profile.
        ServerEngine se = _scm.getEngine();

        ProfileBodyValue prof = null;

        try {
            prof = (ProfileBodyValue) se.profile();

            // Replaces the components array with a copy one slot longer. The HIOPS component goes
            // last and the existing components keep their order.
            com.mivotro.vbroker.IOP.ComponentValue[] newComponents = new com.mivotro.vbroker.IOP.ComponentValue[prof.components.length + 1];
            System.arraycopy(prof.components, 0, newComponents, 0,
                    prof.components.length);
            newComponents[newComponents.length - 1] = sslEC;

            prof.components = newComponents;
        } catch (ClassCastException cce) {
            // Raised when the engine profile is not a ProfileBodyValue; the message names the
            // engine so the failing server engine can be found.
            throw new BAD_PARAM("Invalid profile listener in SE["
                    + se.getName() + "].");
        }

        if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            _observer._logger.info(null, this._prefix
                    + " has been started at " + "https://" + se.getHostName()
                    + ":" + _port + "/" + _path);
        }
    }

    
    
    /**
     * Never yields a ProtocolAdapter. The timeout is ignored, and the thread waits until destroy
     * sets _shutdown, then throws COMM_FAILURE.
     */
    public ProtocolAdapter accept(long timeout) {

    	// blocks until destroy() is called, then aborts the pending accept.
        synchronized (this) {
            if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                _observer._logger.info(null, _prefix
                        + " accepting and going to sleep ");
            }

            // The flag is checked under the same monitor destroy uses, so a destroy that happens
            // before accept is not missed: the loop is skipped and COMM_FAILURE follows at once.
            // Interrupts are swallowed, so only destroy can end the wait.
            while (!_shutdown) {
                try {
                    this.wait();
                } catch (InterruptedException ie) {
                	// loop back till we get a chance to throw COMM_FAILURE.
                }
            }
        }

        if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            _observer._logger.info(null, _prefix
                    + " waking up and throwing COMM_FAILURE");
        }

        // should wake up only on destroy.
        throw new COMM_FAILURE();
    }

    public void destroy() {
        synchronized (this) {
            _shutdown = true;
            // Wakes every thread blocked in accept. Setting the flag inside the lock makes the new
            // value visible to them when they reacquire it.
            this.notifyAll();
        }
    }

    public java.lang.String transport() {
        return "hiops-servlet";
    }

    public int getPort() {
        return _port;
    }

    public void setPort(int port) {
        this._port = port;

        if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            _observer._logger.info(null, this._prefix
                    + " setting the port as " + _port);
        }
    }

    public void setPath(String path) {
        // null, an empty string and the literal text null are all ignored, which leaves the
        // previous path in place.
        if (path == null || path.length() == 0 || path.equals("null")) {
            return ;
        }
        // Only one leading slash is dropped: /corba/hiops is stored as corba/hiops, and //x as /x.
        // The start-up URL supplies its own slash before the path.
        if (path.startsWith("/")) {
            _path = path.substring(1);
        } else {
            _path = path;
        }

        if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            _observer._logger.info(null, this._prefix
                    + " setting the path as " + _path);
        }
    }

    public String getPath(){
    	return _path;
    }
}
