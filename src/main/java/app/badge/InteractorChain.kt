package app.badge

class InteractorChain(private val interactors: List<Interactor>) {
    // Stops at the first interactor that handles the count.
    fun dispatch(count: Int) {
        for (interactor in interactors) {
            if (interactor.consume(count)) return
        }
    }
}
