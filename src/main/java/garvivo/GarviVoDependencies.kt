package garvivo

import app.consent.ComponentHolder

/**
 * What the nick color feature exposes through GarviVoComponentHolder.get().
 */
interface GarviVoDependencies : ComponentHolder {

    val userInfoProvider: GarviVoSourceProvider

    val storeProvider: GarviVoStoreProvider
}
