package main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import billing.SmsBilling;
import unnamed.Collision;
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
  Hero hero;
  World map;
  /** The row of World.places the player is in. */
  int placeIndex;
  /** The screen the fade 41 leads to. */
  byte nextScreen;
  /** Ticks an alert stays up unless a key dismisses it. */
  int alertTime;
  /** Where the view stood on the field when the battle began. */
  int fieldX;
  int fieldY;
  /** The life left to the demon in front. */
  int demonHp;
  /**
   * The quests, a row each: its line (0 main, 1 side) and its place in that line (the index of
   * questTexts and rewards below the line's page 0), the place whose speaker offers it, the
   * tracker's kind (0 beat the demons of a location, 1 pick a number of an item, 2 reach a
   * location), the item, the location (its index in locationNames), the number and the item
   * given as a reward.
   */
  short[][] questTable = {
    {0, 0, 0, 0, 0, 2, 2, 19},
    {0, 1, 1, 2, 0, 2, 0, 20},
    {1, 0, 1, 1, 34, 3, 3, 27},
  };
  /** The row of questTable running, or -1. */
  int questIndex = -1;
  /** The quest the speaker is offering while the dialogue shows, or -1. */
  int offered = -1;
  /** An identification just done: its page shows until the next key. */
  boolean identified;
  /** The screen a shop or a recipe returns to. */
  byte returnScreen;
  World arena;
  /** The bag. */
  ItemList list = new ItemList(16);
  ItemList otherList = new ItemList(16);

  int tick;
  byte screenId;
  /** The player is in control, so keys pass. */
  boolean inControl = true;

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
  Image arrowImage;
  Image[] spriteImages;
  short[] spriteData;
  short[][] spriteFrames;
  Image[] titleImages;
  short[] titleModules;
  short[][] titleFrames;
  byte[] spriteIndices = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
  Image[] sceneImages;
  short[] sceneModules;
  short[][] sceneFrames;
  byte[] sceneSpeeds;
  int sceneType;
  Image[] cursorImages;
  short[] cursorModules;
  short[][] cursorFrames;
  byte[][] cursorSequences;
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
  int selectedItemId;
  boolean showPopup;
  int popupChoice;
  boolean showDetail;
  boolean showSell;
  int quantity;
  int selected;
  byte subPage;

  // quests
  int entryIndex;
  boolean questDone;
  int questStage;
  int totalProgress;
  int mainProgress;
  int sideProgress;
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
  int hubIndex;

  // store
  int shopStage;
  int shopItem;
  int setIndex;
  int row;
  int tab;
  int scrollOffset;
  int unlockedMask = 1;

  GameState(GameScreen screen, DataStore dataStore) {
    this.screen = screen;
    this.dataStore = dataStore;
    this.midlet = screen.midlet;
    loadArt();
    this.hero = new Hero(this);
    String[][] texts = {
      {screen.locationNames[2], "Giết 2 quỷ Demon ở Huaguoshan."},
      {"Đến map cuối ở Huaguoshan", "Đến map cuối ở Huaguoshan."},
      {screen.itemNames[34], "Nhặt 3 quả sơn trà ở Hồ màu xanh."},
    };
    screen.questTexts = new String[][][][] {{{texts[0], texts[1]}}, {{texts[2]}}};
    rewards = new int[][][][] {{{{50, 20}, {80, 30}}}, {{{60, 20}}}};
    direction = (byte) (hasSave() ? 1 : 0);
  }

  /** A new game: a fresh character with its three starting worn items, an empty bag, place 0. */
  void newGame() {
    hero = new Hero(this);
    for (int i = 0; i < 3; i++) {
      hero.character.items.entries[i] = new Item(6 * i);
    }
    hero.character.items.count = 3;
    list = new ItemList(16);
    placeIndex = 0;
    totalProgress = mainProgress = sideProgress = 0;
    offered = -1;
    endQuest();
  }

  /** No quest runs: the tracker and the quest page's text go. */
  private void endQuest() {
    questIndex = -1;
    quests = null;
    questDone = completed = false;
  }

  /**
   * Loads the placeholder art and cuts it to the sizes the screens draw whole. Every sprite table
   * is the plainest one: a 16x16 piece, the whole screen, a 240x60 box and, for the compose
   * animation, a 12x12 piece for each of the six stones; one piece a frame.
   */
  private void loadArt() {
    Image sheet;
    try {
      sheet = Image.createImage("/placeholder.png");
    } catch (IOException e) {
      throw new RuntimeException(e.toString());
    }
    screen.icons = new Image[] {cut(sheet, 64, 64)};
    screen.bannerImage = cut(sheet, 200, 40);
    bannerImage = cut(sheet, 24, 24);
    leftIcon = cut(sheet, 52, 22);
    rightIcon = leftIcon;
    Image icon = cut(sheet, 24, 24);
    barIcons = new Image[7];
    for (int i = 0; i < barIcons.length; i++) {
      barIcons[i] = icon;
    }
    portraits = new Image[24];
    for (int i = 0; i < portraits.length; i++) {
      portraits[i] = icon;
    }
    barImage = cut(sheet, 50, 7);
    numberImage = barImage;
    headerImage = cut(sheet, 60, 30);
    footerImage = headerImage;
    tileImage = cut(sheet, 60, 60);
    arrowImage = cut(sheet, 12, 8);

    Image[] sheets = {sheet};
    short[] modules = {0, 0, 0, 16, 16, 0, 0, 0, 240, 320, 0, 0, 0, 240, 60,
        0, 0, 0, 12, 12, 0, 0, 0, 12, 12, 0, 0, 0, 12, 12, 0, 0, 0, 12, 12, 0, 0, 0, 12, 12, 0, 0, 0, 12, 12};
    short[][] frames = new short[64][];
    short[][] titleFrames = new short[64][];
    short[] piece = {0, 0, -8, -8};
    for (int i = 0; i < frames.length; i++) {
      frames[i] = titleFrames[i] = piece;
    }
    // The main menu's two title frames are the whole screen, the menu's background.
    titleFrames[27] = titleFrames[28] = new short[] {1, 0, -120, -178};
    short[][] groups = new short[36][];
    short[] group = {0, 0, 0, 0};
    for (int i = 0; i < groups.length; i++) {
      groups[i] = group;
    }
    // The dialog boxes (prompts, the bag's popup, the quantity) are a 240x60 piece.
    groups[8] = groups[9] = groups[13] = groups[30] = new short[] {2, 0, 0, 0};
    spriteImages = titleImages = sceneImages = cursorImages = pageImages = sheets;
    spriteData = titleModules = sceneModules = cursorModules = pageLinks = modules;
    spriteFrames = sceneFrames = cursorFrames = frames;
    this.titleFrames = titleFrames;
    pageData = groups;
    cursorSequences = new byte[][] {{0}, {0, 1}};
    sceneSpeeds = new byte[39];
    // The compose animation: four frames of one layout, a stone beside two plain pieces.
    sequence = new byte[] {0, 0, 0, 0};
    layouts = new short[][] {{3, 0, -6, -6, 0, 0, -30, -8, 0, 0, 14, -8}};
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
      // The resume key gets through on every screen.
      inControl = true;
      if ((keys & KeyInput.softRight) != 0) {
        midlet.paused = false;
        screen.hidden = false;
      }
      return;
    }
    if (hasAlert) {
      // A message goes when its time is up; all but the battle's blinking ones take the keys
      // meanwhile, and a key dismisses them.
      boolean takesKeys = alertKind != 1;
      if (--alertTime <= 0 || takesKeys && keys != 0) {
        hasAlert = false;
      }
      if (takesKeys) {
        keys = 0;
      }
    }
    if (showConfirm) {
      if ((keys & (KeyInput.softLeft | KeyInput.softRight)) != 0) {
        showConfirm = false;
        if ((keys & KeyInput.softLeft) != 0) {
          confirmed();
        }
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
        if ((keys & (KeyInput.softLeft | KeyInput.softRight)) != 0) {
          setMusic((keys & KeyInput.softLeft) != 0);
          startLoading(3);
        }
        break;
      case 3:
      case 6:
        if (progress < 10) {
          progress++;
        } else if (screenId == 3) {
          screenId = 4;
          subScreen = 0;
        } else {
          enterPlace(placeIndex, 7);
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
        if ((keys & (KeyInput.left | KeyInput.right)) != 0) {
          setMusic(musicOn != 0);
        } else if ((keys & (KeyInput.fire | KeyInput.softRight)) != 0) {
          screenId = 5;
        }
        break;
      case 21:
      case 22:
        scrollText(keys, screenId == 21 ? 7 : 8);
        if ((keys & (KeyInput.fire | KeyInput.softRight)) != 0) {
          screenId = 5;
        }
        break;
      case 19:
        if ((keys & KeyInput.fire) != 0) {
          nextStoryLine();
        }
        break;
      case 41:
        // drawScene darkens the picture a step each frame; once dark, the place shows.
        if (fadeLevel >= 255) {
          fadeLevel = 0;
          screenId = nextScreen;
        }
        break;
      case 7:
        updateField(keys);
        break;
      case 36:
        if ((keys & KeyInput.fire) != 0) {
          screen.advanceText();
        }
        if (!screen.keyEnabled) {
          screenId = 7;
          if (offered >= 0) {
            accept(offered);
          }
        }
        break;
      case 14:
        updateQuestPage(keys);
        break;
      case 15:
        if ((keys & KeyInput.fire) != 0) {
          subPage = menuIndex = 0;
          position = 5;
          screenId = 23;
        } else if ((keys & KeyInput.softRight) != 0) {
          screenId = 14;
        }
        break;
      case 23:
        updateQuestList(keys);
        break;
      case 24:
        if ((keys & KeyInput.fire) != 0) {
          if (screenType == 0) {
            screenType = 1;
          } else {
            screenId = 7;
          }
        }
        break;
      case 9:
        updateMenu(keys);
        break;
      case 10:
        if (saving) {
          saving = false;
          showAlert(0, !battleActive && save() ? 15 : 14);
        } else if ((keys & KeyInput.fire) != 0) {
          saving = true;
        } else if ((keys & KeyInput.softLeft) != 0) {
          screenId = 44;
        } else if ((keys & KeyInput.softRight) != 0) {
          screenId = 9;
        }
        break;
      case 8:
        updateBattle(keys);
        break;
      case 11:
        if ((keys & (KeyInput.left | KeyInput.right)) != 0) {
          subPage = (byte) (1 - subPage);
        } else if ((keys & KeyInput.fire) != 0 && subPage == 0) {
          selected = 0;
          screenId = 12;
        } else if ((keys & KeyInput.fire) != 0 && hero.character.weaponType != 0) {
          screenId = 18;
        } else if ((keys & KeyInput.softRight) != 0) {
          screenId = 9;
        }
        break;
      case 12:
        if ((keys & KeyInput.up) != 0 && selected > 0) {
          selected--;
        } else if ((keys & KeyInput.down) != 0 && selected < 2) {
          selected++;
        } else if ((keys & KeyInput.fire) != 0) {
          viewDevice((Item) hero.character.items.get(selected));
          screenId = 17;
        } else if ((keys & KeyInput.softLeft) != 0) {
          openForgePage(4);
        } else if ((keys & KeyInput.softRight) != 0) {
          screenId = 11;
        }
        break;
      case 17:
      case 18:
        if ((keys & KeyInput.softRight) != 0) {
          screenId = (byte) (screenId == 17 ? 12 : 11);
        }
        break;
      case 13:
        updateBag(keys);
        break;
      case 25:
      case 40:
        updateShop(keys);
        break;
      case 29:
        if ((keys & (KeyInput.up | KeyInput.down)) != 0) {
          hubIndex = 1 - hubIndex;
        } else if ((keys & KeyInput.fire) != 0 && hubIndex == 0) {
          openShop(29);
        } else if ((keys & KeyInput.fire) != 0) {
          selectedRow = 0;
          screenId = 30;
        } else if ((keys & KeyInput.softRight) != 0) {
          screenId = 9;
        }
        break;
      case 39:
        if ((keys & KeyInput.up) != 0 && cursor > 0) {
          cursor--;
        } else if ((keys & KeyInput.down) != 0 && cursor < 3) {
          cursor++;
        } else if ((keys & KeyInput.fire) != 0) {
          openForgePage(cursor);
        } else if ((keys & KeyInput.softRight) != 0) {
          screenId = 9;
        }
        break;
      case 16:
      case 26:
      case 28:
        updateForgeList(keys);
        break;
      case 42:
        updateTune(keys);
        break;
      case 30:
      case 38:
        if ((keys & KeyInput.up) != 0 && selectedRow > 0) {
          selectedRow--;
        } else if ((keys & KeyInput.down) != 0 && selectedRow < 2) {
          selectedRow++;
        } else if ((keys & KeyInput.fire) != 0 && screenId == 30) {
          showRecipe(6 * selectedRow + 5, 33);
        } else if ((keys & KeyInput.fire) != 0) {
          refine(selectedRow);
        } else if ((keys & KeyInput.softRight) != 0) {
          screenId = (byte) (screenId == 30 ? 29 : 39);
        }
        artifactIndex = selectedRow;
        break;
      case 32:
      case 33:
        if ((keys & KeyInput.fire) != 0) {
          compose();
        } else if ((keys & KeyInput.softRight) != 0) {
          screenId = returnScreen;
        }
        break;
      case 31:
        // The animation steps its phases as it is drawn; the materials' page waits for confirm.
        if (phase == 2 && (keys & KeyInput.fire) != 0) {
          viewedEquipment = (Item) list.get(cursor);
          screenId = 34;
          showAlert(0, 29);
        }
        break;
      case 34:
        if ((keys & (KeyInput.fire | KeyInput.softRight)) != 0) {
          screenId = returnScreen;
        }
        break;
      case 27:
        if ((keys & KeyInput.up) != 0 && row > 0) {
          row--;
        } else if ((keys & KeyInput.down) != 0 && row < 2) {
          row++;
        } else if ((keys & KeyInput.fire) != 0 && row == 0 && hero.character.counters[0] >= 99) {
          showAlert(0, 42);
        } else if ((keys & KeyInput.fire) != 0 && row < 2) {
          startPurchase(row == 0 ? 1 : 3);
        } else if ((keys & KeyInput.fire) != 0) {
          openSets();
        } else if ((keys & KeyInput.softRight) != 0) {
          screenId = 9;
        }
        break;
      case 35:
        updatePurchase(keys);
        break;
      case 37:
        updateSets(keys);
        break;
      case 45:
        if ((keys & (KeyInput.fire | KeyInput.softRight)) != 0) {
          screenId = 37;
        }
        break;
      case 44:
        if ((keys & KeyInput.softLeft) != 0) {
          quitToMainMenu();
        } else if ((keys & KeyInput.softRight) != 0) {
          screenId = 10;
        }
        break;
      default:
        // The pages whose own keys come later: back returns to the in-game menu.
        if ((keys & KeyInput.softRight) != 0) {
          screenId = 9;
        }
        break;
    }
    inControl = screenId != 6 && screenId != 36 && screenId != 41;
    // The arena's ground is a plain sky, so that the canvas's black text shows on it.
    backColor = screenId == 8 || screenId == 9 && battleActive ? 0x87CEEB : 0;
    questsOpen = screenId == 7 || screenId == 8;
  }

  void showAlert(int alertKind, int messageIndex) {
    this.alertKind = (byte) alertKind;
    this.messageIndex = (byte) messageIndex;
    hasAlert = true;
    alertTime = 25;
  }

  /** Confirm on the story: the next line, the next page, then the scene dialogue, then loading. */
  private void nextStoryLine() {
    overlayAlpha = 255;
    if (screen.storyPart == 0) {
      if (screen.rowCount + 4 * screen.page + 1 >= screen.storyLines.length) {
        screen.storyPart = 1;
        screen.page = 0;
        screen.rowCount = 0;
        sceneType = 4;
      } else if (screen.rowCount < 3) {
        screen.rowCount++;
      } else {
        screen.page++;
        screen.rowCount = 0;
      }
      return;
    }
    byte[] thresholds = screen.levelThresholds;
    int end = screen.page + 1 < thresholds.length ? thresholds[screen.page + 1] : screen.messages.length;
    if (thresholds[screen.page] + screen.rowCount + 1 < end) {
      screen.rowCount++;
    } else if (screen.page + 1 < thresholds.length) {
      screen.page++;
      screen.rowCount = 0;
    } else {
      // The game starts with the view on the first place's ground.
      dataStore.y = World.places[0][2] - dataStore.height;
      startLoading(6);
    }
  }

  /** Shows the fade into a place; the given screen follows it. */
  void enterPlace(int index, int next) {
    placeIndex = index;
    map = World.place(this, index);
    count(2, World.places[index][0], 0);
    fadeTo(next);
  }

  /** The fade 41; the given screen follows it. */
  private void fadeTo(int next) {
    nextScreen = (byte) next;
    fadeLevel = 0;
    screenId = 41;
  }

  /**
   * The field: the keys held move the view inside the place; pushing on past its left or right
   * edge goes to the place beside it. Confirm talks to the speaker in view; the right soft key
   * opens the menu.
   */
  private void updateField(int keys) {
    int held = KeyInput.held();
    int step = 8;
    if ((held & KeyInput.left) != 0) {
      if (dataStore.x == 0 && placeIndex > 0) {
        enterPlace(placeIndex - 1, 7);
        dataStore.x = map.width - dataStore.width;
        return;
      }
      dataStore.x = Math.max(0, dataStore.x - step);
    } else if ((held & KeyInput.right) != 0) {
      if (dataStore.x == map.width - dataStore.width && placeIndex + 1 < World.places.length) {
        enterPlace(placeIndex + 1, 7);
        dataStore.x = 0;
        return;
      }
      dataStore.x = Math.min(map.width - dataStore.width, dataStore.x + step);
    }
    if ((held & KeyInput.up) != 0) {
      dataStore.y = Math.max(0, dataStore.y - step);
    } else if ((held & KeyInput.down) != 0) {
      dataStore.y = Math.min(map.height - dataStore.height, dataStore.y + step);
    }
    short[] row = map.row;
    if ((keys & KeyInput.fire) != 0 && inView(row[3], row[4], row[5], row[6])) {
      talk();
    } else if ((keys & KeyInput.fire) != 0 && map.demons > 0 && inView(row[8], row[9], 32, 64)) {
      startBattle();
    } else if ((keys & KeyInput.softRight) != 0) {
      battleActive = false;
      slot = 0;
      screenId = 9;
    } else if ((keys & KeyInput.softLeft) != 0) {
      openShop(7);
    }
  }

  /** The place's shop; the second place's (screen 40) charges double. */
  private void openShop(int from) {
    returnScreen = (byte) from;
    tabIndex = cursor = selectedKey = listOffset = 0;
    quantityDialogOpen = false;
    screenId = (byte) (placeIndex == 1 ? 40 : 25);
  }

  private boolean inView(int x, int y, int width, int height) {
    return Collision.intersects(x, y, x + width, y + height, dataStore.x, dataStore.y,
        dataStore.x + dataStore.width, dataStore.y + dataStore.height);
  }

  /** The fade into the arena of the place's demons; the view keeps the arena at 0,0. */
  private void startBattle() {
    fieldX = dataStore.x;
    fieldY = dataStore.y;
    arena = World.arena(this, map);
    demonHp = map.row[11];
    dataStore.x = dataStore.y = 0;
    fadeTo(8);
  }

  /** Back to the field through the fade; a won battle leaves the place without its demons. */
  private void endBattle(boolean won) {
    if (won) {
      map.demons = 0;
      map.entries[1][2] = new short[0][];
    }
    dataStore.x = fieldX;
    dataStore.y = fieldY;
    battleActive = false;
    fadeTo(7);
  }

  /**
   * The battle: 5 strikes the demon in front, 9 the skill that costs anger, 3 the element skill,
   * 7 a restoring item; the demon in front strikes back every 15 ticks. A level-up waits for
   * confirm, then plays its animation.
   */
  private void updateBattle(int keys) {
    Player player = hero.character;
    if (hero.state == 2) {
      if ((keys & KeyInput.fire) != 0) {
        hero.state = 3;
        hero.index = 0;
      }
      return;
    }
    if (hero.state == 3) {
      if (hero.index < hero.levelUpFrames.length - 1) {
        hero.index++;
      } else {
        hero.state = 0;
        hero.index = 0;
        player.counters[4] -= Hero.limit(player.level + 1);
        player.level++;
        if (arena.demons == 0) {
          endBattle(true);
        }
      }
      return;
    }
    if ((keys & KeyInput.softRight) != 0) {
      battleActive = true;
      slot = 0;
      screenId = 9;
      return;
    }
    if ((keys & KeyInput.fire) != 0) {
      strike(player.damage);
    } else if ((keys & KeyInput.key9) != 0) {
      if (player.counters[3] < 50) {
        showAlert(1, 21);
      } else {
        player.counters[3] -= 50;
        strike(3 * player.damage);
      }
    } else if ((keys & KeyInput.key3) != 0) {
      if (player.weaponType == 0) {
        showAlert(1, 23);
      } else if (player.counters[3] < 30) {
        showAlert(1, 22);
      } else {
        player.counters[3] -= 30;
        strike(2 * player.damage);
      }
    } else if ((keys & KeyInput.key7) != 0) {
      restoreLife();
    }
    if (screenId == 8 && hero.state == 0 && arena.demons > 0 && tick % 15 == 0) {
      player.counters[2] -= arena.row[12];
      if (player.counters[2] <= 0) {
        loseLife();
      }
    }
  }

  /**
   * A blow at the demon in front. A beaten demon gives its experience (the level rises each time
   * it fills Hero.capacity), fighting spirit, anger, its place's phôi and item and, one time in
   * four, an unknown worn item of its place's grade; enough spirit readies the level-up.
   */
  private void strike(int damage) {
    demonHp -= damage;
    if (demonHp > 0) {
      return;
    }
    Player player = hero.character;
    arena.demons--;
    arena.standing();
    demonHp = arena.row[11];
    count(0, arena.row[0], 1);
    addItem(new Item(arena.row[14]));
    player.gold += arena.row[15];
    if (random.nextInt(4) == 0) {
      Item worn = new Item(6 * random.nextInt(3) + arena.row[16]);
      worn.known = false;
      addItem(worn);
    }
    gainExperience(arena.row[13]);
    player.counters[4] += 10;
    player.counters[3] = Math.min(player.maxMp, player.counters[3] + 10);
    if (player.counters[4] >= Hero.limit(player.level + 1)) {
      hero.state = 2;
    } else if (arena.demons == 0) {
      endBattle(true);
    }
  }

  /** Experience; the level (up to 99) rises each time it fills Hero.capacity. */
  private void gainExperience(int experience) {
    Player player = hero.character;
    player.counters[1] += experience;
    while (player.counters[0] < 99 && player.counters[1] >= Hero.capacity(player.counters[0])) {
      player.counters[1] -= Hero.capacity(player.counters[0]);
      player.counters[0]++;
    }
  }

  /** A restoring item (19 or 20) gives back its share of the maximum life; savedLife keeps it before. */
  private void restore(int itemId) {
    Player player = hero.character;
    screen.savedLife = player.counters[2];
    player.counters[2] = Math.min(player.maxHp, player.counters[2] + player.maxHp * (itemId == 19 ? 20 : 50) / 100);
  }

  /** Life at 0: the revive is offered first (purchase 2); unpaid, the life is lost. */
  private void loseLife() {
    startPurchase(2);
  }

  /** Spends one of the lives and ends the battle; with none left the game is over. */
  private void spendLife() {
    Player player = hero.character;
    if (player.lives == 0) {
      quitToMainMenu();
      return;
    }
    player.lives--;
    player.counters[2] = player.maxHp;
    endBattle(false);
  }

  /** The game in progress ends; the title screens draw with the view at 0,0. */
  private void quitToMainMenu() {
    map = null;
    dataStore.x = dataStore.y = 0;
    menuIndex = 0;
    screenId = 5;
  }

  /** Key 7: the first restoring item of the bag gives back its share of the maximum life. */
  private void restoreLife() {
    for (int i = 0; i < list.count; i++) {
      Item item = (Item) list.get(i);
      if (item.itemId == 19 || item.itemId == 20) {
        restore(item.itemId);
        take(list, i, 1);
        showAlert(0, 27);
        return;
      }
    }
    showAlert(1, 24);
  }

  /** The stats page of a worn item: the character's base values with the item's added. */
  private void viewDevice(Item item) {
    Player player = hero.character;
    player.name = item.itemId;
    short[] base = {0, player.strength, player.agility, player.intellect, player.vitality, player.luck};
    int[] added = {0, item.attack, item.critical, item.anger, item.defense, item.life / 10};
    for (int i = 1; i < base.length; i++) {
      player.stats[i] = (short) (base[i] + added[i]);
    }
    for (int i = 0; i < player.bonuses.length; i++) {
      player.bonuses[i] = (item.modFlags & 1 << i) != 0 ? screen.costs[i] : 0;
    }
  }

  /**
   * The bag: the cursor moves over a grid of four columns, three rows in view, scrolling the
   * rest; confirm opens the chosen item's popup, whose choices are use or wear, and sell (the
   * only choice for the items that can't be used or worn); the left soft key drops the item.
   */
  private void updateBag(int keys) {
    Item item = (Item) itemAt(list, selIndex);
    if (showSell) {
      if ((keys & KeyInput.left) != 0 && quantity > 0) {
        quantity--;
      } else if ((keys & KeyInput.right) != 0 && quantity + 1 < item.count) {
        quantity++;
      } else if ((keys & KeyInput.fire) != 0) {
        showSell = false;
        sell(selIndex);
      } else if ((keys & KeyInput.softRight) != 0) {
        showSell = false;
      }
    } else if (showPopup) {
      boolean twoChoices = categoryOf(item.itemId) < 4 || categoryOf(item.itemId) == 6;
      if ((keys & (KeyInput.left | KeyInput.right)) != 0 && twoChoices) {
        popupChoice = 1 - popupChoice;
      } else if ((keys & KeyInput.fire) != 0) {
        showPopup = false;
        if (twoChoices && popupChoice == 0) {
          useOrWear(item);
        } else if (item.price == 0) {
          showAlert(0, 33);
        } else {
          quantity = 0;
          showSell = true;
        }
      } else if ((keys & KeyInput.softLeft) != 0) {
        showPopup = false;
        take(list, selIndex, item.count);
        showAlert(0, 7);
      } else if ((keys & KeyInput.softRight) != 0) {
        showPopup = false;
      }
    } else if (moveGrid(keys, list)) {
      return;
    } else if ((keys & KeyInput.fire) != 0 && item != null) {
      selectedItemId = item.itemId;
      popupChoice = 0;
      showPopup = true;
    } else if ((keys & KeyInput.softRight) != 0) {
      screenId = 9;
    }
  }

  /**
   * The cursor of a grid of four columns with three rows in view, scrolling the rest; true when
   * the keys moved it.
   */
  private boolean moveGrid(int keys, ItemList items) {
    if ((keys & KeyInput.left) != 0 && cursorCol > 0) {
      cursorCol--;
    } else if ((keys & KeyInput.right) != 0 && cursorCol < 3) {
      cursorCol++;
    } else if ((keys & KeyInput.up) != 0) {
      if (cursorRow > 0) {
        cursorRow--;
      } else if (scrollRow < 0) {
        scrollRow++;
      }
    } else if ((keys & KeyInput.down) != 0) {
      if (cursorRow < 2) {
        cursorRow++;
      } else if ((items.entries.length + 3) / 4 - 3 + scrollRow > 0) {
        scrollRow--;
      }
    } else {
      return false;
    }
    selIndex = (cursorRow - scrollRow) * 4 + cursorCol;
    return true;
  }

  /** Sells the chosen quantity of the bag's stack at index for its sell price. */
  private void sell(int index) {
    hero.character.gold += ((Item) list.get(index)).sellPrice * (quantity + 1);
    take(list, index, quantity + 1);
    showAlert(0, 19);
  }

  /** Takes the given number from the stack at index, and the stack itself once it is empty. */
  static void take(ItemList items, int index, int number) {
    Item item = (Item) items.get(index);
    item.count -= number;
    if (item.count <= 0) {
      items.remove(index);
    }
  }

  /**
   * Adds to the bag: items other than the worn kinds join a stack of their own id. A full bag
   * says so (message 5) and takes nothing.
   */
  boolean addItem(Item item) {
    count(1, item.itemId, item.count);
    if (categoryOf(item.itemId) > 2) {
      for (int i = 0; i < list.count; i++) {
        Item stack = (Item) list.get(i);
        if (stack.itemId == item.itemId) {
          stack.count += item.count;
          return true;
        }
      }
    }
    if (!list.add(item)) {
      showAlert(0, 5);
      return false;
    }
    return true;
  }

  /** The popup's first choice: a worn kind is worn, any other item is used. */
  private void useOrWear(Item item) {
    Player player = hero.character;
    int kind = categoryOf(item.itemId);
    if (kind <= 2) {
      if (!item.known) {
        showAlert(0, 13);
      } else if (levelRequirement(item.itemId, item.rarity) > player.counters[0]) {
        showAlert(0, 30);
      } else {
        list.entries[selIndex] = player.items.get(kind);
        player.items.entries[kind] = item;
      }
      return;
    }
    int id = item.itemId;
    if (id == 19 || id == 20) {
      restore(id);
      use(27);
    } else if (id == 21) {
      if (battleActive) {
        confirm(1);
      } else {
        showAlert(0, 16);
      }
    } else if (id == 22 || id == 23) {
      // The savers raise a maximum by 10, at most 50 over the starting 100.
      if ((id == 22 ? player.maxHp : player.maxMp) >= 150) {
        showAlert(0, id == 22 ? 31 : 32);
      } else {
        if (id == 22) {
          player.maxHp += 10;
        } else {
          player.maxMp += 10;
        }
        take(list, selIndex, 1);
      }
    } else if (id >= 24 && id <= 26) {
      if (player.weaponType == id - 23) {
        showAlert(0, 43);
      } else {
        player.weaponType = (byte) (id - 23);
        use(10 + id - 24);
      }
    } else if (id == 27) {
      for (int i = 0; i < list.count; i++) {
        Item other = (Item) list.get(i);
        if (!other.known) {
          other.known = true;
          use(26);
          return;
        }
      }
      showAlert(0, 13);
    } else if (id >= 52 && id <= 54) {
      confirm(0);
    } else {
      showAlert(0, 16);
    }
  }

  /** One of the chosen item is used up; the message says what it did. */
  private void use(int messageIndex) {
    take(list, selIndex, 1);
    showAlert(0, messageIndex);
  }

  private void confirm(int index) {
    confirmIndex = (byte) index;
    showConfirm = true;
  }

  /**
   * Yes on the confirm dialog: 0 widens the bag by the chosen bag's cells (4, 8 or 12), 1 leaves
   * the battle with the chosen Somersault.
   */
  private void confirmed() {
    if (confirmIndex == 0) {
      Item bag = (Item) list.get(selIndex);
      Object[] entries = new Object[list.entries.length + 4 * (bag.itemId - 51)];
      System.arraycopy(list.entries, 0, entries, 0, list.entries.length);
      list.entries = entries;
      use(39);
    } else {
      take(list, selIndex, 1);
      endBattle(false);
    }
  }

  /**
   * Talking to the place's speaker: a finished quest of this place is handed in; a quest this
   * place offers is told, and taken once the dialogue closes (unless one runs already); else the
   * speaker says its tip.
   */
  private void talk() {
    offered = -1;
    if (questIndex >= 0 && completed && questTable[questIndex][2] == placeIndex) {
      handIn();
      return;
    }
    for (int q = 0; q < questTable.length; q++) {
      short[] quest = questTable[q];
      if (quest[2] == placeIndex && quest[1] == (quest[0] == 0 ? mainProgress : sideProgress) && q != questIndex) {
        if (questIndex >= 0) {
          showAlert(0, 4);
          return;
        }
        offered = q;
        screen.setText(screen.questTexts[quest[0]][0][quest[1]][1], (byte) 0);
        break;
      }
    }
    if (offered < 0) {
      screen.setText(screen.creditLines[map.speech], (byte) 0);
    }
    screen.keyEnabled = true;
    screenId = 36;
  }

  /** The quest runs: the tracker shows it from 0. */
  private void accept(int q) {
    short[] quest = questTable[q];
    offered = -1;
    questIndex = q;
    quests = new int[] {quest[3], quest[4], quest[5], quest[6]};
    progressCounts = new int[quests.length];
    completed = false;
    questDone = true;
    questStage = quest[0];
    showAlert(0, 0);
    if (quest[3] == 2 && quest[5] == World.places[placeIndex][0]) {
      count(2, quest[5], 0);
    }
  }

  /**
   * Counts toward the running quest: demons beaten (kind 0) at a location, items picked (kind 1),
   * a location reached (kind 2). Reaching the number completes it, which the tracker and a
   * message show.
   */
  void count(int kind, int what, int number) {
    if (questIndex < 0 || completed || quests[0] != kind || (kind == 1 ? quests[1] : quests[2]) != what) {
      return;
    }
    progressCounts[3] = Math.min(quests[3], progressCounts[3] + number);
    if (progressCounts[3] >= quests[3]) {
      completed = true;
      if (screenId == 8) {
        showAlert(1, 9);
      } else {
        showAlert(0, 2);
      }
    }
  }

  /** The rewards of a finished quest, then its result page; the line moves on. */
  private void handIn() {
    short[] quest = questTable[questIndex];
    chapter = (byte) quest[0];
    stage = 0;
    level = (byte) quest[1];
    Player player = hero.character;
    gainExperience(rewards[chapter][stage][level][0]);
    player.counters[4] += rewards[chapter][stage][level][1];
    selectedItem = new Item(quest[7]);
    addItem(new Item(quest[7]));
    totalProgress++;
    if (chapter == 0) {
      mainProgress++;
    } else {
      sideProgress++;
    }
    screen.layoutText(screen.questTexts[chapter][stage][level][1], 170);
    endQuest();
    screenType = 0;
    screenId = 24;
  }

  /**
   * The quest page: left/right turn the tips (0), the main line (1) and the side line (2); up and
   * down pick a tip or scroll the running quest's text; confirm shows the percentages.
   */
  private void updateQuestPage(int keys) {
    if ((keys & (KeyInput.left | KeyInput.right)) != 0) {
      subPage = (byte) ((subPage + ((keys & KeyInput.left) != 0 ? 2 : 1)) % 3);
      if (subPage > 0 && questDone && questStage == subPage - 1) {
        short[] quest = questTable[questIndex];
        screen.layoutText(screen.questTexts[quest[0]][0][quest[1]][1], 170);
      }
    } else if (subPage == 0 && (keys & KeyInput.up) != 0) {
      entryIndex = (entryIndex + screen.creditLines.length - 1) % screen.creditLines.length;
    } else if (subPage == 0 && (keys & KeyInput.down) != 0) {
      entryIndex = (entryIndex + 1) % screen.creditLines.length;
    } else if (subPage > 0) {
      scrollText(keys, 8);
    }
    if ((keys & KeyInput.fire) != 0) {
      screenId = 15;
    } else if ((keys & KeyInput.softRight) != 0) {
      subPage = 0;
      screenId = 9;
    }
  }

  /**
   * The quest list of a line (left/right turn the line); up and down move over its quests, and
   * confirm on the running one asks whether to abandon it.
   */
  private void updateQuestList(int keys) {
    if (showAbandonPrompt) {
      if ((keys & (KeyInput.left | KeyInput.right)) != 0) {
        slot = (byte) (1 - slot);
      } else if ((keys & KeyInput.fire) != 0) {
        showAbandonPrompt = false;
        if (slot == 0) {
          endQuest();
          showAlert(0, 20);
        }
        // Back to the quests' tab of the in-game menu.
        slot = 2;
      }
      return;
    }
    int count = screen.questTexts[menuIndex][0].length;
    if ((keys & (KeyInput.left | KeyInput.right)) != 0) {
      subPage = menuIndex = (byte) (1 - menuIndex);
      position = 5;
    } else if ((keys & KeyInput.up) != 0 && position > 5) {
      position--;
    } else if ((keys & KeyInput.down) != 0 && position < 4 + count) {
      position++;
    } else if ((keys & KeyInput.fire) != 0 && questIndex >= 0 && questTable[questIndex][0] == menuIndex
        && questTable[questIndex][1] == position - 5) {
      slot = 1;
      showAbandonPrompt = true;
    } else if ((keys & KeyInput.softRight) != 0) {
      subPage = menuIndex = 0;
      screenId = 15;
    }
    cursor = (position - 5) % 4;
  }

  /**
   * The shop: left/right turn between buying the wares and selling from the bag, up and down
   * choose; confirm asks the quantity (left/right; one at a time for the worn kinds), then buys
   * or sells it.
   */
  private void updateShop(int keys) {
    ItemList goods = tabIndex == 0 ? map.goods : list;
    Item item = (Item) itemAt(goods, selectedKey);
    if (quantityDialogOpen) {
      if ((keys & KeyInput.left) != 0 && quantity > 0) {
        quantity--;
      } else if ((keys & KeyInput.right) != 0
          && quantity < (tabIndex == 1 ? item.count - 1 : categoryOf(item.itemId) > 2 ? 98 : 0)) {
        quantity++;
      } else if ((keys & KeyInput.fire) != 0) {
        quantityDialogOpen = false;
        if (tabIndex == 0) {
          buy(item);
        } else if (!item.known) {
          showAlert(0, 38);
        } else if (item.price == 0) {
          showAlert(0, 33);
        } else {
          sell(selectedKey);
          selectedKey = Math.min(selectedKey, Math.max(0, list.count - 1));
          showAlert(0, 19);
        }
      } else if ((keys & KeyInput.softRight) != 0) {
        quantityDialogOpen = false;
      }
    } else if ((keys & (KeyInput.left | KeyInput.right)) != 0) {
      tabIndex = 1 - tabIndex;
      cursor = selectedKey = listOffset = 0;
    } else if ((keys & KeyInput.up) != 0 && selectedKey > 0) {
      selectedKey--;
    } else if ((keys & KeyInput.down) != 0 && selectedKey < goods.count - 1) {
      selectedKey++;
    } else if ((keys & KeyInput.fire) != 0 && item != null) {
      quantity = 0;
      quantityDialogOpen = true;
    } else if ((keys & KeyInput.softRight) != 0) {
      screenId = returnScreen;
    }
    // Four rows show; the list scrolls to keep the chosen entry among them.
    listOffset = Math.min(listOffset, -selectedKey + 3);
    listOffset = Math.max(listOffset, -selectedKey);
    cursor = selectedKey + listOffset;
    // The list shows the stacks' counts on the sell tab.
    menuIndex = (byte) tabIndex;
  }

  private void buy(Item ware) {
    int cost = ware.price * (quantity + 1) * (screenId == 40 ? 2 : 1);
    Item bought = new Item(ware.itemId);
    bought.count = quantity + 1;
    if (hero.character.gold < cost) {
      showAlert(0, 17);
    } else if (addItem(bought)) {
      hero.character.gold -= cost;
      showAlert(0, 18);
    }
  }

  /**
   * Opens a row of the forge menu: 0 identify (the unknown items), 1 decompose (the worn kinds),
   * 2 tune, 3 refine an artifact; 4 is the list of the worn kinds to wear (from the worn items).
   */
  private void openForgePage(int row) {
    otherList = new ItemList(list.entries.length);
    for (int i = 0; i < list.count; i++) {
      Item item = (Item) list.get(i);
      if (row == 0 ? !item.known : categoryOf(item.itemId) <= 2) {
        otherList.add(item);
      }
    }
    cursorRow = cursorCol = scrollRow = selIndex = 0;
    selectedRow = tabIndex = 0;
    showDetail = identified = confirmSell = confirmDrop = false;
    screenId = new byte[] {26, 28, 42, 38, 16}[row];
  }

  /**
   * The forge's item lists: on 26 confirm asks to spend 100 gold and identifies, on 28 it asks
   * and decomposes the item into its stones, on 16 it wears the item (the left soft key
   * compares it with the worn items).
   */
  private void updateForgeList(int keys) {
    Item item = (Item) itemAt(otherList, selIndex);
    if (identified) {
      identified = keys == 0;
    } else if (confirmSell) {
      if ((keys & (KeyInput.left | KeyInput.right)) != 0) {
        sellIndex = 1 - sellIndex;
      } else if ((keys & KeyInput.fire) != 0) {
        confirmSell = false;
        if (sellIndex == 0 && hero.character.gold < 100) {
          showAlert(0, 17);
        } else if (sellIndex == 0) {
          hero.character.gold -= 100;
          item.known = true;
          otherList.remove(selIndex);
          identified = true;
        }
      }
    } else if (confirmDrop) {
      if ((keys & (KeyInput.softLeft | KeyInput.softRight)) != 0) {
        confirmDrop = false;
        if ((keys & KeyInput.softLeft) != 0) {
          decompose(item);
        }
      }
    } else if (moveGrid(keys, otherList)) {
      return;
    } else if ((keys & KeyInput.fire) != 0 && item != null) {
      if (screenId == 26) {
        sellIndex = 0;
        confirmSell = true;
      } else if (screenId == 28) {
        confirmDrop = true;
      } else {
        selIndex = indexOf(item);
        useOrWear(item);
        // The bag's cursor stays on the cell it frames.
        selIndex = (cursorRow - scrollRow) * 4 + cursorCol;
        screenId = 12;
      }
    } else if ((keys & KeyInput.softLeft) != 0 && screenId == 16) {
      showDetail = !showDetail;
    } else if ((keys & KeyInput.softRight) != 0) {
      screenId = (byte) (screenId == 16 ? 12 : 39);
    }
  }

  private int indexOf(Item item) {
    int i = 0;
    while (list.get(i) != item) {
      i++;
    }
    return i;
  }

  /** A worn item gives its grade's stone, one more for each step of rarity. */
  private void decompose(Item item) {
    list.remove(indexOf(item));
    otherList.remove(selIndex);
    current = new Item(55 + item.itemId % 6);
    current.count = 1 + item.rarity;
    addItem(current);
    showAlert(2, 7);
  }

  /**
   * Tune: left/right slide to the next of the six columns, up and down choose the kind; confirm
   * shows the chosen item's recipe.
   */
  private void updateTune(int keys) {
    if (sliding) {
      if (--slideStep <= 0) {
        tabIndex = (tabIndex + (slideForward ? 1 : columnCount - 1)) % columnCount;
        sliding = false;
      }
    } else if ((keys & (KeyInput.left | KeyInput.right)) != 0) {
      slideForward = (keys & KeyInput.right) != 0;
      slideStep = 4;
      sliding = true;
    } else if ((keys & KeyInput.up) != 0 && selectedRow > 0) {
      selectedRow--;
    } else if ((keys & KeyInput.down) != 0 && selectedRow < 2) {
      selectedRow++;
    } else if ((keys & KeyInput.fire) != 0) {
      showRecipe(6 * selectedRow + tabIndex, 32);
    } else if ((keys & KeyInput.softRight) != 0) {
      screenId = 39;
    }
  }

  /**
   * An item's recipe: two stones of its grade and three of its kind's material, then the item
   * and the cost in hundreds (one more for each grade).
   */
  private void showRecipe(int itemId, int page) {
    targetItem = itemId;
    recipe = new byte[] {(byte) (55 + itemId % 6), 2, (byte) (28 + itemId / 6), 3, (byte) itemId,
        (byte) (1 + itemId % 6)};
    returnScreen = screenId;
    screenId = (byte) page;
  }

  /**
   * With every material and the cost at hand they are taken and the item made: the compose
   * animation shows it, then the materials used.
   */
  private void compose() {
    int cost = recipe[recipe.length - 1] * 100;
    for (int i = 0; i < recipe.length - 2; i += 2) {
      if (countOf(recipe[i]) < recipe[i + 1]) {
        showAlert(0, 28);
        return;
      }
    }
    if (hero.character.gold < cost) {
      showAlert(0, 17);
      return;
    }
    Item made = new Item(recipe[recipe.length - 2]);
    if (screenId == 33) {
      made.rarity = 5;
    }
    if (!addItem(made)) {
      return;
    }
    hero.character.gold -= cost;
    slots = new byte[] {recipe[0], recipe[2]};
    labels = new int[] {recipe[1], recipe[3]};
    for (int i = 0; i < slots.length; i++) {
      int from = 0;
      while (((Item) list.get(from)).itemId != slots[i]) {
        from++;
      }
      take(list, from, labels[i]);
    }
    cursor = indexOf(made);
    phase = 0;
    frameIndex = 0;
    screenId = 31;
  }

  /**
   * Refines an artifact from the five red items of its kind: the missing ones are named, else
   * they are taken and the red artifact given.
   */
  private void refine(int kind) {
    int missing = 0;
    for (int i = 0; i < 5; i++) {
      if (redIndexOf(kind * 6 + i) < 0) {
        missing |= 1 << i;
      }
    }
    this.kind = kind;
    flags = missing;
    if (missing != 0) {
      showAlert(3, 36);
      return;
    }
    for (int i = 0; i < 5; i++) {
      list.remove(redIndexOf(kind * 6 + i));
    }
    Item artifact = new Item(kind * 6 + 5);
    artifact.rarity = 5;
    addItem(artifact);
    redIndex = artifact.itemId;
    showAlert(4, 37);
  }

  private int redIndexOf(int itemId) {
    for (int i = 0; i < list.count; i++) {
      Item item = (Item) list.get(i);
      if (item.itemId == itemId && item.rarity == 5) {
        return i;
      }
    }
    return -1;
  }

  /** The number the purchase messages name. */
  String smsNumber = "10650000";

  /** Shows the offer of an SMS purchase; leaving it returns to this screen. */
  private void startPurchase(int item) {
    shopItem = item;
    shopStage = 0;
    returnScreen = screenId;
    screenId = 35;
  }

  /**
   * The SMS purchase: the offer (0) and the second confirmation (5) go on with the left soft key;
   * while the billing is asked (1) it waits, then says the service failed (2) or grants the
   * purchase (3) and thanks (4). The right soft key leaves at any stage.
   */
  private void updatePurchase(int keys) {
    if (shopStage == 1) {
      if (SmsBilling.current.pay(smsNumber, String.valueOf(shopItem))) {
        grant();
        shopStage = 3;
      } else {
        shopStage = 2;
      }
    } else if ((keys & KeyInput.softRight) != 0 || (shopStage == 4 || shopStage == 2) && (keys & KeyInput.fire) != 0) {
      screenId = returnScreen;
      if (shopItem == 2 && hero.character.counters[2] <= 0) {
        spendLife();
      }
    } else if ((keys & (KeyInput.softLeft | KeyInput.fire)) != 0) {
      shopStage = new int[] {5, 1, 2, 4, 4, 1}[shopStage];
    }
  }

  /** A paid purchase: 1 five levels, 2 life and anger full, 3 20,000 gold, 4 the set setIndex. */
  private void grant() {
    Player player = hero.character;
    if (shopItem == 1) {
      player.counters[0] = Math.min(99, player.counters[0] + 5);
    } else if (shopItem == 2) {
      player.counters[2] = player.maxHp;
      player.counters[3] = player.maxMp;
    } else if (shopItem == 3) {
      player.gold = Math.min(99999999, player.gold + 20000);
    } else {
      addSet();
    }
  }

  /** The three red items (a weapon, a belt and a crown) of the set setIndex. */
  private void addSet() {
    for (int i = 0; i < 3; i++) {
      Item item = new Item(setIndex + 6 * i);
      item.rarity = 5;
      addItem(item);
    }
  }

  /** The sets, unlocked every ten levels. */
  private void openSets() {
    unlockedMask = 0;
    for (int i = 0; i < screen.setNames.length; i++) {
      if (hero.character.counters[0] >= 10 * i) {
        unlockedMask |= 1 << i;
      }
    }
    selected = tab = scrollOffset = 0;
    showDetail = false;
    screenId = 37;
  }

  /**
   * The sets: up and down choose (five rows show); confirm on an unlocked set of the first four
   * shows its price and buys it for gold once confirmed; on a locked set it offers the set by SMS.
   */
  private void updateSets(int keys) {
    Player player = hero.character;
    if (showDetail) {
      if ((keys & (KeyInput.fire | KeyInput.softLeft)) != 0) {
        showDetail = false;
        int price = 3000 * (selected + 1);
        if (player.gold < price) {
          showAlert(0, 17);
        } else if (list.count + 3 > list.entries.length) {
          showAlert(0, 5);
        } else {
          player.gold -= price;
          setIndex = selected;
          addSet();
          screenId = 45;
        }
      } else if ((keys & KeyInput.softRight) != 0) {
        showDetail = false;
      }
    } else if ((keys & KeyInput.up) != 0 && selected > 0) {
      selected--;
    } else if ((keys & KeyInput.down) != 0 && selected < screen.setNames.length - 1) {
      selected++;
    } else if ((keys & KeyInput.fire) != 0 && (unlockedMask & 1 << selected) == 0) {
      setIndex = selected;
      startPurchase(4);
    } else if ((keys & KeyInput.fire) != 0 && selected < 4) {
      showDetail = true;
    } else if ((keys & KeyInput.softRight) != 0) {
      screenId = 27;
    }
    scrollOffset = Math.max(Math.min(scrollOffset, selected), selected - 4);
    tab = selected - scrollOffset;
  }

  /** The pages the tabs of the in-game menu open, in the order of barIcons. */
  byte[] tabPages = {11, 13, 14, 29, 39, 27, 10};

  private void updateMenu(int keys) {
    if ((keys & KeyInput.left) != 0) {
      slot = (byte) ((slot + barIcons.length - 1) % barIcons.length);
    } else if ((keys & KeyInput.right) != 0) {
      slot = (byte) ((slot + 1) % barIcons.length);
    } else if ((keys & KeyInput.fire) != 0) {
      subPage = 0;
      screenId = tabPages[slot];
    } else if ((keys & KeyInput.softRight) != 0) {
      screenId = (byte) (battleActive ? 8 : 7);
    }
  }

  /** The record store that holds the saved game. */
  static String saveStoreName = "save";

  static boolean hasSave() {
    String[] names = RecordStore.listRecordStores();
    for (int i = 0; names != null && i < names.length; i++) {
      if (saveStoreName.equals(names[i])) {
        return true;
      }
    }
    return false;
  }

  /** Writes the character, its items, the bag, the place, the quest progress and running quest. */
  boolean save() {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      Player player = hero.character;
      for (int i = 0; i < player.counters.length; i++) {
        out.writeInt(player.counters[i]);
      }
      int[] numbers = {player.maxHp, player.maxMp, player.ammo, player.lives, player.gold, player.level,
          player.weaponType, player.damage, placeIndex, dataStore.x, dataStore.y, totalProgress, mainProgress,
          sideProgress, questIndex, questIndex < 0 ? 0 : progressCounts[3]};
      for (int i = 0; i < numbers.length; i++) {
        out.writeInt(numbers[i]);
      }
      writeItems(out, player.items);
      writeItems(out, list);
      byte[] record = bytes.toByteArray();
      RecordStore store = RecordStore.openRecordStore(saveStoreName, true);
      try {
        if (store.getNumRecords() == 0) {
          store.addRecord(record, 0, record.length);
        } else {
          store.setRecord(1, record, 0, record.length);
        }
      } finally {
        store.closeRecordStore();
      }
      direction = 1;
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /** Reads back what save() wrote; false when there is no save to read. */
  boolean load() {
    try {
      RecordStore store = RecordStore.openRecordStore(saveStoreName, false);
      DataInputStream in;
      try {
        in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
      } finally {
        store.closeRecordStore();
      }
      newGame();
      Player player = hero.character;
      for (int i = 0; i < player.counters.length; i++) {
        player.counters[i] = in.readInt();
      }
      player.maxHp = in.readInt();
      player.maxMp = in.readInt();
      player.ammo = in.readInt();
      player.lives = in.readInt();
      player.gold = in.readInt();
      player.level = in.readInt();
      player.weaponType = (byte) in.readInt();
      player.damage = in.readInt();
      placeIndex = in.readInt();
      dataStore.x = in.readInt();
      dataStore.y = in.readInt();
      totalProgress = in.readInt();
      mainProgress = in.readInt();
      sideProgress = in.readInt();
      int quest = in.readInt();
      int counted = in.readInt();
      if (quest >= 0) {
        accept(quest);
        count(quests[0], quests[0] == 1 ? quests[1] : quests[2], counted);
        hasAlert = false;
      }
      player.items = readItems(in);
      list = readItems(in);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  private static void writeItems(DataOutputStream out, ItemList items) throws IOException {
    out.writeInt(items.entries.length);
    out.writeInt(items.count);
    for (int i = 0; i < items.count; i++) {
      Item item = (Item) items.get(i);
      int[] numbers = {item.itemId, item.element, item.rarity, item.count, item.price, item.sellPrice,
          item.known ? 1 : 0, item.levelless ? 1 : 0, item.attack, item.critical, item.defense,
          item.anger, item.life, item.statusFlags, item.modFlags};
      for (int j = 0; j < numbers.length; j++) {
        out.writeInt(numbers[j]);
      }
    }
  }

  private static ItemList readItems(DataInputStream in) throws IOException {
    ItemList items = new ItemList(in.readInt());
    items.count = in.readInt();
    for (int i = 0; i < items.count; i++) {
      Item item = new Item(in.readInt());
      item.element = (byte) in.readInt();
      item.rarity = (byte) in.readInt();
      item.count = in.readInt();
      item.price = in.readInt();
      item.sellPrice = in.readInt();
      item.known = in.readInt() != 0;
      item.levelless = in.readInt() != 0;
      item.attack = in.readInt();
      item.critical = in.readInt();
      item.defense = in.readInt();
      item.anger = in.readInt();
      item.life = in.readInt();
      item.statusFlags = (byte) in.readInt();
      item.modFlags = in.readInt();
      items.entries[i] = item;
    }
    return items;
  }

  /** A loading screen with a new tip. */
  private void startLoading(int id) {
    screenId = (byte) id;
    progress = 0;
    screen.selectedEntry = (byte) random.nextInt(screen.creditLines.length);
  }

  private void updateMainMenu(int keys) {
    int ring = direction == 1 ? screen.mainMenuItems.length : screen.mainMenuItems.length - 1;
    if (showNotice) {
      // A new game over a save: yes starts it, no keeps the save.
      if ((keys & KeyInput.softLeft) != 0) {
        showNotice = false;
        startStory();
      } else if ((keys & KeyInput.softRight) != 0) {
        showNotice = false;
      }
    } else if (showBar) {
      // The centred label slides out while its neighbour slides in; then the neighbour is chosen.
      if (--dragOffset <= 0) {
        menuIndex = (byte) ((menuIndex + (scrollForward ? 1 : ring - 1)) % ring);
        showBar = false;
      }
    } else if ((keys & (KeyInput.left | KeyInput.right)) != 0) {
      scrollForward = (keys & KeyInput.right) != 0;
      dragOffset = screen.delay;
      showBar = true;
    } else if ((keys & KeyInput.fire) != 0) {
      switch (menuIndex) {
        case 0:
          if (direction == 1) {
            showNotice = true;
          } else {
            startStory();
          }
          break;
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
        case 5:
          if (load()) {
            startLoading(6);
          }
          break;
        default:
          break;
      }
    }
  }

  private void startStory() {
    newGame();
    screen.storyPart = 0;
    screen.page = 0;
    screen.rowCount = 0;
    overlayAlpha = 255;
    dataStore.x = dataStore.y = 0;
    screenId = 19;
  }

  /** Up and down scroll the laid-out text, keeping the given number of lines in view. */
  private void scrollText(int keys, int lines) {
    if ((keys & KeyInput.up) != 0 && screen.scrollLine > 0) {
      screen.scrollLine--;
    } else if ((keys & KeyInput.down) != 0 && screen.scrollLine < screen.textRowCount - lines) {
      screen.scrollLine++;
    }
  }

  /** The frame counter; nothing moves while the game is paused. */
  void advanceFrame() {
    if (!midlet.paused) {
      tick++;
      // The newest story line fades in.
      overlayAlpha = Math.max(0, overlayAlpha - fadeStep);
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

  /**
   * A quest's state as an index into highlightColors: 3 done, 0 running, 2 open to take, 1 not
   * yet open.
   */
  int colorIndex(int kind, int page, int line) {
    int index = page * 4 + line;
    int done = kind == 0 ? mainProgress : sideProgress;
    if (index < done) {
      return 3;
    }
    if (index > done) {
      return 1;
    }
    return questIndex >= 0 && questTable[questIndex][0] == kind ? 0 : 2;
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
