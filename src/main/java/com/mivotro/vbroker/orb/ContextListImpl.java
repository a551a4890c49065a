/*
 * Keeps an ordered list of context name strings in a Vector; add appends at the end, and item and
 * remove turn an out-of-range index into a CORBA Bounds exception.
 */
package com.mivotro.vbroker.orb;

import java.util.Vector;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.ContextList;

public class ContextListImpl extends ContextList
{

    private Vector _list = new Vector();

    public int count ()
    {
        return _list.size();
    }

    public void add (String ctx)
    {
       _list.addElement(ctx);
    }

    public String item (int index)
    throws org.omg.CORBA.Bounds
    {
        try 
        {
            // Vector throws ArrayIndexOutOfBoundsException for a negative index or one at or past
            // size, so both cases surface as Bounds.
            return (String)_list.elementAt(index);
        }
        catch (java.lang.ArrayIndexOutOfBoundsException aioobex)
        {
            throw new Bounds();
        }
    }

    public void remove (int index)
    throws org.omg.CORBA.Bounds
    {
        try 
        {
            _list.removeElementAt(index);      
        }
        catch (java.lang.ArrayIndexOutOfBoundsException aioobex)
        {
            throw new Bounds();
        }
    }
}
