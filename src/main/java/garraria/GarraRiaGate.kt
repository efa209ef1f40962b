package garraria

/**
 * The push-permission reminder ("GarraRia") decides when it shows; other popups (in-app review,
 * update prompt) ask this gate first so that two popups never compete for the same start.
 * The reminder module's own implementation is bound by DI.
 */
interface GarraRiaGate {

    /** True when the reminder will be shown on this start. */
    fun shouldShowReminder(): Boolean

    /** True when another popup should stand back for the reminder on this attach. */
    fun shouldSkip(): Boolean

    /** True while the reminder may still be shown to this reader. */
    fun isReminderEnabled(): Boolean

    /** The one-based gallery position at which the reminder shows. */
    fun getTriggerPosition(): Int

    /** Records that the reminder was shown. */
    fun markShown()
}
