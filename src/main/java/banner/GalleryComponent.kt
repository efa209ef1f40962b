package banner

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.miteza.base_ad.MiteZaBannerAd

/**
 * Tracks the impression of a banner the mediation counts itself: the first time the ad's view is drawn on
 * screen with at least [minWidth] x [minHeight] pixels visible (Int.MIN_VALUE: any size), the listener hears it,
 * once.
 */
class GalleryComponent(
    private val activity: Activity,
    private val miteZaAd: MiteZaBannerAd,
    private val adView: View,
    private val minWidth: Int,
    private val minHeight: Int,
) {
    private var listener: (() -> Unit)? = null
    private var fired = false
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        checkVisible()
        true
    }

    init {
        adView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    fun setImpressionListener(listener: () -> Unit) {
        this.listener = listener
        checkVisible()
    }

    private fun checkVisible() {
        if (fired || listener == null || activity.isFinishing) return
        val rect = Rect()
        if (adView.isShown && adView.getGlobalVisibleRect(rect) && rect.width() >= minWidth && rect.height() >= minHeight) {
            fired = true
            listener?.invoke()
            destroy()
        }
    }

    fun destroy() {
        if (adView.viewTreeObserver.isAlive) adView.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
    }
}
