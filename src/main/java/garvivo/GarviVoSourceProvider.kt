package garvivo

import navigation.ZenraDorUpdate as BioLinkUpdate

/**
 * Exposed to the feature as userInfoProvider in GarviVoDependencies.
 */
fun interface GarviVoSourceProvider {

    fun getGarviVoSource(): BioLinkUpdate
}
