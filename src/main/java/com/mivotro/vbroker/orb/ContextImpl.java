package com.mivotro.vbroker.orb;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_CONTEXT;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_FLAG;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ContextImpl extends Context
{
    private static final String STAR = "*";
    private static final String ROOT_CONTEXT = "RootContext";

    private org.omg.CORBA.ORB _orb;
    private String _name = "";
    private Context _parent;
    private Hashtable _values = new Hashtable();
    private StreamConfig _inputStreamConfig;
    private StreamConfig _outputStreamConfig;
    /**
     * Static and shared by every context: the number of parent hops in the current get_values
     * search, so that 0 marks the call that started it. Every exit path has to leave it at 0,
     * which is why it is reset before each throw.
     */
    private static int _depthCount = 0;

    ContextImpl(org.omg.CORBA.ORB orb)
    {
        _orb = orb;
    }

    ContextImpl(org.omg.CORBA.ORB orb, Context parent, String name)
    {
        _orb = orb;
        _parent = parent;
        _name = name;
    }

    /**
     * Internalize from stream
     *
     * Format:
     * 4 bytes - sequence length
     * followed by _values in the form (name string followed by value string)*
     */
    ContextImpl(org.omg.CORBA.ORB orb, InputStream in)
    {
        _orb = orb;
        int len = in.read_long();
        _inputStreamConfig = ((CDRInputStream)in).streamConfig();
        // When CORRECT_CONTEXT_OBJECT_LEN is enabled the leading count covers names and values separately, two
        // strings per entry, so it is halved: a count of 6 yields 3 pairs. write() doubles it
        // under the same condition.
        if (_inputStreamConfig.getCapabilities().isEnabled(Capabilities.CORRECT_CONTEXT_OBJECT_LEN))
        {
            len = len/2;
        }
        for (int i = 0; i < len; i++)
        {
            String key = in.read_string();
            String valStr = in.read_string();
            Any val = _orb.create_any();
            val.insert_string(valStr);
            // Goes through set_one_value, so names read from the stream get the same empty-name
            // and star checks as local ones.
            set_one_value (key, val);
        }
    }

    public String context_name()
    {
        return _name;
    }

    public Context parent()
    {
        return _parent;
    }

    public Context create_child(String name)
    {
        if (name == null)
        {
            throw new BAD_PARAM();
        }
        if (name == null || name.length() == 0)
        {
            throw new BAD_PARAM("Child context name can't be an empty string", 37, CompletionStatus.COMPLETED_MAYBE);
        }
        // The star is reserved for trailing-wildcard patterns in get_values and delete_values, so
        // it cannot appear in a name.
        if (name.indexOf(STAR) != -1)
        {
            throw new BAD_PARAM("Child context names may not contain the character: " + STAR, 37, CompletionStatus.COMPLETED_MAYBE);
        }
        if (name.equals(ROOT_CONTEXT))
        {
            throw new BAD_PARAM("Child context name can't be a string " + ROOT_CONTEXT, 37, CompletionStatus.COMPLETED_MAYBE);
        }
        return new ContextImpl(_orb, this, name);
    }

    public void set_one_value(String propName, Any propValue)
    {
        if (propName == null || propName.length() == 0)
        {
            throw new BAD_PARAM("Property name can't be an empty string", 35, CompletionStatus.COMPLETED_MAYBE);
        }
        if (propName.indexOf(STAR) != -1)
        {
            throw new BAD_PARAM("Property names may not contain the character: " + STAR, 35, CompletionStatus.COMPLETED_MAYBE);
        }

        // An existing value under the same name is replaced. Hashtable does not accept a null
        // value.
        _values.put(propName, propValue);
    }

    public void set_values(NVList nvList)
    {
        if (nvList == null)
        {
            throw new BAD_PARAM ();
        }
        try
        {
            int count = nvList.count();
            for (int i = 0; i < count; i++)
            {
                NamedValue nv = nvList.item(i);
                // Each entry must carry flags 0 and, when it has a value, a string value. Entries
                // before a rejected one have already been stored.
                if (nv.flags() != 0)
                {
                    throw new INV_FLAG("NameValue flag is non-zero");
                }
                if (nv.value() != null && nv.value().type().kind().value() != TCKind._tk_string)
                {
                    throw new BAD_TYPECODE("Property value doesn't have a string", 3, CompletionStatus.COMPLETED_MAYBE);
                }
                set_one_value (nv.name(), nv.value());
            }
        }
        catch (org.omg.CORBA.Bounds bn)
        {
            throw new INTERNAL(bn.toString());
        }
    }

    public void delete_values(String propName_pattern)
    {
        int starIdx = -1;
        // A valid pattern is non-empty, is not a lone star, and has at most one star, at the very
        // end: "ab*" is accepted, while "a*b" and "a**" are rejected.
        if (propName_pattern == null ||
            propName_pattern.equals("") ||
            propName_pattern.equals(STAR) ||
            (propName_pattern.indexOf(STAR)) != propName_pattern.lastIndexOf(STAR) ||
            ((starIdx = propName_pattern.indexOf(STAR)) != -1 && starIdx != propName_pattern.length() - 1))
        {
            throw new BAD_PARAM(36, CompletionStatus.COMPLETED_MAYBE);
        }
        else if (propName_pattern.endsWith(STAR))
        {
            // "ab*" becomes the prefix "ab", which matches "ab", "abc" and so on in this context
            // only.
            String realPattern = propName_pattern.substring(0, propName_pattern.length() - 1);
            Enumeration e = _values.keys();
            while (e.hasMoreElements())
            {
                String key = (String)e.nextElement();
                if (key.startsWith(realPattern))
                {
                    _values.remove(key);
                }
            }
        }
        else
        {
            // Only properties directly owned by this context are affected,
            // so if it is not found here, then it is an error.
            //
            if (_values.containsKey(propName_pattern))
            {
                _values.remove(propName_pattern);
            }
            else
            {
                // No parent context will be searched for this key (property) name.
                throw new BAD_CONTEXT("Property  not found in the context " + _name, 2, CompletionStatus.COMPLETED_MAYBE);
            }
        }
    }

    public NVList get_values(String start_scope, int op_flags, String pattern)
    {
        synchronized (ContextImpl.class)
        {
        int starIdx = -1;
        if (pattern == null ||
            pattern.equals("") ||
            pattern.equals(STAR) ||
            (pattern.indexOf(STAR)) != pattern.lastIndexOf(STAR) ||
            ((starIdx = pattern.indexOf(STAR)) != -1 && starIdx != pattern.length() - 1))
        {
            // Reset so that a failed call does not leave a stale depth for the next search.
            _depthCount = 0;
            throw new BAD_PARAM(36, CompletionStatus.COMPLETED_MAYBE);
        }


        NVList toReturn = _orb.create_list(0);

        //  If start_scope is same as this context, or start_scope is not set,
        //  then add item(s) to list.
        //
        if (start_scope == null || start_scope.equals(_name))
        {
            // Once the named scope is reached, every ancestor must search as well, so the scope is
            // cleared before it is passed upward.
            start_scope = null;
            if (pattern.endsWith(STAR))
            {
                String realPattern = pattern.substring(0, pattern.length() - 1);
                Enumeration e = _values.keys();
                while (e.hasMoreElements())
                {
                    String key = (String)e.nextElement();
                    if (key.startsWith(realPattern))
                    {
                        toReturn.add_value(key, (Any)_values.get(key), 0);
                    }
                }
            }
            else 
            {
                Any value = (Any)_values.get(pattern);
                if (value != null)
                {
                    toReturn.add_value(pattern, value, 0);
                }
            }

            //  With flags 15, return what was found here if anything was found.
            //
            if (op_flags == 15 && toReturn.count() != 0)
            {
                return toReturn;
            }
        }

        //  If we have no parent to look at, then just return whatever
        //  we got, if anything.  If the start_scope wasn't found
        //  it is an error.  If we are not the top most context
        //  that has been seached, it will just pass back up 
        //  the result so far, as something may be found in this branch.
        //
        if (_parent == null)
        {
            //  If we get to the root of the context, and start_search is
            //  set, then this must be an error
            //
            if (start_scope != null)
            {
                _depthCount = 0;
                throw new BAD_PARAM("The start_scope \"" + start_scope + "\" was not found", 1, CompletionStatus.COMPLETED_MAYBE);
            }

            //  If we are the root, and didn't find anything, at any context,
            //  then we fail with a BAD_CONTEXT.
            //
            if (_depthCount == 0 && toReturn.count() == 0)
            {
                throw new BAD_CONTEXT("Property " + pattern + " not found",
                    2, CompletionStatus.COMPLETED_MAYBE);
            }

            return toReturn;
        }

        //  Search the parent context as well.
        //
        _depthCount++;
        NVList parentResult = _parent.get_values(start_scope, op_flags, pattern);
        _depthCount--;
        
        //  Place parent's result into our result.  With flags 0, entries found
        //  here are not replaced by the parent's; otherwise all of the parent's
        //  entries are added.
        //
        try
        {
            for (int i = 0, count = parentResult.count(); i < count; i++)
            {
                NamedValue nv = parentResult.item(i);
                if (op_flags == 0)
                {
                    //  Only add it if it does not already exist.
                    //  If it exists, then the value should not be overwritten.
                    //
                    boolean addIt = true;
                    // Entries found nearer the starting context shadow same-named entries from
                    // ancestors.
                    for (int j = 0; j < toReturn.count(); j++)
                    {
                        if (toReturn.item(j).name().equals(nv.name()))
                        {
                            addIt = false;
                            break;
                        }
                    }
                    if (addIt)
                    {
                        toReturn.add_value(nv.name(), nv.value(), 0);
                    }
                }
                else
                {
                    //  add the parent's item regardless
                    //
                    toReturn.add_value(nv.name(), nv.value(), 0);
                }
 
            }
        }
        catch (org.omg.CORBA.Bounds bn)
        {
            _depthCount = 0;
            throw new INTERNAL(bn.toString());
        }

        // If we've handled the last thing above and we're the top of the search, then we didn't find it.
        //
        if (_depthCount == 0 && toReturn.count() == 0)
        {
            throw new BAD_CONTEXT("Property " + pattern + " not found", 2, CompletionStatus.COMPLETED_MAYBE);
        }

        return toReturn;
        }
    }

    /**  
     * Format of context list is:
     * Number of _values
     * (STRING:context STRING:value)*
     */
    public void write(OutputStream out, ContextList contexts)
    {
        try
        {
            NVList nvList = _orb.create_list(0);
            for (int i = 0; i < contexts.count(); i++)
            {
                // The call to get_values takes into account the whole hierarchy.
                String pattern = contexts.item(i);
                // A pattern that matches nothing anywhere in the hierarchy raises BAD_CONTEXT from
                // get_values, so the whole write fails.
                NVList sublist = get_values(null, 0, pattern);
                for (int j = 0; j < sublist.count(); j++)
                {
                    NamedValue nv = sublist.item(j);
                    nvList.add_value(nv.name(), nv.value(), 0);
                }
            }

            _outputStreamConfig = ((CDROutputStream)out).streamConfig();
            // The count written here must agree with the halving done by the stream constructor: 3
            // pairs are written as 6 when CORRECT_CONTEXT_OBJECT_LEN is on.
            if (!_outputStreamConfig.getCapabilities().isEnabled(Capabilities.CORRECT_CONTEXT_OBJECT_LEN))
            {
                out.write_long(nvList.count());
            }
            else
            {
                out.write_long(nvList.count() * 2);
            }

            for (int i = 0; i < nvList.count(); i++)
            {
                NamedValue nv = nvList.item(i);
                out.write_string(nv.name());
                Any value = nv.value();
                // By the time this check runs, the entry's name has already been written to the
                // stream.
                if (value.type().kind() != TCKind.tk_string)
                {
                    throw new BAD_PARAM("Can only pass string values in contexts: " + value.type());
                }
                out.write_string(value.extract_string());
            }
        }
        catch (org.omg.CORBA.Bounds bn)
        {
            throw new INTERNAL(bn.toString());
        }
    }
    public String toString()
    {
        String toReturn = "org.omg.CORBA.Context[name=" + _name + ",values=[";
        Enumeration e = _values.keys();
        while (e.hasMoreElements())
        {
            String key = (String)e.nextElement();
            Any value = (Any)_values.get (key);
            toReturn += "(\"" + key + "\"=" + value + ")";
        }
        // The parent's own toString is appended, so the output includes every ancestor up to the
        // root.
        toReturn += "],parent=" + _parent + "]";
        return toReturn;
    }
}
