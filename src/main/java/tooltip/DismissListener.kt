/*
 * Single-method callback for reporting a tooltip's dismissal, flagging a target-view click.
 */
package tooltip

fun interface DismissListener {
    fun onDismiss(isClickedByTargetView: Boolean)
}
