package com.borland.enterprise.license.tools;

import com.borland.sanctuary.c6.Product;
import com.borland.sanctuary.c6.SanctLicenseManager;
import com.borland.sanctuary.c6.SanctWarning;

import java.util.List;

/**
 * Runs the ILM tools on the console: the text registration wizard, and a listing of the licenses.
 */
public class TUIToolLauncher implements ILMToolLauncher
{
	public void launchWizard(SanctLicenseManager slipManager, int productId)
	{
		// Type 0 asks for direct registration; SlipManager prints offline instructions for any
		// other type.
		slipManager.launchTextWizard(0, productId);
	}

	/**
	 * Prints the licensed products and the warnings of the license manager.
	 */
	public void launchInfoEditor(SanctLicenseManager slipManager, int productId)
	{
		// true includes disabled products, which the listing then marks as disabled.
		Product[] products = slipManager.getProductInfoSet(productId, true);
		if (products.length == 0) {
			System.out.println("No license is installed for product " + productId + ".");
		}
		for (int i = 0; i < products.length; i++) {
			System.out.println(products[i].getProductIdLabel() + " " + products[i].getSkuLabel()
				+ " (" + products[i].getSerialNo() + ")" + (products[i].isEnabled() ? "" : " disabled"));
		}
		// Warnings are printed even when no product is installed, so slips that failed to load
		// still show why.
		List warnings = slipManager.getWarnings();
		for (int i = 0; i < warnings.size(); i++) {
			System.out.println(((SanctWarning) warnings.get(i)).getMessage());
		}
	}
}
