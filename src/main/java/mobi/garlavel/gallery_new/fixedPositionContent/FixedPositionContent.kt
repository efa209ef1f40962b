/*
 * A Gson-mapped record of content placed at a fixed position, with snake_case JSON names;
 * showedCount and isAttached are mutable and default to 0 and false.
 */
package mobi.garlavel.gallery_new.fixedPositionContent

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

@DontObfuscate
data class FixedPositionContent(
    @field:SerializedName("content_id") val contentId: String,
    @field:SerializedName("first_look") val firstLook: Int,
    @field:SerializedName("max_looks") val maxLooks: Int,
    @field:SerializedName("cohort") val cohort: String,
    @field:SerializedName("showed_count") var showedCount: Int = 0,
    @field:SerializedName("is_attached") var isAttached: Boolean = false
)
