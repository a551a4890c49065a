package org.omg.CORBA;

/**
 * Extends the standard InterfaceDef stub, which carries every operation; this class adds only the
 * AbstractInterfaceDef id.
 */
public class _AbstractInterfaceDefStub extends _InterfaceDefStub implements AbstractInterfaceDef {
    private static final long serialVersionUID = 1L;

    /**
     * Most derived id first, then InterfaceDef and each interface it inherits; replaces the parent
     * stub's list.
     */
    private static String[] __ids = { "IDL:omg.org/CORBA/AbstractInterfaceDef:1.0", "IDL:omg.org/CORBA/InterfaceDef:1.0", "IDL:omg.org/CORBA/Container:1.0", "IDL:omg.org/CORBA/IRObject:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IDLType:1.0"};

    public String[] _ids() {
        return __ids;
    }
}
