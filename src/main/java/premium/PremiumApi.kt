package premium

import app.consent.ComponentHolder
import app.premium.PremiumComponent

/** The premium feature's face to the rest of the app, as PremiumFacade hands it out. */
interface PremiumApi : ComponentHolder {

    /** The SynoNix container's builder provider, for the main screen's fragment factory. */
    fun getPremiumManager(): PremiumComponent
}
