/*
 * Follows the start sequence and the main menu through ticks and key presses. Screens 0 to 5 are
 * checked by pixel colour and light counts. The menu tests cover the five-entry ring, settings,
 * scrolling help and about text, exit and pausing. The key given to toMainMenu answers the music
 * question: SOFT_LEFT turns music on and leaves it unmuted, while SOFT_RIGHT gives musicOn 1 and
 * mutes.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartAndMenuTest extends Harness {

  @Test
  public void startsThroughLogoBannerMusicLoadingAndTitleToTheMenu() {
    assertEquals(0, state.screenId);
    // Orange pixels in the top ten rows mark screen 0.
    assertTrue(count(paint(), 0, 0, 240, 10, 0xFF9000) > 0);
    until(1, 40);
    ticks(5);
    // After five ticks on screen 1, progress is between 0 and 10, so loading is partway through.
    assertTrue(state.progress > 0 && state.progress < 10);
    until(2, 20);
    int[] question = paint();
    // The music question lights only the band from y 130 to 160 and nothing above it.
    assertTrue(light(question, 0, 130, 240, 30) > 0);
    assertEquals(0, light(question, 0, 0, 240, 130));
    press(SOFT_RIGHT);
    assertEquals(3, state.screenId);
    assertEquals(1, state.musicOn);
    assertTrue(Settings.muted);
    until(4, 20);
    ticks(8);
    assertEquals(8, state.subScreen);
    // At subScreen 8 every pixel is either white or light grey.
    assertEquals(240 * 320, count(paint(), 0, 0, 240, 320, 0xFFFFFF) + count(paint(), 0, 0, 240, 320, 0xD0D0D0));
    until(5, 20);
  }

  @Test
  public void keysAreDroppedOnTheLogoAndLoadingScreens() {
    // A key pressed on screen 0 is dropped, so screen 2 still waits afterwards instead of being
    // answered.
    screen.keyPressed(SOFT_LEFT);
    until(2, 40);
    tick();
    assertEquals(2, state.screenId);
  }

  @Test
  public void theMenuSlidesBothWaysRoundARingOfFiveWithoutASave() {
    toMainMenu(SOFT_LEFT);
    assertEquals(0, state.musicOn);
    assertFalse(Settings.muted);
    press(RIGHT);
    // RIGHT starts a forward slide. menuIndex changes only once screen.delay ticks have passed and
    // the bar is hidden again.
    assertTrue(state.showBar && state.scrollForward);
    assertEquals(0, state.menuIndex);
    ticks(screen.delay);
    assertFalse(state.showBar);
    assertEquals(1, state.menuIndex);
    // Two LEFTs from 1 wrap to 4, and RIGHT from 4 wraps to 0: a ring of five.
    press(LEFT);
    ticks(screen.delay);
    press(LEFT);
    ticks(screen.delay);
    assertEquals(4, state.menuIndex);
    press(RIGHT);
    ticks(screen.delay);
    assertEquals(0, state.menuIndex);
  }

  @Test
  public void settingsShowAndChangeTheMusicAnswer() {
    toMainMenu(SOFT_LEFT);
    press(RIGHT);
    ticks(screen.delay);
    press(FIRE);
    assertEquals(20, state.screenId);
    press(RIGHT);
    assertEquals(1, state.musicOn);
    assertTrue(Settings.muted);
    press(LEFT);
    assertEquals(0, state.musicOn);
    assertFalse(Settings.muted);
    press(SOFT_RIGHT);
    assertEquals(5, state.screenId);
  }

  @Test
  public void helpAndAboutScrollTheirTextAndGoBack() {
    toMainMenu(SOFT_LEFT);
    state.menuIndex = 2;
    press(FIRE);
    assertEquals(21, state.screenId);
    assertEquals(0, screen.scrollLine);
    int[] top = paint();
    press(DOWN);
    assertEquals(1, screen.scrollLine);
    assertFalse(java.util.Arrays.equals(top, paint()));
    for (int i = 0; i < 40; i++) {
      press(DOWN);
    }
    // Scrolling stops at textRowCount-7, and one UP then moves back one line.
    assertEquals(screen.textRowCount - 7, screen.scrollLine);
    press(UP);
    assertEquals(screen.textRowCount - 8, screen.scrollLine);
    press(SOFT_RIGHT);
    state.menuIndex = 3;
    press(FIRE);
    assertEquals(22, state.screenId);
    assertTrue(screen.textRowCount > 1);
    press(FIRE);
    assertEquals(5, state.screenId);
  }

  @Test
  public void exitEndsTheLoop() throws Exception {
    toMainMenu(SOFT_LEFT);
    // stopped is cleared first so that the assert proves exit sets it. run then returns and
    // destroys the midlet once.
    field("stopped").set(screen, false);
    state.menuIndex = 4;
    press(FIRE);
    assertTrue((Boolean) field("stopped").get(screen));
    screen.run();
    assertEquals(1, destroyed.size());
  }

  @Test
  public void hidingPausesUntilTheRightSoftKey() {
    toMainMenu(SOFT_LEFT);
    midlet.pauseApp();
    assertTrue(screen.hidden && midlet.paused);
    int tick = state.tick;
    // While hidden, keys and ticks change nothing, and only the band from y 140 to 165 is lit.
    press(RIGHT);
    assertFalse(state.showBar);
    assertEquals(tick, state.tick);
    int[] paused = paint();
    assertTrue(light(paused, 0, 140, 240, 25) > 0);
    assertEquals(0, light(paused, 0, 0, 240, 140));
    press(SOFT_RIGHT);
    assertFalse(screen.hidden || midlet.paused);
    press(RIGHT);
    assertTrue(state.showBar);
  }

  @Test
  public void aPauseOnTheLoadingScreenOrAFadeIsLeftWithTheRightSoftKey() {
    toMainMenu(SOFT_LEFT);
    press(FIRE);
    while (state.screenId == 19) {
      press(FIRE);
    }
    // Pauses on screen 6 and then on screen 41 (6+35). Each time SOFT_RIGHT resumes.
    for (int screenId = 6; screenId <= 41; screenId += 35) {
      until(screenId, 20);
      midlet.pauseApp();
      tick();
      press(SOFT_RIGHT);
      assertFalse(screen.hidden || midlet.paused);
    }
  }

  @Test
  public void theLogoAndLoadingScreensAreNotPaused() {
    // On the start screens hideNotify leaves the game running.
    screen.hideNotify();
    assertFalse(screen.hidden || midlet.paused);
  }
}
