/*
 * Drives fights in the first two places through Harness. Each test walks a new game to the field,
 * scrolls until the demons are in view and enters the arena (screen 8). It then presses keys and
 * counts ticks against the rows of World.places. Blows, the 3, 7 and 9 keys, the demons'
 * counterblows, lost lives, level and spirit gains and the second place's drops are checked on the
 * Player and GameState fields they change. Harness seeds the random source with 1, so drops repeat
 * from run to run.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

public class BattleTest extends Harness {

  /** From the field of the first place, with its demons in view and its speaker not. */
  void toBattle() {
    toField();
    fight();
    // Place 0's row gives 2 demons (World.places[0][10]).
    assertEquals(2, state.arena.demons);
  }

  @Test
  public void theDemonsAreBeatenWithBlowsAndTheFieldShowsAgain() {
    toBattle();
    int[] arena = paint();
    // Something light is drawn in the lower band, where the figures stand.
    assertTrue(light(arena, 0, 224, 240, 96) > 0);
    press(FIRE);
    press(FIRE);
    // Each FIRE is one blow of player.damage (10), so a demon's life of 30 (places[0][11]) drops
    // to 10 after two blows.
    assertEquals(30 - 2 * player.damage, state.demonHp);
    press(FIRE);
    // The third blow beats one demon, paying 40 experience (places[0][13]) and 10 each of spirit
    // and anger.
    assertEquals(1, state.arena.demons);
    assertEquals(40, player.counters[1]);
    assertEquals(10, player.counters[4]);
    assertEquals(10, player.counters[3]);
    assertFalse(java.util.Arrays.equals(arena, paint()));
    // Three more blows beat the second demon. The field then returns with the view at x 240, the
    // right end of the 480-wide place, and with no demons left, so FIRE no longer starts a fight.
    for (int i = 0; i < 3; i++) {
      press(FIRE);
    }
    until(7, 10);
    assertEquals(240, state.dataStore.x);
    assertEquals(0, state.map.demons);
    press(FIRE);
    assertEquals(7, state.screenId);
  }

  @Test
  public void theDemonsStrikeBackAndAnEmptiedLifeCostsALife() {
    toBattle();
    int life = player.counters[2];
    // Within 15 idle ticks one demon strikes once, for places[0][12] = 4.
    ticks(15);
    assertEquals(life - 4, player.counters[2]);
    // With 4 life left, the next blow empties it and screen 35 shows. SOFT_RIGHT spends a life,
    // refills life to maxHp and returns to the field with both demons back.
    player.counters[2] = 4;
    ticks(15);
    assertEquals(35, state.screenId);
    press(SOFT_RIGHT);
    assertEquals(2, player.lives);
    assertEquals(player.maxHp, player.counters[2]);
    until(7, 10);
    assertEquals(2, state.map.demons);
  }

  @Test
  public void withNoLivesLeftTheGameIsOver() {
    toBattle();
    // With no lives to spend, the same SOFT_RIGHT ends at the main menu (screen 5) and drops the
    // place.
    player.lives = 0;
    player.counters[2] = 1;
    ticks(15);
    press(SOFT_RIGHT);
    assertEquals(5, state.screenId);
    assertNull(state.map);
  }

  @Test
  public void experienceFillsTheLevel() {
    toBattle();
    // Capacity(1) − 10 plus one demon's 40 overflows by 30, which gives level 2 with 30 carried
    // over.
    player.counters[1] = Hero.capacity(1) - 10;
    for (int i = 0; i < 3; i++) {
      press(FIRE);
    }
    assertEquals(2, player.counters[0]);
    assertEquals(30, player.counters[1]);
    // At level 99 a further beaten demon (its life forced to 1, so one blow beats it) leaves the
    // level where it is.
    player.counters[0] = 99;
    player.counters[1] = 0;
    player.counters[4] = 0;
    state.demonHp = 1;
    press(FIRE);
    assertEquals(99, player.counters[0]);
  }

  @Test
  public void theBattleKeysSayWhatTheyLack() {
    toBattle();
    // With no anger, 9 only raises an alert of kind 1 (message 21), drawn in the bottom 30 rows.
    press('9');
    assertTrue(state.hasAlert);
    assertEquals(1, state.alertKind);
    assertEquals(21, state.messageIndex);
    assertTrue(light(paint(), 0, 290, 240, 30) > 0);
    // With no element, 3 gives message 23; with element 1 it gives message 22. With an empty bag,
    // 7 gives 24.
    press('3');
    assertEquals(23, state.messageIndex);
    player.weaponType = 1;
    press('3');
    assertEquals(22, state.messageIndex);
    press('7');
    assertEquals(24, state.messageIndex);
    // From 80 anger, 9 spends 50 for a triple blow and 3 spends the remaining 30 for a double one:
    // 100 − 3×10, then 100 − 5×10.
    player.counters[3] = 80;
    state.demonHp = 100;
    press('9');
    assertEquals(30, player.counters[3]);
    assertEquals(100 - 3 * player.damage, state.demonHp);
    press('3');
    assertEquals(0, player.counters[3]);
    assertEquals(100 - 5 * player.damage, state.demonHp);
  }

  @Test
  public void sevenUsesARestoringItem() {
    toBattle();
    Item dew = new Item(20);
    dew.count = 2;
    state.list.add(dew);
    player.counters[2] = 30;
    // The use restores 50 (30 becomes 80), keeps the old value in savedLife, shows message 27 as a
    // plain alert (kind 0) and leaves one item in the stack.
    press('7');
    int[] shown = paint();
    // The band at y 180 is not all one colour, so something is drawn over it.
    assertTrue(count(shown, 40, 180, 160, 14, shown[180 * 240 + 40] & 0xFFFFFF) < 160 * 14);
    assertEquals(80, player.counters[2]);
    assertEquals(30, screen.savedLife);
    assertEquals(0, state.alertKind);
    assertEquals(27, state.messageIndex);
    assertEquals(1, dew.count);
    press(FIRE);
    // From 90, the +50 stops at maxHp 100, and the last item leaves the bag.
    player.counters[2] = 90;
    press('7');
    assertEquals(100, player.counters[2]);
    assertEquals(0, state.list.count);
  }

  @Test
  public void enoughSpiritLevelsUpThroughItsAnimation() {
    toField();
    // Each round beats 2 demons at 100 gold each, so reaching 400 gold takes two rounds and 4 × 10
    // = 40 spirit.
    farm(0, 400);
    assertEquals(40, player.counters[4]);
    fight();
    // A fifth demon lifts spirit to 50 and sets hero.state to 2. The demons then stop striking for
    // 20 ticks, until FIRE starts the animation (state 3).
    for (int i = 0; i < 3; i++) {
      press(FIRE);
    }
    assertEquals(2, state.hero.state);
    int life = player.counters[2];
    ticks(20);
    assertEquals(life, player.counters[2]);
    press(FIRE);
    assertEquals(3, state.hero.state);
    // 27 ticks step the animation's index to 27, and 10 more end it: state 0, player.level 1,
    // spirit reset to 0, and the fight going on with one demon.
    ticks(27);
    assertEquals(27, state.hero.index);
    paint();
    ticks(10);
    assertEquals(0, state.hero.state);
    assertEquals(1, player.level);
    assertEquals(0, player.counters[4]);
    assertEquals(1, state.arena.demons);
    assertEquals(8, state.screenId);
  }

  @Test
  public void theMenuOpensOverTheArenaAndBackReturnsToTheFight() {
    toBattle();
    // Tab 6 is the save page (screen 10); opened from the arena, it keeps battleActive set.
    openTab(6);
    assertTrue(state.battleActive);
    assertEquals(10, state.screenId);
    // Saving mid-fight ends with message 14, the one a failed store gives in FieldTest, not 15.
    // FIRE and two SOFT_RIGHTs then lead back to the arena.
    press(FIRE);
    tick();
    assertEquals(14, state.messageIndex);
    press(FIRE);
    press(SOFT_RIGHT);
    press(SOFT_RIGHT);
    assertEquals(8, state.screenId);
  }

  @Test
  public void theSecondPlacesDemonsLeaveItsPhoiAndNowAndThenAnUnknownItemOfItsGrade() {
    toField();
    // 30 ticks at 8 pixels reach x 240, the right end, so the edge fade (screen 41) starts within
    // 2 ticks.
    hold(RIGHT, 30);
    for (int i = 0; i < 10 && unknownItems() == 0; i++) {
      holdUntil(RIGHT, 41, 2);
      until(7, 10);
      // 16 ticks put the view at x 128 in the second place, with its demons at x 220 in view.
      hold(RIGHT, 16);
      int gold = player.gold;
      press(FIRE);
      until(8, 10);
      win();
      // Three demons at 150 gold each (places[1][15]).
      assertEquals(gold + 3 * 150, player.gold);
      // Going back to the first place and across again brings the demons back. This repeats for at
      // most 10 rounds, until an unknown item drops.
      holdUntil(LEFT, 41, 30);
      until(7, 10);
    }
    for (int i = 0; i < state.list.count; i++) {
      Item item = (Item) state.list.get(i);
      // Any unknown item has itemId % 6 == 1, the grade 1 of places[1][16].
      assertTrue(item.known || item.itemId % 6 == 1);
    }
    assertEquals(1, unknownItems());
  }
}
