/*
 * Abstract base for actions that start a wizard; each constructor only passes its name, mnemonic,
 * description and icon on to DescribedAction, leaving behaviour to subclasses.
 */
package com.borland.sanctuary.lm.registration.wizard;

import javax.swing.Icon;

/**
 * An action that starts a wizard.
 */
public abstract class WizardAction extends DescribedAction {
  public WizardAction() {
    super();
  }

  public WizardAction(String name) {
    super(name);
  }

  public WizardAction(String name, char mnemonic) {
    super(name, mnemonic);
  }

  public WizardAction(String name, char mnemonic, String description) {
    super(name, mnemonic, description);
  }

  public WizardAction(String name, char mnemonic, String description, Icon icon) {
    super(name, mnemonic, description, icon);
  }
}
