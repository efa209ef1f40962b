package intro

/**
 * Knows whether the swipe intro is still due for this reader and whether it was shown, so that
 * galleries show it once and the dialogs that must not cover it wait for it.
 */
interface IntroManager {

    /** True while the reader has not seen the intro yet. */
    fun shouldShowIntro(): Boolean

    /** True once the intro was shown. */
    fun isIntroShown(): Boolean
}
