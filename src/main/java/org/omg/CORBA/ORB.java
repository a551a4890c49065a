/*
 * Holds the standard ORB API and the factory methods that load an ORB class by name. The
 * no-argument init makes one shared singleton from a system property. The other two init methods
 * make a new ORB on each call from applet parameters, Properties or system properties, then hand
 * their arguments to set_parameters. Abstract methods must be implemented by every ORB class. The
 * remaining methods throw NO_IMPLEMENT unless a subclass overrides them.
 */
package org.omg.CORBA;

import java.applet.Applet;
import java.util.Properties;

import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.portable.OutputStream;

/**
 * The standard ORB API. init makes the ORB class named by the org.omg.CORBA.ORBClass setting
 * (in the Properties, then the system properties) or, when none is named, the one that
 * DefaultORBProperties names; the singleton likewise with org.omg.CORBA.ORBSingletonClass.
 */
public abstract class ORB {
    /**
     * Key looked up in applet parameters, init Properties and system properties to choose the ORB
     * class.
     */
    private static final String ORBClassKey = "org.omg.CORBA.ORBClass";
    /**
     * Key looked up only in system properties, and only by the no-argument init.
     */
    private static final String ORBSingletonClassKey = "org.omg.CORBA.ORBSingletonClass";

    /**
     * Made on the first call to init(), then returned to every later caller.
     */
    private static ORB singleton;

    /**
     * Synchronized, so concurrent first calls still create a single instance; once set, the
     * property is never read again.
     */
    public static synchronized ORB init() {
        if (singleton == null) {
            // Only the system property can change the class here; no Properties object takes part.
            String className = System.getProperty(ORBSingletonClassKey, DefaultORBProperties.defaultORBSingletonClassName);
            singleton = create_impl(className);
        }
        return singleton;
    }

    private static ORB create_impl(String className) {
        // The thread's context loader is tried first so classes visible to the calling code can be
        // found; when it is null the system loader is used.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null)
            cl = ClassLoader.getSystemClassLoader();
        try {
            // Loads and initializes the class, checks that it is an ORB subclass, and builds it
            // with its no-argument constructor.
            return Class.forName(className, true, cl).asSubclass(ORB.class).getDeclaredConstructor().newInstance();
        } catch (Throwable ex) {
            SystemException systemException = new INITIALIZE("can't instantiate default ORB implementation " + className);
            systemException.initCause(ex);
            throw systemException;
        }
    }

    public static ORB init(String[] args, Properties props) {
        // An ORBClass entry in props wins over the system property, and a null props goes straight
        // to the system property and then the default.
        String className = props == null ? null : props.getProperty(ORBClassKey);
        if (className == null)
            className = System.getProperty(ORBClassKey, DefaultORBProperties.defaultORBClassName);
        ORB orb = create_impl(className);
        // set_parameters receives the caller's args and props unchanged, including nulls.
        orb.set_parameters(args, props);
        return orb;
    }

    public static ORB init(Applet app, Properties props) {
        // Lookup order is applet parameter, then props, then system property, then the default; a
        // null app throws NullPointerException here.
        String className = app.getParameter(ORBClassKey);
        if (className == null && props != null)
            className = props.getProperty(ORBClassKey);
        if (className == null)
            className = System.getProperty(ORBClassKey, DefaultORBProperties.defaultORBClassName);
        ORB orb = create_impl(className);
        orb.set_parameters(app, props);
        return orb;
    }

    /**
     * The ORB's configuration hook: each init variant calls it once, right after construction and
     * before returning the ORB.
     */
    protected abstract void set_parameters(String[] args, Properties props);

    protected abstract void set_parameters(Applet app, Properties props);

    public void connect(org.omg.CORBA.Object obj) {
        // This default body, like the other NO_IMPLEMENT ones, makes the operation unsupported
        // unless an ORB subclass overrides it.
        throw new NO_IMPLEMENT();
    }

    public void destroy() {
        throw new NO_IMPLEMENT();
    }

    public void disconnect(org.omg.CORBA.Object obj) {
        throw new NO_IMPLEMENT();
    }

    public abstract String[] list_initial_services();

    public abstract org.omg.CORBA.Object resolve_initial_references(String object_name) throws InvalidName;

    public void register_initial_reference(String id, org.omg.CORBA.Object obj) throws InvalidName {
        throw new NO_IMPLEMENT();
    }

    public abstract String object_to_string(org.omg.CORBA.Object obj);

    public abstract org.omg.CORBA.Object string_to_object(String str);

    public abstract NVList create_list(int count);

    public NVList create_operation_list(org.omg.CORBA.Object oper) {
        throw new NO_IMPLEMENT();
    }

    public abstract NamedValue create_named_value(String s, Any any, int flags);

    public abstract ExceptionList create_exception_list();

    public abstract ContextList create_context_list();

    public abstract Context get_default_context();

    public abstract Environment create_environment();

    public abstract OutputStream create_output_stream();

    public abstract void send_multiple_requests_oneway(Request[] req);

    public abstract void send_multiple_requests_deferred(Request[] req);

    public abstract boolean poll_next_response();

    public abstract Request get_next_response() throws WrongTransaction;

    public abstract TypeCode get_primitive_tc(TCKind tcKind);

    public abstract TypeCode create_struct_tc(String id, String name, StructMember[] members);

    public abstract TypeCode create_union_tc(String id, String name, TypeCode discriminator_type, UnionMember[] members);

    public abstract TypeCode create_enum_tc(String id, String name, String[] members);

    public abstract TypeCode create_alias_tc(String id, String name, TypeCode original_type);

    public abstract TypeCode create_exception_tc(String id, String name, StructMember[] members);

    public abstract TypeCode create_interface_tc(String id, String name);

    public abstract TypeCode create_string_tc(int bound);

    public abstract TypeCode create_wstring_tc(int bound);

    public abstract TypeCode create_sequence_tc(int bound, TypeCode element_type);

    public abstract TypeCode create_recursive_sequence_tc(int bound, int offset);

    public abstract TypeCode create_array_tc(int length, TypeCode element_type);

    /**
     * The TypeCode factories for native, abstract interface, fixed, value, recursive and value box
     * kinds all default to NO_IMPLEMENT, unlike the abstract ones above.
     */
    public TypeCode create_native_tc(String id, String name) {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_abstract_interface_tc(String id, String name) {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_fixed_tc(short digits, short scale) {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_value_tc(String id, String name, short type_modifier, TypeCode concrete_base, ValueMember[] members) {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_recursive_tc(String id) {
        throw new NO_IMPLEMENT();
    }

    public TypeCode create_value_box_tc(String id, String name, TypeCode boxed_type) {
        throw new NO_IMPLEMENT();
    }

    public abstract Any create_any();

    @Deprecated
    public org.omg.CORBA.Current get_current() {
        throw new NO_IMPLEMENT();
    }

    /**
     * run, shutdown, work_pending and perform_work all throw NO_IMPLEMENT here, so serving
     * requests needs an ORB class that overrides them.
     */
    public void run() {
        throw new NO_IMPLEMENT();
    }

    public void shutdown(boolean wait_for_completion) {
        throw new NO_IMPLEMENT();
    }

    public boolean work_pending() {
        throw new NO_IMPLEMENT();
    }

    public void perform_work() {
        throw new NO_IMPLEMENT();
    }

    public boolean get_service_information(short service_type, ServiceInformationHolder service_info) {
        throw new NO_IMPLEMENT();
    }

    @Deprecated
    public DynAny create_dyn_any(Any value) {
        throw new NO_IMPLEMENT();
    }

    @Deprecated
    public DynAny create_basic_dyn_any(TypeCode type) throws InconsistentTypeCode {
        throw new NO_IMPLEMENT();
    }

    @Deprecated
    public DynStruct create_dyn_struct(TypeCode type) throws InconsistentTypeCode {
        throw new NO_IMPLEMENT();
    }

    @Deprecated
    public DynSequence create_dyn_sequence(TypeCode type) throws InconsistentTypeCode {
        throw new NO_IMPLEMENT();
    }

    @Deprecated
    public DynArray create_dyn_array(TypeCode type) throws InconsistentTypeCode {
        throw new NO_IMPLEMENT();
    }

    @Deprecated
    public DynUnion create_dyn_union(TypeCode type) throws InconsistentTypeCode {
        throw new NO_IMPLEMENT();
    }

    @Deprecated
    public DynEnum create_dyn_enum(TypeCode type) throws InconsistentTypeCode {
        throw new NO_IMPLEMENT();
    }

    /**
     * Throws NO_IMPLEMENT whatever the type and value, never PolicyError, unless overridden.
     */
    public Policy create_policy(int type, Any val) throws PolicyError {
        throw new NO_IMPLEMENT();
    }
}
