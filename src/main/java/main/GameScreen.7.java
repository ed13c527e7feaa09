package main;

import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.DataStore;
import unnamed.ItemList;
import unnamed.SpriteDrawer;

public final class GameScreen extends FullCn implements Runnable {

	GameState state;

	Graphics graphics;

	DataStore dataStore = new DataStore();

	SpriteDrawer buffer = new SpriteDrawer();

	public int[] colors = {0, 6674541, 4044011, 11689977, 16359727, 15348043};

	private int[] highlightColors = {15348043, 0, 255, 6674541};

	byte selectedEntry;

	private Font font = Font.getFont(32, 0, 8);

	private int textWidth = font.stringWidth("T\u00f4i");

	private int fontHeight = font.getHeight();

	String[][][][] helpText2;

	private byte pageIndex;

	private String pendingName;

	private int[] counters = new int[3];

	public boolean keyEnabled;

	public boolean dirty;

	short scrollLine = -1;

	private String[] cachedLines;

	private short[][] grid;

	private short cursorX;

	private short cursorY;

	private int[] colors2 = {0, 6674541, 3574074, 16711680, 2586878, 12132089, 16777215, 0};

	private char[] symbols = {'0', '1', '2', '3', '4', '5', '\u767d', '\u9ed1', '\u7a7a', '\u56de', '\u4e2d'};

	private short[][] gridCells;

	byte rowCount2;

	private void drawPage() {
		switch (state.phase) {
			case 2:
				drawSpriteGroup(21, 0, 0, true);
				graphics.setColor(0);
				graphics.drawString("Truy c\u1eadp v\u00e0o t\u00e0i li\u1ec7u", 120, 20, 17);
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
				Item item = (Item) GameState.find(state.list, state.cursor);
				drawSpriteFrame(state.spriteImages, state.spriteData, state.spriteFrames, 120, 160,
						48 + item.offsetY);
				drawSpriteFrame(state.spriteImages, state.spriteData, state.spriteFrames, 120, 160, item.iconIndex);
				// The item stays on screen for four frames, frameIndex 0 to 3, before the sequence
				// plays.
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
					// Each layout entry is four shorts. Entries are counted per occupied slot, and
					// slots holding 100 are empty.
					if (part >= state.layouts[state.sequence[state.frameIndex]].length / 12 * activeSlots) {
						break;
					}

					int spriteIndex;
					// Kinds above 2 are replaced by a sprite taken from the value in slot part /
					// 9.
					if (state.layouts[state.sequence[state.frameIndex]][part << 2] > 2) {
						spriteIndex = 3 + (byte) (state.slots[part / 9] - 55);
					} else {
						spriteIndex = state.layouts[state.sequence[state.frameIndex]][part << 2];
					}

					drawSprite(dataStore, spriteIndex, state.layouts[state.sequence[state.frameIndex]][(part << 2) + 1],
							120, state.layouts[state.sequence[state.frameIndex]][(part << 2) + 2],
							160 + state.layouts[state.sequence[state.frameIndex]][(part << 2) + 3], true,
							state.spriteTable, state.spriteImages);
				}

				if (state.frameIndex < state.sequence.length - 1) {
					++state.frameIndex;
				} else {
					state.frameIndex = 0;
					state.phase = 0;
					state.phase = 2;
				}
		}

	}

	private void drawItemList(ItemList list, int x, int y, int width, int height, int rowHeight, int columns,
			int selected, int scroll, boolean showLevel) {
		int row = 0;

		do {
			if (row >= list.count) {
				graphics.setClip(0, 0, 240, 320);
				drawFrame(43, 98 + state.cursor * 37 - 17, 40, 36);
				if (GameState.find(list, state.selectedKey) != null) {
					drawEntryDetail((Item) GameState.find(list, state.selectedKey), 30, 250, 120, 40);
				} else {
					graphics.setColor(16711680);
					graphics.drawString("Kh\u00f4ng c\u00f3 m\u1eb7t h\u00e0ng", 120, 240, 17);
				}
				break;
			}

			Item item = (Item) list.get(row);
			// Rows sit 37 pixels apart from y 98, shifted by scroll. Only rows strictly between 61
			// and 211 are drawn. With scroll -1, row 0 lands at 61 and is hidden.
			if (98 + row * 37 + scroll * 37 > 61 && 98 + row * 37 + scroll * 37 < 211) {
				if (item.iconIndex < 18) {
					drawSpriteFrame(state.spriteImages, state.spriteData, state.spriteFrames, 43,
							98 + row * 37 + scroll * 37, 48 + item.offsetY);
				}

				drawSpriteFrame(state.spriteImages, state.spriteData, state.spriteFrames, 43,
						98 + row * 37 + scroll * 37, item.iconIndex);
				graphics.setColor(colors[item.colorIndex]);
				graphics.drawString(itemNames[item.iconIndex] + "" + "   ", 69, row * 37 + 72 + scroll * 37, 0);
				graphics.setColor(0);
				if (showLevel) {
					// In mode 40 the shown level is doubled.
					if (state.mode == 40) {
						graphics.drawString(
								item.level * 2 + "ph\u00f4i" + "",
								77 + font.stringWidth(itemNames[item.iconIndex] + ""), row * 37 + 72 + scroll * 37,
								0);
					} else {
						graphics.drawString(
								item.level + "ph\u00f4i" + "",
								77 + font.stringWidth(itemNames[item.iconIndex] + ""), row * 37 + 72 + scroll * 37,
								0);
					}
				} else {
					graphics.drawString(
							item.value + "ph\u00f4i" + "",
							77 + font.stringWidth(itemNames[item.iconIndex] + ""), row * 37 + 72 + scroll * 37, 0);
				}

				// Quantity is shown only for stacks above one, and never in menu 0.
				if (item.quantity > 1 && state.menuIndex != 0) {
					dataStore.drawText("" + item.quantity, 58, 98 + row * 37 + scroll * 37, 40, 16777215, 255);
				}
			}

			++row;
		} while (true);
	}

	private void drawProgress(int progress) {
		// progress runs over ten steps. Step 3 shows 30% and puts the banner at x 72.
		int percent = state.progress * 100 / 10;
		graphics.drawImage(state.bannerImage, state.progress * 240 / 10, 280, 40);
		graphics.setColor(16757256);
		graphics.drawString("\u0110\u1ecdc d\u1eef li\u1ec7u " + percent + "" + "%", 120, 300, 33);
		drawColoredText(creditLines[selectedEntry], 40, 50, 160, 16777215, 0, 0);
	}

	private void drawHelp(int startY, int startX, int linePosY, int scrollOffset) {
		drawHeader(46, 91 + state.cursor * 30);
		graphics.setClip(0, 95, 240, 150);

		// position - 5 >> 2 picks the page. Position 13 gives page 2.
		for (int line = 0; line < helpText2[state.menuIndex][state.position - 5 >> 2].length; ++line) {
			graphics.setColor(highlightColors[state.colorIndex(state.menuIndex, (byte) (state.position - 5 >> 2),
					(byte) line)]);
			graphics.drawString(helpText2[state.menuIndex][state.position - 5 >> 2][line][0], 120,
					95 + line * 30 + scrollOffset * 30, 17);
		}

		graphics.setClip(0, 0, 240, 320);
	}

	private void drawHeader(int startY, int posY) {
		drawSpriteGroup(19, startY, posY, false);
	}

	private void drawFrame(int x, int y, int width, int height) {
		graphics.setColor(colors[2]);
		// blinking double rectangle
		if (state.tick % 3 < 2) {
			graphics.drawRect(x - width / 2, y - height / 2, width, height);
			graphics.drawRect(x - (width - 2) / 2, y - (height - 2) / 2, width - 2, height - 2);
		}

	}

	final void drawSpriteGroup(int index, int x, int y, boolean clear) {
		if (clear) {
			graphics.setColor(16709030);
			graphics.fillRect(0, 0, 240, 320);
		}

		if (state.layout == 1) {
			// Layout 1 leaves out the last two entries of the group.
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

	final void drawSpriteFrame(Image[] images, short[] data, short[][] frameIndices, int x, int y, int frame) {
		// Each frame entry is four shorts: piece, transform, x and y offset. Each piece is five
		// shorts in data: image, source x, y, width, height.
		for (int i = 0; i < frameIndices[frame].length >> 2; ++i) {
			buffer.drawPiece(images[data[frameIndices[frame][i << 2] * 5]],
					data[frameIndices[frame][i << 2] * 5 + 1], data[frameIndices[frame][i << 2] * 5 + 2],
					data[frameIndices[frame][i << 2] * 5 + 3], data[frameIndices[frame][i << 2] * 5 + 4],
					frameIndices[frame][(i << 2) + 1], x + frameIndices[frame][(i << 2) + 2],
					frameIndices[frame][(i << 2) + 3] + y);
		}

	}

	final void drawScene() {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);

		for (int i = 0; i < state.world.mapData[0].length / 4; ++i) {
			drawSprite(dataStore, state.world.mapData[0][i << 2], state.world.mapData[0][(i << 2) + 1], 114,
					state.world.mapData[0][(i << 2) + 2],
					153 + state.world.mapData[0][(i << 2) + 3], true, state.world.mapLinks, state.world.images);
		}

		drawBackdrop();
		// From 0, steps of 51 reach 255 in five calls.
		if (state.fade < 255) {
			state.fade += 51;
		}

	}

	private static void drawSprite(DataStore dataStore, int index, int transform, int x, int offsetX, int y,
			boolean visible, short[] links, Image[] images) {
		// links holds five shorts per sprite: image index, source x, y, width and height.
		short imageIndex = links[index * 5];
		short srcX = links[index * 5 + 1];
		short srcY = links[index * 5 + 2];
		short srcWidth = links[index * 5 + 3];
		short srcHeight = links[index * 5 + 4];
		dataStore.drawer.drawPiece(images[imageIndex], srcX, srcY, srcWidth, srcHeight, transform, x + offsetX, y);
	}

	final void setText(String text, byte index) {
		pendingName = text;
		layoutText(pendingName, 220);
		pageIndex = index;
		counters[0] = 0;
		counters[1] = 0;
	}

	private void drawTypewriter() {
		if (pendingName != null) {
			int textY = 262;

			// pageIndex -1 and -2 place the text at 133 instead of 262. Only -1 also draws the
			// header row.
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
			if (counters[0] == 0) {
				graphics.setClip(10, textY, 10 + counters[1], fontHeight + 1);
			} else if (counters[0] == 1) {
				graphics.setClip(10, textY, 220, fontHeight + 1);
				// While the second line is revealed, the first is drawn in full first. The clip
				// then moves down one line pitch.
				drawTextLines(10, textY, 2, true);
				graphics.setClip(10, textY + cursorX, 10 + counters[1], fontHeight + 1);
			}

			drawTextLines(10, textY, 2, true);
			if (counters[1] >= 220) {
				++counters[0];
				counters[1] = 0;
			} else {
				counters[1] += textWidth;
			}

			graphics.setClip(0, 0, 240, 320);
		}
	}

	final void advanceText() {
		if (pendingName != null) {
			// Before the reveal ends, a call only completes it. After that it pages two lines, or
			// closes the text on the last page.
			if (counters[0] >= 2) {
				if (scrollLine < rowCount2 - 2) {
					counters[0] = 0;
					counters[1] = 0;
					scrollLine += 2;
				} else {
					counters[0] = 0;
					counters[1] = 0;
					scrollLine = -1;
					pendingName = null;
					rowCount2 = 0;
					if (keyEnabled) {
						keyEnabled = false;
					}
				}
			} else {
				counters[0] = 2;
				counters[1] = 0;
			}

		}
	}

	private void drawCursor(int x, int y) {
		state.world.drawMap(state.mapLinks, state.mapOffset, state.mapTiles, x + dataStore.originX,
				y + dataStore.originY, state.cursorFrames[1][state.tick % state.cursorFrames[1].length], true);
	}

	private void drawTextLines(int x, int y, int lines, boolean useColor) {
		int lineCount = grid.length;
		int lineY = y;

		for (int line = scrollLine; line < scrollLine + lines && line < lineCount; ++line) {
			// each row holds pairs: (-1, color) or (segment, x offset)
			for (int j = 0; j < grid[line].length; j += 2) {
				if (grid[line][j] == -1) {
					if (useColor) {
						graphics.setColor(colors2[grid[line][j + 1]]);
					}
				} else {
					graphics.drawString(cachedLines[grid[line][j]], grid[line][j + 1] + x, lineY, 20);
				}
			}

			lineY += cursorX;
		}

	}

	/**
	 * Breaks text into rows no wider than width. Tags are '<' plus one symbol and run up to the
	 * next '>'. Text runs become segments, and each row becomes pairs of shorts read by
	 * drawTextLines. At most 40 rows and 80 segments fit.
	 */
	final void layoutText(String text, int width) {
		gridCells = new short[40][];
		StringBuffer[] segments = new StringBuffer[80];
		short currentColor = 0;
		boolean pendingText = false;
		rowCount2 = 0;
		short segmentCount = 0;
		short length = (short) text.length();
		short lineX = 0;
		// Width of the space tag, twice the width of 'c'.
		cursorY = (short) (font.charWidth('c') << 1);
		// Line pitch: the font height plus half of what three lines leave free of 68 pixels. A
		// 16-pixel font gives 16 + (68 - 48) / 2 = 26.
		cursorX = (short) (font.getHeight() + (68 - 3 * font.getHeight()) / 2);
		addCommand(-1, currentColor, gridCells[rowCount2]);

		int pos = 0;
		while (pos < length) {
			if (text.charAt(pos) == '<') {
				if (pendingText) {
					addCommand(segmentCount, lineX, gridCells[rowCount2]);
					++segmentCount;
					lineX += font.stringWidth(segments[segmentCount - 1].toString());
				}

				int closeIndex = text.indexOf('>', pos);

				// tags: 0-7 set color, 8 inserts space, 9 breaks the line, 10 centers
				for (byte symbolIndex = 0; symbolIndex < symbols.length; ++symbolIndex) {
					if (symbols[symbolIndex] == text.charAt(pos + 1)) {
						if (symbolIndex >= 0 && symbolIndex <= 7) {
							addCommand(-1, symbolIndex, gridCells[rowCount2]);
							currentColor = symbolIndex;
						} else if (symbolIndex == 8) {
							lineX += cursorY;
							if (lineX > width) {
								lineX = cursorY;
								++rowCount2;
							}
						} else if (symbolIndex == 9) {
							++rowCount2;
							lineX = 0;
							addCommand(-1, currentColor, gridCells[rowCount2]);
						} else if (symbolIndex == 10) {
							// pos + 3 skips the three-character tag. The run up to the next "<Trở
							// lại" tag is centered. With width 220 and a run 100 wide, it starts
							// at x 60.
							int start = pos + 3;
							int end = text.indexOf("<Tr\u1edf l\u1ea1i", start);
							int freeWidth = width - font.stringWidth(text.substring(start, end));
							lineX = (short) (freeWidth >> 1);
						}
						break;
					}
				}

				pos = closeIndex + 1;
				pendingText = false;
			} else {
				if (segments[segmentCount] == null) {
					segments[segmentCount] = new StringBuffer();
				}

				segments[segmentCount].append(text.charAt(pos));
				// On overflow, pos is not advanced, so the same character is read again as the
				// first one of the new row.
				if (lineX + font.stringWidth(segments[segmentCount].toString()) > width) {
					// the character moves on to the next line
					segments[segmentCount].deleteCharAt(segments[segmentCount].length() - 1);
					addCommand(segmentCount, lineX, gridCells[rowCount2]);
					++segmentCount;
					++rowCount2;
					lineX = 0;
					addCommand(-1, currentColor, gridCells[rowCount2]);
				} else {
					// The last character closes its segment and counts its row. Without this the
					// final row would fall outside rows.
					if (pos >= length - 1) {
						addCommand(segmentCount, lineX, gridCells[rowCount2]);
						++segmentCount;
						++rowCount2;
					}
					++pos;
				}

				pendingText = true;
			}
		}

		short[][] rows = new short[rowCount2][];

		for (int i = 0; i < rowCount2; ++i) {
			rows[i] = gridCells[i];
		}

		String[] lines = new String[segmentCount];

		for (int i = 0; i < segmentCount; ++i) {
			lines[i] = segments[i].toString();
		}

		// The new rows and segments replace the old ones together, and the view goes back to the
		// first row.
		gridCells = null;
		cachedLines = null;
		grid = null;
		cachedLines = lines;
		grid = rows;
		scrollLine = 0;
	}

	/**
	 * Always stores into the current row gridCells[rowCount2], so row must be that same entry. A
	 * null row starts a new pair list.
	 */
	private void addCommand(int command, short value, short[] row) {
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

		gridCells[rowCount2] = result;
	}

	// '#', '&' and '*' switch colors, '|' jumps to the next line
	private int drawColoredText(String text, int x, int y, int width, int symbol1, int symbol2, int symbol3) {
		int columns = width / textWidth;
		int padding = width % textWidth / 2;
		StringBuffer chars = new StringBuffer(text);
		int lastRow = 0;

		// A width below textWidth makes columns zero. The division then throws, and the exception
		// is swallowed here.
		try {
			int skip = 0;
			graphics.setColor(symbol1);
			for (int i = 0; i < chars.length(); ++i) {
				char ch;
				if ((ch = chars.charAt(i)) == '#') {
					graphics.setColor(symbol1);
					--skip;
				} else if (ch == '&') {
					graphics.setColor(symbol2);
					--skip;
				} else if (ch == '*') {
					graphics.setColor(symbol3);
					--skip;
				} else if (ch == '|') {
					// Control characters take no cell, so skip pulls later characters back. '|'
					// pads to the end of the row: with 5 columns, '|' at i=2 adds 2, and i=3 lands
					// in cell 5, row 1.
					if ((i + skip) % columns != 0) {
						skip += columns - (i + skip) % columns - 1;
					} else {
						--skip;
					}
				} else {
					lastRow = (skip + i) / columns;
					graphics.drawChar(ch, x + padding + (skip + i) % columns * textWidth,
							y + (fontHeight + 1) * ((skip + i) / columns), 20);
				}
			}
		} catch (Exception ignored) {
		}

		// Number of rows used, counting the last drawn character's row.
		return lastRow + 1;
	}
}
