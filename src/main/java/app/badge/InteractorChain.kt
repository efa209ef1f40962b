package app.badge

import javax.inject.Inject

class InteractorChain @Inject constructor(private val interactors: List<@JvmSuppressWildcards Interactor>) {
    // Stops at the first interactor that handles the count.
    fun dispatch(count: Int) {
        for (interactor in interactors) {
            if (interactor.consume(count)) return
        }
    }
}
