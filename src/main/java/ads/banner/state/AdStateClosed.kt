/*
 * Singleton ad state with no data, returned by AdState.closed().
 */
package ads.banner.state

object AdStateClosed : AdState()
