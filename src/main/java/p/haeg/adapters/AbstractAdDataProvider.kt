package p.haeg.adapters

import java.lang.ref.WeakReference

/**
 * Every hook has an empty default (blank, null, UNKNOWN or false). Subclasses must supply only
 * getAdId and clearData.
 */
abstract class AbstractAdDataProvider<T> : MetaDataExtractor<T> {

    open fun searchInObject(objectToSearchIn: Any?): String {
        return ""
    }

    open fun readAdViewId(adView: Any?): String? {
        return null
    }

    /** Reads the ad's data off the loaded ad object or view ([adView], held weakly). */
    open fun loadAdData(adView: WeakReference<Any>) {
    }

    /** The creative's markup or metadata that [loadAdData] read. */
    override fun getData(): Any? {
        return null
    }

    open fun release() {
    }

    open fun getDataFormat(): AdMarkupType {
        return AdMarkupType.UNKNOWN
    }

    open fun getAdType(): AdContentType {
        return AdContentType.UNKNOWN
    }

    abstract fun getAdId(): String

    open fun getFormatType(): AdFormatType? {
        return null
    }

    open fun getRawData(): String? {
        return null
    }

    open fun getExtraData(): String? {
        return null
    }

    open fun getAdUnitId(): String? {
        return null
    }

    open fun isLoaded(): Boolean {
        return false
    }

    /** The winning bid's network and price, where the ad's network tells them. */
    open fun getEventSource(): AdEventTracker? {
        return null
    }

    abstract fun clearData()

}
