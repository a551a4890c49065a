/*
 * Marshals the field-less NotSubtransaction exception. Its wire form is only the repository id,
 * which read compares with id() before it returns a new instance. Insertion into an Any wraps the
 * value in a holder, and extraction depends on whether the Any is the broker-specific class. The
 * exception TypeCode, with an empty member list, is built once and shared.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class NotSubtransactionHelper
{
    private static TypeCode _type;

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static NotSubtransaction read(InputStream stream)
    {
        // Any other id means the stream carries a different exception, and MARSHAL is raised.
        if (!stream.read_string().equals(id()))
            throw new MARSHAL("Mismatched repository id");
        return new NotSubtransaction();
    }

    public static void write(OutputStream stream, NotSubtransaction value)
    {
        // No members follow the id because the exception declares none.
        stream.write_string(id());
    }

    public static void insert(Any any, NotSubtransaction value)
    {
        any.insert_Streamable(new NotSubtransactionHolder(value));
    }

    public static NotSubtransaction extract(Any any)
    {
        NotSubtransaction value;
        // The broker-specific Any fills a holder directly; other Anys are decoded from their
        // stream, which starts with the repository id.
        if ((any instanceof com.mivotro.vbroker.CORBA.Any))
        {
            NotSubtransactionHolder holder = new NotSubtransactionHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
            value = holder.value;
        }
        else
        {
            value = read(any.create_input_stream());
        }
        return value;
    }

    public static TypeCode type()
    {
        if (_type == null)
            synchronized (TypeCode.class)
            {
                if (_type == null)
                {
                    // An empty member array gives an exception TypeCode with no fields.
                    StructMember[] members = new StructMember[0];
                    _type = _orb().create_exception_tc(id(), "NotSubtransaction", members);
                }
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/CosTransactions/NotSubtransaction:1.0";
    }
}
