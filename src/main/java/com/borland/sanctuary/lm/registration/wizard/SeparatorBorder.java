/*
 * Border that draws an etched separator, a shadow line beside a highlight line, on any chosen
 * combination of the four sides. Both colors come from the look and feel's Separator.shadow and
 * Separator.highlight settings. The sides are a bit mask, and each selected side reserves 2 pixels
 * of inset, matching the two lines drawn there.
 */
package com.borland.sanctuary.lm.registration.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

public class SeparatorBorder implements Border {
    /**
     * The four side masks use separate bits, so they can be ORed together, and ALL_SIDES covers
     * all of them; for example, TOP | BOTTOM gives insets top 2, left 0, bottom 2, right 0.
     */
    public static final int ALL_SIDES = 0x0FFFF;
    public static final int TOP       = 0x00000F;
    public static final int LEFT      = 0x000F0;
    public static final int BOTTOM    = 0x00F00;
    public static final int RIGHT     = 0x0F000;
    
    private int sides = ALL_SIDES;
    /**
     * Starts at 2 on every side, matching ALL_SIDES, so the no-argument constructor needs no
     * updateInsets call.
     */
    private Insets insets = new Insets (2, 2, 2, 2);
    
    protected void updateInsets () {
        insets.top    = (sides & TOP)    != 0 ? 2 : 0;
        insets.left   = (sides & LEFT)   != 0 ? 2 : 0;
        insets.bottom = (sides & BOTTOM) != 0 ? 2 : 0;
        insets.right  = (sides & RIGHT)  != 0 ? 2 : 0;
    }
    
    public SeparatorBorder() {
    }
    
    public SeparatorBorder(int sides) {
        this.sides = sides;
        updateInsets();
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color c1 = UIManager.getColor("Separator.shadow");
        Color c2 = UIManager.getColor("Separator.highlight");
        
        // The graphics color is saved here and restored at the end, so painting the border leaves
        // the color unchanged for whatever paints next.
        Color oldColor = g.getColor();
        
        if ((sides & TOP) != 0) {
            g.setColor(c1);
            g.drawLine(x, y, x + width - 1, y);
            
            g.setColor(c2);
            g.drawLine(x, y + 1, x + width - 1, y + 1);
        }
        if ((sides & LEFT) != 0) {
            g.setColor(c1);
            g.drawLine(x, y, x, y + height - 1);
            
            g.setColor(c2);
            g.drawLine(x + 1, y, x + 1, y + height - 1);
        }
        // Bottom and right put their shadow one pixel inside the edge and the highlight on the
        // outer edge: with y 0 and height 20, the shadow is row 18 and the highlight row 19.
        if ((sides & BOTTOM) != 0) {
            g.setColor(c1);
            g.drawLine(x, y + height - 2, x + width - 1, y + height - 2);
            
            g.setColor(c2);
            g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        }
        if ((sides & RIGHT) != 0) {
            g.setColor(c1);
            g.drawLine(x + width - 2, y, x + width - 2, y + height - 1);
            
            g.setColor(c2);
            g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        }
        
        g.setColor(oldColor);
    }
    
    @Override
    public Insets getBorderInsets(Component c) {
        return insets;
    }
    
    @Override
    public boolean isBorderOpaque() {
        return true;
    }
}
