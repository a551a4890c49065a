package org.omg.CSIIOP;

import java.util.Hashtable;

/**
 * Struct of an unsigned syntax number and a byte array name, with thread-tracked equals, hashCode
 * and toString like SAS_ContextSec.
 */
public final class ServiceConfiguration implements org.omg.CORBA.portable.IDLEntity{
    private static final long serialVersionUID = 1L;

    public ServiceConfiguration(){
    } //ctor

    public ServiceConfiguration (int _syntax, byte[] _name){
        syntax = _syntax;
        name = _name;
    } //ctor

    /**
     * Sent as an unsigned long, so values of 2^31 and above are negative in Java.
     */
    public int syntax;
    public byte name[];

    private transient Hashtable<Thread,Object> _printMap = null;
    public String toString(){
        StringBuffer sbuff = new StringBuffer("struct org.omg.CSIIOP.ServiceConfiguration {");
        Thread currentThread = Thread.currentThread();
        boolean firstTime = false;
        if (_printMap == null){
            //synchronized this ONLY if _printMap is null. Then test again
            //to make sure only one thread initializes the _printMap
            synchronized(this){
                if (_printMap == null){
                    firstTime = true;
                    _printMap = new Hashtable<Thread,Object>();
                } //if not null, some other thread must have initialized it
            } //synchronized
        } //null check
        // A thread that just created the map cannot have a call already in progress, so the lookup
        // is skipped.
        if (!firstTime && _printMap.get(currentThread) != null) {
            //this thread has already seen this object, so don't repeat
            sbuff.append("...}");
            return sbuff.toString();
        } else {
            //this is the first time this thread is seeing this object
            _printMap.put(currentThread, this);
        }
        sbuff.append("\n");
        sbuff.append("int syntax"+"=");
        sbuff.append(syntax);
        sbuff.append(","+"\n");
        sbuff.append("byte[] name"+"=");
        if (name == null){
            sbuff.append("null");
        } else {
            sbuff.append("{");
            for(int i = 0; i < name.length; i++){
                sbuff.append(name[i]);
                if (i < name.length-1){
                    sbuff.append(",");
                }
            } //for
            sbuff.append("}");
        }
        sbuff.append("\n");
        // Cleared so the next call prints in full; an exception before this leaves the marker set
        // for this thread.
        _printMap.remove(currentThread);
        sbuff.append("}");
        return sbuff.toString();
    } //toString

    private transient Hashtable<Thread,Object> _cmpMap = null;
    public boolean equals(Object obj){
        if (this == obj){ //Same object
            return true;
        }
        if (obj == null){ //No destination object
            return false;
        }
        Thread currentThread = Thread.currentThread();
        boolean firstTime = false;
        if (_cmpMap == null){
            //synchronized this ONLY if _cmpMap is null. Then test again
            //to make sure only one thread initializes the _cmpMap
            synchronized(this){
                if (_cmpMap == null){
                    firstTime = true;
                    _cmpMap = new Hashtable<Thread,Object>();
                } //if not null, some other thread must have initialized it
            } //synchronized
        } //null check
        // On re-entry, the result is true only if obj is the object already being compared on this
        // thread.
        if (!firstTime) {
            Object cmpObj = _cmpMap.get(currentThread);
            if (cmpObj != null){
                //this thread has already seen this object, so don't repeat
                //return true if the object being compared against is the same.
                //Note that if the first object had already been passed into the equals
                //for the second object, and now we are passing back the second object,
                //we will get the same result as if we had passed the first object in
                //to begin with.
                return obj == cmpObj;
            } //if
        } //!first
        boolean result = true;
        if (obj instanceof ServiceConfiguration) {
            _cmpMap.put(currentThread, obj);
            ServiceConfiguration that = (ServiceConfiguration)obj;
            result = result && syntax == that.syntax;
            // Same reference, including both null, skips the byte comparison; otherwise lengths
            // then each byte must match.
            if (result && name != that.name){
                if ((name == null) || (that.name == null)){
                    result = false;
                } else {
                    if (name.length != that.name.length){
                        result = false;
                    } else {
                        for(int i = 0; result && i < name.length; i++){
                            result = name[i] == that.name[i];
                            if (!result) break;
                        } //for
                    }
                }
            }
            // Cleared on every path that set the marker, so a later comparison on this thread
            // starts fresh.
            _cmpMap.remove(currentThread);
        } else {
            result = false;
        }
        return result;
    } //equals

    private transient Hashtable<Thread,ServiceConfiguration> _hshMap = null;
    public int hashCode(){
        //Guard against the same thread re-entering this object recursively.
        Thread currentThread = Thread.currentThread();
        boolean firstTime = false;
        if (_hshMap == null){
            //synchronized this ONLY if _hshMap is null. Then test again
            //to make sure only one thread initializes the _hshMap
            synchronized(this){
                if (_hshMap == null){
                    firstTime = true;
                    _hshMap = new Hashtable<Thread,ServiceConfiguration>();
                } //if not null, some other thread must have initialized it
            } //synchronized
        } //null check
        // Re-entry on the same thread returns 0 instead of recursing.
        if (!firstTime && _hshMap.get(currentThread) != null) {
            //this thread has already seen this object, so don't repeat
            return 0;
        } else {
            //this is the first time this thread is seeing this object
            _hshMap.put(currentThread, this);
        }
        int result = 2100290959;
        result = 31*result + syntax;
        if (name != null){
            // Length goes in first, so a null name and an empty name usually hash differently.
            result = 31*result + name.length;
            for(int i = 0; i < name.length; i++){
                // Bytes are signed, so -1 adds -1, not 255.
                result = 31*result + name[i];
            } //for
        } //if
        _hshMap.remove(currentThread);
        return result;
    } //hashCode

} //ServiceConfiguration
