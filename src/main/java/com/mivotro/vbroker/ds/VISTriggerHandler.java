/*
 * Adapts a TriggerHandler so it can be registered as a trigger with a DSUser under a name made
 * from a TriggerDesc. Each live adapter is also recorded in a static dictionary that maps that
 * name to a set of wrapped adapters. The constructor registers at once, and trigger and
 * lostProvider convert the provider to a Desc before calling the handler's impl_is_ready or
 * impl_is_down. The static unregister finds an adapter by name and equivalent handler. cleanup,
 * also used when a callback throws, deregisters the adapter on a separate reaper thread, at most
 * once per adapter.
 */
package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.ObjLocation.Desc;
import com.mivotro.vbroker.ObjLocation.Fail;
import com.mivotro.vbroker.ObjLocation.FailReason;
import com.mivotro.vbroker.ObjLocation.TriggerDesc;
import com.mivotro.vbroker.ObjLocation.TriggerHandler;
import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;

import org.omg.CORBA.BAD_OPERATION;

public class VISTriggerHandler implements DSTriggerHandler {

    private AgentImpl _agent;
    private TriggerHandler _handler;
    private TriggerDesc _desc;
    /**
     * Static and shared by every adapter; all access to it is synchronized on the dictionary
     * itself.
     */
    private static DSDictionary _dict = new DSDictionary();
    private String _name;
    /**
     * Set once by cleanup, so a second cleanup, from a callback or from unregister, starts no
     * second reaper.
     */
    private boolean _waitingForDeletion = false;
    private DSUser _user;

    /**
     * Joins the non-empty parts with underscores: host h, repository id r and instance i give
     * h_r_i, and with no host or instance the name is just r.
     */
    static String _makeName(TriggerDesc desc) {
        String host_name = desc.host_name;
        String instance_name = desc.instance_name;
        String repository_id = desc.repository_id;
        StringBuffer sbuf = new StringBuffer();

        if (host_name != null && !host_name.equals("")) {
            sbuf.append(host_name);
            sbuf.append("_");
        }

        sbuf.append(repository_id);
        if (instance_name != null && !instance_name.equals("")) {
            sbuf.append("_");
            sbuf.append(instance_name);
        }

        return sbuf.toString();
    }

    public VISTriggerHandler(TriggerDesc desc,
                             TriggerHandler handler,
                             AgentImpl agent,
                             DSUser user) {

        _desc = desc;
        _handler = handler;
        _agent = agent;
        _user = user;
        _name = _makeName(_desc);
        _waitingForDeletion = false;
        // Registration happens in the constructor, so the adapter is live before the caller gets
        // it back.
        registerTrigger();
    }

    private void registerTrigger() {
        DSName name = new DSName(_name);
        _user.trigger(name, this);
        add();
    }

    /**
     * Reverses registerTrigger in the same order: first the user, then the shared dictionary.
     */
    void unregisterTrigger() {
        DSName key = new DSName(_name);
        _user.removeTrigger(key, this);
        remove();
    }

    private void add() {
        synchronized (_dict) {

        DSName key = new DSName(_name);
        DSAssoc assoc;
        DSSet set = null;

        if ((assoc = _dict.atKey(key)) != null)
            set = (DSSet) assoc.value();

        // The first adapter for a name creates its set, and later adapters with the same name join
        // it.
        if (set == null) {
            set = new DSSet();
            _dict.addAssoc(key, set);
        }

        set.add(new DSWrapper(this));
        }
    }

    private void remove() {
        synchronized (_dict) {
        DSName name = new DSName(_name);

        DSSet set = null;
        DSAssoc assoc;

        if ((assoc = _dict.atKey(name)) != null)
            set = (DSSet) assoc.value();

        if (set == null)
            return;

        // A fresh DSWrapper of this adapter serves as the value to remove.
        set.remove(new DSWrapper(this));

        // An emptied set is dropped, so a later unregister for this name fails with
        // NO_SUCH_TRIGGER instead of scanning an empty set.
        if (set.isEmpty())
            _dict.removeKey(name);
        }
    }


    public static void unregister(TriggerDesc desc,
                                  TriggerHandler handler,
                                  int repositoryVersion) throws Fail {

        DSAssoc assoc;
        DSSet set = null;
        String name = _makeName(desc);

        DSName key = new DSName(name, null, repositoryVersion);
        VISTriggerHandler test = null;

        synchronized (_dict) {
        if ((assoc = _dict.atKey(key)) != null)
            set = (DSSet) assoc.value();

        if (set == null)
            throw new Fail(FailReason.NO_SUCH_TRIGGER);

        // Only the first adapter whose handler is equivalent to the given one is chosen.
        for (Enumeration enumeration = set.elements();
             enumeration.hasMoreElements();) {
            VISTriggerHandler obj = (VISTriggerHandler) ((DSWrapper) enumeration.nextElement()).obj();
            TriggerHandler han = obj._handler;

            if (han._is_equivalent(handler)) {
                test = obj;
                break;
            }
        }
        }

        if (test == null)
            throw new Fail(FailReason.NO_SUCH_TRIGGER);

        // Runs outside the dictionary lock; the reaper thread later takes that lock in remove.
        test.cleanup();
    }


    public void trigger(DSProvider prov) {

        _agent._objectFromRegisteredName(prov.name());

        Desc newProvider = _agent._convert(prov, null);
        newProvider.activable = _agent._isActivable(prov);

        try {
            _handler.impl_is_ready(newProvider);
        } catch (BAD_OPERATION boe) {
            if (_agent._logger != null && 
                _agent._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
            _agent._logger.debug("impl_is_ready exception: " + boe);            
            }
        } catch (Exception e) {
            if (_agent._logger != null && 
                _agent._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
	        _agent._logger.debug("impl_is_ready exception: " + e);
            _agent._logger.debug("destroying this trigger.");
            }
	        cleanup();
        }

    }


    public void lostProvider(DSProvider prov) {

        _agent._objectFromRegisteredName(prov.name());

        Desc oldProvider = _agent._convert(prov, null);
        oldProvider.activable = _agent._isActivable(prov);

        try {
            _handler.impl_is_down(oldProvider);
        } catch (BAD_OPERATION boe) {
            if (_agent._logger != null && 
                _agent._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
                _agent._logger.debug("impl_is_down exception: " + boe);
            }
        } catch (Exception e) {
            if (_agent._logger != null && 
                _agent._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
            _agent._logger.debug("impl_is_down exception: " + e);
            _agent._logger.debug("destroying this trigger.");
            }

            cleanup();
        }
    }

    private void cleanup() {
        if (_waitingForDeletion)
            return;

        synchronized (this) {
            // Checked again under the lock, because two threads can pass the unsynchronized check
            // together.
            if (_waitingForDeletion)
                return;

            _waitingForDeletion = true;

            // Deregistration runs on its own thread, so the callback that failed returns without
            // waiting for it.
            VISTriggerReaper reaper = new VISTriggerReaper(this);
            reaper.setName("VISTriggerReaper orb=" + Integer.toHexString(_agent.orb().hashCode()));
            reaper.start();
        }
    }

    class VISTriggerReaper
            extends Thread {

        private VISTriggerHandler _handler;

        public VISTriggerReaper(VISTriggerHandler handler) {
            super();
            _handler = handler;
        }

        public void run() {
            LoggingNDC.push("ds.VISTriggerHandler$VISTriggerReaper");
            _handler.unregisterTrigger();
            LoggingNDC.remove();
        }
    }
}
