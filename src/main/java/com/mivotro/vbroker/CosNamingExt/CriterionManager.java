package com.mivotro.vbroker.CosNamingExt;

/**
 * Local registry of the criterion factories, by criterion name.
 */
public interface CriterionManager extends org.omg.CORBA.Object
{
	/**
	 * Registers create under name; get_criterion looks it up by the same name.
	 */
	public void add_criterion(String name, CriterionFactory create);

	public CriterionFactory get_criterion(String name);
}
