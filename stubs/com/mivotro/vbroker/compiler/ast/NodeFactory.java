/*
 * Stand-in for the IDL compiler's node factory, which is not in the project: it makes the nodes
 * of a tree from its table of node classes, indexed by node kind, and the tree's repository node.
 */
package com.mivotro.vbroker.compiler.ast;

import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

import java.lang.reflect.InvocationTargetException;

public abstract class NodeFactory {
    /** The node class of each kind; null where the factory has none. */
    protected Class[] _nodeTable;
    public RepositoryNode _repository;
    protected ErrorReporter _ER;

    /**
     * Builds the node table, the options and the type mapper, then the repository node from the
     * table's repository class (kind 17).
     */
    public NodeFactory(ErrorReporter ER) {
        _ER = ER;
        initNodeTable();
        CommonOptions options = makeOptions();
        TypeMapper mapper = makeTypeMapper(options);
        try {
            _repository = (RepositoryNode) _nodeTable[17].getConstructor(new Class[] {
                    NodeFactory.class, ErrorReporter.class, TypeMapper.class, CommonOptions.class })
                .newInstance(new Object[] { this, ER, mapper, options });
        } catch (InvocationTargetException e) {
            if (e.getTargetException() instanceof RuntimeException)
                throw (RuntimeException) e.getTargetException();
            ER.internalError(e.getTargetException());
        } catch (Exception e) {
            ER.internalError(e);
        }
    }

    /**
     * Makes a node of the given kind with its class's no-argument constructor.
     */
    public Node make(int kind) {
        try {
            return (Node) _nodeTable[kind].getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            _ER.internalError(e);
            return null;
        }
    }

    protected abstract void initNodeTable();

    public abstract TypeMapper makeTypeMapper(CommonOptions options);

    public abstract CommonOptions makeOptions();
}
