/*
 * Drives the in-game store and asserts on its stages and on what is granted. paying replaces the
 * shared SmsBilling.current with one that records each number and text and pays. The After method
 * puts back a fresh SmsBilling, whose pay returns false, so each test starts unpaid. buy walks an
 * offer through stages 0, 5 and 1, then ticks once for the billing's answer: stage 2 when unpaid,
 * 3 when paid, and 4 after a FIRE.
 */
package main;

import static org.junit.Assert.*;

import billing.SmsBilling;
import org.junit.After;
import org.junit.Test;

public class StoreTest extends Harness {
  /** What the paying billing was asked, number and text. */
  final java.util.List<String> asked = new java.util.ArrayList<String>();

  /** A billing that pays, written here in the tests alone. */
  void paying() {
    // The billing is static and shared, so unpaidAgain must reset it after each test, or later
    // tests would see payments.
    SmsBilling.current = new SmsBilling() {
      public boolean pay(String number, String text) {
        asked.add(number + " " + text);
        return true;
      }
    };
  }

  @After
  public void unpaidAgain() {
    SmsBilling.current = new SmsBilling();
  }

  void openStore() {
    toField();
    openTab(5);
    assertEquals(27, state.screenId);
  }

  /** Offer, second confirmation, the wait; then the billing's answer. */
  void buy() {
    assertEquals(35, state.screenId);
    assertEquals(0, state.shopStage);
    paint();
    press(SOFT_LEFT);
    assertEquals(5, state.shopStage);
    press(SOFT_LEFT);
    assertEquals(1, state.shopStage);
    paint();
    // The tick is what asks the billing and moves to the answer stage.
    tick();
  }

  @Test
  public void anUnpaidPurchaseGrantsNothing() {
    openStore();
    press(FIRE);
    assertEquals(1, state.shopItem);
    buy();
    assertEquals(2, state.shopStage);
    // Unpaid, counter 0 stays at 1, and after the second offer the gold is still 0.
    assertEquals(1, player.counters[0]);
    press(FIRE);
    assertEquals(27, state.screenId);
    press(DOWN);
    press(FIRE);
    assertEquals(3, state.shopItem);
    press(SOFT_RIGHT);
    assertEquals(27, state.screenId);
    assertEquals(0, player.gold);
  }

  @Test
  public void aPaidPurchaseIsGrantedThenThanked() {
    paying();
    openStore();
    player.counters[0] = 97;
    press(FIRE);
    buy();
    assertEquals(3, state.shopStage);
    // Counter 0 goes from 97 to 99, and the billing is asked with the number and text joined by a
    // space.
    assertEquals(99, player.counters[0]);
    assertEquals("10650000 1", asked.get(0));
    press(FIRE);
    assertEquals(4, state.shopStage);
    paint();
    press(FIRE);
    press(FIRE);
    assertEquals(42, state.messageIndex);
    press(FIRE);
    press(DOWN);
    // 99990000 plus the 20000 this purchase grants would be 100010000, so the gold stops at
    // 99999999.
    player.gold = 99990000;
    press(FIRE);
    buy();
    assertEquals(99999999, player.gold);
  }

  @Test
  public void theReviveIsOfferedBeforeALifeIsLost() {
    paying();
    toField();
    fight();
    player.counters[2] = 1;
    player.counters[3] = 5;
    // With low hp, the revive offer, shop item 2, appears within 15 ticks. Paying it restores hp
    // and mp to their maximums, and the hero still has 3 lives.
    ticks(15);
    assertEquals(2, state.shopItem);
    buy();
    assertEquals(player.maxHp, player.counters[2]);
    assertEquals(player.maxMp, player.counters[3]);
    press(SOFT_RIGHT);
    assertEquals(8, state.screenId);
    assertEquals(3, player.lives);
  }

  /** From the set list: back to the field. */
  void leaveSets() {
    press(SOFT_RIGHT);
    press(SOFT_RIGHT);
    press(SOFT_RIGHT);
    assertEquals(7, state.screenId);
  }

  @Test
  public void theFirstSetIsBoughtForTheDemonsGoldAsRedItems() {
    openStore();
    press(DOWN);
    press(DOWN);
    press(FIRE);
    assertEquals(37, state.screenId);
    // Only the first set is open, so unlockedMask is 1.
    assertEquals(1, state.unlockedMask);
    paint();
    press(FIRE);
    assertTrue(state.showDetail);
    paint();
    press(FIRE);
    assertEquals(17, state.messageIndex);
    press(FIRE);
    leaveSets();
    farm(0, 3000);
    int gold = player.gold;
    int count = state.list.count;
    openTab(5);
    press(FIRE);
    press(FIRE);
    press(FIRE);
    assertEquals(45, state.screenId);
    // The set costs 3000 gold and adds three items at rarity 5 with ids 0, 6 and 12.
    assertEquals(gold - 3000, player.gold);
    for (int i = 0; i < 3; i++) {
      Item item = (Item) state.list.get(count + i);
      assertEquals(6 * i, item.itemId);
      assertEquals(5, item.rarity);
    }
    paint();
  }

  @Test
  public void redSetsBoughtBySmsAndForGoldRefineAnArtifact() {
    paying();
    openStore();
    press(DOWN);
    press(FIRE);
    buy();
    assertEquals(20000, player.gold);
    press(FIRE);
    press(FIRE);
    press(DOWN);
    press(FIRE);
    // Sets 1 to 4 are bought by SMS, one after another.
    for (int set = 1; set <= 4; set++) {
      press(DOWN);
      press(FIRE);
      assertEquals(set, state.setIndex);
      buy();
      press(FIRE);
      press(FIRE);
    }
    for (int i = 0; i < 5; i++) {
      press(DOWN);
    }
    // Moving to index 5 of the set list scrolls it down by one.
    assertEquals(5, state.selected);
    assertEquals(1, state.scrollOffset);
    leaveSets();
    openTab(4);
    for (int i = 0; i < 3; i++) {
      press(DOWN);
    }
    press(FIRE);
    assertEquals(38, state.screenId);
    press(FIRE);
    // This refine ends with alert kind 3, message 36 and flags 0x01.
    assertEquals(3, state.alertKind);
    assertEquals(36, state.messageIndex);
    assertEquals(0x01, state.flags);
    paint();
    press(FIRE);
    press(SOFT_RIGHT);
    press(SOFT_RIGHT);
    press(SOFT_RIGHT);
    openTab(5);
    press(FIRE);
    press(FIRE);
    press(FIRE);
    assertEquals(45, state.screenId);
    // The set bought for gold brings the bag to 15 items.
    assertEquals(15, state.list.count);
    press(FIRE);
    leaveSets();
    openTab(4);
    press(FIRE);
    press(FIRE);
    // The second refine gives alert kind 4, message 37 and redIndex 5, and takes the bag from 15
    // to 11 items.
    assertEquals(4, state.alertKind);
    assertEquals(37, state.messageIndex);
    assertEquals(5, state.redIndex);
    assertEquals(11, state.list.count);
    paint();
  }
}
