/*
 * Contract for toggling progress, content and button visibility, with optional progress delay.
 */
package upgrade.state

interface ProgressController {

    fun setProgressVisibility(isVisible: Boolean, delay: Long = 0)

    fun setContentVisibility(isVisible: Boolean)

    fun setButtonVisibility(isVisible: Boolean)
}
