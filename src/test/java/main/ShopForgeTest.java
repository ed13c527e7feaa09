package main;

import static org.junit.Assert.*;

import org.junit.Test;

public class ShopForgeTest extends Harness {
  Player player;

  void openShop(int place) {
    toField();
    player = state.hero.character;
    state.placeIndex = place;
    state.map = World.place(state, place);
    press(SOFT_LEFT);
    assertEquals(place == 1 ? 40 : 25, state.screenId);
  }

  /** Opens a row of the forge menu with these items in the bag. */
  void openForge(int row, Item... items) {
    toField();
    player = state.hero.character;
    for (Item item : items) {
      state.addItem(item);
    }
    openTab(4);
    assertEquals(39, state.screenId);
    for (int i = 0; i < row; i++) {
      press(DOWN);
    }
    press(FIRE);
  }

  static Item item(int id, int rarity, boolean known) {
    Item item = new Item(id);
    item.rarity = (byte) rarity;
    item.known = known;
    return item;
  }

  @Test
  public void theShopBuysAndSellsByTheQuantity() {
    openShop(0);
    player.gold = 1000;
    press(DOWN);
    press(FIRE);
    assertTrue(state.quantityDialogOpen);
    press(RIGHT);
    press(RIGHT);
    paint();
    press(FIRE);
    assertEquals(1000 - 3 * 150, player.gold);
    assertEquals(3, state.countOf(20));
    assertEquals(18, state.messageIndex);
    player.gold = 100;
    press(FIRE);
    press(FIRE);
    press(FIRE);
    assertEquals(17, state.messageIndex);
    press(FIRE);
    press(RIGHT);
    assertEquals(1, state.tabIndex);
    press(FIRE);
    press(RIGHT);
    press(FIRE);
    assertEquals(100 + 2 * 75, player.gold);
    assertEquals(19, state.messageIndex);
    press(FIRE);
    state.list.add(new Item(5));
    state.list.add(item(1, 0, false));
    press(DOWN);
    press(FIRE);
    press(FIRE);
    assertEquals(33, state.messageIndex);
    press(FIRE);
    press(DOWN);
    press(FIRE);
    press(FIRE);
    assertEquals(38, state.messageIndex);
    press(FIRE);
    press(SOFT_RIGHT);
    assertEquals(7, state.screenId);
  }

  @Test
  public void theSecondPlaceChargesDoubleAndAFullBagTakesNothing() {
    openShop(1);
    player.gold = 1000;
    press(FIRE);
    press(FIRE);
    assertEquals(1000 - 2 * 200, player.gold);
    press(FIRE);
    for (int i = 0; i < 15; i++) {
      state.list.add(new Item(i));
    }
    press(DOWN);
    press(FIRE);
    press(FIRE);
    assertEquals(5, state.messageIndex);
    assertEquals(600, player.gold);
  }

  @Test
  public void theHubLeadsToTheShopAndTheArtifacts() {
    toField();
    openTab(3);
    assertEquals(29, state.screenId);
    press(FIRE);
    assertEquals(25, state.screenId);
    press(SOFT_RIGHT);
    assertEquals(29, state.screenId);
    press(DOWN);
    press(FIRE);
    assertEquals(30, state.screenId);
    press(DOWN);
    press(FIRE);
    assertEquals(33, state.screenId);
    assertEquals(11, state.targetItem);
    paint();
  }

  @Test
  public void identifyingCostsAHundred() {
    openForge(0, item(3, 0, false), new Item(4));
    assertEquals(26, state.screenId);
    assertEquals(1, state.otherList.count);
    press(FIRE);
    press(FIRE);
    assertEquals(17, state.messageIndex);
    player.gold = 150;
    press(FIRE);
    press(FIRE);
    press(FIRE);
    assertTrue(state.identified);
    assertTrue(((Item) state.list.get(0)).known);
    assertEquals(50, player.gold);
    assertEquals(0, state.otherList.count);
    paint();
    press(DOWN);
    assertFalse(state.identified);
  }

  @Test
  public void decomposingGivesStones() {
    openForge(1, new Item(19), item(2, 1, true));
    assertEquals(28, state.screenId);
    assertEquals(1, state.otherList.count);
    press(FIRE);
    assertTrue(state.confirmDrop);
    press(SOFT_LEFT);
    assertEquals(2, state.alertKind);
    assertEquals(57, state.current.itemId);
    assertEquals(2, state.countOf(57));
    assertEquals(0, state.countOf(2));
    paint();
  }

  @Test
  public void tuningSlidesToAnItemAndComposesItFromItsRecipe() {
    openForge(2);
    assertEquals(42, state.screenId);
    press(RIGHT);
    assertTrue(state.sliding);
    paint();
    ticks(4);
    assertEquals(1, state.tabIndex);
    press(DOWN);
    press(FIRE);
    assertEquals(32, state.screenId);
    assertEquals(7, state.targetItem);
    assertArrayEquals(new byte[] {56, 2, 29, 3, 7, 2}, state.recipe);
    press(FIRE);
    assertEquals(28, state.messageIndex);
    press(FIRE);
    Item stones = new Item(56);
    stones.count = 2;
    Item cloth = new Item(29);
    cloth.count = 4;
    state.addItem(stones);
    state.addItem(cloth);
    press(FIRE);
    assertEquals(17, state.messageIndex);
    press(FIRE);
    player.gold = 300;
    press(FIRE);
    assertEquals(31, state.screenId);
    assertEquals(100, player.gold);
    assertEquals(1, state.countOf(29));
    assertEquals(0, state.countOf(56));
    ticks(10);
    assertEquals(2, state.phase);
    press(FIRE);
    assertEquals(34, state.screenId);
    assertEquals(29, state.messageIndex);
    assertEquals(7, state.viewedEquipment.itemId);
    press(FIRE);
    press(FIRE);
    assertEquals(42, state.screenId);
  }

  @Test
  public void refiningAnArtifactNeedsTheRedItemsOfItsKind() {
    openForge(3, item(0, 5, true), item(2, 5, true), item(3, 1, true));
    assertEquals(38, state.screenId);
    press(FIRE);
    assertEquals(3, state.alertKind);
    assertEquals(36, state.messageIndex);
    assertEquals(0x1A, state.flags);
    paint();
    press(FIRE);
    state.addItem(item(1, 5, true));
    state.addItem(item(3, 5, true));
    state.addItem(item(4, 5, true));
    press(FIRE);
    assertEquals(4, state.alertKind);
    assertEquals(37, state.messageIndex);
    assertEquals(5, state.redIndex);
    assertEquals(2, state.list.count);
    paint();
  }

  @Test
  public void theWornKindsCanBeComparedAndWornFromTheirList() {
    toField();
    state.addItem(new Item(20));
    state.addItem(item(12, 1, true));
    press(SOFT_RIGHT);
    press(FIRE);
    press(FIRE);
    press(SOFT_LEFT);
    assertEquals(16, state.screenId);
    assertEquals(1, state.otherList.count);
    press(SOFT_LEFT);
    assertTrue(state.showDetail);
    paint();
    press(FIRE);
    assertEquals(12, state.screenId);
    assertEquals(12, ((Item) state.hero.character.items.get(2)).itemId);
    assertEquals(1, ((Item) state.hero.character.items.get(2)).rarity);
  }
}
