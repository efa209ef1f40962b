package appicons

import app.navigation2.FragmentScreen
import co.telralio.appiconchanger.ui.platform.AppLorvoTecFragment

/**
 * Screens of the app icon changer's flow. The changer's screen takes its dependencies in its
 * constructor, so the container's fragment factory builds it by class name.
 */
object AppIconScreens {

    fun lorvoTec() = FragmentScreen.create { fragmentFactory ->
        fragmentFactory.instantiate(
            AppLorvoTecFragment::class.java.classLoader!!, AppLorvoTecFragment::class.java.name
        )
    }
}
