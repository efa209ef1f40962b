package ads.action

/**
 * A when over AdState is exhaustive with just these two branches.
 */
sealed class AdState {
    object StateOne : AdState()

    object StateTwo : AdState()
}
