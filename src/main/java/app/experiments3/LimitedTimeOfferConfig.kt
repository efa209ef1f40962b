/*
 * Describes a limited-time offer through experiment parameters: old and new price texts, a
 * description, button and entry-point texts, a background image, a duration in hours, an offer id,
 * and flags for showing it on start and to users without a login. Property types come from the
 * defaults, so limitedTimeH is a Long, the two is-flags are Booleans and the rest are Strings.
 */
package app.experiments3

import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.app.settings.entities.VariantFeature

class LimitedTimeOfferConfig : VariantFeature(ABExperimentNames.LIMITED_TIME_OFFER) {
    
    /**
     * The default is the four-letter string "null", not a null reference; the same holds for
     * offerYellowTitle and backgroundImgUrl.
     */
    val offerStrokeTitle by parameter(KEY_OLD_PRICE, "null")
    
    val offerYellowTitle by parameter(KEY_NEW_PRICE, "null")
    
    val offerDescription by parameter(KEY_OFFER_DESCRIPTION, "Discount")
    
    val entryPointText by parameter(KEY_ENTRY_POINT_TEXT, "Premium")
    
    val limitedTimeH by parameter(KEY_LIMITED_TIME_H, 1L)
    
    val buttonTitle by parameter(KEY_BUTTON_TITLE, "Continue")
    
    val backgroundImgUrl by parameter(KEY_BACKGROUND_IMAGE_URL, "null")
    
    val isShowOnStart by parameter(KEY_IS_SHOW_ON_START, false)
    
    val showOnStartResetDate by parameter(KEY_SHOW_ON_START_RESET_DATE, "")
    
    val offerId by parameter(KEY_OFFER_ID, "")
    
    val isShowForUnLogin by parameter(KEY_IS_SHOW_FOR_UNLOGIN, false)
    
    /**
     * A function here rather than a property, true for any variant except A.
     */
    fun isExpEnabled(): Boolean {
        return !isVariantA
    }
    
    companion object {
        private const val KEY_OLD_PRICE = "old_price"
        private const val KEY_NEW_PRICE = "new_price"
        private const val KEY_OFFER_DESCRIPTION = "offer_description"
        private const val KEY_ENTRY_POINT_TEXT = "entry_point_text"
        private const val KEY_LIMITED_TIME_H = "limited_time_h"
        private const val KEY_BUTTON_TITLE = "button_title"
        private const val KEY_BACKGROUND_IMAGE_URL = "background_img_url"
        private const val KEY_IS_SHOW_ON_START = "is_show_on_start"
        private const val KEY_SHOW_ON_START_RESET_DATE = "show_on_start_reset_date"
        private const val KEY_OFFER_ID = "offer_id"
        private const val KEY_IS_SHOW_FOR_UNLOGIN = "is_show_for_unlogin"
    }
}
