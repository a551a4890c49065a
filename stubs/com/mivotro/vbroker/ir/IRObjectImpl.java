/*
 * Stand-in for the interface repository server's servants, which are not in the project: the base
 * of the *DefImpl servants and of RepositoryImpl. One servant serves every node of its kind (it is
 * its POA's default servant) and finds the node by the request's object id. It answers, by
 * operation name, what the project's delegates and the repository's clients call on a definition,
 * through those delegates where the project has them; other operations raise NO_IMPLEMENT.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.AttributeNode;
import com.mivotro.vbroker.compiler.ast.FieldNode;
import com.mivotro.vbroker.compiler.ast.InheritableNode;
import com.mivotro.vbroker.compiler.ast.InterfaceNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.OperationNode;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRUnionNode;
import com.mivotro.vbroker.util.RWMutex;

import java.util.Vector;

import org.omg.CORBA.AttributeMode;
import org.omg.CORBA.AttributeModeHelper;
import org.omg.CORBA.Container;
import org.omg.CORBA.ContainerHelper;
import org.omg.CORBA.ContextIdSeqHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.DefinitionKindHelper;
import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.ExceptionDefSeqHelper;
import org.omg.CORBA.IDLTypeOperations;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefSeqHelper;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.OperationMode;
import org.omg.CORBA.OperationModeHelper;
import org.omg.CORBA.ParDescriptionSeqHelper;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.StructMemberSeqHelper;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMemberSeqHelper;
import org.omg.CORBA.ContainedPackage.DescriptionHelper;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescriptionHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class IRObjectImpl extends Servant implements InvokeHandler, IDLTypeOperations {
    protected final IRRepositoryNode _repository;
    private final String[] _ids;

    /**
     * interfaces are the IDL interfaces served, most derived first, by their names in module
     * CORBA or by full repository ids; IRObject is added.
     */
    protected IRObjectImpl(IRRepositoryNode repository, String... interfaces) {
        _repository = repository;
        _ids = new String[interfaces.length + 1];
        for (int i = 0; i < interfaces.length; i++)
            _ids[i] = interfaces[i].startsWith("IDL:") ? interfaces[i] : "IDL:omg.org/CORBA/" + interfaces[i] + ":1.0";
        _ids[interfaces.length] = "IDL:omg.org/CORBA/IRObject:1.0";
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return _ids;
    }

    /**
     * The node that the current request is for.
     */
    Node node() {
        return _repository.getNode(_object_id());
    }

    /**
     * The project's IDLType stub calls a servant in the same ORB directly: these answer it.
     */
    public DefinitionKind def_kind() {
        return IRObjectDelegate.def_kind(node());
    }

    public TypeCode type() {
        return IRUtil.type(node());
    }

    public void destroy() {
        throw new NO_IMPLEMENT("destroy");
    }

    /**
     * Serves the request under the repository's lock: the write lock for the setters and the
     * create operations, else the read lock.
     */
    public OutputStream _invoke(String op, InputStream in, ResponseHandler handler) {
        Node node = node();
        RWMutex mutex = IRUtil.getMutex(node);
        if (op.startsWith("_set_") || op.startsWith("create_"))
            mutex.writeLock();
        else
            mutex.readLock();
        try {
            OutputStream out = handler.createReply();
            if (!serve(op, node, in, out))
                throw new NO_IMPLEMENT(op);
            return out;
        } finally {
            mutex.unlock();
        }
    }

    /**
     * Reads the arguments of operation op on node, does it and writes the result; false when
     * the operation is not served.
     */
    boolean serve(String op, Node node, InputStream in, OutputStream out) {
        int kind = node.kind();
        if (op.equals("_get_def_kind")) {
            DefinitionKindHelper.write(out, IRObjectDelegate.def_kind(node));
        } else if (op.equals("_get_id")) {
            out.write_string(node._repId);
        } else if (op.equals("_get_name")) {
            out.write_string(node._name);
        } else if (op.equals("_get_version")) {
            out.write_string(node._version);
        } else if (op.equals("_get_type")) {
            out.write_TypeCode(IRUtil.type(node));
        } else if (op.equals("describe")) {
            DescriptionHelper.write(out, kind == 11 ? UnionDefDelegate.describe((IRUnionNode) node)
                    : ContainedDelegate.describe(node, _orb().create_any(), null));
        } else if (op.equals("lookup")) {
            out.write_Object(IRUtil.nodeToRef(node.lookup(in.read_string())));
        } else if (op.equals("contents")) {
            Vector found = new Vector();
            contents(node, DefinitionKindHelper.read(in).value(), in.read_boolean(), found);
            out.write_ulong(found.size());
            for (int i = 0; i < found.size(); i++)
                out.write_Object(IRUtil.nodeToRef((Node) found.elementAt(i)));
        } else if (op.equals("create_interface")) {
            String id = in.read_string(), name = in.read_string(), version = in.read_string();
            boolean isAbstract = in.read_boolean();
            InterfaceDef[] bases = InterfaceDefSeqHelper.read(in);
            InterfaceNode created = (InterfaceNode) node.define(DefinitionKind._dk_Interface, name, id, version, null);
            created._abstract = isAbstract;
            for (int i = 0; i < bases.length; i++)
                created._bases.addElement(IRUtil.refToNode(_repository, bases[i]));
            out.write_Object(IRUtil.nodeToRef(created));
        } else if (op.equals("create_operation") && node instanceof InheritableNode) {
            String id = in.read_string(), name = in.read_string(), version = in.read_string();
            out.write_Object(InheritableDefDelegate.create_operation((InheritableNode) node, id, name, version,
                    IDLTypeHelper.read(in), OperationModeHelper.read(in), ParDescriptionSeqHelper.read(in),
                    ExceptionDefSeqHelper.read(in), ContextIdSeqHelper.read(in)));
        } else if (op.equals("create_attribute") && node instanceof InheritableNode) {
            String id = in.read_string(), name = in.read_string(), version = in.read_string();
            out.write_Object(InheritableDefDelegate.create_attribute((InheritableNode) node, id, name, version,
                    IDLTypeHelper.read(in), AttributeModeHelper.read(in)));
        } else if (op.equals("describe_interface") && kind == 5) {
            describeInterface((InterfaceNode) node, out);
        } else if (kind == 7) {
            return serveOperation(op, (OperationNode) node, in);
        } else if (kind == 2) {
            return serveAttribute(op, (AttributeNode) node, in);
        } else if (kind == 11) {
            return serveUnion(op, (IRUnionNode) node, in, out);
        } else if (op.equals("_get_members") && node instanceof FieldNode) {
            StructMemberSeqHelper.write(out, FieldDefDelegate.members((FieldNode) node));
        } else if (op.equals("_set_members") && node instanceof FieldNode) {
            FieldDefDelegate.members((FieldNode) node, StructMemberSeqHelper.read(in));
        } else {
            return false;
        }
        return true;
    }

    /**
     * The definitions in node of the kind (all for dk_all), those it inherits first unless
     * excluded.
     */
    static void contents(Node node, int kind, boolean excludeInherited, Vector found) {
        if (!excludeInherited && node instanceof InheritableNode) {
            Vector bases = ((InheritableNode) node)._bases;
            for (int i = 0; i < bases.size(); i++)
                contents((Node) bases.elementAt(i), kind, false, found);
        }
        for (int i = 0; i < node._contents.size(); i++) {
            Node child = (Node) node._contents.elementAt(i);
            if (kind == DefinitionKind._dk_all || IRUtil.slot(child) == kind)
                found.addElement(child);
        }
    }

    private void describeInterface(InterfaceNode node, OutputStream out) {
        Container self = ContainerHelper.narrow(IRUtil.nodeToRef(node));
        String[] bases = new String[node._bases.size()];
        for (int i = 0; i < bases.length; i++)
            bases[i] = ((Node) node._bases.elementAt(i))._repId;
        FullInterfaceDescriptionHelper.write(out, new FullInterfaceDescription(node._name, node._repId,
                ContainedDelegate.definedIn(node), node._version, node._abstract,
                InheritableDefDelegate.describe_operations(self), InheritableDefDelegate.describe_attributes(self),
                bases, IRUtil.type(node)));
    }

    /**
     * The setters that InheritableDefDelegate.create_operation calls on a new operation.
     */
    private boolean serveOperation(String op, OperationNode node, InputStream in) {
        if (op.equals("_set_result_def")) {
            node._result = (Type) IRUtil.refToNode(_repository, IDLTypeHelper.read(in));
        } else if (op.equals("_set_params")) {
            ParameterDescription[] params = ParDescriptionSeqHelper.read(in);
            node._paramNames = new Vector();
            node._paramTypes = new Vector();
            node._paramModes = new Vector();
            for (int i = 0; i < params.length; i++) {
                node._paramNames.addElement(params[i].name);
                node._paramTypes.addElement(IRUtil.refToNode(_repository, params[i].type_def));
                node._paramModes.addElement(Integer.valueOf(params[i].mode.value()));
            }
        } else if (op.equals("_set_exceptions")) {
            ExceptionDef[] exceptions = ExceptionDefSeqHelper.read(in);
            node._raises = new Vector();
            for (int i = 0; i < exceptions.length; i++)
                node._raises.addElement(IRUtil.refToNode(_repository, exceptions[i]));
        } else if (op.equals("_set_mode")) {
            node._oneway = OperationModeHelper.read(in).value() == OperationMode._OP_ONEWAY;
        } else if (op.equals("_set_contexts")) {
            String[] contexts = ContextIdSeqHelper.read(in);
            node._contexts = new Vector();
            for (int i = 0; i < contexts.length; i++)
                node._contexts.addElement(contexts[i]);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The setters that InheritableDefDelegate.create_attribute calls on a new attribute.
     */
    private boolean serveAttribute(String op, AttributeNode node, InputStream in) {
        if (op.equals("_set_mode"))
            node._readonly = AttributeModeHelper.read(in).value() == AttributeMode._ATTR_READONLY;
        else if (op.equals("_set_type_def"))
            node._type = (Type) IRUtil.refToNode(_repository, IDLTypeHelper.read(in));
        else
            return false;
        return true;
    }

    private boolean serveUnion(String op, IRUnionNode node, InputStream in, OutputStream out) {
        if (op.equals("_get_members"))
            UnionMemberSeqHelper.write(out, UnionDefDelegate.members(node));
        else if (op.equals("_set_members"))
            UnionDefDelegate.members(node, UnionMemberSeqHelper.read(in));
        else if (op.equals("_get_discriminator_type"))
            out.write_TypeCode(UnionDefDelegate.discriminator_type(node));
        else if (op.equals("_get_discriminator_type_def"))
            out.write_Object(UnionDefDelegate.discriminator_type_def(node));
        else if (op.equals("_set_discriminator_type_def"))
            UnionDefDelegate.discriminator_type_def(node, IDLTypeHelper.read(in));
        else
            return false;
        return true;
    }
}
