package org.omg.CORBA;

import org.omg.CORBA.ContainerPackage.Description;

/**
 * Container operations. The first fifteen are those of the older Interface Repository IDL that the
 * standard stubs and servants implement; the last four are the newer IDL's forms, which the
 * Container skeleton dispatches. They have defaults so that the older implementations still
 * satisfy this interface.
 */
public interface ContainerOperations extends IRObjectOperations {
    Contained lookup(String search_name);

    Contained[] contents(DefinitionKind limit_type, boolean exclude_inherited);

    Contained[] lookup_name(String search_name, int levels_to_search, DefinitionKind limit_type, boolean exclude_inherited);

    Description[] describe_contents(DefinitionKind limit_type, boolean exclude_inherited, int max_returned_objs);

    ModuleDef create_module(String id, String name, String version);

    ConstantDef create_constant(String id, String name, String version, IDLType type, Any value);

    StructDef create_struct(String id, String name, String version, StructMember[] members);

    UnionDef create_union(String id, String name, String version, IDLType discriminator_type, UnionMember[] members);

    EnumDef create_enum(String id, String name, String version, String[] members);

    AliasDef create_alias(String id, String name, String version, IDLType original_type);

    ExceptionDef create_exception(String id, String name, String version, StructMember[] members);

    /**
     * Older form, in which is_abstract selects an abstract interface.
     */
    InterfaceDef create_interface(String id, String name, String version, boolean is_abstract, InterfaceDef[] base_interfaces);

    /**
     * The older create_value carries a flags byte that the newer form below does not have.
     */
    ValueDef create_value(String id, String name, String version, boolean is_custom, boolean is_abstract, byte flags, ValueDef base_value, boolean is_truncatable, ValueDef[] abstract_base_values, InterfaceDef[] supported_interfaces, Initializer[] initializers);

    ValueBoxDef create_value_box(String id, String name, String version, IDLType original_type_def);

    NativeDef create_native(String id, String name, String version);

    /**
     * The newer form has no is_abstract flag; abstract interfaces have their own operation.
     */
    default InterfaceDef create_interface(String id, String name, String version, InterfaceDef[] base_interfaces) {
        // Maps onto the older form with is_abstract false.
        return create_interface(id, name, version, false, base_interfaces);
    }

    default ValueDef create_value(String id, String name, String version, boolean is_custom, boolean is_abstract, ValueDef base_value, boolean is_truncatable, ValueDef[] abstract_base_values, InterfaceDef[] supported_interfaces, Initializer[] initializers) {
        // Not mapped onto the older create_value, which takes a flags byte this form does not
        // carry. Callers get NO_IMPLEMENT unless an implementation overrides it.
        throw new NO_IMPLEMENT();
    }

    default AbstractInterfaceDef create_abstract_interface(String id, String name, String version, AbstractInterfaceDef[] base_interfaces) {
        // Throws NO_IMPLEMENT unless an implementation overrides it.
        throw new NO_IMPLEMENT();
    }

    default LocalInterfaceDef create_local_interface(String id, String name, String version, InterfaceDef[] base_interfaces) {
        throw new NO_IMPLEMENT();
    }
}
