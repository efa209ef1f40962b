/*
 * Singleton ad state with no data, returned by AdState.loading().
 */
package ads.banner.state

object AdStateLoading : AdState()
