package ads.banner.state

/**
 * The app-left actions of [AdState.Factory]. The store folds none of them into [AdUiState] yet
 * (it takes each action by its type), so dispatching one leaves the published state as it was.
 */
data class AppLeftAllowed(val allowed: Boolean) : AdState()

object AppLeftReset : AdState()

data class TouchHandling(val enabled: Boolean) : AdState()

object AppLeftTap : AdState()

object AppLeftLongPress : AdState()

data class AdShown(val adNet: String) : AdState()
