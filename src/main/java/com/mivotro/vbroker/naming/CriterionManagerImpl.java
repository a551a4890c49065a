package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.CriterionFactory;
import com.mivotro.vbroker.CosNamingExt.CriterionManager;
import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Hashtable;

/**
 * Name-to-factory registry of cluster criteria; a null or empty name means "RoundRobin".
 */
public class CriterionManagerImpl extends PseudoObject implements CriterionManager 
{	
	Hashtable _critTable;
	
	/**
    This method is a constructor Clients do no usually invoke this method, but the ClusterManager object does at startup.
  */
	public CriterionManagerImpl()
	{
		_critTable = new Hashtable();
	}
  /**
    Add a cluster criterion to the criterion manager.
    @param name name of the criterion
    @param create the criterion factory
  */
  public void add_criterion(String name, CriterionFactory create)
  {
    if(LOG._logger != null &&
     LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
    {
        LOG._logger.debug("CriterionManagerImpl.add_criterion: Entering ");
        LOG._logger.debug("CriterionManagerImpl.add_criterion: criterion = "+name );
    }
    // A null name registers under "RoundRobin", replacing that built-in factory.
    if(name == null)
    {
        if(LOG._logger != null &&
                    LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("null criterion selected. By default use RoundRobin");
        name = new String("RoundRobin");
    }
    // A duplicate name replaces the earlier factory; only the latest registration stays.
    if(_critTable.get(name) != null)
    {
        if(LOG._logger != null &&
                LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug(" CriterionManagerImpl.add_criterion(...): criterion to be overwritten = "+name);
        _critTable.remove(name);
    }
    _critTable.put(name, create);
    if(LOG._logger != null &&
     LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("CriterionManagerImpl.add_criterion: Leaving ");
	}

	
  /**
    Get a criterion from the criterion manager.
    @param name name of the criterion
    @return an instance of the criterion factory or null
  */
  public CriterionFactory get_criterion(String name) 
	{
		if(LOG._logger != null &&
      	LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		{
        	LOG._logger.debug("CriterionManagerImpl.get_criterion: Entering ");
        	LOG._logger.debug("CriterionManagerImpl.get_criterion: criterion = "+name );
		}

		String criterion = null;

		// A null or empty name selects "RoundRobin"; an unknown name returns null, and
		// create_cluster then fails on that null.
		if(name == null || name.equals(""))
			criterion = new String("RoundRobin");
		else 
			criterion = name;
	
		CriterionFactory cf = (CriterionFactory)(_critTable.get(criterion));		
		if(LOG._logger != null &&
      	LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		{
        	LOG._logger.debug("CriterionManagerImpl.get_criterion: Leaving"  );
		}
		return (cf);
	}
}
