/*
 * Serializes CompleteEstablishContext in a fixed order: the id as an unsigned long long, the flag
 * as a boolean, then the token through GSSTokenHelper. It also builds the struct TypeCode from
 * ContextIdHelper, the primitive boolean type and GSSTokenHelper. read, write and the member list
 * in type() must all keep the same field order.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CompleteEstablishContextHelper
{
private static TypeCode _type;
private static ORB _orb() {
return ORB.init();
}
/**
 * Set only while the struct TypeCode is under construction, so that a nested request for this id
 * returns a recursive TypeCode rather than looping.
 */
private static boolean _initializing = false ;

public CompleteEstablishContextHelper (){}

public static CompleteEstablishContext read (InputStream _in)
{
CompleteEstablishContext _result = new CompleteEstablishContext();
// The 64 unsigned bits go into the Java long unchanged.
_result.client_context_id = _in.read_ulonglong();
_result.context_stateful = _in.read_boolean();
_result.final_context_token = org.omg.CSI.GSSTokenHelper.read(_in);
        return _result;
}

public static void write (OutputStream _out, CompleteEstablishContext _s)
{
_out.write_ulonglong (_s.client_context_id);
_out.write_boolean(_s.context_stateful);
org.omg.CSI.GSSTokenHelper.write(_out,_s.final_context_token);
}


public static void insert (Any a, CompleteEstablishContext that)
{
a.insert_Streamable(new CompleteEstablishContextHolder(that));
}

public static CompleteEstablishContext extract (Any a)
{
// An Any of the ORB implementation class checked here fills a holder directly. Other Anys are
// decoded through read.
if (a instanceof com.mivotro.vbroker.CORBA.Any)
{
CompleteEstablishContextHolder h = new CompleteEstablishContextHolder();
((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(h);
return h.value;
}
else
return read(a.create_input_stream());
}



public static TypeCode type()
{
if (_type == null)
{
synchronized(org.omg.CORBA.TypeCode.class)
{
if (_type == null)
{
if (_initializing)
return _orb().create_recursive_tc(id());
_initializing = true;
StructMember[] _members = new StructMember[3];
_members[0] = new StructMember("client_context_id", org.omg.CSI.ContextIdHelper.type(), null);
// The flag has no alias of its own, so it uses the ORB's primitive boolean TypeCode.
_members[1] = new StructMember("context_stateful", _orb().get_primitive_tc(TCKind.tk_boolean), null);
_members[2] = new StructMember("final_context_token", org.omg.CSI.GSSTokenHelper.type(), null);

_type = _orb().create_struct_tc(id(), "CompleteEstablishContext", _members);
_initializing = false;
}
}
}
return _type;
}

public static String id() {
return "IDL:omg.org/CSI/CompleteEstablishContext:1.0";
}
}
