/*
 * Reads and writes an AuthorizationElement field by field: first the type as an unsigned long,
 * then the payload through AuthorizationElementContentsHelper. It also builds the struct TypeCode.
 * The field order in read and write must match the member order in type().
 * AuthorizationTokenHelper uses read and write for each element of a token.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class AuthorizationElementHelper
{
private static TypeCode _type;
private static ORB _orb() {
return ORB.init();
}
/**
 * Set while the struct TypeCode is being built, so that a nested request for this same id gets a
 * recursive TypeCode instead of looping.
 */
private static boolean _initializing = false ;

public AuthorizationElementHelper (){}

public static AuthorizationElement read (InputStream _in)
{
AuthorizationElement _result = new AuthorizationElement();
_result.the_type = _in.read_ulong();
_result.the_element = org.omg.CSI.AuthorizationElementContentsHelper.read(_in);
        return _result;
}

/**
 * A null _s fails with NullPointerException on the first field access. A null the_element fails
 * with BAD_PARAM only after the type has already been written.
 */
public static void write (OutputStream _out, AuthorizationElement _s)
{
_out.write_ulong (_s.the_type);
org.omg.CSI.AuthorizationElementContentsHelper.write(_out,_s.the_element);
}


public static void insert (Any a, AuthorizationElement that)
{
a.insert_Streamable(new AuthorizationElementHolder(that));
}

public static AuthorizationElement extract (Any a)
{
if (a instanceof com.mivotro.vbroker.CORBA.Any)
{
AuthorizationElementHolder h = new AuthorizationElementHolder();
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
// This can be true only when type() is re-entered by the same thread during construction. The
// monitor on TypeCode.class is reentrant, so this flag, not the lock, is what stops the recursion.
if (_initializing)
return _orb().create_recursive_tc(id());
_initializing = true;
StructMember[] _members = new StructMember[2];
_members[0] = new StructMember("the_type", org.omg.CSI.AuthorizationElementTypeHelper.type(), null);
_members[1] = new StructMember("the_element", org.omg.CSI.AuthorizationElementContentsHelper.type(), null);

_type = _orb().create_struct_tc(id(), "AuthorizationElement", _members);
_initializing = false;
}
}
}
return _type;
}

public static String id() {
return "IDL:omg.org/CSI/AuthorizationElement:1.0";
}
}
