/*
 * Handles the AuthorizationToken alias, an unbounded sequence of AuthorizationElement structs. It
 * is written as a long element count followed by each element through AuthorizationElementHelper.
 * read returns the shared EMPTY_LIST for a zero count. The sequence TypeCode is built on demand on
 * top of the element struct TypeCode.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class AuthorizationTokenHelper
{
private static TypeCode _type;
private static ORB _orb() {
return ORB.init();
}

public AuthorizationTokenHelper (){}

public static AuthorizationElement[] read (InputStream _in)
{
AuthorizationElement[] _result;
// Example: a count of 2 allocates two slots and reads two structs back to back, each a ulong type
// followed by a length-prefixed byte payload.
int _l = _in.read_long();
if (_l != 0)
{
_result = new AuthorizationElement[_l];
for (int _j0 = 0; _j0 < _l; _j0++)
_result[_j0] = org.omg.CSI.AuthorizationElementHelper.read(_in);
}
else
_result = EMPTY_LIST;
        return _result;
}

public static void write (OutputStream _os, AuthorizationElement[] _s)
{
// A null array or a null element is refused with BAD_PARAM. A null element is found only after the
// count and the earlier elements are already on the stream.
if (_s == null)
throw new BAD_PARAM("Null parameter");
_os.write_long(_s.length);
for (int _j0=0;_j0 < _s.length; _j0++)
{
if (_s[_j0] == null)
throw new BAD_PARAM("Invalid array length");
org.omg.CSI.AuthorizationElementHelper.write (_os, _s[_j0]);
}
}


public static void insert (Any a, AuthorizationElement[] that)
{
a.type(type());
a.insert_Streamable(new AuthorizationTokenHolder(that));
}

public static AuthorizationElement[] extract (Any a)
{
if (a instanceof com.mivotro.vbroker.CORBA.Any)
{
AuthorizationTokenHolder h = new AuthorizationTokenHolder();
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
// Calling AuthorizationElementHelper.type() here builds the element TypeCode first if it does not
// exist yet.
TypeCode _t = _orb().create_sequence_tc(0, org.omg.CSI.AuthorizationElementHelper.type());
_type = _orb().create_alias_tc(id(), "AuthorizationToken", _t);
}
}
}
return _type;
}

public static String id() {
return "IDL:omg.org/CSI/AuthorizationToken:1.0";
}
/**
 * A zero-length array that read returns for empty tokens, so that case allocates nothing.
 */
public static final AuthorizationElement[] EMPTY_LIST = new AuthorizationElement[0];
}
