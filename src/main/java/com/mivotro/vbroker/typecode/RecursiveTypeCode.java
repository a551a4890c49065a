/*
 * Stands in for a reference back to an enclosing TypeCode, identified by repository id. A delegate
 * is set either by the two-argument constructor or by setDelegate, which
 * NamedContainerTypeCode.fixRecursion calls; until then every call that goes through getDelegate
 * throws BAD_INV_ORDER. After binding, those calls forward to the delegate. id(), type(),
 * toString() and isEqual answer from the id alone, so they work before binding and do not follow
 * the cycle when structures are compared or printed.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

/**
 * Stands for a recursive TypeCode by its id; once the enclosing
 * TypeCode is embedded, all operations are delegated to it.
 *
 */

public class RecursiveTypeCode extends TypeCode {
    private String _id;
    /**
     * Null until the code is bound; getDelegate refuses to return it while null.
     */
    private TypeCode _delegate=null;

    public RecursiveTypeCode(String id) {
	this._id = id;
    }

    public RecursiveTypeCode(String id, TypeCode delegate) {
	this._id = id;
	this._delegate = delegate;
    }

    /**
     * Against another placeholder the codes are equal only if the ids match, and against any other
     * TypeCode of this package the answer is false even if the ids match. Against any other
     * implementation its id() is compared, and a BadKind from it is passed on. The strict flag is
     * ignored.
     */
    protected boolean isEqual(org.omg.CORBA.TypeCode typeCode, boolean strict)
	throws BadKind  {
	if(typeCode instanceof TypeCode){
	    if ((typeCode instanceof RecursiveTypeCode) &&( ((RecursiveTypeCode)typeCode)._id.equals(_id)))
		return true;
	}else{
	    if (_id.equals(typeCode.id()))
		return true;
	}
	return false;
    }

    private final static String EXCEPTION_DETAIL =
	"Operation invoked before embedding the recursive TypeCode";
    public TypeCode getDelegate() {
	// Every forwarding method below goes through this check.
	if(_delegate == null)
	    throw new BAD_INV_ORDER(EXCEPTION_DETAIL);
	return _delegate;
    }

    public void setDelegate(TypeCode delegate) {
	// Plain assignment, so a later call replaces an earlier delegate and null returns the code to
	// the unbound state.
	this._delegate = delegate;
    }

    public TCKind kind() {
	return getDelegate().kind();
    }

    public boolean equal(org.omg.CORBA.TypeCode tc) {
        // Unlike isEqual, this forwards to the delegate and so needs binding.
        return getDelegate().equal(tc);
    }

    public org.omg.CORBA.TypeCode get_compact_typecode() {
	return getDelegate().get_compact_typecode();
    }

    public String id() throws BadKind {
        // Answered from the stored id without binding, which fixRecursion relies on when it looks
        // up the enclosing code.
        return _id;
    }

    public String name() throws BadKind {
        return getDelegate().name();
    }
    public int member_count() throws BadKind {
        return getDelegate().member_count();
    }
    public String member_name(int index) throws BadKind, Bounds {
        return getDelegate().member_name(index);
    }
    public org.omg.CORBA.TypeCode member_type(int index) throws BadKind, Bounds {
        return getDelegate().member_type(index);
    }
    public Any member_label(int index) throws BadKind, Bounds {
        return getDelegate().member_label(index);
    }
    public org.omg.CORBA.TypeCode discriminator_type() throws BadKind {
        return getDelegate().discriminator_type();
    }
    public int default_index() throws BadKind {
        return getDelegate().default_index();
    }
    public int length() throws BadKind {
        return getDelegate().length();
    }
    public org.omg.CORBA.TypeCode content_type() throws BadKind {
        return getDelegate().content_type();
    }
    public short fixed_digits() throws BadKind {
        return getDelegate().fixed_digits();
    }
    public short fixed_scale() throws BadKind {
        return getDelegate().fixed_scale();
    }
    public short member_visibility(int index) throws BadKind, Bounds {
        return getDelegate().member_visibility(index);
    }
    public short type_modifier() throws BadKind {
        return getDelegate().type_modifier();
    }
    public org.omg.CORBA.TypeCode concrete_base_type() throws BadKind {
        return getDelegate().concrete_base_type();
    }

    public boolean equivalent(org.omg.CORBA.TypeCode tc) {
        return getDelegate().equivalent(tc);
    }

    public String toString() {
        return "recursive" + "(id=" + _id + ")";
    }

    public void write(OutputStream os) {
	// Writing and reading both forward to the delegate, so the delegate's own fields are written
	// or filled in.
	getDelegate().write(os);
    }

    public void read(InputStream is, ArrayList pending) {
	getDelegate().read(is, pending);
    }
    public int type() {
	return TypeCode.RECURSIVE;
    }
}
