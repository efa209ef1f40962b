/*
 * Maps an index to a Toggleable item, or to null.
 */
package recycler.listeners;

import androidx.annotation.Nullable;

import gallery.ui.Toggleable;

public interface IndexedItemProvider<T extends Toggleable> {

    @Nullable
    T getItem(int index);
}
