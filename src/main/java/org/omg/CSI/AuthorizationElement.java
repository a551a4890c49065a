/*
 * Holds one CSI authorization element: a numeric type and an opaque byte payload, kept as public
 * fields that AuthorizationElementHelper fills on read and sends on write. toString, equals and
 * hashCode each keep their own per-instance Hashtable keyed by the calling thread, created lazily.
 * Each method records the current thread before walking the fields and removes it afterwards, so a
 * call that re-enters on the same object from the same thread short-circuits instead of recursing.
 * The byte array is compared and hashed by content, not by reference.
 */
package org.omg.CSI;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class AuthorizationElement implements IDLEntity
{
	 private static final long serialVersionUID = 1L;

	 /**
	  * Carries an IDL unsigned long, so values above 2147483647 appear here as negative ints with
	  * the same 32 bits.
	  */
	 public int the_type;

	 /**
	  * May be null in memory, but AuthorizationElementContentsHelper.write rejects null with
	  * BAD_PARAM, so it must be set before marshalling.
	  */
	 public byte[] the_element;

	 public AuthorizationElement() { }

	 public AuthorizationElement (int the_type, byte[] the_element)
	 {
	     this.the_type = the_type;
	     this.the_element = the_element;
	 }

	// per-thread markers that stop endless recursion through cyclic references
	private transient Hashtable<Thread, Object> _printMap = null;

	/**
	 * Example: the_type 3 and the_element {1,-2} print the header, then int the_type=3, and byte[]
	 * the_element={1,-2} on their own lines, then the closing brace. A nested call from the same
	 * thread while printing gives "..." in place of the fields.
	 */
	public String toString() {
	StringBuffer sb = new StringBuffer("struct org.omg.CSI.AuthorizationElement {");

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
	  sb.append("int the_type=");
	  sb.append(the_type);
	  sb.append(",\n");
	  sb.append("byte[] the_element=");
	  if (the_element == null) {
	    sb.append("null");
	    }else {
	    sb.append("{");
	    for (int i = 0; i < the_element.length; i++) {
	      sb.append(the_element[i]);
	      if (i < the_element.length - 1)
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

	// If this thread is already comparing this object, answer by identity against the object it
	// stored rather than comparing again; this breaks a cycle.
	if (firstTime == false){
	      java.lang.Object checker = null;
	      checker = _cmpMap.get(cur);
	      if (checker != null){
	        if (obj == checker) return true; else return false;
	      }
	}

	     if (obj instanceof AuthorizationElement)
	       {
	_cmpMap.put(cur, obj);
	AuthorizationElement tmp = (AuthorizationElement)obj;
	boolean result = true;

	         result = (this.the_type == tmp.the_type);

	           if (result) {
		           // The same reference, including both null, counts as equal. Exactly one null
		           // makes the result false.
		           if (this.the_element != tmp.the_element)  //reference is not equal
	           {
	                   if ( (this.the_element != null) && (tmp.the_element != null) ) {
	                     if (this.the_element.length != tmp.the_element.length)
	                           result = false;
	                      else {
	                           // Because result is part of the loop condition, the loop stops at
	                           // the first differing byte.
	                           for (int k = 0; k < this.the_element.length && result; k++) {
	                             result = ((this.the_element[k] == tmp.the_element[k]));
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

	private transient Hashtable<Thread, AuthorizationElement> _hshMap = null;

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

	// A null the_element adds nothing after the_type, while an empty array still mixes in its
	// length 0. The two therefore hash differently, just as equals tells them apart.
	int _hash = 1221738535;

	     _hash = ( _hash * 31 + the_type);

	     if (the_element != null)
	     {
	          _hash = ( _hash * 31 + the_element.length);
	          for (int _j1 = 0; _j1 < the_element.length; _j1++)
	              _hash = ( _hash * 31 + the_element[_j1]);
	     }
	_hshMap.remove(cur);
	return _hash;
	}
	else{
	// A re-entrant call from the same thread contributes 0 rather than recursing.
	return 0;
	}
	}

}
