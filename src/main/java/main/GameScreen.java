/*
 * Full-screen MIDP canvas that runs the game loop and paints every screen of the game. The
 * constructor builds a GameState around this canvas and a DataStore, then starts a thread whose
 * run() calls state.update(), state.advanceFrame(), repaint() and serviceRepaints() in turn,
 * spending at least 80 ms per frame. paint() stores the frame's Graphics in the graphics field and
 * links the SpriteDrawer and DataStore to each other. It then dispatches on state.screenId to an
 * inline branch or a private page method, and finally layers the alert overlay, confirm box, quest
 * tracker, dim backdrop and pause screen on top. The text tables are read by numbers kept in
 * GameState, and setText, layoutText, drawTypewriter and advanceText share the scroll and reveal
 * fields that drive dialogue.
 */
package main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.Collision;
import unnamed.DataStore;
import unnamed.ItemList;
import unnamed.KeyInput;
import unnamed.SpriteDrawer;

/**
 * Game screen that keeps the drawing helpers and the fixed text tables the game indexes by number.
 * Each table's order is part of its meaning, so entries must not be reordered, inserted or
 * removed.
 *
 * Full-screen canvas that holds the game's fixed Vietnamese UI text, the font metrics used to lay
 * that text out, and a few small lookup tables. The arrays are read by position, so reordering
 * entries changes which text each index shows.
 *
 * Implements Runnable so the constructor can hand this screen to its own game thread. run() then
 * executes on that thread, apart from the caller.
 *
 * Full-screen canvas that paints whichever screen state.screenId selects. It assumes a fixed
 * 240×320 display throughout.
 *
 * Full-screen canvas laid out for a fixed 240x320 area; each page method draws into the shared
 * graphics field.
 *
 * Full-screen canvas that runs the game loop on its own thread and draws map layers, digit
 * counters and the shop menus. All clip and fill sizes assume a fixed 240x320 screen.
 */
// Draws the shop quantity panel, the forge menu and the device and artifact tuning screens.
public final class GameScreen
extends Canvas
implements Runnable {
    // Reference to the main game application
    GameMIDlet midlet;
    // Game state manager
    GameState state;
    /**
     * Assigned only at the start of paint, so it is null before the first paint and every private
     * draw helper must run inside paint to hit the current frame's Graphics.
     */
    Graphics graphics;
    // Data storage
    DataStore dataStore = new DataStore();
    /**
     * Every drawSpriteFrame, drawTile and drawNumber call goes through this drawer; paint
     * re-points its graphics and dataStore fields each frame before any drawing starts.
     */
    SpriteDrawer buffer = new SpriteDrawer();
    // ─── Colour palette ───────────────────────────────────────────────────────
    /**
     * Palette read by index, six entries (0 to 5). It is public, so other classes can read and
     * change it; a change here affects them too.
     *
     * Indexed by item rarity for name colours; drawStatDiff also uses index 1 for gains and index 5
     * for losses.
     *
     * Colors are packed 0xRRGGBB ints as Graphics.setColor takes them. Index 1 marks sufficient
     * materials and index 5 marks missing ones.
     */
    public int[] colors = new int[]{0, 6674541, 4044011, 11689977, 16359727, 15348043};
    // ─── Highlight colour list ────────────────────────────────────────────────
    private int[] highlightColors = new int[]{15348043, 0, 255, 6674541};
    /**
     * Read by drawQuestList with state.quests[2] as the index, and prefixed to each kill or gather
     * line of the quest tracker, so that value must stay within the 21 entries.
     */
    String[] locationNames = new String[]{"\u0110\u1ebfn Qinglongshan", "\u0110\u1ebfn V\u00e0ng t\u00fai Lin", "Huaguoshan", "H\u1ed3 m\u00e0u xanh", "Pingdingshan", "Nh\u00e0 Lord Kai", "Th\u00e0nh C\u1eeda Nam", "N\u00fai D\u0169ng Quy\u1ebft", "S\u00f4ng Lam", "\u0110\u1ec1n Quang Trung", "S\u00f4ng \u0110\u00e0", "Tam \u0110\u1ea3o", "N\u00fai Unicorn", "Nh\u00e0 Lord Kai", "S\u00f4ng H\u1ed3ng", "\u0110\u00f4i ch\u00e9o ra", "Th\u00f4ng \u0111en", "\u0110\u1ec9nh Phanxipang", "L\u00e0ng ACMEGAMES.", "Qu\u1eadn Hope", "Th\u00e0nh ph\u1ed1 Vinh"};
    /**
     * Indexed by item id. Ids below 18 are equipment laid out as row*6+column (rows 0, 1 and 2,
     * columns 0 to 5), which is why artifacts sit at 5, 11 and 17 and why alert kind 3 reads
     * kind*6+bit. Entry 18 is also drawn as the currency icon frame in the recipe screens.
     */
    String[] itemNames = new String[]{"Nguy\u00ean s\u1eaft", "Stick Demon", "\u0110\u1ea1i Th\u00e1nh LAVITA", "Atlas BI d\u00ednh", "Ruyi Jingu Bang", "Kh\u1ec9 Ruyi Bang", "V\u00f2ng Tieyao", "BrightShadow Bot \u0111ai", "Zijin d\u00e2y th\u1eaft l\u01b0ng", "V\u1edbi Hun Yuan Sheng", "Wishful d\u00e2y th\u1eaft l\u01b0ng", "Monkey King v\u1edbi Sapporo", "V\u00f2ng s\u1eaft", "Qu\u00e1i v\u1eadt r\u01a1i v\u01b0\u01a1ng mi\u1ec7n", "T\u00edm Ho\u00e0ng", "BI v\u01b0\u01a1ng mi\u1ec7n m\u00e0u \u0111\u1ecf", "Wishful \u0111\u1ea7u v\u00f2ng", "Kh\u1ec9 tinh t\u1ebf v\u01b0\u01a1ng mi\u1ec7n", "ph\u00f4i", "Bristol", "Ng\u1ecdc s\u01b0\u01a1ng", "Somersault ", "Ng\u01b0\u01a1\u0340i c\u01b0\u0341u nguy", "T\u1ee9c gi\u1eadn ti\u1ebft ki\u1ec7m", "Thanh long", "Peach", "\u0110u \u0111\u1ee7 vua", "X\u00e1c \u0111\u1ecbnh Shenshui", "V\u1ea3i", "d\u00e2y nguy\u00ean li\u1ec7u", "B\u1ea1c \u0111\u01b0\u1eddng", "N\u01b0\u1edbc", "Springs", "M\u1eabu n\u01b0\u1edbc", "Qu\u1ea3 s\u01a1n tr\u00e0", "H\u00e0 N\u1ed9i", "Th\u1ecbt", "C\u00e1", "Blackfish", "S\u01a1n tr\u00e0", "Heo r\u1eebng", "Gia v\u1ecb", "Dye", "Tian", "Rocks", "Tr\u00e2n ch\u00e2u", "Black Pearl", "Thi\u00ean ni\u00ean k\u1ef7 Linh Chi lucidum", "", "", "", "", "\u0110\u1ea1i Qiankun", "BI t\u00fai", "Sapporo t\u00fai v\u00e0ng", "M\u00e2y \u0111\u00e1", "Darksteel \u0111\u00e1", "\u0110\u00e1 \u0111\u1ecf", "T\u00edm \u0111\u00e1", "Hun Yuan \u0111\u00e1", "\u0110\u00e1 m\u00e0u", "Sapporo \u0111\u00e1"};
    /**
     * Entry k describes item id k+19: drawEntryDetail reads itemDescriptions[itemId - 19] for
     * categories 3 to 7, so item 19 maps to entry 0. Inserting an entry shifts every later item's
     * text.
     */
    private String[] itemDescriptions = new String[]{"Bristol: ph\u1ee5c h\u1ed3i 20% cu\u1ed9c s\u1ed1ng ", "Ng\u1ecdc s\u01b0\u01a1ng: Cu\u1ed9c s\u1ed1ng l\u00e0 ph\u1ee5c h\u1ed3i \u0111\u1ebfn 50%. C\u00f3 t\u00e1c d\u1ee5ng k\u1ef3 di\u1ec7u c\u1ee7a s\u01b0\u01a1ng.", "Somersault: m\u1ed9t b\u1ea3n \u0111\u1ed3 l\u1edbn c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c ngay l\u1eadp t\u1ee9c tr\u1edf v\u1ec1 t\u1eeb chi\u1ebfn tr\u01b0\u1eddng.", "Cu\u1ed9c s\u1ed1ng ti\u1ebft ki\u1ec7m: gi\u00e1 tr\u1ecb c\u1ee7a cu\u1ed9c s\u1ed1ng c\u1ed9ng v\u1edbi t\u1ed1i \u0111a l\u00e0 50. Ch\u00faa L\u00e3o T\u1eed l\u1ecdc c\u1ea9n th\u1eadn.", "Saver t\u1ee9c gi\u1eadn: s\u1ef1 t\u1ee9c gi\u1eadn c\u1ed9ng v\u1edbi gi\u00e1 tr\u1ecb t\u1ed1i \u0111a 50. Ch\u00faa L\u00e3o T\u1eed l\u1ecdc c\u1ea9n th\u1eadn.", "Thanh long: ng\u1ecdn l\u1eeda trong m\u1ed9t th\u1eddi gian nh\u1ea5t \u0111\u1ecbnh cho th\u1ea5y t\u00e0i s\u1ea3n. Th\u1ea7n th\u1ebf gi\u1edbi c\u1ee7a thanh long.", "Peach: m\u1ed9t th\u1eddi gian nh\u1ea5t \u0111\u1ecbnh cho th\u1ea5y t\u00ednh ch\u1ea5t n\u01b0\u1edbc. Th\u1ea7n th\u1ebf gi\u1edbi c\u1ee7a \u0111\u00e0o.", "\u0110u \u0111\u1ee7 King: cho th\u1ea5y t\u00ednh ch\u1ea5t g\u1ed7 trong m\u1ed9t th\u1eddi gian nh\u1ea5t \u0111\u1ecbnh. \u0110u \u0111\u1ee7 v\u00e0ng th\u1ebf gi\u1edbi tinh th\u1ea7n.", "X\u00e1c \u0111\u1ecbnh Shenshui: Shenshui c\u00f3 th\u1ec3 x\u00e1c \u0111\u1ecbnh ch\u1ea5t l\u01b0\u1ee3ng xanh c\u1ee7a thi\u1ebft b\u1ecb, n\u00f3 \u0111\u01b0\u1ee3c g\u1eedi v\u00e0o c\u00e1c ph\u00e9p l\u1ea1.", "Fabric: v\u1ea3i th\u00f4, c\u00e1c m\u1ee5c c\u00f4ng vi\u1ec7c.", "D\u00e2y v\u1eadt li\u1ec7u: v\u1eadt li\u1ec7u l\u1ee5a, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "B\u1ea1c Line: Bao g\u1ed3m c\u00e1c n\u1ed9i dung b\u1ea1c c\u1ee7a v\u1eadt li\u1ec7u, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "N\u01b0\u1edbc u\u1ed1ng: n\u01b0\u1edbc gi\u00e0u kho\u00e1ng s\u1ea3n, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Springs: m\u1ed9t m\u00f9a xu\u00e2n ng\u1eadp tr\u00e0n h\u1ea1nh ph\u00fac.", "M\u1eabu n\u01b0\u1edbc: \u0111\u1ed9 \u0111\u1ee5c c\u1ee7a s\u00f4ng, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Hawthorn: k\u1eb9o tr\u00e1i c\u00e2y c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng \u0111\u1ec3 th\u1ef1c hi\u1ec7n m\u1ed9t t\u00e1o gai l\u1edbn, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Peach: \u0111\u00e0o l\u1edbn, ch\u1ea5t b\u00e9o, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Th\u1ecbt: th\u1ecbt kh\u00f4, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "C\u00e1: n\u01b0\u1edbng c\u00e1 ph\u1ea3i \u0111\u01b0\u1ee3c \u0103n ngon, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Blackfish: S\u00f4ng \u0110\u00e0 trong m\u1ed9t con c\u00e1 \u0111\u1eb7c s\u1ea3n, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "S\u01a1n tr\u00e0: Lo\u1ea1i qu\u1ea3 ngon, gi\u1ed1ng xo\u00e0i, nh\u01b0ng nh\u1ecf h\u01a1n.", "Heo r\u1eebng: qu\u1ea5n m\u1ed9t m\u1ea3nh heo r\u1eebng trong c\u00e0i \u0111\u1eb7t, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Gia v\u1ecb: c\u00e1c lo\u1ea1i gia v\u1ecb b\u1ecdc trong gi\u1ea5y v\u00e0 l\u1ea5p \u0111\u1ea7y m\u1ed9t s\u1ed1 h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Nhu\u1ed9m: qu\u1ea5n \u0111\u1ea7y m\u1ed9t s\u1ed1 thu\u1ed1c nhu\u1ed9m, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Tian: ng\u1ecdc tinh th\u1ec3 r\u00f5 r\u00e0ng, c\u00e1c m\u1ee5c c\u00f4ng vi\u1ec7c.", "\u0110\u00e1: s\u1ef1 k\u1ef3 l\u1ea1 tr\u00f4ng gi\u1ed1ng nh\u01b0 \u0111\u00e1 ng\u1ecdc b\u00edch, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Pearl: l\u1edbn mi\u1ebfng ng\u1ecdc trai, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Black Pearl: h\u01a1i \u0111en ng\u1ecdc trai \u1ea5p \u1ee7, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Thi\u00ean ni\u00ean k\u1ef7 Linh Chi lucidum: h\u00e0ng ng\u00e0n n\u0103m \u0111\u1ec3 ph\u00e1t tri\u1ec3n c\u00f4ng vi\u1ec7c th\u00e0nh c\u00e1c h\u1ea1ng m\u1ee5c .", "", "", "", "", "Qiankun \u0110\u1ea1i: 4 l\u01b0\u1edbi m\u1edf r\u1ed9ng g\u00f3i ngay l\u1eadp t\u1ee9c, th\u00f4ng th\u01b0\u1eddng t\u00fai x\u00e1ch, n\u01b0\u1edbc t\u01b0\u01a1ng c\u1ea7n thi\u1ebft.", "T\u00fai BI: b\u01b0u ki\u1ec7n ngay l\u1eadp t\u1ee9c m\u1edf r\u1ed9ng 8 cell, con qu\u00e1i v\u1eadt c\u1ee7a c\u00e1c nh\u1ea1c c\u1ee5 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng, theo truy\u1ec1n thuy\u1ebft linh h\u1ed3n h\u00edt, l\u1ecdc v\u00e0o Dan.", "Sapporo t\u00fai v\u00e0ng: b\u01b0u ki\u1ec7n ngay l\u1eadp t\u1ee9c \u0111\u1ec3 m\u1edf r\u1ed9ng 12 t\u1ebf b\u00e0o, c\u00e1c \u0111\u1ed3 t\u1ea1o t\u00e1c c\u1ed5 \u0111\u1ea1i, c\u00f3 th\u1ec3 nu\u1ed1t m\u1eb7t tr\u1eddi, m\u1eb7t tr\u0103ng, tr\u1eddi \u0111\u1ea5t c\u00f3 th\u1ec3 gi\u1eef.", "M\u00e2y \u0111\u00e1: Gi\u1ea3 m\u1ea1o th\u00f4ng th\u01b0\u1eddng v\u1eadt ch\u1ea5t.", "Darksteel \u0111\u00e1: a, \u0111\u1ed9 c\u1ee9ng cao b\u1eb1ng \u0111\u00e1, b\u1ea1n c\u00f3 th\u1ec3 l\u00e0m cho m\u1ed9t thi\u1ebft b\u1ecb r\u1ea5t ch\u1eafc ch\u1eafn.", "\u0110\u00e1 \u0111\u1ecf: \u0111\u00e1 gi\u00e0u th\u1ea7n m\u00e0u v\u00e0ng \u0111\u1ec3 l\u00e0m cho thi\u1ebft b\u1ecb ch\u1ee9a m\u1ed9t s\u1ee9c m\u1ea1nh si\u00eau nhi\u00ean.", "Zijin \u0111\u00e1: m\u1ed9t kim lo\u1ea1i \u0111\u1ea5t hi\u1ebfm, thi\u1ebft b\u1ecb t\u1ed1t nh\u1ea5t s\u1ebd s\u1eed d\u1ee5ng v\u1eadt li\u1ec7u.", "Hun Yuan \u0111\u00e1: Sky N\u1eef th\u1ea7n c\u1ee7a ng\u00e0y s\u1eed d\u1ee5ng trong th\u1ea7n \u0111\u00e1 m\u1ea1nh m\u1ebd, ph\u00e1t ra m\u1ed9t \u00e1nh s\u00e1ng t\u01b0\u01a1i s\u00e1ng.", "\u0110\u00e1 m\u00e0u: \u0111\u00e1 c\u1ee7a v\u1ecb th\u1ea7n tr\u00ean tr\u1eddi, ph\u00e2n ph\u1ed1i \u00e1nh s\u00e1ng \u0111\u1ea7y m\u00e0u s\u1eafc. H\u1ea5p th\u1ee5 tinh hoa m\u1eb7t tr\u1eddi v\u00e0 m\u1eb7t tr\u0103ng, th\u1ebf gi\u1edbi \u0111\u00e3 khai sinh.", "Asahara \u0111\u00e1: sau khi bu\u1ed5i b\u00ecnh minh c\u1ee7a m\u1ed9t k\u1ef7 nguy\u00ean l\u00e0m cho ng\u01b0ng t\u1ee5. H\u1ed7n lo\u1ea1n tr\u00ean b\u1ea7u tr\u1eddi nhu\u1ed9m v\u00e0ng c\u1ee7a Thi\u00ean Ch\u00faa s\u1ebd."};
    /**
     * paint subtracts this from the current life counter when showing status message 27, so it
     * must hold the life value from before the restore; for example 80 saved and 130 now shows a
     * gain of 50.
     */
    int savedLife;
    byte pendingAction;
    private boolean running;
    byte menuState;
    byte optionIndex;
    private byte pageCursor = 0;
    public boolean repaintNeeded;
    private short scrollX;
    private short scrollY;
    private short[][] layoutData;
    private int tickCount;

  /**
   * Indexed by state.messageIndex in the alert overlay. Entries 18, 19, 27 and 37 get special
   * handling in paint (quantity line, gold line, life gain, red text), so those positions must
   * keep their meaning.
   */
  private String[] statusMessages = { "Nhi\u1EC7m v\u1EE5 \u0111\u00E3 \u0111\u01B0\u1EE3c ch\u1EA5p nh\u1EADn", "B\u1EA1n ch\u01B0a th\u1EF1c hi\u1EC7n \u0111\u01B0\u1EE3c nhi\u1EC7m v\u1EE5 n\u00E0y", "Nhi\u1EC7m v\u1EE5 \u0111\u00E3 \u0111\u01B0\u1EE3c ho\u00E0n t\u1EA5t", "Nhi\u1EC7m v\u1EE5 \u0111\u01B0\u1EE3c ho\u00E0n t\u1EA5t, truy c\u1EADp v\u00E0o", "B\u1ECF c\u00E1c nhi\u1EC7m v\u1EE5 \u0111\u1EA7u ti\u00EAn ", "Ba l\u00F4 \u0111\u1EA7y ", "M\u1EE5c n\u00E0y kh\u00F4ng t\u1ED3n t\u1EA1i", "M\u1EE5c \u0111\u00E3 \u0111\u01B0\u1EE3c lo\u1EA1i b\u1ECF", "K\u1ECBch b\u1EA3n n\u00E0y kh\u00F4ng th\u1EC3 \u0111\u01B0\u1EE3c s\u1EED d\u1EE5ng", "Nhi\u1EC7m v\u1EE5 ho\u00E0n th\u00E0nh", "L\u1EEDa cho t\u00E0i s\u1EA3n nh\u00E2n v\u1EADt", "Nh\u00E2n v\u1EADt s\u1EDF h\u1EEFu n\u01B0\u1EDBc", "G\u1ED7 cho t\u00E0i s\u1EA3n nh\u00E2n v\u1EADt", "Kh\u00F4ng th\u1EC3 x\u00E1c \u0111\u1ECBnh thi\u1EBFt b\u1ECB", "\u1EDE \u0111\u00E2y kh\u00F4ng th\u1EC3 \u0111\u01B0\u1EE3c l\u01B0u tr\u1EEF", "L\u01B0u tr\u00F2 ch\u01A1i", "Ch\u01B0a s\u1EED d\u1EE5ng \u0111\u01B0\u1EE3c", "kh\u00F4ng \u0111\u1EE7 ph\u00F4i", "Mua th\u00E0nh c\u00F4ng", "b\u00E1n h\u00E0ng th\u00E0nh c\u00F4ng", "Nhi\u1EC7m v\u1EE5 \u0111\u00E3 \u0111\u01B0\u1EE3c h\u1EE7y b\u1ECF", "Thi\u1EBFu s\u1EF1 gi\u1EADn d\u1EEF", "Thi\u1EBFu s\u1EF1 gi\u1EADn d\u1EEF", "Kh\u00F4ng c\u00F3 t\u00E0i s\u1EA3n k\u1EF9 n\u0103ng", "Kh\u00F4ng c\u00F3 \u0111\u1EA1o c\u1EE5 ph\u1EE5c h\u1ED3i", "7 ch\u00ECa kh\u00F3a \u0111\u1EC3 s\u1EED d\u1EE5ng \u0111\u1EA1o c\u1EE5 ph\u1EE5c h\u1ED3i", "Danh s\u00E1ch n\u00E0y \u0111\u00E3 \u0111\u01B0\u1EE3c x\u00E1c \u0111\u1ECBnh", "Kh\u00F4i ph\u1EE5c l\u1EA1i cu\u1ED9c s\u1ED1ng", "Thi\u1EBFu nguy\u00EAn li\u1EC7u", "t\u1ED5ng h\u1EE3p th\u00E0nh c\u00F4ng", "Kh\u00F4ng \u0111\u1EE7 \u0111i\u1EC1u ki\u1EC7n", "Cu\u1ED9c s\u1ED1ng t\u1ED1i \u0111a 50", "T\u1EE9c gi\u1EADn t\u1ED1i \u0111a 50", "C\u00E1c m\u1EE5c kh\u00F4ng th\u1EC3 \u0111\u01B0\u1EE3c b\u00E1n", "Ch\u01B0a m\u1EDF", "B\u1EADt", "Thi\u1EBFu thi\u1EBFt b\u1ECB \u0111\u1ECF", "Nh\u1EADn thi\u1EBFt b\u1ECB \u0111\u1ECF", "M\u1EE5c n\u00E0y kh\u00F4ng c\u00F3 th\u1EC3 \u0111\u01B0\u1EE3c b\u00E1n", "Ba l\u00F4 \u0111\u00E3 \u0111\u01B0\u1EE3c m\u1EDF r\u1ED9ng", "Scene kh\u00F4ng m\u1EDF c\u1EEDa", "T\u1EA1m th\u1EDDi kh\u00F4ng c\u00F3 s\u1EB5n", "Full level", "C\u00E1c t\u00E0i s\u1EA3n c\u00F9ng c\u00F3 th\u1EC3 kh\u00F4ng \u0111\u01B0\u1EE3c s\u1EED d\u1EE5ng", "10 m\u1EDF", "20 m\u1EDF", "30 m\u1EDF", "40 m\u1EDF", "50 m\u1EDF" };
  /**
   * Chooses which creditLines entry the loading screen shows under the progress bar in
   * drawProgress.
   */
  byte selectedEntry;
  /**
   * Also read on quest sub-page 0 with state.entryIndex, so both that index and selectedEntry must
   * stay below the array length.
   */
  String[] creditLines = { "NHOMDICH c\u1EA3m \u01A1n c\u00E1c b\u1EA1n \u0111\u00E3 ch\u01A1i game do m\u00ECnh vi\u1EC7t h\u00F3a! CH\u00DAC C\u00C1C B\u1EA0N CH\u01A0I GAME VUI V\u1EBA!!!?", "NHOMDICH c\u1EA3m \u01A1n c\u00E1c b\u1EA1n \u0111\u00E3 ch\u01A1i game do m\u00ECnh vi\u1EC7t h\u00F3a! CH\u00DAC C\u00C1C B\u1EA0N CH\u01A0I GAME VUI V\u1EBA!!!?", "NHOMDICH c\u1EA3m \u01A1n c\u00E1c b\u1EA1n \u0111\u00E3 ch\u01A1i game do m\u00ECnh vi\u1EC7t h\u00F3a! CH\u00DAC C\u00C1C B\u1EA0N CH\u01A0I GAME VUI V\u1EBA!!!?", "Ho\u00E0n th\u00E0nh nhi\u1EC7m v\u1EE5 c\u1EE5 th\u1EC3 s\u1EBD c\u00F3 th\u1EC3 c\u00F3 \u0111\u01B0\u1EE3c nh\u1EEFng thi\u1EBFt b\u1ECB b\u1EA1n mu\u1ED1n!", "M\u1EDDi c\u00E1c b\u1EA1n gh\u00E9 th\u0103m di\u1EC5n \u0111\u00E0n FORUM.EXAMPLE \u0111\u1EC3 th\u01B0\u1EDFng th\u1EE9c nh\u1EEFng game Vi\u1EC7t h\u00F3a hay nh\u1EA5t!!!", "NHOMDICH c\u1EA3m \u01A1n c\u00E1c b\u1EA1n \u0111\u00E3 ch\u01A1i game do m\u00ECnh vi\u1EC7t h\u00F3a! CH\u00DAC C\u00C1C B\u1EA0N CH\u01A0I GAME VUI V\u1EBA!!!?", "Ch\u00FAc SAOMAI v\u00E0 Lan mimi lu\u00F4n lu\u00F4n h\u1EA1nh ph\u00FAc nh\u00E9!!!", "X\u00E1c \u0111\u1ECBnh Shenshui c\u00F3 th\u1EC3 mua \u1EDF c\u1EEDa h\u00E0ng, b\u1EA1n c\u00F3 th\u1EC3 x\u00E1c \u0111\u1ECBnh c\u00E1c v\u0169 kh\u00ED b\u1EA5t c\u1EE9 n\u01A1i n\u00E0o!", "H\u00E3y v\u01B0\u01A1n l\u00EAn trong cu\u1ED9c s\u1ED1ng \u0111\u1EC3 kh\u1EB3ng \u0111\u1ECBnh ch\u00EDnh m\u00ECnh SAOMAI nh\u00E9!!", "Ch\u01A1i game vui v\u1EBB nh\u00E9 c\u00E1c b\u1EA1n!!!", "C\u00E1c thu\u1ED9c t\u00EDnh cho giai \u0111o\u1EA1n k\u1EF9 n\u0103ng gram c\u00F3 th\u1EC3 g\u00E2y h\u1EA1i l\u1EDBn cho k\u1EBB th\u00F9!", "V\u00F9ng hoa h\u1ED3ng v\u00E0 hoa h\u1ED3ng \u0111\u1EB7c bi\u1EC7t s\u1EBD gi\u1EA3i m\u1ED9t s\u1ED1 l\u01B0\u1EE3ng l\u1EDBn m\u00E0u \u0111\u1ECF c\u00F3 ch\u1EA5t l\u01B0\u1EE3ng thi\u1EBFt b\u1ECB!", "Chuy\u1EC3n l\u00EAn c\u1EA5p cao, c\u00E1c k\u1EF9 n\u0103ng s\u1EBD l\u00E0m t\u0103ng s\u1EE9c m\u1EA1nh!", "B\u1EA5m ph\u00EDm tr\u00EAn c\u00F9ng b\u00EAn ph\u1EA3i, ch\u1ECDn C\u00C1 NH\u00C2N \u0111\u1EC3 xem nhi\u1EC7m v\u1EE5 v\u00E0 c\u00E1c th\u00F4ng tin v\u1EC1 b\u1EA3n th\u00E2n." };

  // Confirmation prompt strings
  private String[] confirmMessages = { "M\u1EDF ba l\u00F4 \u0111\u1EA7y \u0111\u1EE7?", "Quay v\u1EC1 ngay?" };

  String[][] titleNames = { { "Lan mimi", "Lan mimi" }, { "Player777", "Player777" }, { "Th\u1EB1ng \u0103n c\u1EAFp", "Th\u1EB1ng \u0103n c\u1EAFp", "Th\u1EB1ng \u0103n c\u1EAFp" }, { "Mrkhoailang", "Mrkhoailang" }, { "Lord Zen", "Lord Zen" }, { "Demon", "S\u1EEBng k\u1EF3 l\u1EA1", "Vua c\u1EE7a m\u00E1i t\u00F3c \u0111\u1ECF" }, { "Qing Li l\u1EA1", "Qing Li l\u1EA1", "Ch\u00EDn t\u00E2m linh ma qu\u1EF7" }, { "C\u00E1c r\u1EBFt nh\u1ECF", "R\u1EBFt t\u1ED1t", "Trong s\u1EDF h\u1EEFu c\u1EE7a con r\u1EBFt" }, { "Banshee", "Lute ch\u00EDnh x\u00E1c", "Thi\u00EAn ni\u00EAn k\u1EF7 Pipa" }, new String[0], { "Ray l\u01B0\u01A1n" }, { "Chim tri\u0309" }, { "Vua c\u1EE7a Golden Horn", "Vua c\u1EE7a Golden Horn" }, { "Probanhbao", "Probanhbao" } };
  /**
   * Written by stop() on a caller's thread and read by run() on the game thread; volatile makes
   * the write visible to the loop without further locking.
   */
  private volatile boolean stopped;
  /**
   * The MIDP constants are FACE_MONOSPACE (32), STYLE_PLAIN (0) and SIZE_SMALL (8). With a
   * monospace face, one glyph width times a character count gives a usable line-width estimate.
   * Face 32, style 0, size 8 are MIDP FACE_MONOSPACE, STYLE_PLAIN, SIZE_SMALL. textWidth and
   * fontHeight are measured once from this font, so changing it shifts every layout that uses
   * them.
   */
  private Font font = Font.getFont(32, 0, 8);
  /**
   * drawColoredText treats every character as this wide, splitting a box into width/textWidth
   * columns, and drawTypewriter reveals this many pixels per frame.
   */
  private int textWidth = this.font.charWidth('T');
  /**
   * drawColoredText advances rows by fontHeight+1, and drawEntryDetail spaces its stat lines by
   * fontHeight.
   */
  private int fontHeight = this.font.getHeight();
  /**
   * Only icons[0] is drawn here, centred on the logo screen.
   */
  Image[] icons;
  /**
   * Revealed left to right on screen 1 by a clip whose width grows with state.progress.
   */
  Image bannerImage;
  /**
   * Divisor for the main-menu slide: a label moves dragOffset*66/delay pixels, so with delay 8 and
   * dragOffset 4 it has moved 33 of its 66 px. dragOffset is expected to run from 0 to delay.
   */
  int delay = 8;

  /**
   * Shown one label at a time through a 97 px clip on the title screen. The sixth entry is left
   * out of the neighbour wrap whenever state.direction is not 1.
   */
  String[] mainMenuItems = { "Game m\u1EDBi", "C\u00E0i \u0111\u1EB7t game", "Tr\u1EE3 gi\u00FAp", "Gi\u1EDBi thi\u1EC7u", "Tho\u00E1t", "\u0110\u1EC3 ti\u1EBFp t\u1EE5c tr\u00F2 ch\u01A1i" };

  // Skill names for the status screen
  private String[] skillNames = { "Brutal va ch\u1EA1m", "Skyfire truy\u1EC1n thuy\u1EBFt", "Ice Age", "C\u00E1i ch\u1EBFt Coil" };

  String helpText = "Ho\u1EA1t \u0111\u1ED9ng m\u00F4 t\u1EA3: 2,4,6,8 ph\u00EDm <Tr\u1EDF to> di chuy\u1EC3n m\u1ED9t ch\u00ECa kh\u00F3a \u0111\u1EC3 s\u1EED d\u1EE5ng k\u1EF9 n\u0103ng v\u1EADt l\u00FD <back> 3 k\u1EF9 n\u0103ng quan tr\u1ECDng trong vi\u1EC7c s\u1EED d\u1EE5ng t\u00E0i s\u1EA3n <back> 5 ch\u00ECa kh\u00F3a \u0111\u1EC3 m\u1ED9t cu\u1ED9c t\u1EA5n c\u00F4ng b\u00ECnh th\u01B0\u1EDDng, b\u1EA5m ph\u00EDm 5 \u0111\u1EC3 t\u1EA5n c\u00F4ng li\u00EAn t\u1EE5c duy tr\u00EC <back> 0 ch\u00ECa kh\u00F3a \u0111\u1EC3 xem nh\u1ECF b\u1EA3n \u0111\u1ED3 (ch\u1EC9 \u0111\u01B0\u1EE3c s\u1EED d\u1EE5ng trong chi\u1EBFn \u0111\u1EA5u) <back> 7 ph\u00EDm \u0111\u1EC3 nhanh ch\u00F3ng s\u1EED d\u1EE5ng ph\u00EDm chuy\u1EC3n \u0111\u1EA1o c\u1EE5 ph\u1EE5c h\u1ED3i <back> 9 (c\u1EA7n ph\u1EA3i h\u1ECDc c\u00E1c k\u1EF9 n\u0103ng, v\u00E0 c\u00F3 \u0111\u1EE7 s\u1EF1 gi\u1EADn d\u1EEF)";

  String creditsText = "T\u00EAn tr\u00F2 ch\u01A1i: Ch\u00E2n T\u00E2y Du K\u00FD - Ng\u1ED9 Kh\u00F4ng Truy\u1EC7n 2 (vi\u1EC7t h\u00F3a by NHOMDICH) <back> -  FORUM.EXAMPLE <back> Edit by Editor9x 2012.Love Banmoi! <Back> Game download tai: DOWNLOAD.EXAMPLE";

  /**
   * Index 0 means no element. elementDescriptions has one entry fewer than this array.
   */
  // Element names (index 0 = "none")
  private String[] elementNames = { "Kh\u00F4ng", "L\u1EEDa", "N\u01B0\u1EDBc", "G\u1ED7" };

  /**
   * Bit i of an item's statusFlags selects entry i in statusText, so only five bits are
   * meaningful.
   */
  private String[] effectNames = { "Random", "S\u1ED1c", "Dizzy", "C\u00E2y gai", "Poison" };

  /**
   * Paired by index with costs; drawEntryDetail prints upgradeNames[i] followed by costs[i] for
   * each set bit i of modFlags, adding '%' except for index 2.
   */
  private String[] upgradeNames = { "N\u00E2ng c\u1EA5p s\u1EE9c m\u1EA1nh t\u1EA5n c\u00F4ng", "T\u0103ng t\u1EF7 l\u1EC7 Crit", "T\u0103ng c\u01B0\u1EDDng s\u1EF1 t\u00EDch t\u1EE5 c\u1EE7a s\u1EF1 t\u1EE9c gi\u1EADn", "Kinh nghi\u1EC7m \u0111\u1EC3 t\u0103ng c\u01B0\u1EDDng", "C\u1EA3i thi\u1EC7n ph\u00F4i" };

  /**
   * For example bit 0 set prints upgradeNames[0] then "10%", while bit 2 prints the bare value 1.
   */
  byte[] costs = { 10, 20, 1, 15, 15 };
  /**
   * Vertical scroll of the clipped item-detail text, moved 2 px per drawEntryDetail call and reset
   * to -70 after the last line passes.
   */
  short cursorIndex;
  /**
   * Indexed [chapter][stage][level][line][0] for quest result titles and
   * [menuIndex][group][line][0] for quest title lists; filled outside this class and must be set
   * before screens 23 or 24 are shown.
   */
  String[][][][] questTexts;
  String[] hints;
  /**
   * Read with weaponType-1, so it has one entry fewer than elementNames and screen 18 is valid
   * only for weapon types 1 to 3.
   */
  private String[] elementDescriptions = { "T\u00EDnh ch\u1EA5t nhi\u1EC7t c\u1EE7a s\u1EF1 ki\u1EC1m ch\u1EBF t\u00EDnh g\u1ED7, c\u00F3 th\u1EC3 g\u00E2y t\u1ED5n h\u1EA1i l\u1EDBn cho k\u1EBB th\u00F9 c\u1EE7a thu\u1ED9c t\u00EDnh g\u1ED7, nh\u01B0ng \u0111\u00E3 h\u1EA1n ch\u1EBF t\u00EDnh ch\u1EA5t n\u01B0\u1EDBc.", "T\u00EDnh ch\u1EA5t h\u1EA1n ch\u1EBF t\u00EDnh ch\u1EA5t nhi\u1EC7t c\u1EE7a n\u01B0\u1EDBc, t\u00EDnh ch\u1EA5t nhi\u1EC7t c\u00F3 th\u1EC3 g\u00E2y ra thi\u1EC7t h\u1EA1i l\u1EDBn cho k\u1EBB th\u00F9, nh\u01B0ng \u0111\u00E3 h\u1EA1n ch\u1EBF t\u00EDnh ch\u1EA5t g\u1ED7.", "T\u00EDnh ch\u1EA5t g\u1ED7 c\u1EE7a n\u01B0\u1EDBc ki\u1EC1m ch\u1EBF t\u00EDnh tr\u00EAn c\u00E1c thu\u1ED9c t\u00EDnh n\u01B0\u1EDBc c\u00F3 th\u1EC3 g\u00E2y ra thi\u1EC7t h\u1EA1i l\u1EDBn cho k\u1EBB th\u00F9, nh\u01B0ng \u0111\u00E3 h\u1EA1n ch\u1EBF t\u00EDnh ch\u1EA5t nhi\u1EC7t." };
  boolean ready;
  byte page;
  byte storyPart;
  short rowCount;
  private short counter;
  /**
   * drawStory shows four lines per page: row i of page p is storyLines[i + 4*p], so page 2 starts
   * at entry 8.
   */
  String[] storyLines = { "H\u00E0 N\u1ED9i", "M\u1ED9t ng\u00E0y m\u00F9a \u0111\u00F4ng...", "Kh\u00F4ng kh\u00ED l\u1EA1nh v\u1EEBa k\u00E9o v\u1EC1...", "ng\u00E0y 07 th\u00E1ng 10 n\u0103m 2011", "Game n\u00E0y", "DOWNLOAD.EXAMPLE", "\u0110\u1EC3 g\u1EEDi l\u1EDDi c\u1EA3m \u01A1n ch\u00E2n th\u00E0nh...", "T\u1EDBi b\u1EB1ng h\u1EEFu SAOMAI", "Ng\u00E0y 6 th\u00E1ng 10 n\u0103m 2011", "B\u1EB1ng h\u1EEFu SAOMAI...", "\u0110\u00E3 tr\u00ECnh l\u00E0ng m\u1ED9t game vi\u1EC7t h\u00F3a m\u1EDBi...", "TH\u01AF\u1EE2NG C\u1ED4 TH\u1EA6N THO\u1EA0I..." };

  /**
   * The values rise from 0 to 9 across six entries. Any new value must fit in a byte.
   * First index into messages for each page of drawStory's scene dialogue.
   */
  byte[] levelThresholds = { 0, 2, 4, 6, 7, 9 };

  byte[] enabled = { 1, 1, 1, 0, 1, 0 };

	
	/**
	 * Messages array - Contains game dialogue text
	 */
	String[] messages = new String[]
	{
			"Đkm! ! ! !",
			"Không ... muôn tâu,  MIROLA ...MIROLA lại trình làng một game việt hóa mới! !",
			"Haizz! Là con khỉ MIROLA  việt hóa à?!",
			"Thế game đó chơi thế nào? Hay ho gì không?",
			"Hay là nó lại chém gió nữa???",
			"Để ta vào gamehub.example down về test xem sao!!?",
			"Bẩm Sir Bao cứ test đi, thần đã chơi rồi, hay lắm!",
			"Thần không dám chém gió đâu....",
			"Nếu không Sir Bao cứ Ban nick nickvn07 của thần đi...",
			"Sản phẩm của MIROLA là tuyệt nhất! Ta tin các ngươi! TEST NGAY NÀO!!"
	};

	/**
	 * Current page index
	 */
	private byte pageIndex = 0;
	
	/**
	 * No use of this field appears in the methods of this class.
	 */
	boolean flag = false;
	
	/**
	 * Set by setText and cleared by advanceText when the last rows are dismissed; while it is null
	 * drawTypewriter and advanceText do nothing.
	 */
	private String dialogueText = null;
	
	/**
	 * reveal[0] counts fully shown lines of the two-line window (2 means both shown) and reveal[1]
	 * is the revealed pixel width of the line in progress; setText and advanceText reset both.
	 */
	private int[] reveal = new int[3];
	
	/**
	 * Lets keyPressed forward keys even when state.inControl is false; advanceText clears it once
	 * the last dialogue rows are dismissed.
	 */
	public boolean keyEnabled = false;
	
	// Game state flags
	public boolean finished;
	/**
	 * Public flag with no reads in this class.
	 */
	public boolean selected;
	/**
	 * Public flag with no reads in this class.
	 */
	public boolean dirty;

	// ===================================================================
	// GAME STATE VARIABLES
	// ===================================================================
	
	public short level;
	
	/**
	 * Public mode value with no reads in this class.
	 */
	public byte mode;
	
	/**
	 * Public phase value; drawCompose reads state.phase, not this field.
	 */
	public byte phase;

	/**
	 * When set, paint darkens the map and arena screens (7 and 8) with drawBackdrop.
	 */
	public boolean locked;

	/**
	 * Same effect as locked: screens 7 and 8 are darkened with drawBackdrop while it is true.
	 */
	public boolean scrollingDown;

	/**
	 * Public flag with no reads in this class.
	 */
	public boolean vibrate;

	/**
	 * Public flag with no reads in this class.
	 */
	public boolean fullScreen;

	/**
	 * First grid row drawTextLines shows; -1 means no laid-out text, layoutText sets 0 and
	 * advanceText moves it two rows per page.
	 */
	short scrollLine = -1;
	/**
	 * Segment strings produced by layoutText; grid pairs refer to them by index, so the two arrays
	 * are replaced together.
	 */
	private String[] cachedLines = null;
	
	/**
	 * One short[] per laid-out row holding (command, value) pairs: (-1, colour index) or (segment
	 * index, x offset).
	 */
	private short[][] grid = null;
	
	/**
	 * Both computed in layoutText from the current font; linePitch is the row step in
	 * drawTextLines and drawTypewriter, spaceWidth the width of a space tag.
	 */
	private short linePitch, spaceWidth;
	
	/**
	 * Color palette
	 */
	private int[] textColors = new int[] {
		0x0,
		0x65D86D, // light green
		0x36893A, // green
		0xFF0000, // red
		0x2778FE, // blue
		0xB91EF9, // purple
		0xFFFFFF, // white
		0x000000  // black
	};
	
	/**
	 * Symbol characters: digits '0'-'5' followed by the CJK characters
	 * 白 (white), 黑 (black), 空 (empty), 回 (return) and 中 (middle)
	 */
	private char[] symbols = {
		'0', '1', '2', '3', '4', '5',
		'\u767D',
		'\u9ED1',
		'\u7A7A',
		'\u56DE',
		'\u4E2D'
	};
	
	/**
	 * Scratch rows used only while layoutText runs (at most 40); addCommand writes here and the
	 * field is nulled once rows are copied into grid.
	 */
	private short[][] gridCells;
	
	/**
	 * Number of rows layoutText produced; advanceText compares scrollLine against it to decide
	 * whether another page remains.
	 */
	byte textRowCount;
	
	/**
	 * Width of the current tile after applying its transform, recomputed per frame entry in
	 * drawLayer's repeated-tile cases.
	 */
	private int tileWidth;
	
	/**
	 * Height after transform, used as the vertical step between repeated tile rows.
	 */
	private int tileHeight;
	
	/**
	 * Set by hideNotify; while true paint covers the finished frame with the pause screen.
	 * showNotify leaves it set.
	 */
	boolean hidden = false;

	// Game logic thread
	private Thread gameThread = null;

	// SMS purchase confirmation messages
	private String[] confirmMessages2 = new String[]
	{
			"Tiếp tục cuộc phiêu lưu tuyệt vời dễ dàng? Vui lòng gửi tin nhắn xác nhận chính hãng: kích hoạt tất cả các điểm thông tin để trả chi phí $ 4. Thân mến, nhấn OK để đồng ý gửi tin nhắn đến 10650000 để xác nhận việc mua các trò chơi độc lập four nhân dân tệ Trung Quốc các sản phẩm giải trí, hàng hoá có giá $ 4, 010 -55501234 Dịch vụ",
			"Cấp thấp, được kỳ lạ bắt nạt? Artifact thiết bị không? Gửi tin nhắn đến bạn ngay lập tức đã đưa 5 tăng quyền lực,. Mức trò chơi đầy đủ 99. Thân mến, nhấn OK để đồng ý gửi tin nhắn đến 10650000 để xác nhận việc mua độc lập trò chơi hai nhân dân tệ Trung Quốc các sản phẩm giải trí, hàng hoá chi phí $ 2, 010 -55501234 Dịch vụ",
			"Khỉ làm thế nào có thể dễ dàng rơi, gửi tin nhắn văn bản ngay nơi sự sống lại. Có sẵn: đầy máu đầy đủ các khí và có một số nhà nước thời gian bất khả chiến bại. Thân mến, nhấn OK để đồng ý gửi tin nhắn đến 10650000 để xác nhận việc mua độc lập trò chơi hai nhân dân tệ Trung Quốc các sản phẩm giải trí, hàng hoá chi phí $ 2, 010 -55501234 Dịch vụ",
			"Phôi của bạn không đầy đủ? Gửi tin nhắn SMS giờ đây giàu có! Nhận 20.000 vàng miếng! Miếng tối đa 99999999 thân mến,. Nhấn OK để đồng ý để gửi tin nhắn SMS đến 10650000 để xác nhận việc mua độc lập trò chơi hai nhân dân tệ Trung Quốc các sản phẩm giải trí, hàng hoá chi phí $ 2, 010 -55501234 Dịch vụ", 
			""
	};

	// Confirmation messages
	private String waitMessage = "Xin vui lòng chờ";
	/**
	 * Indexed by state.shopItem on purchase stage 5; five entries.
	 */
	private String[] clickMessages = new String[]
	{
			"Click OK lần nữa đến 10.650.000 đồng ý trả tiền để gửi tin nhắn văn bản để hoàn thành trò chơi bốn nhân dân tệ ORBIS độc lập sản phẩm với chi phí là $ 4, dịch vụ khách hàng 4005550100",
			"Click OK lần nữa đến 10.650.000 đồng ý trả tiền để gửi tin nhắn văn bản để hoàn thành trò chơi hai nhân dân tệ ORBIS độc lập sản phẩm, chi phí $ 2, dịch vụ 4005550100",
			"Click OK lần nữa đến 10.650.000 đồng ý trả tiền để gửi tin nhắn văn bản để hoàn thành trò chơi hai nhân dân tệ ORBIS độc lập sản phẩm, chi phí $ 2, dịch vụ 4005550100",
			"Click OK lần nữa đến 10.650.000 đồng ý trả tiền để gửi tin nhắn văn bản để hoàn thành trò chơi hai nhân dân tệ ORBIS độc lập sản phẩm, chi phí $ 2, dịch vụ 4005550100",
			"Click OK lần nữa đến 10.650.000 đồng ý trả tiền để gửi tin nhắn văn bản để hoàn thành trò chơi hai nhân dân tệ ORBIS độc lập sản phẩm, chi phí $ 2, dịch vụ 4005550100"
	};
	/**
	 * Indexed by state.shopItem on stage 3 for items 0 to 3; item 4 uses the set text built in
	 * paint instead.
	 */
	private String[] purchaseMessages = new String[]
	{
			"Mua kích hoạt thành công của tất cả các điểm, xin vui lòng lưu tiến bộ trò chơi của bạn, lại bắt đầu trò chơi tính năng này không còn cần phải trả tiền.",
			"Mua hàng thành công, ngay lập tức đã đưa 5, xin vui lòng lưu tiến bộ trò chơi của bạn.",
			"Mua hàng thành công, đầy máu đầy khí vào sự phục sinh tại chỗ, xin vui lòng lưu tiến bộ trò chơi của bạn.",
			"Mua hàng thành công, đã nhận được 20.000 vàng miếng, xin vui lòng lưu tiến bộ trò chơi của bạn."
	};
	/**
	 * Indexed by state.shopItem on purchase stage 4; five entries, one per shop item.
	 */
	private String[] thanksMessages = new String[]
	{
			"Cảm ơn bạn đã sử dụng dịch vụ truyền thông thanh toán tài khoản, mua một trò chơi four nhân dân tệ thành công sản phẩm ORBIS với chi phí $ 4. Dịch vụ khách hàng: 010 -55501234",
			"Cảm ơn bạn đã sử dụng dịch vụ truyền thông thanh toán tài khoản, mua một trò chơi hai nhân dân tệ thành công sản phẩm ORBIS với chi phí $ 2. Dịch vụ khách hàng: 010 -55501234",
			"Cảm ơn bạn đã sử dụng dịch vụ truyền thông thanh toán tài khoản, mua một trò chơi hai nhân dân tệ thành công sản phẩm ORBIS với chi phí $ 2. Dịch vụ khách hàng: 010 -55501234",
			"Cảm ơn bạn đã sử dụng dịch vụ truyền thông thanh toán tài khoản, mua một trò chơi hai nhân dân tệ thành công sản phẩm ORBIS với chi phí $ 2. Dịch vụ khách hàng: 010 -55501234",
			"Cảm ơn bạn đã sử dụng dịch vụ truyền thông thanh toán tài khoản, mua một trò chơi hai nhân dân tệ thành công sản phẩm ORBIS với chi phí $ 2. Dịch vụ khách hàng: 010 -55501234"
	};
	/**
	 * Shown as a whole on purchase stage 2.
	 */
	private String serviceHelp = "Người sử dụng hello! Các số điện thoại tạm thời không thể hoàn tất các tài khoản thông tin liên lạc để trả tiền, xin vui lòng thử lại sau hoặc sử dụng phương thức thanh toán khác để mua, cảm ơn bạn đã hỗ trợ của bạn! Thông tin chi tiết tham khảo ý kiến \u200b\u200b4005550100";
	
	/**
	 * Set names
	 */
	String[] setNames = new String[]
	{
			"Sắt bộ", "Demon bộ", "Zijin bộ", "BI bộ", "Wishful bộ", "Khỉ đặt"
	};
	
	/**
	 * Set descriptions
	 */
	private String[] setDescriptions = new String[]
	{
			"Sắt bộ", "Demon Set", "Phù hợp với màu tím", "BI bộ", "Wishful Set", "Khỉ phù hợp với"
	};

	/**
	 * Package field with no reads in this class.
	 */
	int index;
	
	
	/**
	 * Constructor - Initializes the GameScreen with the MIDlet reference
	 * 
	 * This constructor:
	 * 1. Stores reference to the MIDlet
	 * 2. Creates the GameState with this screen and the data storage
	 * 3. Starts the game logic thread
	 * 
	 * @param midlet Reference to the GameMIDlet application class
	 */
	public GameScreen(GameMIDlet midlet)
	{
		// Must be stored before the thread starts, because run() calls midlet.destroyApp once its
		// loop ends.
		this.midlet = midlet;
		// Removes the soft-key area so the whole display is drawable, which the fixed 240x320
		// layout relies on.
		setFullScreenMode(true);
		// Initialize game state manager with this screen and data storage
		this.state = new GameState(this, this.dataStore);
		// Create and start game logic thread
		gameThread = new Thread(this);
		// Started last so the thread's first state.update() finds state already built.
		gameThread.start();
	}


  /**
   * Runs on the UI thread once per serviceRepaints in run(). The order matters: page content
   * first, then alert, confirm box, quest tracker, backdrop and pause screen, so each later layer
   * covers the earlier ones.
   */
  public final void paint(Graphics g) {
    // Helpers draw through the graphics field, so it must be refreshed before any of them runs
    // this frame.
    graphics = g;
    buffer.graphics = graphics;
    graphics.setFont(font);

    // Fill the entire 240×320 screen with black before drawing
    graphics.setColor(0);
    // Clears the previous frame; screens that draw no background, such as the level-up prompt,
    // show this black.
    graphics.fillRect(0, 0, 240, 320);

    // Links the drawer and data store both ways each frame: the static drawSprite reaches the
    // drawer through dataStore, while drawTile reaches the view rectangle through
    // drawer.dataStore.
    dataStore.drawer = buffer;
    buffer.dataStore = dataStore;

    // ── Per-state rendering ───────────────────────────────────────────────
    switch (state.screenId) {

      // ── Logo on an orange background ─────────────────────────────────
      case 0:
        // Logo screen: full orange fill with the first icon centred at (120,160).
        buffer.graphics.setColor(0xFF9000);
        buffer.graphics.fillRect(0, 0, 240, 320);
        buffer.drawSprite(icons[0], 120, 160, 0, 3);
        break;

      // ── Banner revealed from the left as loading progresses ──────────
      case 1: {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        int barW = bannerImage.getWidth();
        int barH = bannerImage.getHeight();
        // Centres the banner; for a 200 px wide image, (240-200)>>1 gives x 20.
        int barX = (240 - barW) >> 1;
        int barY = (320 - barH) >> 1;
        // Clip width is progress*2*barW/20, i.e. progress tenths of the banner: progress 5 with a
        // 200 px banner shows 100 px, and progress 10 shows all of it.
        buffer.graphics.setClip(barX, barY, ((state.progress << 1) * barW) / 20, barH);
        buffer.drawSprite(bannerImage, barX, barY, 0, 20);
        // Later drawing assumes the full-screen clip, so it is restored as soon as the partial
        // banner is drawn.
        graphics.setClip(0, 0, 240, 320);
        break;
      }

      // ── Music-on prompt ──────────────────────────────────────────────
      case 2:
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(0xFFFFFF);
        // Anchor 17 is HCENTER|TOP, so x 120 centres the text on the screen.
        graphics.drawString("M\u1edf nh\u1ea1c?", 120, 140, 17);
        graphics.drawString("Y\u00eau c\u1ea7u t\u1eaft nh\u1ea1c \u0111\u1ec3 t\u0103ng t\u1ed1c \u0111\u1ed9 ch\u01a1i game",
            120, 160, 17);
        // Anchor 36 (LEFT|BOTTOM) puts "yes" in the bottom-left corner and anchor 40
        // (RIGHT|BOTTOM) puts "no" in the bottom-right, above the two soft keys.
        graphics.drawString("C\u00f3", 10, 310, 36);
        graphics.drawString("Kh\u00f4ng", 230, 310, 40);
        break;

      case 3:
        drawProgress(10);
        break;

      case 4:
        // Title sub-screens 8 and 10 use a white background behind the title animation frame
        // instead of the black fill.
        if (state.subScreen == 8 || state.subScreen == 10) {
          graphics.setColor(0xFFFFFF);
          graphics.fillRect(0, 0, 240, 320);
        }
        state.hero.draw(state.titleImages, state.titleModules, state.titleFrames,
                        120, 178, state.spriteIndices[state.subScreen], true);

        // Sub-screens 11 to 15 dim the title with the backdrop, lowering fadeLevel by fadeStep
        // each frame, then draw frame 5 on top of the dimming.
        if (state.subScreen > 10 && state.subScreen < 16) {
          drawBackdrop();
          if (state.fadeLevel > 0) state.fadeLevel -= state.fadeStep;
          state.hero.draw(state.titleImages, state.titleModules, state.titleFrames,
                          120, 178, 5, true);
        }
        break;

      // ── Main menu with the selected entry sliding in ─────────────────
      case 5: {
        // tick%4<2 alternates frames 27 and 28 every two ticks, e.g. ticks 0 and 1 show 27, ticks
        // 2 and 3 show 28.
        state.hero.draw(state.titleImages, state.titleModules, state.titleFrames,
                        120, 178, 27 + (state.tick % 4 < 2 ? 0 : 1), true);

        graphics.setColor(0);
        // The 97 px clip (x 76 to 173) hides sliding labels once they leave the menu box.
        graphics.setClip(76, 284, 97, 20);
        if (state.showBar) {
          if (state.scrollForward) {
            // menuIndex already names the new entry: forward, it slides from x 57 (dragOffset 0)
            // to 123 (dragOffset equal to delay) while the entry at menuIndex+1 moves from 123 out
            // to 189.
            graphics.drawString(mainMenuItems[state.menuIndex],
              123 + (state.dragOffset * 66) / delay - 66, 284, 17);
            // direction 1 wraps over all six labels; otherwise the wrap is modulo five, so from
            // index 4 the neighbour is (4+1+5)%5 = 0 and the sixth label never appears as a
            // neighbour.
            if (state.direction == 1) {
              graphics.drawString(
                mainMenuItems[(state.menuIndex + 1 + mainMenuItems.length) % mainMenuItems.length],
                123 + (state.dragOffset * 66) / delay, 284, 17);
            } else {
              graphics.drawString(
                mainMenuItems[(state.menuIndex + 1 + (mainMenuItems.length - 1)) % (mainMenuItems.length - 1)],
                123 + (state.dragOffset * 66) / delay, 284, 17);
            }
          } else {
            // Backward slide: the current label comes in from x 189 to 123 while the one at
            // menuIndex-1 leaves from 123 to 57.
            graphics.drawString(mainMenuItems[state.menuIndex],
              123 - (state.dragOffset * 66) / delay + 66, 284, 17);
            if (state.direction == 1) {
              graphics.drawString(
                mainMenuItems[(state.menuIndex - 1 + mainMenuItems.length) % mainMenuItems.length],
                123 - (state.dragOffset * 66) / delay, 284, 17);
            } else {
              graphics.drawString(
                mainMenuItems[(state.menuIndex - 1 + (mainMenuItems.length - 1)) % (mainMenuItems.length - 1)],
                123 - (state.dragOffset * 66) / delay, 284, 17);
            }
          }
        } else {
          // No slide in progress: the current label sits centred at x 123.
          graphics.drawString(mainMenuItems[state.menuIndex], 123, 284, 17);
        }
        graphics.setClip(0, 0, 240, 320);

        // Notice box drawn over the menu while state.showNotice is set.
        if (state.showNotice) {
          drawSpriteGroup(13, 0, 140, false);
          graphics.drawString("Cho d\u00f9 r\u00f5 r\u00e0ng s\u1ef1 ti\u1ebfn b\u1ed9 hi\u1ec7n t\u1ea1i",
            120, 160, 17);
        }
        break;
      }

      case 6:
        drawProgress(10);
        break;

      case 7:
        clearScreen();
        // Map screen: clear with backColor, let the map draw its layers, then dim if the screen is
        // locked or scrolling.
        state.map.render();
        if (scrollingDown || locked) drawBackdrop();
        if (!Settings.muted) {
          // The two soft-key icons sit at y 298, left and right; they are skipped while
          // Settings.muted is true.
          graphics.drawImage(state.leftIcon,  0, 298, 0);
          graphics.drawImage(state.rightIcon, 188, 298, 0);
        }
        break;

      case 8: {
        // Hero state 2 skips the arena, so the level-up prompt appears over the darkened black
        // fill from the top of paint.
        if (state.hero.state != 2) {
          clearScreen();
          state.arena.render();
          if (scrollingDown || locked) drawBackdrop();
        }
        Hero hero = state.hero;
        if (hero.state != 0) {
          drawBackdrop();
          if (hero.state == 2) {
            graphics.setColor(0xFFFFFF);
            graphics.drawString(
              "C\u00f3 \u0111\u1ee7 tinh th\u1ea7n chi\u1ebfn \u0111\u1ea5u, chuy\u1ec3n sang n\u00e2ng c\u1ea5p",
              120, 150, 17);
          } else if (hero.state == 3) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            // From level-up frame 27 onward the backColor clear hides the backdrop before the
            // frame is drawn.
            if (hero.index >= 27) clearScreen();
            drawSpriteFrame(
              hero.character.images, hero.character.modules,
              hero.character.frames, 120, 210, hero.levelUpFrames[hero.index]);
          }
        }
        break;
      }

      case 9:
        clearScreen();
        if (state.battleActive) {
          state.arena.render();
        } else {
          state.map.render();
        }
        // fadeLevel 127 gives a backdrop alpha of about half, so the map or arena stays visible
        // behind the menu bar.
        state.fadeLevel = 127;
        drawBackdrop();

        drawSpriteGroup(0, 0, 260, false);

        // Tab-bar icons
        for (int i = 0; i < state.barIcons.length; i++) {
          graphics.drawImage(state.barIcons[i], 51 + i * 28, 283, 20);
        }
        drawFrame(60 + state.slot * 28, 292, 24, 24);

        drawSpriteGroup(20, 28 + state.slot * 28, 220, false);
        drawSpriteGroup(25 + state.slot, 44 + state.slot * 28, 236, false);
        drawCursor(60 + state.slot * 28, 275);
        break;

      // ── Saving screen ────────────────────────────────────────────────
      case 10: {
        // Save screen: background group, gold counter, and while state.saving a header band with a
        // saving message.
        drawSpriteGroup(15, 0, 0, true);
        drawCounter(105, 300);
        if (state.saving) {
          graphics.setColor(0);
          drawHeaderRow(0, 145);
          graphics.drawString("L\u01b0u ... ...", 120, 160, 17);
        }
        break;
      }

      // ── Character status pages ───────────────────────────────────────
      case 11: {
        // Status page background group is 1 or 2 depending on state.subPage.
        drawSpriteGroup(1 + state.subPage, 0, 0, true);
        drawCounter(105, 300);
        graphics.setColor(0);
        switch (state.subPage) {
          case 0:
            graphics.drawImage(state.portraits[23], 43, 105, 0);
            // Anchor 36 right of the label positions; the values are bottom-left anchored at fixed
            // columns 63 and 139.
            graphics.drawString(elementNames[state.hero.character.weaponType],
              63, 77, 36);

            graphics.drawString(
              state.hero.character.counters[2] + "/" + state.hero.character.maxHp,
              139, 97, 36);
            graphics.drawString(
              state.hero.character.counters[3] + "/" + state.hero.character.maxMp,
              139, 117, 36);
            graphics.drawString("" + state.hero.character.ammo,
              139, 137, 36);
            graphics.drawString("" + state.hero.character.lives,
              139, 157, 36);
            graphics.drawString("" + state.hero.character.gold,
              139, 177, 36);
            graphics.drawString("" + state.hero.character.counters[0],
              63, 198, 36);
            // Below level 99 experience shows as current/capacity; at 99 the current part is fixed
            // at 0.
            if (state.hero.character.counters[0] < 99) {
              graphics.drawString(
                state.hero.character.counters[1] + "/" + Hero.capacity(state.hero.character.counters[0]),
                139, 198, 36);
            } else {
              graphics.drawString(
                "0/" + Hero.capacity(state.hero.character.counters[0]),
                139, 198, 36);
            }

            for (int i = 0; i < 3; i++) {
              // Expects at least three entries in items, each an Item, or the cast or get
              // fails.
              Item eq = (Item) state.hero.character.items.get(i);
              // Equipment slot i is drawn on row 204+24*i in the colour for its rarity.
              drawLabel(eq.itemId, eq.rarity, 92, 204 + i * 24);
            }
            break;

          case 1:
            // Level is stored zero-based and shown plus one; Hero.limit receives the same shown
            // level.
            graphics.drawString("" + (state.hero.character.level + 1), 109, 84, 36);
            graphics.drawString(state.hero.character.counters[4] + "/" + Hero.limit(state.hero.character.level + 1),
              109, 93, 0);
            graphics.drawString(skillNames[0], 82, 133, 36);
            // Weapon type 0 shows "Không" for the element skill; other types show
            // skillNames[weaponType], so weaponType must stay within 0 to 3.
            graphics.drawString(
              state.hero.character.weaponType != 0 ? skillNames[state.hero.character.weaponType] : "Kh\u00f4ng",
              82, 161, 36);
            graphics.drawString("T\u1ea5n c\u00f4ng ph\u00e2n \u0111o\u1ea1n", 52, 212, 36);
            graphics.drawString("" + state.hero.character.damage, 142, 212, 36);
            graphics.drawString("Thi\u1ec7t h\u1ea1i ti\u1ec1n th\u01b0\u1edfng", 52, 236, 36);
            // Bonus damage percent is 130 plus 5 per stored level, e.g. stored level 4 shows 150%.
            graphics.drawString((130 + state.hero.character.level * 5) + "%",
              142, 236, 36);
            break;
          default:
            break;
        }
        break;
      }

      case 12:
        drawDetailPage();
        break;

      case 13: {
        drawSpriteGroup(7, 0, 0, true);
        drawCounter(105, 300);
        // Clipped item grid
        graphics.setClip(0, 68, 240, 120);
        // Each scrollRow step moves the grid by one 41 px row; drawEntryList uses this y for row
        // 0.
        drawEntryList(state.list,
          55, 104 + state.scrollRow * 41, 41, 43);
        graphics.setClip(0, 0, 240, 320);

        graphics.setColor(0);
        // x is 170 minus 5 px per digit so the count ends near the slash at 175, e.g. 12 items: 2
        // digits, x 160. A count of 0 has zero digits and draws the sheet's first glyph.
        drawNumber(state.list.count, digitCount(state.list.count),
          170 - digitCount(state.list.count) * 5, 192, 5, 7,
          state.barImage, digitCount(state.list.count), 20, false);
        drawNumber(state.list.entries.length, digitCount(state.list.entries.length),
          190 - digitCount(state.list.entries.length) * 5, 192, 5, 7,
          state.barImage, digitCount(state.list.entries.length), 20, false);
        // drawNumber leaves the clip around its last digit because resetClip is false, so the full
        // clip is restored before the slash.
        graphics.setClip(0, 0, 240, 320);
        graphics.drawString("/", 175, 190, 17);

        // Cursor box centred on the cell: columns 43 px apart from x 54, rows 41 px apart from y
        // 88.
        drawFrame(54 + 43 * state.cursorCol, 88 + 41 * state.cursorRow, 44, 40);

        // itemAt yields null for an empty slot, which shows the red "no item" text instead of
        // details.
        if (GameState.itemAt(state.list, state.selIndex) != null) {
          drawEntryDetail(
            (Item) GameState.itemAt(state.list, state.selIndex), 30, 220, 120, 55);
        } else {
          graphics.setColor(0xFF0000);
          graphics.drawString("Kh\u00f4ng c\u00f3 m\u1eb7t h\u00e0ng", 120, 220, 17);
        }

        if (state.showPopup) {
          // Tiers 4, 5 and above 6 get a single centred choice. Other tiers get two choices 76 px
          // apart, picked by popupChoice.
          if (GameState.categoryOf(state.selectedItemId) >= 4 && GameState.categoryOf(state.selectedItemId) != 6) {
            drawSpriteGroup(30, 0, 140, false);
            drawFrame(116, 174, 32, 32);
          } else {
            drawSpriteGroup(8, 0, 140, false);
            drawFrame(75 + state.popupChoice * 76, 174, 32, 32);
          }
        }
        if (state.showDetail) { drawDetailPage(); }
        if (state.showSell) {
          drawSpriteGroup(9, 0, 120, false);
          graphics.setColor(0);
          graphics.drawString("S\u1ed1 l\u01b0\u1ee3ng b\u00e1n ra", 50, 140, 0);
          // Left and right arrows flank the quantity; the count itself is centred at x 150.
          graphics.fillTriangle(130, 150, 135, 145, 135, 155);
          // quantity is zero-based. The count and the total both use quantity+1; for example,
          // sell price 20 and quantity 2 gives 60.
          graphics.drawString("" + (state.quantity + 1), 150, 140, 17);
          graphics.fillTriangle(165, 145, 165, 155, 170, 150);
          // selIndex must index an occupied bag entry here, since get is used without the null
          // check made above.
          Item sel = (Item) state.list.get(state.selIndex);
          graphics.drawString("Thu \u0111\u01b0\u1ee3c ph\u00f4i" + (sel.sellPrice * (state.quantity + 1)),
            120, 160, 17);
        }
        break;
      }

      // ── Quest pages ──────────────────────────────────────────────────
      case 14: {
        drawSpriteGroup(10 + state.subPage, 0, 0, true);
        drawCounter(105, 300);
        switch (state.subPage) {
          case 0:
            // Quest sub-page 0 shows a tip line chosen by state.entryIndex.
            drawColoredText(creditLines[state.entryIndex],
              45, 90, 150, 0, colors[1], 0);
            break;
          case 1:
            // Sub-page 1 shows laid-out main-quest text with bobbing scroll arrows only while
            // stage 0 is active.
            if (state.questDone && state.questStage == 0) {
              drawTextLines(35, 75, 8, true);
              buffer.drawSprite(state.arrowImage,
                120, 70 + state.tick % 2, 0, 33);
              buffer.drawSprite(state.arrowImage,
                120, 290 + state.tick % 2, 3, 33);
            } else if (state.mainProgress == 46) {
              drawColoredText("B\u1ea1n \u0111\u00e3 ho\u00e0n th\u00e0nh m\u1ecdi nhi\u1ec7m v\u1ee5.",
                40, 95, 160, 0, 0, 0);
            } else {
              drawColoredText("Kh\u00f4ng c\u00f3 c\u00f4ng vi\u1ec7c hi\u1ec7n t\u1ea1i. Escort trong gi\u00f3 c\u00f3 th\u1ec3 ch\u1ea5p nh\u1eadn nhi\u1ec7m v\u1ee5.",
                40, 95, 160, 0, 0, 0);
            }
            break;
          case 2:
            if (state.questDone && state.questStage == 1) {
              drawTextLines(35, 75, 8, true);
            } else if (state.sideProgress == 36) {
              drawColoredText("B\u1ea1n \u0111\u00e3 ho\u00e0n th\u00e0nh m\u1ecdi nhi\u1ec7m v\u1ee5.",
                40, 95, 160, 0, 0, 0);
            } else {
              drawColoredText("Kh\u00f4ng c\u00f3 c\u00f4ng vi\u1ec7c hi\u1ec7n t\u1ea1i. Escort trong gi\u00f3 c\u00f3 th\u1ec3 ch\u1ea5p nh\u1eadn nhi\u1ec7m v\u1ee5.",
                40, 95, 160, 0, 0, 0);
            }
            break;
          default:
            break;
        }
        if (state.showAbandonPrompt) drawQuestAbandonPage();
        break;
      }

      // ── Per-pathway quest completion percentages ─────────────────────
      case 15: {
        drawSpriteGroup(14, 0, 0, true);
        graphics.setColor(0);
        // Integer percentages: mainProgress 23 of 46 shows 50%, and sideProgress 36 of 36 shows
        // 100%.
        graphics.drawString((state.totalProgress * 100 / 58) + "%", 105, 78, 0);
        graphics.drawString((state.mainProgress * 100 / 46) + "%", 105, 118, 0);
        graphics.drawString((state.sideProgress * 100 / 36) + "%", 105, 158, 0);
        break;
      }

      case 16: {
        drawSpriteGroup(4, 0, 0, true);
        drawCounter(105, 300);
        graphics.setClip(0, 68, 240, 120);
        drawEntryList(state.otherList, 55, 104 + state.scrollRow * 41, 41, 43);
        graphics.setClip(0, 0, 240, 320);
        drawFrame(54 + 43 * state.cursorCol, 88 + 41 * state.cursorRow, 44, 40);

        if (GameState.itemAt(state.otherList, state.selIndex) != null) {
          drawEntryDetail(
            (Item) GameState.itemAt(state.otherList, state.selIndex), 30, 220, 120, 55);
        } else {
          graphics.setColor(0xFF0000);
          graphics.drawString("Kh\u00f4ng c\u00f3 m\u1eb7t h\u00e0ng", 120, 220, 17);
        }
        if (state.showDetail) { drawDetailPage(); }
        break;
      }

      case 17:
        drawDevicePage();
        break;

      // ── Element description page ─────────────────────────────────────
      case 18:
        drawSpriteGroup(6, 0, 0, true);
        // Anchor 3 is HCENTER|VCENTER, so the four portraits are centred on their given points.
        graphics.drawImage(state.portraits[0], 120, 125, 3);
        graphics.drawImage(state.portraits[1], 118, 79,  3);
        graphics.drawImage(state.portraits[2], 69,  142, 3);
        graphics.drawImage(state.portraits[3], 164, 142, 3);
        drawColoredText(
          elementDescriptions[state.hero.character.weaponType - 1],
          30, 195, 180, 0, 0, 0);
        {
          String[] notices = {
            "Thu\u1ed9c t\u00ednh tung ra ch\u00e1y",
            "Thu\u1ed9c t\u00ednh n\u01b0\u1edbc \u0111\u01b0a ra",
            "Thu\u1ed9c t\u00ednh g\u1ed7 ra m\u1eaft",
          };
          // The element banner is visible 7 ticks out of every 10, which makes it blink.
          if (state.tick % 10 < 7) {
            dataStore.drawOutlinedText(
              notices[state.hero.character.weaponType - 1],
              120, 30, 17, 0xFFFFFF, 0xFF);
          }
        }
        break;

      case 19:
        drawStory();
        break;

      // ── Game settings ────────────────────────────────────────────────
      case 20: {
        drawSpriteGroup(21, 0, 0, true);
        graphics.setColor(0);
        graphics.drawString("C\u00e0i \u0111\u1eb7t game", 120, 20, 17);
        graphics.drawString("\u00c2m nh\u1ea1c:", 80, 150, 17);
        // musicOn 0 shows "Mở", any other value "Đóng".
        graphics.drawString(state.musicOn == 0 ? "M\u1edf" : "\u0110\u00f3ng",
          140, 150, 17);
        buffer.drawSprite(state.arrowImage, 170, 150, 5, 24);
        buffer.drawSprite(state.arrowImage, 110, 150, 6, 20);
        break;
      }

      // ── Help text ────────────────────────────────────────────────────
      case 21: {
        drawSpriteGroup(21, 0, 0, true);
        buffer.drawSprite(state.arrowImage, 120, 70 + state.tick % 2,  0, 33);
        buffer.drawSprite(state.arrowImage, 120, 290 + state.tick % 2, 3, 33);
        graphics.setColor(0);
        graphics.drawString("Tr\u1ee3 gi\u00fap", 120, 20, 17);
        // Help shows seven laid-out rows from scrollLine; the About page shows eight.
        drawTextLines(20, 70, 7, false);
        break;
      }

      // ── About text ───────────────────────────────────────────────────
      case 22: {
        drawSpriteGroup(21, 0, 0, true);
        graphics.setColor(0);
        graphics.drawString("NORTHGATE gi\u1edbi thi\u1ec7u", 120, 20, 17);
        drawTextLines(20, 70, 8, false);
        break;
      }

      case 23: {
        drawSpriteGroup(23 + state.subPage, 0, 0, true);
        drawCounter(105, 300);
        // Quest titles for the current page, scrolled by state.helpIndex rows of 30 px.
        drawQuestTitles(5, 95, 30, state.helpIndex);
        if (state.showAbandonPrompt) drawQuestAbandonPage();
        break;
      }

      case 24:
        drawResultPage();
        break;

      case 25:
        drawShop();
        break;

      case 26: {
        drawSpriteGroup(4, 0, 0, true);
        drawCounter(105, 300);
        graphics.setClip(0, 68, 240, 120);
        drawEntryList(state.otherList, 55, 104 + state.scrollRow * 41, 41, 43);
        graphics.setClip(0, 0, 240, 320);

        graphics.setColor(0);
        drawNumber(state.otherList.count,
          digitCount(state.otherList.count),
          170 - digitCount(state.otherList.count) * 5, 192, 5, 7,
          state.barImage, digitCount(state.otherList.count), 20, false);
        drawNumber(state.otherList.entries.length,
          digitCount(state.otherList.entries.length),
          190 - digitCount(state.otherList.entries.length) * 5, 192, 5, 7,
          state.barImage, digitCount(state.otherList.entries.length), 20, false);
        graphics.setClip(0, 0, 240, 320);
        graphics.drawString("/", 175, 190, 17);

        drawFrame(54 + 43 * state.cursorCol, 88 + 41 * state.cursorRow, 44, 40);

        if (GameState.itemAt(state.otherList, state.selIndex) != null) {
          drawEntryDetail(
            (Item) GameState.itemAt(state.otherList, state.selIndex), 30, 220, 120, 55);
        } else {
          graphics.setColor(0xFF0000);
          graphics.drawString("Kh\u00f4ng c\u00f3 m\u1eb7t h\u00e0ng", 120, 220, 17);
        }
        // Identified notice drawn over the bag while state.identified is set.
        if (state.identified) drawIdentifiedPage();
        if (state.confirmSell) {
          drawSpriteGroup(13, 0, 120, false);
          graphics.setColor(0);
          graphics.drawString("X\u00e1c \u0111\u1ecbnh xem c\u00f3 n\u00ean d\u00e0nh 100 th\u1ecfi v\u00e0ng",
            120, 140, 17);
          // Two choices 104 px apart, at x 66 and 170, chosen by sellIndex 0 or 1.
          drawFrame(66 + state.sellIndex * 104, 168, 20, 20);
        }
        break;
      }

      case 27:
        drawStore();
        break;

      case 28: {
        drawSpriteGroup(4, 0, 0, true);
        drawCounter(105, 300);
        graphics.setClip(0, 68, 240, 120);
        drawEntryList(state.otherList, 55, 104 + state.scrollRow * 41, 41, 43);
        graphics.setClip(0, 0, 240, 320);

        graphics.setColor(0);
        drawNumber(state.otherList.count,
          digitCount(state.otherList.count),
          170 - digitCount(state.otherList.count) * 5, 192, 5, 7,
          state.barImage, digitCount(state.otherList.count), 20, false);
        drawNumber(state.otherList.entries.length,
          digitCount(state.otherList.entries.length),
          190 - digitCount(state.otherList.entries.length) * 5, 192, 5, 7,
          state.barImage, digitCount(state.otherList.entries.length), 20, false);
        graphics.setClip(0, 0, 240, 320);
        graphics.drawString("/", 175, 190, 17);

        drawFrame(54 + 43 * state.cursorCol, 88 + 41 * state.cursorRow, 44, 40);

        if (GameState.itemAt(state.otherList, state.selIndex) != null) {
          drawEntryDetail(
            (Item) GameState.itemAt(state.otherList, state.selIndex), 30, 220, 120, 55);
        } else {
          graphics.setColor(0xFF0000);
          graphics.drawString("Kh\u00f4ng c\u00f3 m\u1eb7t h\u00e0ng", 120, 220, 17);
        }

        if (state.confirmDrop) {
          drawSpriteGroup(13, 0, 140, false);
          graphics.drawString("Cho d\u00f9 s\u1ef1 ph\u00e2n h\u1ee7y", 120, 160, 17);
        }
        break;
      }

      case 29: drawTradeHub();      break;
      case 30: drawTuneArtifact();  break;
      case 31: drawCompose();       break;
      case 32: drawTuneRecipe();    break;
      case 33: drawArtifactRecipe(); break;
      case 34: drawObtainedItem();  break;

      // ── Purchase flow messages ───────────────────────────────────────
      case 35: {
        drawSpriteGroup(6, 0, 0, true);
        graphics.setColor(0);
        switch (state.shopStage) {
          case 0:
            // Stage 0 shows the offer text for state.shopItem; stages 1 to 5 move through wait,
            // help, result, thanks and repeat-confirm texts.
            drawColoredText(confirmMessages2[state.shopItem], 20, 40, 200, 0, 0, 0);
            break;
          case 1:
            graphics.drawString(waitMessage, 120, 160, 33);
            break;
          case 2:
            drawColoredText(serviceHelp, 20, 40, 200, 0, 0, 0);
            break;
          case 3:
            // Item 4 names the set from setIndex, which must be 0..5 for this list.
            if (state.shopItem == 4) {
              String[] boughtSets = {"S\u1eaft b\u1ed9", "Demon Set",
                  "Ph\u00f9 h\u1ee3p v\u1edbi m\u00e0u t\u00edm", "BI b\u1ed9", "Wishful Set",
                  "Kh\u1ec9 ph\u00f9 h\u1ee3p v\u1edbi"};
              drawColoredText("Mua h\u00e0ng th\u00e0nh c\u00f4ng, \u0111\u00e3 \u0111\u01b0\u1ee3c"
                  + boughtSets[state.setIndex]
                  + "Xin l\u01b0u \u00fd r\u1eb1ng l\u01b0u ti\u1ebfn b\u1ed9 tr\u00f2 ch\u01a1i.",
                  20, 120, 200, 0, 0, 0);
              break;
            }
            // Items 0 to 3 use their fixed success text; purchaseMessages has only four entries.
            drawColoredText(purchaseMessages[state.shopItem], 20, 120, 200, 0, 0, 0);
            break;
          case 4:
            drawColoredText(thanksMessages[state.shopItem], 20, 40, 200, 0, 0, 0);
            break;
          case 5:
            drawColoredText(clickMessages[state.shopItem], 20, 40, 200, 0, 0, 0);
            break;
          default:
            break;
        }
        break;
      }

      case 36: drawTypewriter();    break;
      case 37: drawStoragePack();   break;
      case 38: drawRefine();        break;
      case 39: drawForgeMenu();     break;
      case 40: drawShop();          break;
      case 41: drawScene();         break;
      case 42: drawTuneItems();     break;

      case 44: {
        drawSpriteGroup(13, 0, 140, false);
        graphics.drawString("Tr\u1edf l\u1ea1i menu ch\u00ednh", 120, 160, 17);
        break;
      }

      case 45: {
        // Only four labels, so setIndex must be 0..3 on this screen.
        String[] setLabels = {"* [S\u1eaft b\u1ed9] #", "* [Demon] #", "* [T\u00edm Set] #", "* [BI] #"};
        drawSpriteGroup(6, 0, 0, true);
        graphics.setColor(0);
        drawColoredText("Nh\u1eadn" + setLabels[state.setIndex] + "C\u00f2n l\u1ea1i" +
          state.hero.character.gold + "ph\u00f4i", 20, 120, 200, 0, 0, 0xFF0000);
        break;
      }

      default:
        break;
    }

    // ── Message overlay ──────────────────────────────────────────────────
    if (state.hasAlert) {
      switch (state.alertKind) {
        case 0:
          System.out.println("000000000000");
          graphics.setColor(0);
          drawHeaderRow(0, 145);
          // Message 18 adds the bought quantity (quantity+1), message 19 the new gold total,
          // message 27 the life gained and current life.
          if (state.messageIndex == 18) {
            graphics.drawString(statusMessages[state.messageIndex],
                         120, 160, 17);
            graphics.drawString("Nh\u1eadn" + (state.quantity + 1) + "M\u1ed9t",
                         120, 180, 17);
          } else if (state.messageIndex == 19) {
            graphics.drawString(statusMessages[state.messageIndex],
                         120, 160, 17);
            graphics.drawString("t\u1ed5ng s\u1ed1 ph\u00f4i" + state.hero.character.gold,
                         120, 180, 17);
          } else if (state.messageIndex == 27) {
            graphics.drawString(
              statusMessages[state.messageIndex]
                + (state.hero.character.counters[2] - savedLife),
              120, 160, 17);
            graphics.drawString("Cu\u1ed9c s\u1ed1ng hi\u1ec7n t\u1ea1i" + state.hero.character.counters[2],
                         120, 180, 17);
          } else if (state.messageIndex == 37) {
            // Warning — draw in red
            graphics.setColor(0xFF0000);
            graphics.drawString(statusMessages[state.messageIndex],
                         120, 160, 17);
          } else {
            graphics.drawString(statusMessages[state.messageIndex],
                         120, 160, 17);
          }
          break;

        case 1:
          // Kind 1 blinks 3 of every 4 ticks and only on screen 8, bottom-centred on the screen
          // edge (anchor 33).
          if (state.tick % 4 < 3 && state.screenId == 8) {
            dataStore.drawOutlinedText(statusMessages[state.messageIndex],
                               120, 320, 33, 0xFFFFFF, 0xFF0000);
          }
          break;

        case 2:
          graphics.setColor(0);
          drawFooterRow(0, 145);
          graphics.drawString(statusMessages[state.messageIndex], 10, 160, 0);
          // Equipment (ids below 18) first gets its element backdrop frame 48+element, then the
          // item frame on top.
          if (state.current.itemId < 18) {
            drawSpriteFrame(state.spriteImages, state.spriteData,
                       state.spriteFrames, 50, 210,
                       48 + state.current.element);
          }
          drawSpriteFrame(state.spriteImages, state.spriteData,
                     state.spriteFrames, 50, 210, state.current.itemId);
          drawLabel(state.current.itemId, state.current.rarity, 75, 185);
          break;

        // ── Message followed by the item names selected in the flag bits ──
        case 3: {
          graphics.setColor(0);
          drawFooterRow(0, 145);
          String header = statusMessages[state.messageIndex] + " ";
          // Bits 0 to 4 of flags append names kind*6+bit; for example kind 1 with flags 0x05
          // appends itemNames[6] and itemNames[8].
          if ((state.flags & 0x01) != 0) header += itemNames[state.kind * 6]     + " ";
          if ((state.flags & 0x02) != 0) header += itemNames[1 + state.kind * 6] + " ";
          if ((state.flags & 0x04) != 0) header += itemNames[2 + state.kind * 6] + " ";
          if ((state.flags & 0x08) != 0) header += itemNames[3 + state.kind * 6] + " ";
          if ((state.flags & 0x10) != 0) header += itemNames[4 + state.kind * 6] + " ";
          drawColoredText(header, 20, 151, 200, 0xFF0000, 0, 0);
          break;
        }

        case 4:
          graphics.setColor(0);
          drawHeaderRow(0, 145);
          graphics.drawString(statusMessages[state.messageIndex],
                       10, 165, 0);
          graphics.setColor(0xFF0000);
          // The red item name starts 4 character widths right of the message.
          graphics.drawString("Red" + itemNames[state.redIndex] + "Kh\u00f4ng \u0111\u01b0\u1ee3c",
                       10 + 4 * textWidth, 165, 0);
          break;

        default:
          break;
      }
    }

    // ── Confirmation dialog ────────────────────────────────────────────────
    if (state.showConfirm) {
      // Confirm box text comes from confirmMessages, so confirmIndex must be 0 or 1.
      drawSpriteGroup(13, 0, 140, false);
      graphics.setColor(0);
      graphics.drawString(confirmMessages[state.confirmIndex], 120, 160, 17);
    }

    // Called every frame; it draws only when quests exist and the tracker is open.
    drawQuestList();

    // ── Dim overlay (scene backdrop) ───────────────────────────────────────
    if (state.showBackdrop) {
      drawBackdrop();
    }

    // ── Pause overlay ──────────────────────────────────────────────────────
    if (hidden) {
      graphics.setClip(0, 0, 240, 320);
      graphics.setColor(0);
      graphics.fillRect(0, 0, 240, 320);
      // setColor keeps only the low 24 bits, so -1 gives white.
      graphics.setColor(-1);
      graphics.drawString("T\u1ea1m d\u1eebng tr\u00f2 ch\u01a1i", 120, 160, 33);
      graphics.drawString("Quay tr\u1edf l\u1ea1i", 230, 310, 40);
    }
  }

  /**
   * Tiles the header image four times at 60 px steps to span 240 px at height y; the row argument
   * is not read.
   */
  private void drawHeaderRow(int row, int y) {
     for (int i = 0; i < 4; i++) {
        graphics.drawImage(state.headerImage, i * 60, y, 20);
     }
  }

  /**
   * Same tiling as drawHeaderRow but with the footer image and a fixed y of 145.
   */
  private void drawFooterRow(int row, int column) {
     for (int i = 0; i < 4; i++) {
        graphics.drawImage(state.footerImage, i * 60, 145, 20);
     }
  }

  /**
   * Equipment detail page: three slots 40 px apart, each with element backdrop, item frame and
   * rarity-coloured name, plus the highlight at state.selected and the detail of that slot.
   */
  private void drawDetailPage() {
     this.drawSpriteGroup(3, 0, 0, true);
     this.drawSpriteGroup(19, 69, 98 + state.selected * 40, false);
     graphics.setColor(0);
     graphics.drawString(this.elementNames[state.hero.character.weaponType], 133, 65, 0);

     for (int i = 0; i < 3; i++) {
        Item item = (Item) state.hero.character.items.get(i);
        drawSpriteFrame(
           state.spriteImages, state.spriteData, state.spriteFrames, 46, 125 + i * 40, item.element + 48
        );
        drawSpriteFrame(state.spriteImages, state.spriteData, state.spriteFrames, 46, 125 + i * 40, item.itemId);
        this.drawLabel(item.itemId, item.rarity, 85, 105 + i * 40);
     }

     // state.selected must index one of the three equipped items for the detail panel.
     this.drawEntryDetail((Item) GameState.itemAt(state.hero.character.items, state.selected), 30, 220, 120, 55);
  }

  private void drawIdentifiedPage() {
     this.drawSpriteGroup(13, 0, 120, false);
     graphics.setColor(0);
     graphics.drawString("Mục này được xác định", 120, 140, 17);
  }

  /**
   * Device page: blinking title, each stat compared with its base value, then one line per nonzero
   * bonus.
   */
  private void drawDevicePage() {
     this.drawSpriteGroup(5, 0, 0, true);
     if (state.tick % 10 < 7) {
        // itemNames is read with character.name as the index, so that value must be a valid item
        // id.
        this.dataStore.drawOutlinedText("Thiết bị" + itemNames[state.hero.character.name], 120, 15, 17, 16777215, 255);
     }

     // Starts at 1, so stats[0] is not shown; stats 1 to 5 are compared with strength, agility,
     // intellect, vitality and luck.
     for (int i = 1; i < state.hero.character.stats.length; i++) {
        graphics.setColor(0);
        switch (i) {
           case 1:
              this.drawStatDiff(i, state.hero.character.strength);
              break;
           case 2:
              this.drawStatDiff(i, state.hero.character.agility);
              break;
           case 3:
              this.drawStatDiff(i, state.hero.character.intellect);
              break;
           case 4:
              this.drawStatDiff(i, state.hero.character.vitality);
              break;
           case 5:
              this.drawStatDiff(i, state.hero.character.luck);
              break;
           default:
              break;
        }
     }

     graphics.setColor(0);
     byte offset = 0;

     // offset grows for every nonzero bonus, including indices without a text case, so lines stay
     // 20 px apart from y 188.
     for (int i = 0; i < state.hero.character.bonuses.length; i++) {
        if (state.hero.character.bonuses[i] != 0) {
           switch (i) {
              case 2:
                 graphics.drawString(
                    "Đẩy nhanh việc tích lũy của sự tức giận" + state.hero.character.bonuses[i],
                    44,
                    188 + offset * 20,
                    0
                 );
                 break;
              case 3:
                 graphics.drawString(
                    "Kinh nghiệm tăng truy cập vào" + state.hero.character.bonuses[i] + "%",
                    44,
                    188 + offset * 20,
                    0
                 );
                 break;
              case 4:
                 graphics.drawString(
                    "Phôi có được tăng" + state.hero.character.bonuses[i] + "%", 44, 188 + offset * 20, 0
                 );
                 break;
              default:
                 break;
           }

           offset++;
        }
     }
  }

  /**
   * Shows a stat in colors[1] when above its base and colors[5] when below, with the difference in
   * brackets: stat 12, base 10 shows "12 (+2)"; stat 8, base 10 shows "8 (-2)", the minus coming
   * from the number itself.
   */
  private void drawStatDiff(int stat, short baseValue) {
     int colorFlag = -1;
     if (state.hero.character.stats[stat] - baseValue > 0) {
        graphics.setColor(this.colors[1]);
        colorFlag = 0;
     } else if (state.hero.character.stats[stat] - baseValue < 0) {
        graphics.setColor(this.colors[5]);
     } else {
        graphics.setColor(0);
     }

     graphics.drawString("" + state.hero.character.stats[stat], 100, 35 + stat * 25, 0);
     if (state.hero.character.stats[stat] != baseValue) {
        graphics.drawString(
           "(" + (colorFlag == 0 ? "+" : "") + (state.hero.character.stats[stat] - baseValue) + ")",
           145,
           35 + stat * 25,
           0
        );
     }
  }

  /**
   * Lays entries four per row, 43 px apart from x 55 and 41 px apart from y; the x, w and h
   * arguments are not read. The count badge appears only for items with more than one unit whose
   * row is among the three visible rows.
   */
  private void drawEntryList(ItemList entryList, int x, int y, int w, int h) {
     for (int i = 0; i < entryList.count; i++) {
        Item selectedItem = (Item) entryList.get(i);
        if (selectedItem.itemId < 18) {
           drawSpriteFrame(state.spriteImages, state.spriteData, state.spriteFrames, 55 + i % 4 * 43, y + i / 4 * 41, 48 + selectedItem.element);
        }

        drawSpriteFrame(state.spriteImages, state.spriteData, state.spriteFrames, 55 + i % 4 * 43, y + i / 4 * 41, selectedItem.itemId);
        if (selectedItem.count > 1
           && i / 4 + state.scrollRow >= 0
           && i / 4 + state.scrollRow <= 2) {
           // Badge x is the cell x plus 15 minus 5 px per digit, e.g. 25 units in column 0 gives
           // 55+15-10 = 60.
           this.drawNumber(
              selectedItem.count,
              this.digitCount(selectedItem.count),
              55 + i % 4 * 43 + 15 - this.digitCount(selectedItem.count) * 5,
              y + i / 4 * 41 - 7,
              5,
              7,
              state.numberImage,
              this.digitCount(selectedItem.count),
              20,
              false
           );
           // drawNumber narrows the clip to its last digit, so the grid band clip is restored for
           // the next entry.
           graphics.setClip(0, 68, 240, 120);
        }
     }
  }

  /**
   * Both parameters are ignored; the gold is always drawn at (105, 300).
   */
  private void drawCounter(int x, int y) {
     graphics.setColor(0);
     graphics.drawString("" + state.hero.character.gold, 105, 300, 20);
  }

  /**
   * Concatenates effectNames for bits 0 to 4 with no separator, e.g. flags 0x06 gives "SốcDizzy";
   * with no bits set it returns "Không".
   */
  private String statusText(byte statusFlags) {
     String statusLabel = "";

     for (int i = 0; i < 5; i++) {
        if ((statusFlags & 1 << i) != 0) {
           statusLabel = statusLabel + this.effectNames[i];
        }
     }

     // A zero pixel width means nothing was appended.
     if (this.font.stringWidth(statusLabel) == 0) {
        statusLabel = "Không";
     }

     return statusLabel;
  }

  /**
   * colorIndex is used directly as the colors index, so it must be 0 to 5.
   */
  private void drawLabel(byte itemIndex, byte colorIndex, int x, int y) {
     graphics.setColor(this.colors[colorIndex]);
     graphics.drawString(itemNames[itemIndex], x, y, 0);
  }

  /**
   * Known items get name, element, level requirement, category stats and modifiers inside a
   * scrolling clip band; unknown items get only the name and a red "unidentified" line.
   */
  private void drawEntryDetail(Item selectedItem, int x, int y, int w, int h) {
     int offset = 0;
     if (selectedItem.known) {
        graphics.setClip(0, y - 5, 240, h);
        graphics.setColor(this.colors[selectedItem.rarity]);
        // The leading '&' switches drawColoredText to the rarity colour, and offset 2 pushes the
        // stat line below the name and level lines.
        if (selectedItem.itemId < 18) {
           this.drawColoredText(
              "&" + itemNames[selectedItem.itemId], 30, y - this.cursorIndex, 180, 0, this.colors[selectedItem.rarity], 0
           );
           graphics.setColor(0);
           graphics.drawString("Tài sản:" + elementNames[selectedItem.element], 120, y - this.cursorIndex, 0);
           if (selectedItem.levelless) {
              graphics.drawString("Yêu cầu Cấp: 0", 30, y + 1 * this.fontHeight - this.cursorIndex, 0);
           } else {
              graphics.drawString(
                 "Yêu cầu Level:" + state.levelRequirement(selectedItem.itemId, selectedItem.rarity),
                 30,
                 y + 1 * this.fontHeight - this.cursorIndex,
                 0
              );
           }

           offset = 2;
        }

        // Category 0 shows attack and crit, 1 defence and anger, 2 life and resisted effects, and
        // 3 to 7 a description from itemDescriptions.
        switch (GameState.categoryOf(selectedItem.itemId)) {
           case 0:
              graphics.drawString("Tấn công" + selectedItem.attack, 30, y + this.fontHeight * offset - this.cursorIndex, 0);
              graphics.drawString("Crit" + selectedItem.critical, 120, y + this.fontHeight * offset - this.cursorIndex, 0);
              break;
           case 1:
              graphics.drawString("Quốc phòng" + selectedItem.defense, 30, y + this.fontHeight * offset - this.cursorIndex, 0);
              graphics.drawString("Tức giận" + selectedItem.anger, 120, y + this.fontHeight * offset - this.cursorIndex, 0);
              break;
           case 2:
              graphics.drawString("Cuộc sống" + selectedItem.life, 30, y + this.fontHeight * offset - this.cursorIndex, 0);
              graphics.drawString(
                 "Ngăn chặn bất thường" + this.statusText(selectedItem.statusFlags),
                 112,
                 y + this.fontHeight * offset - this.cursorIndex,
                 0
              );
              break;
           case 3:
           case 4:
           case 5:
           case 6:
           case 7:
              this.drawColoredText(
                 itemDescriptions[selectedItem.itemId - 19], 30, y - this.cursorIndex, 180, 0, 65280, 0
              );
              break;
           default:
              break;
        }

        // Modifier lines start one line below the stat line.
        byte line = (byte) (offset + 1);
        // Rarity 0 items show no modifier lines even if modFlags has bits set.
        if (selectedItem.rarity > 0) {
           for (int i = 0; i < this.upgradeNames.length; i++) {
              if ((selectedItem.modFlags & 1 << i) != 0) {
                 graphics.drawString(
                    this.upgradeNames[i] + this.costs[i] + (i == 2 ? "" : "%"),
                    30,
                    y + line * this.fontHeight - this.cursorIndex,
                    0);
                 line++;
              }
           }
        }

        graphics.setClip(0, 0, 240, 320);
        // Scroll the clipped detail text upwards, restarting below the box once all lines have passed
        if (this.cursorIndex < line * this.fontHeight + 70) {
           this.cursorIndex = (short) (this.cursorIndex + 2);
        } else {
           this.cursorIndex = -70;
        }
     } else {
        // Not known: centred name in its rarity colour and a red notice 20 px below.
        graphics.setColor(this.colors[selectedItem.rarity]);
        graphics.drawString(itemNames[selectedItem.itemId], 120, y, 17);
        graphics.setColor(16711680);
        graphics.drawString("Khoản không xác định", 120, y + 20, 17);
     }
  }

  /**
   * Yes and no boxes 104 px apart, at x 66 and 170, picked by state.slot.
   */
  private void drawQuestAbandonPage() {
     this.drawSpriteGroup(13, 0, 120, false);
     graphics.setColor(0);
     graphics.drawString("Cho dù phải từ bỏ nhiệm vụ hiện tại", 120, 140, 17);
     drawFrame(66 + state.slot * 104, 168, 20, 20);
  }

  /**
   * Screen type 0 shows laid-out quest text with scroll arrows (plus a side arrow in chapter 0);
   * type 1 shows rewards with the reward item.
   */
  private void drawResultPage() {
     this.drawSpriteGroup(21, 0, 0, true);
     graphics.setColor(0);
     graphics.drawString(
        this.questTexts[state.chapter][state.stage][state.level][0], 120, 25, 17
     );
     String[] rewardLabels;
     switch (state.screenType) {
        case 0:
           this.drawTextLines(35, 75, 8, true);
           if (state.chapter == 0) {
              this.buffer.drawSprite(
                 state.arrowImage, 240 - state.tick % 2, 160, 5, 10
              );
              this.buffer.drawSprite(state.arrowImage, 120, 70 + state.tick % 2, 0, 33);
              this.buffer.drawSprite(
                 state.arrowImage, 120, 290 + state.tick % 2, 3, 33
              );
           }
           break;
        case 1:
           rewardLabels = new String[]{"Kinh nghiệm giải thưởng:", "Tinh thần chiến đấu giải thưởng:", "Khoản thưởng:"};

           for (int i = 0; i < rewardLabels.length; i++) {
              graphics.drawString(rewardLabels[i], 35, i * 40 + 90, 0);
           }

           // Only the first two rewards are numbers; the third label row is filled by the item
           // sprite and name.
           for (int i = 0; i < 2; i++) {
              graphics.drawString(
                 state.rewards[state.chapter][state.stage][state.level][i] + "",
                 35 + 5 * this.textWidth,
                 i * 40 + 90,
                 0
              );
           }

           if (state.selectedItem.itemId < 18) {
              drawSpriteFrame(
                 state.spriteImages, state.spriteData, state.spriteFrames, 15 + 5 * this.textWidth, 232, 48 + state.selectedItem.element
              );
           }

           drawSpriteFrame(
              state.spriteImages, state.spriteData, state.spriteFrames, 15 + 5 * this.textWidth, 232, state.selectedItem.itemId
           );
           this.drawLabel(state.selectedItem.itemId, state.selectedItem.rarity, 45 + 5 * this.textWidth, 206);
           this.buffer.drawSprite(state.arrowImage, state.tick % 2, 160, 6, 6);
           break;
        default:
           break;
     }
  }

  /**
   * quests[0] selects the objective type and entries follow in groups of three from index 1, where
   * quests[i+2] is the target and progressCounts[i+2] the progress; each group gets one tracker
   * line.
   */
  private void drawQuestList() {
     if (state.quests != null && state.questsOpen) {
        int startY;
        // Difficulty 8 moves the tracker down from y 50 to y 100.
        if (state.difficulty == 8) {
           startY = 100;
        } else {
           startY = 50;
        }

        switch (state.quests[0]) {
           case 0:
              for (int i = 1; i < state.quests.length; i += 3) {
                 if (!state.completed) {
                    // Every line uses the location at quests[2]; completion changes only the last
                    // colour argument.
                    this.dataStore.drawOutlinedText(
                       locationNames[state.quests[2]]
                          + "Giết quỷ Demon"
                          + state.progressCounts[i + 2]
                          + "/"
                          + state.quests[i + 2],
                       10,
                       startY + (i - 1) / 3 * this.fontHeight,
                       20,
                       16777215,
                       255
                    );
                 } else {
                    this.dataStore.drawOutlinedText(
                       locationNames[state.quests[2]]
                          + "Giết quỷ Demon"
                          + state.progressCounts[i + 2]
                          + "/"
                          + state.quests[i + 2],
                       10,
                       startY + (i - 1) / 3 * this.fontHeight,
                       20,
                       16777215,
                       65280
                    );
                 }
              }
              break;
           case 1:
              for (int i = 1; i < state.quests.length; i += 3) {
                 if (!state.completed) {
                    this.dataStore.drawOutlinedText(
                       locationNames[state.quests[2]]
                          + "Nhặt quả sơn trà"
                          + state.progressCounts[i + 2]
                          + "/"
                          + state.quests[i + 2],
                       10,
                       startY + (i - 1) / 3 * this.fontHeight,
                       20,
                       16777215,
                       255
                    );
                 } else {
                    this.dataStore.drawOutlinedText(
                       locationNames[state.quests[2]]
                          + "Nhặt quả sơn trà"
                          + state.progressCounts[i + 2]
                          + "/"
                          + state.quests[i + 2],
                       10,
                       startY + (i - 1) / 3 * this.fontHeight,
                       20,
                       16777215,
                       65280
                    );
                 }
              }
              break;
           case 2:
              for (int i = 1; i < state.quests.length; i += 3) {
                 // Type 2 with a positive target shows the boss count as progressCounts/10; a zero
                 // target means a travel objective instead.
                 if (state.quests[i + 2] > 0) {
                    if (!state.completed) {
                       this.dataStore.drawOutlinedText(
                          "Đánh BOSS ở hồ màu xanh"
                             + state.progressCounts[i + 2] / 10
                             + "Thứ hai",
                          10,
                          startY + (i - 1) / 3 * this.fontHeight,
                          20,
                          16777215,
                          255
                       );
                    } else {
                       this.dataStore.drawOutlinedText(
                          "Nhiệm vụ hoàn thành", 10, startY + (i - 1) / 3 * this.fontHeight, 20, 16777215, 16711680
                       );
                    }
                 } else if (!state.completed) {
                    this.dataStore.drawOutlinedText(
                       "Đến map cuối ở Huaguoshan",
                       10,
                       startY + (i - 1) / 3 * this.fontHeight,
                       20,
                       16777215,
                       255
                    );
                 } else {
                    this.dataStore.drawOutlinedText(
                       "Thành công đạt được vị trí mục tiêu",
                       10,
                       startY + (i - 1) / 3 * this.fontHeight,
                       20,
                       16777215,
                       16711680
                    );
                 }
              }
              break;
           default:
              break;
        }
     }
  }

  // Darkens a full-width band of the given height with the current overlay alpha
  private void fillOverlay(int x, int y, int width, int height) {
     if (state.pixels == null) {
        // The row buffer is shared with drawBackdrop and refilled on each call, so either method
        // can allocate it.
        state.pixels = new int[240];
     }

     for (int i = 0; i < state.pixels.length; i++) {
        state.pixels[i] = 0 | state.overlayAlpha << 24;
     }

     for (int row = 0; row < height; row++) {
        graphics.drawRGB(state.pixels, 0, 240, 0, y + row, 240, 1, true);
     }
  }

  /**
   * Story part 0 shows intro lines on black; part 1 plays a scene animation with dialogue lines
   * for certain scene types.
   */
  private void drawStory() {
     graphics.setColor(0);
     graphics.fillRect(0, 0, 240, 320);
     graphics.setColor(16777215);
     switch (this.storyPart) {
        case 0:
           for (int i = 0; i < rowCount; i++) {
              // The first rowCount lines of the page are shown in full.
              graphics.drawString(storyLines[i + 4 * page], 120, 60 + i * 30, 17);
           }

           // The next line is drawn and then darkened by fillOverlay, so rowCount must be less
           // than the lines left on the page.
           graphics.drawString(storyLines[this.rowCount + 4 * this.page], 120, 60 + this.rowCount * 30, 17);
           this.fillOverlay(0, 60 + this.rowCount * 30, 240, this.font.getHeight());
           break;
        case 1:
           // Plays the scene animation at state.sceneSpeeds[state.sceneType].
           state.hero.draw(state.sceneImages, state.sceneModules, state.sceneFrames, 0, 0, state.sceneSpeeds[state.sceneType], true);

           // Only these scene types show dialogue; others show the animation alone.
           switch (state.sceneType) {
              case 4:
              case 12:
              case 14:
              case 28:
              case 29:
              case 38:
                 for (int i = 0; i < rowCount; i++) {
                    // Dialogue for page p starts at messages[levelThresholds[p]], e.g. page 2
                    // starts at entry 4.
                    this.drawColoredText(messages[i + this.levelThresholds[this.page]], 16, 217 + i * 30, 208, 16777215, 0, 0);
                 }

                 // drawColoredText returns how many rows the wrapped line used, so the overlay
                 // covers all of them.
                 this.counter = (short) this.drawColoredText(this.messages[this.rowCount + this.levelThresholds[this.page]], 16, 217 + this.rowCount * 30, 208, 16777215, 16711680, 0);
                 this.fillOverlay(0, 217 + this.rowCount * 30, 240, this.font.getHeight() * this.counter);
                 break;
              default:
                 break;
           }
           break;
        default:
           break;
     }

     // The prompt cursor sits lower during scenes to clear the dialogue rows.
     if (this.storyPart == 0) {
        this.drawCursor(120, 290);
     } else {
        this.drawCursor(120, 305);
     }
  }

	/**
	 * Tab 0 buys from the map's goods and tab 1 sells from the bag; screen 40 is the same shop
	 * with doubled buy prices.
	 */
	private void drawShop() {
		this.drawSpriteGroup(16 + this.state.tabIndex, 0, 0, true);
		switch (this.state.tabIndex) {
			case 0:
				// drawItemList places rows at fixed positions; of its numeric arguments only
				// listOffset is read, as the scroll.
				this.drawItemList(this.state.map.goods, 4, 43, 98, 37, 77, 72, 37, this.state.listOffset, true);
				break;
			case 1:
				this.drawItemList(this.state.list, 4, 43, 98, 37, 77, 72, 37, this.state.listOffset, false);
		}
		this.drawCounter(105, 300);
		if (this.state.quantityDialogOpen) {
			this.drawSpriteGroup(9, 0, 120, false);
			this.graphics.setColor(0);
			String[] titles = { "S\u1ed1 l\u01b0\u1ee3ng",
					"S\u1ed1 l\u01b0\u1ee3ng b\u00e1n ra" };
			this.graphics.drawString(titles[this.state.tabIndex], 50, 140, 0);
			this.graphics.fillTriangle(130, 150, 135, 145, 135, 155);
			// quantity is zero-based, so index 0 displays as 1.
			this.graphics.drawString("" + (this.state.quantity + 1), 150, 140, 17);
			this.graphics.fillTriangle(165, 145, 165, 155, 170, 150);
			if (this.state.tabIndex == 0) {
				// In the buy tab the chosen entry (selectedKey) indexes shop goods, in the sell tab
				// the bag. It must be a valid index into the list of the current tab.
				Item item = (Item) this.state.map.goods.get(this.state.selectedKey);
				// Scene 40 charges double
				if (this.state.screenId != 40) {
					this.graphics.drawString("t\u1ed5ng s\u1ed1 c\u1ee7a ph\u00f4i"
							+ item.price * (this.state.quantity + 1), 120, 160, 17);
				} else {
					// The parentheses keep the shift on the number: price 50 with quantity index 1
					// gives 50*2 = 100, shifted to 200.
					this.graphics.drawString("t\u1ed5ng s\u1ed1 c\u1ee7a ph\u00f4i"
							+ (item.price * (this.state.quantity + 1) << 1), 120, 160, 17);
				}
			} else {
				Item item = (Item) this.state.list.get(this.state.selectedKey);
				this.graphics.drawString("Thu \u0111\u01b0\u1ee3c ph\u00f4i"
						+ item.sellPrice * (this.state.quantity + 1), 120, 160, 17);
			}
		}
	}

	/**
	 * Four forge options 44 px apart from y 76; the highlight group follows state.cursor.
	 */
	private void drawForgeMenu() {
		this.drawSpriteGroup(31, 0, 0, true);
		this.drawCounter(105, 300);
		this.drawSpriteGroup(18, 43, 69 + 44 * this.state.cursor, false);
		String[] options = { "X\u00e1c \u0111\u1ecbnh",
				"Thi\u1ebft b\u1ecb ph\u00e2n h\u1ee7y",
				"Tinh ch\u1ec9nh thi\u1ebft b\u1ecb", "Artifact tinh ch\u1ebf" };
		this.graphics.setColor(0);

		for (int i = 0; i < options.length; i++) {
			this.graphics.drawString(options[i], 120, 76 + i * 44, 17);
		}
	}

	/**
	 * Columns are item columns 0 to 5; rows 0, 1 and 2 show ids column, column+6 and column+12.
	 * Changing column slides over four steps of 20 px inside a clip from x 18 to 118.
	 */
	private void drawTuneItems() {
		this.drawSpriteGroup(35, 0, 0, true);
		this.drawCounter(105, 300);
		this.graphics.setColor(0);
		this.graphics.drawString("Tinh ch\u1ec9nh thi\u1ebft b\u1ecb", 120, 20, 17);
		this.graphics.setClip(18, 0, 100, 320);
		if (this.state.sliding) {
			// Slide between the current column and its neighbour
			if (this.state.slideForward) {
				// slideStep 0 to 4 moves the current column from -80 to 0 and its neighbour from 0
				// to 80; at step 2 they sit at -40 and 40.
				this.drawSlots(this.state.slideStep * 80 / 4 - 80, this.state.tabIndex);
				this.drawSlots(this.state.slideStep * 80 / 4,
						(this.state.tabIndex + 1 + this.state.columnCount) % this.state.columnCount);
			} else {
				this.drawSlots(-this.state.slideStep * 80 / 4 + 80, this.state.tabIndex);
				this.drawSlots(-this.state.slideStep * 80 / 4, (this.state.tabIndex - 1 + this.state.columnCount) % this.state.columnCount);
			}
		} else {
			this.drawSlots(0, this.state.tabIndex);
			this.graphics.setClip(0, 0, 240, 320);

			for (int i = 0; i < 3; i++) {
				// Labels and the cursor are drawn only when no slide is running.
				this.drawLabel((byte) (i * 6 + this.state.tabIndex), (byte) 0, 100, 95 + i * 38);
			}

			this.drawFrame(67, 102 + this.state.selectedRow * 38, 40, 36);
		}

		this.graphics.setClip(0, 0, 240, 320);
		String[] descriptions = { "Y t\u1ebf v\u00e0 s\u1eaft: gang d\u00ednh v\u00e0o l\u00e0m, t\u00f4i kh\u00f4ng bi\u1ebft khi n\u00e0o n\u00f3 s\u1ebd \u0111\u01b0\u1ee3c c\u1eaft b\u1ecf.",
				"Stick Demon: c\u00e1c thanh s\u1eaft ma thu\u1eadt.",
				"Zijin St d\u00ednh: d\u00ednh l\u00e0m b\u1eb1ng m\u00e0u t\u00edm, cha\u0309y ra s\u1ee9c m\u1ea1nh c\u1ee7a c\u00e1c th\u00e1nh.",
				"BI d\u00ednh x\u1ea3y ra: BI t\u1ed3n t\u1ea1i trong qu\u00e1 tr\u00ecnh thanh, c\u00f3 th\u1ec3 d\u1ec5 d\u00e0ng xuy\u00ean qua ng\u00e0y.",
				"Ruyi Jingu Bang: thay \u0111\u1ed5i \u0111\u01b0\u1ee3c th\u1ef1c hi\u1ec7n b\u1edfi c\u00e1c \u0110\u1ee9ng s\u1eaft, c\u1ea3m th\u1ea5y t\u1ed1t.",
				"Kh\u1ec9 Ruyi Bang: S\u00e1ng t\u1ea1o v\u0169 kh\u00ed tinh th\u1ea7n nh\u00e2n d\u00e2n t\u1ec7 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng \u0111\u1ec3 d\u1ec5 d\u00e0ng lo\u1ea1i b\u1ecf t\u1ea5t c\u1ea3 k\u1ebb th\u00f9.",
				"Tieyao Ring: v\u00f2ng s\u1eaft \u0111\u1ec3 l\u00e0m th\u1eaft l\u01b0ng, th\u1eadt d\u1ec5 d\u00e0ng v\u1edbi chi\u1ebfc qu\u1ea7n c\u1ee7a h\u1ecd gi\u1ea3m \u0111i.",
				"V\u00e0nh \u0111ai BrightShadow Bot: da m\u00e0 c\u00f3 m\u1ed9t h\u1ec7 th\u1ed1ng ma thu\u1eadt, c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c d\u1ec5 b\u1ecb t\u1ed5n th\u01b0\u01a1ng \u0111\u1ebfn m\u1ed9t s\u1ed1 cu\u1ed9c t\u1ea5n c\u00f4ng.",
				"Zijin d\u00e2y th\u1eaft l\u01b0ng: v\u00e0nh \u0111ai m\u00e0u t\u00edm l\u00e0 \u0111\u01b0\u1ee3c l\u00e0m b\u1eb1ng cao th\u1ea7n.",
				"Hun Yuan Sheng v\u1edbi: Hun Yuan th\u1eddi k\u1ef3 c\u00f3 v\u00e0nh \u0111ai, v\u1edbi qu\u1ed1c ph\u00f2ng cao.",
				"Wishful d\u00e2y th\u1eaft l\u01b0ng: t\u1ef1 do \u0111\u1ec3 thay \u0111\u1ed5i k\u00edch th\u01b0\u1edbc, c\u00e1c v\u00e0nh \u0111ai Ng\u1ed9 Kh\u00f4ng ph\u00f9 h\u1ee3p nh\u1ea5t.",
				"Kh\u1ec9 v\u00e0ng Sapporo ban nh\u1ea1c: Ch\u00faa Th\u00e1nh Th\u1ea7n s\u1eed d\u1ee5ng c\u00e1c y\u1ebfu t\u1ed1 v\u00e0nh \u0111ai c\u1ee7a s\u00e1ng t\u1ea1o, d\u1ec5 d\u00e0ng b\u1ea3o v\u1ec7 cho t\u1ea5t c\u1ea3 c\u00e1c cu\u1ed9c t\u1ea5n c\u00f4ng.",
				"V\u00f2ng s\u1eaft: s\u1eaft \u0111\u1ec3 l\u00e0m headband, ph\u1ea3i thu h\u1eb9p chi\u1ec1u r\u1ed9ng tr\u00e1i, tr\u01b0\u1edbc khi \u00e1nh s\u00e1ng l\u1ea1i.",
				"Qu\u00e1i v\u1eadt r\u01a1i v\u01b0\u01a1ng mi\u1ec7n: v\u1eadt li\u1ec7u ch\u01b0a bi\u1ebft \u0111\u01b0\u1ee3c s\u1ea3n xu\u1ea5t b\u1edfi ng\u01b0\u1eddi \u0111\u1ee9ng \u0111\u1ea7u v\u1edbi m\u1ed9t v\u01b0\u01a1ng mi\u1ec7n ph\u00e9p thu\u1eadt.",
				"T\u00edm Ho\u00e0ng: S\u1ee9c m\u1ea1nh th\u1ea7n th\u00e1nh c\u00f3 m\u1ed9t s\u1ea3n xu\u1ea5t m\u1ea1nh m\u1ebd c\u1ee7a Golden Delicious Zijin.",
				"Red v\u01b0\u01a1ng mi\u1ec7n BI: BI t\u1ed3n t\u1ea1i trong c\u00e1c v\u01b0\u01a1ng mi\u1ec7n \u0111\u1ea7u ti\u00ean, th\u1ea7n linh phun ra.",
				"Wishful qu\u1ea7ng: Monkey th\u00edch h\u1ee3p nh\u1ea5t \u0111\u1ea7u ti\u00ean v\u00f2ng, k\u00edch th\u01b0\u1edbc c\u00f3 th\u1ec3 thay \u0111\u1ed5i.",
				"Kh\u1ec9 tinh t\u1ebf v\u01b0\u01a1ng mi\u1ec7n: Ch\u00faa Th\u00e1nh Th\u1ea7n s\u1eed d\u1ee5ng c\u00e1c y\u1ebfu t\u1ed1 \u0111\u1ea7u ti\u00ean c\u1ee7a v\u01b0\u01a1ng mi\u1ec7n s\u00e1ng t\u1ea1o, ng\u01b0\u1eddi c\u00f3 cu\u1ed9c s\u1ed1ng v\u00f4 t\u1eadn." };
		// The description index matches the item id, row*6+column; row 1 column 2 gives entry 8.
		this.drawColoredText(descriptions[this.state.selectedRow * 6 + this.state.tabIndex], 40, 215, 160, 0, 0, 0);
		// Left and right arrows bob by one pixel and appear only when more than one column exists.
		if (this.state.columnCount > 1) {
			this.drawSpriteGroup(34, 8 + this.state.tick % 2, 143, false);
			this.drawSpriteGroup(33, 217 - this.state.tick % 2, 143, false);
		}
	}

	/**
	 * Each of the three rows gets backdrop frame 48 and then the item at row*6+column, 38 px apart
	 * from y 118.
	 */
	private void drawSlots(int offsetX, int column) {
		for (int row = 0; row < 3; row++) {
			this.drawSpriteFrame(this.state.spriteImages, this.state.spriteData, this.state.spriteFrames, offsetX + 68, 118 + row * 38, 48);
			this.drawSpriteFrame(this.state.spriteImages, this.state.spriteData, this.state.spriteFrames, offsetX + 68, 118 + row * 38, row * 6 + column);
		}
	}

	/**
	 * The recipe holds (item id, amount) pairs; the final element is the cost in hundreds. Length
	 * 6 shows two pairs, and the last value 30 prints "3000phôi".
	 */
	private void drawTuneRecipe() {
		this.drawSpriteGroup(32, 0, 0, true);
		this.drawCounter(105, 300);
		this.graphics.setColor(0);
		this.graphics.drawString("Tinh ch\u1ec9nh" + this.itemNames[this.state.targetItem], 120, 28, 17);
		this.graphics.drawString("Ch\u1ea5t l\u01b0\u1ee3ng:", 76, 71, 0);
		this.graphics.drawString("T\u00e0i s\u1ea3n:", 76, 97, 0);
		this.graphics.drawString("Ch\u1ea5t li\u1ec7u y\u00eau c\u1ea7u:", 120,
				136, 17);
		String[] qualities = { "\u0110en", "Xanh", "Xanh", "Xanh", "Xanh", "T\u00edm",
				"T\u00edm", "Orange", "Orange", "Red", "Red" };
		// Quality and element labels cycle with tick, through 11 and 7 entries, every frame.
		this.dataStore.drawOutlinedText(qualities[this.state.tick % 11], 120, 71, 0, 16777215, 255);
		String[] elements = { "Kh\u00f4ng", "L\u1eeda", "L\u1eeda", "N\u01b0\u1edbc",
				"N\u01b0\u1edbc", "G\u1ed7", "G\u1ed7" };
		this.dataStore.drawOutlinedText(elements[this.state.tick % 7], 120, 97, 0, 16777215, 255);

		// The recipe holds item/amount pairs; its last entry is the cost
		for (int i = 0; i < this.state.recipe.length - 2; i += 2) {
			this.drawSpriteFrame(this.state.spriteImages, this.state.spriteData, this.state.spriteFrames, 42, 185 + 30 * (i >> 1),
					this.state.recipe[i]);
			// '&' switches to red (colors[5]) when fewer are owned than needed, otherwise
			// colors[1]; '#' switches back to black. Having 1 of 2 shows the count in red.
			this.drawColoredText(this.itemNames[this.state.recipe[i]] + "& " + this.state.countOf(this.state.recipe[i]) + "#/" + this.state.recipe[i + 1], 55, 160 + (i >> 1) * 30, 240, 0, this.state.countOf(this.state.recipe[i]) < this.state.recipe[i + 1] ? this.colors[5] : this.colors[1], 0);
		}

		// The currency icon, item 18, goes one row below the last material.
		this.drawSpriteFrame(this.state.spriteImages, this.state.spriteData, this.state.spriteFrames, 42, 185 + (this.state.recipe.length - 2 >> 1) * 30, 18);
		this.graphics.drawString(this.state.recipe[this.state.recipe.length - 1] * 100 + "ph\u00f4i", 80, 165 + (this.state.recipe.length - 2 >> 1) * 30, 0);
	}

	/**
	 * Same layout as drawTuneRecipe, but quality is always shown as "Red" and the title names
	 * artifact 6*row+5.
	 */
	private void drawArtifactRecipe() {
		this.drawSpriteGroup(32, 0, 0, true);
		this.drawCounter(105, 300);
		this.graphics.setColor(0);
		// Row 0, 1 and 2 pick the artifacts, itemNames 5, 11 and 17.
		this.graphics.drawString("Tinh ch\u1ec9nh" + this.itemNames[6 * this.state.selectedRow + 5], 120, 28, 17);
		this.graphics.drawString("Ch\u1ea5t l\u01b0\u1ee3ng:", 76, 71, 0);
		this.graphics.drawString("T\u00e0i s\u1ea3n:", 76, 97, 0);
		this.graphics.drawString("Ch\u1ea5t li\u1ec7u y\u00eau c\u1ea7u:", 120, 136, 17);
		this.dataStore.drawOutlinedText("Red", 120, 71, 0, 16777215, 255);
		String[] elements = { "Kh\u00f4ng", "L\u1eeda", "L\u1eeda", "N\u01b0\u1edbc",
				"N\u01b0\u1edbc", "G\u1ed7", "G\u1ed7" };
		this.dataStore.drawOutlinedText(elements[this.state.tick % 7], 120, 97, 0, 16777215, 255);

		for (int i = 0; i < this.state.recipe.length - 2; i += 2) {
			this.drawSpriteFrame(this.state.spriteImages, this.state.spriteData, this.state.spriteFrames, 42, 185 + 30 * (i >> 1), this.state.recipe[i]);
			this.drawColoredText(this.itemNames[this.state.recipe[i]] + "& " + this.state.countOf(this.state.recipe[i]) + "#/" + this.state.recipe[i + 1], 55, 160 + (i >> 1) * 30, 240, 0, this.state.countOf(this.state.recipe[i]) < this.state.recipe[i + 1] ? this.colors[5] : this.colors[1], 0);
		}

		this.drawSpriteFrame(this.state.spriteImages, this.state.spriteData, this.state.spriteFrames, 42, 185 + (this.state.recipe.length - 2 >> 1) * 30, 18);
		this.graphics.drawString(this.state.recipe[this.state.recipe.length - 1] * 100 + "ph\u00f4i", 80, 160 + (this.state.recipe.length - 2 >> 1) * 30, 0);
	}

	/**
	 * Shows the equipment just received: element backdrop, item frame and rarity-coloured name.
	 */
	private void drawObtainedItem() {
		this.drawSpriteGroup(21, 0, 0, true);
		this.graphics.setColor(0);
		this.graphics.drawString("Truy c\u1eadp trang thi\u1ebft b\u1ecb", 120, 20, 17);

		try {
			// Any exception from the backdrop frame is swallowed so the item and its name are
			// still drawn.
			this.drawSpriteFrame(this.state.spriteImages, this.state.spriteData, this.state.spriteFrames, 68, 185, 48 + this.state.viewedEquipment.element);
		} catch (Exception ignored) {
		}

		this.drawSpriteFrame(this.state.spriteImages, this.state.spriteData, this.state.spriteFrames, 68, 185, this.state.viewedEquipment.itemId);
		this.drawLabel(this.state.viewedEquipment.itemId, this.state.viewedEquipment.rarity, 105, 160);
	}

	/**
	 * Column 5 holds the three artifacts; their labels are drawn in colors[5].
	 */
	private void drawTuneArtifact() {
		this.drawSpriteGroup(35, 0, 0, true);
		this.drawCounter(105, 300);
		this.graphics.setColor(0);
		this.graphics.drawString("Tinh ch\u1ec9nh artifact", 120, 20, 17);
		this.drawSlots(0, 5);
		this.graphics.setClip(0, 0, 240, 320);

		for (int i = 0; i < 3; i++) {
			this.drawLabel((byte) (i * 6 + 5), (byte) 5, 100, 95 + i * 38);
		}

		this.drawFrame(67, 102 + this.state.selectedRow * 38, 40, 36);
		String[] descriptions = { "Kh\u1ec9 Ruyi Bang: S\u00e1ng t\u1ea1o v\u0169 kh\u00ed tinh th\u1ea7n nh\u00e2n d\u00e2n t\u1ec7 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng \u0111\u1ec3 d\u1ec5 d\u00e0ng lo\u1ea1i b\u1ecf t\u1ea5t c\u1ea3 k\u1ebb th\u00f9.",
				"Kh\u1ec9 v\u00e0ng Sapporo ban nh\u1ea1c: Ch\u00faa Th\u00e1nh Th\u1ea7n s\u1eed d\u1ee5ng c\u00e1c y\u1ebfu t\u1ed1 v\u00e0nh \u0111ai c\u1ee7a s\u00e1ng t\u1ea1o, d\u1ec5 d\u00e0ng b\u1ea3o v\u1ec7 cho t\u1ea5t c\u1ea3 c\u00e1c cu\u1ed9c t\u1ea5n c\u00f4ng.",
				"Kh\u1ec9 tinh t\u1ebf v\u01b0\u01a1ng mi\u1ec7n: Ch\u00faa Th\u00e1nh Th\u1ea7n s\u1eed d\u1ee5ng c\u00e1c y\u1ebfu t\u1ed1 \u0111\u1ea7u ti\u00ean c\u1ee7a v\u01b0\u01a1ng mi\u1ec7n s\u00e1ng t\u1ea1o, ng\u01b0\u1eddi c\u00f3 cu\u1ed9c s\u1ed1ng v\u00f4 t\u1eadn." };
		this.drawColoredText(descriptions[this.state.selectedRow], 40, 215, 160, 0, 0, 0);
	}


	/**
	 * Composition runs as phases: 0 shows the chosen item for four frames, 1 plays the sequence of
	 * layouts, 2 lists the materials obtained. Each phase advances state.frameIndex and sets the
	 * next phase itself.
	 */
	private void drawCompose() {
		switch (state.phase) {
			case 2:
				drawSpriteGroup(21, 0, 0, true);
				graphics.setColor(0);
				graphics.drawString("Truy c\u1eadp v\u00e0o t\u00e0i li\u1ec7u", 120, 20, 17);
				// A slot holding 100 is skipped; others show sprite, name and count, 50 px apart.
				for (int slot = 0; slot < state.slots.length; ++slot) {
					if (state.slots[slot] != 100) {
						drawSpriteFrame(state.spriteImages, state.spriteData, state.spriteFrames, 60, 130 + slot * 50,
								state.slots[slot]);
						drawLabel(state.slots[slot], (byte) 0, 90, 110 + slot * 50);
						graphics.drawString("  X  " + state.labels[slot], 140, 110 + slot * 50, 20);
					}
				}
				break;
			case 0:
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
				// state.cursor must point at an occupied entry in state.list here, since the
				// result is used without a null check.
				Item item = (Item) GameState.itemAt(state.list, state.cursor);
				drawSpriteFrame(state.spriteImages, state.spriteData, state.spriteFrames, 120, 160,
						48 + item.element);
				drawSpriteFrame(state.spriteImages, state.spriteData, state.spriteFrames, 120, 160, item.itemId);
				// Frames 0 to 3 show the item, then phase 1 starts from frame 0.
				if (state.frameIndex < 3) {
					++state.frameIndex;
				} else {
					state.frameIndex = 0;
					state.phase = 1;
				}
				break;
			case 1:
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);

				for (int part = 0;; ++part) {
					// number of occupied slots
					byte activeSlots = 0;
					for (int slot = 0; slot < state.slots.length; ++slot) {
						if (state.slots[slot] != 100) {
							++activeSlots;
						}
					}
					// Each layout has four shorts per part; length/12*activeSlots parts are drawn,
					// so with all three slots filled every part is drawn.
					if (part >= state.layouts[state.sequence[state.frameIndex]].length / 12 * activeSlots) {
						break;
					}

					int spriteIndex;
					if (state.layouts[state.sequence[state.frameIndex]][part << 2] > 2) {
						// Piece values above 2 take their sprite from the material in slot part/9,
						// i.e. nine parts per slot: slot id 57 gives sprite 5.
						spriteIndex = 3 + (byte) (state.slots[part / 9] - 55);
					} else {
						spriteIndex = state.layouts[state.sequence[state.frameIndex]][part << 2];
					}

					drawSprite(dataStore, spriteIndex, state.layouts[state.sequence[state.frameIndex]][(part << 2) + 1],
							120, state.layouts[state.sequence[state.frameIndex]][(part << 2) + 2],
							160 + state.layouts[state.sequence[state.frameIndex]][(part << 2) + 3], true,
							state.spriteData, state.spriteImages);
				}

				// After the last sequence frame the list phase begins.
				if (state.frameIndex < state.sequence.length - 1) {
					++state.frameIndex;
				} else {
					state.frameIndex = 0;
					state.phase = 2;
				}
		}

	}

	/**
	 * Row r sits at y 98+(r+scroll)*37 and is drawn only strictly between 61 and 211. After the
	 * last row the cursor frame and the selected entry's detail are drawn; an empty list goes
	 * straight to that step.
	 */
	private void drawItemList(ItemList list, int x, int y, int width, int height, int rowHeight, int columns,
			int selected, int scroll, boolean showLevel) {
		int row = 0;

		do {
			if (row >= list.count) {
				graphics.setClip(0, 0, 240, 320);
				drawFrame(43, 98 + state.cursor * 37 - 17, 40, 36);
				if (GameState.itemAt(list, state.selectedKey) != null) {
					drawEntryDetail((Item) GameState.itemAt(list, state.selectedKey), 30, 250, 120, 40);
				} else {
					graphics.setColor(16711680);
					graphics.drawString("Kh\u00f4ng c\u00f3 m\u1eb7t h\u00e0ng", 120, 240, 17);
				}
				break;
			}

			Item item = (Item) list.get(row);
			if (98 + row * 37 + scroll * 37 > 61 && 98 + row * 37 + scroll * 37 < 211) {
				if (item.itemId < 18) {
					drawSpriteFrame(state.spriteImages, state.spriteData, state.spriteFrames, 43,
							98 + row * 37 + scroll * 37, 48 + item.element);
				}

				drawSpriteFrame(state.spriteImages, state.spriteData, state.spriteFrames, 43,
						98 + row * 37 + scroll * 37, item.itemId);
				graphics.setColor(colors[item.rarity]);
				// The name line sits 26 px above the sprite row, with the price placed 8 px after
				// the name's width.
				graphics.drawString(itemNames[item.itemId] + "   ", 69, row * 37 + 72 + scroll * 37, 0);
				graphics.setColor(0);
				if (showLevel) {
					if (state.screenId == 40) {
						graphics.drawString(
								item.price * 2 + "ph\u00f4i",
								77 + font.stringWidth(itemNames[item.itemId]), row * 37 + 72 + scroll * 37,
								0);
					} else {
						graphics.drawString(
								item.price + "ph\u00f4i",
								77 + font.stringWidth(itemNames[item.itemId]), row * 37 + 72 + scroll * 37,
								0);
					}
				} else {
					graphics.drawString(
							item.sellPrice + "ph\u00f4i",
							77 + font.stringWidth(itemNames[item.itemId]), row * 37 + 72 + scroll * 37, 0);
				}

				// The count badge appears for stacks above one unless state.menuIndex is 0.
				if (item.count > 1 && state.menuIndex != 0) {
					dataStore.drawOutlinedText("" + item.count, 58, 98 + row * 37 + scroll * 37, 40, 16777215, 255);
				}
			}

			++row;
		} while (true);
	}

	/**
	 * progress runs 0 to 10: percent is progress*10, and the banner, anchored RIGHT|BOTTOM, has
	 * its right edge at progress*24, e.g. progress 5 shows 50% with the edge at x 120.
	 */
	private void drawProgress(int progress) {
		int percent = state.progress * 100 / 10;
		graphics.drawImage(state.bannerImage, state.progress * 240 / 10, 280, 40);
		graphics.setColor(16757256);
		graphics.drawString("\u0110\u1ecdc d\u1eef li\u1ec7u " + percent + "%", 120, 300, 33);
		// A tip line chosen by selectedEntry is shown while loading.
		drawColoredText(creditLines[selectedEntry], 40, 50, 160, 16777215, 0, 0);
	}

	/**
	 * The title group is (position-5)>>2, so position 13 gives group 2. Each line's colour comes
	 * from highlightColors via state.colorIndex, and rows 30 px apart scroll by scrollOffset
	 * inside a clip from y 95 to 245.
	 */
	private void drawQuestTitles(int startY, int startX, int linePosY, int scrollOffset) {
		drawHighlight(46, 91 + state.cursor * 30);
		graphics.setClip(0, 95, 240, 150);

		for (int line = 0; line < questTexts[state.menuIndex][state.position - 5 >> 2].length; ++line) {
			graphics.setColor(highlightColors[state.colorIndex(state.menuIndex, (byte) (state.position - 5 >> 2),
					(byte) line)]);
			graphics.drawString(questTexts[state.menuIndex][state.position - 5 >> 2][line][0], 120,
					95 + line * 30 + scrollOffset * 30, 17);
		}

		graphics.setClip(0, 0, 240, 320);
	}

	/**
	 * Highlight bar drawn as sprite group 19 at the given point.
	 */
	private void drawHighlight(int x, int y) {
		drawSpriteGroup(19, x, y, false);
	}

	/**
	 * Draws a double rectangle centred on (x,y), visible 2 ticks of every 3 so it blinks; a 44x40
	 * box at (54,88) starts at (32,68).
	 */
	private void drawFrame(int x, int y, int width, int height) {
		graphics.setColor(colors[2]);
		// blinking double rectangle
		if (state.tick % 3 < 2) {
			graphics.drawRect(x - width / 2, y - height / 2, width, height);
			graphics.drawRect(x - (width - 2) / 2, y - (height - 2) / 2, width - 2, height - 2);
		}

	}

	/**
	 * pageData[index] holds four-short records: piece index, transform, x offset, y offset. clear
	 * first fills the screen with the page colour. In layout 1 the last two records are skipped,
	 * e.g. 40 shorts give 10 records, of which 8 are drawn.
	 */
	final void drawSpriteGroup(int index, int x, int y, boolean clear) {
		if (clear) {
			graphics.setColor(16709030);
			graphics.fillRect(0, 0, 240, 320);
		}

		if (state.layout == 1) {
			for (int i = 0; i < state.pageData[index].length / 4 - 2; ++i) {
				drawSprite(dataStore, state.pageData[index][i << 2], state.pageData[index][(i << 2) + 1], x,
						state.pageData[index][(i << 2) + 2],
						y + state.pageData[index][(i << 2) + 3], true, state.pageLinks, state.pageImages);
			}
		} else {
			for (int i = 0; i < state.pageData[index].length / 4; ++i) {
				drawSprite(dataStore, state.pageData[index][i << 2], state.pageData[index][(i << 2) + 1], x,
						state.pageData[index][(i << 2) + 2],
						y + state.pageData[index][(i << 2) + 3], true, state.pageLinks, state.pageImages);
			}
		}

	}

	/**
	 * frameIndices[frame] holds four shorts per piece (module, transform, dx, dy) and data holds
	 * five per module (image, srcX, srcY, w, h); module 3 reads data[15] to data[19].
	 */
	final void drawSpriteFrame(Image[] images, short[] data, short[][] frameIndices, int x, int y, int frame) {
		for (int i = 0; i < frameIndices[frame].length >> 2; ++i) {
			buffer.drawPiece(images[data[frameIndices[frame][i << 2] * 5]],
					data[frameIndices[frame][i << 2] * 5 + 1], data[frameIndices[frame][i << 2] * 5 + 2],
					data[frameIndices[frame][i << 2] * 5 + 3], data[frameIndices[frame][i << 2] * 5 + 4],
					frameIndices[frame][(i << 2) + 1], x + frameIndices[frame][(i << 2) + 2],
					frameIndices[frame][(i << 2) + 3] + y);
		}

	}

	/**
	 * Draws the first map piece set around (114,153), then darkens it with a backdrop that deepens
	 * each frame.
	 */
	final void drawScene() {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);

		for (int i = 0; i < state.map.mapData[0].length / 4; ++i) {
			drawSprite(dataStore, state.map.mapData[0][i << 2], state.map.mapData[0][(i << 2) + 1], 114,
					state.map.mapData[0][(i << 2) + 2],
					153 + state.map.mapData[0][(i << 2) + 3], true, state.map.mapLinks, state.map.images);
		}

		drawBackdrop();
		// From 0, steps of fadeStep (51) reach 255 in five calls.
		if (state.fadeLevel < 255) {
			state.fadeLevel += state.fadeStep;
		}

	}

	/**
	 * Static, so it reaches the drawer through dataStore.drawer, which paint links each frame.
	 * links has five shorts per piece: image, srcX, srcY, width, height.
	 */
	private static void drawSprite(DataStore dataStore, int index, int transform, int x, int offsetX, int y,
			boolean visible, short[] links, Image[] images) {
		short imageIndex = links[index * 5];
		short srcX = links[index * 5 + 1];
		short srcY = links[index * 5 + 2];
		short srcWidth = links[index * 5 + 3];
		short srcHeight = links[index * 5 + 4];
		dataStore.drawer.drawPiece(images[imageIndex], srcX, srcY, srcWidth, srcHeight, transform, x + offsetX, y);
	}

	/**
	 * Lays out text 220 px wide and restarts the reveal. pageIndex -1 or -2 selects the
	 * middle-of-screen box; other values use the bottom box.
	 */
	final void setText(String text, byte index) {
		dialogueText = text;
		layoutText(dialogueText, 220);
		pageIndex = index;
		reveal[0] = 0;
		reveal[1] = 0;
	}

	/**
	 * Types two rows at a time: the clip widens by textWidth per frame, and at 220 px the next row
	 * starts. With a 6 px width a row takes about 37 frames. The first 10 px of a row are always
	 * visible because the clip width is 10 + reveal[1].
	 */
	private void drawTypewriter() {
		if (dialogueText != null) {
			int textY = 262;

			if (pageIndex != -1 && pageIndex != -2) {
				for (int i = 0; i < 4; ++i) {
					graphics.drawImage(state.tileImage, i * 60, 315, 36);
				}

				drawCursor(120, 260);
			} else {
				textY = 133;
				if (pageIndex != -2) {
					drawHeaderRow(0, 120);
					drawCursor(120, 128);
				}

				if (pageIndex == -2) {
					drawCursor(120, 300);
				}
			}

			// reveal the text gradually, one line after the other
			if (reveal[0] == 0) {
				// First row: clip to the revealed width.
				graphics.setClip(10, textY, 10 + reveal[1], fontHeight + 1);
			} else if (reveal[0] == 1) {
				// Second row: draw the first row in full, then clip the second row's band to its
				// revealed width for the draw below.
				graphics.setClip(10, textY, 220, fontHeight + 1);
				drawTextLines(10, textY, 2, true);
				graphics.setClip(10, textY + linePitch, 10 + reveal[1], fontHeight + 1);
			}

			drawTextLines(10, textY, 2, true);
			// Once a row is fully revealed reveal[0] moves on; at 2 or more no narrowing clip is
			// set and both rows draw fully.
			if (reveal[1] >= 220) {
				++reveal[0];
				reveal[1] = 0;
			} else {
				reveal[1] += textWidth;
			}

			graphics.setClip(0, 0, 240, 320);
		}
	}

	/**
	 * Called on key input: if both rows are shown it pages two rows on or ends the dialogue;
	 * otherwise it shows the current rows at once. With 5 rows, scrollLine goes 0, 2, 4 and the
	 * next call ends the dialogue because 4 is not below 3.
	 */
	final void advanceText() {
		if (dialogueText != null) {
			if (reveal[0] >= 2) {
				if (scrollLine < textRowCount - 2) {
					reveal[0] = 0;
					reveal[1] = 0;
					scrollLine += 2;
				} else {
					reveal[0] = 0;
					reveal[1] = 0;
					// Ending the dialogue clears the text and layout counters and turns off
					// keyEnabled.
					scrollLine = -1;
					dialogueText = null;
					textRowCount = 0;
					if (keyEnabled) {
						keyEnabled = false;
					}
				}
			} else {
				reveal[0] = 2;
				reveal[1] = 0;
			}

		}
	}

	/**
	 * The cursor animation runs through cursorSequences[1] by tick, offset by the data store's x
	 * and y.
	 */
	private void drawCursor(int x, int y) {
		state.hero.draw(state.cursorImages, state.cursorModules, state.cursorFrames, x + dataStore.x,
				y + dataStore.y, state.cursorSequences[1][state.tick % state.cursorSequences[1].length], true);
	}

	/**
	 * Draws up to lines rows from scrollLine, stopping at the last row. Pairs set the colour (when
	 * useColor) or draw a segment at its x offset; rows are linePitch apart. layoutText must have
	 * run first.
	 */
	private void drawTextLines(int x, int y, int lines, boolean useColor) {
		int lineCount = grid.length;
		int lineY = y;

		for (int line = scrollLine; line < scrollLine + lines && line < lineCount; ++line) {
			// each row holds pairs: (-1, color) or (segment, x offset)
			for (int j = 0; j < grid[line].length; j += 2) {
				if (grid[line][j] == -1) {
					if (useColor) {
						graphics.setColor(textColors[grid[line][j + 1]]);
					}
				} else {
					graphics.drawString(cachedLines[grid[line][j]], grid[line][j + 1] + x, lineY, 20);
				}
			}

			lineY += linePitch;
		}

	}

	/**
	 * Splits text into segments and rows that fit width. A '<' tag is read by its next character:
	 * '0' to '5' and the next two symbols set colours 0 to 7, index 8 inserts a space, 9 breaks
	 * the row, and 10 centres the text up to the next "<Trở lại". It allows up to 40 rows and 80
	 * segments.
	 */
	final void layoutText(String text, int width) {
		gridCells = new short[40][];
		StringBuffer[] segments = new StringBuffer[80];
		short currentColor = 0;
		boolean pendingText = false;
		textRowCount = 0;
		short segmentCount = 0;
		short length = (short) text.length();
		short lineX = 0;
		// A space tag is as wide as two 'c' characters.
		spaceWidth = (short) (font.charWidth('c') << 1);
		// The pitch spreads three rows over 68 px: a 14 px font gives 14+(68-42)/2 = 27.
		linePitch = (short) (font.getHeight() + (68 - 3 * font.getHeight()) / 2);
		// Each row starts with the current colour, so colour carries across wrapped rows.
		addCommand(-1, currentColor, gridCells[textRowCount]);

		int pos = 0;
		while (pos < length) {
			if (text.charAt(pos) == '<') {
				// Text gathered before the tag is flushed first, so a colour change affects only
				// what follows.
				if (pendingText) {
					addCommand(segmentCount, lineX, gridCells[textRowCount]);
					++segmentCount;
					lineX += font.stringWidth(segments[segmentCount - 1].toString());
				}

				// Processing resumes after '>'; the text between the marker character and '>' is
				// skipped.
				int closeIndex = text.indexOf('>', pos);

				// tags: 0-7 set color, 8 inserts space, 9 breaks the line, 10 centers
				for (byte symbolIndex = 0; symbolIndex < symbols.length; ++symbolIndex) {
					// A character after '<' that is not in symbols adds no command; only the skip
					// past '>' happens.
					if (symbols[symbolIndex] == text.charAt(pos + 1)) {
						if (symbolIndex >= 0 && symbolIndex <= 7) {
							addCommand(-1, symbolIndex, gridCells[textRowCount]);
							currentColor = symbolIndex;
						} else if (symbolIndex == 8) {
							lineX += spaceWidth;
							// A space that overflows moves to a new row starting at spaceWidth;
							// unlike a break tag it adds no colour pair there.
							if (lineX > width) {
								lineX = spaceWidth;
								++textRowCount;
							}
						} else if (symbolIndex == 9) {
							++textRowCount;
							lineX = 0;
							addCommand(-1, currentColor, gridCells[textRowCount]);
						} else if (symbolIndex == 10) {
							// Measures from pos+3, i.e. after a three-character tag, up to the
							// closing marker: 100 px of text in 220 gives lineX 60.
							int start = pos + 3;
							int end = text.indexOf("<Tr\u1edf l\u1ea1i", start);
							int freeWidth = width - font.stringWidth(text.substring(start, end));
							lineX = (short) (freeWidth >> 1);
						}
						break;
					}
				}

				pos = closeIndex + 1;
				// A tag that ends the text counts the row it leaves, as the last character does.
				if (pos >= length && lineX > 0) {
					++textRowCount;
				}
				pendingText = false;
			} else {
				// Segment buffers are created on first use.
				if (segments[segmentCount] == null) {
					segments[segmentCount] = new StringBuffer();
				}

				segments[segmentCount].append(text.charAt(pos));
				// On overflow the character is removed and pos is not advanced, so that same
				// character starts the next row.
				if (lineX + font.stringWidth(segments[segmentCount].toString()) > width) {
					// the character moves on to the next line
					segments[segmentCount].deleteCharAt(segments[segmentCount].length() - 1);
					addCommand(segmentCount, lineX, gridCells[textRowCount]);
					++segmentCount;
					++textRowCount;
					lineX = 0;
					addCommand(-1, currentColor, gridCells[textRowCount]);
				} else {
					// The final character flushes its segment and counts its row.
					if (pos >= length - 1) {
						addCommand(segmentCount, lineX, gridCells[textRowCount]);
						++segmentCount;
						++textRowCount;
					}
					++pos;
				}

				pendingText = true;
			}
		}

		// Rows and segments are trimmed to the counts actually used.
		short[][] rows = new short[textRowCount][];

		for (int i = 0; i < textRowCount; ++i) {
			rows[i] = gridCells[i];
		}

		String[] lines = new String[segmentCount];

		for (int i = 0; i < segmentCount; ++i) {
			lines[i] = segments[i].toString();
		}

		// Scratch space is released and the new layout published, scrolled to the top.
		gridCells = null;
		cachedLines = null;
		grid = null;
		cachedLines = lines;
		grid = rows;
		scrollLine = 0;
	}

	/**
	 * Always stores into the current row gridCells[textRowCount], so row must be that same entry. A
	 * null row starts a new pair list.
	 */
	private void addCommand(int command, short value, short[] row) {
		// Each append copies the row into an array two longer, keeping pairs in insertion order.
		short[] result;
		if (row == null) {
			result = new short[2];
			result[0] = (short) command;
			result[1] = value;
		} else {
			int length = row.length;
			result = new short[length + 2];
			System.arraycopy(row, 0, result, 0, length);
			result[length] = (short) command;
			result[length + 1] = value;
		}

		gridCells[textRowCount] = result;
	}

	// '#', '&' and '*' switch colors, '|' jumps to the next line
	private int drawColoredText(String text, int x, int y, int width, int symbol1, int symbol2, int symbol3) {
		// Treats the box as a monospace grid: width 160 with 6 px characters gives 26 columns and
		// 2 px padding each side.
		int columns = width / textWidth;
		int padding = width % textWidth / 2;
		StringBuffer chars = new StringBuffer(text);
		int lastRow = 0;

		try {
			// skip shifts grid positions: '#', '&' and '*' decrement it so the marker takes no
			// cell.
			int skip = 0;
			graphics.setColor(symbol1);
			for (int i = 0; i < chars.length(); ++i) {
				char ch = chars.charAt(i);
				if (ch == '#') {
					graphics.setColor(symbol1);
					--skip;
				} else if (ch == '&') {
					graphics.setColor(symbol2);
					--skip;
				} else if (ch == '*') {
					graphics.setColor(symbol3);
					--skip;
				} else if (ch == '|') {
					// '|' jumps to the next row start: at position 30 with 26 columns, skip grows
					// by 21, so the next character lands at 52, the start of row 2. At a row start
					// it takes no cell.
					if ((i + skip) % columns != 0) {
						skip += columns - (i + skip) % columns - 1;
					} else {
						--skip;
					}
				} else {
					// Records the row of the last drawn character; the return value is that row
					// plus one.
					lastRow = (skip + i) / columns;
					graphics.drawChar(ch, x + padding + (skip + i) % columns * textWidth,
							y + (fontHeight + 1) * ((skip + i) / columns), 20);
				}
			}
		} catch (Exception ignored) {
		}

		// Drawing errors are swallowed, so the rows counted up to that point are returned.
		return lastRow + 1;
	}

   /**
    * Each asset's descriptor byte[0] picks a kind: 0 static tiles culled to the view, 1 an
    * animation stepping through frames, 2 a tile grid, 3 a grid scrolling horizontally. Frame rows
    * hold sprite, transform, x, y and one extra value per kind.
    */
   public final void drawLayer(int layer) {
      for (int assetIndex = 0; assetIndex < this.state.layers[layer].length; ++assetIndex) {
         switch (this.state.layers[layer][assetIndex][0]) {
            case 0: {
               // static tiles, drawn only when inside the view
               short[][] frames = this.state.entries[layer][assetIndex];

               for (int j = 0; j < frames.length; ++j) {
                  // Tiles are culled against the data store's view rectangle using their rotated
                  // size.
                  if (Collision.intersects(frames[j][2], frames[j][3], frames[j][2] + rotatedWidth(frames[j][1], this.state.sprites[frames[j][0]][3], this.state.sprites[frames[j][0]][4]), frames[j][3] + rotatedHeight(frames[j][1], this.state.sprites[frames[j][0]][3], this.state.sprites[frames[j][0]][4]), this.dataStore.x, this.dataStore.y, this.dataStore.x + this.dataStore.width, this.dataStore.y + this.dataStore.height)) {
                     this.drawTile(frames[j][0], frames[j][2], frames[j][3], frames[j][1]);
                  }
               }

               break;
            }
            case 1: {
               // animated tile: steps through its frames
               byte[] animCount = this.state.layers[layer][assetIndex];
               short[][] frames = this.state.entries[layer][assetIndex];
               this.drawTile(frames[animCount[1]][0], frames[animCount[1]][2], frames[animCount[1]][3], frames[animCount[1]][1]);
               // Frame durations come from each frame's fifth value: a duration of 3 shows the
               // frame for three calls before moving on, wrapping to frame 0 after the last.
               ++animCount[2];
               if (animCount[2] == frames[animCount[1]][4]) {
                  animCount[2] = 0;
                  ++animCount[1];
                  if (animCount[1] > frames.length - 1) {
                     animCount[1] = 0;
                  }
               }
               break;
            }
            case 2: {
               // tiles repeated in a grid
               byte[] repeatCount = this.state.layers[layer][assetIndex];
               short[][] frames = this.state.entries[layer][assetIndex];

               for (int j = 0; j < frames.length; ++j) {
                  // tileWidth and tileHeight hold the tile's width and height after rotation.
                  this.tileWidth = rotatedWidth(frames[j][1], this.state.sprites[frames[j][0]][3], this.state.sprites[frames[j][0]][4]);
                  this.tileHeight = rotatedHeight(frames[j][1], this.state.sprites[frames[j][0]][3], this.state.sprites[frames[j][0]][4]);

                  // descriptor[1] copies step along x by tileWidth and descriptor[2] copies step
                  // along y by tileHeight.
                  for (int x = 0; x < repeatCount[2]; ++x) {
                     for (int y = 0; y < repeatCount[1]; ++y) {
                        this.drawTile(frames[j][0], frames[j][2] + y * this.tileWidth, frames[j][3] + x * this.tileHeight, frames[j][1]);
                     }
                  }
               }
               break;
            }
            case 3: {
               // repeated tiles scrolling horizontally, wrapped by one tile width
               byte[] speed = this.state.layers[layer][assetIndex];
               short[][] frames = this.state.entries[layer][assetIndex];

               for (int j = 0; j < frames.length; ++j) {
                  this.tileWidth = rotatedWidth(frames[j][1], this.state.sprites[frames[j][0]][3], this.state.sprites[frames[j][0]][4]);
                  this.tileHeight = rotatedHeight(frames[j][1], this.state.sprites[frames[j][0]][3], this.state.sprites[frames[j][0]][4]);
                  // Moves by descriptor[3] per call and jumps back one tile once a full tile past
                  // the anchor in frames[j][4]: anchor 0, tile 32, speed -2 runs 0, -2 ... -32,
                  // then returns to 0.
                  frames[j][2] += speed[3];
                  if (speed[3] < 0) {
                     frames[j][2] = (short)(frames[j][2] <= frames[j][4] - this.tileWidth ? frames[j][2] + this.tileWidth : frames[j][2]);
                  } else if (speed[3] > 0) {
                     frames[j][2] = (short)(frames[j][2] >= frames[j][4] + this.tileWidth ? frames[j][2] - this.tileWidth : frames[j][2]);
                  }

                  for (int x = 0; x < speed[2]; ++x) {
                     for (int y = 0; y < speed[1]; ++y) {
                        this.drawTile(frames[j][0], frames[j][2] + y * this.tileWidth, frames[j][3] + x * this.tileHeight, frames[j][1]);
                     }
                  }
               }
               break;
            }
         }
      }

   }

   /**
    * Transforms 4 to 7 rotate by 90 or 270 degrees, with or without mirroring, so they swap width
    * and height; every other value keeps the width.
    */
   private static short rotatedWidth(int transformType, short spriteWidth, short spriteHeight) {
      short dim;
      switch (transformType) {
         case 0:
         case 1:
         case 2:
         case 3:
         default:
            dim = spriteWidth;
            break;
         case 4:
         case 5:
         case 6:
         case 7:
            dim = spriteHeight;
      }

      return dim;
   }

   /**
    * Counterpart of rotatedWidth: transforms 4 to 7 return the sprite width as the height.
    */
   private static short rotatedHeight(int transformType, short spriteWidth, short spriteHeight) {
      short dim;
      switch (transformType) {
         case 0:
         case 1:
         case 2:
         case 3:
         default:
            dim = spriteHeight;
            break;
         case 4:
         case 5:
         case 6:
         case 7:
            dim = spriteWidth;
      }

      return dim;
   }

   /**
    * sprites[i] holds image index, srcX, srcY, width and height; the tile is drawn only if its
    * rotated box meets the view, at world coordinates converted to screen by the data store.
    */
   private void drawTile(int spriteIndex, int x, int y, int orientation) {
      SpriteDrawer drawer = this.buffer;
      Image sheet = this.state.images[this.state.sprites[spriteIndex][0]];
      short srcX = this.state.sprites[spriteIndex][1];
      short srcY = this.state.sprites[spriteIndex][2];
      short srcW = this.state.sprites[spriteIndex][3];
      short srcH = this.state.sprites[spriteIndex][4];
      short actualW = srcW;
      short actualH = srcH;
      if (orientation >= 4) {
         short temp = srcW;
         actualW = srcH;
         actualH = temp;
      }

      boolean visible = Collision.intersects(x, y, x + actualW, y + actualH, drawer.dataStore.x, drawer.dataStore.y, drawer.dataStore.x + drawer.dataStore.width, drawer.dataStore.y + drawer.dataStore.height);
      if (visible) {
         drawer.graphics.drawRegion(sheet, srcX, srcY, srcW, srcH, orientation, drawer.dataStore.toScreenX(x), drawer.dataStore.toScreenY(y), 20);
      }

   }

   /**
    * Fills with state.backColor rather than black.
    */
   final void clearScreen() {
      this.graphics.setColor(this.state.backColor);
      this.graphics.fillRect(0, 0, 240, 320);
   }

   /**
    * Blends black with alpha fadeLevel over all 320 rows: 0 leaves the frame unchanged and 255
    * turns it black.
    */
   final void drawBackdrop() {
      if (this.state.pixels == null) {
         this.state.pixels = new int[240];
      }

      for (int i = 0; i < this.state.pixels.length; ++i) {
         this.state.pixels[i] = 0 | this.state.fadeLevel << 24;
      }

      for (int y = 0; y < 320; ++y) {
         this.graphics.drawRGB(this.state.pixels, 0, 240, 0, y, 240, 1, true);
      }

   }

   /**
    * Counts decimal digits by repeated division: 1234 gives 4, 0 gives 0, and -45 gives 2, since
    * Java division truncates toward zero.
    */
   public static int digitCount(int value) {
      int count = 0;

      while (value != 0) {
         value /= 10;
         ++count;
      }

      return count;
   }

   /**
    * The sheet holds digits side by side, each charWidth wide. Each digit clips to one cell and
    * shifts the sheet left by charWidth*digit: 47 draws 4 then 7, cells charWidth+1 apart. Callers
    * pass width equal to digits, so the centring offset is 0.
    */
   public final void drawNumber(int value, int digits, int x, int y, int charWidth, int charHeight, Image spriteSheet, int width, int height, boolean resetClip) {
      if (digits != 0) {
         for (int i = 0; i < digits; ++i) {
            // Keeps only the digits not yet drawn, e.g. 347 becomes 47 before the second digit.
            value %= power(10, digits - i);
            int charOffset = value / power(10, digits - i - 1);
            int startX = x + (charWidth + 1) * i;
            int centeringOffset = (width - digits) / 2 * charWidth;
            int clipWidth = charWidth;
            if (digits - 1 != 0) {
               this.graphics.setClip(startX + centeringOffset, y, clipWidth, charHeight);
               this.buffer.drawSprite(spriteSheet, startX + centeringOffset - clipWidth * charOffset, y, 0, 20);
            } else {
               // A single digit uses width/2*charWidth; width 1 gives 0.
               centeringOffset = width / 2 * charWidth;
               this.graphics.setClip(startX + centeringOffset, y, clipWidth, charHeight);
               this.buffer.drawSprite(spriteSheet, startX + centeringOffset - clipWidth * charOffset, y, 0, 20);
            }
         }
      } else {
         // Zero digits draw the sheet's leftmost glyph in one cell.
         int centeringOffset = (width - digits) / 2 * charWidth;
         this.graphics.setClip(x + centeringOffset, y, charWidth, charHeight);
         this.buffer.drawSprite(spriteSheet, x + centeringOffset, y, 0, 20);
      }

      if (resetClip) {
         this.graphics.setClip(0, 0, 240, 320);
      }

   }

   // always raises 10, whatever the base
   private static int power(int base, int exponent) {
      // exponent 3 gives 1000; a negative exponent returns 1.
      if (exponent == 0) {
         return 1;
      } else {
         int result = 1;
         if (exponent > 0) {
            for (int i = 0; i < exponent; ++i) {
               result *= 10;
            }
         }

         return result;
      }
   }

   /**
    * Key presses are forwarded to KeyInput, which keeps the key state.
    */
   protected final void keyPressed(int keyCode) {
      // Key presses are dropped in modes 0, 1 and 3. They are also dropped unless inControl or
      // keyEnabled is set.
      if (this.state.screenId != 0 && this.state.screenId != 1 && this.state.screenId != 3 && (this.state.inControl || this.keyEnabled)) {
         KeyInput.press(keyCode);
      }

   }

   /**
    * Releases are forwarded on every screen, unlike presses.
    */
   protected final void keyReleased(int keyCode) {
      KeyInput.release(keyCode);
   }

   /**
    * Outside screens 0, 1 and 3, hiding the canvas clears key state, shows the pause screen and
    * asks the midlet to pause.
    */
   public final void hideNotify() {
      if (this.state.screenId != 3 && this.state.screenId != 0 && this.state.screenId != 1) {
         KeyInput.reset();
         KeyInput.clear();
         this.hidden = true;
         this.state.midlet.pauseGame();
      }
   }

   /**
    * Leaves hidden set, so the pause screen stays until other code clears it.
    */
   public final void showNotify() {
   }

   /**
    * Each frame updates state, advances the frame counter, then repaints; serviceRepaints blocks
    * until paint finishes, so update and paint never overlap. A 30 ms frame sleeps 50 ms, capping
    * the rate near 12.5 frames per second.
    */
   public final void run() {
      try {
         // The loop runs until stop() sets stopped. Any exception also ends it, and either way
         // the MIDlet is then destroyed.
         while (!this.stopped) {
            long startTime = System.currentTimeMillis();
            this.state.update();
            this.state.advanceFrame();
            this.repaint();
            this.serviceRepaints();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime < 80L) {
               Thread.sleep(80L - (endTime - startTime));
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      // Reached after stop() or an exception; either way the application is destroyed.
      this.midlet.destroyApp(true);
   }

   /**
    * Takes effect at the next loop check in run(), after the current frame completes.
    */
   public final void stop() {
      this.stopped = true;
   }

   /**
    * Three store options 40 px apart; the first becomes a green "Full level" at level 99.
    */
   private void drawStore() {
      this.drawSpriteGroup(35, 0, 0, true);
      String[] options = new String[]{"Nhanh chóng nâng cấp", "Mua phôi", "Mua hàng phù hợp với"};
      String[] descriptions = new String[]{"Bấm phím 5!", "Sau khi mua, ngay lập tức tận hưởng cuộc sống sang trọng triệu trong tay", "Cần phù hợp, chất lượng màu đỏ. Làm cho bạn hạnh phúc với kẻ bắt nạt con quái vật nhỏ."};
      this.graphics.setColor(0);
      this.graphics.drawString("Super Store", 120, 20, 17);
      // row must stay within 0 to 2, since it also indexes descriptions.
      this.drawHighlight(45, 75 + this.state.row * 40);

      for (int i = 0; i < options.length; ++i) {
         if (i == 0) {
            if (this.state.hero.character.counters[0] < 99) {
               this.graphics.drawString(options[i], 120, 80, 17);
            } else {
               this.graphics.setColor(65280);
               this.graphics.drawString("Full level", 120, 80, 17);
               this.graphics.setColor(0);
            }
         } else {
            this.graphics.drawString(options[i], 120, 80 + i * 40, 17);
         }
      }

      this.drawColoredText(descriptions[this.state.row], 40, 214, 160, 0, 0, 0);
      this.drawCounter(105, 300);
   }

   /**
    * Set i shows by name when bit i of unlockedMask is set, otherwise as "????"; rows 30 px apart
    * scroll by scrollOffset inside a clip from y 65 to 210. Locked sets 1 to 5 show their unlock
    * level.
    */
   private void drawStoragePack() {
      this.drawSpriteGroup(35, 0, 0, true);
      this.graphics.setColor(0);
      this.graphics.drawString("Gói lưu trữ", 120, 20, 17);
      this.buffer.drawSprite(this.state.arrowImage, 120, 60 + this.state.tick % 2, 0, 33);
      this.buffer.drawSprite(this.state.arrowImage, 120, 290 + this.state.tick % 2, 3, 33);
      this.drawHighlight(45, 65 + this.state.tab * 30);
      this.graphics.setClip(0, 65, 240, 145);

      for (int i = 0; i < this.setNames.length; ++i) {
         if ((this.state.unlockedMask & 1 << i) != 0) {
            this.graphics.setColor(15348043);
            this.graphics.drawString(this.setNames[i], 120, 70 + (i - this.state.scrollOffset) * 30, 17);
         } else {
            this.graphics.setColor(0);
            this.graphics.drawString("????", 120, 70 + (i - this.state.scrollOffset) * 30, 17);
         }
      }

      this.graphics.setClip(0, 0, 240, 320);
      if ((this.state.unlockedMask & 1 << this.state.selected) != 0) {
         this.drawColoredText(this.setDescriptions[this.state.selected], 40, 225, 160, 0, 0, 0);
      } else {
         this.graphics.setColor(16711680);
         switch (this.state.selected) {
            case 1 -> this.graphics.drawString("10 mở", 40, 225, 20);
            case 2 -> this.graphics.drawString("20 mở", 40, 225, 20);
            case 3 -> this.graphics.drawString("30 mở", 40, 225, 20);
            case 4 -> this.graphics.drawString("40 mở", 40, 225, 20);
            case 5 -> this.graphics.drawString("50 mở", 40, 225, 20);
         }
      }

      this.drawCounter(105, 300);
      // The buy prompt's label and price arrays have four entries, so state.selected must be 0 to
      // 3 when it is shown.
      if (this.state.showDetail) {
         this.drawHeaderRow(0, 120);
         this.graphics.setColor(0);
         String[] setOptions = new String[]{"* [Sắt bộ] #", "* [Demon] #", "* [Tím Set] #", "* [BI] #"};
         String[] priceTexts = new String[]{"3000", "6000", "9000", "12000"};
         this.drawColoredText("Cho dù để mua" + setOptions[this.state.selected], 50, 140, 200, 0, 0, 16711680);
         this.graphics.drawString("tổng số của phôi" + priceTexts[this.state.selected], 120, 160, 17);
      }

   }

   /**
    * Two hub options 40 px apart from y 100, with the highlight and description following
    * hubIndex.
    */
   private void drawTradeHub() {
      this.drawSpriteGroup(35, 0, 0, true);
      this.graphics.setColor(0);
      this.graphics.drawString("Lưu trữ trò chơi", 120, 20, 17);
      // hubIndex must be 0 or 1, since it indexes optionDescriptions.
      this.drawHighlight(45, 95 + this.state.hubIndex * 40);
      String[] optionNames = new String[]{"prop kinh doanh", "Viết lại Artifact"};

      for (int j = 0; j < optionNames.length; ++j) {
         this.graphics.drawString(optionNames[j], 120, 100 + j * 40, 17);
      }

      String[] optionDescriptions = new String[]{"Miễn phí để mua hàng, kịp thời, thuận tiện và rủi ro cần thiết.", "Red thiết bị chất lượng sẽ được hoàn toàn tái diễn viên, và thực hiện các hiện vật cổ xưa mạnh nhất."};
      this.drawColoredText(optionDescriptions[this.state.hubIndex], 40, 215, 160, 0, 0, 0);
      this.drawCounter(105, 300);
   }

   /**
    * Artifact refine screen: column 5 items, a cursor on artifactIndex, and that artifact's
    * description, which needs artifactIndex from 0 to 2.
    */
   private void drawRefine() {
      this.drawSpriteGroup(35, 0, 0, true);
      this.drawCounter(105, 300);
      this.graphics.setColor(0);
      this.graphics.drawString("Artifact tinh chế", 120, 20, 17);
      this.drawSlots(0, 5);

      for (int i = 0; i < 3; ++i) {
         this.drawLabel((byte)(i * 6 + 5), (byte)5, 100, 95 + i * 38);
      }

      this.drawFrame(67, 102 + this.state.artifactIndex * 38, 40, 36);
      String[] artifactNames = new String[]{"Khỉ Ruyi Bang: Sáng tạo vũ khí tinh thần nhân dân tệ được sử dụng để dễ dàng loại bỏ tất cả kẻ thù.", "Khỉ vàng Sapporo ban nhạc: Chúa Thánh Thần sử dụng các yếu tố vành đai của sáng tạo, dễ dàng bảo vệ cho tất cả các cuộc tấn công.", "Khỉ tinh tế vương miện: Chúa Thánh Thần sử dụng các yếu tố đầu tiên của vương miện sáng tạo, người có cuộc sống vô tận."};
      this.drawColoredText(artifactNames[this.state.artifactIndex], 40, 215, 160, 0, 0, 0);
   }
}
