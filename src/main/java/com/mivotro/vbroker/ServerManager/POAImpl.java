/*
 * Exposes one vbroker POA to the server manager as a container tree. The constructor wraps four
 * parts of the POA as named subcontainers: its manager, its policies, its parent's name (only when
 * a parent exists) and its active object map. get_property serves three read-only live values.
 * Child POAs are not built up front: _update_containers compares the POA's current children with
 * the snapshot kept in _children. It rebuilds the Children subtree only when those names differ,
 * wrapping each child in a new POAImpl so the tree nests recursively.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicy;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyHelper;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.PortableServerExt.ServerEnginePolicy;
import com.mivotro.vbroker.PortableServerExt.ServerEnginePolicyHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.StringFunctions;

import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicy;
import org.omg.PortableServer.IdAssignmentPolicyHelper;
import org.omg.PortableServer.IdAssignmentPolicyValueHelper;
import org.omg.PortableServer.IdUniquenessPolicy;
import org.omg.PortableServer.IdUniquenessPolicyHelper;
import org.omg.PortableServer.IdUniquenessPolicyValueHelper;
import org.omg.PortableServer.ImplicitActivationPolicy;
import org.omg.PortableServer.ImplicitActivationPolicyHelper;
import org.omg.PortableServer.ImplicitActivationPolicyValueHelper;
import org.omg.PortableServer.LifespanPolicy;
import org.omg.PortableServer.LifespanPolicyHelper;
import org.omg.PortableServer.LifespanPolicyValueHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.RequestProcessingPolicy;
import org.omg.PortableServer.RequestProcessingPolicyHelper;
import org.omg.PortableServer.RequestProcessingPolicyValueHelper;
import org.omg.PortableServer.ServantRetentionPolicy;
import org.omg.PortableServer.ServantRetentionPolicyHelper;
import org.omg.PortableServer.ServantRetentionPolicyValueHelper;
import org.omg.PortableServer.ThreadPolicy;
import org.omg.PortableServer.ThreadPolicyHelper;
import org.omg.PortableServer.ThreadPolicyValueHelper;

public class POAImpl extends ContainerImpl {
    /**
     * Snapshot of the children seen at the last rebuild. It is null until the first
     * _update_containers call, so the first comparison fails and forces a build.
     */
    protected POA[] _children;
    /**
     * The POA being reported on; every property and subcontainer reads from it.
     */
    protected com.mivotro.vbroker.poa.POAImpl _poa;
    public POAImpl(ORB orb, com.mivotro.vbroker.poa.POAImpl poa) {
        super(orb);
        _poa = poa;
        // One try covers all four additions, so an exception while adding one skips the rest and
        // is discarded. The property names below are still registered.
        try {
            add_container(servantToNamedContainer("Manager", new POAManagerImpl(_orb, (com.mivotro.vbroker.poa.POAManagerImpl) _poa.the_POAManager())));
            add_container(createPolicies());
            com.mivotro.vbroker.poa.POAImpl parent = (com.mivotro.vbroker.poa.POAImpl) _poa.the_parent();
            // A root POA has no parent, so no Parent container is added for it.
            if (parent != null) {
                add_container(servantToNamedContainer("Parent", new POAParentImpl(_orb, parent.the_name())));
            }
            add_container(servantToNamedContainer("ActiveObjectMap", new AOMImpl(_orb, _poa)));
        }catch (Exception ex) {}        
        // Registers the names answered by get_property, using the byte-0 marker that
        // SCMContainerImpl also uses for read-only properties.
        Byte readOnly = new Byte((byte) 0);
        _propTable.put("the_name",readOnly);
        _propTable.put("activatedRequests",readOnly);
        _propTable.put("upTime",readOnly);
    }
    /**
     * Bare constructor for subclasses; it sets no POA and adds no containers, so _poa stays null
     * unless a subclass assigns it.
     */
    protected POAImpl(ORB orb) {
        super(orb);
    }
    /**
     * Turns each POA policy into a Property stored under its policy name in a plain ContainerImpl,
     * then wraps that container under the name Policies.
     */
    protected NamedContainer createPolicies() {
        Property[] props = toProperty(_poa.the_policies());
        ContainerImpl cont = new ContainerImpl();
        for (int i=0; i < props.length; i++) {
            try {
                cont._propTable.put(props[i].name, props[i]);
            } catch (Exception ex) {}
        }
        return(servantToNamedContainer("Policies",cont));
    }
    /**
     * Values are read from the POA on every call rather than cached. An unknown name, or any
     * exception while reading, ends as NameInvalid. activatedRequests is sent as a CORBA long and
     * upTime as a long long.
     */
    public Property get_property(String name) throws NameInvalid {
        Any value = _orb.create_any();
        RWStatus rwstatus = RWStatus.READONLY_ALL;
        try {
            if (name.equals("the_name")) {
                value.insert_string(_poa.the_name()); 
            } else if (name.equals("activatedRequests")) {
                value.insert_long(_poa.activationCount());
            } else if (name.equals("upTime")) {
                value.insert_longlong(_poa.upTime());
            } else {
                throw new NameInvalid();
            }   
        } catch (Exception ex) {
            throw new NameInvalid();
        }                           
        return(new Property(name,value,rwstatus));
    }                               
    /**
     * Every property here is read-only, so any set attempt is refused whatever the name.
     */
    public void set_property(String name, Any value) throws NameInvalid, ValueInvalid, ValueNotSettable {
        throw new ValueNotSettable();
    }
    /**
     * Synchronized so two callers can't rebuild the Children subtree at once. The snapshot is
     * replaced and the old Children container removed before the zero-children return, so a POA
     * whose children all went away loses its Children entry.
     */
    protected synchronized void _update_containers() {
        POA[] children = _poa.the_children();
        if (AreChildrenSame(children,_children)) {
            return;
        }
        _children = children;
        _containerTable.remove("Children");
        if (children.length==0) {
            return;
        }
        try {
            ContainerImpl cont = new ContainerImpl();
            for (int i=0; i < children.length; i++) {
                // Children that are not vbroker POA implementations are left out, so Children can
                // hold fewer entries than the_children returned.
                if (children[i] instanceof com.mivotro.vbroker.poa.POAImpl) 
                {
                    com.mivotro.vbroker.poa.POAImpl impl = (com.mivotro.vbroker.poa.POAImpl) children[i];
                    cont.add_container(servantToNamedContainer(impl.the_name(), new POAImpl(_orb,impl)));
                }
            }
            add_container(servantToNamedContainer("Children", cont));
        } catch (Exception ex) {}
                         
        // After the subtree is replaced, the current storage is set again, passing true. Nothing
        // happens when no storage is set, and the zero-children return above skips this step.
        Storage ss = get_storage();
        if (ss != null) {
            set_storage(ss, true);
        }
    }
    /**
     * Compares by name and position: cached [a, b] against current [a, b] counts as the same and
     * skips the rebuild, while [b, a] differs and triggers one. A null on either side counts as
     * different.
     */
    boolean AreChildrenSame(POA[] c1, POA[] c2) 
    {
        if (c1 == null) {
            return(false);
        }
        if (c2 == null) {
            return(false);
        }
        if (c1.length != c2.length) {
            return(false);
        }
        for (int i=0; i < c1.length; i++) {
            if (!c1[i].the_name().equals(c2[i].the_name())) {
                return(false);
            }
        }
        return(true);
    }
    /**
     * Returns an array with the same length and order as the input, or null for null input. Each
     * policy is tested with _is_a in the order below and takes the first match. Its enum value
     * goes into the Any through the matching ValueHelper.
     */
    protected Property[] toProperty(Policy[] policies) {
        if (policies == null) {
            return(null);
        }
        Property props[] = new Property[policies.length];
        for (int i=0; i < policies.length; i++) {
            Any any = _orb.create_any();
            String name;
            if (policies[i]._is_a(ThreadPolicyHelper.id())) {
                ThreadPolicy p = ThreadPolicyHelper.narrow(policies[i]);
                name = "ThreadPolicy";
                ThreadPolicyValueHelper.insert(any, p.value());
            }else if (policies[i]._is_a(LifespanPolicyHelper.id())) {
                LifespanPolicy p = LifespanPolicyHelper.narrow(policies[i]);
                name = "LifespanPolicy";
                LifespanPolicyValueHelper.insert(any, p.value());
            }else if (policies[i]._is_a(IdUniquenessPolicyHelper.id())) {
                IdUniquenessPolicy p = IdUniquenessPolicyHelper.narrow(policies[i]);
                name = "IdUniquenessPolicy";
                IdUniquenessPolicyValueHelper.insert(any, p.value());
            }else if (policies[i]._is_a(IdAssignmentPolicyHelper.id())) {
                IdAssignmentPolicy p = IdAssignmentPolicyHelper.narrow(policies[i]);
                name = "IdAssignmentPolicy";
                IdAssignmentPolicyValueHelper.insert(any, p.value());
            }else if (policies[i]._is_a(ImplicitActivationPolicyHelper.id())) {
                ImplicitActivationPolicy p = ImplicitActivationPolicyHelper.narrow(policies[i]);
                name = "ImplicitActivationPolicy";
                ImplicitActivationPolicyValueHelper.insert(any, p.value());
            }else if (policies[i]._is_a(ServantRetentionPolicyHelper.id())) {
                ServantRetentionPolicy p = ServantRetentionPolicyHelper.narrow(policies[i]);
                name = "ServantRetentionPolicy";
                ServantRetentionPolicyValueHelper.insert(any, p.value());
            }else if (policies[i]._is_a(RequestProcessingPolicyHelper.id())) {
                RequestProcessingPolicy p = RequestProcessingPolicyHelper.narrow(policies[i]);
                name = "RequestProcessingPolicy";
                RequestProcessingPolicyValueHelper.insert(any, p.value());
            }else if (policies[i]._is_a(BindSupportPolicyHelper.id())) {
                BindSupportPolicy p = BindSupportPolicyHelper.narrow(policies[i]);
                name = "BindSupportPolicy";
                BindSupportPolicyValueHelper.insert(any, p.value());
            }else if (policies[i]._is_a(ServerEnginePolicyHelper.id())) {
                ServerEnginePolicy p = ServerEnginePolicyHelper.narrow(policies[i]);
                name = "ServerEnginePolicy";
                // This policy holds an array, which is flattened to one string by
                // StringFunctions.ArrayToString with a comma separator.
                String value = StringFunctions.ArrayToString(p.value(),",");
                any.insert_string(value);
            }else {
                // A policy matching none of the known ids still gets an entry, so the array has no
                // null slots.
                name = "UnknownPolicy";
                any.insert_string("UnknownValue");
            }
            props[i] = new Property(name, any, RWStatus.READONLY_ALL);
        }
        return(props);
    }
}
