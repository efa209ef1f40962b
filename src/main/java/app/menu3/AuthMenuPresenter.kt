/*
 * Requests authentication, then navigates to a menu once a result arrives from the auth result
 * manager on the main thread. showMenuItem stores the target item and bundle and then re-runs
 * onAttach, so the navigation uses whatever was last stored. Each onAttach disposes the earlier
 * subscription before subscribing again, and detach disposes it and clears the stored item and
 * bundle.
 */
package app.menu3

import javax.inject.Inject
import android.os.Bundle
import auth.AuthController
import auth.AuthResultManager
import disposables.DisposableUtil
import app.feed3.FeedTypeProvider
import lifecycle.Detachable
import mobi.garlavel.menu.MenuItem as MenuItem2
import app.navigation4.MenuNavigator
import app.activityresult.subscribeObservable

class AuthMenuPresenter @Inject constructor(
	private val authResultManager: AuthResultManager,
	private val authController: AuthController,
	private val menuCoordinator: MenuNavigator,
	private val rootMenuItemProvider: FeedTypeProvider
) : Detachable {

	private var menuItem: MenuItem2? = null
	private var data: Bundle? = null
	private var subscription: io.reactivex.rxjava3.disposables.Disposable? = null

	override fun onAttach() {
		super.onAttach()

		// Dropping the previous subscription first keeps repeated showMenuItem calls from stacking
		// listeners that would each navigate.
		DisposableUtil.dispose(subscription)
		authController.requestAuth()
		subscription = authResultManager
			.observeResults()
			.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
			.subscribeObservable({ showMenu(data) })
	}

	override fun detach() {
		DisposableUtil.dispose(subscription)
		subscription = null
		menuItem = null
		data = null

		super.detach()
	}

	fun showMenuItem(menuItem: MenuItem2?, data: Bundle?) {
		this.menuItem = menuItem
		this.data = data
		onAttach()
	}

	private fun showMenu(bundle: Bundle?) {
		// With no stored item, the feed type from the provider is the destination.
		menuCoordinator.toMenu((menuItem ?: rootMenuItemProvider.getFeedType()), bundle)
	}
}
