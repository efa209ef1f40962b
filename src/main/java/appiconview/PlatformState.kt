package appiconview

/** The changer fragment's name for its screen contract, [app.icon.view.PlatformState]. */
typealias PlatformState = app.icon.view.PlatformState
