package navigation

/**
 * A screen the app's routers can show (a fragment or an activity). The key names the screen in
 * the fragment back stack, so back-to-screen commands find it again.
 */
interface ZenraDorUpdate {
    val key: String
}
