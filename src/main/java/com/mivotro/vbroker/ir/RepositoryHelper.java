/*
 * Client-side helper for the vendor Repository interface. It narrows object references, binds to a
 * repository through the vendor ORB, reads and writes references on streams and in Any values, and
 * supplies the repository id and a lazily created, cached TypeCode. Stream reads, binds and
 * unchecked_narrow skip the remote type check. narrow and extract check with _is_a when the object
 * is not already a Repository.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class RepositoryHelper
{
  public static Repository narrow(org.omg.CORBA.Object p)
  {
      return narrow(p, false);
  }

  public static Repository unchecked_narrow(org.omg.CORBA.Object obj) {
     return narrow(obj, true);
  }

  /**
   * A null object gives null. A local Repository is returned as it is. Otherwise a new stub
   * sharing the object's delegate is returned when unchecked is true or _is_a confirms the id; if
   * not, BAD_PARAM is thrown.
   */
  private static Repository narrow(org.omg.CORBA.Object p, boolean unchecked) {

	if (p == null)
		return null;
      try {
	    return (Repository) p;
      }
      catch (ClassCastException c) {
      }

      // When unchecked is false, _is_a can mean a call to the remote object.
      if (unchecked || p._is_a(RepositoryHelper.id())) {
          _RepositoryStub stub = new _RepositoryStub();
	    ((ObjectImpl)stub)._set_delegate(((ObjectImpl)p)._get_delegate());
	    return (Repository) stub;
	}

      throw new BAD_PARAM();
  }
    
  public static Repository bind(ORB orb) {
      return bind(orb, null, null, null);
  }

  public static Repository bind(ORB orb, String name) {
      return bind(orb, name, null, null);
  }
  
  public static Repository bind(ORB orb, String name, String host, BindOptions bo) {
     // Binding needs the vendor ORB; any other ORB is rejected with BAD_PARAM.
     if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
	  throw new BAD_PARAM();
     // The bind already asked for the Repository id, so the result is narrowed without a check.
     return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(RepositoryHelper.id(), name, host, bo), true);
  }

  public static Repository bind(ORB orb, String name, byte[] objectKey) {
      return bind(orb, name, objectKey, null, null);
  }

  public static Repository bind(ORB orb, String name, byte[] objectKey, String host, BindOptions bo) {
     if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
	  throw new BAD_PARAM();
     // This variant binds by name and object key; its result is also narrowed without a check.
     return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, objectKey, host, bo), true);
  }

  public Object read_Object(org.omg.CORBA.portable.InputStream in)
  {
    return read(in);
  }

  public void write_Object(org.omg.CORBA.portable.OutputStream out,Object obj)
  {
    // Rejects anything that is not a Repository before the cast.
    if (!(obj instanceof com.mivotro.vbroker.ir.Repository))
      throw new BAD_PARAM();
    write(out, (Repository) obj);
  }

  public String get_id()
  {
    return id();
  }

  public TypeCode get_type()
  {
    return type();
  }

  private static ORB _orb() {
      // Uses the ORB that ORB.init() returns with no arguments, only to build the TypeCode.
      return ORB.init();
  }

  /**
  * Reads data from the given stream and returns a
  * <code>Repository</code>.
  */
  public static Repository read(InputStream in)
  {
    // References read from a stream are narrowed without a check.
    return narrow(in.read_Object(_RepositoryStub.class), true);
  }

  /**
  * Writes the given <code>Repository</code> value to the given stream.
  */
  public static void write(OutputStream out, Repository v)
  {
      // Null may be written; a non-null value must be an ObjectImpl.
      if (v != null && !(v instanceof ObjectImpl))
	  throw new BAD_PARAM();
      out.write_Object(v);
  }

  /**
  * Inserts the given <code>Repository</code> value into the given <code>Any</code> object.
  */
  public static void insert(Any a, Repository p)
  {
    a.insert_Object(p,type());
  }

  /**
  * Extracts a <code>Repository</code> object from the
  * given <code>Any</code> object.
  */
  public static Repository extract(Any a)
  {
    // Extraction uses the checked narrow.
    return narrow(a.extract_Object());
  }

  private static TypeCode _type;
  public static TypeCode type()
  {
    // Created once, with a second check inside the lock on TypeCode.class so two callers never
    // both build it.
    if (_type == null) {
	synchronized(TypeCode.class) {
	    if (_type == null)
		_type = _orb().create_interface_tc(id(),"Repository");
	}
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:mivotro.com/ir/Repository:1.0";
  }
}
