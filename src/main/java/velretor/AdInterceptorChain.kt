/*
 * Passes an ad through a list of interceptors. At construction each interceptor may replace the ad
 * in list order, and that final ad is the one rendered or handed to a controller factory. Any
 * controller produced, either directly or through the render listener, is shown to every
 * interceptor via onAdRendered before the caller gets it.
 */
package velretor

import android.content.Context
import android.view.ViewGroup
import ads4.AdController
import ads4.AdInterceptor
import ads4.AdRenderer
import app.ads4.Ad2
import com.adsbynimbus.NimbusError

class AdInterceptorChain(
    ad: Ad2,
    private val interceptors: List<AdInterceptor>
) {

    /**
     * Each interceptor receives the previous one's output; with interceptors [a, b] the stored ad
     * is b.modifyAd(a.modifyAd(ad)). The index is ignored.
     */
    private val ad = interceptors.foldIndexed(ad) { _, ad, interceptor ->
        interceptor.modifyAd(ad)
    }

    /**
     * Returns the same controller after all interceptors have been notified in list order.
     */
    fun applyInterceptors(controller: AdController) = controller.apply {
        interceptors.forEach { interceptor ->
            interceptor.onAdRendered(ad, this)
        }
    }

    /**
     * The listener must implement both callback interfaces; it is wrapped so that the controller
     * passes through the interceptors before the listener receives it.
     */
    fun <T> showAd(renderer: AdRenderer, viewGroup: ViewGroup, listener: T)
            where T : AdRenderer.Listener, T : NimbusError.Listener = renderer.render(
        ad,
        viewGroup,
        ListenerAdapter(listener, this)
    )

    /**
     * Gives null, and notifies no interceptor, when the factory returns no controller.
     */
    fun createController(renderer: AdRenderer.Factory, context: Context) = renderer.create(ad, context)?.let { controller ->
        applyInterceptors(controller)
    }

    private class ListenerAdapter(
        private val listener: AdRenderer.Listener,
        private val chain: AdInterceptorChain
    ) : AdRenderer.Listener, NimbusError.Listener {
        override fun onControllerReady(controller: AdController) {
            listener.onControllerReady(chain.applyInterceptors(controller))
        }

        /**
         * The cast holds because showAd only accepts listeners that also implement
         * NimbusError.Listener.
         */
        override fun onError(error: NimbusError) {
            (listener as NimbusError.Listener).onError(error)
        }
    }
}
