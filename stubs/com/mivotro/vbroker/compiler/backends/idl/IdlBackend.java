/*
 * Stand-in for the IDL back-end of the IDL compiler, which is not in the project: it writes the
 * repository's definitions out as IDL text that the Parser reads back. The definitions of modules
 * are written in their order, except that one a definition names is written before it (its
 * module reopened as needed); an interface, value, struct or union named before it is written,
 * or in a cycle, is declared first. Names are written fully scoped; an id or version other than
 * the default follows its definition as a #pragma ID or #pragma version.
 */
package com.mivotro.vbroker.compiler.backends.idl;

import com.mivotro.vbroker.compiler.ast.AliasNode;
import com.mivotro.vbroker.compiler.ast.ArrayNode;
import com.mivotro.vbroker.compiler.ast.AttributeNode;
import com.mivotro.vbroker.compiler.ast.ConstantNode;
import com.mivotro.vbroker.compiler.ast.EnumNode;
import com.mivotro.vbroker.compiler.ast.FieldNode;
import com.mivotro.vbroker.compiler.ast.FixedNode;
import com.mivotro.vbroker.compiler.ast.InheritableNode;
import com.mivotro.vbroker.compiler.ast.InterfaceNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.OperationNode;
import com.mivotro.vbroker.compiler.ast.PrimitiveNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.ast.SequenceNode;
import com.mivotro.vbroker.compiler.ast.StringNode;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.compiler.ast.UnionNode;
import com.mivotro.vbroker.compiler.ast.ValueBoxNode;
import com.mivotro.vbroker.compiler.ast.ValueMemberNode;
import com.mivotro.vbroker.compiler.ast.WStringNode;
import com.mivotro.vbroker.compiler.backends.common.GenericBackend;
import com.mivotro.vbroker.compiler.frontends.idl.Parser;
import com.mivotro.vbroker.compiler.util.BufferWriter;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class IdlBackend extends GenericBackend {
    private static final String INDENT = "    ";
    private static final String[] _primitiveNames = { "null", "void", "short", "long",
        "unsigned short", "unsigned long", "float", "double", "boolean", "char", "octet", "any",
        "TypeCode", "Principal", "string", "Object", "long long", "unsigned long long",
        "long double", "wchar", "wstring", "ValueBase" };
    private static final String[] _modes = { "in", "out", "inout" };

    /** The modules open now, outermost first. */
    private final Vector _open = new Vector();
    /** The definitions being written or written; those written; those declared. */
    private final Set _started = new HashSet();
    private final Set _written = new HashSet();
    private final Set _declared = new HashSet();
    /** The modules closed once, whose pragmas are written. */
    private final Set _closed = new HashSet();

    public IdlBackend(RepositoryNode root, BufferWriter out, String fileName, Vector includes) {
        super(root, out);
        visitModule(root);
        while (_open.size() > 0)
            close();
    }

    private void visitModule(Node module) {
        if (module.kind() == 6 && module._contents.size() == 0)
            visit(module);
        for (int i = 0; i < module._contents.size(); i++) {
            Node node = (Node) module._contents.elementAt(i);
            if (node.kind() == 6)
                visitModule(node);
            else
                visit(node);
        }
    }

    /** Writes a definition of a module after the ones it names. */
    private void visit(Node unit) {
        if (!_started.add(unit))
            return;
        Vector names = new Vector();
        references(unit, names);
        for (int i = 0; i < names.size(); i++) {
            Node named = (Node) names.elementAt(i);
            Node other = unitOf(named);
            if (other != null && (named != other || keyword(other) == null))
                visit(other);
        }
        for (int i = 0; i < names.size(); i++) {
            Node other = (Node) names.elementAt(i);
            if (other != unit && other == unitOf(other) && keyword(other) != null
                && !_written.contains(other) && _declared.add(other)) {
                open(other._container);
                line(indent(), keyword(other) + " " + name(other) + ";");
            }
        }
        open(unit._container);
        definition(unit, indent());
        pragmas(unit, indent());
        _written.add(unit);
    }

    /** The definition in a module (or the repository) that holds node; null for none. */
    private static Node unitOf(Node node) {
        while (node._container != null && !isModule(node._container))
            node = node._container;
        return node._container == null ? null : node;
    }

    private static boolean isModule(Node node) {
        return node.kind() == 6 || node.kind() == 17;
    }

    /** Closes and opens modules until the given one is the innermost open. */
    private void open(Node module) {
        Vector path = new Vector();
        for (Node m = module; m.kind() == 6; m = m._container)
            path.insertElementAt(m, 0);
        int same = 0;
        while (same < _open.size() && same < path.size() && _open.elementAt(same) == path.elementAt(same))
            same++;
        while (_open.size() > same)
            close();
        for (int i = same; i < path.size(); i++) {
            line(indent(), "module " + name((Node) path.elementAt(i)) + " {");
            _open.addElement(path.elementAt(i));
        }
    }

    private void close() {
        Node module = (Node) _open.lastElement();
        _open.removeElementAt(_open.size() - 1);
        line(indent(), "};");
        if (_closed.add(module))
            pragmas(module, indent());
    }

    private String indent() {
        String indent = "";
        for (int i = 0; i < _open.size(); i++)
            indent += INDENT;
        return indent;
    }

    /** The body of an interface or value, each definition after those of the body it names. */
    private void contents(Node scope, String indent) {
        Set started = new HashSet();
        for (int i = 0; i < scope._contents.size(); i++)
            member((Node) scope._contents.elementAt(i), scope, started, indent);
    }

    private void member(Node node, Node scope, Set started, String indent) {
        if (!started.add(node))
            return;
        Vector names = new Vector();
        references(node, names);
        for (int i = 0; i < names.size(); i++) {
            Node named = (Node) names.elementAt(i);
            while (named._container != null && named._container != scope)
                named = named._container;
            if (named._container == scope)
                member(named, scope, started, indent);
        }
        definition(node, indent);
        pragmas(node, indent);
    }

    private void pragmas(Node node, String indent) {
        if (node._version != null && !node._version.equals("1.0"))
            line(indent, "#pragma version " + name(node) + " " + node._version);
        if (node._repId != null && !node._repId.equals(defaultId(node)))
            line(indent, "#pragma ID " + name(node) + " " + quote(node._repId, '"'));
    }

    /** Adds the named types, exceptions and enums that a definition names, its body's too. */
    private static void references(Node node, Vector names) {
        switch (node.kind()) {
        case 5:
        case 20:
            names.addAll(((InheritableNode) node)._bases);
            for (int i = 0; i < node._contents.size(); i++)
                references((Node) node._contents.elementAt(i), names);
            break;
        case 11:
            type(((UnionNode) node)._discriminator, names);
            for (int i = 0; i < ((UnionNode) node)._memberLabels.size(); i++)
                enums((Vector) ((UnionNode) node)._memberLabels.elementAt(i), names);
            // and the members, as for a struct
        case 4:
        case 10:
            for (int i = 0; i < ((FieldNode) node)._memberTypes.size(); i++)
                type((Type) ((FieldNode) node)._memberTypes.elementAt(i), names);
            break;
        case 9:
            type(((AliasNode) node)._original, names);
            break;
        case 3:
            type(((ConstantNode) node)._type, names);
            break;
        case 2:
            type(((AttributeNode) node)._type, names);
            break;
        case 7:
            OperationNode op = (OperationNode) node;
            type(op._result, names);
            for (int i = 0; i < op._paramTypes.size(); i++)
                type((Type) op._paramTypes.elementAt(i), names);
            names.addAll(op._raises);
            break;
        case 22:
            type(((ValueMemberNode) node)._type, names);
            break;
        case 21:
            type(((ValueBoxNode) node)._boxed, names);
            break;
        }
    }

    private static void enums(Vector labels, Vector names) {
        for (int i = 0; i < labels.size(); i++)
            if (labels.elementAt(i) instanceof Node)
                names.addElement(((Node) labels.elementAt(i))._container);
    }

    private static void type(Type type, Vector names) {
        if (type.kind() == 15)
            type(((SequenceNode) type)._elementType, names);
        else if (type.kind() == 16)
            type(((ArrayNode) type)._elementType, names);
        else if (type.kind() != 13 && type.kind() != 14 && type.kind() != 18 && type.kind() != 19)
            names.addElement(type);
    }

    /** The keyword of a definition that can be declared before it is defined; null for others. */
    private String keyword(Node node) {
        switch (node.kind()) {
        case 5: return ((InterfaceNode) node)._abstract ? "abstract interface" : "interface";
        case 20: return "valuetype";
        case 10: return "struct";
        case 11: return "union";
        default: return null;
        }
    }

    private void definition(Node node, String indent) {
        String inner = indent + INDENT;
        switch (node.kind()) {
        case 6: // a module with no definitions
            line(indent, "module " + name(node) + " { };");
            break;
        case 5:
        case 20:
            Vector bases = ((InheritableNode) node)._bases;
            StringBuffer head = new StringBuffer(keyword(node) + " " + name(node));
            for (int i = 0; bases != null && i < bases.size(); i++)
                head.append(i == 0 ? " : " : ", ").append(scopedName((Node) bases.elementAt(i)));
            line(indent, head + " {");
            contents(node, inner);
            line(indent, "};");
            break;
        case 21:
            line(indent, "valuetype " + name(node) + " " + typeName(((ValueBoxNode) node)._boxed) + ";");
            break;
        case 4:
        case 10:
            line(indent, (node.kind() == 4 ? "exception " : "struct ") + name(node) + " {");
            FieldNode fields = (FieldNode) node;
            for (int i = 0; i < fields._memberNames.size(); i++)
                line(inner, declarator((Type) fields._memberTypes.elementAt(i),
                                       (String) fields._memberNames.elementAt(i)) + ";");
            line(indent, "};");
            break;
        case 11:
            union((UnionNode) node, indent);
            break;
        case 12:
            Vector names = ((EnumNode) node)._memberNames;
            StringBuffer members = new StringBuffer();
            for (int i = 0; i < names.size(); i++)
                members.append(i == 0 ? "" : ", ").append(escape((String) names.elementAt(i)));
            line(indent, "enum " + name(node) + " { " + members + " };");
            break;
        case 9:
            line(indent, "typedef " + declarator(((AliasNode) node)._original, node._name) + ";");
            break;
        case 3:
            ConstantNode constant = (ConstantNode) node;
            line(indent, "const " + typeName(constant._type) + " " + name(node) + " = "
                 + literal(constant._value) + ";");
            break;
        case 23:
            line(indent, "native " + name(node) + ";");
            break;
        case 2:
            AttributeNode attribute = (AttributeNode) node;
            line(indent, (attribute._readonly ? "readonly " : "") + "attribute "
                 + typeName(attribute._type) + " " + name(node) + ";");
            break;
        case 7:
            operation((OperationNode) node, indent);
            break;
        case 22:
            ValueMemberNode member = (ValueMemberNode) node;
            line(indent, (member._access == 1 ? "public " : "private ")
                 + declarator(member._type, node._name) + ";");
            break;
        }
    }

    private void union(UnionNode union, String indent) {
        String inner = indent + INDENT;
        line(indent, "union " + name(union) + " switch (" + typeName(union._discriminator) + ") {");
        for (int i = 0; i < union._memberNames.size(); i++) {
            Vector labels = (Vector) union._memberLabels.elementAt(i);
            for (int l = 0; l < labels.size(); l++)
                line(inner, "case " + literal(labels.elementAt(l)) + ":");
            if (i == union._defaultIndex)
                line(inner, "default:");
            line(inner + INDENT, declarator((Type) union._memberTypes.elementAt(i),
                                            (String) union._memberNames.elementAt(i)) + ";");
        }
        line(indent, "};");
    }

    private void operation(OperationNode op, String indent) {
        StringBuffer text = new StringBuffer(op._oneway ? "oneway " : "");
        text.append(typeName(op._result)).append(' ').append(name(op)).append('(');
        for (int i = 0; i < op._paramNames.size(); i++)
            text.append(i == 0 ? "" : ", ")
                .append(_modes[((Integer) op._paramModes.elementAt(i)).intValue()]).append(' ')
                .append(typeName((Type) op._paramTypes.elementAt(i))).append(' ')
                .append(escape((String) op._paramNames.elementAt(i)));
        text.append(')');
        for (int i = 0; i < op._raises.size(); i++)
            text.append(i == 0 ? " raises (" : ", ").append(scopedName((Node) op._raises.elementAt(i)));
        if (op._raises.size() > 0)
            text.append(')');
        for (int i = 0; i < op._contexts.size(); i++)
            text.append(i == 0 ? " context (" : ", ").append(quote((String) op._contexts.elementAt(i), '"'));
        if (op._contexts.size() > 0)
            text.append(')');
        line(indent, text + ";");
    }

    /** "T name" with the dimensions of an array type after the name. */
    private String declarator(Type type, String name) {
        String dimensions = "";
        for (; type.kind() == 16; type = ((ArrayNode) type)._elementType)
            dimensions += "[" + ((ArrayNode) type)._length + "]";
        return typeName(type) + " " + escape(name) + dimensions;
    }

    private String typeName(Type type) {
        switch (type.kind()) {
        case 13:
            return _primitiveNames[((PrimitiveNode) type)._primitiveKind];
        case 14:
            int bound = ((StringNode) type)._bound;
            return bound == 0 ? "string" : "string<" + bound + ">";
        case 18:
            bound = ((WStringNode) type)._bound;
            return bound == 0 ? "wstring" : "wstring<" + bound + ">";
        case 15:
            SequenceNode sequence = (SequenceNode) type;
            return "sequence<" + typeName(sequence._elementType)
                + (sequence._bound > 0 ? ", " + sequence._bound : "") + ">";
        case 19:
            return "fixed<" + ((FixedNode) type)._digits + ", " + ((FixedNode) type)._scale + ">";
        case 16:
            // IDL writes an array only in a declarator
            _root._ER.error("Comp.BE.IDL.anonymousArray");
            return typeName(((ArrayNode) type)._elementType);
        default:
            return scopedName((Node) type);
        }
    }

    private String literal(Object value) {
        if (value instanceof Character)
            return quote(value.toString(), '\'');
        if (value instanceof String)
            return quote((String) value, '"');
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
        if (value instanceof BigDecimal)
            return ((BigDecimal) value).toPlainString() + "d";
        if (value instanceof Node) // an enum member: its name in the enum's scope
            return scopedName(((Node) value)._container._container) + "::" + escape(((Node) value)._name);
        return String.valueOf(value);
    }

    private static String quote(String text, char quote) {
        StringBuffer s = new StringBuffer().append(quote);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == quote || c == '\\')
                s.append('\\').append(c);
            else if (c >= ' ' && c < 0x7f)
                s.append(c);
            else
                s.append(String.format("\\u%04x", Integer.valueOf(c)));
        }
        return s.append(quote).toString();
    }

    private static String name(Node node) {
        return escape(node._name);
    }

    /** A name that is a keyword or starts with "_" is written with a leading "_". */
    private static String escape(String name) {
        return name.startsWith("_") || Parser.isKeyword(name) ? "_" + name : name;
    }

    private String scopedName(Node node) {
        if (node == _root || node.kind() == 17)
            return "";
        return scopedName(node._container) + "::" + name(node);
    }

    private static String defaultId(Node node) {
        String path = node._name;
        for (Node scope = node._container; scope != null && scope.kind() != 17; scope = scope._container)
            path = scope._name + "/" + path;
        return "IDL:" + path + ":1.0";
    }

    private void line(String indent, String text) {
        _out.write(indent + text + "\n");
    }
}
