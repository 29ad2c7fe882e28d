/*
 * Offers one static helper that sets the Graphics colour to cyan and draws two text items at fixed
 * top-left anchored positions.
 */
import javax.microedition.lcdui.Graphics;

public final class OverlayRenderer {

    public static void drawOverlay(Graphics g) {
        // Draws two empty strings in cyan.
        g.setColor(0, 255, 255);
        g.drawString("", 30, 80, Graphics.TOP | Graphics.LEFT);
        g.drawString("", 30, 100, Graphics.TOP | Graphics.LEFT);
    }
}
