package app.ui

/**
 * What a toast does when it closes by itself (its timer ran out, or a long press asked for it).
 */
fun interface AutoCloseCallback {
    fun onAutoClose()
}
