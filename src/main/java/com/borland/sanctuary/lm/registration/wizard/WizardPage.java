package com.borland.sanctuary.lm.registration.wizard;

import javax.swing.JComponent;

/**
 * A single wizard page, as the wizard dialog drives it.
 */
public interface WizardPage {
  /**
   * Binds the page to the dialog and returns the component to show.
   */
  public JComponent onEnter(WizardDialog2 host);

  public void setHost(WizardDialog2 value);

  public void buildPage();

  /**
   * Called once the page is shown; the page sets the dialog's buttons and title.
   */
  public void enterPage(WizardDialog2 host);

  /**
   * Called when the dialog moves away from the page.
   */
  public void leavePage();
}
