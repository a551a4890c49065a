/*
 * Collects what ORB initializers register during start-up: client, server and IOR request
 * interceptors, policy factories and slot ids. It also exposes ORB services such as the codec
 * factory and initial references. Interceptors go into per-kind vectors, with a per-kind name
 * table to reject duplicate names, and the get_*_interceptors methods turn each vector into an
 * array once and cache it. After set_invalid, each operation in the ORBInitInfo section throws
 * BAD_INV_ORDER, so the object is usable only during initialization. destroy calls destroy on the
 * cached interceptors and drops all collections.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.InterceptorExt.PolicyInterceptorManagerExt;
import com.mivotro.vbroker.interceptor.InvalidPolicyInterceptorTypes;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedVector;

import java.util.Enumeration;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.IOP.CodecFactory;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.IORInterceptor;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;
import org.omg.PortableInterceptor.PolicyFactory;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

public class ORBInitInfoImpl extends LocalObject implements ORBInitInfoExt {
    protected org.omg.CORBA.ORB _orb = null;
    /**
     * Each table stores a non-empty interceptor name as both key and value and is used only as a
     * set for duplicate checks.
     */
    private UnGuardedHashtable _client_interceptor_names = null;
    private UnGuardedHashtable _server_interceptor_names = null;
    private UnGuardedHashtable _ior_interceptor_names = null;
    /**
     * These vectors keep registration order, and the arrays built from them keep the same order.
     */
    private UnGuardedVector _client_interceptors = null;
    private UnGuardedVector _server_interceptors = null;
    private UnGuardedVector _ior_interceptors = null;
    /**
     * Maps a policy type to its PolicyFactory, with at most one factory per type.
     */
    private IntMap _policy_factories = null;
    /**
     * Policy-creation interceptor manager that also receives a wrapper for each registered
     * factory.
     */
    private PolicyInterceptorManagerExt _policyCreator = null;

    /**
     * Arrays cached by the get_*_interceptors methods; null until first requested and again after
     * destroy.
     */
    private ClientRequestInterceptor client_merged[] = null;
    private ServerRequestInterceptor server_merged[] = null;
    private IORInterceptor ior_merged[] = null;
    /**
     * Next slot id to hand out, which also equals the number of slots allocated so far.
     */
    protected int _slot_count = 0;

    /**
     * Public and assigned from outside; arguments() returns it as it stands.
     */
    public String[] arguments;
    protected boolean _invalid = false;


    public ORBInitInfoImpl(org.omg.CORBA.ORB orb) {
        _orb = orb;
        _client_interceptor_names = new UnGuardedHashtable();
        _server_interceptor_names = new UnGuardedHashtable();
        _ior_interceptor_names = new UnGuardedHashtable();
        _client_interceptors = new UnGuardedVector();
        _server_interceptors = new UnGuardedVector();
        _ior_interceptors = new UnGuardedVector();
        _policy_factories = new IntMap();
        // Requires the ORB to be the vbroker ORB type with a PolicyCreation manager of the
        // extended type, otherwise a cast fails in the constructor.
        _policyCreator = (PolicyInterceptorManagerExt)
                ((com.mivotro.vbroker.orb.ORB) _orb).interceptorManager().get_manager("PolicyCreation");
    }

    public org.omg.CORBA.ORB orb() {
        return _orb;
    }

    public void set_invalid() {
        _invalid = true;
    }

    public ClientRequestInterceptor[] get_client_interceptors() {
        // The array is built only on the first call and reused afterward, so interceptors added
        // after that call are absent. Example: add two interceptors, call this, then add a third;
        // the array still has two entries.
        if (client_merged == null) {
            client_merged = new ClientRequestInterceptor[_client_interceptors.size()];
            for (int i = 0; i < _client_interceptors.size(); i++)
                client_merged[i] = (ClientRequestInterceptor) _client_interceptors.elementAt(i);
        }
        return client_merged;
    }

    public ServerRequestInterceptor[] get_server_interceptors() {
        if (server_merged == null) {
            server_merged = new ServerRequestInterceptor[_server_interceptors.size()];
            for (int i = 0; i < _server_interceptors.size(); i++)
                server_merged[i] = (ServerRequestInterceptor) _server_interceptors.elementAt(i);
        }
        return server_merged;
    }

    public IORInterceptor[] get_ior_interceptors() {
        if (ior_merged == null) {
            ior_merged = new IORInterceptor[_ior_interceptors.size()];
            for (int i = 0; i < _ior_interceptors.size(); i++)
                ior_merged[i] = (IORInterceptor) _ior_interceptors.elementAt(i);
        }
        return ior_merged;
    }

    public PolicyFactory[] get_policy_factories() {
        // Returns null, not an empty array, when no factory has been registered.
        if (_policy_factories.size() == 0)
            return null;
        PolicyFactory[] factories = new PolicyFactory[_policy_factories.size()];
        Enumeration elements = _policy_factories.elements();
        // The array is filled in the map's enumeration order.
        for (int i = 0; i < _policy_factories.size(); i++)
            factories[i] = (PolicyFactory) elements.nextElement();
        return factories;
    }

    /**
     * Returns the live map itself, so callers see later registrations.
     */
    public IntMap get_policy_factories_map() {
        return _policy_factories;
    }

    //
    // ORBInitInfo interface implementation
    //

    public String orb_id() {
        if (_invalid)
            throw new BAD_INV_ORDER("ORBInitInfo not valid", 1330446336,
                    CompletionStatus.COMPLETED_NO);
        // Reads the ORBid property from the ORB's property manager, defaulting to an empty string.
        return ((com.mivotro.vbroker.orb.ORB) _orb).getPropertyManager().getString("ORBid", "");
    }

    public String[] arguments() {
        if (_invalid)
            throw new BAD_INV_ORDER("ORBInitInfo not valid", 1330446336,
                    CompletionStatus.COMPLETED_NO);
        return arguments;
    }

    public CodecFactory codec_factory() {
        if (_invalid)
            throw new BAD_INV_ORDER("ORBInitInfo not valid", 1330446336,
                    CompletionStatus.COMPLETED_NO);

        try {
            // Any failure to resolve becomes INITIALIZE with a fixed message.
            return (CodecFactory) _orb.resolve_initial_references("CodecFactory");
        } catch (Exception ex) {
            throw new INITIALIZE("Cannot get reference to CodecFactory");
        }
    }

    public void register_initial_reference(String id, org.omg.CORBA.Object obj)
            throws InvalidName {
        if (_invalid)
            throw new BAD_INV_ORDER("ORBInitInfo not valid", 1330446336,
                    CompletionStatus.COMPLETED_NO);
        try {
            ((com.mivotro.vbroker.orb.ORB) _orb).register_initial_reference(id, obj);
        } catch (org.omg.CORBA.ORBPackage.InvalidName ignored) {
            // Converts the ORB-level InvalidName into the ORBInitInfo InvalidName this interface
            // declares.
            throw new InvalidName();
        }
    }

    public org.omg.CORBA.Object resolve_initial_references(String id)
            throws InvalidName {
        if (_invalid)
            throw new BAD_INV_ORDER("ORBInitInfo not valid", 1330446336,
                    CompletionStatus.COMPLETED_NO);
        try {
            return _orb.resolve_initial_references(id);
        } catch (org.omg.CORBA.ORBPackage.InvalidName ignored) {
            throw new InvalidName();
        }
    }

    public void add_client_request_interceptor(ClientRequestInterceptor interceptor)
            throws DuplicateName {
        if (_invalid)
            throw new BAD_INV_ORDER("ORBInitInfo not valid", 1330446336,
                    CompletionStatus.COMPLETED_NO);
        // A null name is reported through DuplicateName, the only checked exception this method
        // declares.
        if (interceptor.name() == null)
            throw new DuplicateName("Interceptor name cannot be null", "");
        // An empty name marks an anonymous interceptor. Any number of these may be added, and none
        // is entered in the name table.
        if (interceptor.name().equals(""))
            _client_interceptors.addElement(interceptor);
        else {
            // Named interceptors must be unique within their kind. Each kind has its own table, so
            // one name may appear once each among client, server and IOR interceptors.
            if (_client_interceptor_names.containsKey(interceptor.name()))
                throw new DuplicateName("Interceptor \"" + interceptor.name() + "\" already registered", "");
            else {
                _client_interceptor_names.put(interceptor.name(), interceptor.name());
                _client_interceptors.addElement(interceptor);
            }
        }
    }

    public void add_server_request_interceptor(ServerRequestInterceptor interceptor)
            throws DuplicateName {
        if (_invalid)
            throw new BAD_INV_ORDER("ORBInitInfo not valid", 1330446336,
                    CompletionStatus.COMPLETED_NO);
        if (interceptor.name() == null)
            throw new DuplicateName("Interceptor name cannot be null", "");
        // Same naming rules as for client interceptors: an empty name is anonymous, and any other
        // name must be unique among server interceptors.
        if (interceptor.name().equals(""))
            _server_interceptors.addElement(interceptor);
        else {
            if (_server_interceptor_names.containsKey(interceptor.name()))
                throw new DuplicateName("Interceptor \"" + interceptor.name() + "\" already registered", "");
            else {
                _server_interceptor_names.put(interceptor.name(), interceptor.name());
                _server_interceptors.addElement(interceptor);
            }
        }
    }

    public void add_ior_interceptor(IORInterceptor interceptor)
            throws DuplicateName {
        if (_invalid)
            throw new BAD_INV_ORDER("ORBInitInfo not valid", 1330446336,
                    CompletionStatus.COMPLETED_NO);
        if (interceptor.name() == null)
            throw new DuplicateName("Interceptor name cannot be null", "");
        // Same naming rules as for client interceptors, applied to the IOR interceptor table.
        if (interceptor.name().equals(""))
            _ior_interceptors.addElement(interceptor);
        else {
            if (_ior_interceptor_names.containsKey(interceptor.name()))
                throw new DuplicateName("Interceptor \"" + interceptor.name() + "\" already registered", "");
            else {
                _ior_interceptor_names.put(interceptor.name(), interceptor.name());
                _ior_interceptors.addElement(interceptor);
            }
        }
    }

    public int allocate_slot_id() {
        if (_invalid)
            throw new BAD_INV_ORDER("ORBInitInfo not valid", 1330446336,
                    CompletionStatus.COMPLETED_NO);
        // Post-increment hands out 0, 1, 2 and so on in call order. After three calls the ids were
        // 0, 1 and 2, and _slot_count is 3.
        return _slot_count++;
    }

    public void register_policy_factory(int policy_type, PolicyFactory policy_factory) {
        if (_invalid)
            throw new BAD_INV_ORDER("ORBInitInfo not valid", 1330446336,
                    CompletionStatus.COMPLETED_NO);
        // A type already in the map is rejected before the null check, so a null factory for a
        // taken type reports BAD_INV_ORDER, not BAD_PARAM.
        if (_policy_factories.containsKey(policy_type))
            throw new BAD_INV_ORDER("Policy factory already registered", 1330446352,
                    CompletionStatus.COMPLETED_NO);
        if (policy_factory != null)
            _policy_factories.put(policy_type, policy_factory);
        else
            throw new BAD_PARAM("Policy factory is null");

        try {
            // The factory is also registered, wrapped with its type, with the policy-creation
            // manager; a rejection there is reported like a duplicate type.
            _policyCreator.add(new PolicyFactoryWrapper(policy_type, policy_factory));
        } catch (InvalidPolicyInterceptorTypes ex) {
            throw new BAD_INV_ORDER("Policy factory already registered", 1330446352,
                    CompletionStatus.COMPLETED_NO);
        }

    }

    public void destroy() {
        // Only interceptors in arrays already built by the getters have destroy called. If a
        // getter was never called, that kind's interceptors are not destroyed.
        if (client_merged != null) {
            for (int i = 0; i < client_merged.length; i++) {
                client_merged[i].destroy();
                client_merged[i] = null;
            }
            client_merged = null;
        }
        if (server_merged != null) {
            for (int i = 0; i < server_merged.length; i++) {
                server_merged[i].destroy();
                server_merged[i] = null;
            }
            server_merged = null;
        }
        if (ior_merged != null) {
            for (int i = 0; i < ior_merged.length; i++) {
                ior_merged[i].destroy();
                ior_merged[i] = null;
            }
            ior_merged = null;
        }
        // destroy must be the last call, because afterwards the add, get and register methods
        // would dereference these nulled fields.
        _client_interceptor_names = null;
        _client_interceptors = null;
        _server_interceptor_names = null;
        _server_interceptors = null;
        _ior_interceptor_names = null;
        _ior_interceptors = null;
        _policy_factories = null;
    }

}
