/*
 * Builds DynAny objects for the DynAnyFactory interface. Both entry points first reject Principal,
 * native and abstract interface type codes. They then call DynAnyImpl.createFromFactory, which
 * marks the result so a later destroy takes effect. create_dyn_any also loads the given value into
 * the new object.
 */
package com.mivotro.vbroker.dynamic;

import com.mivotro.vbroker.orb.PseudoObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyFactoryPackage.InconsistentTypeCode;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;

public final class DynAnyFactoryImpl extends PseudoObject
                              implements org.omg.DynamicAny.DynAnyFactory {


    protected org.omg.CORBA.ORB _orb = null;

    public DynAnyFactoryImpl(org.omg.CORBA.ORB orb) {
        _orb = orb;
    }

    public DynAny create_dyn_any(Any value)
            throws InconsistentTypeCode {
        TypeCode tc = value.type();
        checkInconsistentTypeCode(tc);

        // Built empty from the type code alone; the value is copied in afterwards by from_any.
        DynAny rDynAny = DynAnyImpl.createFromFactory(_orb,tc);
        try {
            rDynAny.from_any(value);
        } catch (InvalidValue e) {
            // ignored
        } catch (TypeMismatch e) {
          // A type mismatch while loading is reported as InconsistentTypeCode, the only checked
          // exception this method declares.
          throw new InconsistentTypeCode();
        }
        return rDynAny;
    }

    public DynAny create_dyn_any_from_type_code (TypeCode theTypeCode)
            throws InconsistentTypeCode {

        checkInconsistentTypeCode(theTypeCode);
        return DynAnyImpl.createFromFactory(_orb,theTypeCode);
    }

    private void checkInconsistentTypeCode(TypeCode tc)
            throws InconsistentTypeCode {
        int kind = tc.kind().value();

        // Compared by integer kind value; other kinds pass here, though DynAnyImpl.create may
        // still refuse them with NO_IMPLEMENT.
        if(kind == TCKind._tk_Principal || kind == TCKind._tk_native ||
                 kind == TCKind._tk_abstract_interface) {
            throw new InconsistentTypeCode("Illegal type:" + tc);
        }
    }
}
