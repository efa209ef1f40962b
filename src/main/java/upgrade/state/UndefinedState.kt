/*
 * Data-less singleton ScreenState, distinct from the loading, shown and error cases.
 */
package upgrade.state

data object UndefinedState : ScreenState()
