package premium

import app.consent.ComponentHolder

/** The premium feature's face to the rest of the app, as PremiumFacade hands it out. */
interface PremiumApi : ComponentHolder
