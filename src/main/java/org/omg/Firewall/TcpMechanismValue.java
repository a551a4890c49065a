/*
 * Holds a TCP firewall mechanism as a CORBA valuetype with a host, a port and a list of component
 * values. _read and _write move it to and from CORBA streams in field order: host string, unsigned
 * short port, then a long count followed by that many components. toString, equals and hashCode
 * each keep a lazily created per-object table keyed by the calling thread. A nested call on the
 * same object in the same thread is cut short instead of recursing. _type defers to the helper's
 * type code.
 */
package org.omg.Firewall;

import java.util.Hashtable;

public abstract class TcpMechanismValue
    implements org.omg.CORBA.portable.StreamableValue, org.omg.Firewall.MechanismValue
{
    private static final long serialVersionUID = 1L;

    public  TcpMechanismValue() {}

    public String host;

    public short port;

    public com.mivotro.vbroker.IOP.ComponentValue[] components;


    // per-thread guards that stop toString/equals/hashCode from recursing forever on cyclic values
    private transient Hashtable _printMap = null;
    public String toString() {
        final StringBuffer result = new StringBuffer("valuetype org.omg.Firewall.TcpMechanismValue {");
        final Thread t = Thread.currentThread();
        boolean alreadyActive = true;
        // The map is created under the object's lock with a double check. Only the thread that
        // creates it sees alreadyActive false, since a brand new map cannot yet hold an entry for
        // any thread.
        if (_printMap == null) {
            synchronized(this) {
                if (_printMap == null) {
                    alreadyActive = false;
                    _printMap = new Hashtable();
                }
            }
        }
        // An entry for this thread means this same object is already being printed further up the
        // stack, so the nested occurrence prints as "...}" rather than walking its fields again.
        if (alreadyActive && (_printMap.get(t) != null)) {
            result.append("...}");
            return result.toString();
        }
        _printMap.put (t, this);
        result.append("\n");

        result.append("java.lang.String host=");
        // A null host prints as the word null; a non-null one is wrapped in double quotes.
        result.append((host != null) ? '"' + host + '"' : null);
        result.append(",\n");

        result.append("short port=");
        result.append(port);
        result.append(",\n");

        result.append("com.mivotro.vbroker.IOP.ComponentValue[] components=");
        if (components == null) 
            result.append("null");
        else {
            result.append("{");
            for (int i = 0; i < components.length; i++) {
                // Each element is appended through its own toString, and a null element prints as
                // null.
                result.append(components[i]);
                if (i < components.length - 1)
                    result.append(",");
            }
            result.append("}");
        }
        result.append("\n");

        // Removing the entry lets a later, non-nested toString on this thread print the fields
        // again.
        _printMap.remove(t);
        result.append("}");
        return result.toString();
    }


    private transient Hashtable _cmpMap    = null;
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        final Thread t = Thread.currentThread();
        boolean alreadyActive = true;
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    alreadyActive = false;
                    _cmpMap = new Hashtable();
                }
            }
        }
        // While this thread is already comparing this object, the stored partner is consulted. A
        // nested comparison against that same partner counts as equal by identity, and one against
        // any other object counts as unequal, which ends cycles.
        if(alreadyActive)  {
            Object cmpObj = _cmpMap.get(t);
            if (cmpObj != null)
                return (obj == cmpObj);
        }

        if (obj instanceof TcpMechanismValue) {
            // Records the partner for this thread before descending into the components, whose
            // equals may lead back here.
            _cmpMap.put (t, obj); 

            TcpMechanismValue obj_TcpMechanismValue = 
                (TcpMechanismValue) obj; 

            // Hosts match when both are null, or when both are non-null and equal by
            // String.equals. The port is compared only if the hosts match, and the components only
            // if the ports match.
            boolean res = (host == obj_TcpMechanismValue.host || 
                    host != null && obj_TcpMechanismValue.host != null && 
                    host.equals(obj_TcpMechanismValue.host));
            if (res) {
                res = (port == obj_TcpMechanismValue.port);
                // Arrays that are the same reference, or both null, match outright. Otherwise both
                // must be non-null with equal length, and each pair of elements must be both null
                // or equal; the loop stops at the first mismatch.
                if (res && !(components == obj_TcpMechanismValue.components)) {
                    if (components == null || obj_TcpMechanismValue.components == null || components.length != obj_TcpMechanismValue.components.length)
                        res = false;
                    else
                        for (int i = 0; i < components.length && res; i++)
                            res = (components[i] == obj_TcpMechanismValue.components[i] || 
                                    components[i] != null && obj_TcpMechanismValue.components[i] != null && 
                                    components[i].equals(obj_TcpMechanismValue.components[i]));
                }
            }
            _cmpMap.remove(t);
            return res;
        }
        return false;
    }


    private transient Hashtable  _hshMap   = null;
    public int hashCode() {
        final Thread t = Thread.currentThread();
        boolean alreadyActive = true;
        if (_hshMap == null) {
            synchronized(this) {
                if (_hshMap == null) {
                    alreadyActive = false;
                    _hshMap = new Hashtable();
                }
            }
        }
        // A nested hashCode on this object in the same thread contributes 0, which keeps cyclic
        // values from recursing.
        if(alreadyActive && (_hshMap.get(t) != null))   {
            return 0;
        }
        _hshMap.put (t, this);
        // Fields are folded in with a multiplier of 31 in int arithmetic that wraps on overflow.
        // For a null host, port 80 and null components, 1689515386 * 31 wraps to 835369414, and
        // adding 80 gives 835369494. A null host, null components or a null element adds no step
        // at all.
        int _hashCode = 1689515386;

        if (host != null)
            _hashCode  = _hashCode * 31 + host.hashCode();

        _hashCode  = _hashCode * 31 + port;

        if (components != null) {
            _hashCode = _hashCode * 31 + components.length;
            for (int i = 0; i < components.length; i++)
                if (components[i] != null)
                    _hashCode  = _hashCode * 31 + components[i].hashCode();
        }

        _hshMap.remove(t);
        return _hashCode;
    }

    public org.omg.CORBA.TypeCode _type() {
        return TcpMechanismValueHelper.type();
    }
    public void _read(org.omg.CORBA.portable.InputStream _istream) {
        // Reads must follow the same order _write uses. read_ushort returns a Java short, so ports
        // above 32767 arrive as negative values, for example 65535 as -1.
        host = _istream.read_string(); 
        port = _istream.read_ushort(); 
        int components_size = _istream.read_long(); 
        // A count of zero reuses the shared empty array from the list helper instead of allocating
        // one, so after a successful read components is never null.
        if (components_size != 0) {
            components = new com.mivotro.vbroker.IOP.ComponentValue[components_size]; 
            for(int i0 = 0; i0 < components_size; i0++) 
                components[i0] = com.mivotro.vbroker.IOP.ComponentValueHelper.read(_istream);
        }
        else components = com.mivotro.vbroker.IOP.ComponentValueListHelper.EMPTY_LIST;
    }
    public void _write(org.omg.CORBA.portable.OutputStream _ostream) {
        _ostream.write_string(host); 
        _ostream.write_ushort(port); 
        // Null components are refused with BAD_PARAM after host and port have already gone onto
        // the stream; an empty array writes a count of 0.
        if (components == null) 
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        _ostream.write_long(components.length); 
        for (int i0 = 0; i0 < components.length; i0++) 
            com.mivotro.vbroker.IOP.ComponentValueHelper.write(_ostream, components[i0]);
    }
    /**
     * The only repository id this value reports as truncatable is its own.
     */
    private static String[] _truncatable_ids = {
        "IDL:org.omg/Firewall/TcpMechanismValue:1.0"
    }; 
    public String[] _truncatable_ids() { return _truncatable_ids; }

}
