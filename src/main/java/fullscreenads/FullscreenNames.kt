package fullscreenads

/** The banner state trackers import the full-screen ad flag from here; it is [ads.fullscreen.FullscreenAdShowingManager]. */
typealias FullscreenAdShowingManager = ads.fullscreen.FullscreenAdShowingManager
