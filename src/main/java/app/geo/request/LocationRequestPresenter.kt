/*
 * Keeps a queue of incoming location requests and shows them one at a time in a popup. It pushes
 * accept, reject or close decisions back to the notification handler and the caller's callbacks.
 * Requests arrive from the handler's LiveData and are appended to the list, and only the head is
 * ever displayed. attach must run before anything that touches viewHolder. detach removes the
 * forever-observer, clears the queue and handler, and disposes the click subscriptions.
 */
package app.geo.request

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import georequest.GeoRequest
import geo.GeoRequestNotificationHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import ui.view.base.ViewAttachable

class LocationRequestPresenter(private val handler: GeoRequestNotificationHandler) :
	ViewAttachable {
	private lateinit var viewHolder: LocationRequestViewHolder

	var onAcceptCallback: ((String) -> Unit)? = null

	var onRejectCallback: ((String) -> Unit)? = null

	var onRequestCallback: ((GeoRequest) -> Unit)? = null

	/**
	 * The head of this list is the request currently on screen. The click handlers remove it.
	 */
	val requests = arrayListOf<GeoRequest>()

	private inner class RequestObserver : Observer<GeoRequest?> {
		// onRequestCallback fires for every non-null request, even those queued behind the one
		// shown.
		override fun onChanged(t: GeoRequest?) {
			if (t != null) {
				onRequestCallback?.invoke(t)
				requests.add(t)
				// only the first queued request is shown; later ones wait for it to be handled
				if (requests.size == 1) {
					refreshView()
				}
			}
		}
	}

	private val observer = RequestObserver()
	private val disposables = CompositeDisposable()

	/**
	 * Also requires attach to have run first, since viewHolder is lateinit.
	 */
	fun clearAll() {
		requests.clear()
		handler.clear()
		viewHolder.slideOutPopup()
	}

	fun refreshView() {
		if (requests.isNotEmpty()) {
			val request = requests[0]
			// Accept and reject are offered only for "location.request". Other types can only be
			// closed.
			viewHolder.setButtonsVisible(request.type == "location.request")
			viewHolder.showRequest(request.text)
		} else {
			viewHolder.slideOutPopup()
		}
	}

	override fun detach() {
		handler.liveRequests().removeObserver(observer)
		requests.clear()
		handler.clear()
		disposables.clear()
	}

	@SuppressLint("CheckResult")
	override fun attach(view: View, args: Bundle) {
		viewHolder = LocationRequestViewHolder(view)

		// observeForever is not tied to a lifecycle, so detach must remove it. If the LiveData
		// already holds a value, it is delivered at once and queued.
		handler.liveRequests().observeForever(observer)

		viewHolder.acceptClicks()
			?.observeOn(AndroidSchedulers.mainThread())
			?.subscribe(::acceptFirstRequest)
			?.addTo(disposables)

		viewHolder.rejectClicks()
			?.observeOn(AndroidSchedulers.mainThread())
			?.subscribe(::rejectFirstRequest)
			?.addTo(disposables)

		viewHolder.closeClicks()
			?.observeOn(AndroidSchedulers.mainThread())
			?.subscribe(::closeFirstRequest)
			?.addTo(disposables)
	}

	private fun acceptFirstRequest(unit: Unit) {
		// Requires a non-empty queue, because removeAt(0) throws on an empty list. request.id is
		// forced non-null here.
		val request = requests.removeAt(0)
		handler.dismiss(request)
		onAcceptCallback?.invoke(request.id!!)
		refreshView()
	}

	private fun rejectFirstRequest(unit: Unit) {
		val request = requests.removeAt(0)
		handler.dismiss(request)
		onRejectCallback?.invoke(request.id!!)
		refreshView()
	}

	private fun closeFirstRequest(unit: Unit) {
		val request = requests.removeAt(0)
		handler.dismiss(request)
		// refreshView then shows the next queued request or slides the popup away.
		refreshView()
	}
}
