/*
 * Holds one CSI identity token as a tagged union: each setter stores one payload together with the
 * discriminator that names its branch, and each getter returns that payload only while its branch
 * is the active one. The branches are labelled 0, 1, 2, 4 and 8, and a default id branch covers
 * every other label. IdentityTokenHelper fills a token through these setters when reading from a
 * stream, and it uses discriminator() and the getters when writing one. toString, equals and
 * hashCode each keep a lazily created per-thread map, so that a call re-entered on the same thread
 * ends early instead of recursing.
 */
package org.omg.CSI;

import java.util.Hashtable;

public final class IdentityToken implements org.omg.CORBA.portable.IDLEntity {
    private static final long serialVersionUID = 1L;
    /**
     * The active payload: a Boolean for labels 0 and 1, and a byte[] for every other branch,
     * including the default id branch.
     */
    private Object _object;
    /**
     * Stays false until some setter runs, so every getter, and IdentityTokenHelper.write, throws
     * BAD_OPERATION on a freshly built token.
     */
    boolean _initialized = false;
    /**
     * Starts as 3, the label id(byte[]) uses, but no getter honours it until a setter has run;
     * toString on a fresh token matches no case and prints only the braces.
     */
    private int _disc = 3;
    /**
     * True only for the id branch; then _disc is whatever label the caller or the stream supplied,
     * and the named getters all throw.
     */
    boolean _defaultState = false;

    public int discriminator() {
        return _disc;
    }

    /**
     * Every getter first requires initialization and then requires its own branch; a mismatch
     * throws BAD_OPERATION rather than returning a wrong-typed payload.
     */
    public boolean absent() {
        if (!_initialized)
            throw new org.omg.CORBA.BAD_OPERATION("absent");

        if (_defaultState == false && _disc == 0)
            return ((Boolean) _object).booleanValue();
        throw new org.omg.CORBA.BAD_OPERATION("absent");
    }

    /**
     * Each setter overwrites the discriminator, payload and default flag together, so switching
     * branches leaves no stale state behind.
     */
    public void absent(boolean val) {
        _disc = 0;
        _object = new Boolean(val);
        _defaultState = false;
        _initialized = true;
    }

    public boolean anonymous() {
        if (!_initialized)
            throw new org.omg.CORBA.BAD_OPERATION("anonymous");

        if (_defaultState == false && _disc == 1)
            return ((Boolean) _object).booleanValue();
        throw new org.omg.CORBA.BAD_OPERATION("anonymous");
    }

    public void anonymous(boolean val) {
        _disc = 1;
        _object = new Boolean(val);
        _defaultState = false;
        _initialized = true;
    }

    public byte[] principal_name() {
        if (!_initialized)
            throw new org.omg.CORBA.BAD_OPERATION("principal_name");

        if (_defaultState == false && _disc == 2)
            return (byte[]) _object;
        throw new org.omg.CORBA.BAD_OPERATION("principal_name");
    }

    /**
     * Stores the caller's array reference as given.
     */
    public void principal_name(byte[] val) {
        _disc = 2;
        _object = val;
        _defaultState = false;
        _initialized = true;
    }

    public byte[] certificate_chain() {
        if (!_initialized)
            throw new org.omg.CORBA.BAD_OPERATION("certificate_chain");

        if (_defaultState == false && _disc == 4)
            return (byte[]) _object;
        throw new org.omg.CORBA.BAD_OPERATION("certificate_chain");
    }

    public void certificate_chain(byte[] val) {
        _disc = 4;
        _object = val;
        _defaultState = false;
        _initialized = true;
    }

    public byte[] dn() {
        if (!_initialized)
            throw new org.omg.CORBA.BAD_OPERATION("dn");

        if (_defaultState == false && _disc == 8)
            return (byte[]) _object;
        throw new org.omg.CORBA.BAD_OPERATION("dn");
    }

    public void dn(byte[] val) {
        _disc = 8;
        _object = val;
        _defaultState = false;
        _initialized = true;
    }

    public byte[] id() {
        if (!_initialized)
            throw new org.omg.CORBA.BAD_OPERATION("id");

        if (_defaultState == true)
            return (byte[]) _object;
        throw new org.omg.CORBA.BAD_OPERATION("id");
    }

    /**
     * Selects the default branch with label 3.
     */
    public void id(byte[] val) {
        _disc = 3;
        _object = val;
        _defaultState = true;
        _initialized = true;
    }


    /**
     * Keeps an arbitrary label on the default branch; for example, reading label 5 calls id(5,
     * bytes), so discriminator() returns 5 and a later write sends 5 again.
     */
    public void id(int disc, byte[] val) {
        _disc = disc;
        _object = val;
        _defaultState = true;
        _initialized = true;
    }

    private transient Hashtable<Thread, Object> _printMap = null;

    public String toString() {
        StringBuffer sb = new StringBuffer("union org.omg.CSI.IdentityToken {");
        Thread thr = Thread.currentThread();
        boolean initPrintMap = false;
        // Double-checked lazy creation under this object's lock; the thread that creates the map
        // knows it is empty and skips the lookup.
        if (_printMap == null) {

            synchronized (this) {

                if (_printMap == null) {
                    initPrintMap = true;
                    _printMap = new Hashtable();
                }
            }
        }
        // Finding the current thread already in the map means toString re-entered itself, so it
        // returns the truncated "...}" form.
        if (initPrintMap == false) {
            Object obj = _printMap.get(thr);
            if (obj != null) {
                sb.append("...}");
                return sb.toString();
            }
        }
        _printMap.put(thr, this);
        // -1 marks the default (id) branch; a non-default discriminator is never negative
        switch (_defaultState == true ? -1 : _disc) {
            case 0: {
                sb.append("\nboolean absent=");
                sb.append(absent());
                sb.append("\n");
                break;
            }
            case 1: {
                sb.append("\nboolean anonymous=");
                sb.append(anonymous());
                sb.append("\n");
                break;
            }
            case 2: {
                sb.append("\nbyte[] principal_name=");
                // Octets print as signed decimals, so bytes 0x01 and 0xFE print as {1,-2}; a null
                // array prints as null.
                if (principal_name() == null)
                    sb.append("null");
                else {
                    sb.append("{");
                    for (int i = 0; i < principal_name().length; i++) {
                        sb.append(principal_name()[i]);
                        if (i < principal_name().length - 1)
                            sb.append(",");
                    }
                    sb.append("}");
                }
                sb.append("\n");
                break;
            }
            case 4: {
                sb.append("\nbyte[] certificate_chain=");
                if (certificate_chain() == null)
                    sb.append("null");
                else {
                    sb.append("{");
                    for (int i = 0; i < certificate_chain().length; i++) {
                        sb.append(certificate_chain()[i]);
                        if (i < certificate_chain().length - 1)
                            sb.append(",");
                    }
                    sb.append("}");
                }
                sb.append("\n");
                break;
            }
            case 8: {
                sb.append("\nbyte[] dn=");
                if (dn() == null)
                    sb.append("null");
                else {
                    sb.append("{");
                    for (int i = 0; i < dn().length; i++) {
                        sb.append(dn()[i]);
                        if (i < dn().length - 1)
                            sb.append(",");
                    }
                    sb.append("}");
                }
                sb.append("\n");
                break;
            }
            case -1: {
                sb.append("\nbyte[] id=");
                if (id() == null)
                    sb.append("null");
                else {
                    sb.append("{");
                    for (int i = 0; i < id().length; i++) {
                        sb.append(id()[i]);
                        if (i < id().length - 1)
                            sb.append(",");
                    }
                    sb.append("}");
                }
                sb.append("\n");
                break;
            }
        }

        // Clears this thread's marker so that later, non-nested calls print in full.
        _printMap.remove(thr);
        sb.append("}");
        return sb.toString();
    }

    private transient Hashtable<Thread, Object> _cmpMap = null;

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        Thread thr = Thread.currentThread();

        boolean initCmpMap = false;
        if (_cmpMap == null) {

            synchronized (this) {

                if (_cmpMap == null) {
                    initCmpMap = true;
                    _cmpMap = new Hashtable();
                }
            }
        }
        // On re-entry from the same thread, the answer is whether obj is the object already being
        // compared, which stops endless mutual comparison.
        if (initCmpMap == false) {
            Object val = _cmpMap.get(thr);
            if (val != null) return (obj == val);
        }
        if (obj instanceof IdentityToken) {
            _cmpMap.put(thr, obj);
            IdentityToken c = (IdentityToken) obj;
            boolean _equal = true;
            // Compares only the discriminator and the payload, not _defaultState; arrays inherit
            // Object.equals, so two byte[] payloads match only when they are the same array or
            // both null.
            _equal = (_disc == c._disc);
            if (_equal)
                _equal = ((_object == c._object) ||
                        (_object != null &&
                                c._object != null &&
                                _object.equals(c._object)
                        ));
            _cmpMap.remove(thr);
            return _equal;
        } else
            return false;
    }

    private transient Hashtable<Thread, IdentityToken> _hshMap = null;

    public int hashCode() {
        int hash = 2085799031;
        Thread thr = Thread.currentThread();
        boolean initHshMap = false;
        if (_hshMap == null) {
            synchronized (this) {
                if (_hshMap == null) {
                    initHshMap = true;
                    _hshMap = new Hashtable<Thread, IdentityToken>();
                }

            }
        }
        if (initHshMap == false) {
            Object val = _hshMap.get(thr);
            // A re-entered call on the same thread contributes 0 instead of recursing.
            if (val != null) return 0;
        }

        _hshMap.put(thr, this);
        // Mixes the label and then the payload hash, using 31 as multiplier; int overflow simply
        // wraps.
        hash = 31 * hash + _disc;
        if (_object != null) {
            hash = 31 * hash + _object.hashCode();
        }

        _hshMap.remove(thr);
        return hash;
    }

}
