package main;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.microedition.lcdui.Image;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import unnamed.KeyInput;

/** Runs the game as the program joins it, with the loop stopped so that a test drives the ticks. */
abstract class Harness {
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
  private static boolean deviceReady;
  /** The phone's record stores, kept in memory; a new game in each test starts with none. */
  static final MemoryRecordStoreManager stores = new MemoryRecordStoreManager();
  /** What the phone hands out as its record stores; a test may swap in a failing one. */
  static RecordStoreManager storeManager = stores;
  /** The MIDlets that asked the phone to end them. */
  static final java.util.List<Object> destroyed = new java.util.Vector<Object>();
  GameMIDlet midlet;
  GameScreen screen;
  GameState state;
  /** The character of the game that toField() started. */
  Player player;

  Harness() {
    try {
      setUpDevice();
      stores.deleteStores();
      storeManager = stores;
      midlet = new GameMIDlet();
      screen = start(midlet);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    state = screen.state;
    // The same drops in every run.
    state.random.setSeed(1);
    state.tick = 0;
    destroyed.clear();
    KeyInput.reset();
    KeyInput.clear();
  }

  private static synchronized void setUpDevice() throws Exception {
    if (deviceReady) {
      return;
    }
    EmulatorContext context = new EmulatorContext() {
      final DisplayComponent displayComponent = new NoUiDisplayComponent();
      final InputMethod inputMethod = new J2SEInputMethod();
      final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
      final FontManager fontManager = new J2SEFontManager();
      public DisplayComponent getDisplayComponent() { return displayComponent; }
      public InputMethod getDeviceInputMethod() { return inputMethod; }
      public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
      public FontManager getDeviceFontManager() { return fontManager; }
      public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
      public boolean platformRequest(String url) { return false; }
    };
    DeviceImpl device = DeviceImpl.create(context, Harness.class.getClassLoader(),
        DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class);
    DeviceFactory.setDevice(device);
    J2SEDeviceDisplay display = (J2SEDeviceDisplay) device.getDeviceDisplay();
    display.setDisplayRectangle(new org.microemu.device.impl.Rectangle(0, 0, 240, 320));
    display.setDisplayPaintable(new org.microemu.device.impl.Rectangle(0, 0, 240, 320));
    MIDletBridge.setMicroEmulator(new MicroEmulator() {
      public RecordStoreManager getRecordStoreManager() { return storeManager; }
      public Launcher getLauncher() { return null; }
      public String getAppProperty(String key) { return null; }
      public InputStream getResourceAsStream(String name) { return Harness.class.getResourceAsStream(name); }
      public void notifyDestroyed(MIDletContext context) { destroyed.add(context); }
      public void destroyMIDletContext(MIDletContext context) { }
      public int checkPermission(String permission) { return 1; }
      public boolean platformRequest(String url) { return false; }
    });
    deviceReady = true;
  }

  /** A new screen for the MIDlet, its loop stopped. */
  static GameScreen start(GameMIDlet midlet) throws Exception {
    GameScreen screen = new GameScreen(midlet);
    midlet.screen = screen;
    screen.stop();
    ((Thread) field("gameThread").get(screen)).join();
    return screen;
  }

  static Field field(String name) throws NoSuchFieldException {
    Field f = GameScreen.class.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  Object call(String name, Class<?>[] types, Object... args) throws Exception {
    Method m = GameScreen.class.getDeclaredMethod(name, types);
    m.setAccessible(true);
    return m.invoke(screen, args);
  }

  /** Presses and releases a key as the canvas receives it, then runs one tick. */
  void press(int keyCode) {
    screen.keyPressed(keyCode);
    screen.keyReleased(keyCode);
    tick();
  }

  /** One turn of the game's loop: the rules, the frame, the paint. */
  void tick() {
    state.update();
    state.advanceFrame();
    paint();
  }

  void ticks(int n) {
    for (int i = 0; i < n; i++) {
      tick();
    }
  }

  /** Runs ticks until the screen shows, at most the given number. */
  void until(int screenId, int most) {
    for (int i = 0; i < most && state.screenId != screenId; i++) {
      tick();
    }
    org.junit.Assert.assertEquals(screenId, state.screenId);
  }

  /** Paints one frame into an image and returns its pixels. */
  int[] paint() {
    Image image = Image.createImage(240, 320);
    screen.paint(image.getGraphics());
    int[] pixels = new int[240 * 320];
    image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
    return pixels;
  }

  /** How many pixels of the rectangle have the colour (0xRRGGBB). */
  static int count(int[] pixels, int x, int y, int w, int h, int colour) {
    int n = 0;
    for (int j = y; j < y + h; j++) {
      for (int i = x; i < x + w; i++) {
        if ((pixels[j * 240 + i] & 0xFFFFFF) == colour) {
          n++;
        }
      }
    }
    return n;
  }

  /** How many pixels of the rectangle are light (each channel above 0xA0): text, not black. */
  static int light(int[] pixels, int x, int y, int w, int h) {
    int n = 0;
    for (int j = y; j < y + h; j++) {
      for (int i = x; i < x + w; i++) {
        int p = pixels[j * 240 + i];
        if ((p >> 16 & 0xFF) > 0xA0 && (p >> 8 & 0xFF) > 0xA0 && (p & 0xFF) > 0xA0) {
          n++;
        }
      }
    }
    return n;
  }

  /** Holds a key for the given number of ticks. */
  void hold(int keyCode, int ticks) {
    screen.keyPressed(keyCode);
    ticks(ticks);
    screen.keyReleased(keyCode);
  }

  /** Holds a key until the screen shows, at most the given number of ticks. */
  void holdUntil(int keyCode, int screenId, int most) {
    screen.keyPressed(keyCode);
    until(screenId, most);
    screen.keyReleased(keyCode);
  }

  /** A new game from the main menu, through the story and its dialogue, to the field. */
  void toField() {
    toMainMenu(SOFT_LEFT);
    press(FIRE);
    while (state.screenId == 19) {
      press(FIRE);
    }
    until(7, 40);
    player = state.hero.character;
  }

  /** Opens a tab of the in-game menu from the field or the arena. */
  void openTab(int slot) {
    press(SOFT_RIGHT);
    state.slot = (byte) slot;
    press(FIRE);
  }

  /** On the first place's field, the view to its right end (its demons in view, its speaker not), into the arena. */
  void fight() {
    hold(RIGHT, (240 - state.dataStore.x) / 8);
    press(FIRE);
    until(8, 10);
  }

  /** Fights the first place's demons with blows until the field shows again. */
  void beatDemons() {
    fight();
    win();
  }

  /** Blows at the demons of the arena until the field shows again. */
  void win() {
    for (int i = 0; i < 100 && state.screenId != 7; i++) {
      press(FIRE);
    }
    org.junit.Assert.assertEquals(7, state.screenId);
  }

  /**
   * Beats the first place's demons, then steps into the second place and back, which brings them
   * back, until the bag holds this many unknown worn items and the gold reaches this much.
   */
  void farm(int unknown, int gold) {
    for (int i = 0; i < 40 && (unknownItems() < unknown || state.hero.character.gold < gold); i++) {
      beatDemons();
      holdUntil(RIGHT, 41, 2);
      until(7, 10);
      holdUntil(LEFT, 41, 2);
      until(7, 10);
    }
    org.junit.Assert.assertTrue(unknownItems() >= unknown && state.hero.character.gold >= gold);
  }

  int unknownItems() {
    int n = 0;
    for (int i = 0; i < state.list.count; i++) {
      n += ((Item) state.list.get(i)).known ? 0 : 1;
    }
    return n;
  }

  /** From the field: the forge identifies the first unknown item for 100 gold; back to the field. */
  void identify() {
    openTab(4);
    press(FIRE);
    press(FIRE);
    press(FIRE);
    org.junit.Assert.assertTrue(state.identified);
    paint();
    press(DOWN);
    press(SOFT_RIGHT);
    press(SOFT_RIGHT);
    press(SOFT_RIGHT);
  }

  /** Moves the bag's cursor from its first cell to the entry at index (of the first three rows). */
  void pick(int index) {
    for (int i = 0; i < index % 4; i++) {
      press(RIGHT);
    }
    for (int i = 0; i < index / 4; i++) {
      press(DOWN);
    }
  }

  /** From the start to the main menu, answering the music question with the given soft key. */
  void toMainMenu(int answer) {
    until(2, 40);
    press(answer);
    until(5, 60);
  }
}
