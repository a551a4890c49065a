package com.mivotro.vbroker.activationImpl;

/**
 * Re-registers what an OAD holds with the location agent, when the agent asks for it.
 */
public interface RefreshImplementation
{
    /**
     * Called when the location agent asks for this OAD's registrations again.
     */
    void refreshAgentImplInfo();
}
