package com.mivotro.j2se.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Values are stored wrapped in weak references, so a mapping can outlive its value; get then
 * returns null for a key that is still present.
 */
public class WeakValueHashMap extends HashMap {

	public WeakValueHashMap(){
		super();
	}
	
	public WeakValueHashMap(int initialCapacity){
		super(initialCapacity);
	}
	
	public WeakValueHashMap(int initialCapacity, float loadFactor){
		super(initialCapacity, loadFactor);
	}
	
	public WeakValueHashMap(Map c){
	    super();
	    // Copied through put so that each value is wrapped; c.get unwraps the values of another
	    // WeakValueHashMap.
	    for (Object key : c.keySet()) {
	        put(key, c.get(key));
	    }
	}

	public Object get(Object key){
		// A null from super.get means the key is absent, while a null from v.get() means the value
		// was collected.
		WeakValue v = (WeakValue)super.get(key);	
		return v == null ? null : v.get();
	}
	
	public Object put(Object key, Object value){
		WeakValue prev = (WeakValue)super.put(key,new WeakValue(value));
		return prev == null ? null : prev.get();
	}

	public boolean containsValue(Object value){
		return super.containsValue(new WeakValue(value));
	}

	static class WeakValue extends WeakReference {

		private WeakValue(Object value){
			super(value);
		}

		/**
		 * A constant hash keeps equal referents equal-hashed even after collection changes what
		 * equals sees.
		 */
		public int hashCode(){
			return 0;
		}

		public boolean equals(Object obj) {
			// Compares the referents, so that containsValue(Object value)
			// finds a stored value equal to the given one.
			if (obj instanceof WeakReference) {
				Object mine = get();
				WeakReference ref = (WeakReference)obj;
				if (mine == null)
					return ref.get() == null;
				else
					return mine.equals(ref.get());
			} else
				return false;
		}
	}
}
