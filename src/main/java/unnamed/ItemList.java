package unnamed;

/** A list of a fixed capacity: entries.length places, the first count of them filled. */
public final class ItemList {
  public Object[] entries;
  public int count;

  public ItemList(int capacity) {
    entries = new Object[capacity];
  }

  public Object get(int index) {
    return entries[index];
  }
}
