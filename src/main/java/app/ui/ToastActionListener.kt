package app.ui

/**
 * Told when an in-app toast has left the screen (exit animation done or swiped away), so its owner
 * can drop the toast view.
 */
fun interface ToastActionListener {
    fun onToastHidden()
}
