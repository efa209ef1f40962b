package logging

/** Files in this package reach the app's logging and assertion front by this name. */
typealias Logger = app.logging.Logger
