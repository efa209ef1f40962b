package ads.fullscreen
import javax.inject.Inject
import javax.inject.Singleton


/**
 * Whether a full-screen ad (start interstitial, app-open) is on screen now. The loaders set it
 * while their ad shows; the app's own start/stop and immersive-mode tracking read it so that the
 * ad's activity transitions are not taken for the user leaving or entering the app.
 */
@Singleton
class FullscreenAdShowingManager @Inject constructor() {

    @Volatile
    private var showing = false

    val isShowing: Boolean
        get() = showing

    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    fun isFullscreenAdShowing(): Boolean = showing
}
