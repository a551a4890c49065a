/*
 * Marshals the AuthorizationElementContents alias, an unbounded octet sequence, as a long count
 * followed by that many raw bytes, and builds its alias TypeCode on demand. insert and extract
 * move the bytes into and out of an Any through a holder. AuthorizationElementHelper calls read
 * and write for the payload field.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class AuthorizationElementContentsHelper
{
private static TypeCode _type;
private static ORB _orb() {
return ORB.init();
}

public AuthorizationElementContentsHelper (){}

public static byte[] read (InputStream _in)
{
byte[] _result;
// A zero count returns the EMPTY_LIST constant of IdentityExtensionHelper instead of allocating a
// new array.
int _l = _in.read_long();
if (_l != 0)
{
_result = new byte[_l];
_in.read_octet_array(_result, 0, _l);
}
else
_result = org.omg.CSI.IdentityExtensionHelper.EMPTY_LIST;
        return _result;
}

public static void write (OutputStream _os, byte[] _s)
{
// Null is refused before anything reaches the stream, so no count is written for it.
if (_s == null)
throw new BAD_PARAM("Null parameter");
_os.write_long(_s.length);
_os.write_octet_array(_s, 0, _s.length);
}


public static void insert (Any a, byte[] that)
{
a.type(type());
a.insert_Streamable(new AuthorizationElementContentsHolder(that));
}

public static byte[] extract (Any a)
{
// An Any of the ORB implementation class checked here hands the value straight to a holder. Any
// other Any is decoded from its input stream with read.
if (a instanceof com.mivotro.vbroker.CORBA.Any)
{
AuthorizationElementContentsHolder h = new AuthorizationElementContentsHolder();
((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(h);
return h.value;
}
else
return read(a.create_input_stream());
}



public static TypeCode type()
{
// The TypeCode is built once, using double-checked creation under a lock on the TypeCode class.
// The bound 0 passed below makes the sequence unbounded.
if (_type == null)
{
synchronized(org.omg.CORBA.TypeCode.class)
{
if (_type == null)
{
TypeCode _t = _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_octet));
_type = _orb().create_alias_tc(id(), "AuthorizationElementContents", _t);
}
}
}
return _type;
}

public static String id() {
return "IDL:omg.org/CSI/AuthorizationElementContents:1.0";
}
public static final byte[] EMPTY_LIST = new byte[0];
}
