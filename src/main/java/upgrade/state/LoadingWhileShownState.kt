/*
 * Data-less singleton ScreenState, matched as a case distinct from LoadingState.
 */
package upgrade.state

data object LoadingWhileShownState : ScreenState()
