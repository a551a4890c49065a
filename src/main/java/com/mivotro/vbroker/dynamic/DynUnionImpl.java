package com.mivotro.vbroker.dynamic;

import com.mivotro.vbroker.typecode.RecursiveTypeCode;
import com.mivotro.vbroker.typecode.SimpleTypeCode;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynEnum;
import org.omg.DynamicAny.DynUnion;

/**
 * This class is the implementation class for DynUnion.
 * <p/>
 * It contains the following methods of DynUnion:
 *
 * <ul>
 *  <li> get_discriminator()</li>
 *  <li> set_discriminator()</li>
 *  <li> set_to_default_member()</li>
 *  <li> set_to_no_active_member()</li>
 *  <li> has_no_active_member()</li>
 *  <li> discriminator_kind()</li>
 *  <li> member()</li>
 *  <li> member_name()</li>
 *  <li> member_kind()</li>
 * </ul>
 *
 * @see DynAnyImpl
 */
final class DynUnionImpl extends DynComplexImpl implements DynUnion {

    // Cached values
    private int _defaultIndex;
    /**
     * Filled on the first call to allLabels() and then reused; the default label is left out.
     */
    private Any[] _memberLabels;
    /**
     * Cached by defaultValue(). It stays null when every discriminator value is used by a label or
     * the search failed, so the next call searches again.
     */
    private DynAny _defaultValue;
    /**
     * True exactly when the union TypeCode declares a default member (default_index >= 0).
     */
    private boolean _explicitDefault;

    // Array of supported interface ID's
    private static final String _ids[] = {
            "IDL:omg.org/DynamicAny/DynUnion:1.0",
            "IDL:omg.org/DynamicAny/DynAny:1.0"
    };

    ///////////////////////////////////////////////////////////////////////
    // DynUnionImpl create/constructor

    /**
     * Creates a DynUnion for the given union type code.
     *
     * @param orb  <code>org.omg.CORBA.ORB</code>
     * @param code a value <code>org.omg.CORBA.TypeCode</code>
     * @throws InconsistentTypeCode if code does not represent a union
     */
    DynUnionImpl(ORB orb, TypeCode code) throws InconsistentTypeCode {
        // Component 0 is always the discriminator and component 1, when present, is the active
        // member. The member starts with the type of member 0.
        super(orb, code);
        try {
            // Position the current component at the discriminator
            setIndex(0);
            // Create the discriminator component
            addComponent(DynAnyImpl.create(orb, code.discriminator_type()));
            // Create the first member component
            addComponent(DynAnyImpl.create(orb, code.member_type(0)));
            // If a default member exists, cache its index
            _defaultIndex = type().default_index();
            _explicitDefault = (_defaultIndex >= 0);
        } catch (Exception e) {
            // Any TypeCode failure, such as BadKind for a code that is not a union, is reported as
            // InconsistentTypeCode.
            throw new InconsistentTypeCode(e.toString());
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // DynAny methods needing union-specific code

    /**
     * Returns the repository ids of the supported interfaces.
     *
     * @return an String array of RepositoryIds.
     */
    public String[] _ids() {
        return _ids;
    }

    /**
     * If the union explicitly specifies a default member, this operation
     * places the union in the default member state and initializes it to the
     * default value for the type.
     *
     * @exception TypeMismatch if the union does not have a default member
     *                         (that is, if the default_index value in the TypeCode is -1).
     */
    public void set_to_default_member()
            throws TypeMismatch {
        // Only a union with a declared default member can be put into the default member state.
        if (!_explicitDefault)
            throw new TypeMismatch();
        try {
            if (component_count() == 1
                    || !getComponent(1).type().equal(unaliasedType().member_type(_defaultIndex))) {
                // Allocate the default member when it is not the current one
                components().setSize(1);
                addComponent(DynAnyImpl.create(_orb, unaliasedType().member_type(_defaultIndex)));
            }
            setIndex(0);
            // This writes a discriminator value that matches no explicit label, so a label lookup
            // falls through to the default member.
            get_discriminator().assign(defaultValue());
        } catch (Bounds e) {
        } catch (BadKind e) {
        }
    }

    /**
     * This operation is used to support the retrieval of the discriminator.
     *
     * @return the discriminator.
     */
    public DynAny get_discriminator() {
        // The discriminator is always component 0, whatever the current position is.
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        return getComponent(0);
    }

    /**
     * This operation is used to set the discriminator.
     *
     * @param d the discriminator.
     * @exception TypeMismatch is raised if the type of d does not match the
     *                         discriminator type.
     */
    public void set_discriminator(DynAny d)
            throws TypeMismatch {
        DynAny discriminator = get_discriminator();
        com.mivotro.vbroker.typecode.TypeCode inprisediscrim =
                com.mivotro.vbroker.typecode.TypeCode.convertToMivotro(discriminator.type());
        boolean matching = false;
        // The vbroker TypeCode checks equivalence. A discriminator TypeCode of any other
        // implementation class leaves matching false, so the call throws TypeMismatch.
        if (inprisediscrim instanceof SimpleTypeCode)
            matching = ((SimpleTypeCode) inprisediscrim).equivalent(d.type());
        else if (inprisediscrim instanceof RecursiveTypeCode) {
            matching = ((RecursiveTypeCode) inprisediscrim).equivalent(d.type());
        }
        if (!matching)
            throw new TypeMismatch();

        // Update the discriminator value
        try {
            // The value of d is copied into the existing discriminator component, so callers
            // holding that component keep a valid reference.
            discriminator.assign(d);

            TypeCode t = unaliasedType();
            Any any = discriminator.to_any();
            // Each label index maps to one member index, and several labels may name the same
            // member. The first label equal to the discriminator wins.
            for (int i = 0; i < t.member_count(); i++) {
                if (any.equal(t.member_label(i))) {
                    // Found a member. (Note there could be multiple labels per member.)
                    setIndex(1);
                    // If the member type has changed, it must be re-created
                    if (component_count() == 1 || !getComponent(1).type().equal(t.member_type(i))) {
                        // Size 1 drops the old member and keeps the discriminator.
                        components().setSize(1);
                        // Create the new member with this type
                        addComponent(DynAnyImpl.create(_orb, t.member_type(i)));
                    }
                    return;
                }
            }

            // No labels matched; use the default value, or clear & reset the union
            if (_explicitDefault) {
                // set_to_default_member() overwrites the discriminator with defaultValue(), so the
                // value passed in, which from_any passes as the discriminator itself, is kept in a
                // copy and stored again afterwards.
                DynAny given = discriminator.copy();
                set_to_default_member();
                discriminator.assign(given);
            } else {
                // No default; leave the union without a member
                components().setSize(1);
                // With no default, the discriminator keeps the unmatched value and the union has
                // no member.
                setIndex(0);
            }
        } catch (BadKind e) {
            e.printStackTrace();
            // The TypeCode was accepted at construction, so a BadKind or Bounds here is reported
            // as INTERNAL.
            throw new INTERNAL();
        } catch (Bounds e) {
            throw new INTERNAL();
        }
    }

    /**
     * This operation is used to retrieve the member.
     *
     * @return the member.
     * @exception InvalidValue is raised if called when there is no active member.
     */
    public DynAny member()
            throws InvalidValue {
        if (has_no_active_member())
            throw new InvalidValue();
        // The active member is always component 1.
        return getComponent(1);
    }

    /**
     * This operation is used to initialize a dynamic union by using an Any.
     *
     * @param a value <code>org.omg.CORBA.Any</code>
     * @exception TypeMismatch if the typecode of the input value is not
     *                         equivalent to the type associated with the
     *                         DynAny (that is, the values cannot be extracted).
     * @exception InvalidValue if the Any has uninitialized or invalid
     *                         values for its type code.
     */
    public void from_any(Any a)
            throws TypeMismatch, InvalidValue {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        // The value is written to a stream and read back, discriminator first and then the active
        // member, in the order of its marshalled form.
        assertSameType(a.type());
        // unmarshal the discriminator
        OutputStream os = a.create_output_stream();
        a.write_value(os);
        InputStream is = os.create_input_stream();
        ((com.mivotro.vbroker.CORBA.portable.OutputStream) os).destroy();
        DynAny discriminator = get_discriminator();
        Any a2 = _orb.create_any();
        try {
            // The discriminator is read with the unaliased discriminator type so the stream reader
            // sees the base kind.
            a2.read_value(is, discriminatorType());
            discriminator.from_any(a2);
            // Passing the discriminator back in selects, or re-creates, the member component for
            // the label it now holds.
            set_discriminator(discriminator);
            // With no active member, the stream holds no member value to read.
            if (!has_no_active_member()) {
                // now the discriminator matches a label, fill in the value
                DynAny member = member();
                a2.read_value(is, member.type());
                member.from_any(a2);
            }
            // Afterwards the current position is always the discriminator.
            setIndex(0);
        } catch (MARSHAL e) {
            // A stream that does not fit the type surfaces as MARSHAL and is reported as
            // InvalidValue.
            throw new InvalidValue(e.toString());
        }
        ((com.mivotro.vbroker.CORBA.portable.InputStream) is).destroy();
    }

    /**
     * This operation places the union in the "no active member" state.
     *
     * @exception TypeMismatch if the union has an explicit default member or
     *                         its labels cover the whole discriminator domain.
     */
    public void set_to_no_active_member()
            throws TypeMismatch {
        // A default case excludes the "no active member" state
        if (_explicitDefault || remainingDomainSpace() == 0)
            throw new TypeMismatch();

        // Remove the member and set the discriminator to the default value
        components().setSize(1);
        // A discriminator value used by no label guarantees that no member is selected.
        getComponent(0).assign(defaultValue());
        setIndex(0);
    }


    /**
     * This operation is used to determine whether DynUnion has an active member.
     *
     * @return a boolean.
     */
    public boolean has_no_active_member() {
        // True only with no declared default, only the discriminator component present, and at
        // least one discriminator value left unused by the labels.
        return
                // A default case excludes the "no active member" state
                !_explicitDefault &&
                        // If the complete legal domain of discriminator values is covered
                        // by the explicit labels, then "no active member" is not possible
                        component_count() == 1 && remainingDomainSpace() != 0;
    }

    /**
     * This operation returns the name of the currently active member.
     *
     * @return the member name, or an empty string if it cannot be determined.
     * @exception InvalidValue if there is no active member.
     */
    public String member_name()
            throws InvalidValue {
        if (has_no_active_member()) throw new InvalidValue();
        Any any = get_discriminator().to_any();
        // Returned when no label matches and there is no default, or when a TypeCode lookup fails.
        String name = "";
        TypeCode t = unaliasedType();
        try {
            for (int i = 0; i < t.member_count(); i++) {
                // Labels are compared in declaration order. The first equal one gives the member
                // name.
                if (any.equal(t.member_label(i)))
                    return t.member_name(i);
            }
            // No labels matched; the default member is active
            if (_explicitDefault)
                name = t.member_name(_defaultIndex);
        } catch (BadKind e) {
        } catch (Bounds e) {
        }
        return name;
    }

    /**
     * This operation returns the TCKind for the discriminator.
     *
     * @return the TCKind.
     */
    public TCKind discriminator_kind() {
        if (_destroyed) throw new OBJECT_NOT_EXIST();
        return get_discriminator().type().kind();
    }

    /**
     * Returns the type code for the discriminator
     */
    private TypeCode discriminatorType() {
        // Unaliasing lets the kind switches below see the base kind of an aliased discriminator.
        return ((DynAnyImpl) get_discriminator()).unaliasedType();
    }

    /**
     * This operation returns the TCKind for the currently active member.
     *
     * @return the TCKind.
     * @exception InvalidValue if there is no active member.
     */
    public TCKind member_kind()
            throws InvalidValue {
        if (has_no_active_member()) throw new InvalidValue();
        // The member's type is unaliased, so an aliased member reports its base kind.
        return ((DynAnyImpl) getComponent(1)).unaliasedType().kind();
    }

    /**
     * This converts an Any holding a label value to the literal type into
     * which it would be extracted.  It is only intended for simple values
     * that can be put into labels: 64 bit types convert to Long, 32 bit
     * types and enums to Integer, 16 bit types to Short, char to Character
     * and boolean to Boolean.
     */
    private Object anyToLiteralType(Any a) {
        // Unsigned kinds go into signed Java types of the same width. For example, ushort 65535
        // becomes Short -1. Enums become their ordinal.
        switch (a.type().kind().value()) {
            case TCKind._tk_short:
                return new Short(a.extract_short());
            case TCKind._tk_long:
                return new Integer(a.extract_long());
            case TCKind._tk_ushort:
                return new Short(a.extract_ushort());
            case TCKind._tk_ulong:
                return new Integer(a.extract_ulong());
            case TCKind._tk_char:
                return new Character(a.extract_char());
            case TCKind._tk_boolean:
                return a.extract_boolean() ? Boolean.TRUE : Boolean.FALSE;
            case TCKind._tk_longlong:
                return new Long(a.extract_longlong());
            case TCKind._tk_ulonglong:
                return new Long(a.extract_ulonglong());
            case TCKind._tk_enum:
                // Create a temporary DynAny to extract the ulong
                try {
                    // An enum label is turned into its ordinal through a temporary DynEnum. Any
                    // failure here is reported as INTERNAL.
                    return new Integer(((DynEnum) DynAnyImpl.create(_orb, a)).get_as_ulong());
                } catch (Exception e) {
                    throw new INTERNAL();
                }
        }

        // Other kinds have no literal label form
        return null;
    }


    /**
     * Labels are read once and cached. The array holds member_count() entries, less one when a
     * default exists. For example, 4 members including a default give 3 entries, read from every
     * index except the default one.
     */
    private Any[] allLabels()
            throws BadKind, Bounds {
        if (_memberLabels == null) {
            TypeCode t = unaliasedType();
            int count = t.member_count();
            if (_defaultIndex >= 0)
                count--;
            _memberLabels = new Any[count];
            for (int i = 0, j = 0; i < t.member_count(); i++) {
                if (i != _defaultIndex)
                    _memberLabels[j++] = t.member_label(i);
            }
        }
        return _memberLabels;
    }


    /**
     * This converts an Any with an integral value to a common numeric type of
     * long.
     */
    private long integralValue(Any a) {
        // Values are widened to long so labels of any integral kind compare numerically. For
        // example, true becomes 1 and a char becomes its code value.
        Object o = anyToLiteralType(a);
        if (o instanceof Boolean)
            return o == Boolean.TRUE ? 1 : 0;
        else if (o instanceof Long)
            return ((Long) o).longValue();
        else if (o instanceof Integer)
            return ((Integer) o).intValue();
        else if (o instanceof Short)
            return ((Short) o).shortValue();
        else if (o instanceof Character)
            return ((Character) o).charValue();
        else
            throw new INTERNAL("unexpected Object class in UnionNode.integralValue");
    }

    /**
     * Returns the number of explicitly declared actual labels for the union, which
     * may be more or less than the number of actual members, depending on the number
     * of labels applied to each member. The default label if it exists, is not
     * included.
     */
    private long numRealLabels() {
        try {
            // Any TypeCode failure while reading labels is reported as INTERNAL.
            return allLabels().length;
        } catch (Exception e) {
            throw new INTERNAL();
        }
    }

    /**
     * Returns how many discriminator values are not used by any explicit label.
     */
    private long remainingDomainSpace() {
        // Domain size minus label count. For example, a short discriminator with 3 labels gives
        // 0x10000 - 3 = 65533 and a boolean with 2 labels gives 0. The result assumes no label
        // value repeats.
        TypeCode t = discriminatorType();
        switch (t.kind().value()) {
            case TCKind._tk_char:
                return 256 - numRealLabels();
            case TCKind._tk_boolean:
                return 2 - numRealLabels();
            case TCKind._tk_long:
                return 0x100000000L - numRealLabels();
            case TCKind._tk_ulong:
                return 0x100000000L - numRealLabels();
            case TCKind._tk_short:
                return 0x10000L - numRealLabels();
            case TCKind._tk_ushort:
                return 0x10000L - numRealLabels();
            case TCKind._tk_longlong:
                return 0x100000000L - numRealLabels();
            case TCKind._tk_ulonglong:
                return 0x100000000L - numRealLabels();
            case TCKind._tk_enum: {
                try {
                    // For an enum, the domain is its enumerator count. For example, 3 enumerators
                    // and 2 labels leave 1.
                    return t.member_count() - numRealLabels();
                } catch (BadKind e) {
                }
            }
        }
        // Other discriminator kinds, or an enum whose member count cannot be read, end here.
        throw new INTERNAL("unexpected discriminator type");
    }

    /**
     * Returns a discriminator value that matches no explicit label, if the
     * labels leave any. The value is computed once and cached.
     */
    private DynAny defaultValue() {
        if (_defaultValue != null)
            return _defaultValue;

        // With the whole domain covered there is no unused value to offer, so null is returned. A
        // declared default in that case is rejected as BAD_PARAM.
        if (remainingDomainSpace() == 0) {
            if (_defaultIndex >= 0)
                throw new BAD_PARAM("default case declared although entire domain covered");
        } else {
            try {
                // A failure leaves _defaultValue null, so the search runs again on the next call.
                _defaultValue = chooseDefaultLabelsValue();
            } catch (Exception e) {
                // Leave the default value unset
            }
        }

        return _defaultValue;
    }

    /**
     * Returns a DynAny holding the lowest legal discriminator value that is
     * not used by any explicit label in this union.
     */
    private DynAny chooseDefaultLabelsValue()
            throws BadKind, Bounds, org.omg.DynamicAny.DynAnyFactoryPackage.InconsistentTypeCode, InvalidValue, TypeMismatch {
        unaliasedType();
        TypeCode labelType = discriminatorType();
        // The explicit labels, without the default label
        Any[] labels = allLabels();

        // These are initializers to keep the compiler happy, they are set before use
        long lowBound = 0;
        long highBound = 0;
        // Bounds of the scan for each discriminator kind, held as long values. Any other kind
        // raises BadKind.
        switch (labelType.kind().value()) {
            case TCKind._tk_char:
                lowBound = 0;
                highBound = 255;
                break;
            case TCKind._tk_boolean:
                lowBound = 0;
                highBound = 1;
                break;
            case TCKind._tk_long:
                lowBound = Integer.MIN_VALUE;
                highBound = Integer.MAX_VALUE;
                break;
            case TCKind._tk_ulong:
                lowBound = 0;
                highBound = 0xfffffffeL;
                break;
            case TCKind._tk_short:
                lowBound = Short.MIN_VALUE;
                highBound = Short.MAX_VALUE;
                break;
            case TCKind._tk_ushort:
                lowBound = 0;
                highBound = 0xfffe;
                break;
            case TCKind._tk_longlong:
                lowBound = Long.MIN_VALUE;
                highBound = Long.MAX_VALUE;
                break;
            case TCKind._tk_ulonglong:
                lowBound = 0;
                highBound = 0xfffffffeL;
                break;
            case TCKind._tk_enum:
                lowBound = 0;
                highBound = labelType.member_count() - 1;
                break;
            default:
                throw new BadKind();
        }

        // All integral types are now represented, as Long values, by highBound and lowBound
        for (long i = lowBound; i <= highBound; i++) {
            boolean found = false;
            for (int j = 0; j < labels.length; j++) {
                if (integralValue(labels[j]) == i) {
                    found = true;
                    break;
                }
            }
            // If this value does not match any label we know of, use it
            if (!found) {
                // Each call builds a new DynAny. defaultValue() is what caches it.
                DynAny retval = DynAnyImpl.create(_orb, labelType);
                switch (labelType.kind().value()) {
                    case TCKind._tk_char:
                        retval.insert_char((char) i);
                        break;
                    case TCKind._tk_boolean:
                        retval.insert_boolean(i != 0);
                        break;
                    case TCKind._tk_long:
                        retval.insert_long((int) i);
                        break;
                    case TCKind._tk_ulong:
                        retval.insert_ulong((int) i);
                        break;
                    case TCKind._tk_short:
                        retval.insert_short((short) i);
                        break;
                    case TCKind._tk_ushort:
                        retval.insert_ushort((short) i);
                        break;
                    case TCKind._tk_longlong:
                        retval.insert_longlong(i);
                        break;
                    case TCKind._tk_ulonglong:
                        retval.insert_ulonglong(i);
                        break;
                    case TCKind._tk_enum:
                        ((DynEnum) retval).set_as_ulong((int) i);
                        break;
                }
                return retval;
            }
        }

        // The above loop should have found a default value, but something went wrong if it didn't
        throw new INTERNAL();
    }

}
