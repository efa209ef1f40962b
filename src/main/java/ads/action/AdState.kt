package ads.action

/**
 * A when over AdState is exhaustive with just these three branches.
 */
sealed class AdState {
    object Paused : AdState()

    object Resumed : AdState()

    object Idle : AdState()
}
