/*
 * Stand-in for the IDL compiler's operation node, which is not in the project.
 */
package com.mivotro.vbroker.compiler.ast;

import java.util.Vector;

public class OperationNode extends Node {
    public Type _result;
    /** The parameters' names, types and modes (Integer ParameterMode values), by position. */
    public Vector _paramNames = new Vector();
    public Vector _paramTypes = new Vector();
    public Vector _paramModes = new Vector();
    /** The ExceptionNodes the operation raises. */
    public Vector _raises = new Vector();
    /** The context names (String). */
    public Vector _contexts = new Vector();
    public boolean _oneway;

    public int kind() {
        return 7;
    }
}
