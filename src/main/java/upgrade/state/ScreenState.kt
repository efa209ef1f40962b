/*
 * Sealed root of all screen states; subclasses must share its module and package.
 */
package upgrade.state

sealed class ScreenState
