/*
 * Marshals StorageException to and from CORBA streams and Any values, and supplies its repository
 * id and type code. read and write use the same order, repository id then reason, so the two must
 * change together.
 */
package com.mivotro.vbroker.ServerManager;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class StorageExceptionHelper
{
    private static ORB _orb()
    {
        return ORB.init();
    }

    public static StorageException read(InputStream in_)
    {
        // The stream must start with this exception's repository id; any other id raises MARSHAL
        // before the reason is read.
        if (!in_.read_string ().equals (id()))
            throw new MARSHAL ("Mismatched repository id");
        StorageException s_ = new StorageException ();
        s_.reason = in_.read_string();
        return s_;
    }

    public static void write(OutputStream out_, StorageException s_)
    {
        out_.write_string(id());
        out_.write_string(s_.reason);
    }

    public static void insert(Any a_, StorageException s_)
    {
        a_.insert_Streamable(new StorageExceptionHolder(s_));
    }

    public static StorageException extract(Any a_)
    {
        StorageException s_;
        // An Any of the vendor's own Any class yields the exception through a holder; any other
        // Any is decoded by reading its input stream.
        if (a_ instanceof com.mivotro.vbroker.CORBA.Any) {
            StorageExceptionHolder h_ = 
                new StorageExceptionHolder();
            ((com.mivotro.vbroker.CORBA.Any)a_).extract_Streamable(h_);
            s_ = h_.value;
        } else
            s_ = read(a_.create_input_stream());
        return s_;
    }

    private static TypeCode _type;

    public static TypeCode type()
    {
        // Double-checked lazy creation under the TypeCode class lock builds the exception type
        // code once, with one string member named reason.
        if (_type == null)
            synchronized (TypeCode.class) {
                if (_type == null) {
                    StructMember[] members_ = new StructMember[1];
                    members_[0] = new StructMember("reason",
                        _orb().get_primitive_tc(TCKind.tk_string), null);
                _type = _orb().create_exception_tc(id(), "StorageException", members_);
                }
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/ServerManager/Storage" +
            "Exception:1.0";
    }

} // class StorageExceptionHelper
