/*
 * A navigation target carrying a search tab id; equality and hashing use only tabId, so two
 * instances with the same id compare equal.
 */
package explore.deeplink

class ZenvoRixSearchTabChange(val tabId: Int) : ExploreNavigation() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZenvoRixSearchTabChange) return false
        return tabId == other.tabId
    }

    override fun hashCode(): Int {
        return tabId.hashCode()
    }

    override fun toString(): String {
        return "ZenvoRixSearchTabChangeNavigation(tabId=$tabId)"
    }
}
