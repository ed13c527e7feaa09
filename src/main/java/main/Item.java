package main;

/** One entry of the bag, of the worn items or of a shop's wares. */
final class Item {
  /**
   * The price of each item by its index in itemNames; 0 where it can't be sold (the three
   * artifacts 5, 11, 17 and the money 18). Selling gives half of it.
   */
  static short[] prices = {
    100, 300, 600, 1000, 1500, 0, 100, 300, 600, 1000, 1500, 0, 100, 300, 600, 1000, 1500, 0, 0,
    50, 150, 200, 300, 300, 200, 200, 200, 100,
    10, 10, 20, 10, 20, 10, 20, 20, 20, 20, 40, 20, 40, 20, 20, 40, 20, 60, 80, 200,
    0, 0, 0, 0, 500, 1000, 1500, 50, 80, 100, 150, 200, 250, 300,
  };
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

  /**
   * An item as the tables give it: its price and, for the worn kinds (six grades each), its
   * stats: weapons attack and critical, belts defense and anger, crowns life and the effects they
   * ward off.
   */
  Item(int itemId) {
    this.itemId = (byte) itemId;
    price = prices[itemId];
    sellPrice = price / 2;
    int grade = itemId % 6 + 1;
    switch (GameState.categoryOf(itemId)) {
      case 0:
        attack = 8 * grade;
        critical = grade;
        break;
      case 1:
        defense = 6 * grade;
        anger = 3 * grade;
        break;
      case 2:
        life = 15 * grade;
        statusFlags = (byte) (1 << (grade - 1) % 5);
        break;
      default:
        break;
    }
  }
}
