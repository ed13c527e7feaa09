package main;

/** One entry of the bag, of the worn items or of a shop's wares. */
final class Item {
  /** Index into itemNames and into the item icons. */
  byte itemId;
  /** 0 none, 1 fire, 2 water, 3 wood; its frame 48 + element is drawn behind the icon. */
  byte element;
  /** Index into the colours of the item names. */
  byte rarity;
  int count = 1;
  int price;
  int sellPrice;
  boolean known = true;
  boolean levelless;
  int attack;
  int critical;
  int defense;
  int anger;
  int life;
  byte statusFlags;
  int modFlags;

  Item(int itemId) {
    this.itemId = (byte) itemId;
  }
}
