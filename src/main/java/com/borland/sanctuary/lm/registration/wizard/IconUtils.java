/*
 * Builds Swing icons from images: whole images, rectangular regions of a larger image, or cells of
 * a grid sheet, all drawn by the private SubImageIcon, which waits for its image through Images
 * and fills in a width or height of -1 from the loaded image. getDisabledIcon derives a grayed
 * copy of a source icon and caches it per source icon. blankIcon yields an icon that reserves
 * space but paints nothing.
 */
package com.borland.sanctuary.lm.registration.wizard;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconUtils {
  /**
   * Maps each source icon to its grayed icon by the icon's own equals. Entries are only ever
   * added, and the map is touched only inside the synchronized getDisabledIcon.
   */
  private static HashMap disabledCache = new HashMap();

  private IconUtils() {
  }

  public static Icon blankIcon(final int width, final int height) {
    return new Icon() {
      public int getIconWidth() {
        return width;
      }

      public int getIconHeight() {
        return height;
      }

      public void paintIcon(Component c, Graphics g, int x, int y) {
      }
    };
  }

  public static synchronized Icon getDisabledIcon(Icon icon) {
    if (icon == null)
      return null;

    // A cache hit returns the same disabled icon object on every later call for that icon.
    Icon disabledIcon = (Icon) disabledCache.get(icon);
    if (disabledIcon == null) {
      // A SubImageIcon grays its whole source image but keeps its own region, so a cell of a sheet
      // stays the same cell in gray.
      if (icon instanceof SubImageIcon) {
        disabledIcon = ((SubImageIcon) icon).getDisabledIcon();
      } else {
        Image image = null;
        if (icon instanceof ImageIcon) {
          image = ((ImageIcon) icon).getImage();
        } else {
          // Any other icon type is first rendered, with no component, into a transparent ARGB
          // image of its reported size, so it can be grayed like an image.
          image = new BufferedImage(icon.getIconWidth(), icon
              .getIconHeight(), BufferedImage.TYPE_INT_ARGB);
          icon.paintIcon(null, image.getGraphics(), 0, 0);
        }

        Image disabledImage = GrayFilter.createDisabledImage(image);
        // The region starts at 0,0 and takes the source icon's size, so the gray icon matches the
        // original's dimensions.
        disabledIcon = new SubImageIcon(disabledImage, 0, 0, icon
            .getIconWidth(), icon.getIconHeight());
      }
      disabledCache.put(icon, disabledIcon);
    }
    return disabledIcon;
  }

  public static Icon loadIcon(URL url) {
    return iconOf(Images.getImage(url));
  }

  public static Icon loadIconResource(Class base, String resource) {
    return iconOf(Images.getImage(base, resource, false));
  }

  public static Icon iconOf(Image image) {
    // A width and height of -1 stand for the full image size, resolved on first use by load.
    return new SubImageIcon(image, 0, 0, -1, -1);
  }

  public static Icon subIcon(Image image, int sx, int sy, int swidth, int sheight) {
    return new SubImageIcon(image, sx, sy, swidth, sheight);
  }

  public static IconSheet gridOf(Image image, int iconSize) {
    return new IconSheet(image, iconSize, iconSize);
  }

  public static IconSheet gridOf(Image image, int iconWidth, int iconHeight) {
    return new IconSheet(image, iconWidth, iconHeight);
  }

  public static IconSheet gridOf(Image image, int iconWidth, int iconHeight, int iconGap) {
    return new IconSheet(image, iconWidth, iconHeight, iconGap);
  }

  private static class SubImageIcon implements Icon {
    private Image image;
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Set once load has waited for the image and resolved any -1 size. After that, load does
     * nothing.
     */
    private boolean loaded;

    public SubImageIcon(Image image, int x, int y, int width, int height) {
      this.image = image;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
    }

    /**
     * Every size query and every paint calls this first, so the first such call may block until
     * the image has loaded.
     */
    private void load() {
      if (!loaded) {
        Images.waitForImage(image);
        if (width == -1)
          width = image.getWidth(null);
        if (height == -1)
          height = image.getHeight(null);
        loaded = true;
      }
    }

    private Icon getDisabledIcon() {
      load();
      Image disabledImage = Images.getDisabledImage(image);
      return new SubImageIcon(disabledImage, x, y, width, height);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      load();
      // Copies the source rectangle (this.x, this.y, width, height) onto a same-sized rectangle at
      // the paint position. For example, cell 2,1 of a 16-pixel sheet with no gap copies source x
      // 32..48 and y 16..32.
      g.drawImage(image, x, y, x + width, y + height, this.x, this.y,
          this.x + width, this.y + height, null);
    }

    public int getIconWidth() {
      load();
      return width;
    }

    public int getIconHeight() {
      load();
      return height;
    }
  }

  public static class IconSheet {
    private Image image;
    private int cellWidth;
    private int cellHeight;
    private int gap;

    public IconSheet(Image image, int size) {
      this(image, size, size);
    }

    public IconSheet(Image image, int width, int height) {
      this(image, width, height, 0);
    }

    public IconSheet(Image image, int width, int height, int gap) {
      this.image = image;
      this.cellWidth = width;
      this.cellHeight = height;
      this.gap = gap;
    }

    public Icon getIcon(int column) {
      return getIcon(column, 0);
    }

    public Icon getIcon(int column, int row) {
      // Cell origins step by cell size plus gap: with 16x16 cells and a gap of 2, column 3 row 1
      // starts at x 54, y 18.
      return new SubImageIcon(image, column * (cellWidth + gap), row
          * (cellHeight + gap), cellWidth, cellHeight);
    }
  }
}
