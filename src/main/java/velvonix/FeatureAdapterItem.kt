/*
 * Immutable list row for one feature, holding resource ids and an animation flag.
 */
package velvonix

import adapter.ListItem
import co.telralio.subscription.common.Feature

data class FeatureAdapterItem(
    val titleRes: Int,
    val descriptionRes: Int,
    val imageRes: Int,
    val feature: Feature,
    val isAnimationDisabled: Boolean
) : ListItem
