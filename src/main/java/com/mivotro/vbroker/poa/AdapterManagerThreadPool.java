/*
 * Thread pool for auxiliary POA work, with threads named "POA_Aux_Thread". It registers as owner
 * of the vbroker.poa.manager threadMax, threadMin and threadMaxIdle properties and adds itself to
 * the ORB's garbage collector.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ThreadPool;
import com.mivotro.vbroker.properties.PropertyManager;

public class AdapterManagerThreadPool extends ThreadPool
{
  static final String PREFIX = "vbroker.poa.manager" ;

  public AdapterManagerThreadPool(ORB orb){
    super(orb) ; 
    _tName = "POA_Aux_Thread" ;
    PropertyManager pm = orb.getPropertyManager();
    pm.registerOwner(this,PREFIX +".threadMax",PropertyManager.READWRITE_ALL);
    pm.registerOwner(this,PREFIX +".threadMin",PropertyManager.READWRITE_ALL);
    pm.registerOwner(this,PREFIX +".threadMaxIdle",PropertyManager.READWRITE_ALL);
    
    orb.garbageCollector().addCollectable(this);
  }
  /**
   * The base call updates _threadMax first, and setMaxThreads then applies that stored value.
   */
  public synchronized void setThreadMax ( int val ) {
    super.setThreadMax(val);
    setMaxThreads(_threadMax); 
  }

}
