package feature

import app.navigation2.FragmentScreen
import co.telralio.appiconchanger.ui.container.AppLorvoTecContainerFragment

/**
 * Makes the app icon changer's screen for [ApiProvider]: its container, which takes its
 * dependencies in the constructor, so the navigator's fragment factory builds it by class name.
 */
object FeatureApiHolder {

    fun createApi(): FragmentScreen = FragmentScreen.create { fragmentFactory ->
        fragmentFactory.instantiate(
            AppLorvoTecContainerFragment::class.java.classLoader!!, AppLorvoTecContainerFragment::class.java.name
        )
    }
}
