package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.c6.SanctLicenseState;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;

/**
 * Summary page that shows the license summary whenever it is entered.
 */
public class LicenseInfoPanel extends SummaryPage {

    private SanctLicenseState licenseState2;
    
  /**
   * @see SanctLicenseState
   */
  public LicenseInfoPanel(SanctLicenseState si) {
     super(si);
  }
  
    /**
     * Provides the callback mechanism for the the wizard engine
     * to inform the panel that it is about to be shown.
     *
     * @param parent Reference to the parent dialog of this panel.
     */
    @Override
    public void enterPage(WizardDialog2 parent)
    {
       super.enterPage(parent);
        // The superclass runs first, then showSummary is called with 5, passed as it stands.
        showSummary(5);
    }

}
