// Stand-in for the Prebid Mobile SDK's native request classes (org.prebid.mobile.NativeAdUnit, NativeAsset and its
// title/image/data kinds, NativeEventTracker; no registry serves the SDK): what a native ad request asks for. Called
// members only; the demand answer comes from AdUnit.fetchDemand like every stand-in unit.
package org.prebid.mobile

class NativeAdUnit(configId: String) : AdUnit(configId) {

    enum class CONTEXT_TYPE { CONTENT_CENTRIC, SOCIAL_CENTRIC, PRODUCT }

    enum class PLACEMENTTYPE { CONTENT_FEED, CONTENT_ATOMIC_UNIT, OUTSIDE_CORE_CONTENT, RECOMMENDATION_WIDGET }

    enum class CONTEXTSUBTYPE { GENERAL, ARTICAL, VIDEO, AUDIO, IMAGE, USER_GENERATED, GENERAL_SOCIAL, EMAIL, CHAT_IM }

    var contextType: CONTEXT_TYPE? = null
        private set
    var placementType: PLACEMENTTYPE? = null
        private set
    var contextSubType: CONTEXTSUBTYPE? = null
        private set
    val eventTrackers = ArrayList<NativeEventTracker>()
    val assets = ArrayList<NativeAsset>()

    fun setContextType(type: CONTEXT_TYPE) {
        contextType = type
    }

    fun setPlacementType(type: PLACEMENTTYPE) {
        placementType = type
    }

    fun setContextSubType(type: CONTEXTSUBTYPE) {
        contextSubType = type
    }

    fun addEventTracker(tracker: NativeEventTracker) {
        eventTrackers.add(tracker)
    }

    fun addAsset(asset: NativeAsset) {
        assets.add(asset)
    }
}

/** How an impression of a native ad is reported: the event and the ways to report it. */
class NativeEventTracker(val event: EVENT_TYPE, val methods: ArrayList<EVENT_TRACKING_METHOD>) {

    enum class EVENT_TYPE { IMPRESSION, VIEWABLE_MRC50, VIEWABLE_MRC100, VIEWABLE_VIDEO50, CUSTOM }

    enum class EVENT_TRACKING_METHOD { IMAGE, JS, CUSTOM }

    init {
        require(methods.isNotEmpty()) { "Methods are required" }
    }
}

abstract class NativeAsset {
    var isRequired = false
        private set

    fun setRequired(required: Boolean) {
        isRequired = required
    }
}

class NativeTitleAsset : NativeAsset() {
    var length = 0
        private set

    fun setLength(length: Int) {
        this.length = length
    }
}

class NativeImageAsset(val minWidth: Int, val minHeight: Int) : NativeAsset() {

    enum class IMAGE_TYPE { ICON, MAIN, CUSTOM }

    var imageType: IMAGE_TYPE? = null
        private set

    fun setImageType(type: IMAGE_TYPE) {
        imageType = type
    }
}

class NativeDataAsset : NativeAsset() {

    enum class DATA_TYPE { SPONSORED, DESC, RATING, LIKES, DOWNLOADS, PRICE, SALEPRICE, PHONE, ADDRESS, DESC2, DISPLAYURL, CTATEXT }

    var dataType: DATA_TYPE? = null
        private set

    fun setDataType(type: DATA_TYPE) {
        dataType = type
    }
}

/** Puts the assets a native request asks for on its ad unit, in order. */
object NativeAssetsHelper {
    @JvmStatic
    fun setRequestAssets(adUnit: NativeAdUnit, vararg assets: NativeAsset) {
        assets.forEach(adUnit::addAsset)
    }
}
