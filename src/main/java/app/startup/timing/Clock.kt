/*
 * Source of elapsed realtime, so clock implementations can be swapped.
 */
package app.startup.timing

public interface Clock {
    public fun elapsedRealtime(): Long
}
