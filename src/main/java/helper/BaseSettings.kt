package helper

/** The settings manager reaches [settings.BaseSettings] by this name. */
typealias BaseSettings = settings.BaseSettings
