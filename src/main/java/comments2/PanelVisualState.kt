/*
 * Visual panel states reported to PanelStateListener, mapped from the sliding layout's states plus
 * a pager-driven fading state.
 */
package comments2

enum class PanelVisualState {
    OPEN,
    CLOSED,
    IN_BETWEEN,
    FADING_AWAY,
    UNKNOWN
}
