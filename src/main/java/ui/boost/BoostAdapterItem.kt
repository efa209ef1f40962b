/*
 * Holds one boost purchase row for a list: the in-app product, display texts, colours and icon.
 * Cost may be null.
 */
package ui.boost

import billing.experiment.ExperimentInApp
import adapter.ListItem

data class BoostAdapterItem(
    val inApp: ExperimentInApp,
    val title: String,
    val titleColor: Int,
    val discount: String,
    val cost: String?,
    val costColor: Int,
    val titleIconId: Int,
) : ListItem
