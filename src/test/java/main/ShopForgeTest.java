/*
 * Drives the shops and the forge by key presses and asserts on gold, item counts, messages and
 * screens. openShop moves the hero to a place and opens its shop, and item builds a bag entry with
 * a set rarity and known flag. The tests buy, sell, compose, identify, decompose and wear items.
 * Harness helpers such as farm, identify and pick supply drops and act on them, so each flow
 * begins from the field.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

public class ShopForgeTest extends Harness {

  void openShop(int place) {
    toField();
    state.placeIndex = place;
    // The map is reloaded for the chosen place, so SOFT_LEFT opens that place's shop: screen 40 in
    // place 1, screen 25 otherwise.
    state.map = World.place(state, place);
    press(SOFT_LEFT);
    assertEquals(place == 1 ? 40 : 25, state.screenId);
  }

  /**
   * Sets rarity and known directly, without a drop.
   */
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
    // Two RIGHTs raise the quantity from 1 to 3, so the buy costs 3*150 and adds three of item 20.
    press(RIGHT);
    press(RIGHT);
    paint();
    press(FIRE);
    assertEquals(1000 - 3 * 150, player.gold);
    assertEquals(3, state.countOf(20));
    assertEquals(18, state.messageIndex);
    // With only 100 gold the same purchase ends in message 17.
    player.gold = 100;
    press(FIRE);
    press(FIRE);
    press(FIRE);
    assertEquals(17, state.messageIndex);
    press(FIRE);
    press(RIGHT);
    assertEquals(1, state.tabIndex);
    int[] sell = paint();
    // Counts pixels with blue above 0xC0 and red and green below 0x60 in the 30x30 box at 40,80 of
    // the sell tab. The tab must draw some.
    int outline = 0;
    for (int y = 80; y < 110; y++) {
      for (int x = 40; x < 70; x++) {
        int p = sell[y * 240 + x];
        outline += (p >> 16 & 0xFF) < 0x60 && (p >> 8 & 0xFF) < 0x60 && (p & 0xFF) > 0xC0 ? 1 : 0;
      }
    }
    assertTrue(outline > 0);
    press(FIRE);
    press(RIGHT);
    press(FIRE);
    // Two of item 20 sell for 75 each, half of the 150 they cost.
    assertEquals(100 + 2 * 75, player.gold);
    assertEquals(19, state.messageIndex);
    press(FIRE);
    // Two more items go into the bag. Selling the next two entries gives message 33 and then
    // message 38.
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
    // Here two units cost 200 each.
    assertEquals(1000 - 2 * 200, player.gold);
    press(FIRE);
    // Fifteen more items fill the bag, so the next buy shows message 5 and leaves the gold at 600.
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
  public void theHubLeadsToTheShopAndTheColourStonesMakeAnArtifact() {
    toField();
    farm(0, 1100);
    int gold = player.gold;
    openTab(3);
    assertEquals(29, state.screenId);
    press(FIRE);
    assertEquals(25, state.screenId);
    // Six DOWNs reach item 60, and RIGHT buys two of it.
    for (int i = 0; i < 6; i++) {
      press(DOWN);
    }
    press(FIRE);
    press(RIGHT);
    press(FIRE);
    assertEquals(2, state.countOf(60));
    press(FIRE);
    press(SOFT_RIGHT);
    assertEquals(29, state.screenId);
    press(DOWN);
    press(FIRE);
    assertEquals(30, state.screenId);
    press(FIRE);
    assertEquals(33, state.screenId);
    assertEquals(5, state.targetItem);
    paint();
    press(FIRE);
    assertEquals(31, state.screenId);
    // The forge takes the two items bought for 250 each and a fee of 600, and yields item 5 at
    // rarity 5.
    assertEquals(gold - 2 * 250 - 600, player.gold);
    Item artifact = (Item) state.list.get(state.cursor);
    assertEquals(5, artifact.itemId);
    assertEquals(5, artifact.rarity);
  }

  @Test
  public void anUnknownDropIsIdentifiedAtTheForgeForAHundredOrWithShenshui() {
    toField();
    openTab(4);
    press(FIRE);
    assertEquals(26, state.screenId);
    // With no drops yet the forge's list is empty. Three SOFT_RIGHTs lead back out before farming.
    assertEquals(0, state.otherList.count);
    press(SOFT_RIGHT);
    press(SOFT_RIGHT);
    press(SOFT_RIGHT);
    farm(2, 200);
    int gold = player.gold;
    identify();
    // Identifying one drop at the forge costs 100 and leaves one unknown item.
    assertEquals(gold - 100, player.gold);
    assertEquals(1, unknownItems());
    press(SOFT_LEFT);
    press(DOWN);
    press(DOWN);
    press(FIRE);
    press(FIRE);
    press(FIRE);
    press(SOFT_RIGHT);
    openTab(1);
    // The last item in the bag is used on the remaining unknown drop, giving message 26 and
    // leaving none unknown.
    pick(state.list.count - 1);
    press(FIRE);
    press(FIRE);
    assertEquals(26, state.messageIndex);
    assertEquals(0, unknownItems());
  }

  @Test
  public void decomposedDropsGiveTheStonesThatComposeAnItem() {
    toField();
    farm(2, 100);
    int gold = player.gold;
    openTab(4);
    press(DOWN);
    press(DOWN);
    press(FIRE);
    assertEquals(42, state.screenId);
    press(FIRE);
    assertEquals(32, state.screenId);
    assertArrayEquals(new byte[] {55, 2, 28, 3, 0, 1}, state.recipe);
    press(FIRE);
    assertEquals(28, state.messageIndex);
    press(FIRE);
    press(SOFT_RIGHT);
    press(SOFT_RIGHT);
    press(UP);
    press(FIRE);
    assertEquals(28, state.screenId);
    assertEquals(2, state.otherList.count);
    // Each of the two drops asks for confirmation. SOFT_LEFT confirms with alert kind 2, and
    // together they yield two of item 55.
    for (int i = 0; i < 2; i++) {
      press(FIRE);
      assertTrue(state.confirmDrop);
      press(SOFT_LEFT);
      assertEquals(2, state.alertKind);
      paint();
      press(FIRE);
    }
    assertEquals(2, state.countOf(55));
    assertEquals(0, unknownItems());
    press(SOFT_RIGHT);
    press(DOWN);
    press(FIRE);
    press(RIGHT);
    paint();
    // The tab slides over ticks, and tabIndex reads 1 only after them.
    ticks(4);
    assertEquals(1, state.tabIndex);
    press(LEFT);
    ticks(4);
    press(FIRE);
    press(FIRE);
    assertEquals(31, state.screenId);
    // Forging costs 100 and uses both items of 55. After ten more ticks phase is 2, and FIRE shows
    // the result on screen 34.
    assertEquals(gold - 100, player.gold);
    assertEquals(0, state.countOf(55));
    ticks(10);
    assertEquals(2, state.phase);
    press(FIRE);
    assertEquals(34, state.screenId);
    assertEquals(29, state.messageIndex);
    assertEquals(0, state.viewedEquipment.itemId);
    press(FIRE);
    press(FIRE);
    assertEquals(42, state.screenId);
  }

  @Test
  public void aKnownDropIsWornFromTheListOfTheWornKindsAndTheBagKeepsItsCursor() {
    toField();
    farm(1, 100);
    identify();
    Item drop = (Item) state.list.get(1);
    openTab(0);
    press(FIRE);
    press(SOFT_LEFT);
    assertEquals(16, state.screenId);
    assertEquals(1, state.otherList.count);
    press(SOFT_LEFT);
    assertTrue(state.showDetail);
    paint();
    press(FIRE);
    assertEquals(12, state.screenId);
    // The worn drop is stored under its own category in the hero's items.
    assertSame(drop, state.hero.character.items.get(GameState.categoryOf(drop.itemId)));
    press(SOFT_RIGHT);
    press(SOFT_RIGHT);
    press(RIGHT);
    press(FIRE);
    press(FIRE);
    // After wearing, moving to the next tab and two FIREs select item 28.
    assertEquals(28, state.selectedItemId);
  }
}
