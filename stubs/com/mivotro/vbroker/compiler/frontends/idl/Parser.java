/*
 * Stand-in for the IDL front-end of the IDL compiler, which is not in the project: a small
 * recursive-descent parser for the IDL that IdlBackend writes and that clients merge into the
 * repository. It reads modules (reopened too), interfaces (abstract, forward, with bases),
 * valuetypes and value boxes, attributes, operations (oneway, in/out/inout, raises, context),
 * structs, unions, enums, typedefs (sequence<>, string<>, wstring<>, fixed<>, arrays), constants
 * (literals, unary minus and names of constants), exceptions, native types and the pragmas
 * prefix, ID and version. Definitions are made through Node.define, so the repository's node
 * factory decides their classes. The first syntax error is reported through the options'
 * ErrorReporter and ends the parse.
 */
package com.mivotro.vbroker.compiler.frontends.idl;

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
import com.mivotro.vbroker.compiler.util.ErrorReporter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class Parser {
    private static final int EOF = 0, IDENT = 1, LITERAL = 2, PUNCT = 3;

    /** Thrown once an error has been reported; it ends the parse. */
    private static class SyntaxError extends RuntimeException {
    }

    private final RepositoryNode _rep;
    private final ErrorReporter _ER;
    private final String _buf;
    private int _pos = 0;
    private int _line = 1;

    private int _kind;
    private String _text;
    private Object _value;
    /** True when the identifier was written with a leading underscore: it is no keyword then. */
    private boolean _escaped;

    private Node _scope;
    private String _prefix = "";
    /** The scope the prefix was set in: ids are formed from the names below it. */
    private Node _prefixScope;
    /** Interfaces, values, structs and unions declared but not yet defined. */
    private final Set _forward = new HashSet();

    private Parser(RepositoryNode rep, String buffer, ErrorReporter er) {
        _rep = rep;
        _buf = buffer;
        _ER = er;
        _scope = _prefixScope = rep;
    }

    public static Parser make(RepositoryNode rep, String fileName, String buffer, IdlFeOptions options) {
        return new Parser(rep, buffer, options._ER);
    }

    public void parse() {
        try {
            next();
            while (_kind != EOF)
                definition();
        } catch (SyntaxError e) {
            // already reported
        }
    }

    // ---------------------------------------------------------------- definitions

    private void definition() {
        if (keyword("module"))
            module();
        else if (keyword("abstract")) {
            next();
            if (keyword("interface"))
                interfaceDcl(true);
            else
                fail("interface");
        } else if (keyword("interface"))
            interfaceDcl(false);
        else if (keyword("valuetype"))
            valueDcl();
        else if (keyword("struct")) {
            FieldNode struct = (FieldNode) forwardable(10);
            if (struct != null) {
                members(struct);
                end();
            }
        } else if (keyword("exception")) {
            next();
            FieldNode exception = (FieldNode) define(4, identifier());
            members(exception);
            end();
        } else if (keyword("union"))
            union();
        else if (keyword("enum"))
            enumDcl();
        else if (keyword("typedef")) {
            next();
            Type type = typeSpec();
            do {
                String name = identifier();
                ((AliasNode) define(9, name))._original = dimensions(type);
            } while (comma());
            expect(";");
        } else if (keyword("const")) {
            next();
            Type type = typeSpec();
            ConstantNode constant = (ConstantNode) define(3, identifier());
            expect("=");
            constant._type = type;
            constant._value = constExpr(type);
            expect(";");
        } else if (keyword("native")) {
            next();
            define(23, identifier());
            expect(";");
        } else if (inInheritable())
            export();
        else
            fail("definition");
    }

    private void module() {
        next();
        String name = identifier();
        Node module = _scope.lookup(name);
        if (module == null || module.kind() != 6)
            module = define(6, name);
        expect("{");
        Node scope = _scope;
        String prefix = _prefix;
        Node prefixScope = _prefixScope;
        _scope = module;
        while (!punct("}"))
            definition();
        expect("}");
        _scope = scope;
        _prefix = prefix;
        _prefixScope = prefixScope;
        expect(";");
    }

    private void interfaceDcl(boolean isAbstract) {
        InterfaceNode node = (InterfaceNode) forwardable(5);
        node._abstract = isAbstract;
        if (!_forward.contains(node)) {
            bases(node, 5);
            body(node);
        }
    }

    private void valueDcl() {
        next();
        String name = identifier();
        if (!punct(";") && !punct(":") && !punct("{")) {
            ValueBoxNode box = (ValueBoxNode) define(21, name);
            box._boxed = typeSpec();
            expect(";");
            return;
        }
        InheritableNode value = (InheritableNode) forwardable(20, name);
        if (!_forward.contains(value)) {
            bases(value, 20);
            body(value);
        }
    }

    /**
     * Reads the name after the current keyword; "X;" declares it, a body defines it (or the node
     * declared before). Returns the node, with the body's "{" or ":" still to read; null after a
     * plain declaration of a struct or union.
     */
    private Node forwardable(int kind) {
        next();
        return forwardable(kind, identifier());
    }

    private Node forwardable(int kind, String name) {
        Node node = _scope.lookup(name);
        if (node == null || node.kind() != kind || !_forward.contains(node))
            node = define(kind, name);
        if (punct(";")) {
            _forward.add(node);
            next();
            return kind == 10 || kind == 11 ? null : node;
        }
        if (_forward.remove(node)) {
            // a definition stands where it is defined, not where it was declared
            _scope._contents.removeElement(node);
            _scope._contents.addElement(node);
        }
        return node;
    }

    private void bases(InheritableNode node, int kind) {
        node._bases = new Vector();
        if (!punct(":"))
            return;
        next();
        do {
            String name = scopedName();
            Node base = resolve(name);
            if (base.kind() != kind)
                error("Comp.FE.IDL.wrongBase", name);
            node._bases.addElement(base);
        } while (comma());
    }

    /** The "{ ... };" of an interface or value: definitions in its scope. */
    private void body(Node node) {
        expect("{");
        Node scope = _scope;
        _scope = node;
        while (!punct("}"))
            definition();
        expect("}");
        _scope = scope;
        expect(";");
    }

    private boolean inInheritable() {
        return _scope.kind() == 5 || _scope.kind() == 20;
    }

    /** An attribute, a value's state member or an operation. */
    private void export() {
        if (keyword("readonly") || keyword("attribute")) {
            boolean readonly = keyword("readonly");
            if (readonly)
                next();
            if (!keyword("attribute"))
                fail("attribute");
            next();
            Type type = typeSpec();
            do {
                AttributeNode attribute = (AttributeNode) define(2, identifier());
                attribute._type = type;
                attribute._readonly = readonly;
            } while (comma());
            expect(";");
        } else if (_scope.kind() == 20 && (keyword("public") || keyword("private"))) {
            short access = (short) (keyword("public") ? 1 : 0);
            next();
            Type type = typeSpec();
            do {
                String name = identifier();
                ValueMemberNode member = (ValueMemberNode) define(22, name);
                member._type = dimensions(type);
                member._access = access;
            } while (comma());
            expect(";");
        } else
            operation();
    }

    private void operation() {
        boolean oneway = keyword("oneway");
        if (oneway)
            next();
        Type result = typeSpec();
        OperationNode op = (OperationNode) define(7, identifier());
        op._oneway = oneway;
        op._result = result;
        op._paramNames = new Vector();
        op._paramTypes = new Vector();
        op._paramModes = new Vector();
        op._raises = new Vector();
        op._contexts = new Vector();
        expect("(");
        if (!punct(")")) {
            do {
                int mode = keyword("in") ? 0 : keyword("out") ? 1 : keyword("inout") ? 2 : -1;
                if (mode < 0)
                    fail("in, out or inout");
                next();
                op._paramTypes.addElement(typeSpec());
                op._paramNames.addElement(identifier());
                op._paramModes.addElement(Integer.valueOf(mode));
            } while (comma());
        }
        expect(")");
        if (keyword("raises")) {
            next();
            expect("(");
            do {
                String name = scopedName();
                Node exception = resolve(name);
                if (exception.kind() != 4)
                    error("Comp.FE.IDL.notAnException", name);
                op._raises.addElement(exception);
            } while (comma());
            expect(")");
        }
        if (keyword("context")) {
            next();
            expect("(");
            do {
                if (!(_value instanceof String))
                    fail("string literal");
                op._contexts.addElement(_value);
                next();
            } while (comma());
            expect(")");
        }
        expect(";");
    }

    /** The "{ T a; T b[2]; ... }" of a struct or exception; "};" is left to end(). */
    private void members(FieldNode node) {
        expect("{");
        while (!punct("}")) {
            Type type = typeSpec();
            do {
                String name = identifier();
                node.addMember(dimensions(type), name);
            } while (comma());
            expect(";");
        }
    }

    private void end() {
        expect("}");
        expect(";");
    }

    private void union() {
        UnionNode union = (UnionNode) forwardable(11);
        if (union == null)
            return;
        if (!keyword("switch"))
            fail("switch");
        next();
        expect("(");
        union._discriminator = typeSpec();
        expect(")");
        expect("{");
        while (!punct("}")) {
            Vector labels = new Vector();
            boolean isDefault = false;
            do {
                if (keyword("default")) {
                    next();
                    isDefault = true;
                } else {
                    if (!keyword("case"))
                        fail("case");
                    next();
                    Object label = constExpr(union._discriminator);
                    if (union.labelExists(label) || labels.contains(label))
                        union.error("Comp.AST.duplicateLabel", PrimitiveNode.format(label));
                    union.verifyLabelTypeMatch(label);
                    labels.addElement(label);
                }
                expect(":");
            } while (keyword("case") || keyword("default"));
            Type type = typeSpec();
            union.addMember(dimensions(type), identifier());
            ((Vector) union._memberLabels.lastElement()).addAll(labels);
            if (isDefault)
                union._defaultIndex = union._memberNames.size() - 1;
            expect(";");
        }
        end();
    }

    private void enumDcl() {
        next();
        EnumNode node = (EnumNode) define(12, identifier());
        expect("{");
        do
            node.addMember(identifier());
        while (comma());
        end();
    }

    // ---------------------------------------------------------------- types

    private static final String[] _primitives = { null, "void", "short", "long", null, null, "float",
        "double", "boolean", "char", "octet", "any", null, null, "string", "Object", null, null, null,
        "wchar", "wstring", "ValueBase" };

    private Type typeSpec() {
        if (keyword("unsigned")) {
            next();
            if (keyword("short"))
                return primitive(4);
            if (!keyword("long"))
                fail("short or long");
            next();
            if (keyword("long"))
                return primitive(17);
            return _rep.getPrimitive(5);
        }
        if (keyword("long")) {
            next();
            if (keyword("long"))
                return primitive(16);
            if (keyword("double"))
                return primitive(18);
            return _rep.getPrimitive(3);
        }
        if ((keyword("string") || keyword("wstring"))) {
            boolean wide = keyword("wstring");
            next();
            if (!punct("<"))
                return _rep.getPrimitive(wide ? 20 : 14);
            next();
            int bound = positiveInt();
            closeAngle();
            Node string = anonymous(wide ? 18 : 14);
            if (wide)
                ((WStringNode) string)._bound = bound;
            else
                ((StringNode) string)._bound = bound;
            return (Type) string;
        }
        if (keyword("sequence")) {
            next();
            expect("<");
            SequenceNode sequence = (SequenceNode) anonymous(15);
            sequence._elementType = typeSpec();
            if (comma())
                sequence._bound = positiveInt();
            closeAngle();
            return sequence;
        }
        if (keyword("fixed")) {
            next();
            expect("<");
            FixedNode fixed = (FixedNode) anonymous(19);
            fixed._digits = (short) positiveInt();
            expect(",");
            fixed._scale = (short) positiveInt();
            closeAngle();
            return fixed;
        }
        for (int i = 0; i < _primitives.length; i++)
            if (_primitives[i] != null && keyword(_primitives[i]))
                return primitive(i);
        String name = scopedName();
        Node node = lookup(name);
        if (node == null && (name.equals("TypeCode") || name.equals("CORBA::TypeCode")))
            return _rep.getPrimitive(12);
        if (node == null && (name.equals("Principal") || name.equals("CORBA::Principal")))
            return _rep.getPrimitive(13);
        if (node == null)
            error("Comp.FE.IDL.undefinedName", name);
        if (!(node instanceof Type))
            error("Comp.FE.IDL.notAType", name);
        return (Type) node;
    }

    /** The primitive of the current keyword, which is read. */
    private Type primitive(int primitiveKind) {
        next();
        return _rep.getPrimitive(primitiveKind);
    }

    /** The type with the array dimensions that follow a declarator's name. */
    private Type dimensions(Type type) {
        if (!punct("["))
            return type;
        next();
        int length = positiveInt();
        expect("]");
        ArrayNode array = (ArrayNode) anonymous(16);
        array._length = length;
        array._elementType = dimensions(type);
        return array;
    }

    private Node anonymous(int kind) {
        return _rep.makeAnonymous(kind);
    }

    /** A ">" that may be the first half of ">>". */
    private void closeAngle() {
        if (punct(">>"))
            _text = ">";
        else
            expect(">");
    }

    // ---------------------------------------------------------------- constants

    private Object constExpr(Type type) {
        Type base = type;
        while (base.kind() == 9)
            base = ((AliasNode) base)._original;
        if (base.kind() == 12) {
            String name = scopedName();
            Object member = ((EnumNode) base).toEnumName(name.substring(name.lastIndexOf(':') + 1));
            if (member == null)
                throw new SyntaxError();
            return member;
        }
        Object value = unary();
        int kind = base.kind() == 13 ? ((PrimitiveNode) base)._primitiveKind : -base.kind();
        switch (kind) {
        case 2: case 3: case 4: case 5: case 10: case 16: case 17:
            if (value instanceof Long)
                return value;
            break;
        case 6: case 7: case 18:
            if (value instanceof Number && !(value instanceof BigDecimal))
                return Double.valueOf(((Number) value).doubleValue());
            break;
        case 8:
            if (value instanceof Boolean)
                return value;
            break;
        case 9: case 19:
            if (value instanceof Character)
                return value;
            break;
        case 14: case 20: case -14: case -18:
            if (value instanceof String)
                return value;
            break;
        case -19:
            if (value instanceof BigDecimal || value instanceof Long)
                return new BigDecimal(value.toString());
            break;
        }
        error("Comp.FE.IDL.badConstant", String.valueOf(value));
        return null;
    }

    private Object unary() {
        if (punct("-")) {
            next();
            Object value = primary();
            if (value instanceof Long)
                return Long.valueOf(-((Long) value).longValue());
            if (value instanceof Double)
                return Double.valueOf(-((Double) value).doubleValue());
            if (value instanceof BigDecimal)
                return ((BigDecimal) value).negate();
            fail("number");
        }
        if (punct("+"))
            next();
        return primary();
    }

    private Object primary() {
        Object value;
        if (_kind == LITERAL) {
            value = _value;
            next();
            // adjacent string literals are joined
            while (value instanceof String && _value instanceof String) {
                value = (String) value + _value;
                next();
            }
            return value;
        }
        if (keyword("TRUE") || keyword("FALSE")) {
            value = Boolean.valueOf(keyword("TRUE"));
            next();
            return value;
        }
        if (punct("(")) {
            next();
            value = unary();
            expect(")");
            return value;
        }
        String name = scopedName();
        Node node = resolve(name);
        if (node.kind() != 3)
            error("Comp.FE.IDL.notAConstant", name);
        return ((ConstantNode) node)._value;
    }

    private int positiveInt() {
        Object value = unary();
        if (!(value instanceof Long) || ((Long) value).longValue() <= 0)
            fail("positive integer");
        return ((Long) value).intValue();
    }

    // ---------------------------------------------------------------- names and ids

    private Node define(int kind, String name) {
        if (_scope.lookup(name) != null) {
            _scope.error("Comp.AST.duplicateName", name);
            throw new SyntaxError();
        }
        Node node = _scope.define(kind, name, defaultId(name), "1.0", null);
        if (node == null)
            throw new SyntaxError();
        return node;
    }

    /** IDL:prefix/names below the prefix's scope:1.0 */
    private String defaultId(String name) {
        String path = name;
        for (Node scope = _scope; scope != _prefixScope && scope != _rep; scope = scope._container)
            path = scope._name + "/" + path;
        return "IDL:" + (_prefix.length() > 0 ? _prefix + "/" : "") + path + ":1.0";
    }

    /** The definition a name stands for, from the current scope outward; null when there is none. */
    private Node lookup(String name) {
        if (name.startsWith("::"))
            return _rep.lookup(name.substring(2));
        for (Node scope = _scope; scope != null; scope = scope == _rep ? null : scope._container) {
            Node node = lookupIn(scope, name);
            if (node != null)
                return node;
        }
        return null;
    }

    private Node lookupIn(Node scope, String name) {
        Node node = scope.lookup(name);
        if (node == null && scope instanceof InheritableNode) {
            Vector bases = ((InheritableNode) scope)._bases;
            for (int i = 0; node == null && bases != null && i < bases.size(); i++)
                node = lookupIn((Node) bases.elementAt(i), name);
        }
        return node;
    }

    private Node resolve(String name) {
        Node node = lookup(name);
        if (node == null)
            error("Comp.FE.IDL.undefinedName", name);
        return node;
    }

    private String scopedName() {
        StringBuffer name = new StringBuffer();
        if (punct("::")) {
            name.append("::");
            next();
        }
        name.append(identifier());
        while (punct("::")) {
            next();
            name.append("::").append(identifier());
        }
        return name.toString();
    }

    // ---------------------------------------------------------------- tokens

    private boolean keyword(String word) {
        return _kind == IDENT && !_escaped && _text.equals(word);
    }

    private boolean punct(String p) {
        return _kind == PUNCT && _text.equals(p);
    }

    private boolean comma() {
        if (!punct(","))
            return false;
        next();
        return true;
    }

    private void expect(String p) {
        if (!punct(p))
            fail(p);
        next();
    }

    private String identifier() {
        if (_kind != IDENT || (!_escaped && isKeyword(_text)))
            fail("identifier");
        String name = _text;
        next();
        return name;
    }

    private static final String _keywords = " abstract any attribute boolean case char const context "
        + "custom default double enum exception factory FALSE fixed float in inout interface local "
        + "long module native Object octet oneway out private public raises readonly sequence short "
        + "string struct supports switch TRUE truncatable typedef unsigned union ValueBase valuetype "
        + "void wchar wstring ";

    public static boolean isKeyword(String word) {
        return _keywords.indexOf(" " + word + " ") >= 0;
    }

    private void fail(String expected) {
        error("Comp.FE.IDL.syntaxError", expected + " expected, not " + (_kind == EOF ? "end of input" : _text));
    }

    private void error(String key, String arg) {
        _ER._currentLineNumber = _line;
        _ER.error(key, new Object[] { arg, Integer.valueOf(_line) });
        throw new SyntaxError();
    }

    private char at(int i) {
        return i < _buf.length() ? _buf.charAt(i) : '\0';
    }

    private void next() {
        space();
        _ER._currentLineNumber = _line;
        _value = null;
        _escaped = false;
        if (_pos >= _buf.length()) {
            _kind = EOF;
            _text = "";
            return;
        }
        char c = _buf.charAt(_pos);
        int start = _pos;
        if (c == 'L' && (at(_pos + 1) == '\'' || at(_pos + 1) == '"'))
            c = _buf.charAt(++_pos);
        if (Character.isLetter(c) || c == '_') {
            while (Character.isLetterOrDigit(at(_pos)) || at(_pos) == '_')
                _pos++;
            _kind = IDENT;
            _text = _buf.substring(start, _pos);
            if (c == '_') {
                _escaped = true;
                _text = _text.substring(1);
            }
        } else if (Character.isDigit(c) || (c == '.' && Character.isDigit(at(_pos + 1))))
            number();
        else if (c == '\'') {
            _pos++;
            _value = Character.valueOf(character('\''));
            if (at(_pos++) != '\'')
                fail("'");
            _kind = LITERAL;
            _text = _buf.substring(start, _pos);
        } else if (c == '"') {
            _pos++;
            StringBuffer s = new StringBuffer();
            while (at(_pos) != '"') {
                if (_pos >= _buf.length())
                    fail("\"");
                s.append(character('"'));
            }
            _pos++;
            _kind = LITERAL;
            _value = s.toString();
            _text = _buf.substring(start, _pos);
        } else {
            String two = _buf.substring(_pos, Math.min(_pos + 2, _buf.length()));
            _kind = PUNCT;
            _text = two.equals("::") || two.equals("<<") || two.equals(">>") ? two : String.valueOf(c);
            _pos += _text.length();
        }
    }

    private void number() {
        int start = _pos;
        _kind = LITERAL;
        if (at(_pos) == '0' && (at(_pos + 1) == 'x' || at(_pos + 1) == 'X')) {
            _pos += 2;
            while (Character.digit(at(_pos), 16) >= 0)
                _pos++;
            _text = _buf.substring(start, _pos);
            _value = Long.valueOf(new BigInteger(_text.substring(2), 16).longValue());
            return;
        }
        boolean real = false;
        while (Character.isDigit(at(_pos)) || at(_pos) == '.') {
            real |= at(_pos) == '.';
            _pos++;
        }
        if (at(_pos) == 'e' || at(_pos) == 'E') {
            real = true;
            _pos++;
            if (at(_pos) == '+' || at(_pos) == '-')
                _pos++;
            while (Character.isDigit(at(_pos)))
                _pos++;
        }
        _text = _buf.substring(start, _pos);
        try {
            if (at(_pos) == 'd' || at(_pos) == 'D') {
                _pos++;
                _value = new BigDecimal(_text);
            } else if (real)
                _value = Double.valueOf(_text);
            else if (_text.length() > 1 && _text.charAt(0) == '0')
                _value = Long.valueOf(new BigInteger(_text, 8).longValue());
            else
                _value = Long.valueOf(new BigInteger(_text).longValue());
        } catch (NumberFormatException e) {
            fail("number");
        }
    }

    /** One character of a char or string literal, escapes decoded. */
    private char character(char quote) {
        char c = at(_pos++);
        if (c == '\n' || c == '\0')
            fail(String.valueOf(quote));
        if (c != '\\')
            return c;
        c = at(_pos++);
        switch (c) {
        case 'n': return '\n';
        case 't': return '\t';
        case 'v': return '\u000b';
        case 'b': return '\b';
        case 'r': return '\r';
        case 'f': return '\f';
        case 'a': return '\u0007';
        case 'x': return (char) digits(16, 2);
        case 'u': return (char) digits(16, 4);
        default:
            if (c >= '0' && c <= '7') {
                _pos--;
                return (char) digits(8, 3);
            }
            return c;
        }
    }

    private int digits(int radix, int max) {
        int value = 0, n = 0;
        while (n < max && Character.digit(at(_pos), radix) >= 0) {
            value = value * radix + Character.digit(at(_pos++), radix);
            n++;
        }
        if (n == 0)
            fail("digit");
        return value;
    }

    /** Skips white space, comments and directive lines, counting lines. */
    private void space() {
        boolean lineStart = _pos == 0;
        while (_pos < _buf.length()) {
            char c = _buf.charAt(_pos);
            if (c == '\n') {
                _line++;
                _pos++;
                lineStart = true;
            } else if (Character.isWhitespace(c))
                _pos++;
            else if (c == '/' && at(_pos + 1) == '/') {
                while (_pos < _buf.length() && _buf.charAt(_pos) != '\n')
                    _pos++;
            } else if (c == '/' && at(_pos + 1) == '*') {
                int end = _buf.indexOf("*/", _pos + 2);
                if (end < 0)
                    fail("*/");
                for (int i = _pos; i < end; i++)
                    if (_buf.charAt(i) == '\n')
                        _line++;
                _pos = end + 2;
            } else if (c == '#' && lineStart) {
                int end = _buf.indexOf('\n', _pos);
                if (end < 0)
                    end = _buf.length();
                String directive = _buf.substring(_pos + 1, end);
                _pos = end;
                directive(directive);
            } else
                return;
        }
    }

    /**
     * #pragma prefix "p", #pragma ID name "id" and #pragma version name major.minor; other
     * pragmas are ignored, other directives are errors.
     */
    private void directive(String text) {
        StringTokenizer words = new StringTokenizer(text);
        if (!words.hasMoreTokens() || !words.nextToken().equals("pragma"))
            error("Comp.FE.IDL.unsupportedDirective", "#" + text.trim());
        String pragma = words.hasMoreTokens() ? words.nextToken() : "";
        if (pragma.equals("prefix")) {
            _prefix = unquote(text.substring(text.indexOf("prefix") + 6));
            _prefixScope = _scope;
        } else if (pragma.equals("ID") || pragma.equals("version")) {
            if (!words.hasMoreTokens())
                error("Comp.FE.IDL.badPragma", text.trim());
            String name = words.nextToken();
            Node node = lookup(name.replaceAll("(^|::)_", "$1"));
            if (node == null)
                error("Comp.FE.IDL.undefinedName", name);
            String rest = text.substring(text.indexOf(name, text.indexOf(pragma) + pragma.length()) + name.length());
            if (pragma.equals("ID"))
                node._repId = unquote(rest);
            else
                node._version = rest.trim();
        }
    }

    private String unquote(String text) {
        text = text.trim();
        if (text.length() < 2 || text.charAt(0) != '"' || text.charAt(text.length() - 1) != '"')
            error("Comp.FE.IDL.badPragma", text);
        return text.substring(1, text.length() - 1);
    }
}
