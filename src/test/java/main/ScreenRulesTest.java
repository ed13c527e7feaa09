/*
 * Checks GameScreen's text and number drawing. layoutText's line cache and row grid are private,
 * so they are read by reflection through grid and lines. drawColoredText is called by reflection
 * for its returned row counts and its pixels. digitCount and drawNumber's clip are checked
 * directly.
 */
package main;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class ScreenRulesTest extends Harness {

  short[][] grid() throws Exception {
    return (short[][]) field("grid").get(screen);
  }

  String[] lines() throws Exception {
    return (String[]) field("cachedLines").get(screen);
  }

  @Test
  public void layoutTextSplitsRunsAtColourTagsAndRowsAtTheBreakTag() throws Exception {
    screen.layoutText("ab<3>cd<\u56de>ef", 220);
    assertArrayEquals(new String[] {"ab", "cd", "ef"}, lines());
    assertEquals(2, screen.textRowCount);
    assertEquals(0, screen.scrollLine);
    short[] first = grid()[0];
    assertArrayEquals(new short[] {-1, 0, 0, 0, -1, 3, 1, first[7]}, first);
    assertTrue(first[7] > 0);
    assertArrayEquals(new short[] {-1, 3, 2, 0}, grid()[1]);
    // A closing tag keeps the last row.
    screen.layoutText("ab<3>", 220);
    assertEquals(1, grid().length);
    // The trailing tag adds a run start of colour 3 with no line after it.
    assertArrayEquals(new short[] {-1, 0, 0, 0, -1, 3}, grid()[0]);
  }

  @Test
  public void layoutTextWrapsAtTheWidthAndSkipsUnknownTags() throws Exception {
    // At 60 pixels the words wrap onto more than three rows. The unknown tag is dropped, but the
    // spaces on both sides of it stay, hence the double space.
    screen.layoutText("mot hai <back> ba bon nam sau bay tam chin muoi", 60);
    assertTrue(screen.textRowCount > 3);
    for (String line : lines()) {
      assertFalse(line.contains("back"));
    }
    StringBuilder all = new StringBuilder();
    for (String line : lines()) {
      all.append(line);
    }
    assertEquals("mot hai  ba bon nam sau bay tam chin muoi", all.toString());
  }

  @Test
  public void drawColoredTextGivesControlCharactersNoCellAndPadsAtTheBar() throws Exception {
    Image image = Image.createImage(240, 320);
    screen.graphics = image.getGraphics();
    // Five text cells wide.
    int width = 5 * (Integer) field("textWidth").get(screen);
    Class<?>[] types = {String.class, int.class, int.class, int.class, int.class, int.class, int.class};
    // '#', '&' and '*' take no cell, so seven characters fit one row of five. '|' pads to the next
    // row, so both "ab|cd" and "abcde|f" return two rows.
    assertEquals(1, call("drawColoredText", types, "a#b&c*d", 0, 0, width, 0, 0, 0));
    assertEquals(2, call("drawColoredText", types, "ab|cd", 0, 0, width, 0, 0, 0));
    assertEquals(2, call("drawColoredText", types, "abcde|f", 0, 0, width, 0, 0, 0));
    // After '&' the text is drawn in the second colour, 0xFF0000, so the count of strongly red
    // pixels must be above zero.
    call("drawColoredText", types, "&xx", 0, 100, width, 0xFFFFFF, 0xFF0000, 0);
    int[] pixels = new int[240 * 320];
    image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
    int red = 0;
    for (int p : pixels) {
      red += (p >> 16 & 0xFF) > 0xA0 && (p >> 8 & 0xFF) < 0x60 ? 1 : 0;
    }
    assertTrue(red > 0);
  }

  @Test
  public void digitCountAndDrawNumberClip() {
    assertEquals(0, GameScreen.digitCount(0));
    assertEquals(3, GameScreen.digitCount(472));
    // Digits are counted on the magnitude, and 0 counts as no digits.
    assertEquals(3, GameScreen.digitCount(-123));
    Image image = Image.createImage(240, 320);
    Graphics g = image.getGraphics();
    screen.graphics = g;
    screen.buffer.graphics = g;
    // Three digits, 5 wide and spaced 6 from x 10, leave the clip on the last digit: x 10+2*6,
    // width 5.
    screen.drawNumber(472, 3, 10, 10, 5, 7, state.barImage, 3, 20, false);
    assertEquals(5, g.getClipWidth());
    assertEquals(10 + 2 * 6, g.getClipX());
    // With the last argument true, the clip is back to the full 240 width afterwards.
    screen.drawNumber(7, 1, 10, 10, 5, 7, state.barImage, 1, 20, true);
    assertEquals(240, g.getClipWidth());
  }
}
