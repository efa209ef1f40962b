/*
 * Builds navigation screens for the customize and info fragments. Each screen creates its fragment
 * through the supplied FragmentFactory, using that fragment's class loader and class name, so an
 * instance is made only when navigation runs the lambda.
 */
package app.gdpr2

import app.navigation2.FragmentScreen
import mobi.garlavel.gdpr.ui.customize.platform.CustomizeFragment
import mobi.garlavel.gdpr.ui.info.platform.InfoFragment

object GdprScreenFactory {

    fun customizeScreen(): FragmentScreen {
        return FragmentScreen.create { fragmentFactory ->
            val classLoader = CustomizeFragment::class.java.classLoader!!
            val className = CustomizeFragment::class.java.name
            fragmentFactory.instantiate(classLoader, className)
        }
    }

    fun infoScreen(): FragmentScreen {
        return FragmentScreen.create { fragmentFactory ->
            val classLoader = InfoFragment::class.java.classLoader!!
            val className = InfoFragment::class.java.name
            fragmentFactory.instantiate(classLoader, className)
        }
    }
}
