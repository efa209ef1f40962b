/*
 * Ordered list of items for subclasses. Duplicates are kept, remove drops the first equal entry,
 * and getItems returns the live list itself.
 */
package app.gif;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemRegistry<T> {
  private final List<T> items = new ArrayList<T>();

  public void add(T item) {
    this.items.add(item);
  }

  protected List<T> getItems() {
    return this.items;
  }

  public void remove(T item) {
    this.items.remove(item);
  }
}
