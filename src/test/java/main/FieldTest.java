/*
 * Covers the game outside the fights: the story and its scene dialogue, scrolling the view over a
 * place and crossing its edges, the speaker's typewriter dialogue, the in-game menu tabs, and
 * saving and continuing. Each test starts a new game through Harness, whose in-memory record
 * stores begin empty, so a save exists only if the test made one. Moves are counted in ticks of 8
 * pixels of view, and screen ids are compared after each press.
 */
package main;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;
import org.junit.Test;
import org.microemu.util.MemoryRecordStoreManager;

public class FieldTest extends Harness {

  @Test
  public void theStoryShowsFourLinesAPageThenTheSceneDialogueThenTheField() {
    // SOFT_LEFT answers the music question, and FIRE opens the story (screen 19).
    toMainMenu(SOFT_LEFT);
    press(FIRE);
    assertEquals(19, state.screenId);
    // Three FIREs show three lines, drawn in rows 60–140; the next press turns to page 1, which
    // starts empty.
    press(FIRE);
    press(FIRE);
    press(FIRE);
    assertEquals(3, screen.rowCount);
    int[] lines = paint();
    assertTrue(light(lines, 0, 60, 240, 80) > 0);
    press(FIRE);
    assertEquals(1, screen.page);
    assertEquals(0, screen.rowCount);
    // Eight more presses finish the first part. The scene dialogue (storyPart 1) draws its line in
    // rows 217–242 and ends after page 5, leading through the fade to the field.
    for (int i = 0; i < 8; i++) {
      press(FIRE);
    }
    assertEquals(1, screen.storyPart);
    assertEquals(0, screen.page);
    press(FIRE);
    assertEquals(1, screen.rowCount);
    assertTrue(light(paint(), 0, 217, 240, 25) > 0);
    press(FIRE);
    assertEquals(1, screen.page);
    for (int i = 0; i < 7; i++) {
      press(FIRE);
    }
    assertEquals(5, screen.page);
    press(FIRE);
    assertEquals(6, state.screenId);
    until(41, 20);
    // The view starts at y 160, the bottom of the 480-high place under a 320-high view.
    until(7, 20);
    assertEquals(0, state.placeIndex);
    assertEquals(160, state.dataStore.y);
  }

  @Test
  public void theKeysMoveTheViewAndTheEdgeLeadsToTheNextPlace() {
    toField();
    int[] before = paint();
    // Each held tick scrolls 8 pixels: 3 ticks give x 24, and 2 ticks of UP take y from 160 to
    // 144.
    hold(RIGHT, 3);
    assertEquals(24, state.dataStore.x);
    assertFalse(java.util.Arrays.equals(before, paint()));
    hold(UP, 2);
    assertEquals(144, state.dataStore.y);
    // At the right edge, the fade (41) brings the second place with x 0. One LEFT tick at its left
    // edge goes back to the first place at x 240, its right end.
    holdUntil(RIGHT, 41, 40);
    assertEquals(1, state.placeIndex);
    assertEquals(0, state.dataStore.x);
    until(7, 10);
    hold(LEFT, 1);
    assertEquals(41, state.screenId);
    assertEquals(0, state.placeIndex);
    assertEquals(240, state.dataStore.x);
  }

  @Test
  public void theSpeakerInViewTalksThroughTheTypewriter() throws Exception {
    toField();
    // At the start the speaker at x 200, y 352 is in view, so FIRE opens its dialogue (screen 36)
    // with keys enabled.
    press(FIRE);
    assertEquals(36, state.screenId);
    assertTrue(screen.keyEnabled);
    int[] partly = paint();
    // FIRE moves the typewriter on, changing the text drawn in rows 255–315; pressing on leaves
    // the dialogue.
    press(FIRE);
    assertFalse(java.util.Arrays.equals(partly, paint()));
    assertTrue(light(paint(), 0, 255, 240, 60) > 0);
    while (state.screenId == 36) {
      press(FIRE);
    }
    assertEquals(7, state.screenId);
    assertFalse(screen.keyEnabled);
    // 20 ticks of UP take y from 160 to 0, so the speaker at y 352 falls below the view and FIRE
    // starts nothing.
    hold(UP, 20);
    press(FIRE);
    assertEquals(7, state.screenId);
  }

  @Test
  public void theMenuOpensOverTheFieldAndEveryTabOpensItsPage() {
    toField();
    // SOFT_RIGHT opens the menu (screen 9) outside a battle, and LEFT from slot 0 wraps to slot 6.
    press(SOFT_RIGHT);
    assertEquals(9, state.screenId);
    assertFalse(state.battleActive);
    press(LEFT);
    assertEquals(6, state.slot);
    press(RIGHT);
    // Each tab opens its page from tabPages, and SOFT_RIGHT returns to the menu; a last SOFT_RIGHT
    // closes it.
    for (int i = 0; i < state.tabPages.length; i++) {
      assertEquals(i, state.slot);
      press(FIRE);
      assertEquals(state.tabPages[i], state.screenId);
      paint();
      press(SOFT_RIGHT);
      assertEquals(9, state.screenId);
      press(RIGHT);
    }
    press(SOFT_RIGHT);
    assertEquals(7, state.screenId);
  }

  void openSavePage() {
    openTab(6);
    assertEquals(10, state.screenId);
  }

  @Test
  public void aSaveIsContinuedExactlyWhereItWasMade() {
    toField();
    // The view moves into the second place and 2 ticks right, to x 16. Gold, experience and one
    // unknown bag entry are set directly so the save has values to check.
    holdUntil(RIGHT, 41, 40);
    until(7, 10);
    hold(RIGHT, 2);
    player.gold = 1234;
    player.counters[1] = 56;
    Item bagged = new Item(25);
    bagged.count = 3;
    bagged.known = false;
    state.list.entries[0] = bagged;
    state.list.count = 1;
    openSavePage();
    // FIRE marks saving; the next tick writes the save and shows message 15.
    press(FIRE);
    assertTrue(state.saving);
    tick();
    assertTrue(state.hasAlert);
    assertEquals(15, state.messageIndex);
    press(FIRE);
    // Leaving asks first (screen 44). At the main menu, direction 1 shows a save exists, and
    // menuIndex 5 continues it.
    press(SOFT_LEFT);
    assertEquals(44, state.screenId);
    press(SOFT_LEFT);
    assertEquals(5, state.screenId);
    assertEquals(1, state.direction);
    state.menuIndex = 5;
    press(FIRE);
    // Continuing builds a new Player from the save, with its gold, experience, the bag entry's
    // count and unknown flag, and the three worn items. It then returns to place 1 at x 16.
    assertNotSame(player, state.hero.character);
    assertEquals(1234, state.hero.character.gold);
    assertEquals(56, state.hero.character.counters[1]);
    Item restored = (Item) state.list.get(0);
    assertEquals(25, restored.itemId);
    assertEquals(3, restored.count);
    assertFalse(restored.known);
    assertEquals(3, state.hero.character.items.count);
    until(7, 40);
    assertEquals(1, state.placeIndex);
    assertEquals(16, state.dataStore.x);
  }

  @Test
  public void withASaveTheRingHoldsContinueAndANewGameAsksFirst() {
    toField();
    openSavePage();
    press(FIRE);
    tick();
    press(FIRE);
    press(SOFT_LEFT);
    press(SOFT_LEFT);
    assertEquals(5, state.screenId);
    // Each key turns the menu ring one step, which takes screen.delay ticks; LEFT reaches index 5
    // and RIGHT turns it back.
    press(LEFT);
    ticks(screen.delay);
    assertEquals(5, state.menuIndex);
    press(RIGHT);
    ticks(screen.delay);
    // A new game with a save shows a notice: SOFT_RIGHT cancels, and SOFT_LEFT goes on to the
    // story's first part.
    press(FIRE);
    assertTrue(state.showNotice);
    press(SOFT_RIGHT);
    assertEquals(5, state.screenId);
    assertFalse(state.showNotice);
    press(FIRE);
    press(SOFT_LEFT);
    assertEquals(19, state.screenId);
    assertEquals(0, screen.storyPart);
  }

  @Test
  public void aSaveThatCannotBeStoredSaysSo() {
    toField();
    // A store that throws on opening makes the save fail with message 14 and leaves direction at
    // 0.
    storeManager = new MemoryRecordStoreManager() {
      public RecordStore openRecordStore(String name, boolean create) {
        throw new RuntimeException(new RecordStoreFullException());
      }
    };
    openSavePage();
    press(FIRE);
    tick();
    assertEquals(14, state.messageIndex);
    assertEquals(0, state.direction);
  }

  @Test
  public void aNewStartFindsTheSave() throws Exception {
    assertEquals(0, state.direction);
    toField();
    openSavePage();
    press(FIRE);
    tick();
    // A second screen started on the same in-memory stores finds the save at once.
    assertEquals(1, start(new GameMIDlet()).state.direction);
  }

  @Test
  public void backToTheMainMenuAsksFirst() {
    toField();
    openSavePage();
    // SOFT_LEFT on the save page asks first (screen 44), and SOFT_RIGHT stays. Two SOFT_LEFTs
    // reach the main menu with the place dropped and the view's y back to 0.
    press(SOFT_LEFT);
    assertEquals(44, state.screenId);
    press(SOFT_RIGHT);
    assertEquals(10, state.screenId);
    press(SOFT_LEFT);
    press(SOFT_LEFT);
    assertEquals(5, state.screenId);
    assertNull(state.map);
    assertEquals(0, state.dataStore.y);
  }
}
