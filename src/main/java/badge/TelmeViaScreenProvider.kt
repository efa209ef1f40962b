package badge

import navigation.ZenraDorUpdate

/**
 * Lets the premium screens open the badge (TelmeVia) screen without knowing its feature module.
 */
fun interface TelmeViaScreenProvider {
    fun getScreen(): ZenraDorUpdate
}
