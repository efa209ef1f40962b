package ads.action

/**
 * Singleton events carry no data, so every occurrence is the same instance.
 */
sealed class AdEvent {
    object EventOne: AdEvent()

    object EventTwo: AdEvent()
    object EventThree : AdEvent()
}
