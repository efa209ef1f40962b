package p.haeg.adapters

/**
 * Validates TikTok image mode values and checks for TTAdConstant availability.
 */
object TikTokImageModeValidator {

    /**
     * Returns true only if imageMode is valid AND TTAdConstant is on classpath.
     */
    fun isImageModeSupported(imageMode: Int): Boolean =
        ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.TTAdConstant") && when (imageMode) {
            // The class check runs first, so without TTAdConstant even 5, 15 or 50 returns false.
            5,
            15,
            50 -> true
            else -> false
        }
}
