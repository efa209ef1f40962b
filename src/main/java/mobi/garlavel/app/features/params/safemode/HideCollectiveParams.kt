package mobi.garlavel.app.features.params.safemode

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * Store safe mode: hides the collective feed.
 */
class HideCollectiveParams : FeatureParams("hide_collective_android")
