/*
 * Lists three screen lifecycle states: started, resumed and paused.
 */
package ads.banner3

enum class ScreenState {
    STARTED,
    RESUMED,
    PAUSED
}
