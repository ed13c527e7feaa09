package main;

import javax.microedition.lcdui.Image;

/** The player on screen: its character, its drawing and the level-up states. */
final class Hero {
  final GameState game;
  final Player character = new Player();
  /** 0 normal, 2 level-up ready, 3 level-up animation. */
  byte state;
  int index;
  /** The frames of the level-up animation, one a tick. */
  byte[] levelUpFrames = new byte[32];

  Hero(GameState game) {
    this.game = game;
    character.images = game.spriteImages;
    character.modules = game.spriteData;
    character.frames = game.spriteFrames;
    for (int i = 0; i < levelUpFrames.length; i++) {
      levelUpFrames[i] = (byte) i;
    }
  }

  /** Draws one frame of a sprite at world coordinates, through the view. */
  void draw(Image[] images, short[] modules, short[][] frames, int x, int y, int frame, boolean visible) {
    if (visible) {
      game.screen.drawSpriteFrame(images, modules, frames,
          game.dataStore.toScreenX(x), game.dataStore.toScreenY(y), frame);
    }
  }

  /** Experience that the given level needs. */
  static int capacity(int level) {
    return 100 * level;
  }

  /** Fighting spirit that the given stage needs. */
  static int limit(int level) {
    return 50 * level;
  }
}
