/*
 * An ordered list of NamedValue entries kept in a Vector, each created through the ORB given at
 * construction. add and add_item supply a fresh Any from that ORB, and every add method appends at
 * the end and returns the new entry. Index errors from the Vector surface as CORBA Bounds.
 */
package com.mivotro.vbroker.orb;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;

public class NVListImpl
    extends NVList
{
    private org.omg.CORBA.ORB _orb;

    private Vector _list = new Vector();

    NVListImpl(org.omg.CORBA.ORB orb)
    {
        _orb = orb;
    }

    public int count()
    {
        return _list.size();
    }

    public NamedValue add(int flags)
    {
        return add_value(null, _orb.create_any(), flags);
    }
    public NamedValue add_item(String item_name, int flags)
    {
        return add_value(item_name, _orb.create_any(), flags);
    }

    public NamedValue add_value(String item_name, Any val, int flags)
    {
        NamedValue nv = _orb.create_named_value(item_name, val, flags);

        _list.addElement(nv);
        return nv;
    }

    public NamedValue item(int index)
        throws Bounds
    {
        try
        {
            // elementAt rejects a negative index or one at or past count(), and that error is
            // turned into Bounds.
            return (NamedValue) _list.elementAt(index);
        }
        catch(ArrayIndexOutOfBoundsException ae)
        {
            throw new Bounds();
        }
    }

    public void remove(int index)
        throws Bounds
    {
        try
        {
            // Removing an entry shifts every later entry down by one, so indexes held by callers
            // move.
            _list.removeElementAt(index);
        }
        catch(ArrayIndexOutOfBoundsException ae)
        {
            throw new Bounds();
        }
    }

    public String toString()
    {
        String out = "org.omg.CORBA.NVList[";
        Enumeration en = _list.elements();
        int counter = 0;
        while(en.hasMoreElements())
        {
            // The pre-increment numbers entries from 1: two entries give
            // "org.omg.CORBA.NVList[(1:a)(2:b)]" where a and b are each entry's own toString.
            out += "(" + ++counter + ":" + en.nextElement() + ")";
        }
        out += "]";
        return out;
    }


}
