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
   * speaker's box (x, y, width, height), the index in creditLines of what the speaker says, where
   * its demons stand (x, y; a 32x64 box), how many they are, the life of each, the blow each
   * strikes, the experience each gives, the item each leaves behind, the phôi (gold) each leaves
   * and the grade of the worn items they now and then leave unknown.
   */
  static short[][] places = {
    {2, 480, 480, 200, 352, 32, 64, 3, 340, 352, 2, 30, 4, 40, 28, 100, 0},
    {3, 480, 480, 96, 352, 32, 64, 7, 220, 352, 3, 40, 6, 60, 34, 150, 1},
  };

  /** The wares of each place's shop, by item id; the second place sells at double prices. */
  static byte[][] wares = {{19, 20, 27, 28, 29, 30, 60}, {21, 22, 23, 24, 25, 26, 52}};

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
  int speech;
  /** The place's row of places. */
  short[] row;
  /** The demons not yet beaten here. */
  int demons;

  World(GameState state) {
    this.state = state;
  }

  /**
   * Builds a place from its row of places, with fresh layer tables (drawing steps the animated
   * and scrolling entries in them): a repeated ground, scrolling clouds, three static trees and
   * the speaker, animated over two frames.
   */
  static World place(GameState state, int index) {
    short[] row = places[index];
    World world = new World(state);
    world.width = row[1];
    world.height = row[2];
    world.speech = row[7];
    world.row = row;
    world.demons = row[10];
    world.goods = new ItemList(wares[index].length);
    for (int i = 0; i < wares[index].length; i++) {
      world.goods.add(new Item(wares[index][i]));
    }
    world.images = state.spriteImages;
    world.sprites = new short[][] {{0, 0, 0, 32, 32}, {0, 0, 0, 16, 16}, {0, 0, 0, 32, 64}, {0, 0, 0, 32, 60}};
    world.layers = new byte[][][] {{{2, 15, 2}, {3, 31, 1, -1}}, {{0}, {1, 0, 0}, {0}}};
    world.entries = new short[][][][] {
      {{{0, 0, 0, 416}}, {{1, 0, 0, 24, 0}}},
      {{{2, 0, (short) (60 + 80 * index), 352}, {2, 0, 300, 352}, {2, 0, 420, 352}},
       {{2, 0, row[3], row[4], 6}, {3, 0, row[3], (short) (row[4] + 4), 6}},
       {{3, 0, row[8], row[9]}}},
    };
    world.mapData = new short[][] {{0, 0, -50, -30}};
    world.mapLinks = new short[] {0, 0, 0, 100, 60};
    return world;
  }

  /**
   * The arena a place's demons are fought in: a repeated ground, and the hero and the demons left
   * standing on it (see standing()).
   */
  static World arena(GameState state, World place) {
    World world = new World(state);
    world.row = place.row;
    world.demons = place.demons;
    world.images = state.spriteImages;
    world.sprites = new short[][] {{0, 0, 0, 32, 32}, {0, 0, 0, 32, 64}};
    world.layers = new byte[][][] {{{2, 8, 1}}, {{0}}};
    world.entries = new short[][][][] {{{{0, 0, 0, 288}}}, {null}};
    world.mapData = place.mapData;
    world.mapLinks = place.mapLinks;
    world.standing();
    return world;
  }

  /** Sets the arena's second layer to the hero and the demons left. */
  void standing() {
    short[][] figures = new short[demons + 1][];
    figures[0] = new short[] {1, 0, 40, 224};
    for (int i = 1; i <= demons; i++) {
      figures[i] = new short[] {1, 0, (short) (100 + 36 * i), 224};
    }
    entries[1][0] = figures;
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
