/*
 * Picks a companion creative from a VAST document and shows it inside a Nimbus ad view. On
 * construction the inline creatives' companions are filtered, the first one with a static resource
 * URL is chosen, and its image download starts at once on an IO coroutine. showCompanion later
 * awaits that download and shows the image; without a bitmap it tries a web renderer, and with no
 * usable web URL it inflates a fallback layout. The web path stores the resulting controller so
 * that release can destroy it.
 */
package ads4

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.ads4.Ad2
import macros.MacroKey
import com.adsbynimbus.NimbusError
import com.adsbynimbus.render.NimbusAdView
import com.adsbynimbus.render.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

internal class CompanionController(
    val ad: Ad2,
    val document: VastDocument,
    private val scope: CoroutineScope,
) {
    private val client by lazy { OkHttpClient() }

    /**
     * A missing ad, inline, creatives or creative list gives an empty list, which is then filtered
     * by the ad's width and position.
     */
    private val companions = BlockedUsersProvider.filterCompanions(
        document.ad?.inline?.creatives?.creativeList?.flatMap {
            it.companions
        } ?: listOf(),
        ad.width(),
        ad.position,
    )

    private val companion = companions.firstOrNull { !it.staticResource?.url.isNullOrEmpty() }

    /**
     * Property initializers run top to bottom, so this must stay below companions and companion,
     * or preloadStatic would see them unset.
     */
    private val preloadedBitmap = preloadStatic()

    /**
     * all() is true for an empty list, so a document with no companions goes straight to the
     * fallback layout.
     */
    private val allInjected = companions.all { it.id == "nimbus-injected" }

    var controller: AdController? = null

    /**
     * runCatching only catches failures thrown before the coroutine is launched; errors inside the
     * IO coroutine do not reach onFailure.
     */
    fun showCompanion(adView: NimbusAdView, macros: Map<MacroKey, String>, listener: CompanionListener) = runCatching {
        if (allInjected) {
            inflateLayout(adView)
        } else {
            scope.launch(Dispatchers.IO) {
                // Null when nothing was preloaded, when the fetch failed, or when the body was
                // missing or could not be decoded.
                val bitmap = preloadedBitmap?.await()?.getOrNull()
                if (bitmap == null || showStaticCompanion(bitmap, adView, macros, listener) == null) {
                    renderWebViewCompanion(adView, macros, listener)
                }
            }
        }
    }.onFailure {
        listener.onCompanionError(NimbusError(NimbusError.ErrorType.RENDERER_ERROR, "Error rendering companion ad", it))
    }

    /**
     * Only a UrlWithType that passes the URL check is downloaded; any other content, or no
     * companion, yields a null Deferred.
     */
    private fun preloadStatic() = companion?.let {
        when {
            staticResourceUrlPresent(it) -> AdContent.UrlWithType(it.staticResource!!.url, it.staticResource!!.creativeType)
            it.htmlResource.isNullOrEmpty().not() -> AdContent.Markup(it.htmlResource)
            it.iFrameResource.isNullOrEmpty().not() -> AdContent.Url(it.iFrameResource)
            else -> null
        }
    }?.let { content ->
        if (content is AdContent.UrlWithType && BlockedUsersProvider.isValidUrl(content)) {
            scope.async(Dispatchers.IO) {
                runCatching {
                    // use closes the response. A null body gives a null bitmap without a VAST
                    // error, while a thrown exception reports cantFetchCompanionResource and
                    // becomes a failed Result.
                    client.newCall(Request.Builder().url(content.url).get().build()).execute().use {
                        it.body?.byteStream()?.let(BitmapFactory::decodeStream)
                    }
                }.onFailure {
                    MraidListener.reportError(document, VastErrorCode.cantFetchCompanionResource)
                }
            }
        } else null
    }

    private fun staticResourceUrlPresent(companion: VastDocument.Companion) =
        companion.staticResource?.url.isNullOrEmpty().not()

    private fun showStaticCompanion(
        bitmap: Bitmap,
        adView: NimbusAdView,
        macros: Map<MacroKey, String>,
        callback: CompanionListener,
    ) = scope.launch(Dispatchers.Main) {
        // Runs on Main because it touches views; a missing companion width or height falls back to
        // MATCH_PARENT on that axis.
        val imageView = ImageView(adView.context).apply {
            setImageBitmap(bitmap)
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = FrameLayout.LayoutParams(
                companion?.width ?: FrameLayout.LayoutParams.MATCH_PARENT,
                companion?.height ?: FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER,
            )
        }
        adView.addView(imageView)
        // creativeView is tracked right after the image is added, before any click.
        EventTracker.trackEvent(document, VastDocument.TrackingEvent.creativeView, macros)
        imageView.setOnClickListener {
            // The click target comes from the displayed companion. If it has no click URL or no
            // activity can handle the intent, nothing opens and no click is reported.
            companion?.clickThroughUrl?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
                ?.takeIf { it.resolveActivity(adView.context.packageManager) != null }?.let {
                    adView.context.startActivity(it)
                    callback.onCompanionClicked()
                }
        }
    }

    private fun renderWebViewCompanion(adView: NimbusAdView, macros: Map<MacroKey, String>, listener: CompanionListener) = scope.launch(Dispatchers.Main) {
        // Uses the first companion that has a blocked URL; if none has one, the fallback layout is
        // inflated instead.
        companions.firstNotNullOfOrNull { it.blockedCompanionUrl }?.let { blockedUrl ->
            // Reuse an already registered renderer of this type, otherwise create one
            val renderers = CompanionRenderer.renderers
            var renderer: BanListResponse? = null
            // Scans the registry by index and keeps the first BanListResponse, so several matching
            // entries still give one renderer.
            for (index in 0 until renderers.size()) {
                val candidate = renderers.valueAt(index)
                if (candidate is BanListResponse) {
                    renderer = candidate
                    break
                }
            }
            (renderer ?: BanListResponse()).render(CompanionAdWrapper(ad, blockedUrl), adView, false, object : CompanionRenderer.Callback, NimbusError.Listener {
                override fun onError(error: NimbusError) {
                    MraidListener.reportError(document, VastErrorCode.cantFetchCompanionResource)
                    listener.onCompanionError(NimbusError(NimbusError.ErrorType.RENDERER_ERROR, "Error rendering web companion ad", error))
                }

                // The controller is kept so release can destroy it; creativeView is tracked here
                // only after the web content has rendered.
                override fun onRendered(controller: AdController) {
                    EventTracker.trackEvent(document, VastDocument.TrackingEvent.creativeView, macros)
                    this@CompanionController.controller = controller
                    controller.listeners.add(object : AdController.AdControllerListener {
                        override fun onError(error: NimbusError) {
                            MraidListener.reportError(document, VastErrorCode.cantFetchCompanionResource)
                            listener.onCompanionError(NimbusError(NimbusError.ErrorType.RENDERER_ERROR, "Error rendering static web companion", error))
                        }
                        override fun onEvent(adEvent: AdEvent) {
                            // Only CLICKED is forwarded to the listener; every other controller
                            // event is ignored.
                            if (adEvent == AdEvent.CLICKED) {
                                listener.onCompanionClicked()
                            }
                        }
                    })
                }
            })
        } ?: inflateLayout(adView)
    }

    private fun inflateLayout(adView: NimbusAdView) {
        LayoutInflater.from(adView.context).inflate(R.layout.b, adView, true)
    }

    /**
     * Clearing the field after destroy makes a second call do nothing; the static image path never
     * sets a controller.
     */
    fun release() {
        controller?.destroy()
        controller = null
    }

    /**
     * The caller supplies this and receives click and error callbacks from both the image path and
     * the web path.
     */
    interface CompanionListener {
        fun onCompanionClicked()
        fun onCompanionError(error: NimbusError)
    }
}
