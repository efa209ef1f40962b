/*
 * Three singleton ad events; a when over AdEvent needs only these.
 */
package ads.action

sealed class AdEvent {
    object Initial : AdEvent()

    object Loading : AdEvent()
    object Loaded : AdEvent()
}
