package ads3

/** The app configs and the native waterfall name the full-screen native settings so; they are [FullscreenNativeProjectConfig]. */
typealias FullscreenNativeConfig = FullscreenNativeProjectConfig
