package main;

import javax.microedition.lcdui.Image;
import unnamed.ItemList;

/** The character's numbers, its three worn items and its sprite. */
final class Player {
  /** 0 level, 1 experience, 2 life, 3 anger, 4 fighting spirit. */
  int[] counters = {1, 0, 100, 0, 0};
  int maxHp = 100;
  int maxMp = 100;
  int ammo;
  int lives = 3;
  int gold;
  /** The stage, shown + 1. */
  int level;
  /** 0 none, 1 fire, 2 water, 3 wood. */
  byte weaponType;
  int damage = 10;
  ItemList items = new ItemList(3);
  /** The worn item that the stats page names (an index into itemNames). */
  int name;
  short[] stats = new short[6];
  short strength = 10;
  short agility = 8;
  short intellect = 6;
  short vitality = 12;
  short luck = 5;
  int[] bonuses = new int[5];
  Image[] images;
  short[] modules;
  short[][] frames;
}
