package p.haeg.adapters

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

    abstract fun clearData()

}
