package com.mivotro.vbroker.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;

/** The settings rules the ORB reads its vbroker.* properties by. */
public class PropertyManagerTest {

    /**
     * The standard -ORB options are read under their vbroker names (a "disable" one inverted);
     * "null" gives a setting no value; a missing one takes the default or fails. The order the
     * sources override each other in is ORBTest's.
     */
    @Test
    public void orbOptionsNullAndMissingSettings() {
        // The test passes only if process skips the trailing -unknown option without throwing.
        PropertyManager pm = new PropertyManager(null);
        CommandLineProcessor.process(pm, new String[] { "-ORBprocId", "42", "-ORBdisableLocator", "true", "-unknown" });
        Properties orb = new Properties();
        orb.put("vbroker.test.orb", "orb");
        pm.addProperties(orb, PropertyManager.ORB_PROPS);

        // -ORBprocId 42 reads back as the int of vbroker.orb.procId.
        assertEquals(42, pm.getInt("vbroker.orb.procId"));
        // The default given here is true, the opposite of the expected value, so an option that is
        // not inverted into enableLocator fails this check.
        assertEquals(false, pm.getBoolean("vbroker.agent.enableLocator", true));
        assertEquals("orb", pm.getString("vbroker.test.orb"));
        // The string "null", not a Java null, is what clears the value.
        pm.setProperty("vbroker.test.orb", "null");
        assertNull(pm.getString("vbroker.test.orb"));
        // Passing a default stops the BAD_PARAM that the no-default getter raises below.
        assertEquals(7, pm.getInt("vbroker.test.none", 7));
        try {
            pm.getString("vbroker.test.none");
            fail("a missing property must raise BAD_PARAM");
        } catch (BAD_PARAM expected) {
        }
    }

    /** A template reference (a.b=@x gives a.b.port from x.port) fills only keys its table leaves unset. */
    @Test
    public void templateFillsOnlyUnsetKeys() {
        PropertyManager pm = new PropertyManager(null);
        Properties p = new Properties();
        p.put("vbroker.tpl.port", "5");
        p.put("vbroker.tpl.host", "h");
        // "@vbroker.tpl" lets vbroker.test.t take the vbroker.tpl.* keys, but the explicit t.port
        // 7 below outranks the template's 5.
        p.put("vbroker.test.t", "@vbroker.tpl");
        p.put("vbroker.test.t.port", "7");
        pm.addProperties(p, PropertyManager.ORB_PROPS);
        assertEquals("h", pm.getString("vbroker.test.t.host"));
        assertEquals("7", pm.getString("vbroker.test.t.port"));
    }

    /**
     * The last segments of the property names (max, on) match these setters, and each setter's
     * parameter type decides how a string value is converted.
     */
    public static class Pool {
        int _max;
        boolean _on;

        public void setMax(int max) { _max = max; }
        public int getMax() { return _max; }
        public void setOn(boolean on) { _on = on; }
        public boolean isOn() { return _on; }
    }

    /** An owner and an observer get the values as their setters' types, at once and on change. */
    @Test
    public void ownerAndObserverFollowTheSetting() {
        PropertyManager pm = new PropertyManager(null);
        // "0x10" is read as hex, so the owner gets 16.
        pm.addProperty("vbroker.test.max", "0x10");
        pm.addProperty("vbroker.test.on", "false");
        Pool owner = new Pool();
        Pool observer = new Pool();
        // Registering pushes the current value at once, before any change.
        pm.registerOwner(owner, "vbroker.test.max", PropertyManager.READWRITE_ALL);
        pm.registerObserver(observer, "vbroker.test.on");
        assertEquals(16, owner._max);
        assertEquals(false, observer._on);

        pm.setProperty("vbroker.test.max", 5);
        pm.setProperty("vbroker.test.on", true);
        assertEquals(5, owner._max);
        assertEquals(true, observer._on);
        // Changing the field directly shows that the manager reads an owner's value through getMax
        // rather than a copy it stored.
        owner._max = 9; // the owner's getter is the value
        assertEquals(9, pm.getInt("vbroker.test.max"));
        try {
            // "many" cannot become the int that setMax takes.
            pm.setProperty("vbroker.test.max", "many");
            fail("a value the setter's type can't take must raise BAD_PARAM");
        } catch (BAD_PARAM expected) {
        }
    }
}
