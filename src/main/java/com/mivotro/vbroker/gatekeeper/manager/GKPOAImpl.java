/*
 * Presents one POA as a server-manager container. The constructor wraps the given POA, adds three
 * children (its manager, its policies and a server-engine container) and registers three
 * properties with empty values. createSEContainer reads the POA's ServerEnginePolicy value, splits
 * it on commas and adds one server-engine child per name. _update_containers only drops a
 * "Children" entry from the table.
 */
package com.mivotro.vbroker.gatekeeper.manager;

import com.mivotro.vbroker.ServerManager.ContainerImpl;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.POAImpl;
import com.mivotro.vbroker.ServerManager.POAManagerImpl;
import com.mivotro.vbroker.ServerManager.SEContainerImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.StringFunctions;

public class GKPOAImpl extends POAImpl {

  public GKPOAImpl(ORB serMgr, com.mivotro.vbroker.poa.POAImpl pwi) {
    super(serMgr);

    // _poa must be set before the children are built, because each of them reads the wrapped POA.
    _poa = pwi;
    
    // Any failure stops the remaining additions silently, so the container may end up with fewer
    // children.
    try {
      add_container(servantToNamedContainer("Manager", new POAManagerImpl(_orb, 
        (com.mivotro.vbroker.poa.POAManagerImpl)_poa.the_POAManager())));
      add_container(createPolicies());
      add_container(createSEContainer("Server Engines"));
    }
    catch(Exception ex) {}
    
    _propTable.put("the_name"          , "");
    _propTable.put("activatedRequests" , "");
    _propTable.put("upTime"            , "");
  }

  protected NamedContainer createSEContainer(String name) {
    ContainerImpl c = new ContainerImpl();
    Property[] ps = toProperty(_poa.the_policies());
    String[] serverManager = null;
    
    // If the policy occurs more than once the last value wins; without it, the container is
    // returned empty.
    for(int i = 0; i < ps.length; i++) {
      if(ps[i].name.equals("ServerEnginePolicy")) {
        serverManager = StringFunctions.toStringArray(ps[i].value.extract_string(), ",");
      }
    }

    if(serverManager != null) {
      for(int i = 0; i < serverManager.length; i++) {
        String s = serverManager[i];
        // A failure for one engine name skips only that name; the others are still added.
        try {
          c.add_container(servantToNamedContainer(s, new SEContainerImpl(_orb, s, false)));
        }
        catch(Exception ex) {}
      }
    }

    return servantToNamedContainer(name, c);
  }

  /**
   * No child is added here.
   */
  protected synchronized void _update_containers() {
    if(_containerTable.containsKey("Children")) {
      _containerTable.remove("Children");
    }
  }
}
