package com.borland.sanctuary.lm.registration.wizard;

import java.awt.Dialog;

/**
 * The dialog that hosts a wizard's pages, as its pages and wizards see it: the state of its
 * buttons and the number of steps.
 */
public interface WizardDialog2 {
  /**
   * Enabling or disabling a button takes effect for the page being shown; pages set these when
   * entered.
   */
  public void setNextEnabled(boolean enabled);

  public void setBackEnabled(boolean enabled);

  public void setFinishEnabled(boolean enabled);

  public void setCancelEnabled(boolean enabled);

  public void setTotalSteps(int totalSteps);

  /**
   * The window that shows the pages; ImportPage retitles and repacks it each time it is entered.
   */
  public Dialog getDialogParent();
}
