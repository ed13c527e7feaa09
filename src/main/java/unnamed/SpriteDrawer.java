package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Draws whole images and pieces of sprite sheets, in screen coordinates, on the current frame. */
public final class SpriteDrawer {
  public Graphics graphics;
  public DataStore dataStore;

  public void drawSprite(Image image, int x, int y, int transform, int anchor) {
    graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
  }

  /** Draws the piece sx, sy, sw, sh of the sheet with its top-left corner at x, y. */
  public void drawPiece(Image image, int sx, int sy, int sw, int sh, int transform, int x, int y) {
    graphics.drawRegion(image, sx, sy, sw, sh, transform, x, y, Graphics.TOP | Graphics.LEFT);
  }
}
