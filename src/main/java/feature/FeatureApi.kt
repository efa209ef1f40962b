package feature

/** The app icon changer's API under the name its component extends. */
typealias FeatureApi = appicon.AppIconChangerApi
