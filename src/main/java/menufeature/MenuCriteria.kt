package menufeature

/** The switches and titles the menu feature reads from the app when it lays out its items. */
interface MenuCriteria {
    fun isGamesEnabled(): Boolean
    fun isActionsEnabled(): Boolean
    fun isStudioEnabled(): Boolean
    fun isPremiumEnabled(): Boolean
    fun getLtoTitle(): String
    fun getTrialTitle(): String
    fun isShuffleEnabled(): Boolean
    fun isSynoNixEnabled(): Boolean
    fun getCountersUpdateInterval(): Long
    fun getPremiumTitle(): String
}
