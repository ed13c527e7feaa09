package main;

import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.DataStore;
import unnamed.ItemList;
import unnamed.SpriteDrawer;

/**
 * Full-screen canvas laid out for a fixed 240x320 area; each page method draws into the shared
 * graphics field.
 */
public final class GameScreen extends FullCn implements Runnable {
    GameState state;
  Graphics graphics;

  DataStore dataStore = new DataStore();

  SpriteDrawer buffer = new SpriteDrawer();

  /**
   * Indexed by item rarity for name colours; drawStatDiff also uses index 1 for gains and index 5
   * for losses.
   */
  public int[] colors = {0, 6674541, 4044011, 11689977, 16359727, 15348043};

  private int[] highlightColors = {15348043, 0, 255, 6674541};

  private boolean isActive;

  /**
   * MIDP constants: FACE_MONOSPACE, STYLE_PLAIN, SIZE_SMALL.
   */
  private Font font = Font.getFont(32, 0, 8);

  private int textWidth = font.stringWidth("Tôi");

  private int fontHeight = font.getHeight();

  private String[] skillNames = {"Brutal va chạm", "Skyfire truyền thuyết", "Ice Age", "Cái chết Coil"};

  private String[] elementNames = {"Không", "Lửa", "Nước", "Gỗ"};

  private String[] effectNames = {"Random", "Sốc", "Dizzy", "Cây gai", "Poison"};

  private byte[] costs = {10, 20, 1, 15, 15};

  byte cursorIndex;

  String[][][][] helpText2;

  byte page;

  byte level2;

  short rowCount;

  private short counter;

  /**
   * First index into messages for each page of drawMenu's scene dialogue.
   */
  private byte[] levelThresholds = {0, 2, 4, 6, 7, 9};

  public boolean dirty;

  private void drawHeaderRow(int row, int y) {
     // Four 60 px tiles span the 240 px width; anchor 20 is TOP|LEFT.
     for (int i = 0; i < 4; i++) {
        graphics.drawImage(state.headerImage, 0 + i * 60, y, 20);
     }
  }

  private void drawFooterRow(int row, int column) {
     // Always drawn at y 145; both parameters are ignored.
     for (int i = 0; i < 4; i++) {
        graphics.drawImage(state.footerImage, 0 + i * 60, 145, 20);
     }
  }

  private void drawDetailPage() {
     this.drawSpriteGroup(3, 0, 0, true);
     // Highlight row follows the selection at 40 px per row, matching the three item rows below.
     this.drawSpriteGroup(19, 69, 98 + state.selected * 40, false);
     graphics.setColor(0);
     graphics.drawString(this.elementNames[state.game.player.elementIndex], 133, 65, 0);

     for (int i = 0; i < 3; i++) {
        Item item = (Item) state.game.player.items.get(i);
        // The element frame (48 + element) goes down first so the item icon draws over it.
        drawSpriteFrame(
           state.spriteImages, state.spriteX, state.spriteY, 46, 125 + i * 40, item.element + 48
        );
        drawSpriteFrame(state.spriteImages, state.spriteX, state.spriteY, 46, 125 + i * 40, item.itemId);
        this.drawLabel(item.itemId, item.rarity, 85, 105 + i * 40);
     }

     this.drawEntryDetail((Item) GameState.findEntry(state.game.player.items, state.selected), 30, 220, 120, 55);
  }

  private void drawIdentifiedPage() {
     this.drawSpriteGroup(13, 0, 120, false);
     graphics.setColor(0);
     graphics.drawString("Mục này được xác định", 120, 140, 17);
  }

  private void drawDevicePage() {
     this.drawSpriteGroup(5, 0, 0, true);
     // Header blinks: visible on 7 of every 10 ticks.
     if (state.tick % 10 < 7) {
        this.dataStore.addText("Thiết bị" + itemNames[state.game.player.name], 120, 15, 17, 16777215, 255);
     }

     // Starts at 1, so stats[0] is never shown.
     for (int i = 1; i < state.game.player.stats.length; i++) {
        graphics.setColor(0);
        switch (i) {
           case 1:
              this.drawStatDiff(i, state.game.player.strength);
              break;
           case 2:
              this.drawStatDiff(i, state.game.player.agility);
              break;
           case 3:
              this.drawStatDiff(i, state.game.player.intellect);
              break;
           case 4:
              this.drawStatDiff(i, state.game.player.vitality);
              break;
           case 5:
              this.drawStatDiff(i, state.game.player.luck);
              break;
           default:
              break;
        }
     }

     graphics.setColor(0);
     byte offset = 0;

     // offset advances for every nonzero bonus, including indices that print nothing, so printed
     // lines are spaced by the count of nonzero entries before them.
     for (int i = 0; i < state.game.player.bonuses.length; i++) {
        if (state.game.player.bonuses[i] != 0) {
           switch (i) {
              case 2:
                 graphics.drawString(
                    "Đẩy nhanh việc tích lũy của sự tức giận" + state.game.player.bonuses[i],
                    44,
                    188 + offset * 20,
                    0
                 );
                 break;
              case 3:
                 graphics.drawString(
                    "Kinh nghiệm tăng truy cập vào" + state.game.player.bonuses[i] + "%",
                    44,
                    188 + offset * 20,
                    0
                 );
                 break;
              case 4:
                 graphics.drawString(
                    "Phôi có được tăng" + state.game.player.bonuses[i] + "%", 44, 188 + offset * 20, 0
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
   * The difference is shown only when the stat differs from the base. A positive difference gets
   * an explicit "+"; a negative one already carries its minus sign. Example: stat 12 and base 10
   * gives "12 (+2)", stat 8 gives "8 (-2)".
   */
  private void drawStatDiff(int stat, short baseValue) {
     int colorFlag = -1;
     if (state.game.player.stats[stat] - baseValue > 0) {
        graphics.setColor(this.colors[1]);
        colorFlag = 0;
     } else if (state.game.player.stats[stat] - baseValue < 0) {
        graphics.setColor(this.colors[5]);
     } else {
        graphics.setColor(0);
     }

     // Row y is 35 + stat * 25, so stat 1 sits at y 60.
     graphics.drawString("" + state.game.player.stats[stat], 100, 35 + stat * 25, 0);
     if (state.game.player.stats[stat] != baseValue) {
        graphics.drawString(
           "(" + (colorFlag == 0 ? "+" : "") + (state.game.player.stats[stat] - baseValue) + ")",
           145,
           35 + stat * 25,
           0
        );
     }
  }

  private void drawEntryList(ItemList entryList, int x, int y, int w, int h) {
     // Grid of 4 columns 43 px apart from x 55, rows 41 px apart. Example: entry 5 lands in column
     // 1, row 1, at x 98, y + 41.
     for (int i = 0; i < entryList.size; i++) {
        Item selectedItem;
        // Only ids below 18 get an element frame behind the icon.
        if ((selectedItem = (Item) entryList.get(i)).itemId < 18) {
           drawSpriteFrame(state.spriteImages, state.spriteX, state.spriteY, 55 + i % 4 * 43, y + i / 4 * 41, 48 + selectedItem.element);
        }

        drawSpriteFrame(state.spriteImages, state.spriteX, state.spriteY, 55 + i % 4 * 43, y + i / 4 * 41, selectedItem.itemId);
        // Counts are drawn only for stacks above 1 whose row, shifted by scrollRow, falls in
        // visible rows 0..2.
        if (selectedItem.count > 1
           && i / 4 + state.scrollRow >= 0
           && i / 4 + state.scrollRow <= 2) {
           // Shifting left 5 px per digit right-aligns the count at icon x + 15. Example: count 12
           // has 2 digits and starts at icon x + 5.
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
           // Re-applies the list band clip (y 68 to 188) before the next icon is drawn.
           graphics.setClip(0, 68, 240, 120);
        }
     }
  }

  /**
   * Both parameters are ignored; cursorX is always drawn at (105, 300).
   */
  private void drawCounter(int x, int y) {
     graphics.setColor(0);
     graphics.drawString("" + state.cursorX, 105, 300, 20);
  }

  private String statusText(byte statusFlags) {
     String statusLabel = "";

     // Bits 0..4 select effectNames entries, joined with no separator.
     for (int i = 0; i < 5; i++) {
        if ((statusFlags & 1 << i) != 0) {
           statusLabel = statusLabel + this.effectNames[i];
        }
     }

     // An empty label measures zero width, so no flags yields "Không".
     if (this.font.stringWidth(statusLabel) == 0) {
        statusLabel = "Không";
     }

     return statusLabel;
  }

  private void drawLabel(byte itemIndex, byte colorIndex, int x, int y) {
     graphics.setColor(this.colors[colorIndex]);
     graphics.drawString(itemNames[itemIndex], x, y, 0);
  }

  private void drawEntryDetail(Item selectedItem, int x, int y, int w, int h) {
     int offset = 0;
     // Known items get a clipped, auto-scrolling box; unknown ones show only a centred name and a
     // red label.
     if (selectedItem.known) {
        // Clip covers h pixels from 5 px above y; it must be reset to the full screen afterwards.
        graphics.setClip(0, y - 5, 240, h);
        graphics.setColor(this.colors[selectedItem.rarity]);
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

           // Name and level take lines 0 and 1, so stats start on line 2. Without them, stats use
           // line 0.
           offset = 2;
        }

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
              // Description index is itemId - 19, so id 19 maps to description 0.
              this.drawColoredText(
                 itemDescriptions[selectedItem.itemId - 19], 30, y - this.cursorIndex, 180, 0, 65280, 0
              );
              break;
           default:
              break;
        }

        // Upgrade lines start right below the stats line and are listed only for rarity above 0.
        byte line = (byte) (offset + 1);
        if (selectedItem.rarity > 0) {
           for (int i = 0; i < this.upgradeNames.length; i++) {
              if ((selectedItem.modFlags & 1 << i) != 0) {
                 // Bit i of modFlags adds upgradeNames[i] with costs[i]. Index 2 is shown without
                 // a percent sign.
                 graphics.drawString(
                    this.upgradeNames[i] + this.costs[i] + (i == 2 ? "" : "%"),
                    30,
                    y + line * this.fontHeight - this.cursorIndex,
                    0);
                 line++;
              }
           }
        }

        // Restores the full-screen clip set for the detail box.
        graphics.setClip(0, 0, 240, 320);
        // Scroll the clipped detail text upwards, restarting below the box once all lines have passed
        if (this.cursorIndex < line * this.fontHeight + 70) {
           this.cursorIndex = (byte) (this.cursorIndex + 2);
        } else {
           this.cursorIndex = -70;
        }
     } else {
        graphics.setColor(this.colors[selectedItem.rarity]);
        graphics.drawString(itemNames[selectedItem.itemId], 120, y, 17);
        graphics.setColor(16711680);
        graphics.drawString("Khoản không xác định", 120, y + 20, 17);
     }
  }

  private void drawQuestAbandonPage() {
     this.drawSpriteGroup(13, 0, 120, false);
     graphics.setColor(0);
     graphics.drawString("Cho dù phải từ bỏ nhiệm vụ hiện tại", 120, 140, 17);
     // Slot 0 puts the frame at x 66, slot 1 at x 170.
     drawFrame(66 + state.slot * 104, 168, 20, 20);
  }

  private void drawResultPage() {
     this.drawSpriteGroup(21, 0, 0, true);
     graphics.setColor(0);
     graphics.drawString(
        this.helpText2[state.chapter][state.stage][state.level][0], 120, 25, 17
     );
     String[] rewardLabels;
     switch (state.screenType) {
        case 0:
           this.drawTextLines(35, 75, 8, true);
           if (state.chapter == 0) {
              this.buffer.drawAnimated(
                 state.tints, 240 - state.tick % 2, 160, 5, 10
              );
              this.buffer.drawAnimated(state.tints, 120, 70 + state.tick % 2, 0, 33);
              this.buffer.drawAnimated(
                 state.tints, 120, 290 + state.tick % 2, 3, 33
              );
           }
           break;
        case 1:
           rewardLabels = new String[]{"Kinh nghiệm giải thưởng:", "Tinh thần chiến đấu giải thưởng:", "Khoản thưởng:"};

           for (int i = 0; i < rewardLabels.length; i++) {
              graphics.drawString(rewardLabels[i], 35, i * 40 + 90, 0);
           }

           // Only the first two rewards are numbers. The third label is answered by the item
           // sprite and name drawn below.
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
                 state.spriteImages, state.spriteX, state.spriteY, 15 + 5 * this.textWidth, 232, 48 + state.selectedItem.element
              );
           }

           drawSpriteFrame(
              state.spriteImages, state.spriteX, state.spriteY, 15 + 5 * this.textWidth, 232, state.selectedItem.itemId
           );
           this.drawLabel(state.selectedItem.itemId, state.selectedItem.rarity, 45 + 5 * this.textWidth, 206);
           this.buffer.drawAnimated(state.tints, state.tick % 2, 160, 6, 6);
           break;
        default:
           break;
     }
  }

  private void drawQuestList() {
     if (state.quests != null && state.questsOpen) {
        int startY;
        // Difficulty 8 moves the list down to y 100; otherwise it starts at 50.
        if (state.difficulty == 8) {
           startY = 100;
        } else {
           startY = 50;
        }

        // quests[0] is the quest type. Entries follow from index 1 in groups of 3, with the target
        // at i + 2 and progress in progressCounts at the same index.
        switch (state.quests[0]) {
           case 0:
              for (int i = 1; i < state.quests.length; i += 3) {
                 if (!state.completed) {
                    // Progress entries use 255 while running and 65280 once completed.
                    this.dataStore.addText(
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
                    this.dataStore.addText(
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
                    this.dataStore.addText(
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
                    this.dataStore.addText(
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
                 // A nonzero target shows the boss line; progress is divided by 10 with integer
                 // division.
                 if (state.quests[i + 2] > 0) {
                    if (!state.completed) {
                       this.dataStore.addText(
                          "Đánh BOSS ở hồ màu xanh"
                             + state.progressCounts[i + 2] / 10
                             + "Thứ hai",
                          10,
                          startY + (i - 1) / 2 * this.fontHeight,
                          20,
                          16777215,
                          255
                       );
                    } else {
                       this.dataStore.addText(
                          "Nhiệm vụ hoàn thành", 10, startY + (i - 1) / 2 * this.fontHeight, 20, 16777215, 16711680
                       );
                    }
                 } else if (!state.completed) {
                    this.dataStore.addText(
                       "Đến map cuối ở Huaguoshan",
                       10,
                       startY + (i - 1) / 2 * this.fontHeight,
                       20,
                       16777215,
                       255
                    );
                 } else {
                    this.dataStore.addText(
                       "Thành công đạt được vị trí mục tiêu",
                       10,
                       startY + (i - 1) / 2 * this.fontHeight,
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
     // The 240-pixel row buffer is allocated once and reused by later calls.
     if (state.overlayPixels == null) {
        state.overlayPixels = new int[240];
     }

     // Refilled every call because overlayAlpha can change between frames. RGB is 0, so the band
     // is black at that alpha.
     for (int i = 0; i < state.overlayPixels.length; i++) {
        state.overlayPixels[i] = 0 | state.overlayAlpha << 24;
     }

     // x and width are ignored: every row covers the full 240 px, with processAlpha on so the band
     // blends.
     for (int row = 0; row < height; row++) {
        graphics.drawRGB(state.overlayPixels, 0, 240, 0, y + row, 240, 1, true);
     }
  }

  private void drawMenu() {
     graphics.setColor(0);
     graphics.fillRect(0, 0, 240, 320);
     graphics.setColor(16777215);
     switch (this.level2) {
        case 0:
           // Story uses 4 lines per page. Lines before rowCount are fully shown, and line rowCount
           // fades in under the overlay. Example: page 1 with rowCount 2 shows lines 4 and 5 and
           // fades line 6.
           for (int i = 0; i < rowCount; i++) {
              graphics.drawString(storyLines[i + 4 * page], 120, 60 + i * 30, 17);
           }

           graphics.drawString(storyLines[this.rowCount + 4 * this.page], 120, 60 + this.rowCount * 30, 17);
           this.fillOverlay(0, 60 + this.rowCount * 30, 240, this.font.getHeight());
           break;
        case 1:
           // Renders the scene behind the dialogue; only the listed scene types draw text over it.
           state.game.render(state.sceneX, state.sceneFrames, state.sceneY, 0, 0, state.sceneSpeeds[state.sceneType], true);

           switch (state.sceneType) {
              case 4:
              case 12:
              case 14:
              case 28:
              case 29:
              case 38:
                 for (int i = 0; i < rowCount; i++) {
                    this.drawColoredText(messages[i + this.levelThresholds[this.page]], 16, 217 + i * 30, 208, 16777215, 0, 0);
                 }

                 // The returned value is kept as a line count, so the overlay spans that many font
                 // heights.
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

     // The cursor sits lower in scene mode to clear the dialogue lines.
     if (this.level2 == 0) {
        this.drawCursor(120, 290);
     } else {
        this.drawCursor(120, 305);
     }
  }
}
