package org.omg.CSIIOP;

import java.util.Hashtable;

/**
 * Plain struct with public fields; equals, hashCode and toString track the current thread so a
 * cycle through nested values ends instead of recursing forever.
 */
public final class SAS_ContextSec implements org.omg.CORBA.portable.IDLEntity{
    private static final long serialVersionUID = 1L;

    public SAS_ContextSec(){
    } //ctor

    public SAS_ContextSec (short _target_supports, short _target_requires, ServiceConfiguration[] _privilege_authorities, byte[][] _supported_naming_mechanisms, int _supported_identity_types){
        target_supports = _target_supports;
        target_requires = _target_requires;
        privilege_authorities = _privilege_authorities;
        supported_naming_mechanisms = _supported_naming_mechanisms;
        supported_identity_types = _supported_identity_types;
    } //ctor

    /**
     * Read and written as unsigned shorts, so values above 32767 appear negative in Java.
     */
    public short target_supports;
    public short target_requires;
    public ServiceConfiguration[] privilege_authorities;
    public byte[][] supported_naming_mechanisms;
    /**
     * Carried as an unsigned long on the wire; large values appear negative here.
     */
    public int supported_identity_types;

    /**
     * Per-thread marker of a toString in progress on this object; transient, so it is rebuilt
     * lazily after deserialization.
     */
    private transient Hashtable<Thread,Object> _printMap = null;
    public String toString(){
        StringBuffer sbuff = new StringBuffer("struct org.omg.CSIIOP.SAS_ContextSec {");
        Thread currentThread = Thread.currentThread();
        boolean firstTime = false;
        // When the map already exists, threads use it without locking; Hashtable's own
        // synchronization covers get, put and remove.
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
        // A thread that just created the map cannot already be inside this call, so the lookup is
        // skipped.
        if (!firstTime && _printMap.get(currentThread) != null) {
            //this thread has already seen this object, so don't repeat
            sbuff.append("...}");
            return sbuff.toString();
        } else {
            //this is the first time this thread is seeing this object
            _printMap.put(currentThread, this);
        }
        sbuff.append("\n");
        sbuff.append("short target_supports"+"=");
        sbuff.append(target_supports);
        sbuff.append(","+"\n");
        sbuff.append("short target_requires"+"=");
        sbuff.append(target_requires);
        sbuff.append(","+"\n");
        sbuff.append("org.omg.CSIIOP.ServiceConfiguration[] privilege_authorities"+"=");
        if (privilege_authorities == null){
            sbuff.append("null");
        } else {
            sbuff.append("{");
            for(int i = 0; i < privilege_authorities.length; i++){
                sbuff.append(privilege_authorities[i]);
                if (i < privilege_authorities.length-1){
                    sbuff.append(",");
                }
            } //for
            sbuff.append("}");
        }
        sbuff.append(","+"\n");
        sbuff.append("byte[][] supported_naming_mechanisms"+"=");
        if (supported_naming_mechanisms == null){
            sbuff.append("null");
        } else {
            sbuff.append("{");
            for(int i = 0; i < supported_naming_mechanisms.length; i++){
                if (supported_naming_mechanisms[i] == null){
                    sbuff.append("null");
                } else {
                    sbuff.append("{");
                    for(int j = 0; j < supported_naming_mechanisms[i].length; j++){
                        sbuff.append(supported_naming_mechanisms[i][j]);
                        if (j < supported_naming_mechanisms[i].length-1){
                            sbuff.append(",");
                        }
                    } //for
                    sbuff.append("}");
                }
                if (i < supported_naming_mechanisms.length-1){
                    sbuff.append(",");
                }
            } //for
            sbuff.append("}");
        }
        sbuff.append(","+"\n");
        sbuff.append("int supported_identity_types"+"=");
        sbuff.append(supported_identity_types);
        sbuff.append("\n");
        // Clearing the marker lets a later call on this thread print the full content again; an
        // exception before this point leaves it set.
        _printMap.remove(currentThread);
        sbuff.append("}");
        return sbuff.toString();
    } //toString

    /**
     * Holds, per thread, the object this one is being compared with, so a comparison cycle returns
     * instead of recursing.
     */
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
        // On re-entry, the nested call counts as equal only if it compares against the same object
        // the outer call is already comparing.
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
        if (obj instanceof SAS_ContextSec) {
            // Marked only once obj is known to be the same type; non-matching types return false
            // without touching the map.
            _cmpMap.put(currentThread, obj);
            SAS_ContextSec that = (SAS_ContextSec)obj;
            result = result && target_supports == that.target_supports;
            if (result){
                result = result && target_requires == that.target_requires;
                if (result){
                    // Arrays that are the same reference, including both null, count as equal
                    // without checking elements.
                    if (privilege_authorities != that.privilege_authorities){
                        if ((privilege_authorities == null) || (that.privilege_authorities == null)){
                            result = false;
                        } else {
                            if (privilege_authorities.length != that.privilege_authorities.length){
                                result = false;
                            } else {
                                for(int i = 0; result && i < privilege_authorities.length; i++){
                                    // Elements compare by reference first, then by equals, so two
                                    // null slots match.
                                    result = (privilege_authorities[i] == that.privilege_authorities[i]) || (privilege_authorities[i] != null && that.privilege_authorities[i] != null && privilege_authorities[i].equals(that.privilege_authorities[i]));
                                    if (!result) break;
                                } //for
                            }
                        }
                    }
                    if (result){
                        if (supported_naming_mechanisms != that.supported_naming_mechanisms){
                            if ((supported_naming_mechanisms == null) || (that.supported_naming_mechanisms == null)){
                                result = false;
                            } else {
                                if (supported_naming_mechanisms.length != that.supported_naming_mechanisms.length){
                                    result = false;
                                } else {
                                    for(int i = 0; result && i < supported_naming_mechanisms.length; i++){
                                        if (supported_naming_mechanisms[i] != that.supported_naming_mechanisms[i]){
                                            if ((supported_naming_mechanisms[i] == null) || (that.supported_naming_mechanisms[i] == null)){
                                                result = false;
                                            } else {
                                                if (supported_naming_mechanisms[i].length != that.supported_naming_mechanisms[i].length){
                                                    result = false;
                                                } else {
                                                    for(int j = 0; result && j < supported_naming_mechanisms[i].length; j++){
                                                        // Byte arrays are compared element by element, not
                                                        // by reference.
                                                        result = supported_naming_mechanisms[i][j] == that.supported_naming_mechanisms[i][j];
                                                        if (!result) break;
                                                    } //for
                                                }
                                            }
                                        }
                                        if (!result) break;
                                    } //for
                                }
                            }
                        }
                        if (result){
                            result = result && supported_identity_types == that.supported_identity_types;
                        }
                    }
                }
            }
            // Reached on every path where the marker was set, so it never outlives a call that
            // returns normally.
            _cmpMap.remove(currentThread);
        } else {
            result = false;
        }
        return result;
    } //equals

    /**
     * Marks this object as being hashed on the current thread; a re-entrant call gives 0.
     */
    private transient Hashtable<Thread,SAS_ContextSec> _hshMap = null;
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
                    _hshMap = new Hashtable<Thread,SAS_ContextSec>();
                } //if not null, some other thread must have initialized it
            } //synchronized
        } //null check
        // Returning 0 on re-entry stops a cycle but mixes a constant into the outer hash, which
        // stays consistent for equal objects.
        if (!firstTime && _hshMap.get(currentThread) != null) {
            //this thread has already seen this object, so don't repeat
            return 0;
        } else {
            //this is the first time this thread is seeing this object
            _hshMap.put(currentThread, this);
        }
        int result = -538914646;
        result = 31*result + target_supports;
        result = 31*result + target_requires;
        if (privilege_authorities != null){
            // Mixing in the length makes null and empty arrays, or one empty and one missing
            // element, usually hash differently.
            result = 31*result + privilege_authorities.length;
            for(int i = 0; i < privilege_authorities.length; i++){
                // Null elements add nothing, matching equals, where two null slots count as equal.
                if (privilege_authorities[i] != null){
                    result = 31*result + privilege_authorities[i].hashCode();
                }
            } //for
        } //if
        if (supported_naming_mechanisms != null){
            result = 31*result + supported_naming_mechanisms.length;
            for(int i = 0; i < supported_naming_mechanisms.length; i++){
                if (supported_naming_mechanisms[i] != null){
                    result = 31*result + supported_naming_mechanisms[i].length;
                    for(int j = 0; j < supported_naming_mechanisms[i].length; j++){
                        result = 31*result + supported_naming_mechanisms[i][j];
                    } //for
                } //if
            } //for
        } //if
        result = 31*result + supported_identity_types;
        _hshMap.remove(currentThread);
        return result;
    } //hashCode

} //SAS_ContextSec
