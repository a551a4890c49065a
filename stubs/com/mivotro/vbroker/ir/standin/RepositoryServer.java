/*
 * Stand-in for the interface repository server's start program, which is not in the project: it
 * builds the repository on the project's node model (IRNodeFactory, IRRepositoryNode), serves it
 * through IRRepositoryNode.initializeIR, which prints its IOR or writes it to the -ior_file, and
 * loads the IDL files given through the repository's IdlTranslator.
 */
package com.mivotro.vbroker.ir.standin;

import com.mivotro.vbroker.compiler.util.NullER;
import com.mivotro.vbroker.ir.IRAdminHelper;
import com.mivotro.vbroker.ir.IRER;
import com.mivotro.vbroker.ir.IdlTranslator;
import com.mivotro.vbroker.ir.ast.IRNodeFactory;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public class RepositoryServer {
    /**
     * RepositoryServer [-ior_file FILE] NAME [FILE.idl ...] [ORB options]: serves the repository
     * NAME with the definitions of the IDL files.
     */
    public static void main(String[] args) throws Exception {
        ORB orb = ORB.init(args, null);
        IRNodeFactory factory = new IRNodeFactory(new IRER(new NullER("com.mivotro.vbroker.compiler.Messages")));
        IRRepositoryNode repository = (IRRepositoryNode) factory._repository;

        // The ORB's own options (-vbroker.*, -ORB*) and their values are the ORB's.
        Vector own = new Vector();
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("-vbroker") || args[i].startsWith("-ORB"))
                i++;
            else
                own.addElement(args[i]);
        }
        String[] rest = new String[own.size()];
        own.copyInto(rest);
        boolean[] usage = { false, false };
        rest = repository._options.checkForUnusedFlags(repository._options.parse(rest, usage), usage);
        if (rest.length == 0 || usage[1]) {
            System.out.println("usage: RepositoryServer [-ior_file FILE] NAME [FILE.idl ...]");
            return;
        }

        repository.initializeIR(orb, rest[0]);
        repository.activatePOAs();
        if (rest.length > 1) {
            // The repository servant serves by operation name, so it is asked by a request rather
            // than by the servant call that the Repository stub makes in the same ORB.
            ObjectImpl ir = (ObjectImpl) repository.POAs[17].id_to_reference(rest[0].getBytes());
            IdlTranslator translator =
                IRAdminHelper.read(ir._invoke(ir._request("get_admin_interface", true))).get_idl_translator();
            for (int i = 1; i < rest.length; i++)
                translator.merge(new String(Files.readAllBytes(Paths.get(rest[i]))), (short) 1);
        }
        System.out.println("Repository ready");
        orb.run();
    }
}
