/*
 * Drives the location requests screen: attach builds the view holder and an empty adapter, wires
 * the retry button and the adapter's accept and reject streams, then starts the first fetch. A
 * successful fetch replaces the adapter's rows; an accept or reject calls the repository for that
 * user id and, on success, runs onDone and removes that row. Every subscription goes to
 * RxUtils.addTo with disposables, which detach disposes.
 */
package geo.requests

import android.os.Bundle
import android.view.View
import app.geo.request.GeoDataRepository
import app.profile.AvatarUrlResolver
import rx.RxUtils
import mobi.garlavel.map.models.GeoRequestsResponse
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import ui.view.base.ViewAttachable

class LocationRequestsPresenter(
    private val geoDataRepository: GeoDataRepository,
    private val avatarUrlProvider: AvatarUrlResolver
) : ViewAttachable {
    /**
     * Both are lateinit: attach must run before any other call here, or reading them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewHolder: LocationRequestsViewHolder
    private lateinit var adapter: LocationRequestsAdapter
    /**
     * Set while a fetch is in flight so retry taps cannot start a second one; clearLoading, passed
     * to T, resets it.
     */
    private var loading: Boolean = false
    private var onDone: (() -> Unit)? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun detach() {
        disposables.dispose()
    }

    fun setOnDone(onDone: (() -> Unit)?) {
        this.onDone = onDone
    }

    override fun attach(view: View, bundle: Bundle) {
        viewHolder = LocationRequestsViewHolder(view)
        adapter = LocationRequestsAdapter(view.context, arrayListOf(), avatarUrlProvider)
        // getRetryClicks is null when the layout has no retry button, and then nothing is wired.
        viewHolder.getRetryClicks()?.j1(this::onTryAgain)?.let { RxUtils.addTo(it, disposables) }
        // Each user id starts its own repository call whose subscription joins the same
        // disposables, so detach also disposes calls still in flight.
        adapter.acceptStream
            .j1 { userId ->
                acceptUserRequest(userId)
                    .J0(AndroidSchedulers.c())
                    .subscribe(this::onAcceptSuccess, this::onAcceptError)
                    .let { RxUtils.addTo(it, disposables) }
            }
            .let { RxUtils.addTo(it, disposables) }
        adapter.rejectStream
            .j1 { userId ->
                rejectUserRequest(userId)
                    .J0(AndroidSchedulers.c())
                    .subscribe(this::onRejectSuccess, this::onRejectError)
                    .let { RxUtils.addTo(it, disposables) }
            }
            .let { RxUtils.addTo(it, disposables) }
        loadRequests()
    }

    private fun onTryAgain(unit: Unit) = loadRequests()

    private fun rejectUserRequest(
        userId: String
    ): Observable<Pair<String, RestResponse>> {
        viewHolder.showLoading(true)
        // The loading overlay is raised before the call is built; the response is paired with
        // userId so the success handler knows which row to remove, e.g. "u42" becomes Pair("u42",
        // response).
        return geoDataRepository.rejectLocation(userId)
            .o1(Schedulers.io())
            .C0 { Pair(userId, it) }
    }

    private fun onRejectSuccess(value: Pair<String, RestResponse>) {
        // onDone may be null, and then only the overlay and the row are updated.
        onDone?.let { it() }
        viewHolder.showLoading(false)
        adapter.removeRequest(value.first)
    }

    private fun onRejectError(error: Throwable) {
        viewHolder.showLoading(false)
        // The overlay is hidden on error, so it is not left showing.
    }

    private fun acceptUserRequest(userId: String): Observable<Pair<String, RestResponse>> {
        viewHolder.showLoading(true)
        return geoDataRepository.acceptLocation(userId)
            .o1(Schedulers.io())
            .C0 { Pair(userId, it) }
    }

    private fun onAcceptSuccess(value: Pair<String, RestResponse>) {
        onDone?.let { it() }
        viewHolder.showLoading(false)
        adapter.removeRequest(value.first)
    }

    private fun onAcceptError(error: Throwable) = viewHolder.showLoading(false)

    private fun loadRequests() {
        if (loading) return

        loading = true
        viewHolder.showLoading(true)
        geoDataRepository.fetchLocationRequests()
            .o1(Schedulers.io())
            .J0(AndroidSchedulers.c())
            .T { clearLoading() }
            .subscribe(this::onLoadSuccess, this::onLoadError)
            .let { RxUtils.addTo(it, disposables) }
    }

    private fun clearLoading() {
        loading = false
    }

    private fun onLoadSuccess(response: RestResponse) {
        adapter.clear()
        // Assumes data is a GeoRequestsResponse; any other type makes the cast throw. No notify
        // follows addAll; bindAdapter then sets the adapter on the RecyclerView, which makes it
        // reread the rows.
        adapter.requests.addAll((response.data as GeoRequestsResponse).items)
        viewHolder.bindAdapter(adapter)
        viewHolder.hideError()
    }

    private fun onLoadError(error: Throwable) = viewHolder.showError()
}
