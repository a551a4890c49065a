/*
 * Marshalling helper for the Time struct. read and write move the two fields in declaration order,
 * unsigned long then string. insert and extract carry the same format in an Any through
 * TimeHolder. type builds the struct TypeCode once and caches it.
 */
package com.valrovio.VISAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class TimeHelper
{
  private static boolean _initializing = false;
  private static TypeCode _type;
  
  private static ORB _orb()
  {
    return ORB.init();
  }
  
  public static Time read(InputStream _is)
  {
    Time _structure = new Time();
    // Field order must match write and the TypeCode member order, or the stream is misread.
    _structure.uLongTime = _is.read_ulong();
    _structure.stringTime = _is.read_string();
    return _structure;
  }
  
  public static void write(OutputStream _os,Time _structure)
  {
    // _structure must be non-null.
    _os.write_ulong(_structure.uLongTime);
    _os.write_string(_structure.stringTime);
  }
  
  public static void insert(Any _a,Time _structure)
  {
    _a.insert_Streamable(new TimeHolder(_structure));
  }
  
  public static Time extract(Any _a)
  {
    Time _variable;
    // The broker's own Any can fill a Streamable holder directly. Any other Any is decoded from
    // its input stream with read.
    if (_a instanceof com.mivotro.vbroker.CORBA.Any)
    {
      TimeHolder _variableHolder = new TimeHolder();
      ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_variableHolder);
      _variable = _variableHolder.value;
    }
    else
      _variable = read(_a.create_input_stream());
    return _variable;
  }
  
  public static TypeCode type()
  {
    if(_type == null)
    {
      synchronized(org.omg.CORBA.TypeCode.class)
      {
        if(_type == null)
        {
          // A call that re-enters during construction gets a recursive TypeCode for this id
          // instead of recursing. Both members here are primitive, so building this TypeCode does
          // not re-enter.
          if( _initializing )
            return _orb().create_recursive_tc(id());
          _initializing = true;
          StructMember[] _members = new StructMember[2];
          _members[0] = new StructMember("uLongTime", _orb().get_primitive_tc(TCKind.tk_ulong), null);
          _members[1] = new StructMember("stringTime", _orb().get_primitive_tc(TCKind.tk_string), null);
          _type = _orb().create_struct_tc(id(),"Time",_members);
          _initializing = false;
        }
      }
    }
    return _type;
  }
  
  public static String id()
  {
    return "IDL:valrovio.com/VISAdmin/Time:1.0";
  }
}
