/*
 * Carries a run-as identity as a CORBA IDL struct with an alias string and a byte token, giving it
 * value-based toString, equals and hashCode. Each of those three methods guards against reentry on
 * the same thread with a lazily created per-instance map keyed by thread, so a cycle reached
 * through the fields ends instead of recursing without end. RunAsIdentityHelper marshals the two
 * fields in declaration order.
 */
package com.borland.security.core;

public final class RunAsIdentity
	implements org.omg.CORBA.portable.IDLEntity
{        
	private static final long serialVersionUID = 1L;
	public String alias;

	public byte[] client_authn_token;

	/**
	 * The no-argument form sets alias to an empty string but leaves client_authn_token null.
	 */
	public RunAsIdentity ()
	{
		alias = "";
	} // ctor

	public RunAsIdentity (String _alias, byte[] _client_authn_token)
	{
		alias = _alias;
		client_authn_token = _client_authn_token;
	} // ctor


	/**
	 * Maps each thread to this object while toString is running on it; transient, so it is not
	 * serialized.
	 */
	private transient java.util.Hashtable _printMap = null;

	public String toString()
	{
		StringBuffer buffer = new StringBuffer("struct com.borland.security.core.RunAsIdentity {");
boolean seen = false;
Thread me = Thread.currentThread();
// Double-checked lazy creation; the thread that creates the map sets seen and skips the reentry
// lookup, as its map is still empty.
if (_printMap == null) {
    synchronized(this) {
        if (_printMap == null) {
            seen = true;
            _printMap = new java.util.Hashtable();
        }
    }
}

        // Reentry on the same thread finds its own entry and falls to the branch that prints
        // "...}". Example output: alias "a" and token {1,2} print as the header, then alias="a",
        // then client_authn_token={1,2}, each on its own line.
        if (seen || _printMap.get(me) == null) {
    _printMap.put(me,this);

	buffer.append("\n");
	buffer.append("java.lang.String alias=");
	buffer.append(((alias != null)?("\""+alias+"\""):null));
	buffer.append(",\n");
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
	 * Maps each thread to the object it is comparing against while equals runs on that thread.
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

// A reentrant call on the same thread only tests identity against the object already being
// compared, which ends cycles.
if (!seen) {
    Object prev = _cmpMap.get(me);

    if (prev != null) {
        return obj == prev; // default back to "==" comparison if in the middle
                            // of an equals comparison for the same object.
    }
}

		if (obj instanceof RunAsIdentity) {
_cmpMap.put(me,obj);
			RunAsIdentity value = (RunAsIdentity )obj;

boolean comparison = true;
	// Aliases match when both are null or equal by String.equals.
	if (!(this.alias == value.alias
	      || (this.alias != null && value.alias != null && this.alias.equals(value.alias)))) {
			comparison = false;
	}

	    if (comparison) {
		// The same array reference matches at once; otherwise both must be non-null with equal
		// length and equal bytes at every index.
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


	// Fixed seed, then 31-times folding: a null alias adds nothing; for token {5,7} the steps are
	// h=31h+2 for the length, then h=31h+5, then h=31h+7, all with int overflow, and negative
	// bytes keep their sign.
	__result = 1262871439;


		if (alias != null) {
	    __result = 31 * __result + alias.hashCode();
		}
	    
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
