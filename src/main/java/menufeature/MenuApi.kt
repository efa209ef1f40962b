package menufeature

import app.consent.ComponentHolder
import menu.MenuFragmentBuilder
import menu.MenuStarter

/**
 * The menu feature's face. The app reaches the feature only through [MenuFacade], which builds it
 * from the [app.consent.MenuDependencies] that MenuFeatureInitializer registers.
 */
interface MenuApi : ComponentHolder {

    /** Opens the menu dialog; the activity component's ScreenFactory hands it to MenuController. */
    fun navigator(): MenuStarter

    /** The menu dialog's builder, for the main screen's BuilderFragmentFactory. */
    fun navigationController(): MenuFragmentBuilder
}
