/*
 * Binds the collective promo view. Attaching finds its two buttons and merges their clicks into
 * one stream that runs the close callback. It also logs a view event and tells the gallery's UX
 * state controller that an overlay is shown. Detaching reports the overlay hidden and drops the
 * button references.
 */
package app.gallery.promo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.analytics4.AnalyticsEventSender
import gallery.GalleryUxStateController
import app.presenter.BasePresenter
import app.rx.Observable
import com.jakewharton.rxbinding4.view.clicks
import co.briroto.x.R
import mobi.garlavel.gallery_new.NewGalleryFragment
import ui.view.base.ViewHolderBase
import ui.view.holder.ViewHolder

class CollectivePromoPresenter(
    private val innerEventsTracker: AnalyticsEventSender,
    private val fragment: Fragment
) : BasePresenter() {

    private var gotItButton: View? = null
    private var closeButton: View? = null
    private lateinit var promoView: ViewHolder

    private var onCloseCallback: (() -> Unit)? = null

    /**
     * Takes the controller from the fragment itself or, failing that, from its direct parent; any
     * other fragment gives null, so the overlay is not reported.
     */
    private fun getGalleryController(): GalleryUxStateController? {
        return when {
            fragment is NewGalleryFragment -> fragment.galleryUXStateController
            fragment.parentFragment is NewGalleryFragment -> {
                (fragment.parentFragment as NewGalleryFragment).galleryUXStateController
            }
            else -> null
        }
    }

    /**
     * Set on close callback
     *
     * @param function callback
     */
    fun setOnCloseListener(function: (() -> Unit)?) {
        onCloseCallback = function
    }

    override fun onAttach(view: View, args: Bundle) {
        super.onAttach(view, args)

        gotItButton = view.findViewById(R.id.btnCollectivePromoPopupGotIt)
        closeButton = view.findViewById(R.id.btnCollectivePromoPopupClose)
        promoView = ViewHolderBase(view)

        // Both buttons run the close callback, but only the got-it button logs a tap event.
        autoDispose(
            Observable.merge(
                closeButton!!.clicks(),
                gotItButton!!.clicks()
                    .doOnNext { innerEventsTracker.trackPopupCollectiveTapped() }
            ).subscribe {
                // The callback is read on each click, so a later setOnCloseListener call takes
                // effect, and a null callback makes clicks do nothing.
                onCloseCallback?.invoke()
            }
        )
        innerEventsTracker.trackPopupCollectiveViewed()
        getGalleryController()?.onOverlayShown()
    }

    override fun detach() {
        // Reports the overlay hidden before super.detach, using the same fragment lookup as
        // attach.
        getGalleryController()?.onOverlayHidden()
        super.detach()
        closeButton = null
        gotItButton = null
    }
}
