/*
 * Base for server connection managers: the constructor reads properties under the prefix
 * vbroker.se.<engine>.scm.<name> to configure the manager. Those properties decide whether
 * bidirectional contexts are exported and imported, falling back to the ORB-wide enableBiDir
 * setting. They also name the dispatcher and listener types, which are built from factories
 * registered with the ORB's engine manager. The dispatcher is built first, then the listener, and
 * each factory receives this manager. A missing dispatcher type, or a dispatcher or listener type
 * that is not installed, aborts construction with INITIALIZE.
 */
package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.INITIALIZE;

public abstract class GenericSCM implements ServerConnectionManager
{
    protected String _name;
    protected ORB _orb;
    protected RequestDispatcher _dispatcher;
    protected Listener _listener;
    protected ServerEngine _engine;
    protected boolean _exportBiDir = false;
    protected boolean _importBiDir = false;

    protected GenericSCM(ORB orb, ServerEngine engine, String name, boolean nio)
    {
        _orb = orb;
        _engine = engine;
        _name = name;
        PropertyManager pm = orb.getPropertyManager();
        EngineManager em = orb.protocolManager();
        // For an engine named e and a manager named m, the prefix is "vbroker.se.e.scm.m", and the
        // keys below are appended to it.
        String prefix = "vbroker.se." + engine.getName() + ".scm." + name;
        //Set this SM to export BiDir contexts
        String bidVal = pm.getString(prefix + ".manager." + "exportBiDir", "notset");
        // When the per-manager key is unset, the ORB-wide value decides: "client" or "both"
        // enables export. When the key is set, only the exact string "true" enables export and any
        // other value disables it.
        if ("notset".equals(bidVal))
        {
            bidVal = pm.getString("vbroker.orb.enableBiDir", "none");
            if ("client".equals(bidVal) || "both".equals(bidVal))
                _exportBiDir = true;
        }
        else
        {
            if ("true".equals(bidVal))
                _exportBiDir = true;
            else
                _exportBiDir = false;
        }

        //Set this SM to import BiDir contexts
        bidVal = pm.getString(prefix + ".manager." + "importBiDir", "notset");
        // This follows the same fallback rule as export, except that the ORB-wide values enabling
        // import are "server" or "both".
        if ("notset".equals(bidVal))
        {
            bidVal = pm.getString("vbroker.orb.enableBiDir", "none");
            if ("server".equals(bidVal) || "both".equals(bidVal))
                _importBiDir = true;
        }
        else
        {
            //explicitly set the value for importBiDir
            if ("true".equals(bidVal))
                _importBiDir = true;
            else
                _importBiDir = false;
        }
        //create and set the dispatcher
        String dispatcher = pm.getString(prefix + ".dispatcher." + "type");
        // There is no default dispatcher, so a manager whose dispatcher type is unset cannot be
        // built.
        if (dispatcher == null)
        {
            String msg = "No dispatcher specified for server engine named: " + name;
            throw new INITIALIZE(msg);
        }
        // With nio set, the registry is searched for the NIO variant, so type t is looked up as
        // "t_nio".
        if (nio) dispatcher += "_nio";
        DispatcherFactory dispatcherFactory = em.getDispatcher(dispatcher);
        if (dispatcherFactory == null)
        {
            String msg = "Dispatcher type " + dispatcher + " specified for server engine " + name + " not installed.";
            throw new INITIALIZE(msg);
        }
        // The factory receives the prefix ending in ".dispatcher.", so it can read its own
        // settings under it.
        _dispatcher = dispatcherFactory.create(this, prefix + ".dispatcher.");
        //create and set the listener
        String listener = pm.getString(prefix + ".listener." + "type");
        // The same "_nio" suffix rule applies to the listener type; a type that is not registered
        // raises INITIALIZE.
        if (nio) listener += "_nio";
        ListenerFactory listenerFactory = em.getListener(listener);
        if (listenerFactory == null)
        {
            String msg = "Listener type " + listener + " specified for server engine " + name + " not installed.";
            throw new INITIALIZE(msg);
        }
        // The listener gets two prefixes: one for its own settings and one for the settings of
        // each connection.
        _listener = listenerFactory.create(this, prefix + ".listener.",
                prefix + ".connection.");
    }

    public String getName()
    {
        return _name;
    }

    public ServerEngine getEngine()
    {
        return _engine;
    }

    public boolean exportBiDir()
    {
        return _exportBiDir;
    }

    public boolean importBiDir()
    {
        return _importBiDir;
    }
}
