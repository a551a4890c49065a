package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.backends.common.GenericBackend;
import com.mivotro.vbroker.compiler.frontends.idl.IdlFeOptions;
import com.mivotro.vbroker.compiler.frontends.idl.Parser;
import com.mivotro.vbroker.compiler.tools.tool;
import com.mivotro.vbroker.compiler.util.BufferReader;
import com.mivotro.vbroker.compiler.util.BufferWriter;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.Options;
import com.mivotro.vbroker.compiler.util.SerialBufferWriter;

import java.util.Vector;

/**
 * Slurp IR into internal AST representation and then invoke backend.
 */
public class ir2XXX extends tool {
  /**
   * Reads IDL text out of a repository, parses it into rootNode and builds the given backend on
   * it; failures are reported through _exitCode rather than thrown.
   */
  public ir2XXX(Class backend, ErrorReporter er, BufferReader in, BufferWriter out, String[] args) {
    super(er);
    if (out == null)
      out = new SerialBufferWriter(_ER);
    if (backend == null) {
      _ER.error("Comp.Tools.undefinedTargetBackend");
      // Exit code 10 marks a missing backend; nothing else is set up.
      _exitCode = 10;
      return;
    }
    RepositoryNode rootNode = getNodeFactory(backend)._repository;
    CommonOptions be_options = rootNode._options;
    IRfeOptions fe_options = new IRfeOptions(_ER);
    boolean[] usageInfo = new boolean[] { false, false };
    // 1st round: frontend options
    String[] args1 = fe_options.parse(args, usageInfo);
    // 2nd round: backend options on what the frontend left over
    String[] unknownArgs = be_options.parse(args1, usageInfo);
    // Flags left after both parsers have run are checked here, once every option set has had its
    // turn.
    unknownArgs = fe_options.checkForUnusedFlags(unknownArgs, usageInfo);

    // update all options depending on any other options!
    rootNode.updateOptionsDependencies();

    if (usageInfo[0]) {
      fe_options.printUsage(new Options[] { be_options }, null);
    }
    if (usageInfo[1]) {
      // usageInfo[1] stops the run with exit code 20 after usage may have been printed.
      _exitCode = 20;
      return;
    }

    String idlString = null;
    try {
      if (_ER._verbose)
        System.err.println("Binding to IR " + fe_options._irep);
      org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(new String[] {}, null);
      // The bound object is narrowed to the mivotro Repository type; the BAD_PARAM handler below
      // reports this as the repository not being a VisiBroker one.
      Repository ir = RepositoryHelper.narrow(((ORB)orb).bind(org.omg.CORBA.RepositoryHelper.id(),
          fe_options._irep, null, null));
      // get the contents of the IR as an IDL string.
      idlString = ir.get_admin_interface().get_idl_translator().get_as_idl();
    } catch (org.omg.CORBA.BAD_PARAM badParam) {
      if (_ER._verbose)
        badParam.printStackTrace();
      _ER.fatal("Comp.Tools.IR.notVisiBrokerIR");
    } catch (org.omg.CORBA.NO_IMPLEMENT noImplement) {
      if (_ER._verbose)
        noImplement.printStackTrace();
      _ER.fatal("Comp.Tools.IR.noImplementExc");
    } catch (org.omg.CORBA.OBJECT_NOT_EXIST objNotExist) {
      if (_ER._verbose)
        objNotExist.printStackTrace();
      // A missing object is reported with the same message as NO_IMPLEMENT.
      _ER.fatal("Comp.Tools.IR.noImplementExc");
    }

    // Reached only if an error above did not stop the run, so the parser never gets a null string.
    if (idlString == null)
      _ER.internalError("ir2XXX: contents of IR never retrieved");

    Vector vector = new Vector();
    Parser.make(rootNode, "ir2XXX internal", idlString, new IdlFeOptions(_ER)).parse();

    // Change _toolName and reset _currentLineNumber.
    _ER.setToolName(_toolName);
    // Parsing counted lines of the internal IDL string; the count restarts so later messages are
    // not numbered against it.
    _ER._currentLineNumber = 0;

    Object[] args2 = new Object[] { rootNode, out, "IR internal", vector };

    _backend = (GenericBackend)construct(backend, backend.getName(), args2, _ER);

    // Errors reported during parsing or backend construction turn into exit code 50.
    if (_ER._numErrors > 0)
      _exitCode = 50;
  }
}
