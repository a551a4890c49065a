/*
 * Displays a read-only text summary taken from the license state and lets the user continue with
 * Next while Finish stays off. The text is rebuilt on every entry to the page, so changes made on
 * earlier pages appear when the user returns here.
 */
package com.borland.sanctuary.lm.wizard;

import com.borland.sanctuary.c6.SanctLicenseState;
import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SummaryPage extends WizardPage2 {

    static final String TITLE = "Information Summary";
    static final String SUMMARY_TEXT = "Here is a summary of all of the information you are providing (note that certain information has been detected automatically).  If anything displayed is incorrect, please go back to the appropriate page to make corrections.  If all of the information is correct, click on \"Next\" to register your product.";
    JScrollPane scrollPane = new JScrollPane();
    JTextArea summaryArea = new JTextArea();
    BorderLayout layout = new BorderLayout();
    private SanctLicenseState licenseState;

    public SummaryPage(SanctLicenseState licenseState) {
        this.licenseState = licenseState;

        try {
            this.buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void buildUi() throws Exception {
        this.setTitle("Information Summary");
        this.setInstructions("Here is a summary of all of the information you are providing (note that certain information has been detected automatically).  If anything displayed is incorrect, please go back to the appropriate page to make corrections.  If all of the information is correct, click on \"Next\" to register your product.");
        this.setWideIcon(SanctuaryState.getLargeIcon());
        this.setLayout(this.layout);
        this.add(this.scrollPane, "Center");
        this.scrollPane.getViewport().add(this.summaryArea, null);
        // A zero preferred size keeps long summary lines from widening the dialog; the scroll pane
        // in the BorderLayout centre takes whatever space is left.
        this.scrollPane.setPreferredSize(new Dimension(0, 0));
    }

    protected boolean isPageValid() {
        return true;
    }

    @Override
    public void enterPage(WizardDialog2 wizardDialog) {
        super.enterPage(wizardDialog);
        // Unlike the other pages, this one does not call pack, so the dialog keeps the size left
        // by the previous page.
        this.showSummary(4);
        wizardDialog.setNextEnabled(true);
        wizardDialog.setFinishEnabled(false);
        wizardDialog.getDialogParent().setTitle(SanctuaryState.title);
    }

    @Override
    public void leavePage() {
        this.isPageValid();
    }

    /**
     * Shuts down the license state only on the first call; later calls find the field cleared and
     * return.
     */
    public void release() {
        if (this.licenseState != null) {
            this.licenseState.shutDown();
            this.licenseState = null;
            this.removeAll();
        }

    }

    protected void showSummary(int type) {
        this.summaryArea.setText(this.licenseState.getSummary(type, false));
        this.summaryArea.setLineWrap(false);
        this.summaryArea.setEditable(false);
        // Line wrap is off, so each summary line stays whole and scrolls horizontally instead.
        // Resetting the caret to 0 returns the view to the start after the text is replaced.
        this.summaryArea.setCaretPosition(0);
    }
}
