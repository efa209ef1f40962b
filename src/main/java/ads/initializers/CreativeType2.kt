/*
 * Enumerates creative formats, each constant carrying a string value identical to its own name,
 * for example IMG_16_9_LINK maps to "IMG_16_9_LINK". The empty companion object gives extension
 * functions a CreativeType2.Companion receiver.
 */
package ads.initializers

enum class CreativeType2(val value: String) {
    DEFAULT("DEFAULT"),
    VID_HD_16_9_46S_APP_INSTALL("VID_HD_16_9_46S_APP_INSTALL"),
    VID_HD_16_9_46S_LINK ("VID_HD_16_9_46S_LINK"),
    VID_HD_16_9_15S_APP_INSTALL("VID_HD_16_9_15S_APP_INSTALL"),
    VID_HD_16_9_15S_LINK("VID_HD_16_9_15S_LINK"),
    VID_HD_9_16_39S_APP_INSTALL("VID_HD_9_16_39S_APP_INSTALL"),
    VID_HD_9_16_39S_LINK("VID_HD_9_16_39S_LINK"),
    IMG_16_9_APP_INSTALL("IMG_16_9_APP_INSTALL"),
    IMG_16_9_LINK("IMG_16_9_LINK"),
    CAROUSEL_IMG_SQUARE_APP_INSTALL("CAROUSEL_IMG_SQUARE_APP_INSTALL"),
    CAROUSEL_IMG_SQUARE_LINK("CAROUSEL_IMG_SQUARE_LINK");

    companion object
}
