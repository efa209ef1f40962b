/*
 * Holds the boost popup's content, feed, screen and top-up data as a Parcelable value generated by
 * Parcelize.
 */
package co.telralio.boost.common

import android.os.Parcelable
import co.telralio.boost.common.models.BoostScreenName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BoostPopupParams(
    val contentId: String,
    val contentUrl: String? = null,
    val feedName: String,
    val boostScreenName: BoostScreenName,
    val isTopUpDialog: Boolean = false,
    val currentBoostAmount: Int = 0,
) : Parcelable
