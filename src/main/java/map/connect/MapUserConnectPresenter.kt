/*
 * Loads one map user by id and lets the viewer send that user a connect request. attach builds the
 * view holder with click callbacks that lead back here, then starts the load. Network work runs on
 * the io scheduler and results come back on the main scheduler to update the holder. The first
 * loaded user is kept in mapUser, and a connect request needs it; detach clears the connected
 * listener, the views and the subscriptions.
 */
package map.connect

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import app.geo.request.GeoDataRepository
import mobi.garlavel.map.models.MapUser
import mobi.garlavel.map.models.MapUsersResponse
import mobi.garlavel.rest.retrofit.RestResponse
import rx.addTo
import rx.disposables.CompositeDisposable
import rx.mainthread.MainSchedulers
import rx.schedulers.Schedulers
import ui.view.base.ViewAttachable

class MapUserConnectPresenter(private val geoRepository: GeoDataRepository) : ViewAttachable {

    fun setOnCloseListener(listener: (() -> Unit)?) {
        closeListener = listener
    }

    fun setOnConnectedListener(listener: (() -> Unit)?) {
        connectedListener = listener
    }

    private fun onConnectClick() {
        viewHolder.setConnectEnabled(false)
        sendConnectRequest()
    }

    private fun onRetryClick(args: Bundle) {
        loadUser(args)
    }

    private fun onCloseClick() {
        closeListener?.invoke()
    }

    /**
     * args must hold a string under "arg_user_id" or the !! throws. Retry reuses the same bundle
     * captured in attach.
     */
    private fun loadUser(args: Bundle) {
        viewHolder.setLoading(true)
        geoRepository.fetchUsers(args.getString("arg_user_id")!!)
            .subscribeOn(Schedulers.io())
            .observeOn(MainSchedulers.main())
            .subscribe(::onUserLoaded, ::onUserLoadFailed)
            .addTo(disposables)
    }

    /**
     * Does nothing while mapUser is null, which holds before a load succeeds and after an empty
     * result.
     */
    private fun sendConnectRequest() {
        mapUser?.let {
            geoRepository.requestLocation(it.user.id)
                .subscribeOn(Schedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(::onConnectSucceeded, ::onConnectFailed)
                .addTo(disposables)
        }
    }

    /**
     * Only the first item of the response is shown. An empty list shows the empty state and leaves
     * mapUser unchanged.
     */
    private fun onUserLoaded(data: RestResponse<MapUsersResponse>) {
        val mapUsers = data.data
        val users = mapUsers.items
        if (users.isEmpty()) {
            viewHolder.showEmptyState()
        } else {
            mapUser = users.first()
            viewHolder.bindUser(mapUser!!)
        }
    }

    private fun onUserLoadFailed(throwable: Throwable) {
        viewHolder.showErrorState()
    }

    /**
     * Turns the button back on, since onConnectClick turned it off, before notifying the listener.
     */
    private fun onConnectSucceeded(response: RestResponse<*>) {
        viewHolder.setConnectEnabled(true)
        connectedListener?.invoke()
    }

    private fun onConnectFailed(throwable: Throwable) {
        viewHolder.setConnectEnabled(true)
    }

    @SuppressLint("CheckResult")
    override fun attach(view: View, args: Bundle) {
        viewHolder = MapUserConnectViewHolder(view, ::onConnectClick, { onRetryClick(args) }, ::onCloseClick)
        viewHolder.setLoading(true)
        loadUser(args)
    }

    /**
     * connectedListener is cleared here but closeListener is kept.
     */
    override fun detach() {
        connectedListener = null
        viewHolder.clearViews()
        disposables.clear()
    }

    private lateinit var viewHolder: MapUserConnectViewHolder
    private var mapUser: MapUser? = null
    private var connectedListener: (() -> Unit)? = null
    private var closeListener: (() -> Unit)? = null
    private val disposables = CompositeDisposable()
}
