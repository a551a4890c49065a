/*
 * Maps the AuthorizationElementType alias, an IDL unsigned long held in a Java int, to and from
 * streams and Anys, and builds its alias TypeCode once on demand.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class AuthorizationElementTypeHelper
{
private static TypeCode _type;
private static ORB _orb() {
return ORB.init();
}

public AuthorizationElementTypeHelper (){}

public static int read (InputStream _in)
{
int _result;
// The unsigned value keeps its bit pattern, so 4294967295 on the wire reads back as -1.
_result = _in.read_ulong();
        return _result;
}

public static void write (OutputStream _os, int _s)
{
_os.write_ulong(_s);
}


public static void insert (Any a, int that)
{
a.type(type());
a.insert_ulong(that);
}

public static int extract (Any a)
{
// The value is read directly. An Any holding another type makes extract_ulong throw BAD_OPERATION.
return a.extract_ulong();
}



public static TypeCode type()
{
if (_type == null)
{
synchronized(org.omg.CORBA.TypeCode.class)
{
if (_type == null)
{
// The alias wraps the primitive ulong TypeCode under this type's repository id.
TypeCode _t = _orb().get_primitive_tc(TCKind.tk_ulong);
_type = _orb().create_alias_tc(id(), "AuthorizationElementType", _t);
}
}
}
return _type;
}

public static String id() {
return "IDL:omg.org/CSI/AuthorizationElementType:1.0";
}
}
