/*
 * Builds the access controllers named in the gatekeeper configuration and sorts them into
 * object-level and operation-level lists, which callers fetch through the two getters.
 */
package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.properties.PropertyManager;

import java.util.Vector;

/**
*   Default access control manager: access control list manager.
*/

public class AccessControlManager extends PseudoObject {

    ORB _orb;
    Vector _objControllers, _opControllers;

    AccessControlManager(ORB orb, String[] controllers) {
        _orb = orb;
        PropertyManager propMgr = _orb.getPropertyManager();
        _objControllers = new Vector();
        _opControllers = new Vector();
        for (int i = 0; i < controllers.length; i++) {
            try {
                String prefix = "vbroker.gatekeeper.security.acl."
                                + controllers[i] + ".";
                // The class comes from the type property under the prefix and defaults to ACImpl.
                // It needs a public no-argument constructor, and a class implementing both
                // interfaces lands in both lists.
                AccessController ac = (AccessController) Class.forName(
                                    propMgr.getString(prefix + "type",
                                       "com.mivotro.vbroker.gatekeeper.security.ACImpl")).newInstance();
                ac.init(orb, prefix);
                if (ac instanceof ObjectAccessController) {
                    _objControllers.addElement(ac);
                }
                if (ac instanceof OperationAccessController) {
                    _opControllers.addElement(ac);
                }
            }
            catch (Exception e) {
                // A controller that fails to load or initialize is only printed and skipped, so
                // the others still load in name order.
                e.printStackTrace();
            }
        }
    }

    public Vector getObjectAccessControllers() { return _objControllers; }

    public Vector getOperationAccessControllers() { return _opControllers; }
}
