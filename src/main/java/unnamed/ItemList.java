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

  /** Adds at the end; false when the list is full. */
  public boolean add(Object entry) {
    if (count == entries.length) {
      return false;
    }
    entries[count++] = entry;
    return true;
  }

  /** Removes the entry at index; the ones after it move up. */
  public Object remove(int index) {
    Object entry = entries[index];
    System.arraycopy(entries, index + 1, entries, index, count - index - 1);
    entries[--count] = null;
    return entry;
  }
}
