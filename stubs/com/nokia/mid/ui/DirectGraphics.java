/*
 * Stand-in for the phone's Nokia UI API type, which no package registry serves. drawImage mirrors
 * and turns the image through MIDP 2 Graphics.drawRegion: the image is flipped first, then turned
 * counter-clockwise by the ROTATE_ angle.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectGraphics {

    public static final int FLIP_HORIZONTAL = 8192;
    public static final int ROTATE_90 = 90;
    public static final int ROTATE_180 = 180;
    public static final int ROTATE_270 = 270;

    /** MIDP transforms for a counter-clockwise turn of 0, 90, 180 and 270 degrees. */
    private static final int[] TURNED = {Sprite.TRANS_NONE, Sprite.TRANS_ROT270, Sprite.TRANS_ROT180, Sprite.TRANS_ROT90};
    private static final int[] MIRRORED_TURNED = {Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT270, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT90};

    private final Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        int quarter = (manipulation & 0x1FFF) / 90 % 4;
        int transform = (manipulation & FLIP_HORIZONTAL) != 0 ? MIRRORED_TURNED[quarter] : TURNED[quarter];
        graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }
}
