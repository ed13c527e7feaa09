package main;

import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that paints whichever screen state.screenId selects. It assumes a fixed
 * 240×320 display throughout.
 */
public final class GameScreen extends FullCn implements Runnable {

  GameMIDlet midlet;
  GameState state;
  Graphics graphics;
  unnamed.TextPainter dataStore = new unnamed.TextPainter();
  unnamed.Renderer buffer = new unnamed.Renderer();

  // ─── Colour palette ───────────────────────────────────────────────────────
  public int[] colors = {0, 6674541, 4044011, 11689977, 16359727, 15348043};

  // ─── Highlight colour list ────────────────────────────────────────────────
  private int[] highlightColors = {15348043, 0, 255, 6674541};

  /**
   * Life value recorded earlier. Message 27 prints the difference from the current life, so this
   * must be set before that message is raised.
   */
  int savedLife;
  byte pendingAction;

  // Confirmation prompt strings
  private String[] confirmMessages = {"M\u1edf ba l\u00f4 \u0111\u1ea7y \u0111\u1ee7?", "Quay v\u1ec1 ngay?"};

  private boolean running;
  /**
   * Face 32, style 0, size 8 are MIDP FACE_MONOSPACE, STYLE_PLAIN, SIZE_SMALL. textWidth and
   * lineHeight are measured once from this font, so changing it shifts every layout that uses
   * them.
   */
  private Font font = Font.getFont(32, 0, 8);
  private int textWidth = font.stringWidth("T\u00f4i");
  private int lineHeight = font.getHeight();
  Image[] icons;
  Image bannerImage;
  /**
   * Number of steps in a main-menu slide. It is the divisor at the label x-positions, so it must
   * never be zero.
   */
  int delay = 8;

  String[] mainMenuItems = {"Game m\u1edbi", "C\u00e0i \u0111\u1eb7t game", "Tr\u1ee3 gi\u00fap", "Gi\u1edbi thi\u1ec7u",
      "Tho\u00e1t", "\u0110\u1ec3 ti\u1ebfp t\u1ee5c tr\u00f2 ch\u01a1i"};

  // Skill names for the status screen
  private String[] skillNames = {"Brutal va ch\u1ea1m", "Skyfire truy\u1ec1n thuy\u1ebft", "Ice Age",
      "C\u00e1i ch\u1ebft Coil"};

  // Element names (index 0 = "none")
  private String[] elementNames = {"Kh\u00f4ng", "L\u1eeda", "N\u01b0\u1edbc", "G\u1ed7"};

  byte menuState;
  String[] hints;
  byte optionIndex;
  byte pageIndex;
  private byte[] pageOffsets = {0, 2, 4, 6, 7, 9};
  private byte pageCursor = 0;
  private String pendingText = null;
  private int[] tempValues = new int[3];
  public boolean repaintNeeded;
  public byte cursorX;
  public byte cursorY;
  public boolean locked;
  public boolean scrollingDown;
  private String[] textLines = null;
  private short scrollX;
  private short scrollY;
  private int[] palette = {0, 6674541, 3574074, 16711680, 2586878, 12132089, 16777215, 0};
  private short[][] layoutData;
  private int tickCount;
  boolean hidden = false;
  private Thread thread = null;
  private String waitText = "Xin vui l\u00f2ng ch\u1edd";

  // Equipment set names and descriptions
  String[] setNames = {"S\u1eaft b\u1ed9", "Demon b\u1ed9", "Zijin b\u1ed9", "BI b\u1ed9", "Wishful b\u1ed9",
      "Kh\u1ec9 \u0111\u1eb7t"};

  private String[] setDescriptions = {"S\u1eaft b\u1ed9", "Demon Set", "Ph\u00f9 h\u1ee3p v\u1edbi m\u00e0u t\u00edm", "BI b\u1ed9",
      "Wishful Set", "Kh\u1ec9 ph\u00f9 h\u1ee3p v\u1edbi"};

  /**
   * Paints one frame. The screen body comes first, then the overlays in a fixed order: alert,
   * confirm dialog, top layer, backdrop, pause. Later layers cover earlier ones.
   */
  public final void pai_m(Graphics g) {
    graphics = g;
    // The helpers get this call's Graphics on every paint, because the Graphics passed in need not
    // be the same object between calls.
    buffer.graphics = graphics;
    graphics.setFont(font);

    // Fill the entire 240×320 screen with black before drawing
    graphics.setColor(0);
    graphics.fillRect(0, 0, 240, 320);

    // The two helpers are linked to each other here, before any screen code calls them.
    dataStore.drawer = buffer;
    buffer.store = dataStore;

    // ── Per-state rendering ───────────────────────────────────────────────
    switch (state.screenId) {

      // ── Logo on an orange background ─────────────────────────────────
      case 0:
        buffer.graphics.setColor(0xFF9000);
        buffer.graphics.fillRect(0, 0, 240, 320);
        // 120,160 is the screen centre.
        buffer.drawSprite(icons[0], 120, 160, 0, 3);
        break;

      // ── Banner revealed from the left as loading progresses ──────────
      case 1: {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        int barW = bannerImage.getWidth();
        int barH = bannerImage.getHeight();
        // Centres the banner: (240 - w) / 2 via shift.
        int barX = (240 - barW) >> 1;
        int barY = (320 - barH) >> 1;
        // Clip width is progress*2*w/20 = progress*w/10, so progress 10 reveals the whole banner.
        // Example: w 200, progress 3 gives 60 px.
        buffer.graphics.setClip(barX, barY, ((state.progress << 1) * barW) / 20, barH);
        buffer.drawSprite(bannerImage, barX, barY, 0, 20);
        // buffer.graphics is the same object as graphics, so the clip must be reset here or every
        // later draw this frame stays clipped.
        graphics.setClip(0, 0, 240, 320);
        break;
      }

      // ── Music-on prompt ──────────────────────────────────────────────
      case 2:
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(0xFFFFFF);
        graphics.drawString("M\u1edf nh\u1ea1c?", 120, 140, 17);
        graphics.drawString("Y\u00eau c\u1ea7u t\u1eaft nh\u1ea1c \u0111\u1ec3 t\u0103ng t\u1ed1c \u0111\u1ed9 ch\u01a1i game",
            120, 160, 17);
        // Soft-key labels. Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, hugging the lower
        // corners.
        graphics.drawString("C\u00f3", 10, 310, 36);
        graphics.drawString("Kh\u00f4ng", 230, 310, 40);
        break;

      case 3:
        drawProgress(10);
        break;

      case 4:
        if (state.subScreen == 8 || state.subScreen == 10) {
          graphics.setColor(0xFFFFFF);
          graphics.fillRect(0, 0, 240, 320);
        }
        // subScreen must be a valid index into spriteIndices.
        state.hero.draw(state.counters, state.cells, state.pendingName,
                        120, 178, state.spriteIndices[state.subScreen], true);

        if (state.subScreen > 10 && state.subScreen < 16) {
          drawBackdrop();
          // The fade advances once per paint, so repaint frequency sets the fade speed.
          if (state.fadeLevel > 0) state.fadeLevel -= state.fadeStep;
          state.hero.draw(state.counters, state.cells, state.pendingName,
                          120, 178, 5, true);
        }
        break;

      // ── Main menu with the selected entry sliding in ─────────────────
      case 5: {
        // frame % 4 < 2 alternates sprites 27 and 28, each held for two frames.
        state.hero.draw(state.counters, state.cells, state.pendingName,
                        120, 178, 27 + (state.frame % 4 < 2 ? 0 : 1), true);

        graphics.setColor(0);
        // Clips to the 97×20 label band so sliding labels vanish at its edges.
        graphics.setClip(76, 284, 97, 20);
        if (state.showBar) {
          if (state.scrollForward) {
            // As dragOffset goes 0..delay, this label moves from x 57 to 123 and the neighbour
            // from 123 to 189. Example: delay 8, offset 4 gives 90 and 156.
            graphics.drawString(mainMenuItems[state.menuIndex],
              123 + (state.dragOffset * 66) / delay - 66, 284, 17);
            // direction 1 wraps over all six entries. Otherwise the modulo is length-1, so the
            // last entry is never chosen as the neighbour. Example: index 4 gives (4+1+5)%5 = 0.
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
            graphics.drawString(mainMenuItems[state.menuIndex],
              123 - (state.dragOffset * 66) / delay + 66, 284, 17);
            if (state.direction == 1) {
              // Length is added before the modulo because Java % keeps the sign: (0-1+6)%6 = 5,
              // not -1.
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
          graphics.drawString(mainMenuItems[state.menuIndex], 123, 284, 17);
        }
        // Reset so the overlays below are not confined to the label band.
        graphics.setClip(0, 0, 240, 320);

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
        state.map.render();
        clearScreen();
        if (scrollingDown || locked) drawBackdrop();
        if (!Settings.muted) {
          graphics.drawImage(state.leftIcon,  0, 298, 0);
          graphics.drawImage(state.rightIcon, 188, 298, 0);
        }
        break;

      case 8: {
        // In hero state 2 the arena is not redrawn; only the backdrop and the message are shown.
        if (state.hero.state != 2) {
          state.arena.render();
          clearScreen();
          if (scrollingDown || locked) drawBackdrop();
        }
        Hero hero;
        if ((hero = state.hero).state != 0) {
          hero.game.screen.drawBackdrop();
          if (hero.state == 2) {
            hero.game.screen.graphics.setColor(0xFFFFFF);
            hero.game.screen.graphics.drawString(
              "C\u00f3 \u0111\u1ee7 tinh th\u1ea7n chi\u1ebfn \u0111\u1ea5u, chuy\u1ec3n sang n\u00e2ng c\u1ea5p",
              120, 150, 17);
          } else if (hero.state == 3) {
            // State 3 blanks the whole screen before drawing the single character frame.
            hero.game.screen.graphics.setColor(0);
            hero.game.screen.graphics.fillRect(0, 0, 240, 320);
            if (hero.index >= 27) hero.game.screen.clearOverlay();
            hero.game.screen.drawSpriteFrame(
              hero.character.frames, hero.character.offsets,
              hero.character.cells, 120, 210, hero.labels[hero.index]);
          }
        }
        break;
      }

      case 9:
        if (state.battleActive) {
          state.arena.render();
        } else {
          state.map.render();
        }
        // Forces a fixed dim level so this menu always has the same backdrop regardless of any
        // fade in progress.
        state.fadeLevel = 127;
        drawBackdrop();
        clearScreen();

        drawSpriteGroup(0, 0, 260, false);

        // Tab-bar icons
        for (int i = 0; i < state.barIcons.length; i++) {
          // Tab icons sit 28 px apart from x 51. The frame, caption and cursor below use the same
          // 28 px step per slot; for example, slot 2 puts the frame at x 116.
          graphics.drawImage(state.barIcons[i], 51 + i * 28, 283, 20);
        }
        drawFrame(60 + state.slot * 28, 292, 24, 24);

        drawSpriteGroup(20, 28 + state.slot * 28, 220, false);
        drawSpriteGroup(25 + state.slot, 44 + state.slot * 28, 236, false);
        drawCursor(60 + state.slot * 28, 275);
        break;

      // ── Saving screen ────────────────────────────────────────────────
      case 10: {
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
        drawSpriteGroup(1 + state.subPage, 0, 0, true);
        drawCounter(105, 300);
        graphics.setColor(0);
        switch (state.subPage) {
          case 0:
            graphics.drawImage(state.portraits[23], 43, 105, 0);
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
            // From 99 upward the current count is not shown; 0 is printed against the capacity
            // instead.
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
              // Expects at least three entries in items, each an Equipment, or the cast or get
              // fails.
              Equipment eq = (Equipment) state.hero.character.items.get(i);
              drawStatDiff(eq.attack, eq.durability, 92, 204 + i * 24);
            }
            break;

          case 1:
            // level is zero-based on screen: stored 0 displays as 1.
            graphics.drawString("" + (state.hero.character.level + 1), 109, 84, 36);
            graphics.drawString(state.hero.character.counters[4] + "/" + Hero.limit(state.hero.character.level + 1),
              109, 93, 0);
            graphics.drawString(skillNames[0], 82, 133, 36);
            // weaponType 0 shows the "none" label. Values 1..3 index skillNames, whose entry 0 is
            // always shown on the line above.
            graphics.drawString(
              state.hero.character.weaponType != 0 ? skillNames[state.hero.character.weaponType] : "Kh\u00f4ng",
              82, 161, 36);
            graphics.drawString("T\u1ea5n c\u00f4ng ph\u00e2n \u0111o\u1ea1n", 52, 212, 36);
            graphics.drawString("" + state.hero.character.damage, 142, 212, 36);
            graphics.drawString("Thi\u1ec7t h\u1ea1i ti\u1ec1n th\u01b0\u1edfng", 52, 236, 36);
            // Bonus percent is 130 + 5 per level. Example: level 4 gives 150%.
            graphics.drawString((130 + state.hero.character.level * 5) + "%",
              142, 236, 36);
            break;
          default:
            break;
        }
        break;
      }

      case 12:
        drawItemPage();
        break;

      case 13: {
        drawSpriteGroup(7, 0, 0, true);
        drawCounter(105, 300);
        // Clipped item grid
        graphics.setClip(0, 68, 240, 120);
        drawEntryList(state.list,
          55, 104 + state.scrollRow * 41, 41, 43);
        graphics.setClip(0, 0, 240, 320);

        graphics.setColor(0);
        // x moves 5 px left per digit so the number stays aligned at its right end. Example: count
        // 12 has 2 digits, giving x 160.
        drawNumber(state.list.count, digitCount(state.list.count),
          170 - digitCount(state.list.count) * 5, 192, 5, 7,
          state.barImage, digitCount(state.list.count), 20, false);
        drawNumber(state.list.entries.length, digitCount(state.list.entries.length),
          190 - digitCount(state.list.entries.length) * 5, 192, 5, 7,
          state.barImage, digitCount(state.list.entries.length), 20, false);
        graphics.setClip(0, 0, 240, 320);
        graphics.drawString("/", 175, 190, 17);

        // Cursor frame uses the same 43 px column and 41 px row spacing as the grid.
        drawFrame(54 + 43 * state.cursorCol, 88 + 41 * state.cursorRow, 44, 40);

        if (GameState.itemAt(state.list, state.selIndex) != null) {
          drawEntryDetail(
            (Equipment) GameState.itemAt(state.list, state.selIndex), 30, 220, 120, 55);
        } else {
          graphics.setColor(0xFF0000);
          graphics.drawString("Kh\u00f4ng c\u00f3 m\u1eb7t h\u00e0ng", 120, 220, 17);
        }

        if (state.showCursorMark) {
          // Tiers 4, 5 and above 6 get a single centred choice. Other tiers get two choices 76 px
          // apart, picked by offsetX.
          if (GameState.tierOf(state.selectedType) >= 4 && GameState.tierOf(state.selectedType) != 6) {
            drawSpriteGroup(30, 0, 140, false);
            drawFrame(116, 174, 32, 32);
          } else {
            drawSpriteGroup(8, 0, 140, false);
            drawFrame(75 + state.offsetX * 76, 174, 32, 32);
          }
        }
        if (state.showDetail) { drawDetailPage(); }
        if (state.showSell) {
          drawSpriteGroup(9, 0, 120, false);
          graphics.setColor(0);
          graphics.drawString("S\u1ed1 l\u01b0\u1ee3ng b\u00e1n ra", 50, 140, 0);
          graphics.fillTriangle(130, 150, 135, 145, 135, 155);
          // quantity is zero-based. The count and the total both use quantity+1; for example,
          // price 20 and quantity 2 gives 60.
          graphics.drawString("" + (state.quantity + 1), 150, 140, 17);
          graphics.fillTriangle(165, 145, 165, 155, 170, 150);
          Equipment sel = (Equipment) state.list.get(state.selIndex);
          graphics.drawString("Thu \u0111\u01b0\u1ee3c ph\u00f4i" + (sel.price * (state.quantity + 1)),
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
            drawColoredText(hints[state.entryIndex],
              45, 90, 150, 0, colors[1], 0);
            break;
          case 1:
            if (state.questDone && state.questStage == 0) {
              drawTextLines(35, 75, 8, true);
              buffer.drawSprite(state.colors2,
                120, 70 + state.frame % 2, 0, 33);
              buffer.drawSprite(state.colors2,
                120, 290 + state.frame % 2, 3, 33);
            } else if (state.progressB == 46) {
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
            } else if (state.progressC == 36) {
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
        // Multiplying before dividing keeps precision; the result is truncated. Example: 29 of 58
        // gives 50%.
        graphics.drawString((state.progressA * 100 / 58) + "%", 105, 78, 0);
        graphics.drawString((state.progressB * 100 / 46) + "%", 105, 118, 0);
        graphics.drawString((state.progressC * 100 / 36) + "%", 105, 158, 0);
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
            (Equipment) GameState.itemAt(state.otherList, state.selIndex), 30, 220, 120, 55);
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
        graphics.drawImage(state.portraits[0], 120, 125, 3);
        graphics.drawImage(state.portraits[1], 118, 79,  3);
        graphics.drawImage(state.portraits[2], 69,  142, 3);
        graphics.drawImage(state.portraits[3], 164, 142, 3);
        // This page needs weaponType 1..3. A value of 0 would index -1 here and on the notice
        // below.
        drawColoredText(
          elementDescriptions[state.hero.character.weaponType - 1],
          30, 195, 180, 0, 0, 0);
        {
          String[] notices = {
            "Thu\u1ed9c t\u00ednh tung ra ch\u00e1y",
            "Thu\u1ed9c t\u00ednh n\u01b0\u1edbc \u0111\u01b0a ra",
            "Thu\u1ed9c t\u00ednh g\u1ed7 ra m\u1eaft",
          };
          // The notice blinks: visible on 7 of every 10 frames.
          if (state.frame % 10 < 7) {
            dataStore.drawText(
              notices[state.hero.character.weaponType - 1],
              120, 30, 17, 0xFFFFFF, 0xFF);
          }
        }
        break;

      case 19:
        drawMenu();
        break;

      // ── Game settings ────────────────────────────────────────────────
      case 20: {
        drawSpriteGroup(21, 0, 0, true);
        graphics.setColor(0);
        graphics.drawString("C\u00e0i \u0111\u1eb7t game", 120, 20, 17);
        graphics.drawString("\u00c2m nh\u1ea1c:", 80, 150, 17);
        // musicOn 0 selects the first label; any other value selects the second.
        graphics.drawString(state.musicOn == 0 ? "M\u1edf" : "\u0110\u00f3ng",
          140, 150, 17);
        buffer.drawSprite(state.colors2, 170, 150, 5, 24);
        buffer.drawSprite(state.colors2, 110, 150, 6, 20);
        break;
      }

      // ── Help text ────────────────────────────────────────────────────
      case 21: {
        drawSpriteGroup(21, 0, 0, true);
        buffer.drawSprite(state.colors2, 120, 70 + state.frame % 2,  0, 33);
        buffer.drawSprite(state.colors2, 120, 290 + state.frame % 2, 3, 33);
        graphics.setColor(0);
        graphics.drawString("Tr\u1ee3 gi\u00fap", 120, 20, 17);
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
        drawHelp(5, 95, 30, state.helpIndex);
        if (state.showAbandonPrompt) drawQuestAbandonPage();
        break;
      }

      case 24:
        drawResultPage();
        break;

      case 25:
        drawCountPanel();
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
            (Equipment) GameState.itemAt(state.otherList, state.selIndex), 30, 220, 120, 55);
        } else {
          graphics.setColor(0xFF0000);
          graphics.drawString("Kh\u00f4ng c\u00f3 m\u1eb7t h\u00e0ng", 120, 220, 17);
        }
        if (state.confirmSell) {
          drawSpriteGroup(13, 0, 120, false);
          graphics.setColor(0);
          graphics.drawString("X\u00e1c \u0111\u1ecbnh xem c\u00f3 n\u00ean d\u00e0nh 100 th\u1ecfi v\u00e0ng",
            120, 140, 17);
          // Two choices 104 px apart, at x 66 and 170.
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
            (Equipment) GameState.itemAt(state.otherList, state.selIndex), 30, 220, 120, 55);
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

      case 29: drawSaveGame();      break;
      case 30: drawTuneArtifact();  break;
      case 31: drawPage();          break;
      case 32: drawStatsA();        break;
      case 33: drawStatsB();        break;
      case 34: drawTrackDevice();   break;

      // ── Purchase flow messages ───────────────────────────────────────
      case 35: {
        drawSpriteGroup(6, 0, 0, true);
        graphics.setColor(0);
        switch (state.shopStage) {
          case 0:
            drawColoredText(purchaseOffers[state.shopItem], 20, 40, 200, 0, 0, 0);
            break;
          case 1:
            graphics.drawString(waitText, 120, 160, 33);
            break;
          case 2:
            drawColoredText(purchaseNotice, 20, 40, 200, 0, 0, 0);
            break;
          case 3:
            // Item 4 names the set from targetX, which must be 0..5 for this list.
            if (state.shopItem == 4) {
              String[] boughtSets = {"S\u1eaft b\u1ed9", "Demon Set",
                  "Ph\u00f9 h\u1ee3p v\u1edbi m\u00e0u t\u00edm", "BI b\u1ed9", "Wishful Set",
                  "Kh\u1ec9 ph\u00f9 h\u1ee3p v\u1edbi"};
              drawColoredText("Mua h\u00e0ng th\u00e0nh c\u00f4ng, \u0111\u00e3 \u0111\u01b0\u1ee3c"
                  + boughtSets[state.targetX]
                  + "Xin l\u01b0u \u00fd r\u1eb1ng l\u01b0u ti\u1ebfn b\u1ed9 tr\u00f2 ch\u01a1i.",
                  20, 120, 200, 0, 0, 0);
              break;
            }
            drawColoredText(purchaseResults[state.shopItem], 20, 120, 200, 0, 0, 0);
            break;
          case 4:
            drawColoredText(purchaseFailures[state.shopItem], 20, 40, 200, 0, 0, 0);
            break;
          case 5:
            drawColoredText(purchaseErrors[state.shopItem], 20, 40, 200, 0, 0, 0);
            break;
          default:
            break;
        }
        break;
      }

      case 36: drawTypewriter();    break;
      case 37: drawStoragePack();   break;
      case 38: drawRefine();        break;
      case 39: drawMenu2();         break;
      case 40: drawCountPanel();    break;

      case 44: {
        drawSpriteGroup(13, 0, 140, false);
        graphics.drawString("Tr\u1edf l\u1ea1i menu ch\u00ednh", 120, 160, 17);
        break;
      }

      case 45: {
        // Only four labels, so targetX must be 0..3 on this screen.
        String[] setLabels = {"* [S\u1eaft b\u1ed9] #", "* [Demon] #", "* [T\u00edm Set] #", "* [BI] #"};
        drawSpriteGroup(6, 0, 0, true);
        graphics.setColor(0);
        drawColoredText("Nh\u1eadn" + setLabels[state.targetX] + "C\u00f2n l\u1ea1i" +
          state.remaining + "ph\u00f4i", 20, 120, 200, 0, 0, 0xFF0000);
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
          if (state.messageIndex == 18) {
            graphics.drawString(statusMessages[state.messageIndex],
                         120, 160, 17);
            graphics.drawString("Nh\u1eadn" + (state.quantity + 1) + "M\u1ed9t",
                         120, 180, 17);
          } else if (state.messageIndex == 19) {
            graphics.drawString(statusMessages[state.messageIndex],
                         120, 160, 17);
            graphics.drawString("t\u1ed5ng s\u1ed1 ph\u00f4i" + state.remaining,
                         120, 180, 17);
          } else if (state.messageIndex == 27) {
            // Shows the life gained since savedLife. Example: saved 80, now 120 prints 40.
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
          // Shown only on screen 8, blinking on 3 of every 4 frames.
          if (state.frame % 4 < 3 && state.screenId == 8) {
            dataStore.drawText(statusMessages[state.messageIndex],
                               120, 320, 33, 0xFFFFFF, 0xFF0000);
          }
          break;

        case 2:
          graphics.setColor(0);
          drawFooterRow(0, 145);
          graphics.drawString(statusMessages[state.messageIndex], 10, 160, 0);
          // Attack values under 18 get an extra frame, 48 + grade, drawn first so the attack frame
          // lands on top.
          if (state.current.attack < 18) {
            drawSpriteFrame(state.selectedId, state.selectedKind,
                       state.selectedSlots, 50, 210,
                       48 + state.current.grade);
          }
          drawSpriteFrame(state.selectedId, state.selectedKind,
                     state.selectedSlots, 50, 210, state.current.attack);
          drawStatDiff(state.current.attack, state.current.durability, 75, 185);
          break;

        // ── Message followed by the item names selected in the flag bits ──
        case 3: {
          graphics.setColor(0);
          drawFooterRow(0, 145);
          String header = statusMessages[state.messageIndex] + " ";
          // itemNames holds six names per kind, and bits 0..4 pick among the first five. Example:
          // kind 2 with flags 0x05 appends names 12 and 14.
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
          graphics.drawString("Red" + itemNames[state.redIndex] + "Kh\u00f4ng \u0111\u01b0\u1ee3c",
                       10 + 4 * textWidth, 165, 0);
          break;

        default:
          break;
      }
    }

    // ── Confirmation dialog ────────────────────────────────────────────────
    if (state.showConfirm) {
      drawSpriteGroup(13, 0, 140, false);
      graphics.setColor(0);
      graphics.drawString(confirmMessages[state.confirmIndex], 120, 160, 17);
    }

    // Drawn before the backdrop, so an active backdrop dims this layer too.
    drawTopLayer();

    // ── Dim overlay (scene backdrop) ───────────────────────────────────────
    if (state.showBackdrop) {
      drawBackdrop();
    }

    // ── Pause overlay ──────────────────────────────────────────────────────
    if (hidden) {
      // Reset first because earlier drawing may have left a clip. The pause screen is drawn last
      // so it covers everything.
      graphics.setClip(0, 0, 240, 320);
      graphics.setColor(0);
      graphics.fillRect(0, 0, 240, 320);
      // -1 keeps only the low 24 bits as colour, giving white 0xFFFFFF.
      graphics.setColor(-1);
      graphics.drawString("T\u1ea1m d\u1eebng tr\u00f2 ch\u01a1i", 120, 160, 33);
      graphics.drawString("Quay tr\u1edf l\u1ea1i", 230, 310, 40);
    }
  }
}
