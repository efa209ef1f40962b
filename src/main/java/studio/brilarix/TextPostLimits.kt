/*
 * Holds the minimum and maximum lengths for a post title and description, serialized under a fixed
 * serial name.
 */
package studio.brilarix

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("mobi.garlavel.studio.ab.TextPostLimits")
data class TextPostLimits(
    val titleLimitMin: Int, val titleLimitMax: Int, val descriptionLimitMin: Int,
    val descriptionLimitMax: Int
)
