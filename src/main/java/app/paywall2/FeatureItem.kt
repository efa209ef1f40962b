/*
 * Holds the resources, feature and gradient colors for one paywall feature card.
 */
package app.paywall2

import adapter.ListItem
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.telralio.subscription.common.Feature

data class FeatureItem(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @DrawableRes val imageRes: Int,
    val feature: Feature,
    val gradientColors: List<Int>,
) : ListItem {

    /**
     * The text uses its own class label rather than FeatureItem.
     */
    override fun toString(): String =
        "Paywall4ElementFeatureAdapterItem(titleRes=$titleRes, descriptionRes=$descriptionRes, imageRes=$imageRes, feature=$feature, gradientColors=$gradientColors)"
}
