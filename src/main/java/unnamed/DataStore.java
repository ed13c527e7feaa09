package unnamed;

/**
 * The view onto the world: its top-left corner in world pixels and its size. It converts world
 * coordinates to screen coordinates and draws outlined text through the linked drawer.
 */
public final class DataStore {
  public int x;
  public int y;
  public int width = 240;
  public int height = 320;
  public SpriteDrawer drawer;

  public int toScreenX(int worldX) {
    return worldX - x;
  }

  public int toScreenY(int worldY) {
    return worldY - y;
  }

  /** Draws the text in outline colour one pixel off in the four directions, then in colour. */
  public void drawOutlinedText(String text, int textX, int textY, int anchor, int colour, int outline) {
    drawer.graphics.setColor(outline);
    drawer.graphics.drawString(text, textX - 1, textY, anchor);
    drawer.graphics.drawString(text, textX + 1, textY, anchor);
    drawer.graphics.drawString(text, textX, textY - 1, anchor);
    drawer.graphics.drawString(text, textX, textY + 1, anchor);
    drawer.graphics.setColor(colour);
    drawer.graphics.drawString(text, textX, textY, anchor);
  }
}
