package garvivo

import profile.BioLinkUpdate

/**
 * Exposed to the feature as userInfoProvider in GarviVoDependencies.
 */
interface GarviVoSourceProvider {

    val garviVoSource: BioLinkUpdate
}
