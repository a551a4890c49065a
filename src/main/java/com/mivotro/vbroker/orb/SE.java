/*
 * Maps CORBA system exceptions between Java class names and OMG repository ids, and marshals them
 * on CDR streams as id string, minor code and completion status. The static block fills both
 * tables once at class load from the same name list, so each map is the inverse of the other.
 * write and read are the two halves of one wire format and must keep the same field order.
 */
package com.mivotro.vbroker.orb;

import java.util.Hashtable;

import org.omg.CORBA.CompletionStatusHelper;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class SE
{
    protected static Hashtable _idToJavaName = new Hashtable();
    private static Hashtable _javaNameToId = new Hashtable();

    static
    {
        addException("BAD_CONTEXT");
        addException("BAD_INV_ORDER");
        addException("BAD_OPERATION");
        addException("BAD_PARAM");
        addException("BAD_TYPECODE");
        addException("COMM_FAILURE");
        addException("DATA_CONVERSION");
        addException("FREE_MEM");
        addException("IMP_LIMIT");
        addException("INITIALIZE");
        addException("INTERNAL");
        addException("INTF_REPOS");
        addException("INVALID_TRANSACTION");
        addException("INV_FLAG");
        addException("INV_IDENT");
        addException("INV_OBJREF");
        addException("MARSHAL");
        addException("NO_IMPLEMENT");
        addException("NO_MEMORY");
        addException("NO_PERMISSION");
        addException("NO_RESOURCES");
        addException("NO_RESPONSE");
        addException("OBJ_ADAPTER");
        addException("OBJECT_NOT_EXIST");
        addException("PERSIST_STORE");
        addException("TRANSACTION_REQUIRED");
        addException("TRANSACTION_ROLLEDBACK");
        addException("TRANSIENT");
        addException("UNKNOWN");
        addException("WRONG_TRANSACTION");
        addException("TRANSACTION_UNAVAILABLE");
        addException("TRANSACTION_MODE");
        addException("BAD_QOS");
        addException("TIMEOUT");
        addException("REBIND");
        addException("INV_POLICY");
    }

    public static String id(SystemException ex)
    {
        // The lookup uses the exact runtime class name, so a subclass or any exception outside the
        // list yields null.
        return (String)_javaNameToId.get(ex.getClass().getName());
    }

    public static void write(OutputStream out, SystemException ex)
    {
        String id = id(ex);
        // An unlisted exception is sent as a fresh INTERNAL with its default minor code and
        // completion status, so the original's values are not sent.
        if (id == null)
        {
            ex = new INTERNAL();
            id = id(ex);
        }
        out.write_string(id);
        out.write_long(ex.minor);
        // Completion goes out as its int value, which CompletionStatusHelper.read turns back into
        // a CompletionStatus.
        out.write_long(ex.completed.value());
    }

    public static SystemException read(InputStream in)
    {
        String id = in.read_string();
        String javaName = (String)_idToJavaName.get(id);

        SystemException ex;
        try
        {
            // An unknown id leaves javaName null, so Class.forName throws and the catch turns it
            // into INTERNAL; a class without a public no-argument constructor ends the same way.
            ex = (SystemException)Class.forName(javaName).newInstance();
        }
        catch (Exception e) { throw new INTERNAL(e.getMessage()); }

        ex.minor = in.read_long();
        ex.completed = CompletionStatusHelper.read(in);

        return ex;
    }

    public static String toString(SystemException ex)
    {
        String s = ex.getClass().getName() + "[";
        // The minor code and reason appear only when nonzero or non-null, keeping the common case
        // short.
        if (ex.minor != 0)
            s += "minor=" + ex.minor + ",";
        s += "completed=" + ex.completed;
        if (ex.getMessage() != null)
            s += ",reason=" + ex.getMessage();
        return s + "]";
    }

    private static final void addException(String name)
    {
        // Example: "TIMEOUT" yields the id "IDL:omg.org/CORBA/TIMEOUT:1.0" and the class name
        // "org.omg.CORBA.TIMEOUT".
        String id = "IDL:omg.org/CORBA/" + name + ":1.0";
        String javaName = "org.omg.CORBA." + name;
        _idToJavaName.put(id, javaName);
        _javaNameToId.put(javaName, id);
    }
}
