/*
 * Keeps the selected menu item and its optional data, and saves them to or restores them from a
 * Bundle across state loss. Writes go through setMenuItem.
 */
package app.prefetch;

import javax.inject.Inject;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mobi.garlavel.menu.MenuItem;

public class MenuItemState {
    @Nullable
    private Object data;
    @Nullable
    private MenuItem menuItem;

    @Inject
    public MenuItemState() {
    }

    @Nullable
    public MenuItem getMenuItem() {
        return this.menuItem;
    }

    @Nullable
    public Object getMenuItemData() {
        return this.data;
    }

    public void restoreState(Bundle bundle) {
        String string2 = bundle.getString("MENU_ITEM_KEY");
        // A missing key leaves the current menuItem as it is. The data below is always
        // overwritten, and it becomes null when absent.
        if (string2 != null) {
            this.menuItem = MenuItem.valueOf(string2);
        }
        this.data = bundle.getParcelable("MENU_ITEM_DATA_KEY");
    }

    public void saveState(Bundle bundle) {
        // Data is saved only with an item, so an item-less state saves nothing and a later restore
        // sets data to null.
        if (this.menuItem != null) {
            // restoreState turns this string back with MenuItem.valueOf, so the two must stay in
            // step.
            bundle.putString("MENU_ITEM_KEY", this.menuItem.toString());
            if (this.data != null) {
                // The stored data must be Parcelable, or this cast throws ClassCastException.
                bundle.putParcelable("MENU_ITEM_DATA_KEY", (Parcelable) this.data);
            }
        }
    }

    public void setMenuItem(@NonNull MenuItem menuItem, @Nullable Object obj) {
        this.menuItem = menuItem;
        this.data = obj;
    }
}
