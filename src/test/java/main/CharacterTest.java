/*
 * Walks through the menu pages that act on the character: the two-page status, the worn items and
 * their stats, and the bag with its grid cursor and item popup. Helpers open a tab from a new
 * game's field, fill the bag through GameState.addItem and confirm a popup choice, where 0 is the
 * first option and 1 the one to its right. Each test then reads the Player and GameState fields
 * the page changed, such as maxima, element, bag capacity, gold and messageIndex.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

public class CharacterTest extends Harness {

  /** A new game's field, then a tab of the menu. */
  void startOn(int slot) {
    toField();
    openTab(slot);
  }

  /** Opens the bag holding the given items, the cursor on the first. */
  void openBag(int... ids) {
    startOn(1);
    // Tab 1 is the bag (screen 13).
    assertEquals(13, state.screenId);
    for (int id : ids) {
      state.addItem(new Item(id));
    }
  }

  /** Confirm on the chosen item, then the popup's choice. */
  void choose(int choice) {
    press(FIRE);
    assertTrue(state.showPopup);
    // The popup's first choice is selected as it opens; RIGHT moves to the second.
    if (choice == 1) {
      press(RIGHT);
    }
    press(FIRE);
  }

  @Test
  public void theStatusHasTwoPagesAndLeadsToTheWornItemsAndTheirStats() {
    startOn(0);
    // Tab 0 is the status; RIGHT turns to its second page, which is drawn differently.
    assertEquals(11, state.screenId);
    int[] first = paint();
    press(RIGHT);
    assertEquals(1, state.subPage);
    assertFalse(java.util.Arrays.equals(first, paint()));
    // FIRE stays on the status while weaponType is 0, and opens screen 18 once an element is set.
    press(FIRE);
    assertEquals(11, state.screenId);
    player.weaponType = 2;
    press(FIRE);
    assertEquals(18, state.screenId);
    paint();
    press(SOFT_RIGHT);
    // LEFT then FIRE opens the worn-items list (screen 12). Three DOWNs stop at index 2, the last
    // of the three worn slots, and UP steps back to 1.
    press(LEFT);
    press(FIRE);
    assertEquals(12, state.screenId);
    press(DOWN);
    press(DOWN);
    press(DOWN);
    assertEquals(2, state.selected);
    press(UP);
    press(FIRE);
    // Its stats page (17) names item 6 and adds its bonuses to the base values: vitality + 6 and
    // intellect + 3.
    assertEquals(17, state.screenId);
    assertEquals(6, player.name);
    assertEquals(player.vitality + 6, player.stats[4]);
    assertEquals(player.intellect + 3, player.stats[3]);
    paint();
    press(SOFT_RIGHT);
    assertEquals(12, state.screenId);
  }

  @Test
  public void theBagCursorMovesAndScrollsOverTheGrid() {
    // 16 items fill the bag, whose grid rows hold 4 entries each.
    openBag(19, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42);
    assertEquals(16, state.list.count);
    // RIGHT then DOWN gives 1 + 4 = 5. Two more DOWNs reach 13 and scroll the grid one row
    // (scrollRow −1), and a DOWN from 13 leaves the scroll as it is.
    press(RIGHT);
    press(DOWN);
    assertEquals(5, state.selIndex);
    press(DOWN);
    press(DOWN);
    assertEquals(-1, state.scrollRow);
    assertEquals(13, state.selIndex);
    press(DOWN);
    assertEquals(-1, state.scrollRow);
    // Three UPs back to index 1 bring the scroll back to 0.
    press(UP);
    press(UP);
    press(UP);
    assertEquals(0, state.scrollRow);
    assertEquals(1, state.selIndex);
    paint();
    // With all 16 places filled, item 0 is refused (message 5), while a second 42 stacks onto
    // entry 15.
    assertFalse(state.addItem(new Item(0)));
    assertEquals(5, state.messageIndex);
    assertTrue(state.addItem(new Item(42)));
    assertEquals(2, ((Item) state.list.get(15)).count);
  }

  @Test
  public void saversRaiseTheMaximumUpToFiftyMore() {
    openBag(22, 23);
    // Item 22 raises maxHp from 100 to 110, and 23 takes maxMp from 140 to 150. A further 23 finds
    // maxMp at 150, gives message 32 and stays in the bag.
    state.hero.character.maxMp = 140;
    choose(0);
    assertEquals(110, player.maxHp);
    choose(0);
    assertEquals(150, player.maxMp);
    state.addItem(new Item(23));
    choose(0);
    assertEquals(32, state.messageIndex);
    assertEquals(150, player.maxMp);
    assertEquals(1, state.list.count);
  }

  @Test
  public void elementItemsGiveTheirElementOnce() {
    openBag(25, 25);
    // The first 25 sets element 2 (message 11); the second, with the element already set, gives
    // message 43.
    choose(0);
    assertEquals(2, player.weaponType);
    assertEquals(11, state.messageIndex);
    press(FIRE);
    choose(0);
    assertEquals(43, state.messageIndex);
  }

  @Test
  public void aBagWidensTheBagOnceConfirmed() {
    openBag(53);
    // Item 53 asks first. SOFT_RIGHT declines and the bag stays at 16 places; SOFT_LEFT accepts,
    // widens it to 24 (message 39) and uses the item up.
    choose(0);
    assertTrue(state.showConfirm);
    press(SOFT_RIGHT);
    assertEquals(16, state.list.entries.length);
    choose(0);
    press(SOFT_LEFT);
    assertEquals(24, state.list.entries.length);
    assertEquals(39, state.messageIndex);
    assertEquals(0, state.list.count);
  }

  @Test
  public void aDropIsWornOnceKnownAndTheWornItemOfItsKindGoesToTheBag() {
    toField();
    // Farms until the bag holds an unknown worn item, taken here as entry 1, and remembers the
    // worn item of the same category.
    farm(1, 100);
    Item drop = (Item) state.list.get(1);
    Item worn = (Item) player.items.get(GameState.categoryOf(drop.itemId));
    openTab(1);
    pick(1);
    // While unknown, the item gives message 13. After the forge identifies it, wearing it swaps it
    // with that worn item, which lands in its bag place.
    choose(0);
    assertEquals(13, state.messageIndex);
    press(FIRE);
    press(SOFT_RIGHT);
    press(SOFT_RIGHT);
    identify();
    openTab(1);
    pick(1);
    choose(0);
    assertSame(drop, player.items.get(GameState.categoryOf(drop.itemId)));
    assertSame(worn, state.list.get(1));
  }

  @Test
  public void sellingPaysTheSellPriceForTheQuantityAndDroppingRemoves() {
    Item stones = new Item(56);
    stones.count = 3;
    openBag();
    state.addItem(stones);
    state.addItem(new Item(5));
    choose(0);
    assertTrue(state.showSell);
    // The sell dialog's quantity reads 2 after three RIGHTs. After LEFT, FIRE sells two at 40 each
    // and leaves one.
    press(RIGHT);
    press(RIGHT);
    press(RIGHT);
    assertEquals(2, state.quantity);
    press(LEFT);
    press(FIRE);
    assertEquals(2 * 40, player.gold);
    assertEquals(19, state.messageIndex);
    assertEquals(1, stones.count);
    press(FIRE);
    // RIGHT moves to item 5, whose second choice drops it with message 33. A confirmation taken by
    // SOFT_LEFT then gives message 7 and leaves only the stones.
    press(RIGHT);
    choose(1);
    assertEquals(33, state.messageIndex);
    press(FIRE);
    press(FIRE);
    press(SOFT_LEFT);
    assertEquals(7, state.messageIndex);
    assertEquals(1, state.list.count);
  }

  @Test
  public void somersaultLeavesTheBattleOnceConfirmed() {
    // On the field, item 21 only gives message 16. In the arena the same choice asks for
    // confirmation (confirmIndex 1), and SOFT_LEFT leads back to the field with the item gone.
    openBag(21);
    choose(0);
    assertEquals(16, state.messageIndex);
    press(FIRE);
    press(SOFT_RIGHT);
    press(SOFT_RIGHT);
    fight();
    openTab(1);
    choose(0);
    assertEquals(1, state.confirmIndex);
    press(SOFT_LEFT);
    until(7, 10);
    assertEquals(0, state.list.count);
  }
}
