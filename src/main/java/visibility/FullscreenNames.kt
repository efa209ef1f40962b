package visibility

/** The full-screen ad manager imports the full-screen ad flag from here; it is [ads.fullscreen.FullscreenAdShowingManager]. */
typealias FullscreenAdShowingManager = ads.fullscreen.FullscreenAdShowingManager
