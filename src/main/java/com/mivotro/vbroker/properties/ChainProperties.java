/*
 * Keeps an ordered list of named Properties layers and answers each lookup from the first layer
 * that defines the key, so earlier layers win. addProperties and addProperty append layers, while
 * setProperty puts a "Current" layer at the front. The list is also exposed so callers can reorder
 * it. Incoming sets have "@prefix" template values expanded against both the chain and the
 * incoming set before they are merged.
 */
package com.mivotro.vbroker.properties;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class ChainProperties {

    /**
     * Layer order is lookup precedence; index 0 is consulted first.
     */
    private Vector _propertyList = new Vector();
    /**
     * Null until setProperty first runs; getValueChain tests it to tell whether a Current layer
     * sits at index 0.
     */
    private Properties _currentProps = null;

    /* this method expands template references (values starting with "@")
     * into the given Properties, which are modified in place and returned
     */
    private Properties expandTemplate(Properties props) {

        // New keys are gathered here and merged after the loop, so props is not changed while its
        // keys are enumerated.
        Properties result=null;
        for (Enumeration e=props.propertyNames(); e.hasMoreElements(); /**/) {
            String key=(String)e.nextElement();
            String value=props.getProperty(key);

            // Example: props holds a=@b and the chain holds b.x=1, so a.x=1 is added unless a.x is
            // already defined in the chain or in props.
            if (value.startsWith("@")) {
                String prefix=value.substring(1);
                int plen=prefix.length()+1;
                // Chain entries are copied first. A name already placed in result is not
                // rechecked, so a later put from props for the same name overwrites it.
                for (Enumeration p=propertyNames(prefix+"."); p.hasMoreElements(); /**/) {
                    String s=(String)p.nextElement();
                    String suffix=s.substring(plen);
                    String name=key+"."+suffix;
                    if (getProperty(name)==null && props.getProperty(name)==null) {
                        if (result==null)
                            result=new Properties();
                        result.put(name,getProperty(s));
                    }
                }

                for (Enumeration e2=props.propertyNames(); e2.hasMoreElements(); /**/) {
                    String s=(String)e2.nextElement();
                    if (s.startsWith(prefix+".")) {
                        String suffix=s.substring(plen);
                        String name=key+"."+suffix;
                        if (getProperty(name)==null && props.getProperty(name)==null) {
                            if (result==null)
                                result=new Properties();
                            result.put(name,props.getProperty(s));
                        }
                    }
                }
            }
        }
        if (result!=null) {
            for (Enumeration e=result.propertyNames(); e.hasMoreElements(); /**/) {
                String key=(String)e.nextElement();
                props.put(key,result.getProperty(key));
            }
        }
        return props;
    }

    public void addProperties(Properties props, String name) {
        // replace templates with their actual values
        // templates are domain-name pairs that have the @domain value
        expandTemplate(props);

        // An existing layer with the same name absorbs the new entries and overwrites equal keys.
        // Otherwise props itself becomes a new layer at the end, lowest in lookup order.
        Properties oldValue = getProperties(name);
        if (oldValue == null)
            _propertyList.addElement(new NamedProperties(props, name));
        else {
            Enumeration e = props.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                oldValue.put(key, props.getProperty(key));
            }
        }
    }

    public void addProperty(String key, String value, String domain) {
        // A missing domain gets a new empty layer appended at the end.
        Properties p = getProperties(domain);
        if (p == null) {
            p = new Properties();
            _propertyList.addElement(new NamedProperties(p, domain));
        }
        p.put(key, value);
    }

    public void setProperty(String key, String value) {
        // The Current layer is created lazily at index 0, so values set here win over every other
        // layer.
        if (_currentProps == null) {
            _currentProps = new Properties();
            _propertyList.insertElementAt(new NamedProperties(_currentProps, "Current"), 0);
        }
        _currentProps.put(key, value);
    }

    public Properties getProperties(String name) {
        // Returns the first layer with that name, or null when none matches.
        for (int i = 0; i < _propertyList.size(); i++) {
            NamedProperties namedProps = (NamedProperties) _propertyList.elementAt(i);
            if (namedProps.name.equals(name))
                return namedProps.props;
        }
        return null;
    }

    public String getProperty(String key) {
        for (int i = 0; i < _propertyList.size(); i++) {
            Properties p = ((NamedProperties) _propertyList.elementAt(i)).props;
            String value = p.getProperty(key);
            if (value != null)
                return value;
        }
        return null;
    }

    public boolean isOnlyDefinedInSource(String key, String source) {
        for (int i = 0; i < _propertyList.size(); i++) {
            NamedProperties namedProps = (NamedProperties) _propertyList.elementAt(i);

            // Returns false as soon as a layer with a different name holds the key. Returns true
            // when no such layer does, including when the list is empty or no layer has the key.
            if (namedProps.props.containsKey(key) && (namedProps.name.equals(source) == false))
                return false;

        }
        return true;
    }

    public Enumeration propertyNames(String pattern) {
        int matchAll = 0;
        // A null or empty pattern matches every key; otherwise keys are matched by prefix.
        if ((pattern == null) || (pattern.length() == 0)) {
            matchAll = 1;
        }
        Vector keys = new Vector();
        // A key defined in several layers appears once per layer, in layer order.
        for (int i = 0; i < _propertyList.size(); i++) {
            Properties p = ((NamedProperties) _propertyList.elementAt(i)).props;
            for (Enumeration e = p.propertyNames(); e.hasMoreElements(); ) {
                String key = (String) e.nextElement();
                if (matchAll == 1)
                    keys.addElement(key);
                else if (key.startsWith(pattern))
                    keys.addElement(key);
            }
        }
        return keys.elements();
    }

    public String[] getValueChain(String key, String vCurrent) {
        // The array holds one Current entry followed by every non-Current layer. Example: layers
        // Command Line and System with no Current layer give size 3: Current=v, Command Line=...,
        // System=.... When a Current layer exists it is skipped, and vCurrent stands in for its
        // value.
        int size = _propertyList.size();
        int first = 0;
        if (_currentProps == null)
            size++;
        else
            first++;
        String[] result = new String[size];
        int i = 0;
        result[i++] = "Current=" + vCurrent;
        for (int index = first; index < _propertyList.size(); index++) {
            NamedProperties namedProps = (NamedProperties) _propertyList.elementAt(index);

            // A layer lacking the key shows "No value".
            result[i++] = namedProps.name + "=" + namedProps.props.getProperty(key, "No value");
        }
        return result;
    }

    public Vector getPropertyList() {
        // Returns the live vector, so reordering it changes lookup precedence.
        return _propertyList;
    }

    /*Method to get the index of the value in the array by comparing the name of a value with passed value*/
    public int getIndexFromPropertyList(Object[] namedProps, String name) {
        int pos = 0;
        boolean found = false;
        // Linear scan by layer name over an array snapshot; returns -1 when no element has that
        // name.
        for (pos = 0; pos < namedProps.length; pos++) {
            if (((NamedProperties) namedProps[pos]).name.equals(name)) {
                found = true;
                break;
            }
        }
        if (found)
            return pos;
        else
            return -1;
    }

    /**
     * Pairs a layer's Properties with the name used to find, merge and report it.
     */
    class NamedProperties {
        String name;
        Properties props;

        NamedProperties(Properties props, String name) {
            this.name = name;
            this.props = props;
        }
    }

    private static final String NO_VALUE = "No value";

}
