/*
 * Abstract CORBA valuetype that adds host, port and components to the GIOP ProfileBodyValue. It
 * supplies printing, equality and hashing that can cope with cycles in the value graph. Each of
 * toString, equals and hashCode keeps its own lazily created per-thread map: the thread records
 * itself on entry and removes itself on exit. A re-entry on the same thread and object is
 * therefore detected and cut short with "...", an identity comparison, or 0. _read and _write
 * stream the superclass state first and then this class's fields, in one fixed order.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueListHelper;

import org.omg.CORBA.portable.StreamableValue;

public abstract class ProfileBodyValue extends com.mivotro.vbroker.GIOP.ProfileBodyValue implements StreamableValue {
    private static final long serialVersionUID = 1L;

    public String host;
    public int port;
    public ComponentValue[] components;

    /**
     * The map is transient, so it is not serialized and is recreated on first use after
     * deserialization.
     */
    private transient java.util.Hashtable<Thread, Object> _printMap = null;

    public String toString() {
        StringBuffer sb = new StringBuffer("valuetype com.mivotro.vbroker.IIOP.ProfileBodyValue {");
        Thread thread = Thread.currentThread();
            boolean printMapSet = false;
            // The map is created under the lock on this. printMapSet being true means the map was
            // just made, so this thread cannot already be inside toString.
            if (_printMap == null) {
                synchronized (this) {
                    if (_printMap == null) {
                        printMapSet = true;
                            _printMap = new java.util.Hashtable<Thread, Object>();
                    }
                }
            }
        // Example: if a component's toString prints this value again on the same thread, the
        // thread is already in the map. The nested call then yields "valuetype
        // com.mivotro.vbroker.IIOP.ProfileBodyValue {...}".
        if (printMapSet || (_printMap.get(thread) == null)) {
            _printMap.put(thread, this);
            sb.append("\n");
            sb.append("java.lang.String host=");
            sb.append(host==null ? null : '"' + host + '"').append(",\n");
            sb.append("int port=");
            sb.append(port).append(",\n");
            sb.append("com.mivotro.vbroker.IOP.ComponentValue[] components=");
            if (components==null) {
                sb.append("null");
            } else {
                sb.append("{");
                    int i;
                    for (i = 0; i < components.length; i++) {
                        sb.append(components[i]);
                        if (i < components.length-1)
                            sb.append(",");
                    }
                    sb.append("}");
            }
            sb.append("\n");
            _printMap.remove(thread);
        } else
            sb.append("...");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Records, per thread, the object that this value is currently being compared with.
     */
    private transient java.util.Hashtable<Thread, Object>_cmpMap = null;

    public boolean equals(Object obj) {
        if (this==obj)
            return true;
        if (obj==null)
            return false;

        boolean cmpMapSet = false;
        Thread thread = Thread.currentThread();
            if (_cmpMap == null) {
                synchronized (this) {
                    if (_cmpMap == null) {
                        cmpMapSet = true;
                            _cmpMap = new java.util.Hashtable<Thread, Object>();
                    }
                }
            }

        // On re-entry from the same thread, the result is true only for the same object as the
        // outer comparison, so a cycle that returns to the same pair ends instead of recursing.
        // Any other object gives false.
        if (!cmpMapSet) {
            Object value = _cmpMap.get(thread);
            if (value != null) {
                return (obj == value);
            }
        }

        if (obj instanceof ProfileBodyValue) {
            _cmpMap.put(thread, obj);
            ProfileBodyValue other = (ProfileBodyValue) obj;
            // Hosts match when both are null or both are equal strings. The non-short-circuit &
            // evaluates all three parts. Checking the array lengths here lets the loop below index
            // other.components safely.
            boolean result = 
                (
                 (host==other.host) ||
                 (
                  (host!=null) &&
                  (other.host!=null) &&
                  (host.equals(other.host))
                 )
                ) & (port==other.port) & 
                ((components==other.components) ||
                 ((components!=null) && 
                  (other.components!=null) && 
                  (components.length == other.components.length)
                 )
                );
            // The loop stops at the first element pair that is neither identical nor equal. Two
            // null elements count as a match.
            for (int i = 0; result && (components!=null) && (i < components.length); i++) {
                result = ((components[i]==other.components[i]) ||
                          (
                           (components[i]!=null) &&
                           (other.components[i]!=null) &&
                           (components[i].equals(other.components[i]))
                          )
                         );
            }
            _cmpMap.remove(thread);
            return result;
        } else
            return false;
    }

    private transient java.util.Hashtable<Thread, ProfileBodyValue>_hshMap = null;

    public int hashCode() {
        boolean hshMapSet = false;
        Thread thread = Thread.currentThread();
            if (_hshMap == null) {
                synchronized (this) {
                    if (_hshMap == null) {
                        hshMapSet = true;
                            _hshMap = new java.util.Hashtable<Thread, ProfileBodyValue>();
                    }
                }
            }
        if (hshMapSet || (_hshMap.get(thread) == null)) {
            _hshMap.put(thread, this);
            ProfileBodyValue recurs = this;
            // Starts from a fixed seed and folds in each field with multiplier 31; int overflow
            // simply wraps. A null host and null elements are skipped. The array length is mixed
            // in, so a null array and an empty one hash differently.
            int h = -1420824083;
            if (host != null)
                h = h * 31 + host.hashCode();
            h = h * 31 + port;
            if (components != null) {
                h = h * 31 + components.length;
                for (int i_components = 0; i_components < components.length; i_components++) {
                    if (components[i_components] != null)
                        h = h * 31 + components[i_components].hashCode();
                }
            }
            _hshMap.remove(thread);
            return h;
        } else
            return 0;
    }

    public org.omg.CORBA.TypeCode _type(){
        return ProfileBodyValueHelper.type();
    }

    /**
     * The order must mirror _write. Port arrives as a CORBA ulong in a Java int, so values above
     * 2147483647 appear negative.
     */
    public void _read(org.omg.CORBA.portable.InputStream is) {
        super._read(is);
        host=is.read_string();
        port=is.read_ulong();
        components=ComponentValueListHelper.read(is);
    }

    /**
     * The order must match _read and the member order in ProfileBodyValueHelper.type().
     */
    public void _write(org.omg.CORBA.portable.OutputStream os){
        super._write(os);
        os.write_string(host);
        os.write_ulong(port);
        ComponentValueListHelper.write(os,components);
    }

    /**
     * Lists only this type's own repository id.
     */
    private static String[] _truncatable_ids = { "IDL:mivotro.com/IIOP/ProfileBodyValue:1.0" };

    public String[] _truncatable_ids(){
        return _truncatable_ids;
    }


}
