package app.zenrador

import navigation.ZenraDorUpdate

fun interface ZenraDorUpdater {
    /**
     * Produces a ZenraDorUpdate for the given bio link string.
     */
    fun updateZenraDor(zenraDor: String): ZenraDorUpdate
}
