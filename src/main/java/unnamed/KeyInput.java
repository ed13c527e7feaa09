package unnamed;

/**
 * Keys as the game reads them: each key code is mapped to one bit. press() records a hit and
 * holds the key until release(); the game takes the hits once per tick.
 */
public final class KeyInput {
  public static final int UP = 1;
  public static final int DOWN = 2;
  public static final int LEFT = 4;
  public static final int RIGHT = 8;
  public static final int FIRE = 16;
  public static final int SOFT_LEFT = 32;
  public static final int SOFT_RIGHT = 64;
  public static final int KEY0 = 128;
  public static final int KEY3 = 256;
  public static final int KEY7 = 512;
  public static final int KEY9 = 1024;

  private static int held;
  private static int hits;

  private KeyInput() {
  }

  /** The bit of a key code: arrows and 2/4/6/8 move, FIRE and 5 confirm, -6/-7 the soft keys. */
  static int bitOf(int keyCode) {
    switch (keyCode) {
      case -1: case '2': return UP;
      case -2: case '8': return DOWN;
      case -3: case '4': return LEFT;
      case -4: case '6': return RIGHT;
      case -5: case '5': return FIRE;
      case -6: return SOFT_LEFT;
      case -7: return SOFT_RIGHT;
      case '0': return KEY0;
      case '3': return KEY3;
      case '7': return KEY7;
      case '9': return KEY9;
      default: return 0;
    }
  }

  public static synchronized void press(int keyCode) {
    held |= bitOf(keyCode);
    hits |= bitOf(keyCode);
  }

  public static synchronized void release(int keyCode) {
    held &= ~bitOf(keyCode);
  }

  /** Lets go of every held key. */
  public static synchronized void reset() {
    held = 0;
  }

  /** Drops the hits not yet taken. */
  public static synchronized void clear() {
    hits = 0;
  }

  /** The keys hit since the last call, once each. */
  public static synchronized int take() {
    int taken = hits;
    hits = 0;
    return taken;
  }

  public static synchronized int held() {
    return held;
  }
}
