/*
 * Stand-in for the IDL compiler's abstract syntax tree node, which is not in the project: a named
 * definition in a scope, with its repository id, version, object key and the definitions it holds.
 */
package com.mivotro.vbroker.compiler.ast;

import java.util.Vector;

/**
 * A node of the tree the IDL compiler and the interface repository build. Its kind is the
 * org.omg.CORBA.DefinitionKind value of what it defines (26 for an enum's member name).
 */
public abstract class Node {
    public RepositoryNode _repository;
    public Node _container;
    public String _name;
    public String _repId;
    public String _version;
    public ObjectKey _objectKey;
    /** The definitions held in this scope, in the order they were defined. */
    public Vector _contents = new Vector();

    public abstract int kind();

    /**
     * Reports an error about this node through the repository's error reporter.
     */
    public void error(String key, Object arg) {
        _repository._ER.error(key, arg);
    }

    /**
     * Defines a new node of the given kind in this scope and gives it an object key. A module
     * that is already defined here is reopened; any other name that is already defined here is
     * reported as a duplicate and the existing node is returned.
     *
     * @param extra not used by this stand-in; callers pass null
     */
    public Node define(int kind, String name, String id, String version, Object extra) {
        Node node = lookupLocal(name);
        if (node != null) {
            if (kind != 6 || node.kind() != 6)
                error("Comp.AST.duplicateName", name);
            return node;
        }
        node = _repository._nodeFactory.make(kind);
        node._repository = _repository;
        node._container = this;
        node._name = name;
        node._repId = id;
        node._version = version;
        _contents.addElement(node);
        _repository.register(node);
        return node;
    }

    /**
     * Finds a definition by name: a simple name among this scope's contents, a scoped name
     * ("A::B") by walking down from this scope, or from the repository when it starts with "::".
     *
     * @return the node, or null when there is none
     */
    public Node lookup(String name) {
        Node scope = this;
        if (name.startsWith("::")) {
            scope = _repository;
            name = name.substring(2);
        }
        int i;
        while (scope != null && (i = name.indexOf("::")) >= 0) {
            scope = scope.lookupLocal(name.substring(0, i));
            name = name.substring(i + 2);
        }
        return scope == null ? null : scope.lookupLocal(name);
    }

    Node lookupLocal(String name) {
        for (int i = 0; i < _contents.size(); i++) {
            Node node = (Node) _contents.elementAt(i);
            if (name.equals(node._name))
                return node;
        }
        return null;
    }
}
