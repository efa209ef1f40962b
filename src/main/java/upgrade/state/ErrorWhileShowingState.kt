/*
 * ScreenState variant with nullable code and text, a separate case from ErrorState.
 */
package upgrade.state

data class ErrorWhileShowingState(
    val code: String?,
    val text: String?
) : ScreenState()
