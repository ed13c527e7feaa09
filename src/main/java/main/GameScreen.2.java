package main;

import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that holds the game's fixed Vietnamese UI text, the font metrics used to lay
 * that text out, and a few small lookup tables. The arrays are read by position, so reordering
 * entries changes which text each index shows.
 */
public final class GameScreen extends FullCn
  implements Runnable
{
  /**
   * Messages are picked by index, so new entries go at the end. Entries 21 and 22 hold the same
   * text, so both indices show the same message.
   */
  private String[] statusMessages = { "Nhi\u1EC7m v\u1EE5 \u0111\u00E3 \u0111\u01B0\u1EE3c ch\u1EA5p nh\u1EADn", "B\u1EA1n ch\u01B0a th\u1EF1c hi\u1EC7n \u0111\u01B0\u1EE3c nhi\u1EC7m v\u1EE5 n\u00E0y", "Nhi\u1EC7m v\u1EE5 \u0111\u00E3 \u0111\u01B0\u1EE3c ho\u00E0n t\u1EA5t", "Nhi\u1EC7m v\u1EE5 \u0111\u01B0\u1EE3c ho\u00E0n t\u1EA5t, truy c\u1EADp v\u00E0o", "B\u1ECF c\u00E1c nhi\u1EC7m v\u1EE5 \u0111\u1EA7u ti\u00EAn ", "Ba l\u00F4 \u0111\u1EA7y ", "M\u1EE5c n\u00E0y kh\u00F4ng t\u1ED3n t\u1EA1i", "M\u1EE5c \u0111\u00E3 \u0111\u01B0\u1EE3c lo\u1EA1i b\u1ECF", "K\u1ECBch b\u1EA3n n\u00E0y kh\u00F4ng th\u1EC3 \u0111\u01B0\u1EE3c s\u1EED d\u1EE5ng", "Nhi\u1EC7m v\u1EE5 ho\u00E0n th\u00E0nh", "L\u1EEDa cho t\u00E0i s\u1EA3n nh\u00E2n v\u1EADt", "Nh\u00E2n v\u1EADt s\u1EDF h\u1EEFu n\u01B0\u1EDBc", "G\u1ED7 cho t\u00E0i s\u1EA3n nh\u00E2n v\u1EADt", "Kh\u00F4ng th\u1EC3 x\u00E1c \u0111\u1ECBnh thi\u1EBFt b\u1ECB", "\u1EDE \u0111\u00E2y kh\u00F4ng th\u1EC3 \u0111\u01B0\u1EE3c l\u01B0u tr\u1EEF", "L\u01B0u tr\u00F2 ch\u01A1i", "Ch\u01B0a s\u1EED d\u1EE5ng \u0111\u01B0\u1EE3c", "kh\u00F4ng \u0111\u1EE7 ph\u00F4i", "Mua th\u00E0nh c\u00F4ng", "b\u00E1n h\u00E0ng th\u00E0nh c\u00F4ng", "Nhi\u1EC7m v\u1EE5 \u0111\u00E3 \u0111\u01B0\u1EE3c h\u1EE7y b\u1ECF", "Thi\u1EBFu s\u1EF1 gi\u1EADn d\u1EEF", "Thi\u1EBFu s\u1EF1 gi\u1EADn d\u1EEF", "Kh\u00F4ng c\u00F3 t\u00E0i s\u1EA3n k\u1EF9 n\u0103ng", "Kh\u00F4ng c\u00F3 \u0111\u1EA1o c\u1EE5 ph\u1EE5c h\u1ED3i", "7 ch\u00ECa kh\u00F3a \u0111\u1EC3 s\u1EED d\u1EE5ng \u0111\u1EA1o c\u1EE5 ph\u1EE5c h\u1ED3i", "Danh s\u00E1ch n\u00E0y \u0111\u00E3 \u0111\u01B0\u1EE3c x\u00E1c \u0111\u1ECBnh", "Kh\u00F4i ph\u1EE5c l\u1EA1i cu\u1ED9c s\u1ED1ng", "Thi\u1EBFu nguy\u00EAn li\u1EC7u", "t\u1ED5ng h\u1EE3p th\u00E0nh c\u00F4ng", "Kh\u00F4ng \u0111\u1EE7 \u0111i\u1EC1u ki\u1EC7n", "Cu\u1ED9c s\u1ED1ng t\u1ED1i \u0111a 50", "T\u1EE9c gi\u1EADn t\u1ED1i \u0111a 50", "C\u00E1c m\u1EE5c kh\u00F4ng th\u1EC3 \u0111\u01B0\u1EE3c b\u00E1n", "Ch\u01B0a m\u1EDF", "B\u1EADt", "Thi\u1EBFu thi\u1EBFt b\u1ECB \u0111\u1ECF", "Nh\u1EADn thi\u1EBFt b\u1ECB \u0111\u1ECF", "M\u1EE5c n\u00E0y kh\u00F4ng c\u00F3 th\u1EC3 \u0111\u01B0\u1EE3c b\u00E1n", "Ba l\u00F4 \u0111\u00E3 \u0111\u01B0\u1EE3c m\u1EDF r\u1ED9ng", "Scene kh\u00F4ng m\u1EDF c\u1EEDa", "T\u1EA1m th\u1EDDi kh\u00F4ng c\u00F3 s\u1EB5n", "Full level", "C\u00E1c t\u00E0i s\u1EA3n c\u00F9ng c\u00F3 th\u1EC3 kh\u00F4ng \u0111\u01B0\u1EE3c s\u1EED d\u1EE5ng", "10 m\u1EDF", "20 m\u1EDF", "30 m\u1EDF", "40 m\u1EDF", "50 m\u1EDF" };
  byte selectedEntry;
  String[] creditLines = { "NHOMDICH c\u1EA3m \u01A1n c\u00E1c b\u1EA1n \u0111\u00E3 ch\u01A1i game do m\u00ECnh vi\u1EC7t h\u00F3a! CH\u00DAC C\u00C1C B\u1EA0N CH\u01A0I GAME VUI V\u1EBA!!!?", "NHOMDICH c\u1EA3m \u01A1n c\u00E1c b\u1EA1n \u0111\u00E3 ch\u01A1i game do m\u00ECnh vi\u1EC7t h\u00F3a! CH\u00DAC C\u00C1C B\u1EA0N CH\u01A0I GAME VUI V\u1EBA!!!?", "NHOMDICH c\u1EA3m \u01A1n c\u00E1c b\u1EA1n \u0111\u00E3 ch\u01A1i game do m\u00ECnh vi\u1EC7t h\u00F3a! CH\u00DAC C\u00C1C B\u1EA0N CH\u01A0I GAME VUI V\u1EBA!!!?", "Ho\u00E0n th\u00E0nh nhi\u1EC7m v\u1EE5 c\u1EE5 th\u1EC3 s\u1EBD c\u00F3 th\u1EC3 c\u00F3 \u0111\u01B0\u1EE3c nh\u1EEFng thi\u1EBFt b\u1ECB b\u1EA1n mu\u1ED1n!", "M\u1EDDi c\u00E1c b\u1EA1n gh\u00E9 th\u0103m di\u1EC5n \u0111\u00E0n FORUM.EXAMPLE \u0111\u1EC3 th\u01B0\u1EDFng th\u1EE9c nh\u1EEFng game Vi\u1EC7t h\u00F3a hay nh\u1EA5t!!!", "NHOMDICH c\u1EA3m \u01A1n c\u00E1c b\u1EA1n \u0111\u00E3 ch\u01A1i game do m\u00ECnh vi\u1EC7t h\u00F3a! CH\u00DAC C\u00C1C B\u1EA0N CH\u01A0I GAME VUI V\u1EBA!!!?", "Ch\u00FAc SAOMAI v\u00E0 Lan mimi lu\u00F4n lu\u00F4n h\u1EA1nh ph\u00FAc nh\u00E9!!!", "X\u00E1c \u0111\u1ECBnh Shenshui c\u00F3 th\u1EC3 mua \u1EDF c\u1EEDa h\u00E0ng, b\u1EA1n c\u00F3 th\u1EC3 x\u00E1c \u0111\u1ECBnh c\u00E1c v\u0169 kh\u00ED b\u1EA5t c\u1EE9 n\u01A1i n\u00E0o!", "H\u00E3y v\u01B0\u01A1n l\u00EAn trong cu\u1ED9c s\u1ED1ng \u0111\u1EC3 kh\u1EB3ng \u0111\u1ECBnh ch\u00EDnh m\u00ECnh SAOMAI nh\u00E9!!", "Ch\u01A1i game vui v\u1EBB nh\u00E9 c\u00E1c b\u1EA1n!!!", "C\u00E1c thu\u1ED9c t\u00EDnh cho giai \u0111o\u1EA1n k\u1EF9 n\u0103ng gram c\u00F3 th\u1EC3 g\u00E2y h\u1EA1i l\u1EDBn cho k\u1EBB th\u00F9!", "V\u00F9ng hoa h\u1ED3ng v\u00E0 hoa h\u1ED3ng \u0111\u1EB7c bi\u1EC7t s\u1EBD gi\u1EA3i m\u1ED9t s\u1ED1 l\u01B0\u1EE3ng l\u1EDBn m\u00E0u \u0111\u1ECF c\u00F3 ch\u1EA5t l\u01B0\u1EE3ng thi\u1EBFt b\u1ECB!", "Chuy\u1EC3n l\u00EAn c\u1EA5p cao, c\u00E1c k\u1EF9 n\u0103ng s\u1EBD l\u00E0m t\u0103ng s\u1EE9c m\u1EA1nh!", "B\u1EA5m ph\u00EDm tr\u00EAn c\u00F9ng b\u00EAn ph\u1EA3i, ch\u1ECDn C\u00C1 NH\u00C2N \u0111\u1EC3 xem nhi\u1EC7m v\u1EE5 v\u00E0 c\u00E1c th\u00F4ng tin v\u1EC1 b\u1EA3n th\u00E2n." };

  private String[] confirmMessages = { "M\u1EDF ba l\u00F4 \u0111\u1EA7y \u0111\u1EE7?", "Quay v\u1EC1 ngay?" };

  /**
   * Rows have different lengths and row 9 is empty. Any column index must be checked against the
   * length of its own row, or reading row 9 throws ArrayIndexOutOfBoundsException.
   */
  String[][] titleNames = { { "Lan mimi", "Lan mimi" }, { "Player777", "Player777" }, { "Th\u1EB1ng \u0103n c\u1EAFp", "Th\u1EB1ng \u0103n c\u1EAFp", "Th\u1EB1ng \u0103n c\u1EAFp" }, { "Mrkhoailang", "Mrkhoailang" }, { "Lord Zen", "Lord Zen" }, { "Demon", "S\u1EEBng k\u1EF3 l\u1EA1", "Vua c\u1EE7a m\u00E1i t\u00F3c \u0111\u1ECF" }, { "Qing Li l\u1EA1", "Qing Li l\u1EA1", "Ch\u00EDn t\u00E2m linh ma qu\u1EF7" }, { "C\u00E1c r\u1EBFt nh\u1ECF", "R\u1EBFt t\u1ED1t", "Trong s\u1EDF h\u1EEFu c\u1EE7a con r\u1EBFt" }, { "Banshee", "Lute ch\u00EDnh x\u00E1c", "Thi\u00EAn ni\u00EAn k\u1EF7 Pipa" }, new String[0], { "Ray l\u01B0\u01A1n" }, { "Chim tri\u0309" }, { "Vua c\u1EE7a Golden Horn", "Vua c\u1EE7a Golden Horn" }, { "Probanhbao", "Probanhbao" } };
  private boolean isActive;
  /**
   * The MIDP constants are FACE_MONOSPACE (32), STYLE_PLAIN (0) and SIZE_SMALL (8). With a
   * monospace face, one glyph width times a character count gives a usable line-width estimate.
   */
  private Font font = Font.getFont(32, 0, 8);
  /**
   * Field initializers run in declaration order, so font must stay declared above this line and
   * the next. Otherwise this.font is still null here and construction fails with a
   * NullPointerException.
   */
  private int textWidth = this.font.stringWidth("T\u00F4i");
  private int fontHeight = this.font.getHeight();
  Image[] icons;
  Image bannerImage;
  int delay = 8;

  String[] mainMenuItems = { "Game m\u1EDBi", "C\u00E0i \u0111\u1EB7t game", "Tr\u1EE3 gi\u00FAp", "Gi\u1EDBi thi\u1EC7u", "Tho\u00E1t", "\u0110\u1EC3 ti\u1EBFp t\u1EE5c tr\u00F2 ch\u01A1i" };

  private String[] skillNames = { "Brutal va ch\u1EA1m", "Skyfire truy\u1EC1n thuy\u1EBFt", "Ice Age", "C\u00E1i ch\u1EBFt Coil" };

  /**
   * The "<back>" tokens mark where the text is split into display lines. They are not meant to be
   * shown.
   */
  String helpText = "Ho\u1EA1t \u0111\u1ED9ng m\u00F4 t\u1EA3: 2,4,6,8 ph\u00EDm <Tr\u1EDF to> di chuy\u1EC3n m\u1ED9t ch\u00ECa kh\u00F3a \u0111\u1EC3 s\u1EED d\u1EE5ng k\u1EF9 n\u0103ng v\u1EADt l\u00FD <back> 3 k\u1EF9 n\u0103ng quan tr\u1ECDng trong vi\u1EC7c s\u1EED d\u1EE5ng t\u00E0i s\u1EA3n <back> 5 ch\u00ECa kh\u00F3a \u0111\u1EC3 m\u1ED9t cu\u1ED9c t\u1EA5n c\u00F4ng b\u00ECnh th\u01B0\u1EDDng, b\u1EA5m ph\u00EDm 5 \u0111\u1EC3 t\u1EA5n c\u00F4ng li\u00EAn t\u1EE5c duy tr\u00EC <back> 0 ch\u00ECa kh\u00F3a \u0111\u1EC3 xem nh\u1ECF b\u1EA3n \u0111\u1ED3 (ch\u1EC9 \u0111\u01B0\u1EE3c s\u1EED d\u1EE5ng trong chi\u1EBFn \u0111\u1EA5u) <back> 7 ph\u00EDm \u0111\u1EC3 nhanh ch\u00F3ng s\u1EED d\u1EE5ng ph\u00EDm chuy\u1EC3n \u0111\u1EA1o c\u1EE5 ph\u1EE5c h\u1ED3i <back> 9 (c\u1EA7n ph\u1EA3i h\u1ECDc c\u00E1c k\u1EF9 n\u0103ng, v\u00E0 c\u00F3 \u0111\u1EE7 s\u1EF1 gi\u1EADn d\u1EEF)";

  String creditsText = "T\u00EAn tr\u00F2 ch\u01A1i: Ch\u00E2n T\u00E2y Du K\u00FD - Ng\u1ED9 Kh\u00F4ng Truy\u1EC7n 2 (vi\u1EC7t h\u00F3a by NHOMDICH) <back> -  FORUM.EXAMPLE <back> Edit by Editor9x 2012.Love Banmoi! <Back> Game download tai: DOWNLOAD.EXAMPLE";

  /**
   * Index 0 means no element. elementDescriptions has one entry fewer than this array.
   */
  private String[] elementNames = { "Kh\u00F4ng", "L\u1EEDa", "N\u01B0\u1EDBc", "G\u1ED7" };

  private String[] effectNames = { "Random", "S\u1ED1c", "Dizzy", "C\u00E2y gai", "Poison" };

  /**
   * Parallel to costs: entry i of each array describes the same upgrade. Both arrays must keep
   * five entries in the same order.
   */
  private String[] upgradeNames = { "N\u00E2ng c\u1EA5p s\u1EE9c m\u1EA1nh t\u1EA5n c\u00F4ng", "T\u0103ng t\u1EF7 l\u1EC7 Crit", "T\u0103ng c\u01B0\u1EDDng s\u1EF1 t\u00EDch t\u1EE5 c\u1EE7a s\u1EF1 t\u1EE9c gi\u1EADn", "Kinh nghi\u1EC7m \u0111\u1EC3 t\u0103ng c\u01B0\u1EDDng", "C\u1EA3i thi\u1EC7n ph\u00F4i" };

  /**
   * Stored as bytes, so each cost must stay within -128..127. A larger literal will not compile
   * without a cast, and a cast wraps the value.
   */
  private byte[] costs = { 10, 20, 1, 15, 15 };
  byte cursorIndex;
  String[][][][] helpText2;
  String[] hints;
  private String[] elementDescriptions = { "T\u00EDnh ch\u1EA5t nhi\u1EC7t c\u1EE7a s\u1EF1 ki\u1EC1m ch\u1EBF t\u00EDnh g\u1ED7, c\u00F3 th\u1EC3 g\u00E2y t\u1ED5n h\u1EA1i l\u1EDBn cho k\u1EBB th\u00F9 c\u1EE7a thu\u1ED9c t\u00EDnh g\u1ED7, nh\u01B0ng \u0111\u00E3 h\u1EA1n ch\u1EBF t\u00EDnh ch\u1EA5t n\u01B0\u1EDBc.", "T\u00EDnh ch\u1EA5t h\u1EA1n ch\u1EBF t\u00EDnh ch\u1EA5t nhi\u1EC7t c\u1EE7a n\u01B0\u1EDBc, t\u00EDnh ch\u1EA5t nhi\u1EC7t c\u00F3 th\u1EC3 g\u00E2y ra thi\u1EC7t h\u1EA1i l\u1EDBn cho k\u1EBB th\u00F9, nh\u01B0ng \u0111\u00E3 h\u1EA1n ch\u1EBF t\u00EDnh ch\u1EA5t g\u1ED7.", "T\u00EDnh ch\u1EA5t g\u1ED7 c\u1EE7a n\u01B0\u1EDBc ki\u1EC1m ch\u1EBF t\u00EDnh tr\u00EAn c\u00E1c thu\u1ED9c t\u00EDnh n\u01B0\u1EDBc c\u00F3 th\u1EC3 g\u00E2y ra thi\u1EC7t h\u1EA1i l\u1EDBn cho k\u1EBB th\u00F9, nh\u01B0ng \u0111\u00E3 h\u1EA1n ch\u1EBF t\u00EDnh ch\u1EA5t nhi\u1EC7t." };
  boolean ready;
  byte page;
  byte level2;
  short rowCount;
  private short counter;
  private String[] storyLines = { "H\u00E0 N\u1ED9i", "M\u1ED9t ng\u00E0y m\u00F9a \u0111\u00F4ng...", "Kh\u00F4ng kh\u00ED l\u1EA1nh v\u1EEBa k\u00E9o v\u1EC1...", "ng\u00E0y 07 th\u00E1ng 10 n\u0103m 2011", "Game n\u00E0y", "DOWNLOAD.EXAMPLE", "\u0110\u1EC3 g\u1EEDi l\u1EDDi c\u1EA3m \u01A1n ch\u00E2n th\u00E0nh...", "T\u1EDBi b\u1EB1ng h\u1EEFu SAOMAI", "Ng\u00E0y 6 th\u00E1ng 10 n\u0103m 2011", "B\u1EB1ng h\u1EEFu SAOMAI...", "\u0110\u00E3 tr\u00ECnh l\u00E0ng m\u1ED9t game vi\u1EC7t h\u00F3a m\u1EDBi...", "TH\u01AF\u1EE2NG C\u1ED4 TH\u1EA6N THO\u1EA0I..." };

  /**
   * The values rise from 0 to 9 across six entries. Any new value must fit in a byte.
   */
  private byte[] levelThresholds = { 0, 2, 4, 6, 7, 9 };

  /**
   * Six 1/0 flags, the same count as levelThresholds and mainMenuItems.
   */
  byte[] enabled = { 1, 1, 1, 0, 1, 0 };
}
