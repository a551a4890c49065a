/*
 * Final page offered when the user defers registration: it shows a fixed explanation, enables only
 * Finish, and on leave marks the shared state's data to be saved. release shuts the shared state
 * down.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

public class RegisterLaterPage extends WizardPage2 {

    private static final String PAGE_TITLE = "Register Later";
    private static final String LATER_MESSAGE = "If it is not possible to register at this time, you may register later.  You must register to comply with the license agreement for this product.\n\nTo register, just start the product to run this Registration Wizard.";

    private SanctuaryState state;


    public RegisterLaterPage(SanctuaryState state) {
        this.state = state;

        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only flags saveData on the shared state; it registers nothing and always returns true.
     */
    private boolean deferRegistration() {
        state.saveData = true;
        return true;
    }

    @Override
    public void validatePage() throws ValidationException {
        refresh();
    }

    @Override
    public void enterPage(WizardDialog2 dialog) {
        super.enterPage(dialog);
        // Finish on and Next off makes this a terminal page.
        dialog.setFinishEnabled(true);
        dialog.setNextEnabled(false);

        refresh();
        dialog.getDialogParent().setTitle(SanctuaryState.title);
        dialog.getDialogParent().pack();
    }

    @Override
    public void leavePage() {
        // Marks the data to be saved even though Next is disabled on this page, so this runs only
        // if the dialog still calls leavePage.
        deferRegistration();
    }

    private void refresh() {
    }


    private void initComponents() throws Exception {
        setTitle(PAGE_TITLE);
        setInstructions(LATER_MESSAGE);
        setWideIcon(SanctuaryState.getLargeIcon());
    }


    public void release() {
        if (state != null) {
            // Unlike most pages' release, this one shuts the shared state down before dropping it.
            // The null check keeps shutDown from running twice.
            state.shutDown();
            state = null;
            removeAll();
        }
    }
}
