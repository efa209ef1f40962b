package ads.banner.state

/** The store and the app-left interceptor name the ad UI state AdUiState; it is [State]. */
typealias AdUiState = State
