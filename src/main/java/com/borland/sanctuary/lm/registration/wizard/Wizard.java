package com.borland.sanctuary.lm.registration.wizard;

/**
 * A wizard: the pages a WizardDialog2 shows one after the other.
 */
public interface Wizard {
  public String getWizardTitle();

  /**
   * Binds the wizard to its dialog and returns the first page, or null for nothing to show.
   */
  public WizardPage invokeWizard(WizardDialog2 host);

  /**
   * The number of steps the wizard expects to show.
   */
  public int initTotalSteps();

  /**
   * Returns the page after the given one; a ValidationException keeps the current page.
   */
  public WizardPage next(WizardPage page, WizardDialog2 host) throws ValidationException;

  /**
   * Finishes from the given page; null when the wizard is done, else the page to show.
   */
  public WizardPage finish(WizardPage page, WizardDialog2 host) throws ValidationException;

  /**
   * Shows help for the given page.
   */
  public void help(WizardPage page, WizardDialog2 host);

  /**
   * Called once the wizard has finished.
   */
  public void wizardCompleted();
}
