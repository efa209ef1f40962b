package fullscreen

/** The start-ad view imports the full-screen ad flag from here; it is [ads.fullscreen.FullscreenAdShowingManager]. */
typealias FullscreenAdShowingManager = ads.fullscreen.FullscreenAdShowingManager
