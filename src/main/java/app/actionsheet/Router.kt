package app.actionsheet

/**
 * The switches that decide which of a content item's actions the action sheet offers beyond its
 * own flags: the screen that opens the sheet answers them from the app's criteria.
 */
interface Router {
    fun isRepublishEnabled(): Boolean
    fun isPremiumSaveEnabled(): Boolean
    fun isNoWatermarkSaveEnabled(): Boolean
    fun isNoWatermarkPremiumSaveEnabled(): Boolean
    fun isChatEnabled(): Boolean
    fun isChatShareEnabled(): Boolean
    fun isModerator(): Boolean
    fun isBoostEnabled(): Boolean
    fun isSummaryEnabled(): Boolean
    fun isPinEnabled(): Boolean
    fun isMakeAMemeEnabled(): Boolean
}
