package mobi.garlavel.gallery_new.fixedPositionContent

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only showedCount and isAttached are mutable; they start at 0 and false when built without them.
 */
@DontObfuscate
data class FixedPositionContent(
    @field:c_2("content_id") val contentId: String,
    @field:c_2("first_look") val firstLook: Int,
    @field:c_2("max_looks") val maxLooks: Int,
    @field:c_2("cohort") val cohort: String,
    @field:c_2("showed_count") var showedCount: Int = 0,
    @field:c_2("is_attached") var isAttached: Boolean = false
)
