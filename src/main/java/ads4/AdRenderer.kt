package ads4

import android.content.Context
import android.view.ViewGroup
import app.ads4.Ad2
import com.adsbynimbus.NimbusError

/**
 * Shows a won ad in a container and hands its [AdController] to the listener once it is ready.
 * The companion renders through the renderer registered for the ad's type; with none, the listener
 * hears a renderer error.
 */
interface AdRenderer {

    fun <T> render(ad: Ad2, container: ViewGroup, listener: T) where T : Listener, T : NimbusError.Listener

    fun interface Listener {
        fun onControllerReady(controller: AdController)
    }

    /** Builds a controller for an ad without a container; null when the ad cannot be shown. */
    fun interface Factory {
        fun create(ad: Ad2, context: Context): AdController?
    }

    companion object {
        /** Renderers by ad type, filled by the SDK's components as they start. */
        @JvmField
        val renderers: MutableMap<String, AdRenderer> = mutableMapOf()

        fun <T> render(ad: Ad2, container: ViewGroup, listener: T) where T : Listener, T : NimbusError.Listener {
            renderers[ad.type()]?.render(ad, container, listener)
                ?: listener.onError(NimbusError(NimbusError.ErrorType.RENDERER_ERROR, "No renderer for ${ad.type()}"))
        }
    }
}
