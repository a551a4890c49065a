/*
 * Stand-in for the interface repository server, which is not in the project: a plain in-memory
 * Repository that holds the interfaces and operations its clients create in it (create_interface,
 * create_operation, get_primitive) and answers lookup_id, lookup and describe_interface from them.
 * Every other repository operation raises NO_IMPLEMENT.
 */
package com.mivotro.vbroker.ir.standin;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.ContainedHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.DefinitionKindHelper;
import org.omg.CORBA.ExceptionDefSeqHelper;
import org.omg.CORBA.ExceptionDescription;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.IDLTypeHelper;
import org.omg.CORBA.InterfaceDefHelper;
import org.omg.CORBA.InterfaceDefSeqHelper;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OperationDefHelper;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.OperationModeHelper;
import org.omg.CORBA.ParDescriptionSeqHelper;
import org.omg.CORBA.PrimitiveDefHelper;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.PrimitiveKindHelper;
import org.omg.CORBA.StringSeqHelper;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescriptionHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

public class RepositoryServer {
    /** One definition of the repository: the repository itself, an interface, an operation or a primitive. */
    public static class Def extends Servant implements InvokeHandler {
        final RepositoryServer _server;
        final DefinitionKind _kind;
        final String _id, _name, _version;
        final TCKind _primitive;
        final Vector<OperationDescription> _operations = new Vector<>();

        Def(RepositoryServer server, DefinitionKind kind, String id, String name, String version, TCKind primitive) {
            _server = server;
            _kind = kind;
            _id = id;
            _name = name;
            _version = version;
            _primitive = primitive;
        }

        public String[] _all_interfaces(POA poa, byte[] objectId) {
            String base = "IDL:omg.org/CORBA/";
            switch (_kind.value()) {
            case DefinitionKind._dk_Repository:
                return new String[] { "IDL:mivotro.com/ir/Repository:1.0", base + "Repository:1.0", base + "Container:1.0", base + "IRObject:1.0" };
            case DefinitionKind._dk_Interface:
                return new String[] { base + "InterfaceDef:1.0", base + "Container:1.0", base + "Contained:1.0", base + "IDLType:1.0", base + "IRObject:1.0" };
            case DefinitionKind._dk_Operation:
                return new String[] { base + "OperationDef:1.0", base + "Contained:1.0", base + "IRObject:1.0" };
            default:
                return new String[] { base + "PrimitiveDef:1.0", base + "IDLType:1.0", base + "IRObject:1.0" };
            }
        }

        public OutputStream _invoke(String op, InputStream in, ResponseHandler handler) {
            OutputStream out;
            if (op.equals("_get_def_kind")) {
                DefinitionKindHelper.write(out = handler.createReply(), _kind);
            } else if (op.equals("_get_id") && _id != null) {
                (out = handler.createReply()).write_string(_id);
            } else if (op.equals("_get_name") && _name != null) {
                (out = handler.createReply()).write_string(_name);
            } else if (op.equals("_get_version") && _version != null) {
                (out = handler.createReply()).write_string(_version);
            } else if (op.equals("_get_type") && _kind != DefinitionKind.dk_Operation) {
                (out = handler.createReply()).write_TypeCode(type());
            } else if (op.equals("_get_kind") && _primitive != null) {
                PrimitiveKindHelper.write(out = handler.createReply(), PrimitiveKind.from_int(java.util.Arrays.asList(PRIMITIVES).indexOf(_primitive)));
            } else if (_kind == DefinitionKind.dk_Repository) {
                out = _server.repositoryCall(op, in, handler);
            } else if (_kind == DefinitionKind.dk_Interface) {
                out = interfaceCall(op, in, handler);
            } else {
                throw new NO_IMPLEMENT(op);
            }
            return out;
        }

        TypeCode type() {
            if (_primitive != null)
                return _server._orb.get_primitive_tc(_primitive);
            if (_kind == DefinitionKind.dk_Interface)
                return _server._orb.create_interface_tc(_id, _name);
            throw new NO_IMPLEMENT("_get_type");
        }

        OutputStream interfaceCall(String op, InputStream in, ResponseHandler handler) {
            OutputStream out;
            if (op.equals("create_operation")) {
                OperationDescription desc = new OperationDescription();
                desc.id = in.read_string();
                desc.name = in.read_string();
                desc.version = in.read_string();
                IDLType result = IDLTypeHelper.read(in);
                desc.mode = OperationModeHelper.read(in);
                desc.parameters = ParDescriptionSeqHelper.read(in);
                ExceptionDefSeqHelper.read(in);
                desc.contexts = StringSeqHelper.read(in);
                desc.defined_in = _id;
                desc.result = result == null ? _server._orb.get_primitive_tc(TCKind.tk_void) : result.type();
                desc.exceptions = new ExceptionDescription[0];
                _operations.addElement(desc);
                Def def = new Def(_server, DefinitionKind.dk_Operation, desc.id, desc.name, desc.version, null);
                OperationDefHelper.write(out = handler.createReply(), OperationDefHelper.narrow(_server.activate(def)));
            } else if (op.equals("describe_interface")) {
                OperationDescription[] ops = new OperationDescription[_operations.size()];
                _operations.copyInto(ops);
                FullInterfaceDescriptionHelper.write(out = handler.createReply(), new FullInterfaceDescription(
                    _name, _id, "", _version, false, ops, new AttributeDescription[0], new String[0], type()));
            } else {
                throw new NO_IMPLEMENT(op);
            }
            return out;
        }
    }

    final ORB _orb;
    final POA _poa;
    final Hashtable<String, Def> _byId = new Hashtable<>();

    public RepositoryServer(ORB orb, POA poa) {
        _orb = orb;
        _poa = poa;
    }

    org.omg.CORBA.Object activate(Def def) {
        try {
            return _poa.servant_to_reference(def);
        } catch (Exception e) {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
    }

    /** The Repository's own object reference. */
    public org.omg.CORBA.Object repository() {
        return activate(new Def(this, DefinitionKind.dk_Repository, null, null, null, null));
    }

    OutputStream repositoryCall(String op, InputStream in, ResponseHandler handler) {
        OutputStream out;
        if (op.equals("lookup_id") || op.equals("lookup")) {
            String key = in.read_string();
            Def def = null;
            for (Def d : _byId.values())
                if (op.equals("lookup_id") ? d._id.equals(key) : d._name.equals(key.startsWith("::") ? key.substring(2) : key))
                    def = d;
            ContainedHelper.write(out = handler.createReply(), def == null ? null : ContainedHelper.narrow(activate(def)));
        } else if (op.equals("create_interface")) {
            String id = in.read_string();
            String name = in.read_string();
            String version = in.read_string();
            in.read_boolean();
            InterfaceDefSeqHelper.read(in);
            Def def = new Def(this, DefinitionKind.dk_Interface, id, name, version, null);
            _byId.put(id, def);
            InterfaceDefHelper.write(out = handler.createReply(), InterfaceDefHelper.narrow(activate(def)));
        } else if (op.equals("get_primitive")) {
            TCKind tcKind = PRIMITIVES[PrimitiveKindHelper.read(in).value()];
            Def def = new Def(this, DefinitionKind.dk_Primitive, null, null, null, tcKind);
            PrimitiveDefHelper.write(out = handler.createReply(), PrimitiveDefHelper.narrow(activate(def)));
        } else {
            throw new NO_IMPLEMENT(op);
        }
        return out;
    }

    /** The TCKind of each PrimitiveKind, in CORBA's order (pk_null, pk_void, pk_short, ...). */
    static final TCKind[] PRIMITIVES = { TCKind.tk_null, TCKind.tk_void, TCKind.tk_short, TCKind.tk_long,
        TCKind.tk_ushort, TCKind.tk_ulong, TCKind.tk_float, TCKind.tk_double, TCKind.tk_boolean, TCKind.tk_char,
        TCKind.tk_octet, TCKind.tk_any, TCKind.tk_TypeCode, TCKind.tk_Principal, TCKind.tk_string,
        TCKind.tk_objref, TCKind.tk_longlong, TCKind.tk_ulonglong, TCKind.tk_longdouble, TCKind.tk_wchar,
        TCKind.tk_wstring, TCKind.tk_value };

    /** RepositoryServer [IORFILE]: prints (and writes) the Repository's IOR and serves it. */
    public static void main(String[] args) throws Exception {
        ORB orb = ORB.init(args, null);
        POA rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        String ior = orb.object_to_string(new RepositoryServer(orb, rootPOA).repository());
        System.out.println(ior);
        if (args.length > 0 && !args[0].startsWith("-")) {
            PrintWriter out = new PrintWriter(new FileWriter(args[0]));
            out.println(ior);
            out.close();
        }
        rootPOA.the_POAManager().activate();
        System.out.println("Repository ready");
        orb.run();
    }
}
