/*
 * Holds the CSI message that completes context establishment: a 64-bit client context id, a
 * stateful flag and a final token of bytes. CompleteEstablishContextHelper reads and writes these
 * public fields. toString, equals and hashCode each record the calling thread in a lazily created
 * per-instance Hashtable while they walk the fields, so that re-entry from the same thread
 * short-circuits. The token array is compared and hashed by content.
 */
package org.omg.CSI;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class CompleteEstablishContext implements IDLEntity
{
	 private static final long serialVersionUID = 1L;

	 /**
	  * Carries an IDL unsigned long long, so ids above Long.MAX_VALUE appear negative with the
	  * same 64 bits.
	  */
	 public long client_context_id;

	 public boolean context_stateful;

	 public byte[] final_context_token;

	 public CompleteEstablishContext() { }

	 public CompleteEstablishContext (long client_context_id, boolean context_stateful, byte[] final_context_token)
	 {
	     this.client_context_id = client_context_id;
	     this.context_stateful = context_stateful;
	     this.final_context_token = final_context_token;
	 }

	// per-thread markers that stop endless recursion through cyclic references
	private transient Hashtable<Thread, Object> _printMap = null;

	/**
	 * Example: id 7, stateful true and token {5} print long client_context_id=7, boolean
	 * context_stateful=true, and byte[] final_context_token={5} on separate lines. A nested call
	 * from the same thread gives "...".
	 */
	public String toString() {
	StringBuffer sb = new StringBuffer("struct org.omg.CSI.CompleteEstablishContext {");

	boolean firstTime = false;

	Thread cur = Thread.currentThread();

	if (_printMap == null){  //first time called
	  synchronized (this) {
	    if (_printMap == null){
	firstTime = true;

	_printMap = new Hashtable<>();

	    }
	  }
	}

	if ((firstTime == true) || (_printMap.get(cur) == null /*not found*/)){

	  _printMap.put(cur, this);
	  sb.append("\n");
	  sb.append("long client_context_id=");
	  sb.append(client_context_id);
	  sb.append(",\n");
	  sb.append("boolean context_stateful=");
	  sb.append(context_stateful);
	  sb.append(",\n");
	  sb.append("byte[] final_context_token=");
	  if (final_context_token == null) {
	    sb.append("null");
	    }else {
	    sb.append("{");
	    for (int i = 0; i < final_context_token.length; i++) {
	      sb.append(final_context_token[i]);
	      if (i < final_context_token.length - 1)
	        sb.append(",");
	    }
	    sb.append("}");
	  }
	  sb.append("\n");

	_printMap.remove(cur);

	} else {
	sb.append("...");
	}

	sb.append("}");
	return sb.toString();
	}

	private transient Hashtable<Thread, Object> _cmpMap = null;

	 public boolean equals(java.lang.Object obj)
	     {
	     if (this == obj)
	         return true;

	     if (obj == null)
	          return false;

	Thread cur = Thread.currentThread();

	boolean firstTime = false;

	if (_cmpMap == null){  //first time called
	  synchronized (this) {
	    if (_cmpMap == null){
	firstTime = true;

	_cmpMap = new Hashtable<>();

	    }
	  }
	}

	// A thread that is already comparing this object is answered by identity against the object it
	// stored, which ends a cycle.
	if (firstTime == false){
	      java.lang.Object checker = null;
	      checker = _cmpMap.get(cur);
	      if (checker != null){
	        if (obj == checker) return true; else return false;
	      }
	}

	     if (obj instanceof CompleteEstablishContext)
	       {
	_cmpMap.put(cur, obj);
	CompleteEstablishContext tmp = (CompleteEstablishContext)obj;
	boolean result = true;

	         result = (this.client_context_id == tmp.client_context_id);

	           if (result) {
	             result = (this.context_stateful == tmp.context_stateful);

	           }
	           if (result) {
	           // The same reference, or both null, is equal. One null side makes the structs
	           // unequal. Otherwise the lengths must match and the loop stops at the first
	           // differing byte.
	           if (this.final_context_token != tmp.final_context_token)  //reference is not equal
	           {
	                   if ( (this.final_context_token != null) && (tmp.final_context_token != null) ) {
	                     if (this.final_context_token.length != tmp.final_context_token.length)
	                           result = false;
	                      else {
	                           for (int k = 0; k < this.final_context_token.length && result; k++) {
	                             result = ((this.final_context_token[k] == tmp.final_context_token[k]));
	                      }
	                     }
	                   }
	                   else
	                           result = false;
	        }

	           }

	_cmpMap.remove(cur);
	return result;
	} else {
	return false;
	}
	}

	private transient Hashtable<Thread, CompleteEstablishContext> _hshMap = null;

	public int hashCode()
	{
	Thread cur = Thread.currentThread();

	boolean firstTime = false;

	if (_hshMap == null){  //first time called
	  synchronized (this) {
	    if (_hshMap == null){
	firstTime = true;

	_hshMap = new Hashtable<>();

	    }
	  }
	}

	if ((firstTime == true) || (_hshMap.get(cur) == null /*not found*/)){

	_hshMap.put(cur, this);

	int _hash = -567697549;

	          // Folds the 64-bit id into 32 bits by xoring its halves. For example, 0x100000002
	          // xor 1 gives 0x100000003, and the int cast keeps 3.
	          int hashval = ((int)(this.client_context_id ^ (this.client_context_id >>> 32)));
	                _hash = ( _hash * 31 + hashval);

	        // true mixes in 1 and false mixes in 0.
	        hashval = ((this.context_stateful) ? 1 : 0);
	                _hash = ( _hash * 31 + hashval);

	     // A null token adds nothing, while an empty token still adds its length 0, so the two
	     // hash differently.
	     if (this.final_context_token != null)
	     {
	          _hash = ( _hash * 31 + this.final_context_token.length);
	          for (int _j1 = 0; _j1 < this.final_context_token.length; _j1++)
	              _hash = ( _hash * 31 + this.final_context_token[_j1]);
	     }
	_hshMap.remove(cur);
	return _hash;
	}
	else{
	// A re-entrant call from the same thread yields 0 instead of recursing.
	return 0;
	}
	}

}
