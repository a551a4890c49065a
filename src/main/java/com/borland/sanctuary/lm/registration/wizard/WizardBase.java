package com.borland.sanctuary.lm.registration.wizard;

/**
 * Base of the wizards that choose their next page themselves from an ordered list of pages.
 */
public abstract class WizardBase extends ListWizard {
}
