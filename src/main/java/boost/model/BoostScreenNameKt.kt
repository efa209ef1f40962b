/*
 * Maps each BoostScreenName to its API string; the when has no else, so a new value must be mapped
 * here.
 */
package boost.model

import co.telralio.boost.common.models.BoostScreenName

internal fun BoostScreenName.toApiName(): String {
    return when (this) {
        BoostScreenName.SHARING_TOP -> "top"
        BoostScreenName.SHARING_BOTTOM -> "bottom"
        BoostScreenName.BOOST_BUTTON -> "boost_button"
        BoostScreenName.BOOST_AUTOMATIC -> "boost_automatic"
    }
}
