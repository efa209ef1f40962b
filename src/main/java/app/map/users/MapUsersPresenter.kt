/*
 * Loads the users named by the "arg_user_ids" argument, shows them in a sliding list and reacts to
 * clicks on the list. attach builds the view holder with retry and close callbacks and starts the
 * first load. A load either fills a new adapter, shows the empty state or shows the error with a
 * retry button. Every subscription, including the adapter's click streams, goes into one
 * CompositeDisposable that detach disposes. attach must run before detach or any load, because
 * viewHolder is lateinit.
 */
package app.map.users

import android.os.Bundle
import android.view.View
import ui.view.base.ViewAttachable
import io.reactivex.rxjava3.kotlin.addTo
import app.geo.request.GeoDataRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import mobi.garlavel.map.models.MapUser
import mobi.garlavel.map.models.MapUsersResponse
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.RestResponse
import app.navigation4.ProfileNavigator
import observables.subscribeOnNext
import app.profile.AvatarUrlResolver
import java.util.concurrent.TimeUnit

class MapUsersPresenter(
    private val geoRepository: GeoDataRepository,
    private val profileCoordinator: ProfileNavigator,
    private val avatarUrlProvider: AvatarUrlResolver
) : ViewAttachable {

    private lateinit var viewHolder: MapUsersViewHolder
    private lateinit var adapter: UserClusterAdapter
    /**
     * Disposing this in detach stops pending loads, location requests and click handling together.
     */
    private val disposable = CompositeDisposable()
    private var closeListener: (() -> Unit)? = null

    fun setCloseListener(closeListener: (() -> Unit)?) {
        this.closeListener = closeListener
    }

    override fun attach(view: View, args: Bundle) {
        // The retry callback reloads with the same args bundle that attach received.
        viewHolder = MapUsersViewHolder(view, {
            loadUsers(args)
        }, {
            closeListener?.invoke()
        })
        loadUsers(args)
    }

    private fun loadUsers(args: Bundle) {
        // Throws if the argument is missing; the id string is passed to the repository unchanged.
        val userIds = args.getString("arg_user_ids")!!
        viewHolder.setLoading(true)
        val observable = geoRepository
            .fetchUsers(userIds)
            .delay(400, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Any failure replaces the list with the retry button; no status on the response is
        // checked here.
        observable.subscribe({ onUsersLoaded(it) }, { viewHolder.showError() }).addTo(disposable)
    }

    private fun onUsersLoaded(response: RestResponse<MapUsersResponse>) {
        val users = response.data.items
        if (users.isNotEmpty()) {
            showUsers(users)
        } else {
            viewHolder.showEmptyState()
        }
    }

    private fun showUsers(users: ArrayList<MapUser>) {
        // A new adapter is built for each non-empty load.
        adapter = UserClusterAdapter(users, viewHolder.context2, avatarUrlProvider)
        viewHolder.setAdapter(adapter)
        viewHolder.setLoading(false)
        // A click on a connected user opens their profile and then closes the panel.
        adapter.connectedClicksObservable.subscribe { openUserProfile(it) }.addTo(disposable)
        // Each click requests the location and marks the user as "sent"; a failed request marks it
        // as "none" again, which enables its connect button for another tap
        adapter.anonClicksObservable
            .flatMap { mapUser ->
                locationRequest(mapUser).observeOn(AndroidSchedulers.mainThread())
                    .doOnError { adapter.updateRequestStatus(mapUser.user.id, "none") }.onErrorComplete()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { adapter.updateRequestStatus(it.user.id, "sent") }
            .addTo(disposable)
    }

    /**
     * Maps the request result back to the clicked MapUser so the caller knows which row to update.
     */
    private fun locationRequest(mapUser: MapUser): Observable<MapUser> {
        return geoRepository
            .requestLocation(mapUser.user.id)
            .map { mapUser }
            .subscribeOn(Schedulers.io())
    }

    private fun openUserProfile(it: MapUser) {
        // The profile is opened with a User that carries only the id.
        val user = User().apply { id = it.user.id }
        profileCoordinator.openProfile(user)
        closeListener?.invoke()
    }

    override fun detach() {
        // The listener is cleared before the views are released, so a late click can't close a
        // detached screen.
        closeListener = null
        viewHolder.unbind()
        disposable.dispose()
    }
}
