/*
 * Holds identity and addressing data for a peer as a plain struct with public fields: transport
 * identity bytes, profile, component and mechanism indexes, required QOP, host and port. toString,
 * equals and hashCode each keep a lazily created per-thread map that marks a call already running
 * on the current thread. A reentrant call on the same object therefore returns a stub instead of
 * recursing. The maps are transient, so they are not serialized and are created again on first
 * use.
 */
package com.borland.security.support.gatekeeper;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class PeerInfo implements IDLEntity {

    private static final long serialVersionUID = 0x1;

    public byte[] transport_identity;

    public int profile_index;
    
    public int component_index;
    
    public int mechanism_index;

    public short required_qop;

    public String host; 
    
    public int port;

    //===== constructors =================================

    public PeerInfo() {
        // The no-argument form leaves transport_identity null and the numbers zero, but sets host
        // to an empty string.
        host= "";
    }
    
    public PeerInfo(
        byte[] transport_identity, int profile_index, int component_index, int mechanism_index, 
        short required_qop, 
        String host, int port
    ) {
        // The array is stored as given, not copied, so later changes by the caller show through.
        this.transport_identity= transport_identity;
        this.profile_index= profile_index;
        this.component_index= component_index;
        this.mechanism_index= mechanism_index;
        this.required_qop = required_qop;
        this.host     = host;
        this.port= port;  
    }

    //###### toString() ########################################################
        
    private transient Hashtable<Thread, Object> _printMap= null;

    /** Returns string representation of this struct. */
    public String toString() {
        StringBuffer buffer= new StringBuffer("struct com.borland.security.support.gatekeeper.PeerInfo {");
        Thread th= Thread.currentThread();
        boolean initNeeded= false;
        // Double-checked creation: only the thread that creates the map sees initNeeded true, and
        // it may skip the lookup because the map is still empty.
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    initNeeded= true;
                    _printMap= new Hashtable<Thread, Object>();
                }
            }
        }
        // A non-null entry means toString is already running on this thread for this object, so it
        // appends ...} and returns instead of recursing. The entry is removed before a normal
        // return.
        if (initNeeded || _printMap.get(th) == null) {
            _printMap.put(th, this);
            buffer.append("\n");
            buffer.append("byte[] transport_identity=");
            if (null == transport_identity) {
                buffer.append("null");
            } else {
                buffer.append("{");
                // Example: bytes 1 and -2 print as {1,-2}, signed and with no trailing comma.
                for (int i= 0; i < transport_identity.length; i++) {
                    buffer.append(transport_identity[i]);
                    if (i < transport_identity.length - 1) {
                        buffer.append(",");
                    }
                }
                buffer.append("}");
            }
            buffer.append(",\n");
            buffer.append("int profile_index=");
            buffer.append(profile_index);
            buffer.append(",\n");
            buffer.append("int component_index=");
            buffer.append(component_index);
            buffer.append(",\n");
            buffer.append("int mechanism_index=");
            buffer.append(mechanism_index);
            buffer.append(",\n");
            buffer.append("short required_qop=");
            buffer.append(required_qop);
            buffer.append(",\n");
            buffer.append("java.lang.String host=");
            // A non-null host is quoted, and a null one appends the text null.
            buffer.append(host != null ? '"' + host + '"' : null);
            buffer.append(",\n");
            buffer.append("int port=");
            buffer.append(port);
            buffer.append("\n");
            _printMap.remove(th);
        } else {
            buffer.append("...}");
            return buffer.toString();
        }
        buffer.append("}");
        return buffer.toString();
    }
        
    //###### compare with other struct ##########################################
        
    private transient Hashtable<Thread, Object> _cmpMap= null;
        
    /**
     * Compares this Struct object with another.
     */
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        Thread th= Thread.currentThread();
        boolean initNeeded= false;
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    initNeeded= true;
                    _cmpMap= new Hashtable<Thread, Object>();
                }
            }
        }
        // A nested call on this thread during a running comparison answers by identity with the
        // object already being compared, which stops cycles.
        if (!initNeeded) {
            Object value= _cmpMap.get(th);
            if (value != null)
                return other == value;
        }
        if (other instanceof com.borland.security.support.gatekeeper.PeerInfo) {
            _cmpMap.put(th, other);
            PeerInfo otherStruct= (com.borland.security.support.gatekeeper.PeerInfo) other;
            boolean ok= true;
        // True when both fields are the same reference, both null included, or both are non-null
        // with equal length; in the second case the loop then compares each byte.
        ok= 
            this.transport_identity == otherStruct.transport_identity || 
                (
                    this.transport_identity != null &&
                    otherStruct.transport_identity != null &&
                    this.transport_identity.length == otherStruct.transport_identity.length
                );
            if (ok && this.transport_identity != otherStruct.transport_identity)
                for (int i= 0; ok && i < transport_identity.length; i++)
                    ok= transport_identity[i] == otherStruct.transport_identity[i];
            if (ok)  
                ok=
                    this.profile_index == otherStruct.profile_index;
            if (ok)
                ok=
                    this.component_index == otherStruct.component_index;
            if (ok)
                ok=
                    this.mechanism_index == otherStruct.mechanism_index;
            if (ok)
                ok=
                    this.required_qop == otherStruct.required_qop;
            // host is compared by reference first and then by equals, so two nulls match but null
            // and "" do not.
            if (ok)
                ok=
                    this.host     == otherStruct.host || 
                        (
                            this.host != null &&
                            otherStruct.host != null &&
                            this.host.equals(otherStruct.host)
                        );
            if (ok)  
                ok=
                    this.port == otherStruct.port;
            _cmpMap.remove(th);
            return ok;
        }
        return false;
    }

    //###### hash code #########################################################
    
    private transient Hashtable<Thread, PeerInfo> _hshMap= null;
    
    /**
     * Calculates hash code for this object.
     */
    public int hashCode() {
        Thread th= Thread.currentThread();
        boolean initNeeded= false;
        if (_hshMap == null) {
            synchronized (this) {
                if (_hshMap == null) {
                    initNeeded= true;
                    _hshMap= new Hashtable<Thread, PeerInfo>();
                } 
            }
        }
        // A reentrant call on this thread contributes 0 instead of recursing.
        if (!initNeeded && _hshMap.get(th) != null)
            return 0;
        _hshMap.put(th, this);
        // Each field is folded in as the field plus 31 times the running result, and int overflow
        // wraps silently. A null array or host is skipped entirely, while an empty array still
        // multiplies the result by 31, so the two hash differently.
        int __result= 323797919;
            if (this.transport_identity != null) {
                __result= this.transport_identity.length + __result * 31;
                for (int i= 0; i < transport_identity.length; i++)
                    __result= this.transport_identity[i] + __result * 31;
            }
        __result= 
            this.profile_index + __result * 31;
        __result= 
            this.component_index + __result * 31;
        __result= 
            this.mechanism_index + __result * 31;
        __result= 
            this.required_qop + __result * 31;
            if (this.host != null)
                __result= this.host.hashCode() + __result * 31;
        __result= 
            this.port + __result * 31;
        // Removed before returning, so the next call on this thread computes normally.
        _hshMap.remove(th);
        return __result;
    }
}
