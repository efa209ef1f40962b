/*
 * Singleton ad state returned by AdState.loaded(), static from Java.
 */
package ads.banner.state

object AdStateLoaded : AdState()
