package com.borland.sanctuary.lm.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a link in the user's web browser.
 */
public class BrowserLauncher {
  private BrowserLauncher() {}

  /**
   * Opens the URL with the desktop's browser, or with xdg-open where the desktop offers none.
   */
  public static void a(String url) throws IOException {
    // getDesktop throws where no desktop is supported, so that is checked before it is called.
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
      try {
        Desktop.getDesktop().browse(new URI(url));
        return;
      } catch (URISyntaxException e) {
        throw new IOException(e.getMessage());
      }
    }
    // This runs without waiting for xdg-open; it throws IOException where xdg-open cannot be
    // started.
    Runtime.getRuntime().exec(new String[] {"xdg-open", url});
  }
}
