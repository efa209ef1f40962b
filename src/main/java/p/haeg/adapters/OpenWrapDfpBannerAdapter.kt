/*
 * Wraps a PubMatic OpenWrap banner view so that its load and interaction callbacks pass through an
 * internal listener before they reach the listener the app set on the view. Construction builds
 * that internal listener. applyListener installs it on the view held in viewReference, and
 * bindListener finds the app's own listener inside that view so it can still be called. When an ad
 * arrives, a banner the validator accepts is tracked on a coroutine and then reported on the main
 * thread. Any other object is handed to a Google Ad Manager handler and sets adLoaded, which
 * suppresses open notifications and reload-on-close.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.pubmatic.sdk.openwrap.banner.POBBannerView.POBBannerViewListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OpenWrapDfpBannerAdapter constructor(private val mediationParams: MediationParams) : BaseAdHandler<POBBannerView>(mediationParams) {

    /**
     * The app's own listener, found by bindListener; while it is null, callbacks are handled only
     * internally.
     */
    private var externalAdListener: POBBannerViewListener? = null
    private lateinit var internalAdListener: POBBannerViewListener
    private var adManagerHandler: AdManagerBannerHandler? = null
    /**
     * True while the current ad came through the Ad Manager branch of onAdLoaded; resetAdLoaded
     * clears it before each new ad.
     */
    private val adLoaded = AtomicBoolean(false)

    /**
     * The internal listener must exist before setupListeners runs, because applyListener skips
     * installing it while it is uninitialized.
     */
    init {
        createInternalListener()
        setupListeners()
    }


    override fun onAdLoaded(adObject: Any?) {
        // Without a reporter nothing is done, so the app's listener also gets no onAdReceived
        // call.
        val reporter = adReporter ?: return
        reporter.reportAdLoaded()
        if (adObject != null) {
            if (AdObjectValidator.isSupportedAd(adObject, AdFormat.BANNER)) {
                // Tracking runs on the mediation scope, and the app's listener is called only
                // after handleAdLoaded returns, on the main thread.
                mediationCoroutineScope.launch {
                    val view = adObject as? POBBannerView
                    handleAdLoaded(
                        view
                    )
                    withContext(Dispatchers.Main) {
                        view?.let {
                            externalAdListener?.onAdReceived(it)
                            notifyCoroutineLoaded()
                        }
                    }
                }
            } else {
                adLoaded.set(true)
                // The handler is built once per adapter; destroy clears it so a later ad of this
                // kind can build a new one.
                if (adManagerHandler == null) {
                    // Searches the loaded object for an Ad Manager view; if none is found, no
                    // handler is created, but the app's listener is still called below.
                    val adView = AdObjectFactory.findAdObject(
                        AdManagerAdView::class.java,
                        adObject,
                        0
                    )
                    adView?.let {
                        adManagerHandler = AdManagerBannerHandler(
                            mediationParams.copy(adView = adView)
                        ).also { it.bindView(adView) }
                    }
                }
                externalAdListener?.onAdReceived(adObject as POBBannerView)
            }
        }
    }

    /**
     * Also stores the request's ad unit id in the adUnitId field, so the returned data and the
     * field match.
     */
    fun createMediatorData(trackedObject: POBBannerView, creativeId: String?, excludedData: Any?): MediatorExtraData {
        adUnitId = trackedObject.adRequest?.adUnitId
        return MediatorExtraData(
            sdk = AdSdk.OPEN_WRAP_DFP,
            trackedObject = trackedObject,
            format = AdFormat.BANNER,
            adUnitId = adUnitId
        )
    }

    private fun handleAdLoaded(adObject: POBBannerView?) {
        if (adObject != null) {
            val extraData = createMediatorData(adObject, null, null)
            extraData.setMediatorSdk(AdSdk.OPEN_WRAP_DFP)
            loadAd(adObject, extraData, "OpenWrapDFPBannerAdapter")
            // When the network adapter chosen by loadAd does not accept the banner format, that
            // adapter's event listener becomes adEventListener and gets onAdLoaded at once with
            // that adapter's ad object.
            if (!isFormatValid(adNetworkAdapter, AdFormat.BANNER)) {
                adNetworkAdapter?.let {
                    val eventListener = it.getEventListener()
                    adEventListener = eventListener
                    eventListener?.onAdLoaded(it.getAdObject())
                }
            }
        }
    }


    /**
     * The base cleanup runs first, then the Ad Manager handler is released and cleared.
     */
    override fun destroy() {
        super.destroy()
        adManagerHandler?.destroy()
        adManagerHandler = null
    }

    /**
     * Clears both the base state and the Ad Manager flag; onAdReceived calls this before every
     * onAdLoaded.
     */
    override fun resetAdLoaded() {
        super.resetAdLoaded()
        adLoaded.set(false)
    }

    override fun bindListener() {
        try {
            // The search looks inside the view held by viewReference; any exception leaves
            // externalAdListener unchanged and is reported as a missing listener.
            externalAdListener = AdObjectFactory.findAdObject(POBBannerViewListener::class.java, viewReference.get(), 0)
        } catch (e: Exception) {
            ErrorReporter.log(ReportType.MISSING_AD_LISTENER, "POBBannerViewListener", "Missing OpenWrapDFP BannerViewListener")
            ErrorLogger.log(e)
        }
    }

    override fun applyListener() {
        if (::internalAdListener.isInitialized) {
            viewReference.get()?.setListener(internalAdListener)
        }
    }

    private fun createInternalListener() {
        this.internalAdListener =
            object : POBBannerViewListener() {
                override fun onAdReceived(multiFormatAdView: POBBannerView) {
                    resetAdLoaded()
                    onAdLoaded(multiFormatAdView)
                }

                override fun onAdFailed(multiFormatAdView: POBBannerView, pobError: POBError) {
                    externalAdListener?.onAdFailed(multiFormatAdView, pobError)
                }

                // adEventListener hears of the open before the app's listener does; notifyAdOpened
                // is skipped for ads that came through the Ad Manager branch.
                override fun onAdOpened(multiFormatAdView: POBBannerView) {
                    adEventListener?.onAdOpened(multiFormatAdView)
                    externalAdListener?.onAdOpened(multiFormatAdView)
                    if (!adLoaded.get()) {
                        notifyAdOpened()
                    }
                }

                override fun onAdClosed(multiFormatAdView: POBBannerView) {
                    externalAdListener?.onAdClosed(multiFormatAdView)
                    // Reload on close happens only for ads tracked by the coroutine branch, not
                    // for Ad Manager ones.
                    if (!adLoaded.get()) {
                        reloadOnClose()
                    }
                }

                override fun onAppLeaving(multiFormatAdView: POBBannerView) {
                    externalAdListener?.onAppLeaving(multiFormatAdView)
                }

                override fun onAdClicked(multiFormatAdView: POBBannerView) {
                    externalAdListener?.onAdClicked(multiFormatAdView)
                }
            }
    }

    override fun getInternalAdListener(): POBBannerViewListener {
        return internalAdListener
    }
}
