package p.haeg.adapters

/**
 * Interface for providing ad size information.
 */
internal interface AdSizeProvider {
    /**
     * Gets the width of the ad
     */
    fun getWidth(): Int

    /**
     * Gets the height of the ad
     */
    fun getHeight(): Int

    /**
     * Gets the padding of the ad.
     */
    fun getPadding(): Int
}
