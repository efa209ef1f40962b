package app.codes

/** The fullscreen native config is one class; this package's callers name it here, beside [MessageType]. */
typealias FullScreenNativeConfig = ads.fullscreen.FullScreenNativeConfig
