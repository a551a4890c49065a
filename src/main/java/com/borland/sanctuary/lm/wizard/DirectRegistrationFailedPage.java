/*
 * Shows a wizard page after a direct registration attempt fails: the shared state's last error
 * appears in a read-only scroll area, and two options offer trying again or registering later.
 * enterPage fills the details, allows the later option only when the state holds at least one
 * serial, and leaves Next as the only enabled way forward. The page makes no decision itself; the
 * caller reads the choice through isTryAgainSelected. dispose clears the state reference and the
 * page's children once.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.lm.registration.wizard.ValidationException;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DirectRegistrationFailedPage extends WizardPage2
{
    //-----------------------------------------------------------------------------

    static final String TITLE = "Direct Registration Failed";

    //-----------------------------------------------------------------------------

    private SanctuaryState state;

    JScrollPane detailsScrollPane = new JScrollPane();
    JTextArea detailsArea = new JTextArea();
    ButtonGroup buttonGroup = new ButtonGroup();
    JRadioButton tryAgainButton = new JRadioButton();
    JRadioButton laterButton = new JRadioButton();
    GridBagLayout layout = new GridBagLayout();

    //-----------------------------------------------------------------------------

    public DirectRegistrationFailedPage(SanctuaryState state)
    {
        this.state = state;
        try {
            initLayout();
        }
        catch (Exception ex) {
            // A layout failure is only printed, so construction still succeeds and the page can be
            // shown partly built.
            ex.printStackTrace();
        }
    }

    //-----------------------------------------------------------------------------

    private void initLayout() throws Exception
    {
        setTitle(TITLE);
        setWideIcon(SanctuaryState.getLargeIcon());

        tryAgainButton.setText("Try Again");
        tryAgainButton.setMnemonic('T');
        laterButton.setText("Register later");
        laterButton.setMnemonic('R');
        detailsScrollPane.getViewport().add(detailsArea, null);
        // A zero preferred size stops long error text from widening the dialog when pack runs. The
        // pane instead takes the space left over, through its 1.0 weights in both directions.
        detailsScrollPane.setPreferredSize(new Dimension(0, 0));

        setLayout(layout);
        add(tryAgainButton,          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.WEST, new Insets(2, 2, 2, 2), 0, 0));
        add(laterButton,          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.WEST, new Insets(2, 2, 2, 2), 0, 0));
        add(detailsScrollPane,        new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // The group makes the options mutually exclusive. Try again starts selected, so
        // isTryAgainSelected returns true unless the user picks Register later.
        buttonGroup.add(tryAgainButton);
        buttonGroup.add(laterButton);
        tryAgainButton.setSelected(true);
    }

    //-----------------------------------------------------------------------------

    public boolean isTryAgainSelected()
    {
        return tryAgainButton.isSelected();
    }

    //-----------------------------------------------------------------------------

    @Override
    public void validatePage() throws ValidationException
    {
        refreshState();
    }

    @Override
    public void enterPage(WizardDialog2 dialog)
    {
        showErrorDetails();
        // With an empty serialSet the sentence about registering later is dropped and the later
        // button is disabled, so trying again is the only offered path.
        boolean allowLater = state.serialSet.length > 0;
        setInstructions(
                "An error occurred during the registration process. " +
                (allowLater ?
                 " You can try again or register at a later time." :
                 " You can try again."));
        laterButton.setEnabled(allowLater);
        // Back and Finish are off and Next is on, so Next is the single way out of this page.
        dialog.setBackEnabled(false);
        dialog.setNextEnabled(true);
        dialog.setFinishEnabled(false);
        dialog.getDialogParent().setTitle(SanctuaryState.title);
        dialog.getDialogParent().pack();

        refreshState();
    }

    @Override
    public void leavePage()
    {
        refreshState();
    }

    public void dispose()
    {
        // The null check makes a second call do nothing. enterPage reads the state, so the page
        // must not be entered again after this.
        if (state != null) {
            state = null;
            removeAll();
        }
    }

    //---------------------------------------------

    private void refreshState()
    {
    }

    private void showErrorDetails()
    {
        // The text is a fixed heading followed by lastError. Wrapping is off, so long lines scroll
        // sideways. The caret goes to 0 so the view opens at the first line.
        String msg = "Error Details:\n\n" + state.lastError;
        detailsArea.setText(msg);
        detailsArea.setLineWrap(false);
        detailsArea.setEditable(false);
        detailsArea.setCaretPosition(0);
    }
}
