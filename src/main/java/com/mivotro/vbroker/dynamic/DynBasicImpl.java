/*
 * Holds one primitive, string, TypeCode, Any or object reference value, using the _number and
 * _object fields inherited from DynSimpleImpl. from_any checks the incoming type against this one,
 * then extracts by unaliased kind into one of those fields. to_any reverses the mapping into a
 * fresh Any carrying type(). Numeric, character and boolean kinds share _number, so the stored
 * value means something only together with the kind. equal compares through the typed getters.
 */
package com.mivotro.vbroker.dynamic;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;

class DynBasicImpl extends DynSimpleImpl {

  private static final String[] _ids = {
      "IDL:omg.org/DynamicAny/DynAny:1.0"
  };

  DynBasicImpl(org.omg.CORBA.ORB orb, TypeCode tc) throws InconsistentTypeCode {
     super(orb,tc);
  }

  public String[] _ids(){
    return _ids;
  }

  public void from_any(Any value) throws TypeMismatch, InvalidValue{

    if (_destroyed) throw new org.omg.CORBA.OBJECT_NOT_EXIST();
    // Must come before extraction, so a mismatched Any is rejected with TypeMismatch instead of
    // reaching an extract call for the wrong kind.
    assertSameType(value.type());

    // Dispatch uses the unaliased kind so an alias of long is extracted as a long; type() would
    // report tk_alias here.
    switch (unaliasedType().kind().value())
    {
      case TCKind._tk_null:
      case TCKind._tk_void:
        break;

      case TCKind._tk_short:
        // Narrow integers widen into _number; to_any narrows them back with a cast, so the stored
        // value round-trips.
        _number = value.extract_short();
        break;
      case TCKind._tk_ushort:
        _number = value.extract_ushort();
        break;

      case TCKind._tk_long:
        _number = value.extract_long();
        break;
      case TCKind._tk_ulong:
        _number = value.extract_ulong();
        break;
      case TCKind._tk_longlong:
        _number = value.extract_longlong();
        break;
      case TCKind._tk_ulonglong:
        _number = value.extract_ulonglong();
        break;

      case TCKind._tk_float:
        // Floating-point values are kept as their raw IEEE bits, so the exact bit pattern
        // survives; for example 1.0f is stored as 1065353216 and rebuilt by Float.intBitsToFloat
        // in to_any.
        _number = Float.floatToIntBits(value.extract_float());
        break;
      case TCKind._tk_double:
        _number = Double.doubleToLongBits(value.extract_double());
        break;

      case TCKind._tk_char:
        _number = value.extract_char();
        break;
      case TCKind._tk_wchar:
        _number = value.extract_wchar();
        break;

      case TCKind._tk_boolean:
        // Booleans are stored as 1 or 0; to_any treats any nonzero value as true.
        _number = (value.extract_boolean())?1:0;
        break;
      case TCKind._tk_octet:
        _number = value.extract_octet();
        break;

      case TCKind._tk_string:
        // Reference-like values go to _object instead of _number, and to_any casts them back by
        // the same kind.
        _object =  value.extract_string();
        break;
      case TCKind._tk_wstring:
        _object  = value.extract_wstring();
        break;

      case TCKind._tk_TypeCode:
        _object = value.extract_TypeCode();
        break;
      case TCKind._tk_any:
        _object = value.extract_any();
        break;
      case TCKind._tk_Principal:
        _object = value.extract_Principal();
        // falls through
      case TCKind._tk_objref:
      case TCKind._tk_local_interface:
        _object = value.extract_Object();
        break;
      case TCKind._tk_longdouble:
          throw new org.omg.CORBA.NO_IMPLEMENT();

      case TCKind._tk_fixed:
      case TCKind._tk_enum:
      case TCKind._tk_array:
      case TCKind._tk_union:
      case TCKind._tk_struct:
      case TCKind._tk_sequence:
      case TCKind._tk_except:
      default:
        // Constructed kinds and fixed are not handled by this class and are refused with
        // TypeMismatch.
        throw new TypeMismatch();
    }
  }

  public Any to_any(){
    if (_destroyed) throw new org.omg.CORBA.OBJECT_NOT_EXIST();

    // The Any is created through the ORB and first given this DynAny's own type, alias included,
    // before the value is inserted.
    Any any = _orb.create_any();
    any.type(type());

     switch (unaliasedType().kind().value())
     {
       case TCKind._tk_null:
       case TCKind._tk_void:
       // null and void carry no value, so only the type code is set, taken from the ORB's
       // primitive codes for the kind.
       any.type(_orb.get_primitive_tc(type().kind()));
         break;

       case TCKind._tk_short:
         any.insert_short((short)_number);
         break;
       case TCKind._tk_ushort:
         // Java carries ushort and ulong in signed short and int, so the cast restores the same
         // bits; a ushort of 65535 arrives as -1, is stored as -1 and is inserted as -1.
         any.insert_ushort((short)_number);

         break;

       case TCKind._tk_long:
         any.insert_long((int)_number);
         break;
       case TCKind._tk_ulong:
         any.insert_ulong((int)_number);
         break;
       case TCKind._tk_longlong:
         any.insert_longlong(_number);
         break;
       case TCKind._tk_ulonglong:
         any.insert_ulonglong(_number);
         break;

       case TCKind._tk_float:
         any.insert_float( Float.intBitsToFloat((int)_number));
         break;
       case TCKind._tk_double:
         any.insert_double(Double.longBitsToDouble(_number));
         break;

       case TCKind._tk_char:
         any.insert_char((char)_number);
         break;

       case TCKind._tk_wchar:
         any.insert_wchar((char)_number);
         break;

       case TCKind._tk_boolean:
         any.insert_boolean(_number != 0);
         break;
       case TCKind._tk_octet:
         any.insert_octet((byte)_number);
         break;

       case TCKind._tk_string:
         any.type(type());
         any.insert_string( (String)_object);
         break;

       case TCKind._tk_wstring:
         any.type(type());
         any.insert_wstring((String)_object);
         break;

       case TCKind._tk_Principal:
         any.insert_Principal((Principal)_object);
         break;

       case TCKind._tk_TypeCode:
         any.insert_TypeCode((TypeCode)_object);
         break;
       case TCKind._tk_any:
         any.insert_any((Any)_object);
         break;

       case TCKind._tk_objref:
       case TCKind._tk_local_interface:
         // Object references are inserted together with this DynAny's type code so the interface
         // type is kept.
         any.insert_Object((org.omg.CORBA.Object)_object,type());
         break;

       case TCKind._tk_longdouble:
           throw new org.omg.CORBA.NO_IMPLEMENT();

       case TCKind._tk_enum:
       case TCKind._tk_array:
       case TCKind._tk_union:
       case TCKind._tk_struct:
       case TCKind._tk_sequence:
       case TCKind._tk_except:
       default:
         throw new INTERNAL();
     }
     return any;
  }


  public boolean equal(DynAny dynAny) {
    if (_destroyed) throw new org.omg.CORBA.OBJECT_NOT_EXIST();

    // Types must be equal before any value is compared; a type difference returns false
    // immediately.
    if (!type().equal(dynAny.type()))
      return false;

    try{
      // Each case reads both sides through the typed getters; if the other side's getter throws
      // TypeMismatch or InvalidValue, the result is false.
      switch (unaliasedType().kind().value())
      {
        case TCKind._tk_short:
          return get_short()==dynAny.get_short();

        case TCKind._tk_long:
          return get_long()==dynAny.get_long();

        case TCKind._tk_ushort:
          return get_ushort() == dynAny.get_ushort();
        case TCKind._tk_ulong:
          return get_ulong() == dynAny.get_ulong();

        case TCKind._tk_longlong:
          return get_longlong() == dynAny.get_longlong();
        case TCKind._tk_ulonglong:
          return get_ulonglong() == dynAny.get_ulonglong();

        case TCKind._tk_float:
          return get_float() == dynAny.get_float();
        case TCKind._tk_double:
          return get_double() == dynAny.get_double();

        case TCKind._tk_char:
          return get_char() == dynAny.get_char();
        case TCKind._tk_wchar:
          return get_wchar() == dynAny.get_wchar();

        case TCKind._tk_string:
          // Strings, type codes and object references are compared with Java equals.
          return get_string().equals(dynAny.get_string());
        case TCKind._tk_wstring:
          return get_wstring().equals(dynAny.get_wstring());

        case TCKind._tk_TypeCode:
          return get_typecode().equals(dynAny.get_typecode());

        case TCKind._tk_objref:
          return get_reference().equals(dynAny.get_reference());

        case TCKind._tk_longdouble:
            throw new org.omg.CORBA.NO_IMPLEMENT();

        case TCKind._tk_boolean:
          return get_boolean() == dynAny.get_boolean();
        case TCKind._tk_octet:
          return get_octet() == dynAny.get_octet();

        case TCKind._tk_any:
          // A nested Any is compared with Any.equal, which checks both its type and its value.
          return get_any().equal(dynAny.get_any());

        case TCKind._tk_Principal:
        case TCKind._tk_value:
        case TCKind._tk_value_box:

        case TCKind._tk_null:
        case TCKind._tk_void:
        case TCKind._tk_enum:
        case TCKind._tk_array:
        case TCKind._tk_union:
        case TCKind._tk_struct:
        case TCKind._tk_sequence:
        case TCKind._tk_except:

        default:
          // Kinds without a case here, including null, void and local interface, end in INTERNAL
          // instead of a boolean result.
          throw new INTERNAL();
      }
    }catch (TypeMismatch e){
      return false;
    } catch (InvalidValue e) {
      return false;
    }
  }
}
