@file:JvmName("MenuItemClicks")
@file:JvmMultifileClass

package menuitem

import android.view.MenuItem
import androidx.annotation.CheckResult
import androidx.appcompat.widget.PopupMenu
import io.reactivex.rxjava3.core.Observable

/**
 * Create an observable which emits the clicked item on the menu.
 *
 * *Warning:* The created observable keeps a reference to the `view` to deliver
 * click events. Unsubscribe to free this reference.
 *
 */
@CheckResult
fun PopupMenu.itemClicks(): Observable<MenuItem> {
    // Each call makes a new observable, and each subscription replaces the popup's single click
    // listener.
    return MenuItemClickObservable(this)
}
