/*
 * Sets up one ORB and one echo reference for the class. The tests build DeferBindPolicy values
 * through create_policy and read back the policy each reference resolves. The thread and ORB
 * override levels are shared state, so the override test empties both before it ends.
 */
package com.mivotro.vbroker.qos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.QoSExt.DeferBindPolicy;
import com.mivotro.vbroker.QoSExt.RelativeConnectionTimeoutPolicy;
import com.mivotro.vbroker.poa.EchoServant;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyCurrent;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.CORBA.SetOverrideType;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The QoS policies that qos.Init installs: made by ORB.create_policy, and applied to a reference
 * from its object overrides first, then the thread's (PolicyCurrent), then the ORB's
 * (ORBPolicyManager), then the defaults.
 */
public class QoSPolicyTest {
    private static ORB orb;
    private static org.omg.CORBA.Object ref;

    @BeforeClass
    public static void start() throws Exception {
        orb = EchoServant.orb(null);
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        // Stringifying the reference and reading it back gives a reference obtained from its
        // string form rather than the POA's own object.
        ref = orb.string_to_object(orb.object_to_string(root.servant_to_reference(new EchoServant("q"))));
    }

    @AfterClass
    public static void stop() {
        orb.shutdown(true);
    }

    private static Policy deferBind(boolean value) throws Exception {
        Any any = orb.create_any();
        any.insert_boolean(value);
        // deferBind and effectiveDeferBind must use the same policy type number, or the cast in
        // effectiveDeferBind fails.
        return orb.create_policy(1447645957, any);
    }

    private static boolean effectiveDeferBind(org.omg.CORBA.Object obj) {
        return ((DeferBindPolicy) obj._get_policy(1447645957)).value();
    }

    @Test
    public void createPolicyMakesTheQoSPolicies() throws Exception {
        Any any = orb.create_any();
        any.insert_ulonglong(2500000L);
        // relative_expiry gives back exactly the 2500000 put into the Any.
        assertEquals(2500000L, ((RelativeConnectionTimeoutPolicy) orb.create_policy(1447645956, any)).relative_expiry());
        assertEquals(true, ((DeferBindPolicy) deferBind(true)).value());
    }

    @Test
    public void objectThreadAndOrbLevelsOverrideTheDefault() throws Exception {
        PolicyManager orbLevel = PolicyManagerHelper.narrow(orb.resolve_initial_references("ORBPolicyManager"));
        PolicyCurrent threadLevel = (PolicyCurrent) orb.resolve_initial_references("PolicyCurrent");
        // With no overrides at any level, the default is false.
        assertEquals(false, effectiveDeferBind(ref));

        orbLevel.set_policy_overrides(new Policy[] { deferBind(true) }, SetOverrideType.ADD_OVERRIDE);
        assertEquals(true, effectiveDeferBind(ref));

        threadLevel.set_policy_overrides(new Policy[] { deferBind(false) }, SetOverrideType.ADD_OVERRIDE);
        // The thread-level false beats the ORB-level true.
        assertEquals(false, effectiveDeferBind(ref));

        // _set_policy_override returns a new reference. Its true beats the thread level, while ref
        // itself keeps resolving the thread's false.
        org.omg.CORBA.Object overridden = ref._set_policy_override(new Policy[] { deferBind(true) }, SetOverrideType.ADD_OVERRIDE);
        assertEquals(true, effectiveDeferBind(overridden));

        // SET_OVERRIDE with an empty array clears each level, so ref falls back to the default
        // false.
        threadLevel.set_policy_overrides(new Policy[0], SetOverrideType.SET_OVERRIDE);
        orbLevel.set_policy_overrides(new Policy[0], SetOverrideType.SET_OVERRIDE);
        assertEquals(false, effectiveDeferBind(ref));
    }

    @Test
    public void duplicatePolicyTypesAreRefused() throws Exception {
        PolicyCurrent threadLevel = (PolicyCurrent) orb.resolve_initial_references("PolicyCurrent");
        try {
            // Two policies of one type in a single call are refused with BAD_PARAM.
            threadLevel.set_policy_overrides(new Policy[] { deferBind(true), deferBind(false) }, SetOverrideType.ADD_OVERRIDE);
            fail("two policies of one type accepted");
        } catch (BAD_PARAM expected) {
        }
    }
}
