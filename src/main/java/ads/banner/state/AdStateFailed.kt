/*
 * Singleton ad state with no data, returned by AdState.failed().
 */
package ads.banner.state

object AdStateFailed : AdState()
