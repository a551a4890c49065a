/*
 * An ORB that offers only local services needing no connection: CDR input and output streams, Anys
 * and TypeCodes. Each factory builds a new object, passing this ORB to streams and Anys, or the
 * matching TCKind constant to one of the typecode classes. Binding, BOA, object reference,
 * request, list and value factory operations all throw NO_IMPLEMENT made by one helper, and both
 * parameter setters ignore their input.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.BOA;
import com.mivotro.vbroker.CORBA.BindOptions;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.typecode.BoundContentTypeCode;
import com.mivotro.vbroker.typecode.BoundTypeCode;
import com.mivotro.vbroker.typecode.FixedTypeCode;
import com.mivotro.vbroker.typecode.NamedContainerTypeCode;
import com.mivotro.vbroker.typecode.NamedContentTypeCode;
import com.mivotro.vbroker.typecode.NamedTypeCode;
import com.mivotro.vbroker.typecode.RecursiveSequenceTypeCode;
import com.mivotro.vbroker.typecode.RecursiveTypeCode;
import com.mivotro.vbroker.typecode.UnionTypeCode;
import com.mivotro.vbroker.typecode.ValueTypeCode;

import java.applet.Applet;
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Request;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.ValueFactory;

public class ORBSingleton extends com.mivotro.vbroker.CORBA.ORB {
    /**
     * Gives the same result as create_cdr_input_stream: a CDRInputStream reading the given bytes.
     */
    public InputStream create_input_stream(byte[] data) {
        return new CDRInputStream(this, data);
    }

    /**
     * Same as create_cdr_output_stream(byte[]): a CDROutputStream over the supplied array.
     */
    public OutputStream create_output_stream(byte[] data) {
        return new CDROutputStream(this, data);
    }

    /**
     * The no-argument form lets CDROutputStream manage its own buffer, and is declared with the
     * OMG portable return type.
     */
    public org.omg.CORBA.portable.OutputStream create_output_stream() {
        return new CDROutputStream(this);
    }

    public InputStream create_cdr_input_stream(byte[] data) {
        return new CDRInputStream(this, data);
    }

    public OutputStream create_cdr_output_stream(byte[] data) {
        return new CDROutputStream(this, data);
    }

    public org.omg.CORBA.portable.OutputStream create_cdr_output_stream() {
        return new CDROutputStream(this);
    }

    /**
     * The Any is tied to this ORB, so anything it creates later also goes through this class.
     */
    public Any create_any() {
        return new AnyImpl(this);
    }

    public TypeCode get_primitive_tc(TCKind kind) {
        // The kind's int value picks a shared primitive TypeCode from the library's static table
        // instead of building a new one.
        return com.mivotro.vbroker.typecode.TypeCode.get_primitive_tc(kind.value());
    }
    
    //
    // Create non-primitive type code methods.
    //

    public TypeCode create_fixed_tc(short digits, short scale) {
        // digits and scale are passed on unchecked; any range rules are left to FixedTypeCode.
        return new FixedTypeCode(TCKind._tk_fixed, digits, scale);
    }

    public TypeCode create_string_tc(int len) {
        // len is stored as the bound without validation; the wide string variant below differs
        // only in its kind.
        return new BoundTypeCode(TCKind._tk_string, len);
    }

    public TypeCode create_wstring_tc(int len) {
        return new BoundTypeCode(TCKind._tk_wstring, len);
    }

    public TypeCode create_sequence_tc(int len, TypeCode elemType) {
        // Sequences and arrays share BoundContentTypeCode and differ only in kind, each keeping a
        // length and an element type.
        return new BoundContentTypeCode(TCKind._tk_sequence, len, elemType);
    }

    public TypeCode create_array_tc(int len, TypeCode elemType) {
        return new BoundContentTypeCode(TCKind._tk_array, len, elemType);
    }

    public TypeCode create_interface_tc(String repository_id, String name) {
        // Interface, abstract interface, local interface and native typecodes all use
        // NamedTypeCode and differ only in kind.
        return new NamedTypeCode(TCKind._tk_objref, repository_id, name);
    }

    public TypeCode create_abstract_interface_tc(String id, String name) {
        return new NamedTypeCode(TCKind._tk_abstract_interface, id, name);
    }

    public TypeCode create_local_interface_tc(String id, String name) {
        return new NamedTypeCode(TCKind._tk_local_interface, id, name);
    }

    public TypeCode create_native_tc(String repository_id, String name) {
        return new NamedTypeCode(TCKind._tk_native, repository_id, name);
    }

    public TypeCode create_struct_tc(String repository_id, String name, StructMember[] members) {
        // Struct and exception typecodes share NamedContainerTypeCode with StructMember lists;
        // enum uses the same class with a String[] of member names.
        return new NamedContainerTypeCode(TCKind._tk_struct, repository_id, name, members);
    }

    public TypeCode create_exception_tc(String id, String name, StructMember[] members) {
        return new NamedContainerTypeCode(TCKind._tk_except, id, name, members);
    }

    public TypeCode create_enum_tc(String id, String name, String[] members) {
        return new NamedContainerTypeCode(TCKind._tk_enum, id, name, members);
    }

    public TypeCode create_alias_tc(String id, String name, TypeCode original_type) {
        // Alias and value box share NamedContentTypeCode, which wraps the original type under a
        // new id and name.
        return new NamedContentTypeCode(TCKind._tk_alias, id, name, original_type);
    }

    public TypeCode create_value_box_tc(String id, String name, TypeCode original_type) {
        return new NamedContentTypeCode(TCKind._tk_value_box, id, name, original_type);
    }

    public TypeCode create_union_tc(String id, String name, TypeCode discriminator, UnionMember[] members) {
        // The discriminator type and the union members are stored together, with no check here
        // that member labels match the discriminator.
        return new UnionTypeCode(TCKind._tk_union, id, name, discriminator, members);
    }

    public TypeCode create_value_tc(String id, String name, short type_modifier,
				    TypeCode concrete_base, ValueMember[] members) {
        // type_modifier and concrete_base are stored as given, and concrete_base may be the base
        // of another value type.
        return new ValueTypeCode(TCKind._tk_value, id, name, type_modifier, concrete_base, members);
    }

    public TypeCode create_recursive_tc(String repository_id) {
        // Creates a placeholder that refers by repository id to an enclosing type.
        return new RecursiveTypeCode(repository_id);
    }

    public TypeCode create_recursive_sequence_tc(int len, int n) {
        // len and n are passed to RecursiveSequenceTypeCode unchanged.
        return new RecursiveSequenceTypeCode(len, n);
    }

    /**
     * Returns the exception rather than throwing it, so each caller writes "throw
     * unsupportedOperation(...)" and the compiler knows that call never completes and needs no
     * return value.
     */
    private final SystemException unsupportedOperation(String methodName) {
        // For example "org.omg.CORBA.ORB.object_to_string" yields "Operation
        // org.omg.CORBA.ORB.object_to_string() not supported on Singleton ORB."
        return new NO_IMPLEMENT("Operation " + methodName + "() not supported on Singleton ORB.");
    }

    //
    // Bindings - unsupported
    //

    public com.mivotro.vbroker.CORBA.Object bind(String repositoryId, String host, String server, BindOptions options) {
        // Both bind overloads give the same method name in the message, so the text does not show
        // which overload was called.
        throw unsupportedOperation("com.mivotro.vbroker.CORBA.ORB.bind");
    }

    public com.mivotro.vbroker.CORBA.Object bind(String repositoryId, byte[] data, String host, BindOptions options) {
        throw unsupportedOperation("com.mivotro.vbroker.CORBA.ORB.bind");
    }

    //
    // BOA ops - unsupported
    //
    
    public BOA BOA_init() {
        // Both BOA_init forms fail the same way, whatever identifier or properties are given.
        throw unsupportedOperation("com.mivotro.vbroker.CORBA.ORB.BOA_init");
    }
    
    public BOA BOA_init(String boa_identifier, Properties boa_properties) {
        throw unsupportedOperation("com.mivotro.vbroker.CORBA.ORB.BOA_init");
    }
    
    // Overridden set parameters - they set nothing

    protected void set_parameters(String[] args, Properties props) {
        // do nothing        
    }

    /**
     * Any args, applet or properties are ignored, so this ORB has no configurable state.
     */
    protected void set_parameters(Applet app, Properties props) {
        // do nothing
    }
    
    //
    // Remaining ORB operations are unsupported.
    //

    public String[] list_initial_services() {
        // Each name passed from here on is the OMG interface that declares the operation, so the
        // message names the standard operation.
        throw unsupportedOperation("org.omg.CORBA.ORB.list_initial_services");
    }

    public org.omg.CORBA.Object resolve_initial_references(String identifier) throws InvalidName {
        throw unsupportedOperation("org.omg.CORBA.ORB.resolve_initial_references");
    }

    public void register_initial_reference(String id, org.omg.CORBA.Object obj)
    throws InvalidName {
		// InvalidName is declared but never thrown; callers get the unchecked NO_IMPLEMENT
		// instead.
		throw unsupportedOperation("org.omg.CORBA.ORB.register_initial_reference");
	}

    public String object_to_string(org.omg.CORBA.Object obj) {
        throw unsupportedOperation("org.omg.CORBA.ORB.object_to_string");
    }

    public org.omg.CORBA.Object string_to_object(String str) {
        throw unsupportedOperation("org.omg.CORBA.ORB.string_to_object");
    }
  
    public NVList create_list(int count) {
        // With create_named_value below also throwing, an NVListImpl built on this ORB would fail
        // on every add call.
        throw unsupportedOperation("org.omg.CORBA.ORB.create_list");
    }

    public NamedValue create_named_value(String name, Any value, int flags) {
        throw unsupportedOperation("org.omg.CORBA.ORB.create_named_value");
    }

    public ExceptionList create_exception_list() {
        throw unsupportedOperation("org.omg.CORBA.ORB.create_exception_list");
    }

    public ContextList create_context_list() {
        throw unsupportedOperation("org.omg.CORBA.ORB.create_context_list");
    }

    public Context get_default_context() {
        throw unsupportedOperation("org.omg.CORBA.ORB.get_default_context");
    }

    public Environment create_environment() {
        throw unsupportedOperation("org.omg.CORBA.ORB.create_environment");
    }

    public void send_multiple_requests_oneway(Request[] requests) {
        throw unsupportedOperation("org.omg.CORBA.ORB.send_multiple_requests_oneway");
    }

    public void send_multiple_requests_deferred(Request[] requests) {
        throw unsupportedOperation("org.omg.CORBA.ORB.send_multiple_requests_deferred");
    }

    public boolean poll_next_response() {
        throw unsupportedOperation("org.omg.CORBA.ORB.poll_next_response");
    }

    public Request get_next_response() {
        throw unsupportedOperation("org.omg.CORBA.ORB.get_next_response");
    }

	public ValueFactory register_value_factory(String repository_id, ValueFactory factory) {
		// The value factory operations report the CORBA_2_3 interface name, where they are
		// declared.
		throw unsupportedOperation("org.omg.CORBA_2_3.ORB.register_value_factory");
	}

	public void unregister_value_factory(String repository_id) {
		throw unsupportedOperation("org.omg.CORBA_2_3.ORB.unregister_value_factory");
	}

	public ValueFactory lookup_value_factory(String repository_id) {
		throw unsupportedOperation("org.omg.CORBA_2_3.ORB.lookup_value_factory");
	}

}
