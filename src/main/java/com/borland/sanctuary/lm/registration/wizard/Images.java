/*
 * Loads and caches AWT images for the wizard. Images from URLs or class resources are created
 * through the default Toolkit, cached by URL, and optionally waited on through one shared
 * MediaTracker. Images already waited on are remembered, so later waits return at once. A missing
 * resource yields a 16-pixel red placeholder, and grayed and aura variants are cached per source
 * image.
 */
package com.borland.sanctuary.lm.registration.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.GrayFilter;

public final class Images {
  private static final int iconSize = 16;
  private static final BufferedImage placeholder = new BufferedImage(iconSize, iconSize,
      BufferedImage.TYPE_INT_RGB);
  /**
   * The tracker needs a component, so an empty anonymous one serves here, and every wait uses
   * tracker ID 0.
   */
  private static final MediaTracker tracker = new MediaTracker(new Component() {
  });
  private static final HashMap urlImages = new HashMap();
  private static final HashSet loadedImages = new HashSet();
  private static HashMap disabledImages;
  private static HashMap auraImages;
  
  static long counter;

  static {
    Graphics2D g2d = placeholder.createGraphics();
    g2d.setColor(Color.red);
    g2d.fillRect(0, 0, iconSize, iconSize);
    // The placeholder is drawn in memory here, so it is marked loaded and waitForImage skips it.
    loadedImages.add(placeholder);

    disabledImages = new HashMap();
    auraImages = new HashMap();

    counter = 0;
  }

  private Images() {

  }

  public static synchronized Image getDisabledImage(Image image) {
    if (image == null)
      return null;

    Image disabledImage = (Image) disabledImages.get(image);
    if (disabledImage == null) {
      disabledImage = GrayFilter.createDisabledImage(image);
      // Waiting here means callers get a fully produced gray image, which later waits then skip.
      waitForImage(disabledImage);
      disabledImages.put(image, disabledImage);
    }
    return disabledImage;
  }

  public static Image getAuraImage(Image image) {
    if (image == null)
      return null;

    Image auraImage = (Image) auraImages.get(image);
    if (auraImage == null) {
      AuraRenderer renderer = new AuraRenderer(image);
      auraImage = renderer.render();
      auraImages.put(image, auraImage);
    }
    return auraImage;
  }

  public static Image getImage(Class base, String resource) {
    return getImage(base, resource, true);
  }

  public static Image getImage(Class base, String resource, boolean wait) {
    URL url = base.getResource(resource);
    // A missing resource is not an error: callers get the shared placeholder, which is never put
    // in the URL cache.
    if (url == null) {
      return placeholder;
    }
    return getImage(url, wait);
  }

  public static Image getImage(URL url) {
    return getImage(url, true);
  }

  public static synchronized Image getImage(URL url, boolean wait) {
    Image image = (Image) urlImages.get(url);
    if (image == null) {
      image = Toolkit.getDefaultToolkit().createImage(url);
      if (image == null) {
        image = placeholder;
      }
      urlImages.put(url, image);
    }

    if (wait) {
      waitForImage(image);
    }

    return image;
  }

  public static synchronized void waitForImage(Image image) {
    if (loadedImages.contains(image)) {
      return;
    }

    // Only one image is tracked at a time, because the method is synchronized and uses a single
    // ID. Removing the image afterwards keeps the next wait from waiting on it again.
    tracker.addImage(image, 0);
    try {
      tracker.waitForID(0);
    } catch (InterruptedException ie) {
    }
    tracker.removeImage(image);

    loadedImages.add(image);
  }

}
