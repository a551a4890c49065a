/*
 * Abstract base for the DynAny kinds, holding the ORB, the reported type code and an unaliased
 * type used for dispatch. The static create methods pick a subclass by TypeCode kind and unwrap
 * aliases. createFromFactory additionally flags the top-level object so destroy releases it.
 * assign, copy and toString are built on the subclass operations from_any, to_any and the
 * component cursor (rewind, next, current_component). Each public operation here throws
 * OBJECT_NOT_EXIST once _destroyed is set.
 */
package com.mivotro.vbroker.dynamic;

import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.typecode.RecursiveTypeCode;
import com.mivotro.vbroker.typecode.SimpleTypeCode;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;

abstract class DynAnyImpl extends PseudoObject implements DynAny {
  protected org.omg.CORBA.ORB _orb = null;

  private TypeCode _type;

  /**
   * Equal to _type except when create wraps an alias: _type then becomes the alias while this
   * keeps the content type passed to the constructor.
   */
  private TypeCode _unaliasedType;
  protected boolean _destroyed = false;

  /**
   * Set only by createFromFactory; components built through create keep false, so destroy on them
   * has no effect.
   */
  private boolean factoryCreated = false;

  DynAnyImpl(org.omg.CORBA.ORB orb, TypeCode tc){
    _orb = orb;
    this._type = tc;
    this._unaliasedType = tc;
  }

  public TypeCode type(){
    if (_destroyed) throw new org.omg.CORBA.OBJECT_NOT_EXIST();
    return _type;
  }

  /**
   * Needed to make sure that assignment works even if the 'this' and 'value' types aren't
   * exactly identical. For example, 'this' could be a set of aliases.
   */
  protected TypeCode unaliasedType(){
    return _unaliasedType;
  }

  /**
   * Converts the incoming TypeCode to the library's own TypeCode and tests equivalence against
   * _type; if the conversion yields neither a SimpleTypeCode nor a RecursiveTypeCode, same stays
   * false and TypeMismatch is thrown.
   */
  protected void assertSameType(TypeCode value)
          throws TypeMismatch {
    com.mivotro.vbroker.typecode.TypeCode tcThis =
            com.mivotro.vbroker.typecode.TypeCode.convertToMivotro(value);

    boolean same = false;
        if (tcThis instanceof SimpleTypeCode)
          same =((SimpleTypeCode)tcThis).equivalent(_type);
        else if (tcThis instanceof RecursiveTypeCode)
          same = ((RecursiveTypeCode)tcThis).equivalent(_type);

        if (!same){
                throw new TypeMismatch();
        }
  }
    public void assign(DynAny dyn_any) throws TypeMismatch {
      if (_destroyed) throw new org.omg.CORBA.OBJECT_NOT_EXIST();

      TypeCode tc= dyn_any.type();
      assertSameType(tc);

      // If there are no components, assign one value to the other.
      if (component_count() == 0) {
        try {
          from_any(dyn_any.to_any());
        }
        catch (InvalidValue ex) {
          // InvalidValue, here and in the component loop below, is reported as TypeMismatch, the
          // only checked exception assign declares.
          throw new TypeMismatch();
        }
      }
      else { // else assign component by component.
        rewind();
        dyn_any.rewind();

        // Both cursors advance together and the loop stops when either runs out; short-circuit
        // evaluation means dyn_any is not advanced once this side has no next component.
        do {
          try {
            current_component().from_any(dyn_any.current_component().to_any());
          }
          catch (InvalidValue ex) {
            throw new TypeMismatch();
          }
        }
        while (next() && dyn_any.next());

        // Rewind both DynAny's.
        rewind();
        dyn_any.rewind();
      }
    }

    public void destroy(){
      if (_destroyed) throw new org.omg.CORBA.OBJECT_NOT_EXIST();

      // Instances not created by the factory ignore destroy and stay usable.
      if (factoryCreated){
        _orb = null;
        _type = null;
        _destroyed = true;
      }
    }

    public DynAny copy() {
      if (_destroyed) throw new org.omg.CORBA.OBJECT_NOT_EXIST();

      try{
        // Builds an independent DynAny by round-tripping through to_any; create is used rather
        // than createFromFactory, so the copy is not factory-created.
        return create(_orb,this.to_any());
      }catch (Exception e){
        throw new INTERNAL();
      }
    }

  public String toString(){
    if (_destroyed) throw new org.omg.CORBA.OBJECT_NOT_EXIST();

    return "DynAny[" + to_any() +"]";
  }


  ////////////////// utility ////////
  static DynAny createFromFactory(org.omg.CORBA.ORB orb,TypeCode tc){
    DynAnyImpl rdynAny = (DynAnyImpl) create(orb,tc);
    rdynAny.factoryCreated = true;
    return rdynAny;
  }

  static DynAny create(org.omg.CORBA.ORB orb,Any value)
          throws TypeMismatch, InvalidValue{
    DynAny rdynAny = create(orb,value.type());
    rdynAny.from_any(value);
    return rdynAny;
  }

  static DynAny create(org.omg.CORBA.ORB orb, TypeCode tc) {
    DynAnyImpl rdynAny;
    try {
        switch (tc.kind().value())
        {
          case TCKind._tk_null:
          case TCKind._tk_void:
          case TCKind._tk_boolean:
          case TCKind._tk_char:
          case TCKind._tk_octet:
          case TCKind._tk_short:
          case TCKind._tk_ushort:
          case TCKind._tk_ulong:
          case TCKind._tk_long:
          case TCKind._tk_float:
          case TCKind._tk_double:
          case TCKind._tk_longlong:
          case TCKind._tk_ulonglong:
          case TCKind._tk_wchar:

          case TCKind._tk_any:
          case TCKind._tk_string:
          case TCKind._tk_wstring:
          case TCKind._tk_objref:
          case TCKind._tk_TypeCode:
          case TCKind._tk_local_interface:
            return new DynBasicImpl(orb,tc);

          case TCKind._tk_alias:
            try {
              // Example: alias A of alias B of long recurses down to a DynBasicImpl for long; the
              // middle level sets _type to B, then the outer sets it to A, while unaliasedType
              // stays long.
              rdynAny = (DynAnyImpl) create(orb,tc.content_type());
              rdynAny._type = tc;
              return rdynAny;
            }
            catch (BadKind ex) {
              throw new INTERNAL(ex.toString());
            }

          case TCKind._tk_enum:
            return new DynEnumImpl(orb,tc);

          case TCKind._tk_array:
            return new DynArrayImpl(orb,tc);

          case TCKind._tk_sequence:
            return new DynSequenceImpl(orb,tc);

          case TCKind._tk_except:
          case TCKind._tk_struct:
            return new DynStructImpl(orb,tc);

          case TCKind._tk_union:
            return new DynUnionImpl(orb,tc);

          case TCKind._tk_Principal:
          case TCKind._tk_fixed:
          case TCKind._tk_abstract_interface:
          default:
            throw new NO_IMPLEMENT("DynAny not supported for type: " + tc);
        }
    } catch (InconsistentTypeCode itc){
      // Subclass constructors signal a bad type code with the ORB's InconsistentTypeCode, which is
      // turned into the unchecked INTERNAL here.
      throw new INTERNAL(itc.toString());
    }
  }
}
