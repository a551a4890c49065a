package com.mivotro.vbroker.dynamic;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynArray;

class DynArrayImpl extends DynComplexImpl implements DynArray
{
    private static final String[] _ids = {
        "IDL:omg.org/DynamicAny/DynArray:1.0",
        "IDL:omg.org/DynamicAny/DynAny:1.0"
    };
            
    /**
     * Creates a DynArray with the specified TypeCode
     */

    DynArrayImpl(org.omg.CORBA.ORB orb, TypeCode tc)
        throws InconsistentTypeCode
    {
        super(orb, tc);
        try
        {
            // Components are created only when tc is itself an array TypeCode. create() always
            // passes the unaliased code, so tc and unaliasedType() agree here.
            if (tc.kind() == TCKind.tk_array)
            {
                int length = length();
                TypeCode elemType = tc.content_type();

                // Each element gets its own DynAny of the element type. For example, an array of 3
                // shorts gets three separate DynBasicImpl components.
                for (int i=0; i<length; i++)
                    addComponent(DynAnyImpl.create(_orb, elemType));

                super.setIndex(0);
            }
        }
        catch (Exception ex)
        {
            // This catch also takes runtime exceptions, such as NO_IMPLEMENT for an unsupported
            // element type. They all become InconsistentTypeCode.
            throw new InconsistentTypeCode(ex.toString());
        }
    }

    public String[] _ids()
    {
        return _ids;
    }

    /**
     * Returns the length of the array.
     */
    protected int length()
    {
        try
        {
            return unaliasedType().length();
        }
        catch (BadKind ex)
        {
            throw new INTERNAL(ex.toString());
        }
    }

    /*
     *  Methods defined in the DynArray interface ---------------------------
     */

    /**
     * Returns the elements of the DynArray as an array of Any objects.
     */
    public Any[] get_elements()
    {
        if (_destroyed) throw new OBJECT_NOT_EXIST();

        Any elems[] = new Any[length()];
        for (int i=0; i<elems.length; i++)
            elems[i] = getComponent(i).to_any();
        return elems;
    }

    /**
     * Sets the elements of the DynArray from an array of Any objects.
     *
     * @exception TypeMismatch thrown when the type of the specified element
     *              is not equivalent to the element type of the array.
     * @exception InvalidValue thrown when the array length does not match or
     *              a DynAny cannot be set from the specified Any.
     */
    public void set_elements(Any elems[])
        throws TypeMismatch, InvalidValue
    {
        if (_destroyed) throw new OBJECT_NOT_EXIST();

        int length = length();

        // A null or wrong-length input is refused before any element is touched.
        if (elems == null || elems.length != length)
            throw new InvalidValue();

        try
        {
            // The update is not atomic. Elements before a failing one keep their new values.
            for (int i=0; i<length; i++)
                getComponent(i).from_any(elems[i]);
        }
        catch (TypeMismatch ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new InvalidValue(ex.toString());
        }
        // The index is reset only after every element is set. It is -1 for a zero-length array.
        setIndex((elems.length == 0) ? -1 : 0);
    }

    /**
     * Returns the elements of the DynArray as an array of DynAny objects.
     */
    public DynAny[] get_elements_as_dyn_any()
    {
        if (_destroyed) throw new OBJECT_NOT_EXIST();

        DynAny elems[] = new DynAny[length()];
        for (int i=0; i<elems.length; i++)
            elems[i] = getComponent(i);
        return elems;
    }

    /**
     * Sets the elements of the DynArray from an array of DynAny objects.
     *
     * @exception TypeMismatch thrown when the type of the specified element
     *              is not equivalent to the element type of the array.
     * @exception InvalidValue thrown when the array length does not match or
     *              a DynAny cannot be assigned from the specified DynAny.
     */
    public void set_elements_as_dyn_any(DynAny elems[])
        throws TypeMismatch, InvalidValue
    {
        if (_destroyed) throw new OBJECT_NOT_EXIST();

        int length = length();
        if (elems == null || elems.length != length)
            throw new InvalidValue();
        try
        {
            for (int i=0; i<length; i++)
                getComponent(i).assign(elems[i]);
            // Unlike set_elements, the index reset is inside the try, so it is skipped when any
            // element fails.
            setIndex((elems.length == 0) ? -1 : 0);
        }
        catch (TypeMismatch ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new InvalidValue(ex.toString());
        }
    }
}
