package garraria.notifications

/**
 * What the push-reminder popup reports back to the activity that shows it: the user went through
 * it (the activity's onboarding may go on) and it was shown (so the next one waits).
 */
interface NotificationsListener {
    fun completeOnboarding()

    fun markShown()
}
