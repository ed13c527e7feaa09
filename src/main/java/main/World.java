package main;

import javax.microedition.lcdui.Image;
import unnamed.ItemList;

/**
 * A place (or an arena): its layer tables, drawn by GameScreen.drawLayer, and the picture that the
 * fade into it shows (mapData, mapLinks, images).
 */
final class World {
  /**
   * The places, one row each: the index of its name in locationNames, its width and height, its
   * speaker's box (x, y, width, height) and the index in creditLines of what the speaker says.
   */
  static final short[][] PLACES = {
    {2, 480, 480, 200, 352, 32, 64, 3},
    {3, 480, 480, 96, 352, 32, 64, 7},
  };

  final GameState state;
  byte[][][] layers;
  short[][][][] entries;
  short[][] sprites;
  Image[] images;
  short[][] mapData;
  short[] mapLinks;
  ItemList goods;
  int width;
  int height;
  /** The speaker's box: x, y, width, height. */
  short[] speaker;
  int speech;

  World(GameState state) {
    this.state = state;
  }

  /**
   * Builds a place from its row of PLACES, with fresh layer tables (drawing steps the animated
   * and scrolling entries in them): a repeated ground, scrolling clouds, three static trees and
   * the speaker, animated over two frames.
   */
  static World place(GameState state, int index) {
    short[] row = PLACES[index];
    World world = new World(state);
    world.width = row[1];
    world.height = row[2];
    world.speaker = new short[] {row[3], row[4], row[5], row[6]};
    world.speech = row[7];
    world.images = state.spriteImages;
    world.sprites = new short[][] {{0, 0, 0, 32, 32}, {0, 0, 0, 16, 16}, {0, 0, 0, 32, 64}, {0, 0, 0, 32, 60}};
    world.layers = new byte[][][] {{{2, 15, 2}, {3, 31, 1, -1}}, {{0}, {1, 0, 0}}};
    world.entries = new short[][][][] {
      {{{0, 0, 0, 416}}, {{1, 0, 0, 24, 0}}},
      {{{2, 0, (short) (60 + 80 * index), 352}, {2, 0, 300, 352}, {2, 0, 420, 352}},
       {{2, 0, row[3], row[4], 6}, {3, 0, row[3], (short) (row[4] + 4), 6}}},
    };
    world.mapData = new short[][] {{0, 0, -50, -30}};
    world.mapLinks = new short[] {0, 0, 0, 100, 60};
    return world;
  }

  /** Points the state's drawing tables at this place and draws every layer. */
  void render() {
    state.layers = layers;
    state.entries = entries;
    state.sprites = sprites;
    state.images = images;
    for (int layer = 0; layer < layers.length; layer++) {
      state.screen.drawLayer(layer);
    }
  }
}
