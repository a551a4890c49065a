/*
 * Stand-in for the interface repository server's Repository servant, which is not in the project:
 * besides what IRObjectImpl serves on a container, it looks definitions up by repository id, hands
 * out the primitive definitions and the administration interface.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.PrimitiveKindHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class RepositoryImpl extends IRObjectImpl {
    private IRAdminImpl _admin;

    public RepositoryImpl(IRRepositoryNode repository) {
        super(repository, RepositoryHelper.id(), "Repository", "Container");
    }

    /**
     * The repository is served under its name, not under a node key.
     */
    Node node() {
        return _repository;
    }

    boolean serve(String op, Node node, InputStream in, OutputStream out) {
        if (op.equals("lookup_id")) {
            out.write_Object(IRUtil.nodeToRef(_repository.lookupId(in.read_string())));
        } else if (op.equals("get_primitive")) {
            out.write_Object(IRUtil.nodeToRef(_repository.getPrimitive(PrimitiveKindHelper.read(in).value())));
        } else if (op.equals("get_admin_interface")) {
            synchronized (this) {
                if (_admin == null)
                    _admin = new IRAdminImpl(_repository);
            }
            IRAdminHelper.write(out, _admin._this(_orb()));
        } else {
            return super.serve(op, node, in, out);
        }
        return true;
    }
}
