package app.device

/**
 * How a measurement is taken: passively, alongside what the app already does, or actively, where
 * the listener also gets the postback. [code] is sent as the "mo" parameter.
 */
enum class InteractionMode(val code: Int) {
    PASSIVE(0),
    ACTIVE(1),
}
