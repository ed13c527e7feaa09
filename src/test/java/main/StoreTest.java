package main;

import static org.junit.Assert.*;

import billing.SmsBilling;
import org.junit.After;
import org.junit.Test;

public class StoreTest extends Harness {
  /** What the paying billing was asked, number and text. */
  final java.util.List<String> asked = new java.util.ArrayList<String>();
  Player player;

  /** A billing that pays, written here in the tests alone. */
  void paying() {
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
    player = state.hero.character;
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
    tick();
  }

  @Test
  public void anUnpaidPurchaseGrantsNothing() {
    openStore();
    press(FIRE);
    assertEquals(1, state.shopItem);
    buy();
    assertEquals(2, state.shopStage);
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
    player.gold = 99990000;
    press(FIRE);
    buy();
    assertEquals(99999999, player.gold);
  }

  @Test
  public void theReviveIsOfferedBeforeALifeIsLost() {
    paying();
    toField();
    player = state.hero.character;
    fight();
    player.counters[2] = 1;
    player.counters[3] = 5;
    ticks(15);
    assertEquals(2, state.shopItem);
    buy();
    assertEquals(player.maxHp, player.counters[2]);
    assertEquals(player.maxMp, player.counters[3]);
    press(SOFT_RIGHT);
    assertEquals(8, state.screenId);
    assertEquals(3, player.lives);
  }

  @Test
  public void setsUnlockEveryTenLevelsAndAreBoughtForGold() {
    openStore();
    player.counters[0] = 10;
    press(DOWN);
    press(DOWN);
    press(FIRE);
    assertEquals(37, state.screenId);
    assertEquals(3, state.unlockedMask);
    paint();
    press(DOWN);
    press(FIRE);
    assertTrue(state.showDetail);
    paint();
    press(FIRE);
    assertEquals(17, state.messageIndex);
    press(FIRE);
    player.gold = 7000;
    press(FIRE);
    press(FIRE);
    assertEquals(45, state.screenId);
    assertEquals(1000, player.gold);
    assertEquals(1, ((Item) state.list.get(0)).itemId);
    assertEquals(13, ((Item) state.list.get(2)).itemId);
    paint();
    press(FIRE);
    for (int i = 0; i < 5; i++) {
      press(DOWN);
    }
    assertEquals(5, state.selected);
    assertEquals(1, state.scrollOffset);
    press(FIRE);
    assertEquals(35, state.screenId);
    assertEquals(4, state.shopItem);
    assertEquals(5, state.targetX);
    paying();
    buy();
    assertEquals(3, state.shopStage);
    paint();
    assertEquals(17, ((Item) state.list.get(5)).itemId);
  }
}
