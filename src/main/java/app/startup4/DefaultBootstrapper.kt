package app.startup4

/** The Bootstrapper the graph gets when no feature brings its own: it has no startup work. */
class DefaultBootstrapper : Bootstrapper
