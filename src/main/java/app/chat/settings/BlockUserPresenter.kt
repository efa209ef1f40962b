/*
 * Tracks whether one user is blocked and mirrors that flag into a ChatSettingsViewHolder, which
 * must be bound before loadBlockedState or toggleBlock touch the lateinit viewHolder.
 * loadBlockedState sets the flag from the blocked-users list stream. toggleBlock flips it locally
 * and asks the provider to refresh. blockOrUnblockProfile picks its request from the same flag,
 * and subscriptions gather in one CompositeDisposable that dispose clears.
 */
package app.chat.settings

import android.view.View
import app.chat.backend.ChatCreationResult
import app.chat.blocked.BlockedUsersPresenter
import app.resource.Resource
import co.briroto.x.R
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import views.ViewUtils

class BlockUserPresenter(private val blockedUsersProvider: BlockedUsersPresenter) {

    private val disposables = CompositeDisposable()
    /**
     * Local copy of the blocked state; the button text and the request chosen by
     * blockOrUnblockProfile both read it.
     */
    private var blocked: Boolean = false
    private lateinit var viewHolder: ChatSettingsViewHolder

    fun bindViewHolder(vh: ChatSettingsViewHolder) {
        viewHolder = vh
    }

    fun loadBlockedState(
        userId: String
    ) {
        blockedUsersProvider.observable
            .filter(
                { !Resource.isLoading(it) }
            )
            .observeOn(
                io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()
            )
            .subscribe(
                { listResource ->
                    blocked =
                            (listResource.data
                                ?: listOf()).contains(
                                userId
                            )
                    applyBlockedState(
                        blocked
                    )
                    // The menu icon becomes visible only once a non-loading list has arrived.
                    viewHolder.getMenuIcon()?.visibility =
                            View.VISIBLE
                }
            )
            .addTo(disposables)
    }

    fun toggleBlock() {
        blockedUsersProvider.refresh()
        // The flag flips without waiting for the refresh; while loadBlockedState is subscribed,
        // the next non-loading list overwrites it.
        blocked = !blocked
        applyBlockedState(blocked)
    }

    fun isBlocked(): Boolean {
        return blocked
    }

    fun getBlockButtonTextRes(): Int {
        return if (blocked) {
            R.string.profile_action_unblock
        } else {
            R.string.profile_action_block
        }
    }

    fun dispose() {
        disposables.clear()
    }

    private fun applyBlockedState(blocked: Boolean) {
        ViewUtils.setVisible(blocked, viewHolder.getBlockIndicator())
        ViewUtils.setVisible(!blocked, viewHolder.getSettingsContainer())
    }

    fun blockOrUnblockProfile(userId: String): Observable<ChatCreationResult<RestResponse<Void>>> {
        // The flag is read at call time: a blocked user gets the unblock request, anyone else the
        // block request.
        val oRequest = if (blocked) {
            GarlaVelRestRequestRx.Users.unblockProfileRx(userId)
        } else {

            GarlaVelRestRequestRx.Users.blockProfileRx(userId, "user")
        }

        // Errors become a ChatCreationResult item instead of ending the stream, so subscribers get
        // both outcomes through onNext; no main-thread switch is applied here.
        return oRequest
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .map { ChatCreationResult(it) }
            .onErrorResumeNext { Observable.just(ChatCreationResult(it)) }
    }
}
