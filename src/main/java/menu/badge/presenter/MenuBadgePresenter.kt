package menu.badge.presenter

import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import menu.tabs.BadgeCounter
import menu.tabs.InnerEventsGate
import menu.tabs.MenuTabsContract

/**
 * The badge on a menu tab's toolbar (the menu icon): while bound, the toolbar is marked as
 * activated whenever the counter has unseen items, and the first badge shown after the app comes
 * back tracks the inner events once.
 */
class MenuBadgePresenter(
    private val menuBadgeController: BadgeCounter,
    private val menuBadgeAnalyticsManager: InnerEventsGate,
    private val fragment: Fragment,
) : MenuTabsContract {

    private var disposable: Disposable? = null

    override fun bind(view: View) {
        disposable?.dispose()
        disposable = menuBadgeController.observeCount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { count ->
                val shown = count > 0 && fragment.isAdded
                view.isActivated = shown
                if (shown) menuBadgeAnalyticsManager.trackInnerEventsOnce()
            }
    }

    override fun release() {
        disposable?.dispose()
        disposable = null
    }
}
