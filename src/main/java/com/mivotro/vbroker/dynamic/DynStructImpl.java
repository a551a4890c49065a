/*
 * Represents a struct or exception as a DynAny with one child per member, created from each
 * member's TypeCode and added in member order so child i matches member i. Members can be read or
 * replaced all at once, as Anys or as DynAnys, with names checked against the TypeCode in order,
 * or visited one at a time through the cursor together with current_member_name and
 * current_member_kind. For exceptions, before_write puts the repository id ahead of the members
 * and before_read consumes it. An exception with no members gets cursor -1 and answers
 * TypeMismatch to member and component queries.
 */
package com.mivotro.vbroker.dynamic;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynStruct;
import org.omg.DynamicAny.NameDynAnyPair;
import org.omg.DynamicAny.NameValuePair;

/* package */
final class DynStructImpl extends DynComplexImpl implements DynStruct {
    /**
     * Set only in the constructor, for an exception type with no members; it makes the member name
     * and kind queries throw TypeMismatch.
     */
    private boolean isEmptyException = false;

    public String[] _ids() {
        return _ids;
    }

    /**
     * Repository ids reported by _ids, DynStruct first and then the base DynAny.
     */
    private static final String[] _ids = {"IDL:omg.org/DynamicAny/DynStruct:1.0", "IDL:omg.org/DynamicAny/DynAny:1.0"};

    /* package */
    DynStructImpl(ORB orb, TypeCode type) throws InconsistentTypeCode {
        super(orb, type);

        // build components
        int count = 0;
        try {
            // Any failure while building children, including BadKind from a type without members,
            // is reported as InconsistentTypeCode.
            count = type.member_count();

            // add components
            for (int i = 0; i < count; i++) {
                addComponent(create(_orb, type().member_type(i)));
            }


            int index = 0;

            //checking if this is an empty exception , in this case we have to set index to -1
            if (type.kind() == TCKind.tk_except) {
                if (count == 0) {
                    // With no member to point at, -1 leaves the cursor on no component.
                    index = -1;
                    isEmptyException = true;
                }
            }

            // initialize to point to the first component,
            // or to no component when type is an empty exception
            setIndex(index);
        } catch (Exception exc) {
            throw new InconsistentTypeCode(exc.toString());
        }
    }

    protected void before_read(InputStream in) {
        // handle TC_exception
        if (unaliasedType().kind() == TCKind.tk_except) {
            // The id read here is discarded; consuming it keeps the stream positioned at the first
            // member.
            in.read_string();
        }
    }

    protected void before_write(OutputStream out) {
        // handle TC_exception
        if (unaliasedType().kind() == TCKind.tk_except) {
            try {
                // Writes the id of type() ahead of the members, the same string before_read skips;
                // a failure from id() becomes INTERNAL.
                out.write_string(type().id());
            } catch (Exception exc) {
                throw new INTERNAL(exc.toString());
            }
        }
    }

    public String current_member_name() throws TypeMismatch, InvalidValue {
        if (_destroyed) throw new OBJECT_NOT_EXIST();

        // check if the type was an empty exception type code
        if (isEmptyException) throw new TypeMismatch();

        // get member name
        try {
            // index() is the cursor position, so an out-of-range position makes member_name throw,
            // which is reported as InvalidValue.
            return unaliasedType().member_name(index());
        } catch (Exception exc) {
            throw new InvalidValue(exc.toString());
        }
    }

    public TCKind current_member_kind() throws TypeMismatch, InvalidValue {
        if (_destroyed) throw new OBJECT_NOT_EXIST();

        // check if the type was an empty exception type code
        if (isEmptyException) throw new TypeMismatch();

        try {
            return unaliasedType().member_type(index()).kind();
        } catch (Exception exc) {
            throw new InvalidValue(exc.toString());
        }
    }

    public NameValuePair[] get_members() {
        if (_destroyed) throw new OBJECT_NOT_EXIST();

        try {
            TypeCode t = unaliasedType();
            NameValuePair[] members = new NameValuePair[t.member_count()];
            for (int i = 0; i < members.length; i++) {
                // Each value is the Any produced by the child's to_any, paired with the member
                // name; any failure becomes INTERNAL.
                members[i] = new NameValuePair(t.member_name(i), getComponent(i).to_any());
            }
            return members;
        } catch (Exception exc) {
            throw new INTERNAL(exc.toString());
        }
    }

    public void set_members(NameValuePair[] value) throws TypeMismatch, InvalidValue {
        if (_destroyed) throw new OBJECT_NOT_EXIST();

        try {
            TypeCode t = unaliasedType();
            int count = t.member_count();
            // Null or a wrong length, for example 2 pairs for a 3-member struct, fails before any
            // member changes.
            if (value == null || value.length != count) throw new InvalidValue();

            for (int i = 0; i < count; i++) {
                // check same id
                if (!value[i].id.equals(t.member_name(i))) {
                    throw new TypeMismatch();
                }
                getComponent(i).from_any(value[i].value);
            }

            // set the index to the first component, if there is one
            if (value.length > 0) {
                setIndex(0);
            } else {
                setIndex(-1);
            }
        } catch (InvalidValue exc) {
            throw exc;
        } catch (TypeMismatch exc) {
            throw exc;
        } catch (Exception exc) {
            throw new InvalidValue();
        }
    }

    public NameDynAnyPair[] get_members_as_dyn_any() {
        if (_destroyed) throw new OBJECT_NOT_EXIST();

        try {
            TypeCode t = unaliasedType();
            NameDynAnyPair[] members = new NameDynAnyPair[t.member_count()];
            for (int i = 0; i < members.length; i++) {
                // Each pair holds the DynAny returned by getComponent for that member.
                members[i] = new NameDynAnyPair(t.member_name(i), getComponent(i));
            }
            return members;
        } catch (Exception exc) {
            throw new INTERNAL(exc.toString());
        }
    }

    public void set_members_as_dyn_any(NameDynAnyPair[] value) throws TypeMismatch, InvalidValue {
        if (_destroyed) throw new OBJECT_NOT_EXIST();

        try {
            TypeCode t = unaliasedType();
            int count = t.member_count();
            if (value == null || value.length != count) throw new InvalidValue();

            for (int i = 0; i < count; i++) {
                // check same id
                if (!value[i].id.equals(t.member_name(i))) {
                    throw new TypeMismatch();
                }
                // Unlike set_members, each member's value goes through the child's assign rather
                // than from_any.
                getComponent(i).assign(value[i].value);
            }

            // set the index to the first component, if there is one
            if (value.length > 0) {
                setIndex(0);
            } else {
                setIndex(-1);
            }
        } catch (InvalidValue exc) {
            throw exc;
        } catch (TypeMismatch exc) {
            throw exc;
        } catch (Exception exc) {
            throw new InvalidValue();
        }
    }

    public DynAny current_component() throws TypeMismatch {
        //if this is an empty exception type code throw type mismatch exception
        if (type().kind() == TCKind.tk_except) {
            if (component_count() == 0) {
                throw new TypeMismatch();
            }
        }

        return super.getComponent(index());
    }
}
