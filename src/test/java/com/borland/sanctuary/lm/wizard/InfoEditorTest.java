/*
 * Opens the info editor for a manager holding one unregistered serial and reads its tree: the
 * root's first child is the unregistered group and that group's first child names the serial. The
 * editor runs on its own thread while the test polls for its dialog, then disposes of the dialog
 * on the event thread and waits for the launcher to return.
 */
package com.borland.sanctuary.lm.wizard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.borland.sanctuary.lm.mgr.SlipManager;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** The info editor: its window lists the serial numbers still waiting for registration. */
public class InfoEditorTest {
  /**
   * Depth-first search returning the first JTree under c, or null when there is none.
   */
  private static JTree tree(Container c) {
    for (Component k : c.getComponents()) {
      if (k instanceof JTree) return (JTree) k;
      if (k instanceof Container && tree((Container) k) != null) return tree((Container) k);
    }
    return null;
  }

  @Test
  public void editorListsTheUnregisteredSerial() throws Exception {
    // Skips the test where no display exists, since the editor opens a real dialog.
    assumeFalse(GraphicsEnvironment.isHeadless());
    File dir = Files.createTempDirectory("lic").toFile();
    final SlipManager manager = new SlipManager();
    // The same folder serves all three directory arguments; the test needs only one place for the
    // slip files.
    manager.init(dir, dir, dir, SlipManager.LOCK_NODE_HOST);
    manager.load();
    // A non-null result means the serial was accepted and queued as unregistered.
    assertNotNull(manager.putSerial("2345-ABCDEF-234567-89AB", "ABC-DEF"));
    final Frame parent = new Frame();
    Thread editor = new Thread() {
      public void run() {
        // Runs off the test thread so the test can look for the dialog while this call is still in
        // progress.
        manager.launchInfoEditor(5009, -1, parent, InfoEditorTest.class, "t", (String) null, 7);
      }
    };
    editor.start();
    Dialog dialog = null;
    // Polls every 100 ms, giving up after about ten seconds, for a showing dialog with the
    // editor's title.
    for (int i = 0; i < 100 && dialog == null; i++) {
      Thread.sleep(100);
      for (Window w : Window.getWindows()) {
        if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().equals(InfoEditor.TITLE)) dialog = (Dialog) w;
      }
    }
    assertNotNull("the info editor did not open", dialog);
    JTree tree = tree(dialog);
    // Walks the tree model by index: child 0 of the root is the unregistered-serials group.
    String serials = tree.getModel().getChild(tree.getModel().getRoot(), 0).toString();
    String first = tree.getModel().getChild(tree.getModel().getChild(tree.getModel().getRoot(), 0), 0).toString();
    assertTrue(serials, serials.startsWith("Unregistered serial numbers"));
    assertTrue(first, first.contains("2345-ABCDEF-234567-89AB"));
    final Dialog shown = dialog;
    // Dispose runs on the event thread and invokeAndWait blocks until it has happened.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        shown.dispose();
      }
    });
    // Bounded join so a launcher that never returns cannot hang the run.
    editor.join(10000);
    parent.dispose();
  }
}
