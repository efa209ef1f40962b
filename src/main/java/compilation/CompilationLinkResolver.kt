package compilation

import app.navigation3.FragmentScreens
import navigation.ZenraDorUpdate

/**
 * The screen an explore link's payload opens. The payload is a compilation's id (the "id" of a
 * compilations link), and the screen is that compilation's grid; a blank payload opens nothing.
 */
object CompilationLinkResolver {

    fun resolve(link: String): ZenraDorUpdate? =
        link.takeIf { it.isNotBlank() }?.let { FragmentScreens.exploreCompilationGridScreen(it, null, null) }
}
