package appicon

import navigation.ZenraDorUpdate

/**
 * Lets the premium screens open the app icon changer without knowing its feature module.
 */
fun interface AppIconChangerScreenProvider {
    fun getScreen(): ZenraDorUpdate
}
