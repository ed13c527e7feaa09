/*
 * Checks how World.render draws one layer of tiles through the view. The draw helper builds a
 * world with one layer and one entry on the shared state, blacks out a reused 240x320 image, links
 * the screen buffer and data store both ways, sets the view origin, renders, and counts the light
 * pixels. The asset and frame arrays are used in place, so render's changes to them carry from one
 * draw to the next, and the tests assert on those changes as well as on pixel counts.
 */
package main;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.Test;

public class LayerTest extends Harness {
  Image image = Image.createImage(240, 320);

  /** Draws a world of one layer of one entry, of 16x16 tiles, with the view at x, y and returns the light pixels. */
  int draw(byte[] asset, short[][] frames, int x, int y) {
    World world = new World(state);
    world.sprites = new short[][] {{0, 0, 0, 16, 16}};
    world.images = state.spriteImages;
    world.layers = new byte[][][] {{asset}};
    world.entries = new short[][][][] {{frames}};
    // Blacking out the reused image before each render makes the count come from this render
    // alone.
    image.getGraphics().setColor(0);
    image.getGraphics().fillRect(0, 0, 240, 320);
    screen.buffer.graphics = image.getGraphics();
    screen.buffer.dataStore = state.dataStore;
    state.dataStore.drawer = screen.buffer;
    state.dataStore.x = x;
    state.dataStore.y = y;
    world.render();
    int[] pixels = new int[240 * 320];
    image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
    return light(pixels, 0, 0, 240, 320);
  }

  @Test
  public void staticTilesAreDrawnThroughTheViewOnlyWhereItSeesThem() {
    short[][] tiles = {{0, 0, 10, 10}, {0, 0, 500, 10}};
    // A 16x16 tile lights 256 pixels. The tile at x 10 is seen from view 0, and the tile at x 500
    // from view 400. From view 18 only columns 18 to 25 of the tile spanning 10 to 25 show, so
    // 8*16. Neither tile shows from view 100,100.
    assertEquals(256, draw(new byte[] {0}, tiles, 0, 0));
    assertEquals(256, draw(new byte[] {0}, tiles, 400, 0));
    assertEquals(8 * 16, draw(new byte[] {0}, tiles, 18, 0));
    assertEquals(0, draw(new byte[] {0}, tiles, 100, 100));
  }

  @Test
  public void animatedTilesStepAFrameWhenItsTimeIsUpAndWrap() {
    // Byte 1 holds the frame index. Frame 0 has a time of 2, so the index stays 0 after the first
    // draw and steps on the second. Frame 1's time of 1 wraps it back to 0 on the third.
    byte[] animation = {1, 0, 0};
    short[][] frames = {{0, 0, 0, 0, 2}, {0, 0, 50, 0, 1}};
    draw(animation, frames, 0, 0);
    assertEquals(0, animation[1]);
    draw(animation, frames, 0, 0);
    assertEquals(1, animation[1]);
    draw(animation, frames, 0, 0);
    assertEquals(0, animation[1]);
    // With a time of 0 on frame 0, five draws never move the index off 0.
    short[][] still = {{0, 0, 0, 0, 0}, {0, 0, 50, 0, 1}};
    byte[] stuck = {1, 0, 0};
    for (int i = 0; i < 5; i++) {
      draw(stuck, still, 0, 0);
    }
    assertEquals(0, stuck[1]);
  }

  @Test
  public void repeatedTilesFillTheirGrid() {
    // Six lit tiles of 256 pixels, so the bytes 3 and 2 after the kind give a grid of six.
    assertEquals(6 * 256, draw(new byte[] {2, 3, 2}, new short[][] {{0, 0, 0, 0}}, 0, 0));
  }

  @Test
  public void scrollingTilesMoveAndJumpBackATileWidth() {
    short[][] strip = {{0, 0, 0, 0, 0}};
    // Element 2 of the frame moves by the last byte on each draw. Three steps of -4 give -12, and
    // the fourth reaches -16, a full tile width, so it jumps back to 0.
    byte[] left = {3, 2, 1, -4};
    for (int i = 0; i < 3; i++) {
      draw(left, strip, 0, 0);
    }
    assertEquals(-12, strip[0][2]);
    draw(left, strip, 0, 0);
    assertEquals(0, strip[0][2]);
    short[][] other = {{0, 0, 0, 0, 0}};
    // Two steps of +8 reach 16, one tile width, so it also jumps back to 0.
    byte[] right = {3, 1, 1, 8};
    draw(right, other, 0, 0);
    draw(right, other, 0, 0);
    assertEquals(0, other[0][2]);
  }
}
