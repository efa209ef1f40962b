/*
 * Hosts the main menu: it inflates the menu layout into a root view, connects the list to the
 * shared adapter, and tracks whether the menu is shown or hidden. `attachTo` must run first,
 * because the toolbar helper, container and view holder it creates are required by almost every
 * other call. `detach` undoes that setup. State changes switch the interstitial ad and notify the
 * actions director. A selected menu item is remembered so that its title and icon can be applied
 * to the toolbar again when a toolbar is attached later.
 */
package app.mainmenu

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.nativead2.BannerAdController
import app.ads6.AdController
import app.lto.LimitedTimeOfferManager
import app.trial.TrialEntrypointPresenter
import bundle.ext.getOrElse
import app.chat.backend.UnreadMessagesUpdater
import app.feed.HardcodeFeedState
import app.gif.DateFormatter
import menu.MenuActionsDirector
import mobi.garlavel.menu.MenuItem as MenuItem2
import app.mainmenu.common.MenuItemAnimator
import menu.MenuState
import app.mainmenu.common.MenuViewHolder
import shufflechannel.ShuffleChannelCriterion
import studio.brilarix.StudioLimitsHelper
import toolbar.FeatureClickHandler
import navigation.NavigationIcon
import toolbar.ToolbarController
import app.view.ext.inflate
import co.briroto.x.R
import java.util.Locale
import mobi.garlavel.orm.model.Counters
import mobi.garlavel.view.DefaultBehavior

abstract class BaseMenuPresenter(
	protected val adapter: GalleryComponent,
	private val unreadCountUpdater: UnreadMessagesUpdater,
	private val actionsDirector: MenuActionsDirector,
	private val resourcesHolder: MainMenuIconResolver,
	protected val itemsProvider: MainMenuItemFilter,
	private val bannerAdController: BannerAdController,
	private val hardcodeFeedController: HardcodeFeedState,
	private val interstitialController: AdController,
	private val shuffleChannelCriterion: ShuffleChannelCriterion,
	private val menuCriterion: MenuCriterion,
	private val studioCriterion: StudioLimitsHelper,
	private val limitedTimeOfferManager: LimitedTimeOfferManager,
	private val trialManager: TrialEntrypointPresenter,
) {

	/**
	 * Set by `attachTo` and never cleared, so `detach` and `attachToolbar` depend on it through
	 * `!!`.
	 */
	private var container: ViewGroup? = null

	/**
	 * Non-null only between `attachTo` and `detach`.
	 */
	private var menuViewOrNull: MenuViewHolder? = null
	/**
	 * Created in `attachTo`; every toolbar call uses `!!` and throws if `attachTo` has not run.
	 */
	private var toolbar: CoroutineScopeFactory? = null

	var menuState: MenuState? = null
		private set

	/**
	 * Snapshot of the provider's items taken on each `attachTo`; `bindItem` marks the toolbar
	 * selected only for items in this list.
	 */
	protected val visibleItems = mutableListOf<MenuItem2>()
	private val unreadCountListener = UnreadCountListener()

	private var pendingTitle: String? = null
	/**
	 * Last item passed to `selectItem`; it is kept so `attachToolbar` can re-bind it once a
	 * toolbar exists.
	 */
	private var pendingItem: MenuItem2? = null


	protected val menuView: MenuViewHolder
		get() {
			// Throws `IllegalArgumentException` if read before `attachTo` or after `detach`.
			return requireNotNull(menuViewOrNull)
		}

	abstract fun onMenuShown()

	protected abstract fun createItemAnimator(): MenuItemAnimator

	fun updateCounters(counters: Counters) {
		adapter.counters = counters
	}

	fun attachTo(rootView: ViewGroup, state: Bundle?) {
		container = rootView
		visibleItems.clear()
		// Cleared first so repeated attaches do not duplicate entries.
		visibleItems.addAll(itemsProvider.getVisibleItems())
		val menu = rootView.inflate(R.layout.main_menu)
		val menuHolder = MenuViewHolder(menu, actionsDirector)
		menuViewOrNull = menuHolder
		toolbar = CoroutineScopeFactory(resourcesHolder, actionsDirector)
		menuHolder.recyclerView.run {
			adapter = this@BaseMenuPresenter.adapter
			layoutManager = LinearLayoutManager(rootView.context)
			itemAnimator = createItemAnimator()
		}
		rootView.addView(menu)
		// Always starts as HIDDEN; `restoreMenuState` below may then report the menu as shown.
		menuState = MenuState.HIDDEN
		(menu.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = DefaultBehavior()
		// Paired with `removeListener` in `detach`; the inner listener writes formatted chat
		// counts into the adapter.
		unreadCountUpdater.addListener(unreadCountListener)
		menuHolder.loadingView.visibility = View.GONE
		state.restoreMenuState()
	}

	private fun updateBannerVisibility() {
		// The banner shows only when the hardcoded feed is off and the studio feature is on, for
		// example disabled+enabled → visible, enabled+anything → hidden.
		val hasFeature = !hardcodeFeedController.isHardcodeFeedEnabled() && studioCriterion.isFeatureEnabled
		menuView.setBannerVisible(hasFeature)
	}

	private fun Bundle?.restoreMenuState() {
		this
			.takeIf {
				// A missing key falls back to `defaultState`, which returns null, so only a saved
				// SHOWN value passes.
				it.getOrElse<MenuState?>(MENU_STATE_KEY, ::defaultState) == MenuState.SHOWN
			}
			?.run {
				// Hides the banner ad and lets the subclass reopen the menu; any other saved state
				// leaves the menu hidden.
				bannerAdController.setVisible(false)
				onMenuShown()
			}
	}

	private fun defaultState(): MenuState? {
		return null
	}

	abstract fun openMenu()

	open fun detach() {
		container!!.removeView(menuView.containerView)
		menuView.release()
		unreadCountUpdater.removeListener(unreadCountListener)
		menuViewOrNull = null
	}

	fun closeIfOpen() {
		// `openMenu` is called only when the state is SHOWN or still null; HIDDEN and IN_PROCESS
		// do nothing.
		menuState
			.takeIf { it == MenuState.HIDDEN || it == MenuState.IN_PROCESS }
			?: openMenu()
	}

	fun showNavigation() {
		toolbar!!.showNavigation()
	}

	fun hideNavigation() {
		toolbar!!.hideNavigation()
	}

	fun setToolbarVisible(visible: Boolean) {
		toolbar!!.setVisible(visible)
	}

	protected fun hideMenu() {
		setMenuState(MenuState.HIDDEN)
		menuView.loadingView.visibility = View.GONE
	}

	protected fun showMenu() {
		setMenuState(MenuState.SHOWN)
	}

	fun setMenuState(nState: MenuState) {
		// Runs before the equality check, so banner visibility is refreshed even when the state
		// does not change.
		updateBannerVisibility()
		if (menuState == nState) {
			return
		}
		menuState = nState
		// The interstitial is shown on hide and closed on show; IN_PROCESS is only recorded.
		if (nState === MenuState.HIDDEN) {
			actionsDirector.onHidden()
			interstitialController.show()
		} else if (nState === MenuState.SHOWN) {
			actionsDirector.onShown()
			interstitialController.close()
		}
	}

	fun saveState(outState: Bundle) {
		// Read back by `restoreMenuState` on the next attach.
		outState.putSerializable(MENU_STATE_KEY, menuState)
	}

	fun attachToolbar(toolbarController: ToolbarController) {
		toolbar!!.attach(toolbarController)
		// Keeps the menu drawn above views added to the container after it.
		container!!.bringChildToFront(menuView.containerView)
		if (pendingItem != null) {
			val config = toolbarController.config
			// Requires a non-null toolbar config; the pending item is re-bound only for toolbars
			// showing the menu icon.
			if (config!!.navigationIcon === NavigationIcon.MENU) {
				bindItem(pendingItem!!)
			}
		}
	}

	fun releaseToolbar() {
		toolbar!!.release()
	}

	fun selectItem(mainMenuItem: MenuItem2, title: String?) {
		pendingItem = mainMenuItem
		pendingTitle = title
		adapter.selectedItem = mainMenuItem
		bindItem(mainMenuItem)
	}

	private fun bindItem(item: MenuItem2) {
		toolbar!!.setSelected(visibleItems.contains(item))
		var title = item.title
		when {
			// Trial, offer and channel-feed items take their titles from elsewhere; the channel
			// feed uses the title given to `selectItem`.
			item == MenuItem2.TRIAL -> toolbar!!.setTitle(trialManager.getTitle())
			item == MenuItem2.LTO -> toolbar!!.setTitle(limitedTimeOfferManager.getTitle())
			item == MenuItem2.CHANNEL_FEED -> {
				toolbar!!.setTitle(pendingTitle)
			}
			!menuCriterion.isActive && !shuffleChannelCriterion.isEnabled() -> {
				toolbar!!.setTitle(title)
			}
			else -> {
				// Capitalizes the first character with the default locale, for example "feed" →
				// "Feed".
				title = title.substring(0, 1).uppercase(
					Locale.getDefault()
				) + title.substring(1)
				toolbar!!.setTitle(title)
			}
		}

		toolbar!!.setIcon(NavigationIcon.MENU)
	}

	fun setFlipperHelper(flipperHelper: FeatureClickHandler) {
		toolbar!!.setFlipperHelper(flipperHelper)
	}

	fun hasPendingItem(): Boolean {
		return pendingItem != null
	}

	fun setUnreadCount(counter: Int) {
		adapter.setCount(counter)
	}

	fun setSecondaryTitle(secondaryTitle: String?) {
		toolbar!!.setSecondaryTitle(secondaryTitle)
	}

	fun setAlpha(alpha: Float) {
		toolbar!!.setAlpha(alpha)
	}

	private inner class UnreadCountListener : UnreadMessagesUpdater.UnreadCountListener {
		override fun onUnreadCountChanged(count: Int) {
			// Writes the unread count into the CHATS item's title text rather than into the
			// counter passed to `setCount`.
			adapter.setItemTitle(MenuItem2.CHATS, DateFormatter.formatCount(count))
		}
	}

	companion object {
		private const val MENU_STATE_KEY = "mobi.garlavel.main.menu.regular.MenuViewHolder.MENU_STATE_KEY"
	}
}
