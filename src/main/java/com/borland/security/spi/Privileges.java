package com.borland.security.spi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.security.auth.Destroyable;
import javax.security.auth.Subject;

/**
 * The privileges of a peer subject.
 */

public class Privileges implements Destroyable {

    private String _name;
    private Subject _subject;
    private Map _privileges;
    private Map _dnAttributes;

    /**
     * Creates new Privileges
     * @param subjectName The name the privileges are stored on
     * @param subject The peer subject
     */
    public Privileges(String subjectName, Subject subject) {
        _name = subjectName;
        _subject = subject;
        // The attribute map starts empty, and getAttributes returns it as is, so callers fill and
        // change it in place.
        _privileges = new HashMap();
    }

    /**
     * Returns the peer subject associated with these privileges
     */
    public Subject getSubject() {
        return _subject;
    }

    /**
     * Returns the peer name associated with these privileges
     */
    public String getSubjectName() {
        return _name;
    }

    /**
     * Returns the privilege attributes.
     * A privilege is a AttrName/AttrValue pair.
     */
    public Map getAttributes() {
        return _privileges;
    }

    /**
     * Sets a map of DN attributes.
     * Keys are stored in lower case; the stored map is unmodifiable.
     */
     public void setDNAttributes(Map dnAttributes) {
         // A null argument keeps whatever DN attributes were set before.
         if (dnAttributes == null)
             return;
         Map map = new HashMap();
         Iterator t = dnAttributes.keySet().iterator();
         Object k = null;
         while (t.hasNext()) {
             String arg = (String) t.next();
             // Keys are lowercased using the default locale. Keys that differ only in case
             // collide, and the last one iterated wins.
             map.put(arg.toLowerCase(), dnAttributes.get(arg));
         }
         // Copied into a new map, so later changes to the argument are not seen.
         _dnAttributes = Collections.unmodifiableMap(map);
     }

    /**
     * Gets the map of DN attributes.
     */
    public Map getDNAttributes() {
        return _dnAttributes;
    }

    /**
     * Indicates if this Privileges has been destroyed.
     */
    public boolean isDestroyed() {
        // Destroyed state follows the subject alone, so Privileges built with a null subject
        // report themselves destroyed.
        return _subject == null;
    }

    /**
     * Destroys this Privileges
     */
    public void destroy() {
        // After this, getAttributes returns null and toString prints a null name.
        _name = null;
        _subject = null;
        _privileges = null;
    }

    /**
     * Returns a string representation of this Privileges.
     */
    public String toString() {
        return "Privileges for " + getSubjectName();
    }
}
