/*
 * Plays quests through key presses and ticks, then asserts on quest state, rewards and pages. talk
 * reads the current speaker's lines for as long as screen 36 shows, and acceptFirstQuest adds the
 * closing FIRE that takes quest 0. The tests then fight, travel between the two places, save and
 * reload, hand quests in and abandon them. Every flow starts with toField, and
 * talkInTheSecondPlace expects the hero at the second place's left end.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

public class QuestTest extends Harness {

  /** Talks to the first place's speaker and reads its lines to the end. */
  void talk() {
    press(FIRE);
    while (state.screenId == 36) {
      press(FIRE);
    }
  }

  void acceptFirstQuest() {
    toField();
    talk();
    // The first speaker offers quest 0 at message 0. The FIRE after this takes it.
    assertEquals(0, state.questIndex);
    assertEquals(0, state.messageIndex);
    press(FIRE);
  }

  @Test
  public void theSpeakerOffersItsQuestAndASecondOneWaits() {
    acceptFirstQuest();
    // Once quest 0 is taken, the tracker is open and lights the band from y 45 to 65.
    assertArrayEquals(new int[] {0, 0, 2, 2}, state.quests);
    assertEquals(1, state.colorIndex(0, 0, 1));
    assertTrue(state.questsOpen);
    assertTrue(light(paint(), 0, 45, 240, 20) > 0);
    // Walking right until screen 41, then waiting for the field, reaches the second speaker. It
    // answers with message 4 and does not replace the running quest 0.
    holdUntil(RIGHT, 41, 40);
    until(7, 10);
    talk();
    assertEquals(4, state.messageIndex);
    assertEquals(0, state.questIndex);
  }

  @Test
  public void theTrackerCountsAndTheFinishedQuestIsHandedIn() {
    acceptFirstQuest();
    int[] tracker = paint();
    beatDemons();
    assertEquals(2, state.progressCounts[3]);
    assertTrue(state.completed);
    assertFalse(java.util.Arrays.equals(tracker, paint()));
    // questIndex is cleared between save and load, so the asserts after load prove that load
    // restores the index, the counts and the completed flag.
    assertTrue(state.save());
    state.questIndex = -1;
    assertTrue(state.load());
    assertEquals(0, state.questIndex);
    assertEquals(2, state.progressCounts[3]);
    assertTrue(state.completed);
    press(FIRE);
    hold(LEFT, 30);
    talk();
    assertEquals(24, state.screenId);
    assertEquals(0, state.screenType);
    assertEquals(2, state.hero.character.counters[0]);
    // The hand-in reward is read from the hero's counters, the granted item 19 and both progress
    // totals. quests is null once the quest is handed in.
    assertEquals(2 * 40 + 50 - Hero.capacity(1), state.hero.character.counters[1]);
    assertEquals(19, state.selectedItem.itemId);
    assertEquals(1, state.countOf(19));
    assertEquals(1, state.totalProgress);
    assertEquals(1, state.mainProgress);
    assertNull(state.quests);
    paint();
    press(FIRE);
    assertEquals(1, state.screenType);
    paint();
    press(FIRE);
    assertEquals(7, state.screenId);
  }

  /** From the second place's left end: talks to its speaker and takes or hands in its quest. */
  void talkInTheSecondPlace() {
    holdUntil(RIGHT, 41, 40);
    until(7, 10);
    talk();
    press(FIRE);
    press(FIRE);
  }

  @Test
  public void reachingAndPickingCountForTheirKinds() {
    acceptFirstQuest();
    beatDemons();
    hold(LEFT, 30);
    talk();
    press(FIRE);
    press(FIRE);
    talkInTheSecondPlace();
    assertEquals(1, state.questIndex);
    assertFalse(state.completed);
    // Quest 1 completes on walking left back to screen 41, before the field returns.
    holdUntil(LEFT, 41, 5);
    assertTrue(state.completed);
    until(7, 10);
    press(FIRE);
    talkInTheSecondPlace();
    assertEquals(2, state.mainProgress);
    talk();
    assertEquals(2, state.questIndex);
    press(FIRE);
    hold(RIGHT, 16);
    press(FIRE);
    // Screen 8 is the fight. Winning it raises quest 2's count to 3 and completes it.
    until(8, 10);
    win();
    assertEquals(3, state.progressCounts[3]);
    assertTrue(state.completed);
  }

  @Test
  public void theQuestPagesShowTipsLinesPercentagesAndTheList() {
    acceptFirstQuest();
    openTab(0);
    press(RIGHT);
    press(SOFT_RIGHT);
    press(RIGHT);
    press(RIGHT);
    press(FIRE);
    assertEquals(14, state.screenId);
    assertEquals(0, state.subPage);
    press(DOWN);
    assertEquals(1, state.entryIndex);
    press(RIGHT);
    assertEquals(1, state.subPage);
    assertTrue(screen.textRowCount > 0);
    paint();
    press(RIGHT);
    paint();
    press(LEFT);
    // mainProgress is set by hand so the next FIRE reaches screen 15, and then screen 23, without
    // playing further.
    state.mainProgress = 1;
    press(FIRE);
    assertEquals(15, state.screenId);
    paint();
    press(FIRE);
    assertEquals(23, state.screenId);
    assertEquals(3, state.colorIndex(0, 0, 0));
    assertEquals(0, state.colorIndex(0, 0, 1));
    assertEquals(1, state.colorIndex(0, 1, 0));
    assertEquals(2, state.colorIndex(1, 0, 0));
    paint();
  }

  @Test
  public void theRunningQuestCanBeAbandonedFromTheList() {
    acceptFirstQuest();
    openTab(2);
    press(FIRE);
    press(FIRE);
    press(FIRE);
    // Three FIREs from tab 2 raise the abandon prompt. After it closes the quest index is still 0,
    // and only the later presses bring message 20, clear quests and set slot 2.
    assertTrue(state.showAbandonPrompt);
    paint();
    press(FIRE);
    assertFalse(state.showAbandonPrompt);
    assertEquals(0, state.questIndex);
    press(FIRE);
    press(LEFT);
    press(FIRE);
    assertEquals(20, state.messageIndex);
    assertNull(state.quests);
    assertEquals(2, state.slot);
  }
}
