package app.deviceid

/**
 * The custom URI schemes of the app's own links, which CompositeDeepLinkParser lets through to its
 * handlers. The app names one scheme, exampleapp (the captcha screen's return link uses it too).
 */
object AppLinkConstants {

    @JvmField
    val APP_LINK_SCHEMES: List<String> = listOf("exampleapp")
}
