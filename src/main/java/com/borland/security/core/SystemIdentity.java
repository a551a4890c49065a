/*
 * Carries a system identity as a CORBA IDL struct with a single byte token, giving it value-based
 * toString, equals and hashCode. Each of those three methods guards against reentry on the same
 * thread with a lazily created per-instance map keyed by thread, so cycles end instead of
 * recursing. SystemIdentityHelper marshals the token.
 */
package com.borland.security.core;

public final class SystemIdentity
	implements org.omg.CORBA.portable.IDLEntity
{        
	private static final long serialVersionUID = 1L;
	public byte[] client_authn_token;

	/**
	 * Leaves client_authn_token null; toString then prints null and hashCode returns only the
	 * seed.
	 */
	public SystemIdentity ()
	{
	} // ctor

	public SystemIdentity (byte[] _client_authn_token)
	{
		client_authn_token = _client_authn_token;
	} // ctor


	/**
	 * Maps each thread to this object while toString is running on it; transient, so it is not
	 * serialized.
	 */
	private transient java.util.Hashtable _printMap = null;

	public String toString()
	{
		StringBuffer buffer = new StringBuffer("struct com.borland.security.core.SystemIdentity {");
boolean seen = false;
Thread me = Thread.currentThread();
// Double-checked lazy creation; the creating thread sets seen and skips the reentry lookup.
if (_printMap == null) {
    synchronized(this) {
        if (_printMap == null) {
            seen = true;
            _printMap = new java.util.Hashtable();
        }
    }
}

        // A reentrant call on the same thread finds its entry and prints "...}" instead. Example:
        // token {3,-1} prints client_authn_token={3,-1} between the header line and the closing
        // brace.
        if (seen || _printMap.get(me) == null) {
    _printMap.put(me,this);

	buffer.append("\n");
	buffer.append("byte[] client_authn_token=");
	if (client_authn_token == null) {
	    buffer.append("null");
	}
	else {
		buffer.append("{");
		for (int i1 = 0; i1 < client_authn_token.length; ++i1) {
			buffer.append(client_authn_token[i1]);
			if (i1 < client_authn_token.length - 1) {
				buffer.append(",");
			}
		}
		buffer.append("}");
	}
	buffer.append("\n");
_printMap.remove(me);
        } // endif
        else {
            buffer.append("...}");
            return buffer.toString();
        }

		buffer.append("}");

		return buffer.toString();
	} // toString

	/**
	 * Maps each thread to the object it is comparing against while equals runs.
	 */
	private transient java.util.Hashtable _cmpMap = null;

	public boolean equals( Object obj )
	{
		if (this == obj) {
			return true;
		} // end of if ()

		if (obj == null) {
			return false;
		}

final Thread me = Thread.currentThread();
boolean seen = false;

if (_cmpMap == null) {
    synchronized(this) {
        if (_cmpMap == null) {
            seen = true;
            _cmpMap = new java.util.Hashtable();
        }
    }
}

// Inside a comparison already running on this thread, only identity with that object counts.
if (!seen) {
    Object prev = _cmpMap.get(me);

    if (prev != null) {
        return obj == prev; // default back to "==" comparison if in the middle
                            // of an equals comparison for the same object.
    }
}

		if (obj instanceof SystemIdentity) {
_cmpMap.put(me,obj);
			SystemIdentity value = (SystemIdentity )obj;

boolean comparison = true;
	    if (comparison) {
		// The same array reference matches at once; otherwise both must be non-null, of equal
		// length and equal byte by byte, and the loop stops at the first difference.
		if (this.client_authn_token != value.client_authn_token) {
		    if (this.client_authn_token == null || value.client_authn_token == null) {
			comparison = false;
		    }
		    else if (this.client_authn_token.length != value.client_authn_token.length) {
			comparison = false;
		    }
		    else {
			for(int i = 0; comparison == true && i < this.client_authn_token.length; i++) {
			    if (this.client_authn_token[i] != value.client_authn_token[i]) {
				comparison = false;
			    }
			}
		    }
		}
	    }
_cmpMap.remove(me);
			return comparison;
		}
		else {
			return false;
		}  // end of if () {
	} // equals

	/**
	 * Marks threads currently inside hashCode on this object; a reentrant call returns 0.
	 */
	private transient java.util.Hashtable _hshMap = null;

	public int hashCode()
	{
		int __result = 0;

final Thread me = Thread.currentThread();
boolean seen = false;

if (_hshMap == null) {
    synchronized(this) {
        if (_hshMap == null) {
            seen = true;
            _hshMap = new java.util.Hashtable();
        }
    }
}

if (!seen && _hshMap.get(me) != null) {
    return __result;
}
_hshMap.put(me,this);


	// Fixed seed, then for token {5,7}: h=31h+2 for the length, then h=31h+5, then h=31h+7, with
	// int overflow; a null token leaves the seed.
	__result = -843945223;


		if (client_authn_token != null) {
	    __result = 31 * __result + client_authn_token.length;
	    for (int i1 = 0; i1 < client_authn_token.length; ++i1) {
			__result = 31 * __result + (int)client_authn_token[i1];
	    }
		}
	    
_hshMap.remove(me);
		return __result;
	} // hashCode

}
