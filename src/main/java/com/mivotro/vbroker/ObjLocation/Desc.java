/*
 * Value struct describing one located object: whether it is activable, the agent host, the object
 * reference, an IIOP profile locator, and its repository ID and instance name. toString, equals
 * and hashCode each keep a lazily created per-thread map so that a cycle leading back into the
 * same instance during the call is cut short instead of recursing forever. Printing shows "...",
 * hashing gives 0, and comparing falls back to identity with the object already being compared. On
 * a normal return each method removes its thread's entry again.
 */
package com.mivotro.vbroker.ObjLocation;

public final class Desc implements org.omg.CORBA.portable.IDLEntity {
    private static final long serialVersionUID = 1L;
    /**
     * The no-argument form gives empty strings for the text fields but leaves ref and iiop_locator
     * null; DescHelper.read fills every field afterwards.
     */
    public Desc() {
        agent_hostname = "";
        repository_id = "";
        instance_name = "";
    }
    public Desc(boolean activable, String agent_hostname, org.omg.CORBA.Object ref, com.mivotro.vbroker.IIOP.ProfileBodyValue iiop_locator, String repository_id, String instance_name) {
        this.activable = activable;
        this.agent_hostname = agent_hostname;
        this.ref = ref;
        this.iiop_locator = iiop_locator;
        this.repository_id = repository_id;
        this.instance_name = instance_name;
    }
    public boolean activable;
    public String agent_hostname;
    public org.omg.CORBA.Object ref;
    public com.mivotro.vbroker.IIOP.ProfileBodyValue iiop_locator;
    public String repository_id;
    public String instance_name;
    /**
     * Convert to a human readable string.
     */
    private transient java.util.Hashtable<Thread, Object> _printMap = null;
    public String toString() {
        StringBuffer buffer = new StringBuffer("struct com.mivotro.vbroker.ObjLocation.Desc {");
        Thread _self = Thread.currentThread();
        boolean _initPrintMap = false;
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    // The thread that creates the map cannot already be inside this call, so the
                    // flag lets it skip the re-entry lookup.
                    _initPrintMap = true;
                    _printMap = new java.util.Hashtable<Thread, Object>();
                }
            }
        }
        // A thread that finds itself in the map has come back through a nested field's toString,
        // so it prints "..." instead of recursing.
        if (_initPrintMap || _printMap.get(_self) == null) {
            _printMap.put(_self, this);
            buffer.append("\n");
            buffer.append("boolean activable=");
            buffer.append(activable);
            buffer.append(",\n");
            buffer.append("java.lang.String agent_hostname=");
            // Strings are printed in quotes and null prints as null; for example, host a gives
            // agent_hostname="a".
            buffer.append(agent_hostname == null ? null : '"' + agent_hostname + '"');
            buffer.append(",\n");
            buffer.append("org.omg.CORBA.Object ref=");
            buffer.append(ref);
            buffer.append(",\n");
            buffer.append("com.mivotro.vbroker.IIOP.ProfileBodyValue iiop_locator=");
            buffer.append(iiop_locator);
            buffer.append(",\n");
            buffer.append("java.lang.String repository_id=");
            buffer.append(repository_id == null ? null : '"' + repository_id + '"');
            buffer.append(",\n");
            buffer.append("java.lang.String instance_name=");
            buffer.append(instance_name == null ? null : '"' + instance_name + '"');
            buffer.append("\n");
            _printMap.remove(_self);
        }
        else {
            buffer.append("...");
        }
        buffer.append("}");
        return buffer.toString();
    }
    /**
     * Compare this instance of Desc with another.
     * @return true if the current instance has the same values
     * for all its members as the passed Object, or false otherwise.
     */
    private transient java.util.Hashtable<Thread, Object> _cmpMap = null;
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null) {
            return false;
        }
        Thread _self = Thread.currentThread();
        boolean _initCmpMap = false;
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    _initCmpMap = true;
                    _cmpMap = new java.util.Hashtable<Thread, Object>();
                }
            }
        }
        // When this call created the map nothing can be recorded yet, so the lookup is skipped.
        if (!_initCmpMap) {
            Object seenObj = _cmpMap.get(_self);
            if (seenObj != null) {
                // On re-entry from the same thread, the result is equal only if other is the very
                // object already being compared further up, which ends a cycle.
                return (other == seenObj);
            }
        }
        if (!(other instanceof Desc)) {
            return false;
        }
        _cmpMap.put(_self, other);
        boolean _result = true;
        Desc value = (Desc)other;
        _result = (activable == value.activable);
        if (_result) {
            // A field matches when both values are the same reference, or both are non-null and
            // equal; two nulls match, one null does not.
            _result = (agent_hostname == value.agent_hostname || (agent_hostname != null && value.agent_hostname != null && agent_hostname.equals(value.agent_hostname)));
            if (_result) {
                _result = (ref == value.ref || (ref != null && value.ref != null && ref.equals(value.ref)));
                if (_result) {
                    _result = (iiop_locator == value.iiop_locator || (iiop_locator != null && value.iiop_locator != null && iiop_locator.equals(value.iiop_locator)));
                    if (_result) {
                        _result = (repository_id == value.repository_id || (repository_id != null && value.repository_id != null && repository_id.equals(value.repository_id)));
                        if (_result) {
                            _result = (instance_name == value.instance_name || (instance_name != null && value.instance_name != null && instance_name.equals(value.instance_name)));
                        }
                    }
                }
            }
        }
        _cmpMap.remove(_self);
        return _result;
    }
    /**
     * Override the default hashCode method
     */
    private transient java.util.Hashtable<Thread, Desc> _hshMap = null;
    public int hashCode() {
        Thread _self = Thread.currentThread();
        boolean _initHshMap = false;
        if (_hshMap == null) {
            synchronized (this) {
                if (_hshMap == null) {
                    _initHshMap = true;
                    _hshMap = new java.util.Hashtable<Thread, Desc>();
                }
            }
        }
        // Re-entry from the same thread returns 0, so a cyclic graph still hashes in finite time.
        if (!_initHshMap && _hshMap.get(_self) != null) {
            return 0;
        }
        _hshMap.put(_self, this);
        int _result = -322979783;
        // Each field is folded in as 31 times the running value plus the field hash; for example,
        // activable true adds 1 to 31 times the seed. Null fields are skipped rather than counted
        // as 0.
        _result = 31 * _result + (activable ? 1 : 0);
        if (agent_hostname != null) {
            _result = 31 * _result + agent_hostname.hashCode();
        }
        if (ref != null) {
            _result = 31 * _result + ref.hashCode();
        }
        if (iiop_locator != null) {
            _result = 31 * _result + iiop_locator.hashCode();
        }
        if (repository_id != null) {
            _result = 31 * _result + repository_id.hashCode();
        }
        if (instance_name != null) {
            _result = 31 * _result + instance_name.hashCode();
        }
        _hshMap.remove(_self);
        return _result;
    }
}
