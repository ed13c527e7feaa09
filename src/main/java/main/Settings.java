package main;

/** Settings the whole game shares. */
final class Settings {
  /** True when the music is off; GameState.setMusic keeps it and GameState.musicOn together. */
  static boolean muted;

  private Settings() {
  }
}
