/*
 * Hosts a multi-step wizard in a modal dialog. The Wizard supplies the first page, the step count,
 * each next page and the finish result, and the dialog swaps page components into a central panel
 * while keeping the Back, Next, Finish and Cancel buttons in step. Pages shown so far live in
 * StepHistory, indexed by step, and only showStep changes currentStep, which points into it. Next
 * and Finish call the wizard either directly or on a new thread with a wait cursor. Closing the
 * window tells the wizard it completed, once.
 */
package com.borland.sanctuary.lm.registration.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

public class WizardDialog extends BaseDialog implements WizardDialog2 {
  /**
   * When true, goNext and finish call the wizard on the calling thread, normally the event thread.
   * When false, that work moves to a new thread.
   */
  private boolean useSwingThread = true;

  /**
   * Shared by all dialogs: 550 by 420 until setDialogSize replaces it. getPreferredSize never goes
   * below it.
   */
  private static Dimension defaultSize = new Dimension(new Integer("550").intValue(),new Integer("420").intValue());
  /**
   * Computed once from the starting default, giving 570 wide by 500 high. The constructor applies
   * this size on Linux.
   */
  private static int dialogHeight = defaultSize.height + (new Integer("80").intValue());
  private static int dialogWidth = defaultSize.width + (new Integer("20").intValue());
  
  /**
   * Back and Next sit in the central bar; Finish and Cancel sit in the bar at the right edge of
   * the bottom strip.
   */
  ButtonBar mainPanel = new ButtonBar(true, false);
  ButtonBar buttonPanel = new ButtonBar();

  JButton backButton = mainPanel.button("< Back", 'b', true);
  JButton nextButton = mainPanel.button("Next >", 'n', true);
  JButton finishButton = buttonPanel.button("Finish", 'f', true);
  JButton cancelButton = buttonPanel.button(true);

  Wizard wizard;

  int totalSteps;
  /**
   * Index into history of the page on screen; only showStep assigns it.
   */
  int currentStep = 0;

  StepHistory history = new StepHistory();

  JPanel stepContainer = new JPanel(new BorderLayout());

  public WizardDialog(Component parent, Wizard wizard) {
    super(parent, wizard.getWizardTitle(), true, false);
    this.wizard = wizard;
    // On Linux the shared default size becomes 570 by 500 before layout, which also affects every
    // dialog created afterwards.
    String osName = System.getProperty("os.name");
    boolean isLinux = false;
    
    if (osName != null && osName.indexOf("Linux")!=-1) {
      isLinux = true;
    }
    if(isLinux){  
      setDialogSize(dialogWidth,dialogHeight);
    }
    // A layout failure is printed, and the dialog is still constructed, possibly without pages.
    try {
      buildLayout();
      pack();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
   
  /**
   * Replaces the static default, so it applies to every instance the next time its size is
   * computed.
   */
  public static void setDialogSize(int width, int height){
    defaultSize = new Dimension(width, height);
  }
  
  public static Dimension getDialogSize(){
    return new Dimension(defaultSize.width, defaultSize.height);
  }

  @Override
  protected Dimension getDefaultSize() {
    return getDialogSize();
  }

  public Dimension getPreferredSize() {
    // Grows the layout size to at least the default, then caps each side 40 pixels below the
    // screen size: a 400x600 layout on a 1024x600 screen gives 550x560. Each call also resizes the
    // dialog to the result.
    Dimension size = super.getPreferredSize();
    size.width = Math.max(defaultSize.width, size.width);
    size.height = Math.max(defaultSize.height, size.height);
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    size.width = Math.min(screen.width - 40, size.width);
    size.height = Math.min(screen.height - 40, size.height);
    setSize(size);
    return size;
  }

  public void setVisible(boolean visible) {
    // An empty history means buildLayout got no first page, so the dialog is not shown.
    if (history.steps.size() == 0)
      return;
    super.setVisible(true);
  }

  public void setUseSwingThreadEnabled(boolean useSwingThread) {
    this.useSwingThread = useSwingThread;
  }

  // Sets the button text and Mnemonics appropriatley depending on
  // the total number of steps

  void updateButtons() {
    String title = wizard.getWizardTitle();

    // With one step the Finish button reads OK. With more steps its text and mnemonic are set
    // back, since setTotalSteps may have changed the text to OK.
    if (totalSteps > 1) {
      // needs more
      finishButton.setText("Finish");
      finishButton.setMnemonic('f');

    } else {
      // the wizard only consists of one page...
      setTitle(title);
      finishButton.setText("OK");
    }
  }

  public Dialog getDialogParent() {
    return this;
  }

  // Make the button default that is visible and enabled. "Next"
  // has precedence over "Finish".
  public void setNextEnabled(boolean enabled) {
    nextButton.setEnabled(enabled);
    boolean setDefaultChanged = false;
    // Next wins when it is enabled and shown; otherwise Finish wins if enabled; otherwise the
    // dialog has no default button.
    if (nextButton.isEnabled() && nextButton.isVisible()) {
      setDefaultButton(nextButton);
      setDefaultChanged = true;
    } else if (finishButton.isEnabled()) {
      setDefaultButton(finishButton);
      setDefaultChanged = true;
    } else
      setDefaultButton(null);

    // Under Motif, re-layout the button bars after the default button changed.
    if (setDefaultChanged) {
      if ("Motif".equals(javax.swing.UIManager.getLookAndFeel().getID())) {
        buttonPanel.invalidate();
        mainPanel.invalidate();
      }
    }
  }

  public void setBackEnabled(boolean enabled) {
    backButton.setEnabled(enabled);
  }

  public void setHelpEnabled(boolean enabled) {

  }

  public void setHelpVisible(boolean visible) {

  }

  public void setCancelEnabled(boolean enabled) {
    cancelButton.setEnabled(enabled);
  }

  public void setFinishEnabled(boolean enabled) {
    finishButton.setEnabled(enabled);
    // Unlike setNextEnabled, when neither button qualifies, the current default button is left as
    // it was.
    boolean setDefaultChanged = false;
    if (nextButton.isEnabled() && nextButton.isVisible()) {
      setDefaultButton(nextButton);
      setDefaultChanged = true;
    } else if (finishButton.isEnabled()) {
      setDefaultButton(finishButton);
      setDefaultChanged = true;
    }

    // Under Motif, re-layout the button bars after the default button changed.
    if (setDefaultChanged) {
      if ("Motif".equals(javax.swing.UIManager.getLookAndFeel().getID())) {
        buttonPanel.invalidate();
        mainPanel.invalidate();
      }
    }
  }

  public int getTotalSteps() {
    return totalSteps;
  }

  public void setTotalSteps(int totalSteps) {
    // Back and Next are shown or hidden only when the count crosses between one step and two or
    // more. The enabled states are then recomputed for the current step: at step 0 of 3, Back is
    // off, Next is on and Finish is off; with 1 step, Finish is on at step 0.
    if (totalSteps > 1 && this.totalSteps < 2) {
      backButton.setVisible(true);
      nextButton.setVisible(true);
      validate();
    } else if (totalSteps < 2 && this.totalSteps > 1) {
      backButton.setVisible(false);
      nextButton.setVisible(false);
      finishButton.setText("OK");
      validate();
    }
    this.totalSteps = totalSteps;
    backButton.setEnabled(currentStep > 0);
    nextButton.setEnabled(currentStep < this.totalSteps - 1);
    finishButton.setEnabled(currentStep == this.totalSteps - 1);
    if (nextButton.isEnabled() && nextButton.isVisible()) {
      setDefaultButton(nextButton);
    } else {
      setDefaultButton(finishButton);
    }

    // update buttons as well
    updateButtons();
  }

  private void buildLayout() throws Exception {
   super.setResizable(true);  // set resizable to true
    
    // A null first page leaves the dialog empty, and setVisible then refuses to show it.
    WizardPage initialPanel = wizard.invokeWizard(this);
    if (initialPanel == null) {
      return;
    }

    // The first page must be in history before showStep(0) below reads it.
    history.setStep(0, initialPanel);

    totalSteps = wizard.initTotalSteps();

    if (totalSteps > 1) {
      // needs more
      backButton.setVisible(true);
      nextButton.setVisible(true);

    } else {
      // the wizard only consists of one page...
      backButton.setVisible(false);
      nextButton.setVisible(false);
    }

    stepContainer.setBorder(new javax.swing.border.EmptyBorder(10, 10, 10, 10));

    backButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        goBack();
      }
    });

    nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        goNext();
      }
    });

    finishButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        finish();
      }
    });
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Cancel only disposes; the window-closed listener below then notifies the wizard.
        dispose();
      }
    });

    JPanel buttonBar = new JPanel(new BorderLayout());
    buttonBar.add(mainPanel, BorderLayout.CENTER);
    buttonBar.add(buttonPanel, BorderLayout.EAST);
    buttonBar.setBorder(new MarginBorder(15));

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(stepContainer, BorderLayout.CENTER);
    getContentPane().add(buttonBar, BorderLayout.SOUTH);
    
    showStep(0);
    setCancelButton(cancelButton);
    
    addWindowListener(new WindowAdapter() {
      // Clearing the wizard reference makes wizardCompleted run only once, even if closed events
      // repeat.
      public void windowClosed(WindowEvent event) {
        if (wizard != null) {
          wizard.wizardCompleted();
          wizard = null;
        }
      }
    });
  }

  class StepHistory {
    ArrayList steps = new ArrayList();

    /**
     * Drops every entry at or after index, then appends: with [A, B, C], setStep(1, X) leaves [A,
     * X], discarding the forward pages. Callers pass currentStep + 1, which the history already
     * reaches, so the page lands at that index.
     */
    public void setStep(int index, WizardPage step) {
      while (steps.size() > index) {
        steps.remove(steps.size() - 1);
      }
      steps.add(step);
    }

    public WizardPage getStep(int index) {
      return (WizardPage) steps.get(index);
    }

    /**
     * Matches by the page's equals. Returns -1 when the page was never shown or was discarded by
     * setStep.
     */
    public int indexOfStep(WizardPage step) {
      return steps.indexOf(step);
    }
  }

  // shows the like numbered step, un-showing the old one
  void showStep(int stepIndex) {
    // The new page is entered and hidden before the old page is left, so it is built off screen.
    // leavePage is skipped when the same step is shown again.
    WizardPage step = history.getStep(stepIndex);
    Component c = step.onEnter(this);
    c.setVisible(false);
    javax.swing.SwingUtilities.updateComponentTreeUI(c);
    stepContainer.removeAll();
    if (stepIndex != currentStep) {
      history.getStep(currentStep).leavePage();
    }
    stepContainer.add(c, BorderLayout.CENTER);
    currentStep = stepIndex;
    // Button states follow from the index alone: at the last step (totalSteps - 1), Finish is
    // enabled and Next is not.
    backButton.setEnabled(currentStep > 0);
    nextButton.setEnabled(currentStep < totalSteps - 1);
    finishButton.setEnabled(currentStep == totalSteps - 1);
    if (nextButton.isEnabled() && nextButton.isVisible()) {
      setDefaultButton(nextButton);
    } else if (finishButton.isEnabled()) {
      setDefaultButton(finishButton);
    } else {
      setDefaultButton(null);
    }

    updateButtons();
    c.setVisible(true);
    // The dialog only grows here: each side becomes the larger of its current size and its
    // preferred size.
    Dimension size = getSize();
    if ("Motif".equals(javax.swing.UIManager.getLookAndFeel().getID())) {
      pack();
      javax.swing.SwingUtilities.updateComponentTreeUI(buttonPanel);
    }

    Dimension dPref = getPreferredSize();
    size.width = Math.max(size.width, dPref.width);
    size.height = Math.max(size.height, dPref.height);
    setSize(size);

    repaint();
    validate();
    // enterPage runs after layout, so the page sees its final size and can still override the
    // button states set above.
    history.getStep(currentStep).enterPage(WizardDialog.this);
    mainPanel.repaint();
    mainPanel.validate();
    buttonPanel.repaint();
    buttonPanel.validate();
  }

  void goBack() {
    // Relies on Back being disabled at step 0. History keeps the later pages until Next replaces
    // them.
    showStep(currentStep - 1);
  }

  void goNext() {
    if (useSwingThread) {
      try {
        // A ValidationException from the wizard keeps the current page in place and changes
        // nothing else.
        WizardPage nextPanel = wizard.next(history.getStep(currentStep), this);
        history.setStep(currentStep + 1, nextPanel);
        showStep(currentStep + 1);

      }
      catch (ValidationException ve) {
      }
    } else {
      // Off the event thread, wizard.next runs on a new thread while the wait cursor is shown;
      // showStep then runs back on the event thread.
      final int fromStep = currentStep;
      // The starting step is captured so that a result arriving after the user has moved elsewhere
      // is dropped. Next stays disabled in the meantime to block repeat clicks.
      final WizardPage fromPage = history.getStep(fromStep);
      nextButton.setEnabled(false);
      WizardDialog.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      Thread showThread = new Thread() {
        public void run() {
          WizardPage nextPanel = null;
          try {
            nextPanel = wizard.next(fromPage, WizardDialog.this);
          }
          catch (ValidationException ve) {
          }
          finally {
            final WizardPage shownPanel = nextPanel;
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                try {
                  // A null result, as after a ValidationException, only re-enables Next, and only
                  // if the user is still on the same step.
                  if (shownPanel != null && currentStep == fromStep) {
                    history.setStep(fromStep + 1, shownPanel);
                    showStep(fromStep + 1);
                  } else if (currentStep == fromStep) {
                    nextButton.setEnabled(currentStep < totalSteps - 1);
                  }
                } finally {
                  //Just to be sure we'll be back to normal
                  WizardDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
              }
            });
          }
        }
      };
      showThread.start();
    }
  }

  void finish() {
    if (useSwingThread) {
      try {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // A null page from wizard.finish means the wizard is done. Any other page gets shown,
        // either from history or by stepping forward to it.
        WizardPage nextPanel = wizard.finish(history.getStep(currentStep), this);
        boolean done = (nextPanel == null);

        if (!done) {
          int nextPanelIndex = history.indexOfStep(nextPanel);
          if (nextPanelIndex > -1) {
            showStep(nextPanelIndex);
          } else {
            int index = currentStep;
            try {
              // Walks forward with wizard.next until it returns the requested page: from step 1
              // with totalSteps 4, the pages for steps 2 and 3 are fetched, and step 3 is shown if
              // it is the one. On a ValidationException, the step reached so far is shown for
              // editing.
              while (index < totalSteps) {
                WizardPage step = wizard.next(history.getStep(index), this);
                history.setStep(++index, step);
                if (nextPanel == step) {
                  showStep(index);
                  break;
                }
              }
            } catch (ValidationException ve1) {
              // allows editing of current step
              showStep(index);
            }
          }
        } else {
          // wizard is done, dispose of it
          removeAll();
          // Disposing closes the window, which fires the listener that calls wizardCompleted.
          dispose();
          return;
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      } catch (ValidationException ve) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    } else {
      // Runs the same flow as above on a new thread. Only the cursor resets and the disposal on
      // completion or failure are posted to the event thread.
      Thread finishThread = new Thread() {
        public void run() {
          try {
            WizardDialog.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            WizardPage nextPanel = wizard.finish(history.getStep(currentStep),
                WizardDialog.this);
            final boolean done = (nextPanel == null);

            if (!done) {
              int nextPanelIndex = history.indexOfStep(nextPanel);
              if (nextPanelIndex > -1) {
                showStep(nextPanelIndex);
              } else {
                int index = currentStep;
                try {
                  while (index < totalSteps) {
                    WizardPage step = wizard.next(history.getStep(index),
                        WizardDialog.this);
                    history.setStep(++index, step);
                    if (nextPanel == step) {
                      showStep(index);
                      break;
                    }
                  }
                } catch (ValidationException ve) {
                  showStep(index);
                }
              }
            } else {
              // wizard is done, kill wait cursor
              javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  WizardDialog.this.setCursor(new Cursor(
                      Cursor.DEFAULT_CURSOR));

                  // dispose of wizard
                  if (done == true) {
                    removeAll();
                    dispose();
                  }
                }
              });
            }
          } catch (ValidationException ve) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                WizardDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
              }
            });
          }
        }
      };
      finishThread.start();
    }
  }

  void showHelp() {
    WizardPage step = history.getStep(currentStep);
    // The help request goes to the wizard only when the current step has a page.
    if (step != null) {
      wizard.help(step, this);
    }
  }
}
