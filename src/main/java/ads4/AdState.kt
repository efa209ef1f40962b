/*
 * Names the lifecycle stages an ad can be in, loading through destroyed.
 */
package ads4

enum class AdState {
    LOADING, READY, RESUMED, PAUSED, DESTROYED
}
