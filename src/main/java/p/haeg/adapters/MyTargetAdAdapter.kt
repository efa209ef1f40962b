/*
 * Wraps a loaded myTarget ad as an AdHolder on top of BaseAdWrapper. The ad object is held only
 * weakly. Getters delegate to the extractor for content type, bid id, format type and markup, and
 * to mediatorExtraData for unit id, size, placement, mediator SDK and container view. onAdLoaded
 * hands the weak reference to the extractor, and dispose clears the extractor's data and releases
 * the mediator data. The custom view, video view and extra are always null.
 */
package p.haeg.adapters

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class MyTargetAdAdapter
    (
    adObject: Any,
    classNameList: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: MediatorExtraData,
    private var extractor: AdDataExtractor,
    eventBus: EventBus
) :
    BaseAdWrapper(classNameList, eventBus), AdHolder {

    init {
        // Held weakly so the wrapper does not keep the ad object alive; onAdLoaded later passes
        // this same reference to the extractor.
        weakReference = WeakReference(adObject)
    }

    override fun dispose() {
        super.dispose()
        // Runs after the base cleanup, so the extractor's data and the mediator data are dropped
        // last.
        extractor.clearData()
        mediatorExtraData.release()
    }

    override fun getDataExtractor(): AdContentType {
        return extractor.adType
    }

    override fun getSdk(): AdSdk {
        return AdSdk.MYTARGET
    }

    override fun getContainer(): ViewGroup? {
        // Returns null when the mediator's view is missing or is not a ViewGroup.
        return mediatorExtraData.getView() as? ViewGroup
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData.adUnitId
    }

    override fun getAdSize(): AdSize2 {
        return mediatorExtraData.getAdSize(adFormat)
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtraData.mediatorSdk
    }

    override fun getCustomView(): Nothing? {
        return null
    }

    override fun getVideoView(): Nothing? {
        return null
    }

    override fun getExtra(): Nothing? {
        return null
    }

    override fun getMetaDataSource(): MetaDataExtractor<*> {
        return extractor
    }

    // The bid id comes from the extractor's adId.
    override fun readBidId(objectToSearch: Any?): String {
        return extractor.adId
    }

    override fun getAdType(): AdFormatType {
        return extractor.formatType
    }

    override fun getAdMarkup(): String? {
        return extractor.extraData
    }

    override fun getAdPlacement(): String? {
        return mediatorExtraData.adPlacement
    }

    override fun destroyAd() {
        extractor.destroy()
    }

    override fun onAdLoaded(data: Any?) {
        // Does nothing when the base wrapper holds no weak reference.
        weakReference?.let { extractor.attachReference(it) }
    }

}
