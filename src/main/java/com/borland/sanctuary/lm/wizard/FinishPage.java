package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

/**
 * Show that the product is registered.
 */
public class FinishPage extends WizardPage2 {

  private static final String TITLE = "Examplesoft Product Registration Wizard";

  private SanctuaryState state;

  /**
   * Creates the wizard page.
   * @param state Objects of this constructor may need the data to create
   *              a meaningful dialog.
   */
  public FinishPage(SanctuaryState state) {
    this.state = state;
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Mark the state data for saving.
   * @return always true
   */
  private boolean markRegistered() {
    boolean testResult = true;
    // Both enterPage and leavePage set this flag, so simply reaching this page marks the state data to
    // be saved.
    state.saveData = true;
    return testResult;
  }

  /**
   * Shows the result of the registration.
   * @param dialog WizardDialog2 instance to use as container
   */
  @Override
  public void enterPage(WizardDialog2 dialog) {
    super.enterPage(dialog);
    markRegistered();
    String theText;
    if (state.registered) {
      theText = "\nYou have successfully registered!\n\nThank you for choosing Examplesoft.";
    }
    else {
      theText = "The first phase of the product registration is finished. You will receive an activation file "
          + "along with instructions on how to complete the registration.\n\n"
          + "Thank you for choosing Examplesoft.";
    }
    setInstructions(theText);
    // Back stays available only when registration is not complete, so a finished registration
    // cannot be revisited.
    dialog.setBackEnabled(!(state.registered));
    dialog.setNextEnabled(false);
    dialog.setCancelEnabled(false);
    dialog.setFinishEnabled(true);
    dialog.getDialogParent().setTitle(SanctuaryState.title);
  }

  /**
   * Marks the state data for saving when the user clicks Next.
   */
  @Override
  public void leavePage() {
    markRegistered();
  }

  private void buildLayout() throws Exception {
    // Set page title.
    setTitle(TITLE);
    setWideIcon(SanctuaryState.getLargeIcon());
  }

  /**
   * Allow resources to be freed for garbage collection.
   */
  public void dispose() {
    if (state != null) {
      // shutDown runs only on the first dispose, because state is cleared right after and the null
      // check blocks later calls.
      state.shutDown();
      state = null;
      removeAll();
    }
  }

}
