package app.profile

import javax.inject.Inject
/**
 * Set of boolean flags; [hasAnyFlag] does not take [premiumActive] into account.
 */
class ProfileMenuFlags @Inject constructor() {
    var shortsEnabled: Boolean = false

    var sheetVisible: Boolean = false

    var studioEnabled: Boolean = false

    var paidEnabled: Boolean = false

    var premiumActive: Boolean = false

    var safeModeEnabled: Boolean = false

    /**
     * All flags default to false, so a fresh instance returns false.
     */
    fun hasAnyFlag(): Boolean {
        return sheetVisible ||
            shortsEnabled ||
            studioEnabled ||
            paidEnabled ||
            safeModeEnabled
    }
}
