/*
 * Stand-in for the handset vendor's full-screen canvas base class, which can't be had here. Only
 * the members the game calls: a Canvas in full-screen mode that hands paint and key events on to
 * the game's own methods.
 */
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class FullCn extends Canvas {

  protected FullCn() {
    setFullScreenMode(true);
  }

  protected abstract void pai_m(Graphics g);

  protected void keyPress_m(int keyCode) {
  }

  protected void keyReleas_m(int keyCode) {
  }

  protected final void paint(Graphics g) {
    pai_m(g);
  }

  protected final void keyPressed(int keyCode) {
    keyPress_m(keyCode);
  }

  protected final void keyReleased(int keyCode) {
    keyReleas_m(keyCode);
  }

  public final void repai_m() {
    repaint();
  }
}
