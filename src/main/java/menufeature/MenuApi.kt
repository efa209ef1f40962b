package menufeature

import app.consent.ComponentHolder

/**
 * The menu feature's face. The app reaches the feature only through [MenuFacade], which builds it
 * from the [app.consent.MenuDependencies] that MenuFeatureInitializer registers.
 */
interface MenuApi : ComponentHolder
