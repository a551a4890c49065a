/*
 * Each test gets a fresh node-model repository and a temporary folder set as user.home, where the
 * commit's rollback file irep.rollback is read from. One test merges IDL through IdlTranslatorImpl
 * and reads it back with get_as_idl. It checks the round trip, the rollback after a syntax error
 * in a replacing merge (mode 0) and additive merges (mode 1). Another test checks that
 * TransactionServiceImpl holds one transaction at a time and needs its id. The last parses
 * repository tool options and checks ir2XXX exit codes.
 */
package com.mivotro.vbroker.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.compiler.backends.idl.IdlBackend;
import com.mivotro.vbroker.compiler.util.NullER;
import com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction;
import com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive;
import com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID;
import com.mivotro.vbroker.ir.ast.IRNodeFactory;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRbeLoaderOptions;
import com.mivotro.vbroker.ir.ast.IrepOptions;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * The repository's IDL translator and transaction service on the node model, with the rollback
 * file in a temporary home folder; and the command-line rules of the repository tools.
 */
public class IdlTranslatorImplTest {
    /**
     * A temporary folder made per test and installed as user.home; the first test reads
     * irep.rollback from it.
     */
    private File home;
    private IRRepositoryNode repository;

    @Before
    public void setUp() throws Exception {
        home = Files.createTempDirectory("irhome").toFile();
        // Must be set before the translator commits, since the rollback file is looked for under
        // this folder.
        System.setProperty("user.home", home.getPath());
        // _repository of a new IRNodeFactory, so no definitions carry over between tests.
        repository = (IRRepositoryNode) new IRNodeFactory(new IRER(reporter()))._repository;
    }

    private static NullER reporter() {
        // A reporter on the compiler's message bundle; toolOptions reads its summary to see
        // whether an error was reported.
        return new NullER("com.mivotro.vbroker.compiler.Messages");
    }

    @Test
    public void mergeGivesTheIdlBackAndASyntaxErrorRollsBack() throws Exception {
        IdlTranslatorImpl translator = new IdlTranslatorImpl(repository);
        // The IDL covers a forward declaration, a sequence of it, an enum-switched union, an
        // attribute, raises and a constant. The output must therefore print references to other
        // definitions by scoped name.
        translator.merge("module Bank {\n"
            + "  exception Refused { string why; };\n"
            + "  interface Account;\n"
            + "  typedef sequence<Account> Accounts;\n"
            + "  enum Kind { saving, current };\n"
            + "  union Detail switch (Kind) { case saving: double rate; default: long limit; };\n"
            + "  interface Account {\n"
            + "    readonly attribute Kind kind;\n"
            + "    long deposit(in unsigned short amount, out Detail d) raises (Refused);\n"
            + "  };\n"
            + "  const string Owner = \"bank\";\n"
            + "};\n", (short) 0);
        String idl = translator.get_as_idl();
        // Referenced types are printed fully scoped with a leading "::". This includes the enum
        // value used as the union case label.
        assertTrue(idl, idl.contains("long deposit(in unsigned short amount, out ::Bank::Detail d)"
            + " raises (::Bank::Refused);"));
        assertTrue(idl, idl.contains("case ::Bank::saving:"));
        // lookup takes the scoped name without a leading "::".
        assertNotNull(repository.lookup("Bank::Account::deposit"));
        // the text it gives is what it reads, and what the commit wrote to the rollback file
        translator.merge(idl, (short) 0);
        // Merging the printed text and printing again gives the same text, so the output is
        // stable.
        assertEquals(idl, translator.get_as_idl());
        // The file read with the default charset equals get_as_idl exactly.
        assertEquals(idl, new String(Files.readAllBytes(new File(home, "irep.rollback").toPath())));

        // a syntax error in a replacing merge restores the repository from the rollback file
        translator.merge("module Broken { interface ; };", (short) 0);
        // The text before the failed merge is back, Broken was never added, and no transaction is
        // left open.
        assertEquals(idl, translator.get_as_idl());
        assertNull(repository.lookup("Broken"));
        assertFalse(repository.inTransaction);

        // a merging merge adds to what is there, unless its text has an error
        translator.merge("module Broken { struct S { long a }; };", (short) 1);
        // The struct member lacks its semicolon, so this merge changes nothing.
        assertEquals(idl, translator.get_as_idl());
        translator.merge("module Bank { interface Teller {}; };", (short) 1);
        // Teller goes into the existing Bank module, and Account::deposit stays.
        assertNotNull(repository.lookup("Bank::Teller"));
        assertNotNull(repository.lookup("Bank::Account::deposit"));
    }

    @Test
    public void transactionsAreOneAtATime() throws Exception {
        TransactionServiceImpl service = new TransactionServiceImpl(repository);
        // prepare returns the new transaction's id; while that transaction is open, a second
        // prepare throws TransactionIsActive.
        long xid = service.prepare();
        try {
            service.prepare();
            fail("second prepare");
        } catch (TransactionIsActive expected) {
        }
        try {
            // Any id other than the open one is refused; here it is xid + 1.
            service.commit(xid + 1);
            fail("wrong xid");
        } catch (WrongTransactionID expected) {
        }
        service.commit(xid);
        try {
            // After the commit no transaction is open, so rollback throws NoActiveTransaction even
            // with the right id.
            service.rollback(xid);
            fail("no transaction");
        } catch (NoActiveTransaction expected) {
        }
        // Ids go up by one: the next prepare gives xid + 1.
        assertEquals(xid + 1, service.prepare());
    }

    @Test
    public void toolOptions() {
        // parse sets these flags. The test checks only that both are true for -ior_file with no
        // value, and that flags[1] is true when -irep is missing.
        boolean[] flags = new boolean[2];
        IrepOptions irep = new IrepOptions(reporter());
        // parse returns the argument array with consumed entries nulled in place: "-ior_file" at
        // index 0 becomes null, and "x" at index 2 is kept.
        String[] left = irep.parse(new String[] { "-ior_file", "ir.ior", "x" }, flags);
        assertEquals("ir.ior", irep._iorFile);
        assertNull(left[0]);
        assertEquals("x", left[2]);
        irep.parse(new String[] { "-ior_file" }, flags);
        assertTrue(flags[0] && flags[1]);

        NullER er = reporter();
        IRbeLoaderOptions loader = new IRbeLoaderOptions(er);
        flags = new boolean[2];
        loader.parse(new String[] { "-deep" }, flags);
        assertTrue("-irep is required", flags[1]);
        // A negative summary shows the missing -irep was reported as an error.
        assertTrue(er.getSummary() < 0);
        loader = new IRbeLoaderOptions(reporter());
        flags = new boolean[2];
        loader.parse(new String[] { "-irep", "ir", "-deep", "-replace" }, flags);
        assertFalse(flags[1]);
        assertEquals("ir", loader._irep);
        // With -deep and -replace, _policy is 0 and _nextPolicy is 2. A later -no_deep on the same
        // object sets _policy to 1.
        assertEquals(0, loader._policy);
        assertEquals(2, loader._nextPolicy);
        loader.parse(new String[] { "-irep", "ir", "-no_deep" }, flags);
        assertEquals(1, loader._policy);

        // ir2XXX stops before it binds: with no back-end, and on a flag that no option set knows
        assertEquals(10, new ir2XXX(null, reporter(), null, null, new String[0])._exitCode);
        // Exit code 10 for a null back-end class, and 20 when an unknown flag follows a valid
        // -irep.
        assertEquals(20, new ir2XXX(IdlBackend.class, reporter(), null, null,
                                    new String[] { "-irep", "ir", "-bogus" })._exitCode);
    }
}
