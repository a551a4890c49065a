/*
 * Stand-in for the base of the IDL compiler's command-line tools; the compiler is not in the
 * project. A tool runs in its constructor and leaves its result in _exitCode (0 when all went
 * well).
 */
package com.mivotro.vbroker.compiler.tools;

import com.mivotro.vbroker.compiler.ast.NodeFactory;
import com.mivotro.vbroker.compiler.backends.common.GenericBackend;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class tool {
    protected ErrorReporter _ER;
    public int _exitCode = 0;
    protected GenericBackend _backend;
    /** The tool's name in messages: its class's short name. */
    protected String _toolName;

    protected tool(ErrorReporter er) {
        _ER = er;
        String name = getClass().getName();
        _toolName = name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Makes the node factory of a back-end: for a.b.XBackend it is a.b.ast.XNodeFactory, made
     * with the tool's reporter.
     */
    protected NodeFactory getNodeFactory(Class backend) {
        String name = backend.getName();
        int dot = name.lastIndexOf('.');
        String prefix = name.substring(dot + 1);
        if (prefix.endsWith("Backend"))
            prefix = prefix.substring(0, prefix.length() - "Backend".length());
        String factoryName = name.substring(0, dot + 1) + "ast." + prefix + "NodeFactory";
        try {
            return (NodeFactory) construct(Class.forName(factoryName), factoryName,
                                           new Object[] { _ER }, _ER);
        } catch (ClassNotFoundException e) {
            _ER.internalError(e);
            return null;
        }
    }

    /**
     * Makes an instance of cls with the first public constructor that takes args; a constructor
     * that throws passes its exception on, any other failure is reported as an error and gives
     * null.
     */
    protected Object construct(Class cls, String name, Object[] args, ErrorReporter er) {
        Constructor[] constructors = cls.getConstructors();
        for (int i = 0; i < constructors.length; i++) {
            Class[] types = constructors[i].getParameterTypes();
            if (!fits(types, args))
                continue;
            try {
                return constructors[i].newInstance(args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getTargetException();
                if (cause instanceof RuntimeException)
                    throw (RuntimeException) cause;
                if (cause instanceof Error)
                    throw (Error) cause;
                er.internalError(cause);
                return null;
            } catch (Exception e) {
                er.internalError(e);
                return null;
            }
        }
        er.error("Comp.Tools.cannotConstruct", name);
        return null;
    }

    private static boolean fits(Class[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++)
            if (args[i] != null && !types[i].isInstance(args[i]))
                return false;
        return true;
    }
}
