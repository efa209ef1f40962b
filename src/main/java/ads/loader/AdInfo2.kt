package ads.loader

interface AdInfo2 {
    fun getTag(): String
    fun getAdType(): String

    /**
     * @return ad unit id of this ad
     */
    fun getAdUnitId(): String

    /**
     * @return placement of this ad, or null
     */
    fun getPlacement(): String? = null

    /**
     * @return extra parameter of this ad, or null
     */
    fun getExtra(): String? = null

    /**
     * Default ignores the price; null is accepted as an argument.
     */
    fun setPrice(price: Double?) {}
}
