/*
 * Shows a closing wizard page that tells the user to register on the web, with a registration URL
 * and a session code taken from the shared state. The instructions are built once, in the
 * constructor, so they show the values the state returned at that moment. Entering the page
 * enables Back and Finish and disables Next, and marks state.saveData. dispose shuts the state
 * down before dropping it.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

import java.awt.Dialog;

public class WebRegistrationPage extends WizardPage2
{
    //-----------------------------------------------------------------------------
    // private
    //-----------------------------------------------------------------------------

    private static final String TITLE = "Web Registration";

    private SanctuaryState state;

    //-----------------------------------------------------------------------------

    public WebRegistrationPage(SanctuaryState state) {
        this.state = state;
        try {
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //-----------------------------------------------------------------------------

    private boolean canProceed() {
        return true;
    }

    //-----------------------------------------------------------------------------

    @Override
    public void validatePage() throws ValidationException
    {
        refreshState();
    }

    //-----------------------------------------------------------------------------

    @Override
    public void enterPage(WizardDialog2 dialog)
    {
        // The calls below come after super.enterPage, so their button settings take effect over
        // any it makes.
        super.enterPage(dialog);
        dialog.setFinishEnabled(true);
        dialog.setBackEnabled(true);
        dialog.setNextEnabled(false);
        // saveData is set on entry, not on Finish, so merely reaching this page marks the data for
        // saving.
        state.saveData = true;
        refreshState();
        Dialog dlg = dialog.getDialogParent();
        dlg.setTitle(SanctuaryState.title);
        dlg.pack();
    }

    //-----------------------------------------------------------------------------

    @Override
    public void leavePage()
    {
        canProceed();
    }

    //---------------------------------------------

    private void refreshState() {
    }

    //-----------------------------------------------------------------------------

    private void initLayout() throws Exception
    {
        setTitle(TITLE);
        // The URL and session code are read only here. A session code that changes after
        // construction is not reflected on the page.
        String message = "To register your Acme product on the Web, go to\n\n" + state.getWebRegUrl();
        message += "\n\nYOUR REGISTRATION KEY IS : " + state.getSessionCode();
        message += (
        "\n\nUpon completed registration you will receive an email with the activation file attachment."+
        "\n\nThank you for choosing Acme."
        );
        setInstructions(message);
        setWideIcon(SanctuaryState.getLargeIcon());
    }

    public void dispose()
    {
        // The null check makes shutDown run at most once for this page, even if dispose is called
        // again.
        if (state != null) {
            state.shutDown();
            state = null;
            removeAll();
        }
    }
}
