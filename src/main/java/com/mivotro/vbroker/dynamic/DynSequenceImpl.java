/*
 * Represents a CORBA sequence as a growable list of element DynAny objects plus a current length.
 * The length is kept in step with the component list by set_length, which also checks it against
 * the sequence bound. When reading, the length is read first and the component list resized before
 * the inherited element loop runs. When writing, the length is written before the elements.
 */
package com.mivotro.vbroker.dynamic;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynSequence;

final class DynSequenceImpl
    extends
        DynArrayImpl
    implements
        DynSequence
{

    DynSequenceImpl(ORB orb, TypeCode type)
	throws InconsistentTypeCode
    {
        super(orb, type);
        // A new sequence has length 0 and therefore no current element.
        super.setIndex(-1);
    }

    private int _length;

    private static final String _ids[] = {
	"IDL:omg.org/DynamicAny/DynSequence:1.0",
	"IDL:omg.org/DynamicAny/DynAny:1.0"
    };

    public String[] _ids()
    {
	return _ids;
    }

    protected void before_read(InputStream istream)
    {
        try {
            // Resizing here makes the inherited from_any loop read exactly the number of elements
            // that the stream declares.
            set_length(istream.read_long());
        } catch (InvalidValue ex) {
            throw new INTERNAL(ex.toString());
        }
    }

    protected void before_write(OutputStream ostream)
    {
        // The length precedes the elements, matching what before_read consumes.
        ostream.write_long(_length); // write the length
    }

    public int get_length()
    {
	if (_destroyed)
	    throw new OBJECT_NOT_EXIST();
	return _length;
    }

    protected int length()
    {
        return _length;
    }

    public void set_length(int len) throws InvalidValue
    {
	if (_destroyed)
	    throw new OBJECT_NOT_EXIST();
        try {
	    // A bound of 0 means unbounded. With a bound of 5, a length of 6 or any negative length
	    // raises InvalidValue.
	    int int_len = unaliasedType().length();
	    if (len < 0 || (int_len != 0 && len > int_len))
		throw new InvalidValue("Invalid sequence length: " + len +
                                       " for: " + type());
        TypeCode type = unaliasedType().content_type();
            // When shrinking, the position becomes -1 if the new length is 0 or if the current
            // element lies past the new end.
            if (len <= _length) {
                components().setSize(len);
                if (len == 0 ||
                    current_component() != null && index() >= len)
                    setIndex(-1);
            } else {
                // When growing, new default elements of the content type are appended. For
                // example, going from 2 to 5 adds 3 elements, and a position of -1 moves to index
                // 2, the first new element.
                for (int i = len - _length; i > 0; i--)
                    addComponent(DynAnyImpl.create(_orb, type));
                if (index() == -1)
                    setIndex(_length);
            }
            // The length is updated last because the growth count and the new position both use
            // the old length.
            _length = len;
	} catch (BadKind ex) {
	    throw new InvalidValue(ex.toString());
        } catch (TypeMismatch ex) {
            throw new InvalidValue(ex.toString());
        }
    }

    public void set_elements(Any[] value) throws TypeMismatch, InvalidValue
    {
	if (_destroyed)
	    throw new OBJECT_NOT_EXIST();
        if (value == null)
            throw new InvalidValue();
            // The length is set first so that the number of components matches the array before
            // the inherited code fills them.
            set_length(value.length);
        super.set_elements(value);
    }

    public void set_elements_as_dyn_any(DynAny[] value)
	throws TypeMismatch, InvalidValue
    {
	if (_destroyed)
	    throw new OBJECT_NOT_EXIST();
        if (value == null)
            throw new InvalidValue();
        // As in set_elements, resizing comes before the inherited fill.
        set_length(value.length);
        super.set_elements_as_dyn_any(value);
    }

}
