/*
 * Turns PopupMenu item clicks into an Observable. Each subscription sets its own listener on the
 * menu and forwards clicked items until it is disposed; disposing clears the menu's listener. A
 * PopupMenu holds a single click listener, so a later subscription replaces an earlier one's.
 */
package menuitem

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.android.MainThreadDisposable
import com.jakewharton.rxbinding4.internal.checkMainThread

/** An observable of menu item click on the specified popup menu widget.  */
internal class MenuItemClickObservable(private val view: PopupMenu) : Observable<MenuItem>() {

    override fun subscribeActual(observer: Observer<in MenuItem>) {
        // Off the main thread, the subscription stops here without setting any listener.
        if (!checkMainThread(observer)) {
            return
        }
        val listener = MenuItemClickListener(view, observer)
        // onSubscribe runs before the listener is set, so the observer gets its disposable before
        // any click arrives.
        observer.onSubscribe(listener)
        view.setOnMenuItemClickListener(listener)
    }

    private class MenuItemClickListener(
        private val popupMenu: PopupMenu, private val observer: Observer<in MenuItem>
    ) : MainThreadDisposable(), PopupMenu.OnMenuItemClickListener {
        override fun onDispose() {
            popupMenu.setOnMenuItemClickListener(null)
        }

        override fun onMenuItemClick(item: MenuItem): Boolean {
            // After disposal, clicks are no longer emitted but are still reported as handled.
            if (!isDisposed) {
                observer.onNext(item)
            }
            return true
        }
    }
}
