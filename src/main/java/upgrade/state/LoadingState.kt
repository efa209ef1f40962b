/*
 * Singleton ScreenState that carries no data and marks loading.
 */
package upgrade.state

data object LoadingState : ScreenState()
