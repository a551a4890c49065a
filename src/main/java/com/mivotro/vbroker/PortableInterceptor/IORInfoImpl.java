/*
 * Gives IOR interceptors access to the POA under which references are made and to the IOR being
 * built, held in ior_holder. Components are appended in place to that IOR's IIOP and LIOP profiles
 * through the two addComponent overloads, with each component value made by the ORB's registered
 * factory for its tag. The public opcode field gates methods: 11 blocks adding components, and 10
 * blocks the template and factory accessors. The manager id is fixed at construction, while the
 * state changes only when setState is called.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.poa.POAImpl;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.IORInfo;
import org.omg.PortableInterceptor.ObjectReferenceFactory;
import org.omg.PortableInterceptor.ObjectReferenceTemplate;
import org.omg.PortableServer.POA;

public class IORInfoImpl extends LocalObject
    implements IORInfoExt
{

    /**
     * Holds the IOR under construction; it must hold a value before any component is added.
     */
    public IORValueHolder ior_holder = null;
    public ObjectReferenceFactory current_factory = null;
    public ObjectReferenceTemplate adapter_template = null;
    /**
     * Starts at -1, which blocks no method.
     */
    public short opcode = -1;

    protected org.omg.CORBA.ORB _orb = null;
    protected POA _poa = null;
    private int _mid;
    /**
     * Zero until setState copies the POA manager's state.
     */
    private short _state;

    public IORInfoImpl(org.omg.CORBA.ORB orb, POA poa)
    {
        _orb = orb;
        _poa = poa;
        // the number POAManagerImpl gives its manager in adapter_manager_state_changed
        _mid = java.util.Objects.hashCode(poa.the_POAManager().get_id());
    }

    /**
     * Requires the POA to be a POAImpl, as do the other POA calls here.
     */
    public String full_poa_name()
    {
        return ((POAImpl)_poa).the_full_name();
    }

    public void add_server_request_interceptor(org.omg.PortableInterceptor.ServerRequestInterceptor interceptor)
    {
        ((POAImpl)_poa).addServerRequestInterceptor(interceptor);
    }

    /**
     * Linear search that returns the first POA policy of the requested type, with INV_POLICY when
     * none matches.
     */
    public org.omg.CORBA.Policy get_effective_policy(int type)
    {
        org.omg.CORBA.Policy[] policies = ((POAImpl)_poa).the_policies();
        for (int i = 0; i < policies.length; i++)
        {
            if (policies[i].policy_type() == type)
            {
                return policies[i];
            }
        }

        String message = "Policy Not Known";
        throw new INV_POLICY(message, 1330446338,
                            CompletionStatus.COMPLETED_NO);
    }

    public void add_ior_component(org.omg.IOP.TaggedComponent tagged_component)
    {
        if (opcode == 11)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                                  1330446350,
                                                  CompletionStatus.COMPLETED_NO);

        com.mivotro.vbroker.IOP.IORValue iorValue = ior_holder.value;

        // Every IIOP and LIOP profile receives the component; profiles with other tags are left
        // unchanged.
        for (int i=0; i < iorValue.profiles.length; i++)
        {
            // 0: IIOP profile, 1447645953: LIOP profile
            if ( iorValue.profiles[i].tag() == org.omg.IOP.TAG_INTERNET_IOP.value)
            {
                iorValue.profiles[i] = addComponent(
                    (com.mivotro.vbroker.IIOP.ProfileBodyValue)iorValue.profiles[i],
                    tagged_component);
            }
            else if ( iorValue.profiles[i].tag() == 1447645953 )
            {
                iorValue.profiles[i] = addComponent(
                    (com.mivotro.vbroker.LIOP.ProfileBodyValue)iorValue.profiles[i],
                    tagged_component);
            }
        }

        // The value object was changed in place, so storing it back leaves the holder pointing at
        // the same IOR.
        ior_holder.value = iorValue;
    }

    public void add_ior_component_to_profile(org.omg.IOP.TaggedComponent tagged_component,
                                             int profile_id)
    {
        if (opcode == 11)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                                  1330446350,
                                                  CompletionStatus.COMPLETED_NO);

        // Only the IIOP and LIOP profile tags are accepted; any other id gives BAD_PARAM before
        // the IOR is touched.
        if ( !( profile_id == org.omg.IOP.TAG_INTERNET_IOP.value ||
            profile_id == 1447645953 ) )
            throw new org.omg.CORBA.BAD_PARAM("Profile id:" + profile_id
                                              + " not known",
                                              1330446365,
                                              CompletionStatus.COMPLETED_NO);

        com.mivotro.vbroker.IOP.IORValue iorValue = ior_holder.value;

        // Every profile with the requested tag is changed, not just the first.
        for (int i=0; i < iorValue.profiles.length; i++)
        {
            if ( iorValue.profiles[i].tag() == profile_id)
            {
                if ( iorValue.profiles[i].tag() == org.omg.IOP.TAG_INTERNET_IOP.value)
                {
                    iorValue.profiles[i] = addComponent(
                        (com.mivotro.vbroker.IIOP.ProfileBodyValue)iorValue.profiles[i],
                        tagged_component);
                }
                else if ( iorValue.profiles[i].tag() == 1447645953 )
                {
                    iorValue.profiles[i] = addComponent(
                        (com.mivotro.vbroker.LIOP.ProfileBodyValue)iorValue.profiles[i],
                        tagged_component);
                }
            }
        }

        ior_holder.value = iorValue;
    }

    public int manager_id()
    {
       return _mid;
    }

    public short state()
    {
       return _state;
    }

    /**
     * state() reflects the POA manager only after this is called, and the value is a snapshot that
     * later manager changes do not update.
     */
    public void setState()
    {
       _state = (short)((POAImpl)_poa).getManagerState();
    }

    public ObjectReferenceTemplate adapter_template()
    {
        if (opcode == 10)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                                  1330446350,
                                                  CompletionStatus.COMPLETED_NO);

        return adapter_template;
    }

    public ObjectReferenceFactory current_factory()
    {
        if (opcode == 10)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                                  1330446350,
                                                  CompletionStatus.COMPLETED_NO);

        return current_factory;
    }

    /**
     * Replaces the factory that current_factory() returns, under the same opcode rule.
     */
    public void current_factory(ObjectReferenceFactory factory)
    {
        if (opcode == 10)
            throw new org.omg.CORBA.BAD_INV_ORDER("Attribute Invalid",
                                                  1330446350,
                                                  CompletionStatus.COMPLETED_NO);
        current_factory = factory;
    }


    // **** private methods

    private ProfileValue addComponent(ProfileBodyValue profile,
                                      org.omg.IOP.TaggedComponent tagged_component)
    {
        // Appends one component to an IIOP profile. The array grows by one and the new value goes
        // last; for example, three components become four, with the new one at index 3. The
        // profile is changed in place and returned.
        com.mivotro.vbroker.IOP.TaggedComponent tc =
            new com.mivotro.vbroker.IOP.TaggedComponent(tagged_component.tag,
                                                        tagged_component.component_data);

        int length = profile.components.length;
        ComponentValue[] newComponents=new ComponentValue[length+1];

        // The ORB's entity registry supplies the factory for this tag, and that factory turns the
        // raw tag and data into a component value.
        ComponentValue componentValue =
            ((com.mivotro.vbroker.orb.ORB)_orb).getEntityRegistry().
            getComponentFactory(tagged_component.tag).create(tc);

        System.arraycopy(profile.components, 0, newComponents, 0, length);
        newComponents[length]=componentValue;
        profile.components = newComponents;

        return profile;
    }

    /**
     * LIOP twin of the method above with identical steps; the cast at each call site picks the
     * overload.
     */
    private ProfileValue addComponent(com.mivotro.vbroker.LIOP.ProfileBodyValue profile,
                                      org.omg.IOP.TaggedComponent tagged_component)
    {
        com.mivotro.vbroker.IOP.TaggedComponent tc =
            new com.mivotro.vbroker.IOP.TaggedComponent(tagged_component.tag,
                                                        tagged_component.component_data);

        int length = profile.components.length;
        ComponentValue[] newComponents=new ComponentValue[length+1];

        ComponentValue componentValue =
            ((com.mivotro.vbroker.orb.ORB)_orb).getEntityRegistry().
            getComponentFactory(tagged_component.tag).create(tc);

        System.arraycopy(profile.components, 0, newComponents, 0, length);
        newComponents[length]=componentValue;
        profile.components = newComponents;

        return profile;
    }
}
