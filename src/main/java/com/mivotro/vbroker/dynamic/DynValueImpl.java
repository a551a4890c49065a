package com.mivotro.vbroker.dynamic;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynValue;
import org.omg.DynamicAny.NameDynAnyPair;
import org.omg.DynamicAny.NameValuePair;

/**
 * One component per value member, in TypeCode order, so component i always holds member i.
 */
class DynValueImpl extends DynComplexImpl implements DynValue {

    // Array of supported interface ID's
    private static final String _ids[] = {
            "IDL:omg.org/DynamicAny/DynValue:1.0",
            "IDL:omg.org/DynamicAny/DynAny:1.0"
    };

    /**
     * Returns the repository ids of the supported interfaces.
     */
    public String[] _ids() {
        return _ids;
    }

    /**
     * DynValueImpl constructor.
     *
     * @exception InconsistentTypeCode if the TypeCode used to create this DynValue is inconsistent.
     */
    DynValueImpl(ORB orb, TypeCode code)
            throws InconsistentTypeCode {
        super(orb, code);
        try {
            int count = code.member_count();
            for (int i = 0; i < count; i++) {
                addComponent(DynAnyImpl.create(_orb, code.member_type(i)));
            }
            super.setIndex(0);
        } catch (Exception e) {
            // Any TypeCode failure while building the members is reported as InconsistentTypeCode
            // without its detail.
            throw new InconsistentTypeCode();
        }
    }


    /**
     * This returns the name of the member located at the current "index",
     * i.e., the index to the current component.
     */
    public String current_member_name()
            throws TypeMismatch, InvalidValue {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        try {
            TypeCode t = unaliasedType();
            // The name is looked up at the current position. A position outside the members, such
            // as -1, is reported as InvalidValue.
            return t.member_name(index());
        } catch (Exception e) {
            throw new InvalidValue(e.toString());
        }
    }

    /**
     * This returns the kind of the member located at the current "index",
     * i.e., the index to the current component.
     */
    public TCKind current_member_kind()
            throws TypeMismatch, InvalidValue {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        try {
            TypeCode t = unaliasedType();
            return t.member_type(index()).kind();
        } catch (Exception e) {
            throw new InvalidValue(e.toString());
        }
    }

    /**
     * This returns a sequence of name, value pair structs to describe each member.
     *
     * @return the name,value pair structs
     */
    public NameValuePair[] get_members() {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        try {
            TypeCode t = unaliasedType();
            NameValuePair[] members = new NameValuePair[t.member_count()];
            for (int i = 0; i < members.length; i++) {
                // Each pair carries its member's current value as an Any produced by to_any().
                members[i] = new NameValuePair(t.member_name(i), getComponent(i).to_any());
            }
            return members;
        } catch (Exception e) {
            throw new INTERNAL(e.toString());
        }
    }

    /**
     * This initializes the value's members given a sequence of
     * name, value pair structs.
     *
     * @param nvps is the sequence of name, value pair structs.
     */
    public void set_members(NameValuePair[] nvps)
            throws TypeMismatch, InvalidValue {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        try {
            TypeCode t = unaliasedType();
            int count = t.member_count();
            // The pairs must match the members exactly in count, order and name. Position i is
            // checked against member i.
            if (nvps == null || nvps.length != count) {
                throw new InvalidValue();
            } else {
                for (int i = 0; i < count; i++) {
                    if (!nvps[i].id.equals(t.member_name(i))) {
                        throw new TypeMismatch();
                    }
                    // Members before a failing pair have already been updated and are not
                    // restored.
                    getComponent(i).from_any(nvps[i].value);
                }
            }
            _isNull = false;
            // The position returns to the first member, or to -1 when the value type has no
            // members.
            if (nvps.length > 0)
                setIndex(0);
            else
                setIndex(-1);
        } catch (Exception e) {
            throw new InvalidValue();
        }
    }

    /**
     * This returns the members of a value type as a sequence of DynAny pairs.
     *
     * @return a value <code>org.omg.DynamicAny.NameDynAnyPair[]</code>
     */
    public NameDynAnyPair[] get_members_as_dyn_any() {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        try {
            TypeCode type = unaliasedType();
            NameDynAnyPair[] members = new NameDynAnyPair[type.member_count()];
            for (int i = 0; i < members.length; i++) {
                members[i] = new NameDynAnyPair(type.member_name(i), getComponent(i));
            }
            return members;
        } catch (Exception e) {
            throw new INTERNAL(e.toString());
        }
    }

    /**
     * This operation is a convenience function that allows access to value
     * members without extracting/inserting the top level value from/to an any.
     *
     * @param memberSeq a value <code>org.omg.DynamicAny.NameDynAnyPair[]</code>
     * @exception TypeMismatch if the passed pairs do not match with the members
     * @exception InvalidValue if the passed pairs are invalid
     */
    public void set_members_as_dyn_any(NameDynAnyPair[] memberSeq)
            throws TypeMismatch, InvalidValue {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        try {
            TypeCode type = unaliasedType();
            int memberCount = type.member_count();

            if (memberSeq == null || memberSeq.length != memberCount)
                throw new InvalidValue();

            for (int i = 0; i < memberCount; i++) {
                // The same positional name check as set_members. Each value is then assigned into
                // the existing component.
                if (!memberSeq[i].id.equals(type.member_name(i)))
                    throw new TypeMismatch();

                getComponent(i).assign(memberSeq[i].value);
            }
            _isNull = false;
            // The position returns to the first member, or to -1 when the value type has no
            // members.
            if (memberSeq.length > 0)
                setIndex(0);
            else
                setIndex(-1);
        } catch (Exception e) {
            throw new InvalidValue();
        }
    }

    /** Whether this value is the null value; set_to_null and set_to_value switch it. */
    private boolean _isNull = false;

    public boolean is_null() {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        return _isNull;
    }

    public void set_to_null() {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        _isNull = true;
    }

    /** A null value becomes a value whose members keep their current (initially default) values. */
    public void set_to_value() {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        _isNull = false;
    }

    public org.omg.CORBA.Any to_any() {
        if (!_isNull) return super.to_any();
        org.omg.CORBA.Any any = _orb.create_any();
        any.insert_Value(null, type());
        return any;
    }

}   // DynValueImpl
