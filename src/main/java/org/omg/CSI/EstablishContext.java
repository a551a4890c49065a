/*
 * Holds the CSI EstablishContext message: a client context id, an array of authorization elements,
 * an identity token and a client authentication byte token. The fields are public and can be set
 * directly or through the four-argument constructor. toString, equals and hashCode walk these
 * fields and guard against a cycle back to this object on the same thread. Each keeps per-thread
 * entries in its own lazily created transient map, adding the current thread on entry and removing
 * it before a normal return. A nested call from an element back into this object sees that entry
 * and stops.
 */
package org.omg.CSI;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class EstablishContext implements IDLEntity
{
    private static final long serialVersionUID = 1L;
    public EstablishContext() {}

    /**
     * Carries an unsigned 64-bit value, and Java shows values from 2^63 up as negative.
     */
    public long client_context_id;
    public AuthorizationElement[] authorization_token;
    public IdentityToken identity_token;
    public byte[] client_authentication_token;

    public EstablishContext(
        long client_context_id,
        AuthorizationElement[] authorization_token,
        IdentityToken identity_token,
        byte[] client_authentication_token)
    {
        this.client_context_id = client_context_id;
        this.authorization_token = authorization_token;
        this.identity_token = identity_token;
        this.client_authentication_token = client_authentication_token;
    }

    /**
     * Maps each thread currently inside toString to this object; it is transient, so it is not
     * serialized and is null again after deserialization.
     */
    private transient Hashtable<Thread,Object> _printMap = null;

    public String toString() {
        StringBuffer sb = new StringBuffer("struct org.omg.CSI.EstablishContext {");
        Thread t = Thread.currentThread();
        boolean first = false;
        int i;
        // The thread that creates the map skips the lookup below, since a fresh map can hold no
        // entry for it yet.
        if ( _printMap == null ) {
            synchronized (this) {
                if ( _printMap == null ) {
                    first = true;
                    _printMap = new Hashtable<>();
                }
            }
        }
        // A re-entrant call on the same thread, reached through a nested element's toString,
        // prints "...}" instead of recursing forever.
        if ( ! first && _printMap.get(t) != null ) {
            sb.append("...}");
            return sb.toString();
        }
        _printMap.put(t,this);
        sb.append("\n");
        sb.append("long client_context_id=");
        sb.append(client_context_id);
        sb.append(",\n");
        sb.append("org.omg.CSI.AuthorizationElement[] authorization_token=");
        if ( authorization_token == null )
            sb.append("null");
        else {
            sb.append("{");
            for ( i = 0; i < authorization_token.length ; i++ ) {
                sb.append(authorization_token[i]);
                if ( i < authorization_token.length - 1 )
                    sb.append(",");
            }
            sb.append("}");
        }
        sb.append(",\n");
        sb.append("org.omg.CSI.IdentityToken identity_token=");
        sb.append(identity_token);
        sb.append(",\n");
        sb.append("byte[] client_authentication_token=");
        if ( client_authentication_token == null )
            sb.append("null");
        else {
            sb.append("{");
            for ( i = 0; i < client_authentication_token.length ; i++ ) {
                // Bytes print as signed decimals, so the bytes 1 and 0xFF appear as {1,-1}.
                sb.append(client_authentication_token[i]);
                if ( i < client_authentication_token.length - 1 )
                    sb.append(",");
            }
            sb.append("}");
        }
        sb.append("\n");
        _printMap.remove(t);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Holds, for each thread, the object this one is currently being compared against.
     */
    private transient Hashtable<Thread,Object> _cmpMap = null;

    public boolean equals(Object o) {
        Thread t = Thread.currentThread();
        boolean result = true;
        if ( this == o ) {
            result = true;
        } else if ( o == null ) {
            result = false;
        } else {
            boolean first = false;
            int i;
            if ( _cmpMap == null ) {
                synchronized (this) {
                    if ( _cmpMap == null ) {
                        first = true;
                        _cmpMap = new Hashtable<>();
                    }
                }
            }
            // On re-entry from a nested equals, the pair counts as equal only if o is the same
            // object already being compared, which ends a cycle instead of recursing.
            if ( ! first ) {
                Object obj = _cmpMap.get(t);
                if ( obj != null ) {
                    result = ( o == obj );
                    return result;
                }
            }
            if ( o instanceof EstablishContext ) {
                _cmpMap.put(t,o);
                EstablishContext other = (EstablishContext)o;
                result = client_context_id == other.client_context_id;
                if ( result ) {
                    // The same array or two nulls count as equal; exactly one null, or different
                    // lengths, make the objects unequal.
                    if ( authorization_token != other.authorization_token ) {
                        if ( authorization_token != null && other.authorization_token != null ) {
                            if ( authorization_token.length == other.authorization_token.length ) {
                                // Elements match when they are identical, or both non-null and
                                // equal, and the loop stops at the first mismatch.
                                for ( i = 0; result && i < authorization_token.length; i++)
                                    result = authorization_token[i] == other.authorization_token[i] ||
                                             authorization_token[i] != null && other.authorization_token[i] != null &&
                                             authorization_token[i].equals(other.authorization_token[i]);
                            } else {
                                result = false;
                            }
                        } else {
                            result = false;
                        }
                    }
                }
                if ( result ) {
                    result = identity_token == other.identity_token ||
                             identity_token != null && other.identity_token != null &&
                             identity_token.equals(other.identity_token);
                }
                if ( result && client_authentication_token != other.client_authentication_token ) {
                    if ( client_authentication_token != null && other.client_authentication_token != null ) {
                        if ( client_authentication_token.length == other.client_authentication_token.length ) {
                            // Bytes are compared one by one, so two distinct arrays with the same
                            // content are equal.
                            for ( i = 0; result && i < client_authentication_token.length; i++)
                                result = client_authentication_token[i] == other.client_authentication_token[i];
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                }
                _cmpMap.remove(t);
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Marks, per thread, that this object's hash is in progress.
     */
    private transient Hashtable<Thread,EstablishContext> _hshMap = null;

    public int hashCode() {
        Thread t = Thread.currentThread();
        boolean first = false;
        if ( _hshMap == null ) {
            synchronized (this) {
                if ( _hshMap == null ) {
                    first = true;
                    _hshMap = new Hashtable<>();
                }
            }
        }
        // A nested call back into this object on the same thread contributes 0 rather than
        // recursing.
        if ( ! first && _hshMap.get(t) != null )
            return 0;
        _hshMap.put(t,this);
        int _m = 31;
        int _r = -915283942;
        // Folds the 64-bit id into 32 bits and adds a fixed seed times 31 in wrapping int
        // arithmetic; for id 5 the start is 5 + 1690968870 = 1690968875.
        int _h = (int)(client_context_id ^ (client_context_id >>> 32)) + _r * _m;
        if ( authorization_token != null ) {
            // The array length is mixed in before the elements, so a null array and an empty one
            // hash differently; null elements are skipped.
            _h = authorization_token.length + _h * _m;
            for ( int i = 0; i < authorization_token.length; i++) if ( authorization_token[i] != null )
            { _h = authorization_token[i].hashCode() + _h * _m; }
        }
        if ( identity_token != null )
        { _h = identity_token.hashCode() + _h * _m; }
        if ( client_authentication_token != null ) {
            _h = client_authentication_token.length + _h * _m;
            for ( int i = 0; i < client_authentication_token.length; i++)
            { _h = client_authentication_token[i] + _h * _m; }
        }
        _hshMap.remove(t);
        return _h;
    }
}
