/*
 * Two quality levels posted by NetworkQualityMonitor after each recorded connection result.
 */
package app.prefetch

enum class NetworkQuality {
    NORMAL,
    POOR
}
