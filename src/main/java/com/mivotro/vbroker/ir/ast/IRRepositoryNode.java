/*
 * Serves the Interface Repository over CORBA. initializeIR builds a persistent POA named after the
 * repository, which holds one RepositoryImpl object, and publishes that object's IOR. It then
 * creates one child POA per kind of definition, and each child answers every request with a single
 * default servant built with this node. Because every servant receives this node, the public
 * volatile fields below are state they can share. getNode turns an object key into the AST Node it
 * names. The expected order is construction, initializeIR, loading the IR data, then activatePOAs,
 * which activates the POA manager all these POAs share.
 */
package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.InterceptorExt.ObjectKeyAliasInterceptorManager;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.NodeFactory;
import com.mivotro.vbroker.compiler.ast.ObjectKey;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.ast.TypeMapper;
import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.ir.AbstractInterfaceDefImpl;
import com.mivotro.vbroker.ir.AliasDefImpl;
import com.mivotro.vbroker.ir.ArrayDefImpl;
import com.mivotro.vbroker.ir.AttributeDefImpl;
import com.mivotro.vbroker.ir.ConstantDefImpl;
import com.mivotro.vbroker.ir.EnumDefImpl;
import com.mivotro.vbroker.ir.ExceptionDefImpl;
import com.mivotro.vbroker.ir.FixedDefImpl;
import com.mivotro.vbroker.ir.InterfaceDefImpl;
import com.mivotro.vbroker.ir.ModuleDefImpl;
import com.mivotro.vbroker.ir.NativeDefImpl;
import com.mivotro.vbroker.ir.OperationDefImpl;
import com.mivotro.vbroker.ir.PrimitiveDefImpl;
import com.mivotro.vbroker.ir.RepositoryImpl;
import com.mivotro.vbroker.ir.SequenceDefImpl;
import com.mivotro.vbroker.ir.StringDefImpl;
import com.mivotro.vbroker.ir.StructDefImpl;
import com.mivotro.vbroker.ir.UnionDefImpl;
import com.mivotro.vbroker.ir.ValueBoxDefImpl;
import com.mivotro.vbroker.ir.ValueDefImpl;
import com.mivotro.vbroker.ir.ValueMemberDefImpl;
import com.mivotro.vbroker.ir.WstringDefImpl;
import com.mivotro.vbroker.util.RWMutex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAPackage.AdapterAlreadyExists;
import org.omg.PortableServer.POAPackage.InvalidPolicy;
import org.omg.PortableServer.POAPackage.ObjectAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.ServantRetentionPolicyValue;

/**
 * Repository node that serves the Interface Repository through its POAs.
 */
public class IRRepositoryNode extends RepositoryNode {
    /**
     * Set in initializeIR from the vbroker.ir.debug ORB property; false when that property is
     * absent.
     */
    public boolean _debug = false;

    /**
     * Names the repository POA and, as bytes, gives the repository object's id.
     */
    public volatile String _irName;

    /**
     * Indexed by node kind. Slots 2 to 23 use the same numbers as IRNodeFactory's node table (17
     * is the repository, 2 attributes, 9 aliases). Slot 24 holds abstract interfaces, and slots 0,
     * 1, 8 and 25 stay null.
     */
    public volatile POA POAs[];

    public volatile long idCounter = 0;

    public volatile boolean inTransaction = false; // 存在事务

    public volatile File irepFile = null;

    /**
     * Created once per node; every servant receives this node and so reaches this same mutex.
     */
    public volatile RWMutex rwMutex = new RWMutex();

    /**
     * The constructor
     * 
     * @param nodeFactory
     *            A NodeFactory instance to use in this compiler
     * @param ER
     *            An ErrorReporter for this back-end to use
     * @param mapper
     *            A TypeMapper instance to use in this compiler
     * @param options
     *            The CommonOptions object governing shared options for this run
     */
    public IRRepositoryNode(NodeFactory nodeFactory, ErrorReporter ER, TypeMapper mapper, CommonOptions options) {
        super(nodeFactory, ER, mapper, options);

        // Object keys are assigned as soon as the base node is built, before initializeIR creates
        // any POA.
        assignObjectKeys();
    }

    /**
     * Initialize IR
     * 
     * @param orb
     *            - the ORB to be used
     * @param irName
     *            - Interface Repository name
     */
    public void initializeIR(ORB orb, String irName) throws InvalidName, AdapterAlreadyExists, InvalidPolicy,
            ObjectAlreadyActive, ServantAlreadyActive, WrongPolicy {

        // The cast requires the vendor ORB; any other ORB implementation fails here with
        // ClassCastException.
        _debug = ((com.mivotro.vbroker.orb.ORB) orb).getPropertyManager().getBoolean("vbroker.ir.debug", false);

        _irName = irName;
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        // All 26 slots start null; only the ones created below are filled.
        POAs = new POA[26];
        for (int i = 0; i < 26; i++)
            POAs[i] = null;

        // Repository POA policies: one id per servant, ids chosen by this code, requests served
        // only from the active object map, servants retained, and a persistent lifespan so
        // references outlive the POA instance.
        Policy policies[] = new Policy[6];
        policies[0] = root.create_id_uniqueness_policy(IdUniquenessPolicyValue.UNIQUE_ID);
        policies[1] = root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID);
        policies[2] = root.create_request_processing_policy(RequestProcessingPolicyValue.USE_ACTIVE_OBJECT_MAP_ONLY);
        policies[3] = root.create_servant_retention_policy(ServantRetentionPolicyValue.RETAIN);
        policies[4] = root.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
        // The same Any is reused later with NONE for the child POAs.
        Any any = orb.create_any();
        BindSupportPolicyValueHelper.insert(any, BindSupportPolicyValue.BY_INSTANCE);
        try {
            // bind support policy type
            policies[5] = ((com.mivotro.vbroker.orb.ORB) orb).create_policy(1447645953, any);
        } catch (PolicyError ex) {
        }
        // Created directly under the root POA and sharing its manager; a second initializeIR on
        // the same ORB fails here with AdapterAlreadyExists, since the name is taken.
        POAs[17] = root.create_POA(_irName, root.the_POAManager(), policies);
        RepositoryImpl repository = new RepositoryImpl(this);
        // getBytes uses the platform default charset, so a non-ASCII name can give different id
        // bytes on different platforms.
        byte[] id = _irName.getBytes();
        POAs[17].activate_object_with_id(id, repository);

        try {
            // If servant_to_reference throws ServantNotActive, this whole block is skipped: no IOR
            // is printed or written and _keyManager stays null.
            org.omg.CORBA.Object irefObject = POAs[17].servant_to_reference(repository);
            String ior = orb.object_to_string(irefObject);

            // With an IOR file option the IOR goes to that file; without it, or when writing
            // fails, it is printed to standard output.
            if (((IrepOptions) _options)._iorFile != null) {
                File f = new File(((IrepOptions) _options)._iorFile);
                try {
                    FileWriter fw = new FileWriter(f);
                    fw.write(ior);
                    System.out.println("IOR is written in " + f.getAbsolutePath());
                    fw.close();
                    fw = null;
                } catch (IOException e) {
                    System.out.println("Unable to write ior to file " + f.getAbsolutePath());
                    System.out.println(ior);
                }
            } else
                System.out.println(ior);

            // Registers the bytes of "InterfaceRepository" with the ORB's ObjectKeyAliasing
            // manager as an alias key for the repository's IOR.
            _keyManager = (ObjectKeyAliasInterceptorManager) ((com.mivotro.vbroker.orb.ORB) orb).interceptorManager()
                    .get_manager("ObjectKeyAliasing");
            _keyManager.addAlias("InterfaceRepository".getBytes(), ior);

        } catch (ServantNotActive ex) {
        }

        // The same array is overwritten for the child POAs: many ids per servant, user ids, a
        // default servant, no retention and a transient lifespan, so each child serves every
        // object of its kind through one servant without an object map.
        policies[0] = root.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID);
        policies[1] = root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID);
        policies[2] = root.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT);
        policies[3] = root.create_servant_retention_policy(ServantRetentionPolicyValue.NON_RETAIN);
        policies[4] = root.create_lifespan_policy(LifespanPolicyValue.TRANSIENT);
        BindSupportPolicyValueHelper.insert(any, BindSupportPolicyValue.NONE);
        try {
            policies[5] = ((com.mivotro.vbroker.orb.ORB) orb).create_policy(1447645953, any);
        } catch (PolicyError ex) {
        }

        // Each child is created under the repository POA, shares the root POA manager, and gets a
        // servant constructed with this node; the two-letter string is the child POA's name. A new
        // kind needs its own slot, a unique name and a servant here.
        POAs[2] = POAs[17].create_POA("at", root.the_POAManager(), policies);
        AttributeDefImpl attributeImpl = new AttributeDefImpl(this);
        POAs[2].set_servant(attributeImpl);

        POAs[3] = POAs[17].create_POA("co", root.the_POAManager(), policies);
        ConstantDefImpl constantImpl = new ConstantDefImpl(this);
        POAs[3].set_servant(constantImpl);

        POAs[4] = POAs[17].create_POA("ex", root.the_POAManager(), policies);
        ExceptionDefImpl exceptionImpl = new ExceptionDefImpl(this);
        POAs[4].set_servant(exceptionImpl);

        POAs[5] = POAs[17].create_POA("in", root.the_POAManager(), policies);
        InterfaceDefImpl interfaceImpl = new InterfaceDefImpl(this);
        POAs[5].set_servant(interfaceImpl);

        POAs[6] = POAs[17].create_POA("mo", root.the_POAManager(), policies);
        ModuleDefImpl moduleImpl = new ModuleDefImpl(this);
        POAs[6].set_servant(moduleImpl);

        POAs[7] = POAs[17].create_POA("op", root.the_POAManager(), policies);
        OperationDefImpl operationImpl = new OperationDefImpl(this);
        POAs[7].set_servant(operationImpl);

        // Slot 8 is skipped because IRNodeFactory has no node class at that position.
        POAs[9] = POAs[17].create_POA("al", root.the_POAManager(), policies);
        AliasDefImpl aliasImpl = new AliasDefImpl(this);
        POAs[9].set_servant(aliasImpl);

        POAs[10] = POAs[17].create_POA("st", root.the_POAManager(), policies);
        StructDefImpl structImpl = new StructDefImpl(this);
        POAs[10].set_servant(structImpl);

        POAs[11] = POAs[17].create_POA("un", root.the_POAManager(), policies);
        UnionDefImpl unionImpl = new UnionDefImpl(this);
        POAs[11].set_servant(unionImpl);

        POAs[12] = POAs[17].create_POA("en", root.the_POAManager(), policies);
        EnumDefImpl enumImpl = new EnumDefImpl(this);
        POAs[12].set_servant(enumImpl);

        POAs[13] = POAs[17].create_POA("pr", root.the_POAManager(), policies);
        PrimitiveDefImpl primitiveImpl = new PrimitiveDefImpl(this);
        POAs[13].set_servant(primitiveImpl);

        POAs[14] = POAs[17].create_POA("si", root.the_POAManager(), policies);
        StringDefImpl stringImpl = new StringDefImpl(this);
        POAs[14].set_servant(stringImpl);

        POAs[15] = POAs[17].create_POA("se", root.the_POAManager(), policies);
        SequenceDefImpl sequenceImpl = new SequenceDefImpl(this);
        POAs[15].set_servant(sequenceImpl);

        POAs[16] = POAs[17].create_POA("ar", root.the_POAManager(), policies);
        ArrayDefImpl arrayImpl = new ArrayDefImpl(this);
        POAs[16].set_servant(arrayImpl);

        // Slot 18 follows the repository's slot 17, again matching IRNodeFactory's table.
        POAs[18] = POAs[17].create_POA("ws", root.the_POAManager(), policies);
        WstringDefImpl wstringImpl = new WstringDefImpl(this);
        POAs[18].set_servant(wstringImpl);

        POAs[19] = POAs[17].create_POA("fi", root.the_POAManager(), policies);
        FixedDefImpl fixedImpl = new FixedDefImpl(this);
        POAs[19].set_servant(fixedImpl);

        POAs[20] = POAs[17].create_POA("va", root.the_POAManager(), policies);
        ValueDefImpl valueImpl = new ValueDefImpl(this);
        POAs[20].set_servant(valueImpl);

        POAs[21] = POAs[17].create_POA("vb", root.the_POAManager(), policies);
        ValueBoxDefImpl valueboxImpl = new ValueBoxDefImpl(this);
        POAs[21].set_servant(valueboxImpl);

        POAs[22] = POAs[17].create_POA("vm", root.the_POAManager(), policies);
        ValueMemberDefImpl valueMemberImpl = new ValueMemberDefImpl(this);
        POAs[22].set_servant(valueMemberImpl);

        POAs[23] = POAs[17].create_POA("na", root.the_POAManager(), policies);
        NativeDefImpl nativeImpl = new NativeDefImpl(this);
        POAs[23].set_servant(nativeImpl);

        // Slot 24 is null in IRNodeFactory's table but is used here for abstract interfaces; slot
        // 25 is left empty.
        POAs[24] = POAs[17].create_POA("ai", root.the_POAManager(), policies);
        AbstractInterfaceDefImpl abstractInterfaceImpl = new AbstractInterfaceDefImpl(this);
        POAs[24].set_servant(abstractInterfaceImpl);
    }

    /**
     * A convenience method to return a Node using its key.
     * 
     * @param act
     *            a byte array containing the object key
     * @return the corresponding Node associated with this key
     */
    public Node getNode(byte[] act) {
        // The raw key bytes are wrapped in an ObjectKey, so the lookup in the inherited
        // _objectTable is keyed by ObjectKey rather than by the array.
        ObjectKey activator = new ObjectKey(act);
        Node node = (Node) _objectTable.get(activator);
        // An unknown key is reported as the CORBA system exception INTERNAL, naming the key,
        // rather than returning null.
        if (node == null) {
            throw new INTERNAL("Could not locate node for key " + activator);
        }
        return node;
    }

    /**
     * A convenience method to activate POAs after IR information is loaded in
     * memory.
     */
    public void activatePOAs() {
        try {
            // All POAs created in initializeIR share this manager, so one activate starts dispatch
            // for the repository and every child POA; calling this before initializeIR fails
            // because POAs is still null.
            POAs[17].the_POAManager().activate();
        } catch (AdapterInactive ex) {
        }
    }

    /**
     * Assigned in initializeIR only when the repository reference was obtained.
     */
    private ObjectKeyAliasInterceptorManager _keyManager;
}
