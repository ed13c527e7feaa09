package main;

import com.hellomoto.fullscreen.FullCn;
import javax.microedition.lcdui.Graphics;
import unnamed.DataStore;

// Draws the shop quantity panel, the forge menu and the device and artifact tuning screens.
public final class GameScreen extends FullCn implements Runnable {
	GameState state;
	Graphics graphics;
	DataStore dataStore = new DataStore();

	/**
	 * Colors are packed 0xRRGGBB ints as Graphics.setColor takes them. Index 1 marks sufficient
	 * materials and index 5 marks missing ones.
	 */
	public int[] colors = { 0, 6674541, 4044011, 11689977, 16359727, 15348043 };

	private int sampleWidth = this.font.stringWidth("T\u00f4i");
	private int lineHeight = this.font.getHeight();

	byte page;

	private String[] textLines = null;

	private void drawCountPanel() {
		this.drawSpriteGroup(16 + this.state.tabIndex, 0, 0, true);
		switch (this.state.tabIndex) {
			case 0:
				this.drawItemList(this.state.shop.goods, 4, 43, 98, 37, 77, 72, 37, this.state.listOffset, true);
				break;
			case 1:
				this.drawItemList(this.state.bag, 4, 43, 98, 37, 77, 72, 37, this.state.listOffset, false);
		}
		this.drawCounter(105, 300);
		if (this.state.quantityDialogOpen) {
			this.drawSpriteGroup(9, 0, 120, false);
			this.graphics.setColor(0);
			String[] ss = { "S\u1ed1 l\u01b0\u1ee3ng",
					"S\u1ed1 l\u01b0\u1ee3ng b\u00e1n ra" };
			// Only tabIndex 0 (buy) and 1 (sell) have a title. The switch above handles just those
			// two tabs.
			this.graphics.drawString(ss[this.state.tabIndex], 50, 140, 0);
			this.graphics.fillTriangle(130, 150, 135, 145, 135, 155);
			// quantityIndex is zero-based, so index 0 displays as 1.
			this.graphics.drawString(new StringBuffer().append(this.state.quantityIndex + 1).append("").toString(), 150, 140,
					17);
			this.graphics.fillTriangle(165, 145, 165, 155, 170, 150);
			if (this.state.tabIndex == 0) {
				// In the buy tab the cursor indexes shop goods, in the sell tab the bag. It must
				// be a valid index into the list of the current tab.
				Equipment e1 = (Equipment) this.state.shop.goods.elementAt(this.state.cursor);
				// Scene 40 charges double
				if (this.state.sceneId != 40) {
					this.graphics.drawString(new StringBuffer().append("t\u1ed5ng s\u1ed1 c\u1ee7a ph\u00f4i")
							.append(e1.price * (this.state.quantityIndex + 1)).toString(), 120, 160, 17);
				} else {
					this.graphics.drawString(new StringBuffer().append("t\u1ed5ng s\u1ed1 c\u1ee7a ph\u00f4i")
							.append(e1.price * (this.state.quantityIndex + 1) << 1).toString(), 120, 160, 17);
				}
			} else {
				Equipment e1 = (Equipment) this.state.bag.elementAt(this.state.cursor);
				this.graphics.drawString(new StringBuffer().append("Thu \u0111\u01b0\u1ee3c ph\u00f4i")
						.append(e1.sellPrice * (this.state.quantityIndex + 1)).toString(), 120, 160, 17);
			}
		}
	}

	private void drawMenu2() {
		this.drawSpriteGroup(31, 0, 0, true);
		this.drawCounter(105, 300);
		// The highlight sits 7 px above each text row and uses the same 44 px spacing. Change both
		// together.
		this.drawSpriteGroup(18, 43, 69 + 44 * this.state.cursor, false);
		String[] ss = { "X\u00e1c \u0111\u1ecbnh",
				"Thi\u1ebft b\u1ecb ph\u00e2n h\u1ee7y",
				"Tinh ch\u1ec9nh thi\u1ebft b\u1ecb", "Artifact tinh ch\u1ebf" };
		this.graphics.setColor(0);

		for (int i1 = 0; i1 < ss.length; i1++) {
			this.graphics.drawString(ss[i1], 120, 76 + i1 * 44, 17);
		}
	}

	private void drawTuneItems() {
		this.drawSpriteGroup(35, 0, 0, true);
		this.drawCounter(105, 300);
		this.graphics.setColor(0);
		this.graphics.drawString("Tinh ch\u1ec9nh thi\u1ebft b\u1ecb", 120, 20, 17);
		// Clipping to x 18..118 hides the part of a sliding column that leaves the slot area. The
		// clip must be reset before labels and descriptions are drawn.
		this.graphics.setClip(18, 0, 100, 320);
		if (this.state.sliding) {
			// Slide between the current column and its neighbour
			if (this.state.slideForward) {
				// slideStep*80/4 is evaluated left to right, so step 3 gives 240/4 = 60 with no
				// early truncation. The two columns stay exactly 80 px apart.
				this.drawSlots(this.state.slideStep * 80 / 4 - 80, this.state.tabIndex);
				this.drawSlots(this.state.slideStep * 80 / 4,
						(this.state.tabIndex + 1 + this.state.columnCount) % this.state.columnCount);
			} else {
				this.drawSlots(-this.state.slideStep * 80 / 4 + 80, this.state.tabIndex);
				// Adding columnCount before the modulo keeps the neighbour index in range when
				// tabIndex is 0. With 6 columns, (0 - 1 + 6) % 6 = 5.
				this.drawSlots(-this.state.slideStep * 80 / 4, (this.state.tabIndex - 1 + this.state.columnCount) % this.state.columnCount);
			}
		} else {
			this.drawSlots(0, this.state.tabIndex);
			// Resetting the clip here lets the labels at x 100 draw outside the slot strip.
			this.graphics.setClip(0, 0, 240, 320);

			for (int i1 = 0; i1 < 3; i1++) {
				this.drawLabel((byte) (i1 * 6 + this.state.tabIndex), (byte) 0, 100, 95 + i1 * 38);
			}

			// Frame rows use the same 38 px spacing as the slots and labels, so the highlight
			// follows selectedRow.
			this.drawFrame(67, 102 + this.state.selectedRow * 38, 40, 36);
		}

		this.graphics.setClip(0, 0, 240, 320);
		String[] ss = { "Y t\u1ebf v\u00e0 s\u1eaft: gang d\u00ednh v\u00e0o l\u00e0m, t\u00f4i kh\u00f4ng bi\u1ebft khi n\u00e0o n\u00f3 s\u1ebd \u0111\u01b0\u1ee3c c\u1eaft b\u1ecf.",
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
		// The 18 descriptions form 3 rows of 6 columns. selectedRow must stay in 0..2 and tabIndex
		// in 0..5, the same layout the slot icons and labels use.
		this.drawColoredText(ss[this.state.selectedRow * 6 + this.state.tabIndex], 40, 215, 160, 0, 0, 0);
		if (this.state.columnCount > 1) {
			// The two arrows shift one pixel in opposite directions on alternate ticks. They are
			// drawn only when there is another column to slide to.
			this.drawSpriteGroup(34, 8 + this.state.tick % 2, 143, false);
			this.drawSpriteGroup(33, 217 - this.state.tick % 2, 143, false);
		}
	}

	private void drawSlots(int i, int i2) {
		for (int i3 = 0; i3 < 3; i3++) {
			// Frame 48 is drawn first so the item icon, drawn next at the same position, appears
			// on top of it.
			this.drawSpriteFrame(this.state.iconImages, this.state.iconFrames, this.state.iconModules, i + 68, 118 + i3 * 38, 48);
			this.drawSpriteFrame(this.state.iconImages, this.state.iconFrames, this.state.iconModules, i + 68, 118 + i3 * 38, i3 * 6 + i2);
		}
	}

	private void drawStatsA() {
		this.drawSpriteGroup(32, 0, 0, true);
		this.drawCounter(105, 300);
		this.graphics.setColor(0);
		this.graphics.drawString(new StringBuffer().append("Tinh ch\u1ec9nh").append(this.itemNames[this.state.targetItem]).toString(), 120, 28, 17);
		this.graphics.drawString("Ch\u1ea5t l\u01b0\u1ee3ng:", 76, 71, 0);
		this.graphics.drawString("T\u00e0i s\u1ea3n:", 76, 97, 0);
		this.graphics.drawString("Ch\u1ea5t li\u1ec7u y\u00eau c\u1ea7u:", 120,
				136, 17);
		String[] ss = { "\u0110en", "Xanh", "Xanh", "Xanh", "Xanh", "T\u00edm",
				"T\u00edm", "Orange", "Orange", "Red", "Red" };
		// The index wraps on tick, so the modulus must equal the array length: 11 here and 7
		// below.
		this.dataStore.drawOutlinedText(ss[this.state.tick % 11], 120, 71, 0, 16777215, 255);
		String[] ss1 = { "Kh\u00f4ng", "L\u1eeda", "L\u1eeda", "N\u01b0\u1edbc",
				"N\u01b0\u1edbc", "G\u1ed7", "G\u1ed7" };
		this.dataStore.drawOutlinedText(ss1[this.state.tick % 7], 120, 97, 0, 16777215, 255);

		// The recipe holds item/amount pairs; its last entry is the cost
		for (int i1 = 0; i1 < this.state.recipe.length - 2; i1 += 2) {
			this.drawSpriteFrame(this.state.iconImages, this.state.iconFrames, this.state.iconModules, 42, 185 + 30 * (i1 >> 1),
					this.state.recipe[i1]);
			// Shows owned/required for each material. It switches to colors[5] when the owned
			// count is below the required amount.
			this.drawColoredText(new StringBuffer().append(this.itemNames[this.state.recipe[i1]]).append("& ").append(this.state.countOf(this.state.recipe[i1])).append("#/").append(this.state.recipe[i1 + 1]).toString(), 55, 160 + (i1 >> 1) * 30, 240, 0, this.state.countOf(this.state.recipe[i1]) < this.state.recipe[i1 + 1] ? this.colors[5] : this.colors[1], 0);
		}

		// Additive binds before shift, so this is (length - 2) >> 1. A recipe of length 6 puts the
		// cost row at index 2.
		this.drawSpriteFrame(this.state.iconImages, this.state.iconFrames, this.state.iconModules, 42, 185 + (this.state.recipe.length - 2 >> 1) * 30, 18);
		// The stored cost is scaled by 100 for display, so 3 shows as 300.
		this.graphics.drawString(new StringBuffer().append(this.state.recipe[this.state.recipe.length - 1] * 100).append("ph\u00f4i").toString(), 80, 165 + (this.state.recipe.length - 2 >> 1) * 30, 0);
	}

	private void drawStatsB() {
		this.drawSpriteGroup(32, 0, 0, true);
		this.drawCounter(105, 300);
		this.graphics.setColor(0);
		// Row 0, 1 and 2 pick itemNames 5, 10 and 15.
		this.graphics.drawString(new StringBuffer().append("Tinh ch\u1ec9nh").append(this.itemNames[5 * (this.state.selectedRow + 1)]).toString(), 120, 28, 17);
		this.graphics.drawString("Ch\u1ea5t l\u01b0\u1ee3ng:", 76, 71, 0);
		this.graphics.drawString("T\u00e0i s\u1ea3n:", 76, 97, 0);
		this.graphics.drawString("Ch\u1ea5t li\u1ec7u y\u00eau c\u1ea7u:", 120, 136, 17);
		this.dataStore.drawOutlinedText("Red", 120, 71, 0, 16777215, 255);
		String[] ss = { "Kh\u00f4ng", "L\u1eeda", "L\u1eeda", "N\u01b0\u1edbc",
				"N\u01b0\u1edbc", "G\u1ed7", "G\u1ed7" };
		this.dataStore.drawOutlinedText(ss[this.state.tick % 7], 120, 97, 0, 16777215, 255);

		for (int i1 = 0; i1 < this.state.recipe.length - 2; i1 += 2) {
			this.drawSpriteFrame(this.state.iconImages, this.state.iconFrames, this.state.iconModules, 42, 185 + 30 * (i1 >> 1), this.state.recipe[i1]);
			this.drawColoredText(new StringBuffer().append(this.itemNames[this.state.recipe[i1]]).append("& ").append(this.state.countOf(this.state.recipe[i1])).append("#/").append(this.state.recipe[i1 + 1]).toString(), 55, 160 + (i1 >> 1) * 30, 240, 0, this.state.countOf(this.state.recipe[i1]) < this.state.recipe[i1 + 1] ? this.colors[5] : this.colors[1], 0);
		}

		this.drawSpriteFrame(this.state.iconImages, this.state.iconFrames, this.state.iconModules, 42, 185 + (this.state.recipe.length - 2 >> 1) * 30, 18);
		this.graphics.drawString(new StringBuffer().append(this.state.recipe[this.state.recipe.length - 1] * 100).append("ph\u00f4i").toString(), 80, 160 + (this.state.recipe.length - 2 >> 1) * 30, 0);
	}

	private void drawTrackDevice() {
		this.drawSpriteGroup(21, 0, 0, true);
		this.graphics.setColor(0);
		this.graphics.drawString("Truy c\u1eadp trang thi\u1ebft b\u1ecb", 120, 20, 17);

		try {
			// If drawing the quality background throws, it is skipped and the item icon below is
			// still drawn over the same spot.
			this.drawSpriteFrame(this.state.iconImages, this.state.iconFrames, this.state.iconModules, 68, 185, 48 + this.state.viewedEquipment.quality);
		} catch (Exception e1) {
		}

		this.drawSpriteFrame(this.state.iconImages, this.state.iconFrames, this.state.iconModules, 68, 185, this.state.viewedEquipment.itemId);
		this.drawLabel(this.state.viewedEquipment.itemId, this.state.viewedEquipment.attribute, 105, 160);
	}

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
		// These three texts repeat entries 5, 11 and 17 of the tuning table, which is column 5.
		// Edit both places together.
		String[] ss = { "Kh\u1ec9 Ruyi Bang: S\u00e1ng t\u1ea1o v\u0169 kh\u00ed tinh th\u1ea7n nh\u00e2n d\u00e2n t\u1ec7 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng \u0111\u1ec3 d\u1ec5 d\u00e0ng lo\u1ea1i b\u1ecf t\u1ea5t c\u1ea3 k\u1ebb th\u00f9.",
				"Kh\u1ec9 v\u00e0ng Sapporo ban nh\u1ea1c: Ch\u00faa Th\u00e1nh Th\u1ea7n s\u1eed d\u1ee5ng c\u00e1c y\u1ebfu t\u1ed1 v\u00e0nh \u0111ai c\u1ee7a s\u00e1ng t\u1ea1o, d\u1ec5 d\u00e0ng b\u1ea3o v\u1ec7 cho t\u1ea5t c\u1ea3 c\u00e1c cu\u1ed9c t\u1ea5n c\u00f4ng.",
				"Kh\u1ec9 tinh t\u1ebf v\u01b0\u01a1ng mi\u1ec7n: Ch\u00faa Th\u00e1nh Th\u1ea7n s\u1eed d\u1ee5ng c\u00e1c y\u1ebfu t\u1ed1 \u0111\u1ea7u ti\u00ean c\u1ee7a v\u01b0\u01a1ng mi\u1ec7n s\u00e1ng t\u1ea1o, ng\u01b0\u1eddi c\u00f3 cu\u1ed9c s\u1ed1ng v\u00f4 t\u1eadn." };
		this.drawColoredText(ss[this.state.selectedRow], 40, 215, 160, 0, 0, 0);
	}

}
