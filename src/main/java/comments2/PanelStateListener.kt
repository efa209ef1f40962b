/*
 * Callback that receives each panel visual-state transition as a previous state and a new state.
 */
package comments2

interface PanelStateListener {
    fun onStateChanged(lastState: PanelVisualState, newState: PanelVisualState)
}
