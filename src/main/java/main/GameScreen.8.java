package main;

import com.hellomoto.fullscreen.FullCn;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.Collision;
import unnamed.DataStore;
import unnamed.KeyInput;
import unnamed.SpriteDrawer;

/**
 * Full-screen canvas that runs the game loop on its own thread and draws map layers, digit
 * counters and the shop menus. All clip and fill sizes assume a fixed 240x320 screen.
 */
public final class GameScreen extends FullCn implements Runnable {
   GameMIDlet midlet;

   GameState state;

   Graphics graphics;

   DataStore dataStore = new DataStore();

   SpriteDrawer buffer = new SpriteDrawer();

   private int[] highlightColors = new int[]{15348043, 0, 255, 6674541};

   private boolean isActive;

   private int textWidth = font.stringWidth("Tôi");

   private int fontHeight = font.getHeight();

   byte[] enabled = new byte[]{1, 1, 1, 0, 1, 0};

   boolean flag = false;

   public boolean keyEnabled = false;

   private short[][] grid = null;

   private int frame;

   private int shakeTimer;

   boolean hidden = false;

   String[] setNames = new String[]{"Sắt bộ", "Demon bộ", "Zijin bộ", "BI bộ", "Wishful bộ", "Khỉ đặt"};

   private String[] setDescriptions = new String[]{"Sắt bộ", "Demon Set", "Phù hợp với màu tím", "BI bộ", "Wishful Set", "Khỉ phù hợp với"};

   public final void drawLayer(int layer) {
      for (int assetIndex = 0; assetIndex < this.state.layers[layer].length; ++assetIndex) {
         // Element 0 of each layer entry selects how its frames are drawn. Cases 1 and 3 write
         // back into the shared state, so calling this more than once per tick speeds up animation
         // and scrolling.
         switch (this.state.layers[layer][assetIndex][0]) {
            case 0: {
               // static tiles, drawn only when inside the view
               short[][] frames = this.state.entries[layer][assetIndex];

               for (int j = 0; j < frames.length; ++j) {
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
               ++animCount[2];
               // Equality is checked, not >=, so a frame duration of 0 or less never advances the
               // animation.
               if (animCount[2] == frames[animCount[1]][4]) {
                  animCount[2] = 0;
                  ++animCount[1];
                  // Wraps to the first frame after the last one.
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
                  // The frame and shakeTimer fields serve here as scratch space for the tile's
                  // width and height after rotation.
                  this.frame = rotatedWidth(frames[j][1], this.state.sprites[frames[j][0]][3], this.state.sprites[frames[j][0]][4]);
                  this.shakeTimer = rotatedHeight(frames[j][1], this.state.sprites[frames[j][0]][3], this.state.sprites[frames[j][0]][4]);

                  // The outer loop steps down by tile height, byte 2 times. The inner loop steps
                  // right by tile width, byte 1 times.
                  for (int x = 0; x < repeatCount[2]; ++x) {
                     for (int y = 0; y < repeatCount[1]; ++y) {
                        this.drawTile(frames[j][0], frames[j][2] + y * this.frame, frames[j][3] + x * this.shakeTimer, frames[j][1]);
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
                  this.frame = rotatedWidth(frames[j][1], this.state.sprites[frames[j][0]][3], this.state.sprites[frames[j][0]][4]);
                  this.shakeTimer = rotatedHeight(frames[j][1], this.state.sprites[frames[j][0]][3], this.state.sprites[frames[j][0]][4]);
                  // Byte 3 is the horizontal speed per tick. Column 4 is the anchor x. The sum is
                  // cast back to short, so it wraps past 32767.
                  frames[j][2] += speed[3];
                  if (speed[3] < 0) {
                     // Once the strip has moved one full tile left of the anchor, it jumps back by
                     // one tile. With width 16, anchor 0 and speed -2, x runs 0, -2, ... -16 and
                     // then returns to 0, so the repeat looks seamless.
                     frames[j][2] = (short)(frames[j][2] <= frames[j][4] - this.frame ? frames[j][2] + this.frame : (int)frames[j][2]);
                  } else if (speed[3] > 0) {
                     frames[j][2] = (short)(frames[j][2] >= frames[j][4] + this.frame ? frames[j][2] - this.frame : (int)frames[j][2]);
                  }

                  for (int x = 0; x < speed[2]; ++x) {
                     for (int y = 0; y < speed[1]; ++y) {
                        this.drawTile(frames[j][0], frames[j][2] + y * this.frame, frames[j][3] + x * this.shakeTimer, frames[j][1]);
                     }
                  }
               }
               break;
            }
         }
      }

   }

   /**
    * Transforms 4 to 7 are the 90 and 270 degree cases of drawRegion, so width and height trade
    * places. Any value outside 0 to 7 is treated as unrotated.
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

   private void drawTile(int spriteIndex, int x, int y, int orientation) {
      SpriteDrawer drawer = this.state.screen.buffer;
      Image sheet = this.state.images[this.state.sprites[spriteIndex][0]];
      short srcX = this.state.sprites[spriteIndex][1];
      short srcY = this.state.sprites[spriteIndex][2];
      short srcW = this.state.sprites[spriteIndex][3];
      short srcH = this.state.sprites[spriteIndex][4];
      short actualW = srcW;
      short actualH = srcH;
      // The swap only affects the culling box. drawRegion still gets the unrotated source size,
      // because it applies the transform itself.
      if (orientation >= 4) {
         short temp = srcW;
         actualW = srcH;
         actualH = temp;
      }

      // The box is culled in world coordinates against the view held by the shared drawer, then
      // converted to screen space. Anchor 20 is TOP|LEFT.
      boolean visible = Collision.intersects(x, y, x + actualW, y + actualH, drawer.dataStore.x, drawer.dataStore.y, drawer.dataStore.x + drawer.dataStore.width, drawer.dataStore.y + drawer.dataStore.height);
      if (visible) {
         drawer.graphics.drawRegion(sheet, srcX, srcY, srcW, srcH, orientation, drawer.dataStore.toScreenX(x), drawer.dataStore.toScreenY(y), 20);
      }

   }

   final void clearScreen() {
      this.graphics.setColor(this.state.backColor);
      this.graphics.fillRect(0, 0, 240, 320);
   }

   /**
    * Fills one 240-pixel row with black at the current alpha and blends it over all 320 rows. The
    * row is refilled each call because alpha may change between frames. Only the low 8 bits of
    * alpha survive the shift.
    */
   final void drawBackdrop() {
      if (this.state.pixels == null) {
         this.state.pixels = new int[240];
      }

      for (int i = 0; i < this.state.pixels.length; ++i) {
         this.state.pixels[i] = 0 | this.state.alpha << 24;
      }

      for (int y = 0; y < 320; ++y) {
         this.graphics.drawRGB(this.state.pixels, 0, 240, 0, y, 240, 1, true);
      }

   }

   /**
    * Returns 0 for 0. Negative values count like their magnitude, since division truncates toward
    * zero: -123 gives 3.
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
    * The sheet holds the digits side by side, each charWidth wide. Each digit is clipped to one
    * cell and the sheet is shifted left by charWidth times the digit. For value 472 and digits 3,
    * the steps give 472/100=4, 72/10=7, then 2/1=2. Cells are spaced charWidth+1 apart.
    */
   public final void drawNumber(int value, int digits, int x, int y, int charWidth, int charHeight, Image spriteSheet, int width, int height, boolean resetClip) {
      if (digits != 0) {
         for (int i = 0; i < digits; ++i) {
            value %= power(10, digits - i);
            int charOffset = value / power(10, digits - i - 1);
            int startX = x + (charWidth + 1) * i;
            int centeringOffset = (width - digits) / 2 * charWidth;
            int clipWidth = charWidth;
            if (digits - 1 != 0) {
               this.graphics.setClip(startX + centeringOffset, y, clipWidth, charHeight);
               this.buffer.draw(spriteSheet, 0 - clipWidth * charOffset + startX + centeringOffset, y, 0, 20);
            } else {
               // A single digit is centred by width/2 rather than (width-1)/2.
               centeringOffset = width / 2 * charWidth;
               this.graphics.setClip(startX + centeringOffset, y, clipWidth, charHeight);
               this.buffer.draw(spriteSheet, 0 - clipWidth * charOffset + startX + centeringOffset, y, 0, 20);
            }
         }
      } else {
         // With zero digits, the first cell of the sheet is drawn.
         int centeringOffset = (width - digits) / 2 * charWidth;
         this.graphics.setClip(x + centeringOffset, y, charWidth, charHeight);
         this.buffer.draw(spriteSheet, x + 0 + centeringOffset, y, 0, 20);
      }

      // Without this, the one-cell clip stays active for any later drawing.
      if (resetClip) {
         this.graphics.setClip(0, 0, 240, 320);
      }

   }

   // always raises 10, whatever the base
   private static int power(int base, int exponent) {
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

   protected final void keyPress_m(int keyCode) {
      // Key presses are dropped in modes 0, 1 and 3. They are also dropped unless canSave or
      // keyEnabled is set.
      if (this.state.mode != 0 && this.state.mode != 1 && this.state.mode != 3 && (this.state.savedLife.canSave || this.keyEnabled)) {
         KeyInput.press(keyCode);
      }

   }

   protected final void keyReleas_m(int keyCode) {
      // Releases are always passed on, so a key never stays held after a press was filtered.
      KeyInput.release(keyCode);
   }

   public final void hideNotify() {
      // Held keys are cleared before pausing, so nothing stays pressed on resume. Modes 0, 1 and 3
      // are not paused.
      if (this.state.mode != 3 && this.state.mode != 0 && this.state.mode != 1) {
         KeyInput.reset();
         KeyInput.clear();
         this.hidden = true;
         this.state.midlet.pauseGame();
      }
   }

   public final void showNotify() {
   }

   public final void run() {
      try {
         // The loop runs until stop() sets isActive. Any exception also ends it, and either way
         // the MIDlet is then destroyed.
         while (!this.isActive) {
            long startTime = System.currentTimeMillis();
            this.state.update();
            this.state.advanceFrame();
            this.repai_m();
            // serviceRepaints blocks until painting is done, so the measured time includes
            // drawing.
            this.serviceRepaints();
            long elapsedTime;
            // Each tick takes at least 80 ms, about 12.5 ticks per second. A tick that runs over
            // gets no sleep.
            if ((elapsedTime = System.currentTimeMillis()) - startTime < 80L) {
               Thread.sleep(80L - (elapsedTime - startTime));
            }
         }
      } catch (Exception ex) {
         Exception e = ex;
         ex.printStackTrace();
      }

      this.midlet.destroyApp(true);
   }

   public final void stop() {
      this.isActive = true;
   }

   private void drawStore() {
      this.drawSpriteGroup(35, 0, 0, true);
      String[] options = new String[]{"Nhanh chóng nâng cấp", "Mua phôi", "Mua hàng phù hợp với"};
      String[] descriptions2 = new String[]{"Bấm phím 5!", "Sau khi mua, ngay lập tức tận hưởng cuộc sống sang trọng triệu trong tay", "Cần phù hợp, chất lượng màu đỏ. Làm cho bạn hạnh phúc với kẻ bắt nạt con quái vật nhỏ."};
      this.graphics.setColor(0);
      this.graphics.drawString("Super Store", 120, 20, 17);
      // row must stay within 0 to 2, since it also indexes descriptions2.
      this.drawHeader(45, 75 + this.state.row * 40);

      for (int i = 0; i < options.length; ++i) {
         if (i == 0) {
            // At level 99 or above, the upgrade option is replaced by a notice, and the colour is
            // reset for the next rows.
            if (this.state.world.player.cursorIndex[0] < 99) {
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

      this.drawColoredText(descriptions2[this.state.row], 40, 214, 160, 0, 0, 0);
      this.drawCounter(105, 300);
   }

   private void drawStoragePack() {
      this.drawSpriteGroup(35, 0, 0, true);
      this.graphics.setColor(0);
      this.graphics.drawString("Gói lưu trữ", 120, 20, 17);
      // The arrows bob by one pixel each tick. The lower one uses transform 3, a 180 degree turn.
      // Anchor 33 is HCENTER|BOTTOM.
      this.buffer.draw(this.state.setImage, 120, 60 + this.state.animTick % 2, 0, 33);
      this.buffer.draw(this.state.setImage, 120, 290 + this.state.animTick % 2, 3, 33);
      this.drawHeader(45, 65 + this.state.tab * 30);
      // Limits the scrolled list to the window between the arrows. scrollOffset moves rows by 30
      // pixels each.
      this.graphics.setClip(0, 65, 240, 145);

      for (int i = 0; i < this.setNames.length; ++i) {
         // Bit i of unlockedMask marks set i as unlocked. Locked sets show a placeholder.
         if ((this.state.unlockedMask & 1 << i) != 0) {
            this.graphics.setColor(15348043);
            this.graphics.drawString(this.setNames[i], 120, 70 + (i - this.state.scrollOffset) * 30, 17);
         } else {
            this.graphics.setColor(0);
            this.graphics.drawString("????", 120, 70 + (i - this.state.scrollOffset) * 30, 17);
         }
      }

      // The full clip has to be restored before the description and counter are drawn.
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
      if (this.state.showDetail) {
         this.drawHeaderRow(0, 120);
         this.graphics.setColor(0);
         String[] setOptions = new String[]{"* [Sắt bộ] #", "* [Demon] #", "* [Tím Set] #", "* [BI] #"};
         String[] priceTexts = new String[]{"3000", "6000", "9000", "12000"};
         this.drawColoredText("Cho dù để mua" + setOptions[this.state.selected], 50, 140, 200, 0, 0, 16711680);
         this.graphics.drawString("tổng số của phôi" + priceTexts[this.state.selected], 120, 160, 17);
      }

   }

   private void drawSaveGame() {
      this.drawSpriteGroup(35, 0, 0, true);
      this.graphics.setColor(0);
      this.graphics.drawString("Lưu trữ trò chơi", 120, 20, 17);
      // saveSlot must be 0 or 1, since it indexes slotDescriptions.
      this.drawHeader(45, 95 + this.state.saveSlot * 40);
      String[] slotNames = new String[]{"prop kinh doanh", "Viết lại Artifact"};

      for (int j = 0; j < slotNames.length; ++j) {
         this.graphics.drawString(slotNames[j], 120, 100 + j * 40, 17);
      }

      String[] slotDescriptions = new String[]{"Miễn phí để mua hàng, kịp thời, thuận tiện và rủi ro cần thiết.", "Red thiết bị chất lượng sẽ được hoàn toàn tái diễn viên, và thực hiện các hiện vật cổ xưa mạnh nhất."};
      this.drawColoredText(slotDescriptions[this.state.saveSlot], 40, 215, 160, 0, 0, 0);
      this.drawCounter(105, 300);
   }

   private void drawRefine() {
      this.drawSpriteGroup(35, 0, 0, true);
      this.drawCounter(105, 300);
      this.graphics.setColor(0);
      this.graphics.drawString("Artifact tinh chế", 120, 20, 17);
      this.drawSlots(0, 5);

      for (int i = 0; i < 3; ++i) {
         this.drawLabel((byte)(i * 6 + 5), (byte)5, 100, 95 + i * 38);
      }

      // artifactIndex must stay within 0 to 2, since it also indexes artifactNames.
      this.drawFrame(67, 102 + this.state.artifactIndex * 38, 40, 36);
      String[] artifactNames = new String[]{"Khỉ Ruyi Bang: Sáng tạo vũ khí tinh thần nhân dân tệ được sử dụng để dễ dàng loại bỏ tất cả kẻ thù.", "Khỉ vàng Sapporo ban nhạc: Chúa Thánh Thần sử dụng các yếu tố vành đai của sáng tạo, dễ dàng bảo vệ cho tất cả các cuộc tấn công.", "Khỉ tinh tế vương miện: Chúa Thánh Thần sử dụng các yếu tố đầu tiên của vương miện sáng tạo, người có cuộc sống vô tận."};
      this.drawColoredText(artifactNames[this.state.artifactIndex], 40, 215, 160, 0, 0, 0);
   }
}
