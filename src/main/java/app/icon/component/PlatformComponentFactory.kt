package app.icon.component

/** The changer fragment's name for the screen's graph, which Dagger makes from [AppLorvoTecComponent]. */
internal typealias PlatformComponentFactory = DaggerAppLorvoTecComponent
