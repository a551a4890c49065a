package com.borland.sanctuary.lm.registration.wizard;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Renders an image with a light aura: every transparent pixel next to an opaque one is painted
 * half-transparent white, so the image stands out on a dark background.
 */
class AuraRenderer {
  private final Image image;

  AuraRenderer(Image image) {
    this.image = image;
  }

  Image render() {
    // getWidth(null) and getHeight(null) return -1 until the image has loaded, so wait for it
    // first.
    Images.waitForImage(image);
    int w = image.getWidth(null);
    int h = image.getHeight(null);
    // An image that still has no size is returned unchanged, without an aura.
    if (w <= 0 || h <= 0) {
      return image;
    }
    // Drawing into an ARGB buffer lets getRGB report alpha the same way whatever the source image
    // type.
    BufferedImage src = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    src.getGraphics().drawImage(image, 0, 0, null);
    // Writing to a separate buffer keeps new aura pixels from counting as opaque neighbours, so
    // the aura stays one pixel wide.
    BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int argb = src.getRGB(x, y);
        if ((argb >>> 24) == 0 && hasOpaqueNeighbour(src, x, y)) {
          // Alpha 0x80 is 128 of 255, so about half-transparent white.
          argb = 0x80ffffff;
        }
        out.setRGB(x, y, argb);
      }
    }
    return out;
  }

  /**
   * Checks the 8 surrounding pixels and the pixel itself, skipping any outside the image.
   */
  private static boolean hasOpaqueNeighbour(BufferedImage img, int x, int y) {
    for (int dy = -1; dy <= 1; dy++) {
      for (int dx = -1; dx <= 1; dx++) {
        int nx = x + dx, ny = y + dy;
        if (nx >= 0 && ny >= 0 && nx < img.getWidth() && ny < img.getHeight() && (img.getRGB(nx, ny) >>> 24) != 0) {
          return true;
        }
      }
    }
    return false;
  }
}
