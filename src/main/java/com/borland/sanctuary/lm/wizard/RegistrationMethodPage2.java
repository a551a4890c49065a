package com.borland.sanctuary.lm.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardLabel;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

/**
 * RegistrationMethodPage2 is the welcome panel of the product registration
 * wizard. The user chooses to register with a serial number, with an
 * activation file or later.
 */
public class RegistrationMethodPage2 extends WizardPage2 {

  private static final String EMPTY_TITLE = SanctuaryState.title;

  // We depend on the state object.
  private SanctuaryState state;

  // The GridBagLayout is used to layout the elements of this page.
  private GridBagLayout layout = new GridBagLayout();
  // The Button Group assures that the user can select only one option card.
  private ButtonGroup methodGroup = new ButtonGroup();
  // The text of this label is filled at runtime.
  private WizardLabel registeredHeader = new WizardLabel(0);
  // The text describing the product(s) are filled at runtime.
  private WizardLabel[] productLabels = new WizardLabel[10];
  private WizardLabel selectionHeader = new WizardLabel(0);
  private WizardLabel serialNumberDesc = new WizardLabel(0);
  private JRadioButton haveSerialButton = new JRadioButton();
  private WizardLabel activationDesc = new WizardLabel(0);
  private JRadioButton haveActivationButton = new JRadioButton();
  private WizardLabel laterDesc = new WizardLabel(0);
  private JRadioButton registerLaterButton = new JRadioButton();
  /**
   * This starts as 1 (serial number) and changes only in readRegistrationMethod, so Next saves 1
   * unless that method ran first.
   */
  private int registrationMethod = 1;

  /**
   * Creates the wizard page.
   * @param state state object providing the product names and the
   *              registration options
   */
  public RegistrationMethodPage2(SanctuaryState state) {
    this.state = state;
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    setTitle(EMPTY_TITLE);
    setWideIcon(SanctuaryState.getLargeIcon());
    setLayout(layout);

    // Build the text of the 'registeredHeader' label.
    Vector productNames = state.getProductNames();
    // A null vector from the state would throw here, and the constructor's catch would leave the
    // page half built.
    int numProducts = productNames.size();
    if (numProducts == 1) {
      registeredHeader.setText("The following product is not registered:");
    }
    else if (numProducts > 1) {
      registeredHeader.setText("The following products are not registered:");
    }
    // The label array holds 10 entries, so an 11th product name throws
    // ArrayIndexOutOfBoundsException and the rest of the layout is skipped.
    for (int i = 0; i < numProducts; i++) {
      productLabels[i] = new WizardLabel(1);
      productLabels[i].setText((String) productNames.elementAt(i));
    }

    haveSerialButton.setText("Have Serial Number");
    haveActivationButton.setText("Have Activation File");
    registerLaterButton.setText("I will register later");
    selectionHeader.setText("Make a selection:");
    serialNumberDesc.setText("I have a serial number, let me register");
    activationDesc.setText("I have received an activation file (by email or mail) or know where to find it");
    laterDesc.setText("I don't have time or required data to complete registration now");

    // Layout the components beginning with the label which provides the
    // product names of the component(s) being registered.
    if (numProducts > 0) {
      add(registeredHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
          , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 12, 2), 0, 0));
      for (int i = 0; i < numProducts; i++) {
        add(productLabels[i], new GridBagConstraints(0, i + 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 22, 2, 2), 0, 0));
      }
    }
    else {
      // Setting this to -1 puts the selection header at row 0 instead of row 1 when the product
      // header and names are absent. With two products the header is row 3 and the serial button
      // row 4.
      numProducts = -1; // Small adjustment to layout without products.
    }
    add(selectionHeader, new GridBagConstraints(0, numProducts + 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(12, 2, 12, 2), 0, 0));
    add(haveSerialButton, new GridBagConstraints(0, numProducts + 2, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    add(serialNumberDesc, new GridBagConstraints(0, numProducts + 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 24, 2, 2), 0, 0));
    add(haveActivationButton, new GridBagConstraints(0, numProducts + 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    add(activationDesc, new GridBagConstraints(0, numProducts + 5, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 24, 2, 2), 0, 0));
    // The later option is laid out only when allowed, yet it still joins the button group below.
    // Because the serial button starts selected, an unshown later button cannot end up selected.
    if (state.canRegisterLater()) {
      add(registerLaterButton, new GridBagConstraints(0, numProducts + 6, 1, 1, 0.0, 0.0
          , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
      add(laterDesc, new GridBagConstraints(0, numProducts + 7, 1, 1, 0.0, 0.0
          , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 24, 2, 2), 0, 0));
    }
    // Register the radio buttons in a button group so only one of them
    // can be selected.
    methodGroup.add(haveSerialButton);
    methodGroup.add(haveActivationButton);
    methodGroup.add(registerLaterButton);
    // Select the first radio button by default.
    haveSerialButton.setSelected(true);
    // Assure mnemonic keys.
    haveSerialButton.setMnemonic('S');
    haveActivationButton.setMnemonic('A');
    registerLaterButton.setMnemonic('I');
  }

  /**
   * Refreshes the page when the user goes back.
   */
  @Override
  public void onPrevious() throws ValidationException {
    refresh();
  }

  /**
   * Refreshes the contents of this page.
   * Sets the page description text and some other configuration before the page
   * becomes visible.
   * @param dialog WizardDialog2 which shows this page
   */
  @Override
  public void enterPage(WizardDialog2 dialog) {
    setInstructions("Welcome to the Examplesoft product registration wizard. "
        + "The purpose of the product registration is to obtain a valid product license key in order "
        + "to comply with the License Terms.");
    dialog.setNextEnabled(true);
    // This is the first page, so Back stays disabled.
    dialog.setBackEnabled(false);
    dialog.getDialogParent().setTitle(SanctuaryState.title);
    dialog.getDialogParent().pack();
    refresh();
  }

  /**
   * Stores the selected registration method in the state object.
   * @return always true
   */
  private boolean saveRegistrationMethod() {
    state.setRegistrationMethod(registrationMethod);
    return true;
  }

  /**
   * Saves the selected registration method when the user clicks Next.
   */
  @Override
  public void leavePage() {
    // This stores the last value read by readRegistrationMethod, not necessarily the current
    // button selection.
    saveRegistrationMethod();
    refresh();
  }

  /**
   * Nothing to refresh on this page.
   */
  private void refresh() {
  }

  /**
   * Clean up to allow garbage collection.
   */
  public void dispose() {
    // The state check makes a second dispose call do nothing.
    if (state != null) {
      state = null;
      removeAll();
    }
  }
  
  /**
   * Read which radio button was selected.
   * @return registration method (1 for serial number, 2 for activation file, 3 for later)
   */
  int readRegistrationMethod() {
    if (haveSerialButton.isSelected()) {
      registrationMethod = 1;
    }
    else if (haveActivationButton.isSelected()) {
      registrationMethod = 2;
    }
    else {
      registrationMethod = 3;
    }
    return registrationMethod;
  }
  
}
