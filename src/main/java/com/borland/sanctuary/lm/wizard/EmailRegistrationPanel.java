/*
 * Wizard page that shows an activation request as read-only text for the user to email, with a
 * button that copies it to the system clipboard. enterPage builds instructions using the state's
 * email address, then fills the text area through loadEmailText. That method asks the state for a
 * request data block and formats it. leavePage stores nothing.
 */
package com.borland.sanctuary.lm.wizard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.borland.sanctuary.lm.registration.wizard.WizardDialog2;
import com.borland.sanctuary.lm.registration.wizard.WizardPage2;
import com.borland.sanctuary.srs.v6.codes.ActivationRequest;
import com.borland.sanctuary.srs.v6.common.TextCodec;

public class EmailRegistrationPanel extends WizardPage2 {

  private static final String TITLE = "Email Registration";
  private GridBagLayout layout = new GridBagLayout();
  private JScrollPane scrollPane = new JScrollPane();
  private JTextArea textArea = new JTextArea();
  private JButton copyButton = new JButton();
  /**
   * The system clipboard is fetched once at construction and used by the copy button's listener.
   */
  final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
  private SanctuaryState state;

   /**
   * Constructs a new instance.
   */
  public EmailRegistrationPanel(SanctuaryState si) {
    this.state = si;

    try {
      initUi();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initUi() throws Exception {

    setTitle(EmailRegistrationPanel.TITLE);

    setWideIcon(SanctuaryState.getLargeIcon());

    this.setLayout(layout);

    scrollPane.getViewport().add(textArea, null);
    // A zero preferred size lets the GridBag weights size the scroll pane instead of the text
    // length, so pack does not grow the dialog to fit the whole request.
    scrollPane.setPreferredSize(new Dimension(0, 0));

    textArea.setLineWrap(true);
    textArea.setEditable(false);

    copyButton.setText("Clipboard Copy");
    copyButton.addActionListener(new ActionListener()
    {
     @Override
     public void actionPerformed(ActionEvent e)
     {
       // Selecting all shows the user what was copied; the copied text itself comes from getText,
       // not from the selection.
       textArea.selectAll();

        String sContent = textArea.getText();
        if ( sContent != null )
        {
            StringSelection contents =
                         new StringSelection( sContent );
            // The StringSelection serves as its own ClipboardOwner, so no separate owner object is
            // needed.
            clipboard.setContents( contents, contents );

            JOptionPane.showMessageDialog(scrollPane.getViewport(),
              "Text successfully copied to the clipboard", TITLE,
              JOptionPane.PLAIN_MESSAGE);

        }
     }

    }); //end Listener

    add(scrollPane, new GridBagConstraints(
          0, 0, 1, 1, 1.0, 1.0,
          GridBagConstraints.WEST, GridBagConstraints.BOTH,
          new Insets(2, 2, 2, 2), 0, 0));

    this.add(copyButton,
           new GridBagConstraints(
             0, 1, 1, 1, 0.0, 0.0,
             GridBagConstraints.WEST, GridBagConstraints.NONE,
             new Insets(2, 2, 2, 2), 0, 0));
  }

  @Override
  public void enterPage(WizardDialog2 d) {

        d.getDialogParent().setTitle(SanctuaryState.title);
        String hint = "Please copy the content below and email it to:\n" +
                       state.getEmailAddress();

        hint += "\nThe product activation file along with instructions will be emailed back to the address provided.";

        setInstructions(hint);

        loadEmailText();

        d.getDialogParent().pack();
  }

  @Override
  public void leavePage() {
  }

  private void placeholder() {
  }


  /**
   * Repeated calls do nothing, and entering the page after release would fail on the cleared
   * state.
   */
  public void release()
  {
      if (state != null)
      {
          state = null;
          removeAll();
      }
  }

  private void loadEmailText() {

    String text;
    ActivationRequest act = new ActivationRequest();

    // The request comes from the shared state with command string "E", then is reformatted by
    // TextCodec.format with argument 30 before display.
    text =state.requestDataBlockWithCommand(act, "E");
    textArea.setText(TextCodec.format(text, 30));
    // Resetting the caret to 0 scrolls back to the top of the request before the text is selected
    // and focused for manual copying.
    textArea.setCaretPosition(0);
    textArea.selectAll();
    textArea.requestFocus();
  }
}
