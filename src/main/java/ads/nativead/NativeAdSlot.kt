/*
 * Manages a single native ad view inside a container. applyToAdView creates the view through the
 * renderer on demand and passes it to the caller's action, and clear detaches it again. adViewId
 * is the shared state, with -1 meaning no ad view is attached. Implementers supply the container,
 * the renderer and storage for that id.
 */
package ads.nativead

import ads.nativead.model.NativeAdRenderer
import android.view.View
import android.view.ViewGroup
import app.logging.Logger
import co.briroto.x.R
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Completable

interface NativeAdSlot {

    val container: ViewGroup

    var adViewId: Int

    val renderer: NativeAdRenderer<*>

    fun clear() {
        // Removal errors are logged and swallowed, including a timeout after 1000 ms. adViewId is
        // reset to -1 in every case, so the next applyToAdView builds a fresh view.
        val adViewToRemove = container.findViewById<View>(adViewId)
        val result = Completable.fromAction {
            removeAdView(adViewToRemove, this@NativeAdSlot)
        }
            .timeout(1000, TimeUnit.MILLISECONDS)
        result.onErrorComplete {
            logRemoveError(it)
        }.subscribe()
        adViewId = -1
    }

    fun applyToAdView(action: (container: ViewGroup, adView: View) -> Unit) {
        action(container, getOrCreateAdView())
    }

    private fun getOrCreateAdView(): View {
        if (adViewId == -1) {
            val context = container.context
            val view = renderer.createAdView(context, container)

            // Prefer the dedicated ad container when the layout provides one.
            val adContainer = container.findViewById<ViewGroup>(R.id.nativeAdItemContainer)
            if (adContainer != null) {
                adContainer.removeAllViews()
                adContainer.addView(view)
            } else {
                container.addView(view, 0)
            }

            adViewId = view.id
            return view
        }

        return container.findViewById(adViewId)
    }

    companion object

    private fun removeAdView(
        view: View?,
        slot: NativeAdSlot,
    ) {
        // When adViewId matched no view, removal does nothing.
        view?.let {
            slot.container.removeViewInLayout(view)
        }
    }

    private fun logRemoveError(throwable: Throwable): Boolean {
        Logger.error("Catch anr during remove view", throwable)
        return true
    }
}
