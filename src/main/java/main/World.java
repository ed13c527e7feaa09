package main;

import javax.microedition.lcdui.Image;
import unnamed.ItemList;

/**
 * A place (or an arena): its layer tables, drawn by GameScreen.drawLayer, and the picture that the
 * fade into it shows (mapData, mapLinks, images).
 */
final class World {
  final GameState state;
  byte[][][] layers;
  short[][][][] entries;
  short[][] sprites;
  Image[] images;
  short[][] mapData;
  short[] mapLinks;
  ItemList goods;

  World(GameState state) {
    this.state = state;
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
