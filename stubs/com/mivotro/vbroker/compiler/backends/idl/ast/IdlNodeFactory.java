/*
 * Stand-in for the node factory of the IDL compiler's IDL back-end; the compiler is not in the
 * project. It makes the plain AST nodes, so a tool that writes IDL (such as ir2XXX with
 * IdlBackend) parses into a tree of its own.
 */
package com.mivotro.vbroker.compiler.backends.idl.ast;

import com.mivotro.vbroker.compiler.ast.AliasNode;
import com.mivotro.vbroker.compiler.ast.ArrayNode;
import com.mivotro.vbroker.compiler.ast.AttributeNode;
import com.mivotro.vbroker.compiler.ast.ConstantNode;
import com.mivotro.vbroker.compiler.ast.EnumNameNode;
import com.mivotro.vbroker.compiler.ast.EnumNode;
import com.mivotro.vbroker.compiler.ast.ExceptionNode;
import com.mivotro.vbroker.compiler.ast.FixedNode;
import com.mivotro.vbroker.compiler.ast.InterfaceNode;
import com.mivotro.vbroker.compiler.ast.ModuleNode;
import com.mivotro.vbroker.compiler.ast.NativeNode;
import com.mivotro.vbroker.compiler.ast.NodeFactory;
import com.mivotro.vbroker.compiler.ast.OperationNode;
import com.mivotro.vbroker.compiler.ast.PrimitiveNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.ast.SequenceNode;
import com.mivotro.vbroker.compiler.ast.StringNode;
import com.mivotro.vbroker.compiler.ast.StructNode;
import com.mivotro.vbroker.compiler.ast.TypeMapper;
import com.mivotro.vbroker.compiler.ast.UnionNode;
import com.mivotro.vbroker.compiler.ast.ValueBoxNode;
import com.mivotro.vbroker.compiler.ast.ValueMemberNode;
import com.mivotro.vbroker.compiler.ast.ValueNode;
import com.mivotro.vbroker.compiler.ast.WStringNode;
import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

public class IdlNodeFactory extends NodeFactory {

    public IdlNodeFactory(ErrorReporter er) {
        super(er);
    }

    /** The slots are the node kinds, as in the repository's factory. */
    protected void initNodeTable() {
        _nodeTable = new Class[] { null, null, AttributeNode.class, ConstantNode.class,
            ExceptionNode.class, InterfaceNode.class, ModuleNode.class, OperationNode.class, null,
            AliasNode.class, StructNode.class, UnionNode.class, EnumNode.class, PrimitiveNode.class,
            StringNode.class, SequenceNode.class, ArrayNode.class, RepositoryNode.class,
            WStringNode.class, FixedNode.class, ValueNode.class, ValueBoxNode.class,
            ValueMemberNode.class, NativeNode.class, null, null, EnumNameNode.class };
    }

    public TypeMapper makeTypeMapper(CommonOptions options) {
        return new IDLMapper(options);
    }

    public CommonOptions makeOptions() {
        return new IdlBeOptions(_ER);
    }
}
