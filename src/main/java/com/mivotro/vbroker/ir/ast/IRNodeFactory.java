package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.NodeFactory;
import com.mivotro.vbroker.compiler.ast.TypeMapper;
import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.backends.idl.ast.IDLMapper;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

/**
 * This class provides a factory for creating the "Interface Repository" AST
 */
public final class IRNodeFactory extends NodeFactory {

  /**
   * This method maps node types to subclasses of Node.
   */
  protected void initNodeTable() {
    // The table is built once; later calls keep the existing one.
    if (_nodeTable != null) { return; }
    // The position of each entry is its node type, so entries must not be reordered. Null marks a
    // type with no IR node class. This matches the POA slots in IRRepositoryNode, where 17 is the
    // repository and 2 the attribute.
    Class[] types = {
      null,
      null,
      IRAttributeNode.class,
      IRConstantNode.class,
      IRExceptionNode.class,
      IRInterfaceNode.class,
      IRModuleNode.class,
      IROperationNode.class,
      null,
      IRAliasNode.class,
      IRStructNode.class,
      IRUnionNode.class,
      IREnumNode.class,
      IRPrimitiveNode.class,
      IRStringNode.class,
      IRSequenceNode.class,
      IRArrayNode.class,
      IRRepositoryNode.class,
      IRWStringNode.class,
      IRFixedNode.class,
      IRValueNode.class,
      IRValueBoxNode.class,
      IRValueMemberNode.class,
      IRNativeNode.class,
      null,
      null,
      IREnumNameNode.class
    };
    _nodeTable = types;
  }

  /**
   * The constructor
   *
   * @param ER An ErrorReporter for this factory to use
   */
  public IRNodeFactory(ErrorReporter ER) {
    super(ER);
  }

  /**
   * @return a TypeMapper, which does the actual mapping of argument types for
   * a Node.
   *
   * @param options the CommonOptions required to configure the type mapper.
   */
  public TypeMapper makeTypeMapper(CommonOptions options) {
    // IR nodes use the IDL type mapper.
    return new IDLMapper(options);
  }

  /**
   * @return a CommonOptions subclass, which holds the options for this node factory.
   */
  public CommonOptions makeOptions() { return new IrepOptions(_ER); }

}
