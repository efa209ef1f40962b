package coordinator

import app.navigation2.FlowRouter
import prirorix.di.OnboardingInteractions
import prirorix.di.PriroRixFragments

/**
 * Runs the age requester's flow inside its container: the date screen first, the error screen when
 * the reader is under age, and the host's onboarding goes on once the flow is through.
 */
class Coordinator(private val router: FlowRouter) {

    private var interactions: OnboardingInteractions? = null

    /** The container hands over its host activity's interactions before the flow starts. */
    fun attach(interactions: OnboardingInteractions) {
        this.interactions = interactions
    }

    fun showInitialScreen() {
        router.newRootScreen(PriroRixFragments.createRequesterScreen())
    }

    fun onAgeConfirmed() {
        interactions?.onComplete()
    }

    fun onAgeRejected() {
        router.navigateTo(PriroRixFragments.createErrorScreen())
    }

    /** The error screen's continue and back both move the flow on past it. */
    fun next() {
        interactions?.onComplete()
    }
}
