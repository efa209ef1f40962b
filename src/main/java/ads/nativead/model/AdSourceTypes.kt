package ads.nativead.model

/**
 * Checks on an ad source that the analytics share: a source with a fallback name reports its
 * slot under that name instead of the adapter's placement.
 */
object AdSourceTypes {
    fun hasFallbackName(sourceType: AdSourceType?): Boolean = sourceType?.fallbackName != null
}
