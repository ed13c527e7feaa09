package main;

import java.util.Random;
import javax.microedition.lcdui.Image;
import unnamed.DataStore;
import unnamed.ItemList;
import unnamed.KeyInput;

/**
 * The game's state and rules: every value GameScreen draws, and update(), one tick of rules that
 * reads the keys. The art is a blank placeholder cut into the sizes the screens draw.
 */
final class GameState {
  final GameScreen screen;
  final DataStore dataStore;
  final GameMIDlet midlet;
  final Random random = new Random();
  final Hero hero;
  World map;
  World arena;
  /** The bag. */
  ItemList list = new ItemList(16);
  ItemList otherList = new ItemList(16);

  int tick;
  byte screenId;
  /** The player is in control, so keys pass. */
  boolean canSave = true;

  // start-up, title and main menu
  int progress;
  int subScreen;
  int fadeLevel;
  int fadeStep = 51;
  /** 0 music on, 1 off; changed only through setMusic with Settings.muted. */
  int musicOn;
  int[] pixels;
  boolean showBackdrop;
  byte menuIndex;
  /** 1 when a save exists: the menu ring then holds "continue" too. */
  byte direction;
  boolean showBar;
  boolean scrollForward;
  int dragOffset;
  boolean showNotice;

  // art
  Image bannerImage;
  Image leftIcon;
  Image rightIcon;
  Image[] barIcons;
  Image[] portraits;
  Image barImage;
  Image numberImage;
  Image headerImage;
  Image footerImage;
  Image tileImage;
  /** The arrow drawn bobbing above and below scrolled pages. */
  Image colors2;
  Image[] spriteImages;
  short[] spriteData;
  short[][] spriteFrames;
  Image[] counters;
  short[] cells;
  short[][] pendingName;
  byte[] spriteIndices = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
  Image[] sceneX;
  short[] sceneFrames;
  short[][] sceneY;
  byte[] sceneSpeeds;
  int sceneType;
  Image[] mapLinks;
  short[] mapOffset;
  short[][] mapTiles;
  byte[][] cursorFrames;
  short[][] pageData;
  short[] pageLinks;
  Image[] pageImages;
  byte layout;

  // the tables of the place being drawn (set by World.render)
  byte[][][] layers;
  short[][][][] entries;
  short[][] sprites;
  Image[] images;
  int backColor;

  // in-game menu, alerts and dialogs
  boolean battleActive;
  byte slot;
  boolean hasAlert;
  byte alertKind;
  byte messageIndex;
  boolean showConfirm;
  byte confirmIndex;
  int flags;
  int kind;
  int redIndex;
  Item current;
  int overlayAlpha;
  boolean saving;

  // bag and character pages
  int scrollRow;
  int cursorRow;
  int cursorCol;
  int selIndex;
  int selectedType;
  boolean showCursorMark;
  int offsetX;
  boolean showDetail;
  boolean showSell;
  int quantity;
  int selected;
  byte subPage;

  // quests
  int entryIndex;
  boolean questDone;
  int questStage;
  int progressA;
  int progressB;
  int progressC;
  boolean showAbandonPrompt;
  int helpIndex;
  int position = 5;
  int cursor;
  int[] quests;
  boolean questsOpen;
  boolean completed;
  int difficulty;
  int[] progressCounts;
  byte chapter;
  byte stage;
  byte level;
  int screenType;
  int[][][][] rewards;
  Item selectedItem;

  // shop and forge
  int tabIndex;
  int listOffset;
  boolean quantityDialogOpen;
  int selectedKey;
  boolean confirmSell;
  int sellIndex;
  boolean confirmDrop;
  byte phase;
  int frameIndex;
  byte[] slots;
  int[] labels;
  byte[] sequence;
  short[][] layouts;
  boolean sliding;
  boolean slideForward;
  int slideStep;
  int columnCount = 6;
  int selectedRow;
  int targetItem;
  byte[] recipe;
  Item viewedEquipment;
  int artifactIndex;
  int saveSlot;

  // store
  int shopStage;
  int shopItem;
  int targetX;
  int row;
  int tab;
  int scrollOffset;
  int unlockedMask = 1;

  GameState(GameScreen screen, DataStore dataStore) {
    this.screen = screen;
    this.dataStore = dataStore;
    this.midlet = screen.midlet;
    this.hero = new Hero(this);
    loadArt();
  }

  /**
   * Loads the placeholder art and cuts it to the sizes the screens draw whole. Every sprite table
   * is the plainest one: two modules (a 16x16 piece and the whole screen) and one piece a frame.
   */
  private void loadArt() {
    Image sheet;
    try {
      sheet = Image.createImage("/placeholder.png");
    } catch (java.io.IOException e) {
      throw new RuntimeException(e.toString());
    }
    screen.icons = new Image[] {cut(sheet, 64, 64)};
    screen.bannerImage = cut(sheet, 200, 40);
    bannerImage = cut(sheet, 24, 24);
    leftIcon = cut(sheet, 52, 22);
    rightIcon = leftIcon;
    barIcons = new Image[6];
    java.util.Arrays.fill(barIcons, cut(sheet, 24, 24));
    portraits = new Image[24];
    java.util.Arrays.fill(portraits, barIcons[0]);
    barImage = cut(sheet, 50, 7);
    numberImage = barImage;
    headerImage = cut(sheet, 60, 30);
    footerImage = headerImage;
    tileImage = cut(sheet, 60, 60);
    colors2 = cut(sheet, 12, 8);

    Image[] sheets = {sheet};
    short[] modules = {0, 0, 0, 16, 16, 0, 0, 0, 240, 320};
    short[][] frames = new short[64][];
    java.util.Arrays.fill(frames, new short[] {0, 0, -8, -8});
    // The main menu's two title frames are the whole screen, the menu's background.
    short[][] titleFrames = (short[][]) frames.clone();
    titleFrames[27] = titleFrames[28] = new short[] {1, 0, -120, -178};
    short[][] groups = new short[36][];
    java.util.Arrays.fill(groups, new short[] {0, 0, 0, 0});
    spriteImages = counters = sceneX = mapLinks = pageImages = sheets;
    spriteData = cells = sceneFrames = mapOffset = pageLinks = modules;
    spriteFrames = sceneY = mapTiles = frames;
    pendingName = titleFrames;
    pageData = groups;
    cursorFrames = new byte[][] {{0}, {0, 1}};
    hero.character.frames = sheets;
    hero.character.offsets = modules;
    hero.character.cells = frames;
  }

  private static Image cut(Image sheet, int width, int height) {
    return Image.createImage(sheet, 0, 0, width, height, 0);
  }

  /** The music answer, kept in musicOn and Settings.muted together. */
  void setMusic(boolean on) {
    musicOn = on ? 0 : 1;
    Settings.muted = !on;
  }

  /** One tick of rules. */
  void update() {
    int keys = KeyInput.take();
    if (midlet.paused) {
      if ((keys & KeyInput.SOFT_RIGHT) != 0) {
        midlet.paused = false;
        screen.hidden = false;
      }
      return;
    }
    switch (screenId) {
      case 0:
        if (tick >= 15) {
          screenId = 1;
          progress = 0;
        }
        break;
      case 1:
        if (progress < 10) {
          progress++;
        } else {
          screenId = 2;
        }
        break;
      case 2:
        if ((keys & (KeyInput.SOFT_LEFT | KeyInput.SOFT_RIGHT)) != 0) {
          setMusic((keys & KeyInput.SOFT_LEFT) != 0);
          startLoading(3);
        }
        break;
      case 3:
        if (progress < 10) {
          progress++;
        } else {
          screenId = 4;
          subScreen = 0;
        }
        break;
      case 4:
        if (subScreen < 15) {
          subScreen++;
          if (subScreen == 11) {
            fadeLevel = 255;
          }
        } else {
          screenId = 5;
        }
        break;
      case 5:
        updateMainMenu(keys);
        break;
      case 20:
        if ((keys & (KeyInput.LEFT | KeyInput.RIGHT)) != 0) {
          setMusic(musicOn != 0);
        } else if ((keys & (KeyInput.FIRE | KeyInput.SOFT_RIGHT)) != 0) {
          screenId = 5;
        }
        break;
      case 21:
      case 22:
        scrollText(keys, screenId == 21 ? 7 : 8);
        if ((keys & (KeyInput.FIRE | KeyInput.SOFT_RIGHT)) != 0) {
          screenId = 5;
        }
        break;
      default:
        break;
    }
  }

  /** A loading screen with a new tip. */
  private void startLoading(int id) {
    screenId = (byte) id;
    progress = 0;
    screen.selectedEntry = (byte) random.nextInt(screen.creditLines.length);
  }

  private void updateMainMenu(int keys) {
    int ring = direction == 1 ? screen.mainMenuItems.length : screen.mainMenuItems.length - 1;
    if (showBar) {
      // The centred label slides out while its neighbour slides in; then the neighbour is chosen.
      if (--dragOffset <= 0) {
        menuIndex = (byte) ((menuIndex + (scrollForward ? 1 : ring - 1)) % ring);
        showBar = false;
      }
    } else if ((keys & (KeyInput.LEFT | KeyInput.RIGHT)) != 0) {
      scrollForward = (keys & KeyInput.RIGHT) != 0;
      dragOffset = screen.delay;
      showBar = true;
    } else if ((keys & KeyInput.FIRE) != 0) {
      switch (menuIndex) {
        case 1:
          screenId = 20;
          break;
        case 2:
          screen.layoutText(screen.helpText, 200);
          screenId = 21;
          break;
        case 3:
          screen.layoutText(screen.creditsText, 200);
          screenId = 22;
          break;
        case 4:
          screen.stop();
          break;
        default:
          break;
      }
    }
  }

  /** Up and down scroll the laid-out text, keeping the given number of lines in view. */
  private void scrollText(int keys, int lines) {
    if ((keys & KeyInput.UP) != 0 && screen.scrollLine > 0) {
      screen.scrollLine--;
    } else if ((keys & KeyInput.DOWN) != 0 && screen.scrollLine < screen.rowCount2 - lines) {
      screen.scrollLine++;
    }
  }

  /** The frame counter; nothing moves while the game is paused. */
  void advanceFrame() {
    if (!midlet.paused) {
      tick++;
    }
  }

  /** Level the item needs to be worn. */
  int levelRequirement(int itemId, int rarity) {
    return (itemId % 6) * 10 + rarity;
  }

  /** How many of the item the bag holds. */
  int countOf(int itemId) {
    int total = 0;
    for (int i = 0; i < list.count; i++) {
      Item item = (Item) list.get(i);
      if (item.itemId == itemId) {
        total += item.count;
      }
    }
    return total;
  }

  /** A quest line's state as an index into highlightColors. */
  int colorIndex(int kind, int page, int line) {
    return 1;
  }

  /** The entry at i, or null past the list's end. */
  static Object itemAt(ItemList list, int i) {
    return i >= 0 && i < list.count ? list.get(i) : null;
  }

  /**
   * 0 to 2 the three kinds of worn items (six ids each), then the groups that follow in
   * itemNames: 3 the usable items, 4 the materials, 5 the empty slots, 6 the bags, 7 the stones.
   */
  static int categoryOf(int itemId) {
    if (itemId < 18) {
      return itemId / 6;
    }
    return itemId < 28 ? 3 : itemId < 48 ? 4 : itemId < 52 ? 5 : itemId < 55 ? 6 : 7;
  }
}
