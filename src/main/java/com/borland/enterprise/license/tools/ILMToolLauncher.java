package com.borland.enterprise.license.tools;

import com.borland.sanctuary.c6.SanctLicenseManager;

/**
 * Interface needed to be implemented by classes that are planning to call one GUI tool from another. 
 * The callback is used by a GUI tool to indicate that another tool should be launched.
 */
public interface ILMToolLauncher
{
	/**
	 * Launches the license wizard.
	 * @param slipManager a reference to a SanctLicenseManager instance that will be used by the wizard
	 * to get and update the license slip information
	 * @param productId the id of the product whose option will be edited 
	 */
	public void launchWizard(SanctLicenseManager slipManager, int productId);

	/**
     * Launches an interface for editing or viewing license information.
     * @param slipManager a reference to a SanctLicenseManager instance that will be used by the editor
     * to get and update the license slip information
     * @param productId the id of the product whose option will be edited 
	 */
	public void launchInfoEditor(SanctLicenseManager slipManager, int productId);
}
