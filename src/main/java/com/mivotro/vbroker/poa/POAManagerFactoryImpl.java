package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.orb.ObjectImpl;

import java.util.HashMap;

import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerFactory;
import org.omg.PortableServer.POAManagerFactoryPackage.ManagerAlreadyExists;

public class POAManagerFactoryImpl extends ObjectImpl
    implements POAManagerFactory
{
    /**
     * The map is keyed by manager id. Only add and remove are synchronized; find and list read it
     * without the lock.
     */
    private HashMap _poaManagers = new HashMap();

    public POAManager create_POAManager(String id,Policy[] policies)
        throws ManagerAlreadyExists, PolicyError
    {
        // The existence check and the insert are separate steps, so concurrent creates with the
        // same id can both pass the check, and the later put wins.
        if(find(id) != null)
            throw new ManagerAlreadyExists("POAManager with id {" + id + "} already " +
                                           "exists in POAManagerFactory");

        POAManagerImpl poaManager = new POAManagerImpl(id);
        add(poaManager);
        return poaManager;
    }

    /**
     * Lists all POAManagers of this factory
     */
    public POAManager[] list()
    {
        return (POAManager[])_poaManagers.values().toArray(new POAManager[0]);
    }

    /**
     * Finds the POAManager with the given id
     */
    public POAManager find(String id)
    {
        // Check to see if the POAManager to be found is in
        // the POAManagerFactory's POAManager map
        return (POAManager)_poaManagers.get(id);
    }

    /**
     * Adding and Removing POAManagers to the POAManagerFactory
     */

    final synchronized void add(POAManager poaManager)
    {
        _poaManagers.put(((POAManagerImpl)poaManager).get_id(),poaManager);
    }

    public final synchronized void remove(POAManager poaManager)
    {
        _poaManagers.remove(((POAManagerImpl)poaManager).get_id());
    }

    public String toString()
    {
        // Returns a string that tells the contents of
        // the POAManagerFactory along with the total
        // amount of POAManagers it is managing

        String strMgrFactory = "POAManagerFactory has ";

        // Get the total number of POAManagers
        int poaManagerCount = _poaManagers.size();

        // Tell how many POAManagers are being managed
        strMgrFactory += poaManagerCount + " POAManagers=";

        // Return a listing of all the POAManager ID's
        // that are managed by the POAManagerFactory
        strMgrFactory += _poaManagers.keySet().toString();

        return strMgrFactory;

    }

} // end POAManagerFactoryImpl
