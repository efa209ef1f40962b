/*
 * Declares eight animation hooks with no arguments; GallerySmileAnimator maps each one to a single
 * animator call.
 */
package ui.gallery.smile

interface SmileAnimationCallbacks {
    fun showAnimation()
    fun hideAnimation()
    fun bindSmiles()
    fun applySmiles()
    fun refreshSmiles()
    fun startAnimation()
    fun stopAnimation()
    fun releaseAnimation()
}
