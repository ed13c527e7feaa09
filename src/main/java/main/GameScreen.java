package main;

import com.hellomoto.fullscreen.FullCn;
import javax.microedition.lcdui.Graphics;
import unnamed.DataStore;
import unnamed.SpriteDrawer;

/**
 * Game screen that keeps the drawing helpers and the fixed text tables the game indexes by number.
 * Each table's order is part of its meaning, so entries must not be reordered, inserted or
 * removed.
 */
public final class GameScreen
extends FullCn
implements Runnable {
    GameMIDlet midlet;
    GameState state;
    Graphics graphics;
    /**
     * Created once with the screen and kept for its whole life; no method here replaces it.
     */
    DataStore dataStore = new DataStore();
    /**
     * Same lifetime as dataStore: one instance per screen, made when the object is built.
     */
    SpriteDrawer buffer = new SpriteDrawer();
    /**
     * Palette read by index, six entries (0 to 5). It is public, so other classes can read and
     * change it; a change here affects them too.
     */
    public int[] colors = new int[]{0, 6674541, 4044011, 11689977, 16359727, 15348043};
    /**
     * Second palette of four entries. Two of its values also appear in colors, so editing one
     * array does not update the other.
     */
    private int[] highlightColors = new int[]{15348043, 0, 255, 6674541};
    /**
     * Location names by index, 21 entries (0 to 20). "Nhà Lord Kai" appears at both 5 and 13, so a
     * search by name would not find a unique location; use the index.
     */
    String[] locationNames = new String[]{"\u0110\u1ebfn Qinglongshan", "\u0110\u1ebfn V\u00e0ng t\u00fai Lin", "Huaguoshan", "H\u1ed3 m\u00e0u xanh", "Pingdingshan", "Nh\u00e0 Lord Kai", "Th\u00e0nh C\u1eeda Nam", "N\u00fai D\u0169ng Quy\u1ebft", "S\u00f4ng Lam", "\u0110\u1ec1n Quang Trung", "S\u00f4ng \u0110\u00e0", "Tam \u0110\u1ea3o", "N\u00fai Unicorn", "Nh\u00e0 Lord Kai", "S\u00f4ng H\u1ed3ng", "\u0110\u00f4i ch\u00e9o ra", "Th\u00f4ng \u0111en", "\u0110\u1ec9nh Phanxipang", "L\u00e0ng ACMEGAMES.", "Qu\u1eadn Hope", "Th\u00e0nh ph\u1ed1 Vinh"};
    /**
     * Item names are looked up by index, 62 entries (0 to 61). Slots 48 to 51 are empty strings
     * that keep later items at their indices; dropping them would shift every name from index 52
     * onward.
     */
    String[] itemNames = new String[]{"Nguy\u00ean s\u1eaft", "Stick Demon", "\u0110\u1ea1i Th\u00e1nh LAVITA", "Atlas BI d\u00ednh", "Ruyi Jingu Bang", "Kh\u1ec9 Ruyi Bang", "V\u00f2ng Tieyao", "BrightShadow Bot \u0111ai", "Zijin d\u00e2y th\u1eaft l\u01b0ng", "V\u1edbi Hun Yuan Sheng", "Wishful d\u00e2y th\u1eaft l\u01b0ng", "Monkey King v\u1edbi Sapporo", "V\u00f2ng s\u1eaft", "Qu\u00e1i v\u1eadt r\u01a1i v\u01b0\u01a1ng mi\u1ec7n", "T\u00edm Ho\u00e0ng", "BI v\u01b0\u01a1ng mi\u1ec7n m\u00e0u \u0111\u1ecf", "Wishful \u0111\u1ea7u v\u00f2ng", "Kh\u1ec9 tinh t\u1ebf v\u01b0\u01a1ng mi\u1ec7n", "ph\u00f4i", "Bristol", "Ng\u1ecdc s\u01b0\u01a1ng", "Somersault ", "Ng\u01b0\u01a1\u0340i c\u01b0\u0341u nguy", "T\u1ee9c gi\u1eadn ti\u1ebft ki\u1ec7m", "Thanh long", "Peach", "\u0110u \u0111\u1ee7 vua", "X\u00e1c \u0111\u1ecbnh Shenshui", "V\u1ea3i", "d\u00e2y nguy\u00ean li\u1ec7u", "B\u1ea1c \u0111\u01b0\u1eddng", "N\u01b0\u1edbc", "Springs", "M\u1eabu n\u01b0\u1edbc", "Qu\u1ea3 s\u01a1n tr\u00e0", "H\u00e0 N\u1ed9i", "Th\u1ecbt", "C\u00e1", "Blackfish", "S\u01a1n tr\u00e0", "Heo r\u1eebng", "Gia v\u1ecb", "Dye", "Tian", "Rocks", "Tr\u00e2n ch\u00e2u", "Black Pearl", "Thi\u00ean ni\u00ean k\u1ef7 Linh Chi lucidum", "", "", "", "", "\u0110\u1ea1i Qiankun", "BI t\u00fai", "Sapporo t\u00fai v\u00e0ng", "M\u00e2y \u0111\u00e1", "Darksteel \u0111\u00e1", "\u0110\u00e1 \u0111\u1ecf", "T\u00edm \u0111\u00e1", "Hun Yuan \u0111\u00e1", "\u0110\u00e1 m\u00e0u", "Sapporo \u0111\u00e1"};
    /**
     * Descriptions are offset from itemNames by 19: the description of itemNames[k] is
     * itemDescriptions[k - 19] for k from 19 to 61. For example, itemNames[19] and
     * itemDescriptions[0] are both the Bristol entry, and itemNames[61] pairs with
     * itemDescriptions[42]. Items 0 to 18 have no entry here, so a lookup for them with this
     * offset would give a negative index. The four empty strings at 29 to 32 match the empty names
     * at 48 to 51. Adding an item to one array without the other breaks every pairing after it.
     */
    private String[] itemDescriptions = new String[]{"Bristol: ph\u1ee5c h\u1ed3i 20% cu\u1ed9c s\u1ed1ng ", "Ng\u1ecdc s\u01b0\u01a1ng: Cu\u1ed9c s\u1ed1ng l\u00e0 ph\u1ee5c h\u1ed3i \u0111\u1ebfn 50%. C\u00f3 t\u00e1c d\u1ee5ng k\u1ef3 di\u1ec7u c\u1ee7a s\u01b0\u01a1ng.", "Somersault: m\u1ed9t b\u1ea3n \u0111\u1ed3 l\u1edbn c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c ngay l\u1eadp t\u1ee9c tr\u1edf v\u1ec1 t\u1eeb chi\u1ebfn tr\u01b0\u1eddng.", "Cu\u1ed9c s\u1ed1ng ti\u1ebft ki\u1ec7m: gi\u00e1 tr\u1ecb c\u1ee7a cu\u1ed9c s\u1ed1ng c\u1ed9ng v\u1edbi t\u1ed1i \u0111a l\u00e0 50. Ch\u00faa L\u00e3o T\u1eed l\u1ecdc c\u1ea9n th\u1eadn.", "Saver t\u1ee9c gi\u1eadn: s\u1ef1 t\u1ee9c gi\u1eadn c\u1ed9ng v\u1edbi gi\u00e1 tr\u1ecb t\u1ed1i \u0111a 50. Ch\u00faa L\u00e3o T\u1eed l\u1ecdc c\u1ea9n th\u1eadn.", "Thanh long: ng\u1ecdn l\u1eeda trong m\u1ed9t th\u1eddi gian nh\u1ea5t \u0111\u1ecbnh cho th\u1ea5y t\u00e0i s\u1ea3n. Th\u1ea7n th\u1ebf gi\u1edbi c\u1ee7a thanh long.", "Peach: m\u1ed9t th\u1eddi gian nh\u1ea5t \u0111\u1ecbnh cho th\u1ea5y t\u00ednh ch\u1ea5t n\u01b0\u1edbc. Th\u1ea7n th\u1ebf gi\u1edbi c\u1ee7a \u0111\u00e0o.", "\u0110u \u0111\u1ee7 King: cho th\u1ea5y t\u00ednh ch\u1ea5t g\u1ed7 trong m\u1ed9t th\u1eddi gian nh\u1ea5t \u0111\u1ecbnh. \u0110u \u0111\u1ee7 v\u00e0ng th\u1ebf gi\u1edbi tinh th\u1ea7n.", "X\u00e1c \u0111\u1ecbnh Shenshui: Shenshui c\u00f3 th\u1ec3 x\u00e1c \u0111\u1ecbnh ch\u1ea5t l\u01b0\u1ee3ng xanh c\u1ee7a thi\u1ebft b\u1ecb, n\u00f3 \u0111\u01b0\u1ee3c g\u1eedi v\u00e0o c\u00e1c ph\u00e9p l\u1ea1.", "Fabric: v\u1ea3i th\u00f4, c\u00e1c m\u1ee5c c\u00f4ng vi\u1ec7c.", "D\u00e2y v\u1eadt li\u1ec7u: v\u1eadt li\u1ec7u l\u1ee5a, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "B\u1ea1c Line: Bao g\u1ed3m c\u00e1c n\u1ed9i dung b\u1ea1c c\u1ee7a v\u1eadt li\u1ec7u, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "N\u01b0\u1edbc u\u1ed1ng: n\u01b0\u1edbc gi\u00e0u kho\u00e1ng s\u1ea3n, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Springs: m\u1ed9t m\u00f9a xu\u00e2n ng\u1eadp tr\u00e0n h\u1ea1nh ph\u00fac.", "M\u1eabu n\u01b0\u1edbc: \u0111\u1ed9 \u0111\u1ee5c c\u1ee7a s\u00f4ng, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Hawthorn: k\u1eb9o tr\u00e1i c\u00e2y c\u00f3 th\u1ec3 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng \u0111\u1ec3 th\u1ef1c hi\u1ec7n m\u1ed9t t\u00e1o gai l\u1edbn, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Peach: \u0111\u00e0o l\u1edbn, ch\u1ea5t b\u00e9o, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Th\u1ecbt: th\u1ecbt kh\u00f4, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "C\u00e1: n\u01b0\u1edbng c\u00e1 ph\u1ea3i \u0111\u01b0\u1ee3c \u0103n ngon, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Blackfish: S\u00f4ng \u0110\u00e0 trong m\u1ed9t con c\u00e1 \u0111\u1eb7c s\u1ea3n, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "S\u01a1n tr\u00e0: Lo\u1ea1i qu\u1ea3 ngon, gi\u1ed1ng xo\u00e0i, nh\u01b0ng nh\u1ecf h\u01a1n.", "Heo r\u1eebng: qu\u1ea5n m\u1ed9t m\u1ea3nh heo r\u1eebng trong c\u00e0i \u0111\u1eb7t, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Gia v\u1ecb: c\u00e1c lo\u1ea1i gia v\u1ecb b\u1ecdc trong gi\u1ea5y v\u00e0 l\u1ea5p \u0111\u1ea7y m\u1ed9t s\u1ed1 h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Nhu\u1ed9m: qu\u1ea5n \u0111\u1ea7y m\u1ed9t s\u1ed1 thu\u1ed1c nhu\u1ed9m, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Tian: ng\u1ecdc tinh th\u1ec3 r\u00f5 r\u00e0ng, c\u00e1c m\u1ee5c c\u00f4ng vi\u1ec7c.", "\u0110\u00e1: s\u1ef1 k\u1ef3 l\u1ea1 tr\u00f4ng gi\u1ed1ng nh\u01b0 \u0111\u00e1 ng\u1ecdc b\u00edch, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Pearl: l\u1edbn mi\u1ebfng ng\u1ecdc trai, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Black Pearl: h\u01a1i \u0111en ng\u1ecdc trai \u1ea5p \u1ee7, c\u00e1c h\u1ea1ng m\u1ee5c c\u00f4ng vi\u1ec7c.", "Thi\u00ean ni\u00ean k\u1ef7 Linh Chi lucidum: h\u00e0ng ng\u00e0n n\u0103m \u0111\u1ec3 ph\u00e1t tri\u1ec3n c\u00f4ng vi\u1ec7c th\u00e0nh c\u00e1c h\u1ea1ng m\u1ee5c .", "", "", "", "", "Qiankun \u0110\u1ea1i: 4 l\u01b0\u1edbi m\u1edf r\u1ed9ng g\u00f3i ngay l\u1eadp t\u1ee9c, th\u00f4ng th\u01b0\u1eddng t\u00fai x\u00e1ch, n\u01b0\u1edbc t\u01b0\u01a1ng c\u1ea7n thi\u1ebft.", "T\u00fai BI: b\u01b0u ki\u1ec7n ngay l\u1eadp t\u1ee9c m\u1edf r\u1ed9ng 8 cell, con qu\u00e1i v\u1eadt c\u1ee7a c\u00e1c nh\u1ea1c c\u1ee5 \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng, theo truy\u1ec1n thuy\u1ebft linh h\u1ed3n h\u00edt, l\u1ecdc v\u00e0o Dan.", "Sapporo t\u00fai v\u00e0ng: b\u01b0u ki\u1ec7n ngay l\u1eadp t\u1ee9c \u0111\u1ec3 m\u1edf r\u1ed9ng 12 t\u1ebf b\u00e0o, c\u00e1c \u0111\u1ed3 t\u1ea1o t\u00e1c c\u1ed5 \u0111\u1ea1i, c\u00f3 th\u1ec3 nu\u1ed1t m\u1eb7t tr\u1eddi, m\u1eb7t tr\u0103ng, tr\u1eddi \u0111\u1ea5t c\u00f3 th\u1ec3 gi\u1eef.", "M\u00e2y \u0111\u00e1: Gi\u1ea3 m\u1ea1o th\u00f4ng th\u01b0\u1eddng v\u1eadt ch\u1ea5t.", "Darksteel \u0111\u00e1: a, \u0111\u1ed9 c\u1ee9ng cao b\u1eb1ng \u0111\u00e1, b\u1ea1n c\u00f3 th\u1ec3 l\u00e0m cho m\u1ed9t thi\u1ebft b\u1ecb r\u1ea5t ch\u1eafc ch\u1eafn.", "\u0110\u00e1 \u0111\u1ecf: \u0111\u00e1 gi\u00e0u th\u1ea7n m\u00e0u v\u00e0ng \u0111\u1ec3 l\u00e0m cho thi\u1ebft b\u1ecb ch\u1ee9a m\u1ed9t s\u1ee9c m\u1ea1nh si\u00eau nhi\u00ean.", "Zijin \u0111\u00e1: m\u1ed9t kim lo\u1ea1i \u0111\u1ea5t hi\u1ebfm, thi\u1ebft b\u1ecb t\u1ed1t nh\u1ea5t s\u1ebd s\u1eed d\u1ee5ng v\u1eadt li\u1ec7u.", "Hun Yuan \u0111\u00e1: Sky N\u1eef th\u1ea7n c\u1ee7a ng\u00e0y s\u1eed d\u1ee5ng trong th\u1ea7n \u0111\u00e1 m\u1ea1nh m\u1ebd, ph\u00e1t ra m\u1ed9t \u00e1nh s\u00e1ng t\u01b0\u01a1i s\u00e1ng.", "\u0110\u00e1 m\u00e0u: \u0111\u00e1 c\u1ee7a v\u1ecb th\u1ea7n tr\u00ean tr\u1eddi, ph\u00e2n ph\u1ed1i \u00e1nh s\u00e1ng \u0111\u1ea7y m\u00e0u s\u1eafc. H\u1ea5p th\u1ee5 tinh hoa m\u1eb7t tr\u1eddi v\u00e0 m\u1eb7t tr\u0103ng, th\u1ebf gi\u1edbi \u0111\u00e3 khai sinh.", "Asahara \u0111\u00e1: sau khi bu\u1ed5i b\u00ecnh minh c\u1ee7a m\u1ed9t k\u1ef7 nguy\u00ean l\u00e0m cho ng\u01b0ng t\u1ee5. H\u1ed7n lo\u1ea1n tr\u00ean b\u1ea7u tr\u1eddi nhu\u1ed9m v\u00e0ng c\u1ee7a Thi\u00ean Ch\u00faa s\u1ebd."};
    int savedLife;
}
