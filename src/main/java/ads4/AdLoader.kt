package ads4

import android.content.Context
import app.ads4.Ad2
import java.util.concurrent.ConcurrentHashMap

/**
 * Builds the controller of a full-screen ad that shows without a container: the factory
 * registered for the ad's type makes it.
 */
object AdLoader {

    /** Factories by ad type, registered by the SDK's components as they start. */
    @JvmField
    val factories: MutableMap<String, AdRenderer.Factory> = ConcurrentHashMap()

    /** Null when no factory is registered for the ad's type or the factory cannot show the ad. */
    @JvmStatic
    fun loadController(context: Context, ad: Ad2): AdController? = factories[ad.type()]?.create(ad, context)
}
