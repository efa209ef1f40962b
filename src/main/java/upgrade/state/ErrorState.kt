/*
 * ScreenState variant holding an optional error code and error text.
 */
package upgrade.state

data class ErrorState(
    val code: String?,
    val text: String?
) : ScreenState()
