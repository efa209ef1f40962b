package app.settings

/** The experiments holder reaches [settings.BaseSettings] by this name. */
typealias BaseSettings = settings.BaseSettings
