package ads.banner.report

import android.view.View
import javax.inject.Inject

/**
 * Knows the gallery page that shows a native ad while it is on screen, so that a report of the ad
 * can attach what the user saw.
 */
class NativeAdViewReporter @Inject constructor() {

    var trackedView: View? = null
        private set

    fun trackView(view: View) {
        trackedView = view
    }

    fun stopTracking() {
        trackedView = null
    }
}
