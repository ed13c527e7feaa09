package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The start: makes the one game screen current. */
public final class GameMIDlet extends MIDlet {
  GameScreen screen;
  /** Set by pauseGame(); while it holds, the game does not advance. */
  boolean paused;

  protected void startApp() {
    if (screen == null) {
      screen = new GameScreen(this);
    }
    Display.getDisplay(this).setCurrent(screen);
  }

  /** The phone pauses the game as hiding the screen does. */
  protected void pauseApp() {
    screen.hideNotify();
  }

  protected void destroyApp(boolean unconditional) {
    screen.stop();
    notifyDestroyed();
  }

  void pauseGame() {
    paused = true;
  }
}
