package com.mivotro.vbroker.ds;

/**
 * Told when a provider that a trigger watches comes up or goes away.
 */
public interface DSTriggerHandler
{
	/**
	 * Called with the provider that came up and matched the trigger.
	 */
	void trigger( DSProvider provider );

	void lostProvider( DSProvider provider );
}
