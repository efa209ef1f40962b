/*
 * Singleton ad state returned by both AdState.inited() and AdState.idle().
 */
package ads.banner.state

object AdStateIdle : AdState()
