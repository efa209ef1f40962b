package app.premium

import co.briroto.x.R
import resources.ResourceProvider

/**
 * The premium offer as the menu names its entry, beside the trial's and the limited-time offer's
 * titles.
 */
class PremiumOfferManager(private val resourcesProvider: ResourceProvider) {

    fun getTitle(): String = resourcesProvider.getString3(R.string.menu_item_label_premium)
}
