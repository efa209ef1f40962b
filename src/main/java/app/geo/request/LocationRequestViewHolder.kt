/*
 * Wraps the location-request popup views. It exposes button clicks as Rx streams and runs the
 * slide-in and slide-out animations. All view references are nullable and are nulled in unbind, so
 * most calls quietly do nothing afterwards. slideOutPopup is the exception, because it forces
 * popupLayout and throws once unbound. The shown state sits at translationY 100 with alpha 1, and
 * the hidden state at translationY 0, alpha 0 and GONE.
 */
package app.geo.request

import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding4.view.clicks
import co.briroto.x.R
import io.reactivex.rxjava3.core.Observable
import ui.view.base.ViewHolderBase
import views.ViewUtils

class LocationRequestViewHolder(view: View) : ViewHolderBase(view) {

	private var acceptButton: Button? = view.findViewById(R.id.btnAccept)
	private var rejectButton: Button? = view.findViewById(R.id.btnReject)
	private var closeButton: ImageButton? = view.findViewById(R.id.btnClose)

	private var infoText: TextView? = view.findViewById(R.id.tvRequestInfo)
	private var popupLayout: LinearLayout? = view.findViewById(R.id.popupLocationRequest)

	fun acceptClicks(): Observable<Unit>? {
		// Returns null when the button is missing from the layout. The presenter then skips
		// subscribing.
		return acceptButton?.let { it.clicks() }
	}

	fun rejectClicks(): Observable<Unit>? {
		return rejectButton?.let { it.clicks() }
	}

	fun closeClicks(): Observable<Unit>? {
		return closeButton?.let { it.clicks() }
	}

	fun setInfoText(data: String) {
		infoText?.text = data
	}

	private fun slideInAfterHide(holder: LocationRequestViewHolder) {
		holder.slideInPopup()
	}

	/**
	 * The start action makes the popup visible at alpha 0 first, so the fade-in starts from
	 * transparent.
	 */
	private fun slideInPopup() {
		popupLayout
			?.animate()
			?.translationY(100f)
			?.alpha(1f)
			?.withStartAction { prepareSlideIn(this) }
	}

	private fun prepareSlideIn(holder: LocationRequestViewHolder) {
		holder.popupLayout?.alpha = 0f
		holder.popupLayout?.visibility = View.VISIBLE
	}

	private fun hideLocationPopup(holder: LocationRequestViewHolder) {
		holder.popupLayout?.visibility = View.GONE
	}

	fun slideOutPopup(): ViewPropertyAnimator = popupLayout!!
		.animate()
		.translationY(0f)
		.alpha(0f)
		.withEndAction { hideLocationPopup(this) }

	fun showRequest(data: String) {
		setInfoText(data)
		// When a request is already on screen, the popup slides out before sliding back in with
		// the new text. Note that the text is set before either animation.
		if (popupLayout?.visibility == View.VISIBLE) {
			slideOutPopup().withEndAction { slideInAfterHide(this) }
		} else {
			slideInPopup()
		}
	}

	fun setButtonsVisible(show: Boolean) {
		ViewUtils.setVisible(
			show,
			acceptButton,
			rejectButton
		)
	}

	override fun unbind() {

		// Cancelling first stops pending start or end actions from running against views that are
		// about to be dropped.
		popupLayout?.animate()?.cancel()
		acceptButton = null
		rejectButton = null
		closeButton = null
		popupLayout = null
		infoText = null
	}
}
