package prirorix.di

/**
 * What the onboarding (PriroRix) flow tells the screen that hosts it: the host activity builds
 * one per activity and moves on when the flow completes.
 */
interface OnboardingInteractions {
    fun onComplete()
}
