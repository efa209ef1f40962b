package onboarding

/**
 * Told when the reader dismisses the intro (swipe or tap), so it is marked as seen.
 */
fun interface IntroCallback {

    fun onDismiss()
}
