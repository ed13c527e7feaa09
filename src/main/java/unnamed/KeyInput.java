package unnamed;

/**
 * Keys as the game reads them: each key code is mapped to one bit. press() records a hit and
 * holds the key until release(); the game takes the hits once per tick.
 */
public final class KeyInput {
  public static int up = 1;
  public static int down = 2;
  public static int left = 4;
  public static int right = 8;
  public static int fire = 16;
  public static int softLeft = 32;
  public static int softRight = 64;
  public static int key3 = 256;
  public static int key7 = 512;
  public static int key9 = 1024;

  private static int held;
  private static int hits;

  private KeyInput() {
  }

  /** The bit of a key code: arrows and 2/4/6/8 move, FIRE and 5 confirm, -6/-7 the soft keys. */
  static int bitOf(int keyCode) {
    switch (keyCode) {
      case -1: case '2': return up;
      case -2: case '8': return down;
      case -3: case '4': return left;
      case -4: case '6': return right;
      case -5: case '5': return fire;
      case -6: return softLeft;
      case -7: return softRight;
      case '3': return key3;
      case '7': return key7;
      case '9': return key9;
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
