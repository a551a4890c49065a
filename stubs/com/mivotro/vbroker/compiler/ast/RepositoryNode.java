/*
 * Stand-in for the IDL compiler's repository node, which is not in the project: the root scope
 * of a tree, with its primitive types and the table of every node by object key.
 */
package com.mivotro.vbroker.compiler.ast;

import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.util.Hashtable;
import java.util.Vector;

public class RepositoryNode extends Node {
    /** The IDL names of the primitive types, by org.omg.CORBA.PrimitiveKind value. */
    private static final String[] PRIMITIVE_NAMES = {
        "null", "void", "short", "long", "unsigned short", "unsigned long", "float", "double",
        "boolean", "char", "octet", "any", "TypeCode", "Principal", "string", "Object",
        "long long", "unsigned long long", "long double", "wchar", "wstring", "ValueBase" };

    public NodeFactory _nodeFactory;
    public ErrorReporter _ER;
    public TypeMapper _mapper;
    public CommonOptions _options;
    /** Every node with an object key, by key. */
    public Hashtable _objectTable = new Hashtable();

    private final PrimitiveNode[] _primitives = new PrimitiveNode[PRIMITIVE_NAMES.length];
    private long _lastKey = 0;

    public RepositoryNode(NodeFactory nodeFactory, ErrorReporter ER, TypeMapper mapper, CommonOptions options) {
        _repository = this;
        _nodeFactory = nodeFactory;
        _ER = ER;
        _mapper = mapper;
        _options = options;
        for (int i = 0; i < _primitives.length; i++) {
            PrimitiveNode node = (PrimitiveNode) nodeFactory.make(13);
            node._repository = this;
            node._container = this;
            node._name = PRIMITIVE_NAMES[i];
            node._primitiveKind = i;
            _primitives[i] = node;
        }
    }

    public int kind() {
        return 17;
    }

    /**
     * Gives the node a fresh object key and enters it in the object table.
     */
    public void register(Node node) {
        if (node._objectKey != null && _objectTable.get(node._objectKey) == node)
            _objectTable.remove(node._objectKey);
        node._objectKey = new ObjectKey(BigInteger.valueOf(++_lastKey).toByteArray());
        _objectTable.put(node._objectKey, node);
    }

    /**
     * Makes a node of an unnamed type (sequence, array, bounded string, fixed), held in no
     * scope's contents, and gives it an object key.
     */
    public Node makeAnonymous(int kind) {
        Node node = _nodeFactory.make(kind);
        node._repository = this;
        node._container = this;
        register(node);
        return node;
    }

    /**
     * Registers every node of the tree that has no object key yet, the primitives and the
     * unnamed types that definitions refer to included.
     */
    public void assignObjectKeys() {
        visitAll(new Hashtable());
    }

    /**
     * Drops every definition but the primitive types.
     */
    public void clear() {
        _contents = new Vector();
        _objectTable = new Hashtable();
        for (int i = 0; i < _primitives.length; i++)
            if (_primitives[i]._objectKey != null)
                _objectTable.put(_primitives[i]._objectKey, _primitives[i]);
    }

    /**
     * Moves the other repository's definitions into this one. A module that is defined in both
     * is merged; any other definition that is in both is replaced by the other's when replace is
     * true, and kept otherwise. References to replaced or dropped definitions, and to the other's
     * primitives, are turned to the ones that stay, and moved nodes get keys of this repository.
     */
    public void merge(RepositoryNode other, boolean replace) {
        Hashtable remap = new Hashtable();
        for (int i = 0; i < _primitives.length; i++)
            remap.put(other._primitives[i], _primitives[i]);
        mergeScope(this, other, replace, remap);
        visitAll(remap);
    }

    private void mergeScope(Node scope, Node from, boolean replace, Hashtable remap) {
        for (int i = 0; i < from._contents.size(); i++) {
            Node node = (Node) from._contents.elementAt(i);
            Node old = scope.lookupLocal(node._name);
            if (old == null) {
                node._container = scope;
                scope._contents.addElement(node);
            } else if (old.kind() == 6 && node.kind() == 6) {
                remap.put(node, old);
                mergeScope(old, node, replace, remap);
            } else if (replace) {
                scope._contents.setElementAt(node, scope._contents.indexOf(old));
                node._container = scope;
                mapByName(old, node, remap);
                unregister(old);
            } else {
                mapByName(node, old, remap);
            }
        }
    }

    /** Maps a node and, by name, the nodes it holds to their counterparts in another. */
    private static void mapByName(Node from, Node to, Hashtable remap) {
        remap.put(from, to);
        for (int i = 0; i < from._contents.size(); i++) {
            Node node = (Node) from._contents.elementAt(i);
            Node match = to.lookupLocal(node._name);
            if (match != null)
                mapByName(node, match, remap);
        }
    }

    private void unregister(Node node) {
        if (node._objectKey != null && _objectTable.get(node._objectKey) == node)
            _objectTable.remove(node._objectKey);
        for (int i = 0; i < node._contents.size(); i++)
            unregister((Node) node._contents.elementAt(i));
    }

    /**
     * Visits the primitives, the definitions and every node they refer to: references are
     * turned through remap, and a node with no key, or of another repository, is registered here.
     */
    private void visitAll(Hashtable remap) {
        Hashtable seen = new Hashtable();
        for (int i = 0; i < _primitives.length; i++)
            visit(_primitives[i], remap, seen);
        for (int i = 0; i < _contents.size(); i++)
            visit((Node) _contents.elementAt(i), remap, seen);
    }

    private void visit(Node node, Hashtable remap, Hashtable seen) {
        if (seen.put(node, node) != null)
            return;
        if (node._objectKey == null || node._repository != this) {
            node._repository = this;
            register(node);
        }
        Field[] fields = node.getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("_repository")
                || field.getName().equals("_container"))
                continue;
            try {
                Object value = field.get(node);
                if (value instanceof Node) {
                    Node target = remap.containsKey(value) ? (Node) remap.get(value) : (Node) value;
                    if (target != value)
                        field.set(node, target);
                    visit(target, remap, seen);
                } else if (value instanceof Vector)
                    visitVector((Vector) value, remap, seen);
            } catch (IllegalAccessException e) {
                _ER.internalError(e);
            }
        }
    }

    private void visitVector(Vector vector, Hashtable remap, Hashtable seen) {
        for (int i = 0; i < vector.size(); i++) {
            Object value = vector.elementAt(i);
            if (value instanceof Vector)
                visitVector((Vector) value, remap, seen);
            else if (value instanceof Node) {
                if (remap.containsKey(value))
                    vector.setElementAt(value = remap.get(value), i);
                visit((Node) value, remap, seen);
            }
        }
    }

    /**
     * Brings the settings that derive from the options up to date: the type mapper is made
     * again from the current options.
     */
    public void updateOptionsDependencies() {
        _mapper = _nodeFactory.makeTypeMapper(_options);
    }

    /**
     * Finds the definition with the given repository id.
     *
     * @return the node, or null when there is none
     */
    public Node lookupId(String repId) {
        return lookupId(this, repId);
    }

    private static Node lookupId(Node scope, String repId) {
        for (int i = 0; i < scope._contents.size(); i++) {
            Node node = (Node) scope._contents.elementAt(i);
            if (repId.equals(node._repId))
                return node;
            if ((node = lookupId(node, repId)) != null)
                return node;
        }
        return null;
    }

    /**
     * @return the primitive type of the given org.omg.CORBA.PrimitiveKind value, or null when
     * there is no such kind
     */
    public PrimitiveNode getPrimitive(int primitiveKind) {
        return primitiveKind >= 0 && primitiveKind < _primitives.length ? _primitives[primitiveKind] : null;
    }
}
