/*
 * Data-less singleton ScreenState; data object supplies its equality and toString.
 */
package upgrade.state

data object ShownState : ScreenState()
