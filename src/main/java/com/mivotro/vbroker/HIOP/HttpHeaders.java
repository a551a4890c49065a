/*
 * A header table that wraps every key in HttpName when storing or looking it up, and hands keys
 * back to callers as plain strings.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.Enumeration;
import java.util.Vector;

class HttpHeaders
    extends UnGuardedHashtable
{
    HttpHeaders()
    {
    }

    HttpHeaders(int initialCapacity)
    {
	super(initialCapacity);
    }

    HttpHeaders(int initialCapacity,
		float loadFactor)
    {
	super(initialCapacity, loadFactor);
    }

    /**
     * Copies the keys into a Vector as their toString text, so callers enumerate strings rather
     * than HttpName objects. The snapshot is not affected by later changes to the table.
     */
    public Enumeration keys()
    {
	Vector _temp = new Vector( size() );
	Enumeration names = super.keys();
	while (names.hasMoreElements()) {
	    _temp.addElement(names.nextElement().toString());
	}
	return _temp.elements();
    }

    public Object put(Object key,
		      Object value)
    {
	return super.put(new HttpName(key.toString()), value);
    }

    public Object get(Object key)
    {
	return super.get(new HttpName(key.toString()));
    }

}
