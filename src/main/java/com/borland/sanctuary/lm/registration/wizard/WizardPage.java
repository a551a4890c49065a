package com.borland.sanctuary.lm.registration.wizard;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Icon;

/**
 * Base for a single wizard page; its PagePanel wraps the page as a WizardStep.
 */
public abstract class WizardPage extends BasePanel implements PageRules {
  public abstract String getTitle();

  public abstract String getDescription();

  public abstract Icon getIcon();

  public abstract Icon getSideIcon();

  public WizardStep createPanel() {
    return new PagePanel();
  }

  @Override
  public boolean canAdvance() {
    return true;
  }

  @Override
  public boolean canFinish() {
    // Finishing is allowed exactly when advancing is, unless a subclass overrides either.
    return canAdvance();
  }

  public int getGap() {
    return 0;
  }

  public void onEnter(WizardHost wizard) {
  }

  public void onLeave() {
  }

  /**
   * True when some ancestor is a PagePanel, meaning the page is hosted inside a wizard.
   */
  public boolean isInsideWizard() {
    Container parent = getParent();
    while (parent != null) {
      if (parent instanceof PagePanel) {
        return true;
      }
      parent = parent.getParent();
    }
    return false;
  }

  public class PagePanel extends StepPanel {
    public PagePanel() {
      setIcon(WizardPage.this.getIcon());
      setSideIcon(WizardPage.this.getSideIcon());
      setTitle(WizardPage.this.getTitle());
      setDescription(WizardPage.this.getDescription());
      setGap(WizardPage.this.getGap());

      setLayout(new BorderLayout());
      // Page properties are read before initialize runs, so they must not depend on it.
      WizardPage.this.initialize();
      add(WizardPage.this);

    }

    @Override
    public void enter(WizardHost wizard) {
      // Every page enables Finish on entry, before onEnter can change it.
      wizard.setFinishEnabled(true);
      WizardPage.this.onEnter(wizard);
    }

    @Override
    public void leave() {
      WizardPage.this.onLeave();
    }

    @Override
    public void validateStep() throws ValidationException {
      if (!WizardPage.this.canAdvance()) {
        throw new ValidationException();
      }
    }
  }
}
